/*
 * Drives the phone-verification step shared by registration and password recovery. The caller's
 * "code" extra picks the mode: 0 shows the verify-phone title, asks the server for an editpwd-type
 * code and then moves on to FindPwd2. Any other value moves on to Register2, and 1 also sets the
 * registration title. Tapping the get-code text starts a per-second countdown, derives a keyword
 * from the phone number and posts it with the number to sendsms; tapping next posts the number and
 * the entered code to checksms. Network callbacks report their text through mHandler, whose
 * handleMessage turns it into a toast.
 */
package com.dalrarix.jjxc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.m.avt.HUDWebView;
import com.dalrarix.jjxc.m.login.avt.FindPwd2;
import com.dalrarix.jjxc.m.login.avt.Register2;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.views.AnimationView;
import com.dalrarix.jjxc.views.Widget;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ContrastSecurityCodeActivity extends Base1Activity implements View.OnClickListener {
	private Dialog register_exit;
	private RelativeLayout icon_l;
	private EditText registerone_phone;
	private EditText registerone_code;
	private TextView registerone_get_code;
	private Button registerone_next;
	private ImageView imageView_pic;
	private TextView registerone_agreement;
	private String keyword = "";
	private Handler mHandler;

	private Timer timer;
	/**
	 * Seconds left in the get-code countdown. It starts at 180, and MyTimerTask resets it to 60
	 * when it reaches zero, so every later countdown runs 60 seconds.
	 */
	private int time = 180;
	private TextView title;
	private int inCode = 10;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityTools.addActivities(this);
	}
	@Override
	protected void initViews() {

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// inCode stays 10 only when the Intent has no extras. Bundle.getInt returns 0 when
			// extras exist without a "code" key, which selects the password-recovery path.
			inCode = bundle.getInt("code");
		}
		((TextView) findViewById(R.id.registerone_code_tv)).setOnClickListener(this);
		registerone_phone = (EditText) findViewById(R.id.registerone_phone_et);
		if (bundle != null) registerone_phone.setText(bundle.getString("pNum"));
		registerone_code = (EditText) findViewById(R.id.registerone_code_et);
		registerone_get_code = (TextView) findViewById(R.id.registerone_code_tv);
		registerone_get_code.setOnClickListener(this);
		registerone_next = (Button) findViewById(R.id.registerone_next_btn);
		registerone_next.setOnClickListener(this);
		registerone_agreement = (TextView) findViewById(R.id.registerone_agreement);
		registerone_agreement.setOnClickListener(this);
		imageView_pic = (ImageView) findViewById(R.id.imageView_pic);
		titleTextView = (TextView) findViewById(R.id.title);
		new AnimationView(this, imageView_pic).init();
		initTitle(inCode);
		// 1001 comes from a successful sendsms and also moves focus to the code field so the user
		// can type what arrived; MessageCode_ShowToast only shows the text.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:
					registerone_code.requestFocus();
					showToast(msg.getData().getString("result"));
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


	private void initTitle(int code) {
		switch (code) {
		case 0:
			titleTextView.setText("验证手机");
			break;
		case 1:
			titleTextView.setText("手机号码注册");
			break;

		default:
			break;
		}
	}

	/**
	 * Reads both fields on every click and then branches on the view id. After any branch,
	 * including validation failures that only show a toast, it calls Widget.startActivityAnim with
	 * the slide-in/slide-out pair.
	 */
	@Override
	@SuppressLint("DefaultLocale")
	public void onClick(View v) {
		Intent intent;
		String phone = registerone_phone.getText().toString();
		String recode = registerone_code.getText().toString();
		switch (v.getId()) {
		case R.id.registerone_code_tv:
			if (!phone.equals("") && phone.length() == 11) {
				// The countdown starts before the request, so the get-code text is locked even
				// when sendCode finds no network.
				timerDown();
				// The keyword swaps the number's halves before hashing. For 13812345678,
				// substring(7, 11) is 5678 and substring(0, 7) is 1381234, giving 56781381234,
				// which then goes through Code.CodeMD5 twice with each result lowercased.
				String phpwd = phone.substring(7, 11)
						+ phone.substring(0, 7);
				keyword = Code.CodeMD5(Code.CodeMD5(phpwd).toLowerCase()).toLowerCase();
				sendCode(phone, keyword);
			} else {
				showToast(R.string.error_phone_num);
			}
			break;
		case R.id.registerone_next_btn:
			if (phone.equals("") || phone.length() != 11) {
				showToast(R.string.error_phone_num);
			} else if (recode.length() < 6) {
				showToast(R.string.error_val_code);
			} else {
				checkCode(phone, recode);
			}
			break;
		case R.id.registerone_agreement:// 协议
			intent = new Intent(ContrastSecurityCodeActivity.this, HUDWebView.class);
			Bundle b = new Bundle();
			b.putString("URL", "https://service.example/soft/JJXC_Plugin/JJXCAgreement.html");
			intent.putExtras(b);
			startActivity(intent);
			break;
		default:
			break;
		}
		//启动动画
		Widget.startActivityAnim(this,
				R.anim.avty_slide_in_from_right,
				R.anim.avty_slide_out_from_left);
	}

	/**
	 * The first tick comes after one second and then one comes every second. The get-code text
	 * stays disabled, so it cannot start a second Timer, until the task re-enables it at zero.
	 */
	private void timerDown() {
		timer = new Timer();
		timer.schedule(new MyTimerTask(), 1000, 1000);
		registerone_get_code.setEnabled(false);
	}

	// 发送验证码
	private void sendCode(final String phone, String keyword) {
		// With no network only a toast is shown, and the countdown already started by onClick
		// keeps running.
		if (!isNetworkConnected()) {
			showToast(R.string.network);
		} else {
			paramsMap = new HashMap<String, String>();
			paramsMap.put("mobile", phone);
			paramsMap.put("keyword", keyword);
			// Only password-recovery mode (inCode 0) adds checktype=editpwd; every other mode
			// sends just mobile and keyword.
			if(inCode==0){// 修改密码时的验证码类型
				paramsMap.put("checktype", "editpwd");
			}
			mHttpUtil.Post("https://service.example/index.php/Hud/Public/sendsms", paramsMap, new HttpResponseListener() {

				@Override
				public void onSuccess(RespEntity respEntity) {
					// Success is reported with what 1001 so that handleMessage also focuses the
					// code field.
					Bundle bundle = new Bundle();
					bundle.putString("result", respEntity.getMsg());
					Message message = new Message();
					message.setData(bundle);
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

	// 验证验证码
	private void checkCode(final String phone, final String code) {
		if (!isNetworkConnected()) {
			showToast(R.string.network);
		} else {
			paramsMap = new HashMap<String, String>();
			paramsMap.put("mobile", phone);
			paramsMap.put("checknum", code);
			mHttpUtil.Post("https://service.example/index.php/Hud/Public/checksms", paramsMap, new HttpResponseListener() {

				@Override
				public void onSuccess(RespEntity respEntity) {
					// Hands the verified phone and code to the next screen with type "0". FindPwd2
					// gets them for inCode 0, and Register2 for every other mode, including the
					// default 10.
					Bundle bundle = new Bundle();
					bundle.putString("phone", phone);
					bundle.putString("checknum", code);
					bundle.putString("type", "0");
					Intent intent;
					if(inCode == 0){
						intent = new Intent(ContrastSecurityCodeActivity.this, FindPwd2.class);
					}else{
						intent = new Intent(ContrastSecurityCodeActivity.this, Register2.class);
					}
					intent.putExtras(bundle);
					ActivityTools.startActivity(ContrastSecurityCodeActivity.this, intent);
					// Finishing removes this screen from the back stack, so Back from the next
					// screen does not return to code entry.
					finish();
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

	/**
	 * Runs on the Timer's thread and moves each tick onto the UI thread with runOnUiThread, so
	 * time and the label change only there. Example: starting at 180, the first tick shows
	 * 179秒后重发; after the label reads 0, the next tick resets time to 60, re-enables the text and
	 * cancels the timer.
	 */
	class MyTimerTask extends TimerTask {
		@Override
		public void run() {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					if (time == 0) {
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

	/**
	 * 网络是否连接
	 */
	@Override
	protected boolean isNetworkConnected() {
		// Counts as connected whenever an active network exists, without looking at that network's
		// state.
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		if (cwjManager.getActiveNetworkInfo() != null) {
			return true;
		}
		return false;
	}

	@SuppressLint("InflateParams")
	private void register_exit() {
		if (register_exit == null) {
			register_exit = new Dialog(this, R.style.my_dialog);

			View v = LayoutInflater.from(this).inflate(R.layout.pop_register, null);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			register_exit.addContentView(v, params);
			Button exit;
			Button cancel;
			View blank;
			blank = v.findViewById(R.id.register_view);
			TextView exit_textView = (TextView) v.findViewById(R.id.exit_TextView);
			exit_textView.setText("是否退出驾驾行车");
			exit = (Button) v.findViewById(R.id.register_exit);
			cancel = (Button) v.findViewById(R.id.register_no);
			cancel.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					register_exit.dismiss();
				}
			});
			exit.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					register_exit.dismiss();
					finish();
				}
			});
			blank.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					register_exit.dismiss();
				}
			});
		}
		if (!isFinishing() && register_exit != null
				&& !register_exit.isShowing()) {
			register_exit.show();
		}
	}


	/**
	 * CountDownTimer form of the countdown. Each tick writes millisUntilFinished into the label
	 * and makes the text unclickable, and onFinish restores the get-code label and its
	 * clickability.
	 */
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
			registerone_get_code.setText(String.valueOf(millisUntilFinished) + "秒后重新获取");
			registerone_get_code.setClickable(false);
		}

	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_register1;
	}
	/**
	 * Returns an empty title, while initTitle sets the visible heading on the layout's own title
	 * view.
	 */
	@Override
	protected String getTitleText() {
		return "";
	}
}
