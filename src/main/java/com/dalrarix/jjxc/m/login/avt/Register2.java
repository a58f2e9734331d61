/*
 * Last sign-up step: takes the phone and checknum passed by Register1 and asks for a password
 * twice. After it is trimmed, at least 6 characters long and matched, mobile, password and
 * checknum are posted to the register endpoint through the inherited mHttpUtil. On success the
 * register_ok text is shown through mHandler, LoginActivity opens with the phone under "mobile",
 * and this screen finishes. On failure the server text is shown directly. No password hash is
 * saved here.
 */
package com.dalrarix.jjxc.m.login.avt;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.LoginActivity;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.AnimationView;

import java.util.HashMap;

public class Register2 extends Base1Activity implements View.OnClickListener {

    private EditText registertwo_pwd1, registertwo_pwd2;
    private Button registertwo_btn;
    private ImageView imageView_pic;
    private String phone, checknum;
    private String type;

    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Extras must be present, since getExtras returns null without them; "type" is optional
        // and stays null when started from Register1, which does not set it.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        checknum = bundle.getString("checknum");
        type = bundle.getString("type");
        // Created here so that it exists before any request; the success callback shows its toast
        // by sending a message to it.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MessageCode.MessageCode_ShowToast:
                        showToast(msg.getData().getString("result"));
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register2;
    }

    @Override
    protected String getTitleText() {
        return "立即注册";
    }

    @Override
    protected void initViews() {
        registertwo_pwd1 = (EditText) findViewById(R.id.registertwo_pwd1_et);
        registertwo_pwd2 = (EditText) findViewById(R.id.registertwo_pwd2_et);
        registertwo_btn = (Button) findViewById(R.id.registertwo_btn);
        registertwo_btn.setOnClickListener(this);

        imageView_pic = (ImageView) findViewById(R.id.imageView_pic);
        AnimationView start_content = new AnimationView(this, imageView_pic);
        start_content.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //完成注册
            case R.id.registertwo_btn:
                String pswStr = registertwo_pwd1.getText().toString().trim();
                String pswRewStr = registertwo_pwd2.getText().toString().trim();
                // Uses the same rules as in ForgetPassword2: at least 6 trimmed characters and an
                // exact match, and a mismatch clears only the confirmation field.
                if (pswStr.length() < 6) {
                    showToast(R.string.error_pwd_length);
                } else if (!pswStr.equals(pswRewStr)) {
                    showToast(R.string.error_pwd_not_same);
                    registertwo_pwd2.setText("");
                } else {
                    doPost_register(phone, pswStr, checknum);
                }
                break;
        }
    }

    /**
     * 发送注册信息
     *
     * @param phone
     * @param pwd
     */
    private void doPost_register(final String phone, final String pwd, final String checknum) {
        if ("0".equals(type)) {

        }
        if (!isNetworkConnected()) {
            showToast(R.string.network);
        } else {
            // The inherited paramsMap is replaced for each request, so no fields from an earlier
            // call are carried over.
            paramsMap = new HashMap<>();
            paramsMap.put("mobile", phone);
            paramsMap.put("password", pwd);
            paramsMap.put("checknum", checknum);
            mHttpUtil.Post("https://app.example/index.php/Hud/Api/register", paramsMap, new HttpResponseListener() {

                @Override
                public void onSuccess(RespEntity respEntity) {
                    Bundle bundle = new Bundle();
                    // The resource is turned into text here because the toast message carries a
                    // string, not a resource id.
                    String result = Register2.this.getResources().getString(R.string.register_ok);
                    bundle.putString("result", result);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = MessageCode.MessageCode_ShowToast;
                    mHandler.sendMessage(msg);
                    SystemInfo.getUserInfo();
                    Intent data = new Intent(Register2.this, LoginActivity.class);
                    Bundle bundle1 = new Bundle();
                    // LoginActivity receives the number under "mobile" here, while ForgetPassword2
                    // passes it under "phone".
                    bundle1.putString("mobile", phone);
                    data.putExtras(bundle1);
                    ActivityTools.startActivity(Register2.this, data);
                    finish();
                }

                @Override
                public void onLoading(int vurrent) {

                }

                @Override
                public void onFailure(String result) {
                    // Failures call showToast directly instead of going through mHandler as
                    // onSuccess does.
                    showToast(result);
                }
            });
        }
    }

}
