/*
 * Form for publishing a help request: the user types a title and body, and the post is sent with
 * the logged-in user's id and token and the last saved location. On success the screen closes; on
 * failure the error is shown and the form stays open.
 */
package com.dalrarix.jjxc.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;

import java.util.HashMap;

/**
 * 求助发布页面
 */
public class IssueActivity extends Base1Activity implements View.OnClickListener {

	private TextView address;
	private EditText title;
	private EditText body;
	private String TAG = "IssueActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.appeal_button:
			if (!StringUtil.isStringNull(title.getText().toString().trim())) {
				showToast("标题为空");
				return;
			}
			if (!StringUtil.isStringNull(body.getText().toString().trim())) {
				showToast("内容为空");
				return;
			}
			// Reached only after both field checks have passed.
			addDiscover();
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_issue;
	}

	@Override
	protected String getTitleText() {
		return "发布消息";
	}

	@Override
	protected void initViews() {
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(this);

		address = (TextView) findViewById(R.id.appeal_address);
		// The location comes from the saved "loction" key, showing "未知" if none is stored; the
		// same value is posted as dis_address.
		address.setText(SharedPreTools.getString(this, "loction", "未知"));

		title = (EditText) findViewById(R.id.appeal_title);
		// Puts the caret after any text already in the title.
		title.setSelection(title.getText().toString().length());

		body = (EditText) findViewById(R.id.appeal_body);

		findViewById(R.id.appeal_button).setOnClickListener(this);
	}

	private void addDiscover() {
		paramsMap = new HashMap<String, String>();
		// User id and token are read from SystemInfo, which LoginActivity fills on a successful
		// login.
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getTokenEntity().getToken());
		paramsMap.put("dis_type", "2");
		paramsMap.put("dis_title", title.getText().toString().trim());
		paramsMap.put("dis_content", body.getText().toString().trim());
		// Coordinates are empty strings if none were ever saved.
		paramsMap.put("dis_lng", SharedPreTools.getString(this, "lng", ""));
		paramsMap.put("dis_lat", SharedPreTools.getString(this, "lat", ""));
		paramsMap.put("dis_address", SharedPreTools.getString(this, "loction", "未知"));
		paramsMap.put("address_flag", "0");
		HttpUtil.getInstance(this).Post("https://api.example/index.php/Hud/Api/adddiscover", paramsMap, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity respEntity) {
				// On success the user is told and the screen closes; on failure only a toast
				// appears, so the text is kept for another try.
				Log.i(TAG, "后台提交成功");
				dismissProgressDialog();
				showToast("求助发布成功");
				finish();
			}

			@Override
			public void onLoading(int vurrent) {

			}

			@Override
			public void onFailure(String result) {
				showToast(result);
			}
		});
	}
}
