/*
 * Login screen that signs in automatically with saved credentials or lets the user sign in by
 * hand, register, or recover a password. When saved credentials are incomplete it plays looping
 * background music and an animation instead. Both paths reach doPost_login, whose success builds
 * an access token from the credentials, stores the user and token, then opens MainActivity.
 * Network availability is checked before every click and before every login request.
 */
package com.dalrarix.jjxc.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbRequestParams;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.TokenEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.AnimationView;
import com.dalrarix.jjxc.views.Widget;

import java.util.HashMap;

/**
 * 登录页面
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends Base1Activity implements View.OnClickListener {

	/** 公共跳转返回KEY */
	public static final int INTENT_CODE_COMMON_ADDRESS = 0;
	public static final int INTENT_CODE_COMMON_FEED = 1;

	private ImageView titleBack;
	private TextView login_title;
	private EditText login_phone;
	private EditText login_pwd;
	private TextView login_register, find_password;
	private Button login_btn;
	private ImageView login_pwd_btn_iv;
	private ImageView imageView_pic;
	/**
	 * Looping background music, only started when there is no automatic login, and stopped when
	 * leaving for registration, recovery, or on destroy.
	 */
	private MediaPlayer mp;

	private Bundle mBundle;
	private Intent mIntent;
	protected AbRequestParams params = null;

	/**
	 * Refreshed from the phone field on every click, so recovery receives whatever number is typed
	 * at that moment.
	 */
	private String pNum = "";
	protected UserEntity user;
	@SuppressLint("ShowToast")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered with ActivityTools, whose finish() is called after a successful login.
		ActivityTools.addActivities(this);
		initData();
	}

	/**
	 * Uses imageView_pic, so it relies on initViews having already run.
	 */
	private void initData() {
		user = SP.getUserInfo(this);
		if(user != null){
			// Automatic login needs both a saved mobile and a saved password; if SP returns no
			// user at all, neither the login nor the music starts.
			if (user.getMobile().length() != 0 && user.getPw().length() != 0) {
				doPost_login(user.getMobile(), user.getPw());
			} else {
				// The check keeps a second player from being created while one is playing.
				if (mp == null || !mp.isPlaying()) {
					mp = MediaPlayer.create(LoginActivity.this, R.raw.m);
					mp.setLooping(true);
					mp.start();
				}
				new AnimationView(LoginActivity.this,imageView_pic).init();
			}
		}
	}

	@Override
	protected void initViews() {
		login_pwd_btn_iv = (ImageView) findViewById(R.id.login_pwd_btn_iv);
		login_pwd_btn_iv.setOnClickListener(this);
		login_pwd_btn_iv.setBackgroundResource(R.drawable.pwd_open);
		titleBack = (ImageView) findViewById(R.id.title_back);
		titleBack.setOnClickListener(this);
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
		imageView_pic =(ImageView)findViewById(R.id.imageView_pic);
		((ImageView)findViewById(R.id.title_delet)).setVisibility(View.GONE);
		// A mobile number passed in the intent extras fills the phone field.
		if(getIntent().getExtras() != null){
			String mobile = getIntent().getExtras().getString("mobile");
			if(mobile != null) login_phone.setText(mobile);
		}
		// Outside release builds the fields are filled in so login can be tested quickly.
		if(!SystemInfo.isRelease){
			login_phone.setText("13000000000");
			login_pwd.setText("000000");
		}
	}

	/** 显示/隐藏密码 **/
	private boolean mbDisplayFlg;

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		// This check runs before the switch, so with no network even the back and password-toggle
		// buttons do nothing.
		if(!isNetworkConnected()){
			showToast("网络连接断开，请检查网络");
			return; 
		}
		pNum = login_phone.getText().toString().trim();
		switch (v.getId()) {
		case R.id.login_pwd_btn_iv:
			if (!mbDisplayFlg) {
				login_pwd_btn_iv.setBackgroundResource(R.drawable.pwd_close);
				login_pwd
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				login_pwd_btn_iv.setBackgroundResource(R.drawable.pwd_open);
				login_pwd
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			mbDisplayFlg = !mbDisplayFlg;
			login_pwd.postInvalidate();
			// 切换后将光标位置重置
			login_pwd.setSelection(login_pwd.getText().toString()
					.trim().length());
			break;
		case R.id.login_btn:
			String pPsw = login_pwd.getText().toString().trim();

			// The number must have exactly 11 characters and start with 13, 15, 17 or 18;
			// "12345678901" has the right length but fails the prefix check. The length check
			// guarantees that substring(0, 2) is safe.
			if (pNum.equals("") || pNum.length() != 11) {
				showToast(R.string.error_phone_num);
				return;
			}
			if (!(pNum.substring(0, 2).equals("13")
					|| pNum.substring(0, 2).equals("15")
					|| pNum.substring(0, 2).equals("17") || pNum.substring(0, 2).equals("18"))) {
				showToast(R.string.invalid_phone_num);
				return;
			}
			if (pPsw.equals("")) {
				showToast(R.string.error_input_pwd);
				return;
			}
			// Hides the keyboard before the request starts.
			Widget.withDrawKeyboard(this);
			doPost_login(pNum, pPsw);
			break;
		case R.id.login_register_tv:
			// The same screen handles registration (code 1) and password recovery (code 0, which
			// also gets the typed number).
			mIntent = new Intent(this, ContrastSecurityCodeActivity.class);
			mBundle = new Bundle();
			mBundle.putInt("code", 1);
			mIntent.putExtras(mBundle);
			ActivityTools.startActivity(this,mIntent);
			if (mp != null && mp.isPlaying()) {
				mp.stop();
			}
			break;
		case R.id.find_password_tv:
			mIntent = new Intent(this, ContrastSecurityCodeActivity.class);
			mBundle = new Bundle();
			mBundle.putInt("code", 0);
			mBundle.putString("pNum", pNum);
			mIntent.putExtras(mBundle);
			ActivityTools.startActivity(this,mIntent);
			if (mp != null && mp.isPlaying()) {
				mp.stop();
			}
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}
	}

	private void doPost_login(final String mobile, final String password) {
		// Automatic login reaches here without onClick, so the network is checked again.
		if(!isNetworkConnected()){
			showToast("网络连接断开，请检查网络");
			return;
		}
		paramsMap = new HashMap<String, String>();
		paramsMap.put("mobile", mobile);
		paramsMap.put("password", password);
		mHttpUtil.Post("https://api.example/index.php/Hud/Api/login", paramsMap,
				new HttpResponseListener() {
					@Override
					public void onSuccess(RespEntity entity) {
						UserEntity mUser = JSON.parseObject(entity.getResult(), UserEntity.class);
						TokenEntity tokenEntity = new TokenEntity();
						// The token is computed on the phone from mobile, password and the
						// returned user id, then kept in SystemInfo for later requests such as the
						// one in IssueActivity.
						tokenEntity.setToken(Code.accessToken(mobile, password, mUser.getUserid()));
						SystemInfo.setTokenEntity(tokenEntity);
						mUser.setMobile(mobile);
						mUser.setToken(tokenEntity.getToken());
						// Saving mobile and password with the user lets initData log in
						// automatically next time.
						mUser.setPw(password);
						SP.saveUserInfo(LoginActivity.this, mUser);
						nextController();
					}

					@Override
					public void onFailure(String result) {
						showToast(result);
					}

					@Override
					public void onLoading(int vurrent) {
						
					}
				});
	}
	  @Override
	  protected boolean isNetworkConnected() {  
		    ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);  
		    cwjManager.getActiveNetworkInfo();  
		    // Counts as connected whenever any active network exists; reachability of the server
		    // is not tested.
		    return (cwjManager.getActiveNetworkInfo() != null);  
		}  
	private void nextController() {
		startActivity(new Intent(LoginActivity.this,MainActivity.class));
		// MainActivity is started before ActivityTools.finish() is called.
		ActivityTools.finish();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(mp != null && mp.isPlaying()) mp.stop();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_loginavt;
	}

	@Override
	protected String getTitleText() {
		// Empty because initViews writes the title text straight into the title view.
		return "";
	}
}
