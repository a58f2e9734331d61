/*
 * Collects a new password twice and posts it, with the phone and checknum passed in by the
 * launching activity, to the register endpoint through the inherited mAbHttpUtil client. onSuccess
 * only parses the reply into the inherited resp field, and onFinish decides the outcome from it.
 * State 0 stores a double-MD5 hash of the password in the user info and opens LoginActivity with
 * the phone. State 1 reports an expired code, any other state shows the server message, and a null
 * resp is shown as a network timeout.
 */
package com.dalrarix.jjxc.m.login.avt;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.LoginActivity;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.Widget;

public class ForgetPassword2 extends BaseActivity implements View.OnClickListener {
    private EditText registertwo_pwd1, registertwo_pwd2;
    private Button registertwo_btn;

    private String phone, checknum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry extras, because getExtras returns null when there are
        // none; "phone" and "checknum" are later sent unchanged as mobile and checknum.
        Bundle bundle = getIntent().getExtras();
        phone = bundle.getString("phone");
        checknum = bundle.getString("checknum");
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //完成注册
            case R.id.registertwo_btn:
                String pswStr = registertwo_pwd1.getText().toString().trim();
                String pswRewStr = registertwo_pwd2.getText().toString().trim();
                // Both entries are trimmed before checking, so " 12345 " becomes "12345" (5
                // characters) and is rejected, while "123456" passes on to the equality check.
                if (pswStr.length() < 6) {
                    showToast(R.string.error_pwd_length);
                } else if (!pswStr.equals(pswRewStr)) {
                    showToast(R.string.error_pwd_not_same);
                    // On a mismatch only the confirmation field is cleared, so the user keeps the
                    // first entry and retypes the second.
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
        if (!isNetworkConnected()) {
            showToast(R.string.network);
        } else {
            // resp is cleared before each request so that onFinish cannot act on a reply from an
            // earlier attempt; if onSuccess never sets it, onFinish takes the timeout branch.
            resp = null;
            params = new AbRequestParams();
            params.put("mobile", phone);
            params.put("password", pwd);
            params.put("checknum", checknum);
            mAbHttpUtil.post("https://app.example/index.php/Hud/Api/register", params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                    showProgressDialog();
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    resp = JSON.parseObject(content, RespEntity.class);
                    Log.i("LOG", "resp : " + resp.toString());
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {

                }

                @Override
                public void onFinish() {
                    // All outcome handling sits in onFinish, which reads whatever resp onSuccess
                    // left behind, so success and failure share one path that dismisses the
                    // progress dialog.
                    removeProgressDialog();
                    if (resp != null) {
                        if (resp.getState() == 0) {
                            showToast(R.string.register_ok);
                            UserEntity userEntity = SystemInfo.getUserInfo();
                            // The stored value is MD5 of the upper-cased MD5 hex of the password,
                            // upper-cased again; the plain password is not written to storage.
                            userEntity.setPw(Code.CodeMD5(Code.CodeMD5(pwd).toUpperCase()).toUpperCase());
                            SP.saveUserInfo(ForgetPassword2.this, userEntity);
                            // LoginActivity receives the phone number under the key "phone".
                            Intent data = new Intent(ForgetPassword2.this, LoginActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", phone);
                            data.putExtras(bundle);
                            startActivity(data);
                            Widget.startActivityAnim(ForgetPassword2.this, R.anim.avty_slide_in_from_right, R.anim.avty_slide_out_from_left);
                            // finish() removes this screen so that Back from the login screen does
                            // not return to the password form.
                            finish();
                        } else if (resp.getState() == 1) {
                            showToast("验证码超时，请重新获取");
                        } else {
                            showToast(resp.getMsg());
                        }
                    } else {
                        showToast("网络超时，请重试");
                        removeProgressDialog();
                    }
                }
            });
        }
    }
}
