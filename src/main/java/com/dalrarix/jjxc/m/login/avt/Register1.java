/*
 * First sign-up step: checks an 11-character phone number, asks the server to text a code, then
 * verifies the typed code and hands phone and code on to Register2. Requesting a code starts a
 * one-second java.util.Timer countdown on the button and sends a keyword derived from the phone.
 * Network callbacks reach the UI through mHandler messages: 1001 starts MyCountTimer, and
 * MessageCode_ShowToast shows the "result" text. A successful code check starts Register2
 * directly. Back and the top-left icon both open one confirm-exit dialog that is built once and
 * reused.
 */
package com.dalrarix.jjxc.m.login.avt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.m.avt.HUDWebView;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.views.AnimationView;
import com.dalrarix.jjxc.views.Widget;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class Register1 extends Base1Activity implements View.OnClickListener {

    private TextView registerone_agreement, registerone_phone, registerone_code, registerone_get_code;
    private Button registerone_next;


    private RelativeLayout login_register_red;
    private ImageView imageView_pic;

    /**
     * Rebuilt from the phone number on each code request and posted to sendsms as "keyword".
     */
    private String keyword = "";  // 由手机号生成的校验串

    /**
     * Seconds left on the resend button; the first countdown starts from 180, but MyTimerTask
     * resets it to 60 when it reaches 0, so later countdowns run 60 seconds.
     */
    private int time = 180;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    @Override
    protected void initViews() {

        // Tapping the icon_l layout opens the same exit-confirmation dialog as the Back key.
        login_register_red = (RelativeLayout) findViewById(R.id.icon_l);

        login_register_red.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                register_exit();

            }
        });

        // This view and registerone_get_code below come from the same id, so both lines set this
        // activity as its listener.
        TextView registerone_code_tv = (TextView) findViewById(R.id.registerone_code_tv);
        registerone_code_tv.setOnClickListener(this);

        registerone_phone = (TextView) findViewById(R.id.registerone_phone_et);
        registerone_code = (TextView) findViewById(R.id.registerone_code_et);
        registerone_get_code = (TextView) findViewById(R.id.registerone_code_tv);
        registerone_get_code.setOnClickListener(this);
        registerone_next = (Button) findViewById(R.id.registerone_next_btn);
        registerone_next.setOnClickListener(this);
        registerone_agreement = (TextView) findViewById(R.id.registerone_agreement);
        registerone_agreement.setOnClickListener(this);

        imageView_pic = (ImageView) findViewById(R.id.imageView_pic);
        AnimationView start_content = new AnimationView(this, imageView_pic);
        start_content.init();


        // Network callbacks send Messages here instead of touching views; what 1001 means a code
        // was sent, and MessageCode_ShowToast carries toast text under "result".
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1001:
                        // Both arguments are milliseconds, so this timer lasts 180 ms with a 1000
                        // ms tick interval, and it writes to the same button as MyTimerTask.
                        MyCountTimer mc = new MyCountTimer(180L, 1000L);
                        mc.start();
                        break;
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
    @SuppressLint("DefaultLocale")
    public void onClick(View v) {
        // Both fields are read on every click, including the agreement link, where they are not
        // used.
        String phone = registerone_phone.getText().toString();
        String recode = registerone_code.getText().toString();
        switch (v.getId()) {
            case R.id.registerone_code_tv:  //获取验证码
                // Only the length is checked, so any 11 characters pass and no digit check is
                // made; the empty test is also covered by the length test.
                if (phone.equals("") || phone.length() != 11) {
                    showToast(R.string.error_phone_num);
                } else {
                    // The countdown starts before sendCode checks the network, so the button is
                    // disabled even when no request goes out.
                    timerDown();//启动定时器倒计时
                    // The last four digits are moved to the front: "13812345678" gives "5678" +
                    // "1381234" = "56781381234". The keyword is then the lower-case MD5 hex of the
                    // lower-case MD5 hex of that string.
                    String phpwd = phone.substring(7, 11) + phone.substring(0, 7);
                    keyword = Code.CodeMD5(Code.CodeMD5(phpwd).toLowerCase()).toLowerCase();
                    sendCode(phone, keyword);
                }
                break;
            //注册用户信息
            case R.id.registerone_next_btn:
                if (phone.equals("") || phone.length() != 11) {
                    showToast(R.string.error_phone_num);
                } else if (recode.length() < 6) {
                    showToast(R.string.error_val_code);
                } else {
                    checkCode(phone, recode);
                }
                break;
            //查看协议
            case R.id.registerone_agreement:
                // The agreement page opens in HUDWebView, which receives its address under the key
                // "URL".
                Intent intent = new Intent(Register1.this, HUDWebView.class);
                Bundle bundle = new Bundle();
                bundle.putString("URL", "https://app.example/soft/Plugin/Agreement.html");
                intent.putExtras(bundle);
                startActivity(intent);
                break;
        }
        // The slide animation runs after every click, including clicks rejected by validation.
        Widget.startActivityAnim(Register1.this, R.anim.avty_slide_in_from_right, R.anim.avty_slide_out_from_left);
    }

    /**
     * 设置定时器
     */
    private Timer timer;

    /**
     * Each call creates a new Timer held in timer. Disabling the button stops further code
     * requests until MyTimerTask enables it again at zero.
     */
    private void timerDown() {
        timer = new Timer();
        // The first tick comes one second after scheduling and then repeats every second.
        timer.schedule(new MyTimerTask(), 1000, 1000);
        registerone_get_code.setEnabled(false);
    }

    //定时器业务逻辑
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the counter and view changes are posted
            // to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Starting from 180, the first tick shows 179 and the 180th shows 0. The next
                    // tick resets time to 60, enables the button and cancels this Timer, so the
                    // first round takes about 181 seconds.
                    if (time == 0) {//时间为0，恢复初始状态
                        time = 60;
                        registerone_get_code.setEnabled(true);
                        registerone_get_code.setText("重新发送");
                        timer.cancel();
                    } else {
                        time--;
                        registerone_get_code.setText(time + "秒后重发");
                    }
                }
            });
        }
    }

//    ==================倒计时版===========================

    class MyCountTimer extends CountDownTimer {
        public MyCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override

        public void onFinish() {
            registerone_get_code.setText("获取验证码");
            registerone_get_code.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            registerone_get_code.setText(millisUntilFinished + "秒后重新获取");
            registerone_get_code.setClickable(false);
        }

    }


    private Handler mHandler;

    /**
     * 发送验证码
     *
     * @param phone
     */
    private void sendCode(final String phone, final String keyword) {
        if (!isNetworkConnected()) {
            showToast(R.string.network);
        } else {
            paramsMap = new HashMap<>();
            paramsMap.put("mobile", phone);
            paramsMap.put("keyword", keyword);

            mHttpUtil.Post("https://app.example/index.php/Hud/Public/sendsms", paramsMap, new HttpResponseListener() {
                @Override
                public void onSuccess(RespEntity respEntity) {
                    Message msg = new Message();
                    msg.what = 1001;
                    mHandler.sendMessage(msg);

                }

                @Override
                public void onLoading(int vurrent) {

                }

                @Override
                public void onFailure(String result) {
                    // The failure text travels in the Message's Bundle under "result", the key
                    // handleMessage reads.
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = MessageCode.MessageCode_ShowToast;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 验证验证码是否正确
     */
    private void checkCode(final String phone, final String code) {
        // Posts the typed code as "checknum". On success it moves to Register2 with "phone" and
        // "checknum" and no "type" extra, so Register2's type stays null.
        if (!isNetworkConnected()) {
            showToast(R.string.network);
        } else {
            paramsMap = new HashMap<>();
            paramsMap.put("mobile", phone);
            paramsMap.put("checknum", code);
            mHttpUtil.Post("https://app.example/index.php/Hud/Public/checksms", paramsMap, new HttpResponseListener() {
                @Override
                public void onSuccess(RespEntity respEntity) {

                    Bundle bundle = new Bundle();
                    bundle.putString("phone", phone);
                    bundle.putString("checknum", code);
                    Intent data = new Intent(Register1.this, Register2.class);
                    data.putExtras(bundle);
                    ActivityTools.startActivity(Register1.this, data);
                    // finish() removes this step, so Back from Register2 does not return here.
                    finish();
                }

                @Override
                public void onLoading(int vurrent) {

                }

                @Override
                public void onFailure(String result) {
                    Bundle bundle = new Bundle();
                    bundle.putString("result", result);
                    Message msg = new Message();
                    msg.setData(bundle);
                    msg.what = MessageCode.MessageCode_ShowToast;
                    mHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * 判断当前网络是否可用
     *
     * @return
     */
    @Override
    protected boolean isNetworkConnected() {
        // Reports true whenever the system has an active network, without checking whether that
        // network is actually connected.
        ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        cwjManager.getActiveNetworkInfo();
        return cwjManager.getActiveNetworkInfo() != null;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register1;
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }

    /**
     * Built on the first request and reused afterwards, so its listeners are attached only once.
     */
    private Dialog register_exit;

    @SuppressLint("InflateParams")
    private void register_exit() {
        if (register_exit == null) {
            register_exit = new Dialog(this, R.style.my_dialog);
            View v = LayoutInflater.from(this)
                    .inflate(R.layout.pop_register, null);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
            register_exit.addContentView(v, params);
            // Tapping the blank area or the "no" button only dismisses the dialog; the exit button
            // dismisses it and also finishes the activity.
            View blank = v.findViewById(R.id.register_view);

            Button exit = (Button) v.findViewById(R.id.register_exit);
            Button register_no = (Button) v.findViewById(R.id.register_no);

            register_no.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Register1.this.register_exit.dismiss();
                }
            });
            exit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Register1.this.register_exit.dismiss();
                    finish();
                }
            });
            blank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Register1.this.register_exit.dismiss();

                }
            });
        }
        // Showing is skipped while the activity is finishing or the dialog is already visible, so
        // repeated Back presses do not stack dialogs.
        if (!isFinishing() && register_exit != null && !register_exit.isShowing()) {
            register_exit.show();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event of a press opens the dialog, so holding the key does not
        // repeat it. The method returns false for every key and does not call super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && (event.getRepeatCount() == 0)) {
            register_exit();
        }
        return false;
    }
}
