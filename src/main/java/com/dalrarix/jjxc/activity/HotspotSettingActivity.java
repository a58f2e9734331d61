/*
 * Edits the WiFi hotspot name and password, with a button that toggles whether the password is
 * masked. Saving checks both fields after trimming, sends them as JSON through MessageManager on
 * the send port, then closes the screen.
 */
package com.dalrarix.jjxc.activity;

import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.MessageManager;
import jar.model.RequestEntity;

/**
 * WiFi 热点设置
 */
public class HotspotSettingActivity extends Base1Activity implements View.OnClickListener {
	private EditText passwordEditText;       //密码
	private EditText usernameEditText;        //用户名
	private boolean isHide = false;          //标示显示隐藏，true代表密码正在显示
	private ImageView hideImageView;         //显示隐藏按钮

	@Override
	protected int getContentViewId(){
		return R.layout.hotspot_setting;
	}

	@Override
	protected String getTitleText(){
		return "修改WIFI热点";
	}

	protected void initViews() {
		hideImageView = (ImageView) findViewById(R.id.hide_password);
		hideImageView.setOnClickListener(this);
		passwordEditText = (EditText) findViewById(R.id.password);
		usernameEditText = (EditText) findViewById(R.id.username);
		hideImageView.setBackgroundResource(R.drawable.hide_password_normal);
		findViewById(R.id.modifly_btn).setOnClickListener(this);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.hide_password:    //密码显示、隐藏转换
			// isHide starts false, so the first tap switches to plain text and sets the normal
			// icon; each tap flips both the flag and the mode.
			if (isHide) {    //正在显示，改为隐藏
				passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
				hideImageView.setBackgroundResource(R.drawable.hide_password_presssd);
			}else {
				passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
				hideImageView.setBackgroundResource(R.drawable.hide_password_normal);
			}
			isHide = !isHide;
			// 执行重绘
			passwordEditText.postInvalidate();
			// 光标移到末尾
			passwordEditText.setSelection(passwordEditText.getText().toString().length());
			break;
			
		case R.id.modifly_btn:   //保存
			String strUserName = usernameEditText.getText().toString().trim();
			String strPassWord = passwordEditText.getText().toString().trim();
			// Trimmed values are checked, so a name made only of spaces counts as empty and
			// nothing is sent.
			if (strUserName.length() == 0) {    //热点名称为空
				showToast("热点名称不能为空");
				return;
			}
			if (strPassWord.length() == 0) {    //密码长度为空
				showToast("密码不能为空");
				return;
			}else{
				JSONObject wifiJson = new JSONObject();
				wifiJson.put("wifi_name", strUserName);
				wifiJson.put("wifi_pwd", strPassWord);
				// flag is always sent as "0" from this screen.
				wifiJson.put("flag","0");
				// Tags the payload with the fixed code string "13071" and sends it to the port
				// from SystemInfo, parsed as an int.
				MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity(wifiJson.toJSONString(), "13071"));
				// The toast and finish follow the send at once; no reply from the device is
				// awaited.
				showToast("WIFI密码设置成功！");
				finish();
			}
			
			break;
		}
	}
}
