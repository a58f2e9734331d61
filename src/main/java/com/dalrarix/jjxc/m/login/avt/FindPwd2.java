/*
 * Second step of password recovery: it takes the phone number and the accepted verification code
 * from the launching intent. The user types the new password twice, and all three values are
 * posted to the forgetpwd endpoint. On success the login screen opens with the phone number under
 * mobile and this screen finishes. On failure the server's text reaches a toast through mHandler.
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
import com.dalrarix.jjxc.views.AnimationView;

import java.util.HashMap;

/**
 * 忘记密码-重置密码页面
 */
public class FindPwd2 extends Base1Activity implements View.OnClickListener {

    private EditText resetpwd_pwd1, resetpwd_pwd2;
    /**
     * Read from the phone and checknum extras in onCreate and sent unchanged with the new
     * password.
     */
    private String phone, checknum;
    private Button resetpwd_btn;
    private ImageView imageView_pic;
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getExtras is dereferenced without a check, so this activity must be started with a
        // bundle holding phone and checknum, as FindPwd1 and ForgetPassword do.
        Bundle bundle = this.getIntent().getExtras();
        phone = bundle.getString("phone");
        checknum = bundle.getString("checknum");

    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_pwd2;
    }

    @Override
    protected String getTitleText() {
        return "重置密码";
    }

    @Override
    protected void initViews() {
        resetpwd_pwd1 = (EditText) findViewById(R.id.resetpwd_pwd1_et);
        resetpwd_pwd2 = (EditText) findViewById(R.id.resetpwd_pwd2_et);

        resetpwd_btn = (Button) findViewById(R.id.resetpwd_btn);
        imageView_pic = (ImageView) findViewById(R.id.imageView_pic);

        resetpwd_btn.setOnClickListener(this);
        // Handles only MessageCode_ShowToast, which the failure callback of doPost_forgetpwd
        // posts; other codes are ignored.
        mHandler = new Handler() {
            public void handleMessage(Message msg) {
                String result;
                switch (msg.what) {
                    case MessageCode.MessageCode_ShowToast:
                        result = msg.getData().getString("result");
                        showToast(result);
                        break;
                    default:
                        break;
                }
            };
        };

        // 生成动画
        AnimationView anim = new AnimationView(this, imageView_pic);
        anim.init();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetpwd_btn:
                // Both entries are trimmed, so surrounding spaces neither count toward the length
                // nor cause a mismatch. For example, " abc123 " becomes the six-character abc123
                // and passes.
                String pswStr = resetpwd_pwd1.getText().toString().trim();
                String pswRewStr = resetpwd_pwd2.getText().toString().trim();
                // Length is checked before equality, so a short password shows the length error
                // even when the two fields also differ.
                if (pswStr.length() < 6) {
                    showToast(R.string.error_pwd_length);
                } else if (!pswStr.equals(pswRewStr)) {
                    showToast(R.string.error_pwd_not_same);
                    // Only the confirmation field is cleared; the first entry stays for another
                    // try.
                    resetpwd_pwd2.setText("");
                } else {
                    doPost_forgetpwd(phone, pswStr, checknum);
                }
                break;
            default:
                break;
        }
    }

    // 重置密码请求接口
    private void doPost_forgetpwd(final String mobile, String password,
                                  String checknum) {
        // Without an active network only a toast is shown and no request is sent.
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
        } else {
            paramsMap = new HashMap<String, String>();
            paramsMap.put("mobile", mobile);
            paramsMap.put("password", password);
            paramsMap.put("checknum", checknum);
            mHttpUtil.Post("https://api.example/index.php/Hud/Api/forgetpwd", paramsMap,
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(RespEntity respEntity) {
                            Intent intent = new Intent();
                            intent.setClass(FindPwd2.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            // LoginActivity receives the phone number under mobile.
                            bundle.putString("mobile", mobile);
                            intent.putExtras(bundle);
                            ActivityTools.startActivity(FindPwd2.this, intent);
                            FindPwd2.this.finish();
                        }

                        @Override
                        public void onLoading(int current) {

                        }

                        @Override
                        public void onFailure(String result) {
                            Bundle bundle = new Bundle();
                            bundle.putString("result", result);
                            Message message = new Message();
                            message.setData(bundle);
                            message.what = MessageCode.MessageCode_ShowToast;
                            mHandler.sendMessage(message);
                        }
                    });
        }
    }

}
