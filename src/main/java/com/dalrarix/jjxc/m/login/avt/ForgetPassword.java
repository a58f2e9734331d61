/*
 * Self-contained first step of password recovery built on AbActivity and AbHttpUtil: the user
 * enters a phone number, requests a code from sendsms, and submits the code to checksms. An
 * accepted code opens FindPwd2 with the phone and code. Each request clears the shared resp field
 * first; its onSuccess parses the body into resp, and its onFinish reads resp, treating null as a
 * timeout. The top-left icon and the Back key both open a lazily built exit dialog whose exit
 * button returns to LoginActivity.
 */
package com.dalrarix.jjxc.m.login.avt;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.LoginActivity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.m.avt.HUDWebView;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.views.Widget;

public class ForgetPassword extends AbActivity implements View.OnClickListener {
	private RelativeLayout icon_l,tip_register;
	/**
	 * Last keyword derived in onClick; sendCode also receives it as a parameter.
	 */
	private String keyword = "";
	protected AbHttpUtil mAbHttpUtil = null;
	protected AbRequestParams params = null;
	/**
	 * Shared between a request's callbacks: set to null before posting, filled by onSuccess and
	 * read by onFinish. Both request methods reset it, so a second request started before the
	 * first finishes clears it.
	 */
	protected RespEntity resp = null;
	/**
	 * Built on first use by register_exit and reused afterwards.
	 */
	private Dialog register_exit;
	private TextView registerone_phone, registerone_code, registerone_agreement,
			registerone_get_code,title;
	private Button registerone_next;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.forget_password);

		mAbHttpUtil = AbHttpUtil.getInstance(this);

		mAbHttpUtil.setDebug(true);

		// 15 * 1000 gives 15000, passed as the request timeout.
		mAbHttpUtil.setTimeout(15 * 1000);
		this.initViews();
	}

	private void initViews() {
		icon_l = (RelativeLayout) findViewById(R.id.icon_l);
		icon_l.setOnClickListener(new View.OnClickListener()

		{

			@Override
			public void onClick(View arg0) {

				register_exit();

			}

		});
		title = (TextView) findViewById(R.id.title);
		title.setText("忘记密码");
		tip_register = (RelativeLayout) findViewById(R.id.tip_register);
		tip_register.setOnClickListener(this);
		registerone_phone = (TextView) findViewById(R.id.registerone_phone_et);
		registerone_code = (TextView) findViewById(R.id.registerone_code_et);
		registerone_get_code = (TextView) findViewById(R.id.registerone_code_tv);
		registerone_get_code.setOnClickListener(this);
		registerone_next = (Button) findViewById(R.id.registerone_next_btn);
		registerone_next.setOnClickListener(this);
		registerone_agreement = (TextView) findViewById(R.id.registerone_agreement);
		registerone_agreement.setOnClickListener(this);
	}

	@SuppressLint("DefaultLocale")
	@Override
	public void onClick(View v) {

		String phone = registerone_phone.getText().toString();// 获取手机号

		String recode = registerone_code.getText().toString();// 获取验证码

		switch (v.getId()) {
		case R.id.registerone_code_tv:
		// Both the code text and tip_register trigger a code request.
		case R.id.tip_register:

			// Only the length is checked; the substring calls below depend on this 11-character
			// guarantee.
			if (phone.equals("") || phone.length() != 11) {
				showToast(R.string.error_phone_num);
			} else {
				// 由手机号生成keyword
				String phpwd = phone.substring(7, 11)
						+ phone.substring(0, 7);

				// Same derivation as FindPwd1: last four digits, then first seven, so 12345678901
				// becomes 89011234567. Then Code.CodeMD5 is applied twice, lowercasing each
				// result.
				keyword = Code.CodeMD5(Code.CodeMD5(phpwd).toLowerCase())
						.toLowerCase();
				// 发送手机号，keyword
				sendCode(phone, keyword);
			}
			break;

		case R.id.registerone_next_btn:// 下一步

			if (phone.equals("") || phone.length() != 11) {
				showToast(R.string.error_phone_num);
			} else {
				// Codes shorter than six characters are rejected here, before any request.
				if (recode.length() < 6) {
					showToast(R.string.error_val_code);
				} else {
					// 验证验证码
					checkCode(phone, recode);

				}
			}
			break;
		case R.id.registerone_agreement:
			Intent in = new Intent(this, HUDWebView.class);
			Bundle bundle = new Bundle();
			bundle.putString("URL", "https://api.example/soft/Plugin/Agreement.html");
			in.putExtras(bundle);
			startActivity(in);
			break;
		default:
			break;
		}

		// Runs after every branch, including validation failures and requests, so the slide
		// transition is applied on each click.
		Widget.startActivityAnim(ForgetPassword.this,
				R.anim.avty_slide_in_from_right, R.anim.avty_slide_out_from_left);
	}

	// 发送验证码函数
	private void sendCode(String phone, String keyword) {
		// 网络
		if (!isNetworkConnected()) {
			showToast(R.string.network);
		} else {
			// Cleared so onFinish can tell a parsed reply from a request that produced none.
			resp = null;
			params = new AbRequestParams();
			params.put("mobile", phone);
			params.put("keyword", keyword);
			params.put("checktype", "editpwd");
			mAbHttpUtil.post("https://api.example/index.php/Hud/Public/sendsms", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							resp = JSON.parseObject(content, RespEntity.class);
							// Countdown of 180000 ms ticking every 1000 ms. It starts on any
							// successful HTTP reply, before onFinish inspects the reply's state.
							MyCountTimer mt = new MyCountTimer(180000L,
									1000);
							mt.start();

						}

						@Override
						public void onStart() {
							showProgressDialog();
						}

						// Nothing is recorded here; resp stays null, which onFinish reports as a
						// timeout.
						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
						}

						@Override
						public void onFinish() {
							if (resp != null) {
								// State 0 means the code was sent; any other state shows the
								// server's msg.
								if (resp.getState() == 0) {
									showToast(R.string.send_code_success);
								} else if (resp.getState() == 1) {
									showToast(resp.getMsg());
								} else {
									showToast(resp.getMsg());
								}
								// The progress dialog from onStart is removed on both paths.
								removeProgressDialog();
							} else {
								showToast("网络超时，请重试");
								removeProgressDialog();
							}

						}
					});
		}
	}

	// 验证验证码函数
	private void checkCode(String phone, String code) {
		// 网络
		if (!isNetworkConnected()) {
			showToast(R.string.network);
		} else {
			resp = null;
			params = new AbRequestParams();
			params.put("mobile", phone);
			params.put("checknum", code);
			mAbHttpUtil.post("https://api.example/index.php/Hud/Public/checksms", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							resp = JSON.parseObject(content, RespEntity.class);

						}

						@Override
						public void onStart() {
							showProgressDialog();
						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {
						}

						@Override
						public void onFinish() {
							if (resp != null) {
								// Only state 0 moves on; the phone and code typed here are
								// forwarded as phone and checknum.
								if (resp.getState() == 0) {
									// 进入下一个页面
									Intent intent = new Intent(
											ForgetPassword.this,
											FindPwd2.class);
									Bundle bundle = new Bundle();
									bundle.putString("phone", phone);
									bundle.putString("checknum", code);
									intent.putExtras(bundle);
									startActivity(intent);
									Widget.startActivityAnim(ForgetPassword.this,
											R.anim.avty_slide_in_from_right,
											R.anim.avty_slide_out_from_left);
									// Closes this screen so it is not left behind FindPwd2.
									finish();
								} else if (resp.getState() == 1) {
									showToast(resp.getMsg());
								} else {
									showToast(resp.getMsg());
								}
								removeProgressDialog();
							} else {
								showToast("网络超时，请重试");
								removeProgressDialog();
							}

						}
					});
		}
	}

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
			// Shows whole seconds left, so 179500 ms left reads 179.
			registerone_get_code.setText(String.valueOf(millisUntilFinished / 1000)
					+ "秒后重新获取");
			// Stays unclickable until onFinish restores it.
			registerone_get_code.setClickable(false);
		}
	}

	
	/**
	 * Treats the device as connected whenever getActiveNetworkInfo returns a non-null object; its
	 * connected state is not examined.
	 */
	protected boolean isNetworkConnected() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		boolean netSataus = true;
		if (cwjManager.getActiveNetworkInfo() == null) {
			netSataus = false;
		}

		return netSataus;
	}

	@SuppressLint("InflateParams")
	private void register_exit() {
		// The dialog and its listeners are built once; later calls only show it.
		if (register_exit == null) {
			register_exit = new Dialog(ForgetPassword.this, R.style.my_dialog);
			View v = LayoutInflater.from(this).inflate(R.layout.pop_register,
					null);

			// This local params shadows the request-parameter field of the same name.
			android.widget.LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
					android.widget.LinearLayout.LayoutParams.MATCH_PARENT);
			register_exit.addContentView(v, params);

			// 点击空白退出
			View blank = v.findViewById(R.id.register_view);
			// 退出
			Button exit = (Button) v.findViewById(R.id.register_exit);
			// 取消
			Button cancel = (Button) v.findViewById(R.id.register_no);

			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					register_exit.dismiss();

				}
			});
			exit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					register_exit.dismiss();

					// Exit leaves recovery: LoginActivity opens and this activity finishes.
					Intent intent = new Intent(ForgetPassword.this,
							LoginActivity.class);

					startActivity(intent);

					Widget.startActivityAnim(ForgetPassword.this,
							R.anim.avty_slide_in_from_right,
							R.anim.avty_slide_out_from_left);
					ForgetPassword.this.finish();

				}

			});
			// Taps on register_view dismiss the dialog, as cancel does.
			blank.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					register_exit.dismiss();

				}
			});

		}

		// Skips showing while the activity is finishing, which would attach the dialog to a
		// closing window. It also avoids a second show while the dialog is visible.
		if (!isFinishing() && register_exit != null && !register_exit.isShowing())

		{

			register_exit.show();
		}
	}



	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Only the first Back press event opens the dialog; auto-repeat events are ignored.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			register_exit();

		}
		// Returns false for every key, and super.onKeyDown is never called.
		return false;
	}
}
