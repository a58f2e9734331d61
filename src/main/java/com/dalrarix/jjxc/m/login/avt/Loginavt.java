/*
 * Collects a phone number and password, checks them locally, and posts them to a login endpoint
 * through AbHttpUtil. Every click first needs an active network, otherwise it only shows a toast.
 * onSuccess parses the reply into the shared resp field, and onFinish acts on it: on success it
 * saves the user and device list through SP, then routes by the intent_code extra read in
 * initViews. The eye icon toggles password masking, and two links open registration or password
 * recovery.
 */
package com.dalrarix.jjxc.m.login.avt;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.activity.AbActivity;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.CarhudEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.m.avt.Commonaddavt;
import com.dalrarix.jjxc.m.avt.Feedbackavt;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.JUtils;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.views.Widget;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录
 * 
 */
public class Loginavt extends AbActivity implements View.OnClickListener {
	/* 登录密码 */
	private EditText login_pwd;
	/* 密码框中的小眼睛 */
	private ImageView login_pwd_btn_iv;
	/* 登录按钮 */
	private Button login_btn;
	/* 注册 */
	private TextView login_register;
	/* 登录页面标题 */
	private TextView login_title;
	/* 登录 帐号 ，手机号 */
	private EditText login_phone;
	
	/* 返回按钮 */
	private RelativeLayout icon_l;
	/**
	 * Loaded from SP when the screen opens, then replaced by the parsed server user after a
	 * successful login.
	 */
	protected UserEntity user;
	protected AbHttpUtil mAbHttpUtil = null;
	protected AbRequestParams params = null;
	/**
	 * Written only in onSuccess and read in onFinish, so it stays null when the request fails or
	 * is never answered.
	 */
	protected RespEntity resp = null;
	private String pNum = "";
	private TextView find_password;
	/**
	 * Picks the screen shown after login; see nextController for how each value is routed.
	 */
	private int inIntentCode = 0;
	private List<CarhudEntity> carHudlist = new ArrayList<CarhudEntity>();
	/**
	 * True while the password is shown in plain text; it starts false, which matches the masked
	 * field and the pwd_open icon set in initViews.
	 */
	private boolean mbDisplayFlg = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loginavt);

		user = SP.getUserInfo(this);

		mAbHttpUtil = AbHttpUtil.getInstance(this);
		mAbHttpUtil.setDebug(true);
		mAbHttpUtil.setTimeout(15000);// 网络访问超时时间
		initViews();
	}

	/**
	 * 找到各个控件
	 */
	private void initViews() {
		login_pwd_btn_iv = (ImageView) findViewById(R.id.login_pwd_btn_iv);
		login_pwd_btn_iv.setOnClickListener(this);
		login_pwd_btn_iv.setBackgroundResource(R.drawable.pwd_open);

		icon_l = (RelativeLayout) findViewById(R.id.icon_l);
		icon_l.setOnClickListener(this);

		login_title = (TextView) findViewById(R.id.title);
		login_title.setText("登录");

		login_phone = (EditText) findViewById(R.id.login_phone_et);
		login_pwd = (EditText) findViewById(R.id.login_pwd_et);

		login_register = (TextView) findViewById(R.id.login_register_tv);
		login_register.setOnClickListener(this);
		find_password = (TextView) findViewById(R.id.find_password_tv);
		find_password.setOnClickListener(this);
		login_btn = (Button) findViewById(R.id.login_btn);
		login_btn.setOnClickListener(this);

		// When the caller gives no intent_code, 0x0064 is used, which matches neither routing
		// constant, so a successful login just returns RESULT_OK and closes.
		inIntentCode = getIntent().getIntExtra("intent_code", 0x0064);
	}

	@Override
	public void onClick(View v) {
		// This check runs before the switch, so with no network even the back button only shows
		// the toast.
		if (!isNetworkConnected()) {// 判断网络是否可用
			showToast("网络连接断开，请检查网络");
			return;
		}

		// Read for every click so the password-recovery case can pass along whatever was typed,
		// even an empty string.
		pNum = login_phone.getText().toString().trim();

		Intent intent = null;
		Bundle bundle = null;
		switch (v.getId()) {

		case R.id.icon_l:
			finish();
			break;
		case R.id.login_pwd_btn_iv:
			// 小眼睛按钮
			if (!mbDisplayFlg) {
				// Switching to HideReturnsTransformationMethod shows the text, and
				// PasswordTransformationMethod masks it again.
				login_pwd_btn_iv.setBackgroundResource(R.drawable.pwd_close);
				login_pwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			} else {
				login_pwd_btn_iv.setBackgroundResource(R.drawable.pwd_open);
				login_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
			}
			mbDisplayFlg = !mbDisplayFlg;
			login_pwd.postInvalidate();
			break;

		// 注册
		case R.id.login_register_tv:
			intent = new Intent(Loginavt.this, Register1.class);
			startActivity(intent);
			finish();
			break;
		// 登录按钮
		case R.id.login_btn:
			String pPsw = login_pwd.getText().toString().trim();
			// The length check runs before substring(0, 2), so that call always has at least two
			// characters. A 10-character input fails here, and an 11-digit number starting with 16
			// fails the prefix test below.
			if ((pNum.equals("")) || (pNum.length() != 11)) {
				showToast(R.string.error_phone_num);
				return;
			}
			if (!(pNum.substring(0, 2).equals("13") || pNum.substring(0, 2).equals("15")
					|| pNum.substring(0, 2).equals("17") || pNum.substring(0, 2).equals("18"))) {
				showToast(R.string.invalid_phone_num);
				return;
			}
			if (pPsw.equals("")) {
				showToast(R.string.error_input_pwd);
				return;
			}
			Widget.withDrawKeyboard(this);
			// 登录
			doPost_login(pNum, pPsw);
			break;
		// 找回密码
		case R.id.find_password_tv:
			intent = new Intent(Loginavt.this, FindPwd1.class);
			bundle = new Bundle();
			// pNum is the trimmed phone text, so it may be empty or fail the checks used for
			// login.
			bundle.putSerializable("pNum", pNum);
			intent.putExtras(bundle);
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	/**
	 * 用户登录
	 * 
	 * @param mobile
	 * @param password
	 */
	private void doPost_login(final String mobile, final String password) {

		if (!isNetworkConnected()) {// 判断网络是否可用
			showToast("网络连接断开，请检查网络");
			return;
		}

		// Cleared before each request so onFinish cannot act on a reply from an earlier attempt.
		resp = null;
		params = new AbRequestParams();
		params.put("mobile", mobile);
		params.put("password", password);

		mAbHttpUtil.post("https://api.example/port.php/App/User/login", params, new AbStringHttpResponseListener() {
			@Override
			public void onSuccess(int statusCode, String content) {
				resp = JSON.parseObject(content, RespEntity.class);
				Log.i("LOGIN", content);
			}

			@Override
			public void onStart() {
				Widget.withDrawKeyboard(Loginavt.this);
				showProgressDialog("正在登录中，请稍候...");
			}

			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				Log.i("LOG", String.valueOf(error));
			}

			@Override
			public void onFinish() {
				if (resp != null) {
					// State 0 is success; any other state shows the server's msg text.
					if (resp.getState() == 0) {//用户登录正常
						String userinfo = resp.getUserinfo();
						user = JSON.parseObject(userinfo, UserEntity.class);
						user.setMobile(mobile);
						// Stored as the upper-cased MD5 of the upper-cased MD5 of the plain
						// password, not the password itself.
						String pswMD5 = Code.CodeMD5(Code.CodeMD5(password).toUpperCase()).toUpperCase();
						user.setPw(pswMD5);
						SP.saveUserInfo(Loginavt.this, user);
						// 保存设备数据
						carHudlist = JUtils.getcarHudList(resp.getHudlist());
						SP.saveHudInfo(Loginavt.this, resp.getHudlist());
						// Runs after both SP saves, so the next screen already sees the new user
						// and device list.
						nextController(inIntentCode);
					}else if(resp.getState() == 1){
						showToast(resp.getMsg());
					}else{
						showToast(resp.getMsg());
					}
					removeProgressDialog();
				} else {
					// A null resp covers both a failed request and a reply that was never parsed.
					showToast("网络超时，请重试");
					removeProgressDialog();
				}
			}
		});
	}

	/**
	 * 判断网络是否可用
	 * 
	 * @return boolean
	 */
	protected boolean isNetworkConnected() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cwjManager.getActiveNetworkInfo();
		// This tests only whether an active network exists, not whether it is connected yet.
		if (cwjManager.getActiveNetworkInfo() != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Code 0 opens the common-address screen and code 1 opens feedback; in both cases the login
	 * screen stays in the back stack. Any other code sets RESULT_OK and finishes.
	 */
	private void nextController(int code) {
		Intent intent = null;
		switch (code) {
		case INTENT_CODE_COMMON_ADDRESS:
			intent = new Intent(this, Commonaddavt.class);
			startActivity(intent);
			break;
		case INTENT_CODE_COMMON_FEED:
			intent = new Intent(this, Feedbackavt.class);
			startActivity(intent);
			break;
		default:
			setResult(RESULT_OK);
			finish();
			break;
		}
	}

	public static final int INTENT_CODE_COMMON_ADDRESS = 0x0000;
	public static final int INTENT_CODE_COMMON_FEED = 0x0001;
}
