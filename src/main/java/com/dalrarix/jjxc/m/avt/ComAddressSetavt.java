/*
 * Screen where the user gives a saved place a name. The place's area id, address and coordinates
 * come in through the launching intent's extras, and the text field starts out holding the area
 * id. The button posts the entered name with those values to the server.
 * initDateBeforSetContentView has to fill the fields before initViews reads areaid, and on a
 * state-0 reply the activity opens the saved-places list and closes.
 */
package com.dalrarix.jjxc.m.avt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.SystemInfo;

/**
 * 填写备注名称界面
 *
 */
public class ComAddressSetavt extends BaseActivity implements View.OnClickListener {

	private EditText com_address_set_et;
	private ImageView com_address_set_iv;
	private Button com_address_set_btn;
	private String areaid;
	private String address;
	private String longitude;
	private String latitude;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	protected int getContentViewId() {
		return R.layout.activity_com_address_set;
	}

	@Override
	protected String getTitleText() {
		return "填写备注名称";
	}

	@Override
	protected void initViews() {
		com_address_set_et = (EditText) findViewById(R.id.com_address_set_et);
		com_address_set_iv = (ImageView) findViewById(R.id.com_address_set_iv);
		com_address_set_btn = (Button) findViewById(R.id.com_address_set_btn);
		com_address_set_iv.setOnClickListener(this);
		com_address_set_btn.setOnClickListener(this);
		com_address_set_et.setText(areaid);
	}

	@Override
	public void onClick(View v) {
		String com_placename = com_address_set_et.getText().toString();
		switch (v.getId()) {
		case R.id.com_address_set_iv:
			com_address_set_et.setText("");
			break;
		case R.id.com_address_set_btn:
			// Only the empty string is rejected; a name made of spaces is sent as it is.
			if("".equals(com_placename)){
				showToast("请输入常用地点名称");
				return;
			}
			doPost_changeName(com_placename,areaid,address,longitude,latitude);
			
			break;

		default:
			break;
		}
		
	}

	@Override
	protected void initDateBeforSetContentView() {
		// getExtras() must be non-null here, so the activity has to be started with an intent
		// carrying these four strings.
		Bundle bundle = getIntent().getExtras();
		areaid = bundle.getString("areaid");
		address = bundle.getString("address");
		longitude = bundle.getString("longitude");
		latitude = bundle.getString("latitude");
	}
	
	private void doPost_changeName(String nick_address,String areaid,String address,String longitude,String latitude){
		if (!isNetworkConnected()) {

			showToast("网络连接断开，请检查网络");

		} else {
			// resp is cleared first so that onFinish can tell whether this request produced a
			// parsed reply; it stays null when onSuccess never runs.
			resp = null;
			params = new AbRequestParams();
			params.put("access_token", Code.accessToken());
			params.put("userid", SystemInfo.getUserInfo().getUserid());
			params.put("nick_address", nick_address);
			params.put("areaid", areaid);
			params.put("address", address);
			params.put("longitude", longitude);
			params.put("latitude", latitude);
			params.put("maptype", "2");
			params.put("flag", "1");

			mAbHttpUtil.post("http://api.example/index.php/Hud/Api/Site/editsite", params,
					new AbStringHttpResponseListener() {

						@Override
						public void onSuccess(int statusCode, String content) {
							resp = JSON
									.parseObject(content, RespEntity.class);

						}

						@Override
						public void onFailure(int statusCode, String content,
								Throwable error) {

						}

						@Override
						public void onStart() {
							super.onStart();
							showProgressDialog("");
						}

						@Override
						public void onFinish() {
							// Any parsed reply closes the progress dialog; state 0 also opens
							// Commonaddavt and finishes this screen, while other states only show
							// the server message.
							if (resp != null) {
								if (resp.getState() == 0) {// 成功
									showToast("备注名称保存成功");
									startActivity(new Intent(ComAddressSetavt.this,Commonaddavt.class));
									finish();
								} else if (resp.getState() == 1) {
									showToast(resp.getMsg());
								} else {
									showToast(resp.getMsg());
								}
								removeProgressDialog();
							} else {
								// Reached when no reply was parsed, including after onFailure.
								showToast("网络超时，请重试");
								removeProgressDialog();
							}

						}
					});
		}
		
	}

}
