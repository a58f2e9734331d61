/*
 * Lets the user add a vehicle: a screen of text inputs plus a tappable image that opens a pop-up
 * grid of 34 text cells, whose chosen label is copied into a text view. The pop-up is built once
 * on first use, cached in a field and shown again on later taps. A separate request method posts
 * car details with the user's access token. Its outcome is read only in onFinish, which either
 * returns six values to the calling activity through returnResult or shows the server's message.
 * The layout id and title reach the base class through overrides.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * Implements OnClickListener itself so initViews can register the activity as the handler for the
 * plate image instead of creating another listener object.
 */
public class AddLovecaravt extends BaseActivity implements OnClickListener {

	private ImageView add_car_plate_iv;
	private TextView add_car_plate_tv;
	private EditText add_car_input_carnum_tv;
	private EditText add_car_input_motor_tv;
	private EditText add_car_input_hudnum_tv;
	private EditText add_car_input_batholith_tv;
	private EditText add_car_input_frame_tv;
	private EditText add_car_from_tv;
	private EditText add_car_state_tv;
	private TextView icon_tv;
	/**
	 * Null until the plate image is first tapped; showPicDialog then builds it and keeps it so
	 * later taps reuse the same dialog and its cell listeners.
	 */
	private Dialog add_bus_dialog;
	/**
	 * These six values are what returnResult passes back to the caller when the server reports
	 * state 0.
	 */
	private String abbreviate,car_num,engine_number,frame_number,car_name,car_state;
	private String hud_num;
	private String natholith;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_add_lovecaravt;
	}

	@Override
	protected String getTitleText() {
		return "添加车辆";
	}

	@Override
	protected void initViews() {
		
		
		// Each lookup needs the layout from getContentViewId to hold these ids; if one is missing,
		// findViewById returns null and the next setOnClickListener or later setText call throws
		// NullPointerException.
		add_car_plate_iv = (ImageView) findViewById(R.id.add_car_plate_iv);
		add_car_plate_iv.setOnClickListener(this);
		add_car_plate_tv = (TextView) findViewById(R.id.add_car_plate_tv);
		add_car_input_carnum_tv = (EditText) findViewById(R.id.add_car_input_carnum_tv);
		add_car_input_motor_tv = (EditText) findViewById(R.id.add_car_input_motor_tv);
		add_car_input_hudnum_tv = (EditText) findViewById(R.id.add_car_input_hudnum_tv);
		add_car_input_batholith_tv = (EditText) findViewById(R.id.add_car_input_batholith_tv);
		add_car_input_frame_tv = (EditText) findViewById(R.id.add_car_input_frame_tv);
		add_car_from_tv = (EditText) findViewById(R.id.add_car_from_tv);
		add_car_state_tv = (EditText) findViewById(R.id.add_car_state_tv);
		
	}

	@Override
	public void onClick(View v) {
		// Only the plate image is registered to this listener, so any other id falls through to
		// the empty default branch.
		switch (v.getId()) {
		case R.id.add_car_plate_iv:
			showPicDialog();
			break;

		default:
			break;
		}
	}
	/**
	 * Each argument is stored under an extra key with the same name, so the caller reads them back
	 * with getStringExtra using those keys. setResult must come before finish, otherwise the
	 * result would not be delivered to a caller that used startActivityForResult.
	 */
	void returnResult(String abbreviate,String car_num,String engine_number,String frame_number,String car_name,String car_state){
		Intent intent = new Intent();
		intent.putExtra("abbreviate", abbreviate);
		intent.putExtra("car_num", car_num);
		intent.putExtra("engine_number", engine_number);
		intent.putExtra("frame_number", frame_number);
		intent.putExtra("car_name", car_name);
		intent.putExtra("car_state", car_state);
		setResult(RESULT_OK,intent);
		finish();
	}
	
	/**
	 * Builds the cell-picker dialog on the first call only; every call ends at the show guard, so
	 * repeated taps just re-show the cached dialog.
	 */
	private void showPicDialog() {
		if (add_bus_dialog == null) {
			// The same style serves both as the dialog theme and, through setWindowAnimations, as
			// the enter and exit animation of its window.
			add_bus_dialog = new Dialog(this, R.style.popup_fade_anim);
			Window window = add_bus_dialog.getWindow();
			window.setWindowAnimations(R.style.popup_fade_anim);
			WindowManager.LayoutParams wl = window.getAttributes();
			wl.x = 0;
			// Sets the vertical offset to the full display height in pixels, from the deprecated
			// Display.getHeight. How far this moves the window depends on the window gravity,
			// which is not set here.
			wl.y = getWindowManager().getDefaultDisplay().getHeight();
			window.setAttributes(wl);
			add_bus_dialog.onWindowAttributesChanged(wl);

			// Touching outside the window cancels the dialog; the blank view handled below covers
			// taps that land inside the window but outside the cells.
			add_bus_dialog.setCanceledOnTouchOutside(true);
			View view = LayoutInflater.from(this).inflate(
					R.layout.dialog_add_bus_capital, null);

			// The inflated view fills the dialog window in both directions so its blank area can
			// receive taps.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			add_bus_dialog.addContentView(view, params);

			//点击空白的地方dialog消失
			View dialog_love_blackview = view.findViewById(R.id.dialog_love_bus_blackview);
			// dismiss only hides the dialog; the object stays in add_bus_dialog with its listeners
			// intact, which is what lets the next showPicDialog call skip the build step.
			dialog_love_blackview.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
				}
			});
			// The cells are final so the anonymous listeners can read them. Ids run row then
			// column: 11 to 17 (7 cells), 21 to 28 (8), 31 to 39 (9) and 41 to 50 (10), for 34
			// cells in all; the last row's tenth cell is numbered 50.
			final TextView my_car_casital_tv_11 = (TextView) view.findViewById(R.id.my_car_casital_tv_11);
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
			
			// Every cell listener follows this pattern: dismiss first, then copy the cell's text
			// as read at tap time into add_car_plate_tv. For example, tapping cell 23 shows its
			// label in the text view; the choice is not stored in any String field, only
			// displayed.
			my_car_casital_tv_11.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_11.getText().toString());
				}
			});
			my_car_casital_tv_12.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_12.getText().toString());
				}
			});
			my_car_casital_tv_13.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_13.getText().toString());
				}
			});
			my_car_casital_tv_14.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_14.getText().toString());
				}
			});
			my_car_casital_tv_15.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_15.getText().toString());
				}
			});
			my_car_casital_tv_16.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_16.getText().toString());
				}
			});
			my_car_casital_tv_17.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_17.getText().toString());
				}
			});
			
			// Second row, same pattern as the first: dismiss, then copy this cell's label.
			my_car_casital_tv_21.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_21.getText().toString());
				}
			});
			my_car_casital_tv_22.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_22.getText().toString());
				}
			});
			my_car_casital_tv_23.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_23.getText().toString());
				}
			});
			my_car_casital_tv_24.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_24.getText().toString());
				}
			});
			my_car_casital_tv_25.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_25.getText().toString());
				}
			});
			my_car_casital_tv_26.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_26.getText().toString());
				}
			});
			my_car_casital_tv_27.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_27.getText().toString());
				}
			});
			my_car_casital_tv_28.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_28.getText().toString());
				}
			});
			
			// Third row, same pattern: each tap replaces whatever label the text view held before.
			my_car_casital_tv_31.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_31.getText().toString());
				}
			});
			my_car_casital_tv_32.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_32.getText().toString());
				}
			});
			my_car_casital_tv_33.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_33.getText().toString());
				}
			});
			my_car_casital_tv_34.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_34.getText().toString());
				}
			});
			my_car_casital_tv_35.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_35.getText().toString());
				}
			});
			my_car_casital_tv_36.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_36.getText().toString());
				}
			});
			my_car_casital_tv_37.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_37.getText().toString());
				}
			});
			my_car_casital_tv_38.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_38.getText().toString());
				}
			});
			my_car_casital_tv_39.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_39.getText().toString());
				}
			});
			
			// Fourth and longest row, ten cells with the same dismiss-then-copy pattern.
			my_car_casital_tv_41.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_41.getText().toString());
				}
			});
			my_car_casital_tv_42.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_42.getText().toString());
				}
			});
			my_car_casital_tv_43.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_43.getText().toString());
				}
			});
			my_car_casital_tv_44.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_44.getText().toString());
				}
			});
			my_car_casital_tv_45.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_45.getText().toString());
				}
			});
			my_car_casital_tv_46.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_46.getText().toString());
				}
			});
			my_car_casital_tv_47.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_47.getText().toString());
				}
			});
			my_car_casital_tv_48.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_48.getText().toString());
				}
			});
			my_car_casital_tv_49.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_49.getText().toString());
				}
			});
			my_car_casital_tv_50.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					add_bus_dialog.dismiss();
					add_car_plate_tv.setText(my_car_casital_tv_50.getText().toString());
				}
			});
		}
		// Shows the dialog only while the activity is not finishing, since showing a window on a
		// closing activity can throw, and only when it is not already visible, so a second tap
		// does not re-show an open dialog.
		if (!this.isFinishing() && add_bus_dialog != null
				&& !add_bus_dialog.isShowing()) {
			add_bus_dialog.show();
		}
	}

	/**
	 * Sends the arguments as form fields; the enqine_number argument goes out under the key
	 * engine_number and underpan_number under its own name. flag is forwarded unchanged.
	 */
	private void doPost_addLoveBus(String car_id,String hudsn,String car_number,String enqine_number,String underpan_number,String flag){
		// With no connection a toast is shown and no request is made, so none of the callbacks
		// below run and nothing is returned to the caller.
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");
		} else {
			// Clearing resp lets onFinish tell this request's outcome apart from an earlier one:
			// if onSuccess never runs, resp stays null and the timeout branch is taken.
			resp = null;
			params = new AbRequestParams();
			params.put("access_token", Code.accessToken());
			// SystemInfo.getUserInfo() must return a user here; if it returns null, the getUserid
			// call throws NullPointerException before any request is sent.
			params.put("userid", SystemInfo.getUserInfo().getUserid());
			params.put("car_id", car_id);
			params.put("hudsn",hudsn);
			params.put("car_number", car_number);
			params.put("engine_number", enqine_number);
			params.put("underpan_number", underpan_number);
			params.put("flag", flag);
			// The progress dialog opened in onStart is removed only in onFinish, so every path out
			// of the request must reach onFinish for it to close.
			mAbHttpUtil.post("https://jjxc.example/index.php/Hud/Api/Car/addhud", params,
					new AbStringHttpResponseListener() {
						@Override
						public void onSuccess(int statusCode, String content) {
							// A successful HTTP status alone does not mean the car was added; the
							// parsed state field, checked in onFinish, decides that.
							resp = JSON.parseObject(content, RespEntity.class);
						}

						// Nothing is recorded on failure, so resp stays null and onFinish reports
						// every failed request with the same timeout message, whatever the status
						// code.
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
						}

						// Opens the progress dialog before the request goes out; onFinish closes
						// it in both of its branches.
						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onFinish() {
							// The single place the outcome is acted on: a parsed response goes to
							// the state checks, and a null one means no usable reply arrived.
							if (resp != null) {
								// State 0 is treated as success. State 1 and any other value both
								// show the server's msg text and leave the screen open, so the
								// user can retry.
								if (resp.getState() == 0) {
									showToast("绑定hud成功");
									// returnResult already sets RESULT_OK with the six extras and
									// calls finish, so the activity is closing once this returns.
									returnResult(abbreviate,car_num,engine_number,frame_number,car_name,car_state);
									
									setResult(RESULT_OK);
									finish();
								} else if (resp.getState() == 1) {
									showToast(resp.getMsg());
								} else {
									showToast(resp.getMsg());
								}
								// Runs after every state branch, so the progress dialog closes
								// whether the server accepted the request or not.
								removeProgressDialog();
							} else {
								// Reached when onSuccess did not set resp, including when the
								// request failed; the progress dialog is removed here too, so it
								// never stays open.
								showToast("网络超时，请重试");
								removeProgressDialog();
							}
						}
					});
		}
	}
}
