/*
 * The second step of registering or resetting a password. It receives the phone number, check
 * number and code from the previous screen, and asks for the new password twice. Code 0 sets the
 * reset title and the forgot-password endpoint. Code 1 sets the registration title; any other code
 * keeps the default title, and every code except 0 uses the register endpoint. On success it posts
 * a toast through mHandler, saves SystemInfo's user through SP, opens LoginActivity and finishes.
 * The activity is registered with ActivityTools when it is created.
 */
package com.dalrarix.jjxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.AnimationView;

import java.util.HashMap;

public class ContrastPasswordActivity extends Base1Activity implements View.OnClickListener
{
	private Handler mHandler;
	private EditText registertwo_pwd1;
	private EditText registertwo_pwd2;
	private ImageView imageView_pic;
	private TextView titleTextView;
	private Button registertwo_btn;
	private String phone, checknum;
	/** 初始化和重设 */
	private int inCode = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		Bundle bundle = getIntent().getExtras();
		phone = bundle.getString("phone");
		checknum = bundle.getString("checknum");
		inCode = bundle.getInt("code");
		initTitle(inCode);
		ActivityTools.addActivities(ContrastPasswordActivity.this);

		// A Handler built with no arguments on the UI thread runs handleMessage on the main
		// looper, so the toast is shown there.
		mHandler = new Handler()
		{

			@Override
			public void handleMessage(Message msg)
			{
				switch (msg.what)
				{
					case MessageCode.MessageCode_ShowToast:
						/** 注册 的返回 code */
						String s = msg.getData().getString("result");
						showToast(s);
						break;
					default:
						break;
				}
			};
		};
	}

	@Override
	protected int getContentViewId()
	{
		return R.layout.activity_register2;
	}

	@Override
	protected String getTitleText()
	{
		return null;
	}

	@Override
	protected void initViews()
	{
		registertwo_pwd1 = (EditText) findViewById(R.id.registertwo_pwd1_et);
		registertwo_pwd2 = (EditText) findViewById(R.id.registertwo_pwd2_et);
		registertwo_btn = (Button) findViewById(R.id.registertwo_btn);
		registertwo_btn.setOnClickListener(this);
		imageView_pic = (ImageView) findViewById(R.id.imageView_pic);
		titleTextView = (TextView) findViewById(R.id.title);
		initTitle(inCode);
		AnimationView animationView = new AnimationView(ContrastPasswordActivity.this, imageView_pic);
		animationView.init();
	}

	private void initTitle(int code)
	{
		/** 初始化和重设	00/01，默认 100 */
		switch (code)
		{
			case 0:
				titleTextView.setText("重设密码");
				break;
			case 1:
				titleTextView.setText("新用户注册");
				break;
			default:
				break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.registertwo_btn:
			{
				String pswStr = registertwo_pwd1.getText().toString().trim();
				String pswRewStr = registertwo_pwd2.getText().toString().trim();
				// Six characters is the minimum: "12345" is rejected, and "123456" goes on to the
				// match check.
				if(pswStr.length() < 6)
				{
					showToast(R.string.error_pwd_length);
				}
				else if(!pswStr.equals(pswRewStr))
				{
					showToast(R.string.error_pwd_not_same);
					// Only the confirmation field is cleared after a mismatch, and the first
					// password is kept.
					registertwo_pwd2.setText("");
				}
				else
				{
					doPost_register(phone, pswStr, checknum);
				}
			}
			default:
				break;
		}
	}

	/**
	 * 注册
	 */
	private void doPost_register(String phone, String pwd, String checknum)
	{
		// No request is made while offline; only the network toast is shown.
		if(!isNetworkConnected())
		{
			showToast(R.string.network);
		}
		else
		{
			paramsMap = new HashMap<String, String>();
			paramsMap.put("mobile", phone);
			paramsMap.put("password", pwd);
			paramsMap.put("checknum", checknum);
			String url;
			// Only code 0 posts to forgetpwd; codes 1, 100 or any other value post to register.
			if(inCode == 0)
			{
				url = "https://app.example/index.php/Hud/Api/forgetpwd";
			}
			else
			{
				url = "https://app.example/index.php/Hud/Api/register";
			}
			mHttpUtil.Post(url, paramsMap, new HttpResponseListener()
			{

				@Override
				public void onLoading(int current)
				{
				}

				@Override
				public void onFailure(String result)
				{
					showToast(result);
				}

				@Override
				public void onSuccess(RespEntity respEntity)
				{

					/** 不做json解析 */
					Bundle bundle = new Bundle();
					bundle.putString("result", getResources().getString(R.string.register_ok));
					Message message = new Message();
					message.setData(bundle);
					message.what = MessageCode.MessageCode_ShowToast;
					mHandler.sendMessage(message);
					// Saves whatever user SystemInfo currently holds; nothing from this reply is
					// put into it.
					UserEntity userEntity = SystemInfo.getUserInfo();
					SP.saveUserInfo(ContrastPasswordActivity.this, userEntity);
					Intent intent = new Intent(ContrastPasswordActivity.this, LoginActivity.class);
					ActivityTools.startActivity(ContrastPasswordActivity.this, intent);
					// Finishing after starting LoginActivity means Back from login does not come
					// back to this form.
					finish();
				}
			});

		}

	}
}
