/*
 * Sends the user's feedback text to the server and reports the outcome. A NameLengthFilter caps
 * the text box at 200 characters. Pressing confirm with empty text only shows a toast; otherwise a
 * POST carries the access token, the user id, the text and the fixed type "feed". The success
 * handler parses the body into resp, and onFinish decides from resp what to show, closing the
 * screen only when the state is 0.
 */
package com.dalrarix.jjxc.m.avt;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.NameLengthFilter;
import com.dalrarix.jjxc.utils.SystemInfo;

/**
 * 意见反馈
 */
public class Feedbackavt extends BaseActivity implements View.OnClickListener {
	private EditText input_feedback;// 意见
	private Button feedback_confirm;// 确定
	private String type = "feed";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_feedbackavt;
	}

	@Override
	protected String getTitleText() {
		return "意见反馈";
	}

	@Override
	protected void initViews() {
		input_feedback = (EditText) findViewById(R.id.input_feedback_et);

		feedback_confirm = (Button) findViewById(R.id.feedback_confirm_btn);
		feedback_confirm.setOnClickListener(this);
		/**
		 * 限制EditText 输入长度
		 */
		InputFilter f[] = new InputFilter[1];
		f[0] = new NameLengthFilter(Feedbackavt.this, 200, R.string.length_reg);
		input_feedback.setFilters(f);

	}

	@Override
	public void onClick(View v) {
		String feedback = input_feedback.getText().toString();
		switch (v.getId()) {
		case R.id.feedback_confirm_btn:
			// Only a zero-length string is rejected, so text made only of spaces is still sent.
			if (feedback.length() == 0) {
				showToast("请评价我们的服务");
			} else {
				doPost_feedback("https://api.example/port.php/App/User/edituser",
						feedback, type);

			}
			break;
		}
	}

	private void doPost_feedback(String url, String content, String type) {
		// With no network, no request is made and resp keeps its previous value.
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");

		} else {
			// Clearing resp first lets onFinish tell a request that produced no parsed reply (resp
			// still null) from a server answer, because onFailure sets nothing.
			this.resp = null;
			params = new AbRequestParams();
			params.put("access_token", Code.accessToken());
			params.put("userid", SystemInfo.getUserInfo().getUserid());
			params.put("feed_content", content);
			params.put("type", type);
			AbStringHttpResponseListener responseListener = new AbStringHttpResponseListener() {
				@Override
				public void onSuccess(int statusCode, String content) {
					resp = JSON.parseObject(content, RespEntity.class);
				}

				@Override
				public void onFailure(int statusCode, String content,
						Throwable error) {

				}

				@Override
				public void onStart() {
					showProgressDialog();
				}

				@Override
				public void onFinish() {
					if (resp != null) {
						// State 0 means accepted: the field is cleared and the screen closes. Any
						// other state shows the server's msg and leaves the text in place.
						if (resp.getState() == 0) {
							showToast("感谢您的评论");
							input_feedback.setText("");
							finish();
						} else if (resp.getState() == 1) {
							showToast(resp.getMsg());
						} else {
							showToast(resp.getMsg());
						}
						removeProgressDialog();
					} else {
						// A null resp here means onSuccess never set it, and the user sees this as
						// a timeout.
						showToast("网络超时，请重试");
						removeProgressDialog();
					}
				}
			};
			mAbHttpUtil.post(url, params, responseListener);
		}
	}
}
