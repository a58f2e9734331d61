/*
 * First step of password recovery: the user types an 11-character phone number, asks the server
 * for a verification code, then submits that code. If the server accepts it, FindPwd2 opens with
 * the phone and code and this screen closes. Network callbacks never touch the UI directly; they
 * post messages to mHandler, which either starts the resend countdown or toasts the failure text.
 * The countdown runs on a java.util.Timer whose task hops back to the UI thread and shares the
 * time counter with it.
 */
package com.dalrarix.jjxc.m.login.avt;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.MessageCode;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FindPwd1 extends Base1Activity implements View.OnClickListener {

    private EditText findpwd_phone, findpwd_code;
    private TextView findpwd_code_tv;
    private Button findpwd_btn;
    /**
     * Created in initViews. It receives 1001 after a code was sent, and MessageCode_ShowToast with
     * the failure text under "result".
     */
    private Handler mHandler;
    /**
     * Phone passed in under the "pNum" extra; it is only used to prefill the phone field.
     */
    private String phoneNum = "";
    /**
     * Recreated by each timerDown call and cancelled by MyTimerTask when time reaches zero.
     */
    private Timer timer;
    /**
     * Seconds left in the resend countdown. It starts at 180 and is reset to 60 when a countdown
     * ends, so later countdowns are shorter.
     */
    private int time = 180;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTools.addActivities(this);
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            phoneNum = bundle.getString("pNum");
            // findpwd_phone is written here after super.onCreate, so initViews must already have
            // set it by this point.
            findpwd_phone.setText(phoneNum);
        }
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_find_pwd1;
    }

    @Override
    protected String getTitleText() {
        return "修改密码";
    }

    @Override
    protected void initViews() {
        findpwd_phone = (EditText) findViewById(R.id.findpwd_phone_et);
        findpwd_code = (EditText) findViewById(R.id.findpwd_code_et);
        findpwd_code_tv = (TextView) findViewById(R.id.findpwd_code_tv);
        findpwd_btn = (Button) findViewById(R.id.findpwd_btn);
        findpwd_btn.setOnClickListener(this);
        findpwd_code_tv.setOnClickListener(this);

        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    // 1001 is posted only by the onSuccess callback of doPost_sendCode.
                    case 1001:
                        timerDown();
                        break;
                    case MessageCode.MessageCode_ShowToast:
                        String result = msg.getData().getString("result");
                        showToast(result);
                        break;
                }
            }
        };
    }

    private void timerDown() {
        timer = new Timer();
        // The first run comes after 1000 ms, then one run every 1000 ms until MyTimerTask cancels
        // the timer.
        timer.schedule(new MyTimerTask(), 1000, 1000);
        // Keeps the code button from firing another request until the countdown re-enables it.
        findpwd_code_tv.setEnabled(false);
    }

    @Override
    public void onClick(View v) {
        String phone = findpwd_phone.getText().toString();
        switch (v.getId()) {
            case R.id.findpwd_code_tv:
                // Only the length is checked, so any 11 characters pass. doPost_sendCode relies on
                // exactly 11 characters to cut the string.
                if (phone.equals("") || phone.length() != 11) {
                    showToast(R.string.error_phone_num);
                } else {// 发送验证码
                    doPost_sendCode(phone);
                }
                break;
            case R.id.findpwd_btn:
                String code = findpwd_code.getText().toString();
                // Any non-empty code is sent; the server decides whether it matches.
                if (code.length() == 0) {
                    showToast("请输入验证码");
                } else {
                    // 重置密码接口
                    doPost_reset(phone, code);
                }
                break;
            default:
                break;
        }

    }

    class MyCountTimer extends CountDownTimer {
        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            findpwd_code_tv.setText("获取验证码");
            findpwd_code_tv.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            findpwd_code_tv.setText(String.valueOf(millisUntilFinished) + "秒后重新获取");
            findpwd_code_tv.setClickable(false);
        }
    }

    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask.run executes on the Timer's own thread, so the counter update and the view
            // changes are posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // With time at 180, the first tick shows 179 and the 180th shows 0. The 181st
                    // tick lands here, so the button comes back after about 181 seconds.
                    if (time == 0) {
                        // The next countdown will last 60 seconds instead of 180.
                        time = 60;
                        findpwd_code_tv.setEnabled(true);
                        findpwd_code_tv.setText("重新发送");
                        // Stops this Timer; the next successful send creates a new one.
                        timer.cancel();

                    } else {
                        time--;
                        findpwd_code_tv.setText(time + "秒后重发");
                    }
                }
            });

        }
    }

    // 发送验证码
    private void doPost_sendCode(String mobile) {
        // Sends mobile, a keyword derived from it and checktype editpwd to sendsms. Success starts
        // the countdown through message 1001, and failure toasts the returned text. Without a
        // network only a toast is shown and no request is made.
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
        } else {

            // Moves the last four digits to the front, so 12345678901 becomes 8901 + 1234567 =
            // 89011234567. The substring bounds need at least 11 characters, which onClick
            // ensures.
            String phpwd = mobile.substring(7, 11) + mobile.substring(0, 7);

            // The keyword is the lowercased Code.CodeMD5 of the lowercased Code.CodeMD5 of the
            // rearranged number.
            String findkeyword = Code.CodeMD5(Code.CodeMD5(phpwd).toLowerCase())
                    .toLowerCase();

            // paramsMap and mHttpUtil come from Base1Activity; the map is replaced for every
            // request.
            paramsMap = new HashMap<String, String>();
            paramsMap.put("mobile", mobile);
            paramsMap.put("keyword", findkeyword);
            paramsMap.put("checktype", "editpwd");
            mHttpUtil.Post("https://api.example/index.php/Hud/Public/sendsms", paramsMap,
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(RespEntity respEntity) {
                            Message message = new Message();
                            message.what = 1001;
                            mHandler.sendMessage(message);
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

    // 下一步
    private void doPost_reset(final String mobile, final String code) {
        // Sends mobile and checknum to checksms. On success the same two values go to FindPwd2
        // under phone and checknum, and FindPwd2 later sends them along with the new password.
        if (!isNetworkConnected()) {
            showToast("网络连接断开，请检查网络");
        } else {
            paramsMap = new HashMap<String, String>();
            paramsMap.put("mobile", mobile);
            paramsMap.put("checknum", code);
            mHttpUtil.Post("https://api.example/index.php/Hud/Public/checksms", paramsMap,
                    new HttpResponseListener() {
                        @Override
                        public void onSuccess(RespEntity respEntity) {
                            Intent intent = new Intent(FindPwd1.this,
                                    FindPwd2.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", mobile);
                            bundle.putString("checknum", code);
                            intent.putExtras(bundle);
                            ActivityTools.startActivity(FindPwd1.this, intent);
                            // Finishing removes this step, so Back from FindPwd2 does not return
                            // here.
                            FindPwd1.this.finish();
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
