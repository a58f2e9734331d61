/*
 * Shows an edit form for one car, filled in from the launching Intent's extras, and lets the user
 * pick a plate prefix from a pop-up dialog of options. initDateBeforSetContentView copies the
 * extras into string fields, and initViews writes those fields into the form widgets, so the
 * extras have to be read before the views are set up. Tapping the plate image builds the picker
 * dialog once, gives each of its options a listener that writes that option's text into the plate
 * label, and reuses the dialog on later taps. doPost_editLoveBus sends the car values as a POST
 * request. When the request finishes, it closes the screen if the reply's state is 0 and otherwise
 * shows a toast.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.SystemInfo;

/**
 * @类描述: 编辑车辆
 */
public class EditLovecar extends BaseActivity implements View.OnClickListener {

    private TextView             icon_tv;
    /**
     * Id of the car being edited, read from the "car_id" extra; it is stored here but never
     * written into any widget.
     */
    private String               car_id;
    /**
     * Tapping this image opens the plate-prefix picker; it is the only view that has this Activity
     * set as its click listener.
     */
    private ImageView            edit_car_plate_iv;
    /**
     * Label showing the plate prefix; it starts with the "abbreviate" extra and is overwritten by
     * whichever option is tapped in the picker.
     */
    private TextView             edit_car_plate_tv;
    /**
     * These strings, with car_state, abbreviate and natholith further down, hold the extras until
     * initViews copies them into the form; a key missing from the extras leaves its field null.
     */
    private String               hud_num;
    private String               car_num;
    private String               engine_number;
    private String               frame_number;
    private String               car_name;
    /**
     * Editable form fields, each filled once in initViews from the string fields; later edits stay
     * only in the widgets and are not copied back into the fields.
     */
    private EditText             edit_car_input_carnum_tv;
    private EditText             edit_car_input_motor_tv;
    private EditText             edit_car_input_hudnum_tv;
    private EditText             edit_car_input_batholith_tv;
    private EditText             edit_car_input_frame_tv;
    private EditText             edit_car_from_tv;
    private EditText             edit_car_state_tv;
    private String               car_state;
    private String               abbreviate;
    private String               natholith;
    /**
     * Plate-prefix picker, created on the first tap in showPicDialog and then kept and reused, so
     * its listeners are attached only once.
     */
    private Dialog               edit_bus_dialog;

    /**
     * Only delegates to the parent; what this screen sets up is in the overridden methods below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_edit_lovecar;
    }

    @Override
    protected String getTitleText() {
        return "编辑车辆";
    }

    /**
     * Looks up the form widgets and then copies the stored strings into them. It reads fields that
     * initDateBeforSetContentView fills, so running it before those are set would write nulls into
     * the form.
     */
    @Override
    protected void initViews() {
        edit_car_plate_iv = (ImageView) findViewById(R.id.edit_car_plate_iv);
        edit_car_plate_iv.setOnClickListener(this);
        edit_car_plate_tv = (TextView) findViewById(R.id.edit_car_plate_tv);
        edit_car_input_carnum_tv = (EditText) findViewById(R.id.edit_car_input_carnum_tv);
        edit_car_input_motor_tv = (EditText) findViewById(R.id.edit_car_input_motor_tv);
        edit_car_input_hudnum_tv = (EditText) findViewById(R.id.edit_car_input_hudnum_tv);
        edit_car_input_batholith_tv = (EditText) findViewById(R.id.edit_car_input_batholith_tv);
        edit_car_input_frame_tv = (EditText) findViewById(R.id.edit_car_input_frame_tv);
        edit_car_from_tv = (EditText) findViewById(R.id.edit_car_from_tv);
        edit_car_state_tv = (EditText) findViewById(R.id.edit_car_state_tv);
        // Each setText below shows the value exactly as it came in the extras; nothing is trimmed
        // or checked.
        edit_car_plate_tv.setText(abbreviate);
        edit_car_input_carnum_tv.setText(car_num);
        edit_car_input_motor_tv.setText(engine_number);
        edit_car_input_hudnum_tv.setText(hud_num);
        edit_car_input_batholith_tv.setText(natholith);
        edit_car_input_frame_tv.setText(frame_number);
        edit_car_from_tv.setText(car_name);
        edit_car_state_tv.setText(car_state);
    }

    /**
     * Chooses by view id; only the plate image is handled, and any other view that reaches this
     * listener is ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_car_plate_iv:
                showPicDialog();
                break;

            default:
                break;
        }
    }

    /**
     * Reads every form value from the Intent extras into fields. getExtras() returns null when the
     * Intent carries no extras, and the first getString would then throw a NullPointerException,
     * so this screen must be started with a Bundle.
     */
    @Override
    protected void initDateBeforSetContentView() {
        Bundle bundle = getIntent().getExtras();
        // Each key here must match what the launching screen puts in; for example, natholith is
        // read from the "natholith" key and shown in the batholith field.
        car_id = bundle.getString("car_id");
        abbreviate = bundle.getString("abbreviate");
        hud_num = bundle.getString("hud_num");
        natholith = bundle.getString("natholith");
        car_num = bundle.getString("car_num");
        engine_number = bundle.getString("engine_number");
        frame_number = bundle.getString("frame_number");
        car_name = bundle.getString("car_name");
        car_state = bundle.getString("car_state");
    }

    /**
     * Builds the picker dialog on the first call and then shows it; later calls skip the building
     * step and only show the existing dialog.
     */
    private void showPicDialog() {
        if (edit_bus_dialog == null) {
            // The same style is used here as the dialog theme and again below as its window
            // animation.
            edit_bus_dialog = new Dialog(this, R.style.popup_fade_anim);
            Window window = edit_bus_dialog.getWindow();
            window.setWindowAnimations(R.style.popup_fade_anim);
            WindowManager.LayoutParams wl = window.getAttributes();
            // Sets window offsets of x = 0 and y = the display height in pixels, for example y =
            // 1920 on a 1080x1920 screen, which shifts the window down from where its gravity
            // would place it.
            wl.x = 0;
            wl.y = getWindowManager().getDefaultDisplay().getHeight();
            window.setAttributes(wl);
            // Also passes the changed attributes to the dialog itself, not only to its window.
            edit_bus_dialog.onWindowAttributesChanged(wl);
            // A touch outside the content closes the dialog; the blank view below does the same
            // for taps inside the content area.
            edit_bus_dialog.setCanceledOnTouchOutside(true);
            // The picker content is inflated without a parent and added to fill the whole dialog,
            // so the dialog's look comes entirely from this layout.
            final View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_bus_capital, null);
            final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            edit_bus_dialog.addContentView(view, params);
            // Tapping this area closes the picker without changing the plate label.
            View blank = view.findViewById(R.id.dialog_love_bus_blackview);
            blank.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                }
            });
            // 车牌省份简称选项
            final TextView my_car_casital_tv_11 = (TextView) view.findViewById(R.id.my_car_casital_tv_11);
            // These locals are final so that the anonymous listeners below can read their text.
            final TextView my_car_casital_tv_12 = (TextView) view.findViewById(R.id.my_car_casital_tv_12);
            final TextView my_car_casital_tv_13 = (TextView) view.findViewById(R.id.my_car_casital_tv_13);
            final TextView my_car_casital_tv_14 = (TextView) view.findViewById(R.id.my_car_casital_tv_14);
            final TextView my_car_casital_tv_15 = (TextView) view.findViewById(R.id.my_car_casital_tv_15);
            final TextView my_car_casital_tv_16 = (TextView) view.findViewById(R.id.my_car_casital_tv_16);
            final TextView my_car_casital_tv_17 = (TextView) view.findViewById(R.id.my_car_casital_tv_17);
            final TextView my_car_casital_tv_21 = (TextView) view.findViewById(R.id.my_car_casital_tv_21);
            final TextView my_car_casital_tv_22 = (TextView) view.findViewById(R.id.my_car_casital_tv_22);
            final TextView my_car_casital_tv_23 = (TextView) view.findViewById(R.id.my_car_casital_tv_23);
            final TextView my_car_casital_tv_24 = (TextView) view.findViewById(R.id.my_car_casital_tv_24);
            final TextView my_car_casital_tv_25 = (TextView) view.findViewById(R.id.my_car_casital_tv_25);
            final TextView my_car_casital_tv_26 = (TextView) view.findViewById(R.id.my_car_casital_tv_26);
            final TextView my_car_casital_tv_27 = (TextView) view.findViewById(R.id.my_car_casital_tv_27);
            final TextView my_car_casital_tv_28 = (TextView) view.findViewById(R.id.my_car_casital_tv_28);
            final TextView my_car_casital_tv_31 = (TextView) view.findViewById(R.id.my_car_casital_tv_31);
            final TextView my_car_casital_tv_32 = (TextView) view.findViewById(R.id.my_car_casital_tv_32);
            final TextView my_car_casital_tv_33 = (TextView) view.findViewById(R.id.my_car_casital_tv_33);
            final TextView my_car_casital_tv_34 = (TextView) view.findViewById(R.id.my_car_casital_tv_34);
            final TextView my_car_casital_tv_35 = (TextView) view.findViewById(R.id.my_car_casital_tv_35);
            final TextView my_car_casital_tv_36 = (TextView) view.findViewById(R.id.my_car_casital_tv_36);
            final TextView my_car_casital_tv_37 = (TextView) view.findViewById(R.id.my_car_casital_tv_37);
            final TextView my_car_casital_tv_38 = (TextView) view.findViewById(R.id.my_car_casital_tv_38);
            final TextView my_car_casital_tv_39 = (TextView) view.findViewById(R.id.my_car_casital_tv_39);
            final TextView my_car_casital_tv_41 = (TextView) view.findViewById(R.id.my_car_casital_tv_41);
            final TextView my_car_casital_tv_42 = (TextView) view.findViewById(R.id.my_car_casital_tv_42);
            final TextView my_car_casital_tv_43 = (TextView) view.findViewById(R.id.my_car_casital_tv_43);
            final TextView my_car_casital_tv_44 = (TextView) view.findViewById(R.id.my_car_casital_tv_44);
            final TextView my_car_casital_tv_45 = (TextView) view.findViewById(R.id.my_car_casital_tv_45);
            final TextView my_car_casital_tv_46 = (TextView) view.findViewById(R.id.my_car_casital_tv_46);
            final TextView my_car_casital_tv_47 = (TextView) view.findViewById(R.id.my_car_casital_tv_47);
            final TextView my_car_casital_tv_48 = (TextView) view.findViewById(R.id.my_car_casital_tv_48);
            final TextView my_car_casital_tv_49 = (TextView) view.findViewById(R.id.my_car_casital_tv_49);
            final TextView my_car_casital_tv_50 = (TextView) view.findViewById(R.id.my_car_casital_tv_50);
            // Each option gets its own listener with the same two steps: close the picker, then
            // copy that option's displayed text into the plate label, exactly as the layout gives
            // it.
            my_car_casital_tv_11.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The dialog is only dismissed, not discarded, so the next tap on the plate
                    // image shows this same instance again.
                    edit_bus_dialog.dismiss();
                    // Only the label changes; the abbreviate field keeps the value that came from
                    // the extras.
                    edit_car_plate_tv.setText(my_car_casital_tv_11.getText().toString());
                }
            });
            my_car_casital_tv_12.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_12.getText().toString());
                }
            });
            my_car_casital_tv_13.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_13.getText().toString());
                }
            });
            my_car_casital_tv_14.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_14.getText().toString());
                }
            });
            my_car_casital_tv_15.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_15.getText().toString());
                }
            });
            my_car_casital_tv_16.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_16.getText().toString());
                }
            });
            my_car_casital_tv_17.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_17.getText().toString());
                }
            });
            my_car_casital_tv_21.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_21.getText().toString());
                }
            });
            my_car_casital_tv_22.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_22.getText().toString());
                }
            });
            my_car_casital_tv_23.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_23.getText().toString());
                }
            });
            my_car_casital_tv_24.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_24.getText().toString());
                }
            });
            my_car_casital_tv_25.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_25.getText().toString());
                }
            });
            my_car_casital_tv_26.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_26.getText().toString());
                }
            });
            my_car_casital_tv_27.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_27.getText().toString());
                }
            });
            my_car_casital_tv_28.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_28.getText().toString());
                }
            });
            my_car_casital_tv_31.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_31.getText().toString());
                }
            });
            my_car_casital_tv_32.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_32.getText().toString());
                }
            });
            my_car_casital_tv_33.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_33.getText().toString());
                }
            });
            my_car_casital_tv_34.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_34.getText().toString());
                }
            });
            my_car_casital_tv_35.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_35.getText().toString());
                }
            });
            my_car_casital_tv_36.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_36.getText().toString());
                }
            });
            my_car_casital_tv_37.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_37.getText().toString());
                }
            });
            my_car_casital_tv_38.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_38.getText().toString());
                }
            });
            my_car_casital_tv_39.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_39.getText().toString());
                }
            });
            my_car_casital_tv_41.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_41.getText().toString());
                }
            });
            my_car_casital_tv_42.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_42.getText().toString());
                }
            });
            my_car_casital_tv_43.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_43.getText().toString());
                }
            });
            my_car_casital_tv_44.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_44.getText().toString());
                }
            });
            my_car_casital_tv_45.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_45.getText().toString());
                }
            });
            my_car_casital_tv_46.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_46.getText().toString());
                }
            });
            my_car_casital_tv_47.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_47.getText().toString());
                }
            });
            my_car_casital_tv_48.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_48.getText().toString());
                }
            });
            my_car_casital_tv_49.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_49.getText().toString());
                }
            });
            // The last option follows the same pattern; adding an option needs a new id in the
            // dialog layout plus one more lookup and listener like these.
            my_car_casital_tv_50.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    edit_bus_dialog.dismiss();
                    edit_car_plate_tv.setText(my_car_casital_tv_50.getText().toString());
                }
            });
        }
        // The dialog is shown only while the Activity is not finishing, so no window is opened for
        // a screen that is closing.
        if (!isFinishing()) {
            if (edit_bus_dialog == null) {
                return;
            }
            // A second tap while the picker is open returns here, so show() is not called on a
            // dialog that is already on screen.
            if (edit_bus_dialog.isShowing())
                return;
            edit_bus_dialog.show();
        }
    }

    /**
    * @方法描述: 修改车辆信息
    * 
    */
    private void doPost_editLoveBus(String car_id, String hudsn, String car_number, String enqine_number,
                                   String underpan_number) {
        // Without a network connection the method shows a toast and returns before the request
        // parameters are built or the progress dialog appears.
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
            return;
        }
        // 在回调里获取数据
        resp = null;
        // 1,创建 params
        params = new AbRequestParams();
        // 2,添加数据
        params.put("access_token", Code.accessToken());
        // Every request sends the access token and the current user's id ahead of the car fields;
        // the car values are sent exactly as passed in, with no trimming or empty checks.
        params.put("userid", SystemInfo.getUserInfo().getUserid());
        params.put("car_id", car_id);
        params.put("hudsn", hudsn);
        params.put("car_number", car_number);
        // The server keys differ from some parameter names: enqine_number is sent as
        // "engine_number", and underpan_number as "underpan_number".
        params.put("engine_number", enqine_number);
        params.put("underpan_number", underpan_number);
        // A fixed flag value of "2" goes with each edit; nothing in this class changes it.
        params.put("flag", "2");
        // 3,发送post请求
        mAbHttpUtil.post("https://carapp.example/index.php/Hud/Api/Car/addhud", params,
                         new AbStringHttpResponseListener() {

                             // Only stores the parsed body and leaves the choice of what to show
                             // to onFinish, which reads resp afterwards. If the body is not valid
                             // JSON, fastjson throws and resp stays null.
                             @Override
                             public void onSuccess(int statusCode, String content) {
                                 // 解析数据
                                 resp = JSON.parseObject(content, RespEntity.class);
                             }

                             // Nothing is stored on failure, so resp stays at the null set before
                             // the request and onFinish shows the timeout message.
                             @Override
                             public void onFailure(int statusCode, String content, Throwable error) {
                             }

                             // The progress dialog opened here is removed at the end of onFinish
                             // on every path.
                             @Override
                             public void onStart() {
                                 // 显示dialog
                                 showProgressDialog();
                             }

                             // Turns the stored response into feedback for the user. Because resp
                             // is reset to null before each request, a reply from an earlier
                             // request cannot be taken for this one.
                             @Override
                             public void onFinish() {
                                 if (resp != null) {// 不为空
                                     // For example, a reply parsed with state 0 shows the success
                                     // toast and closes this screen. State 1, or any other value
                                     // such as 3, keeps the screen open and shows the server's msg
                                     // text.
                                     if (resp.getState() == 0) {
                                         showToast("修改车辆信息成功");
                                         // finish() closes the edit screen; the progress dialog is
                                         // still removed after this branch.
                                         finish();
                                     } else if (resp.getState() == 1) {
                                         showToast(resp.getMsg());
                                     } else {// 直接显示从服务器返回的error
                                         showToast(resp.getMsg());
                                     }
                                 } else {// 空，给以友好提示
                                     // resp is null when no body was parsed, which covers failed
                                     // requests and unreadable replies alike, so all of them show
                                     // this retry message.
                                     showToast("网络超时，请重试");
                                 }
                                 // 隐藏dialog
                                 removeProgressDialog();
                             }
                         });
    }
}
