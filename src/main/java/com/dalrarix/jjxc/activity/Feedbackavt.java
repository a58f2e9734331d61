/*
 * Collects free-text feedback and posts it to the feedback endpoint with the signed-in user's
 * token and id and the type "feed". Input passes through a NameLengthFilter given 200 and a length
 * message. Server replies go to a Handler as Bundles under "result" and are shown as toasts, and a
 * successful post also closes the screen.
 */
package com.dalrarix.jjxc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.utils.NameLengthFilter;
import com.dalrarix.jjxc.utils.SystemInfo;

import java.util.HashMap;

public class Feedbackavt extends Base1Activity implements View.OnClickListener {
	private EditText input_feedback;
	private Button feedback_confirm;
	private String type = "feed";
	private Handler handler;
	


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
		feedback_confirm = (Button)findViewById(R.id.feedback_confirm_btn);
		feedback_confirm.setOnClickListener(this);

		InputFilter[] filters = { new NameLengthFilter(this, 200, R.string.length_reg) };
		input_feedback.setFilters(filters);
		// Both message codes only toast the result text; 1001 marks success and
		// MessageCode_ShowToast marks failure.
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1001:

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
	@Override
	public void onClick(View v) {
		String feedback = input_feedback.getText().toString();
		switch (v.getId()) {
		case R.id.feedback_confirm_btn:
			// Only zero-length text is refused, so feedback made only of spaces is still posted.
			if(feedback.length()==0){
				showToast("请评价我们的服务");
			}else{
				doPost_feedback("https://service.example/index.php/Hud/Api/feedback",feedback,type);
			}
			break;

		default:
			break;
		}
	}
	private void doPost_feedback(String url,String content,String type){
		// The network is checked before the request is built, so nothing is sent while offline.
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");
		} else {
			paramsMap = new HashMap<String, String>();
			paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
			paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
			paramsMap.put("feed_content", content);
			paramsMap.put("type", type);
			mHttpUtil.Post(url, paramsMap, new HttpResponseListener() {

				@Override
				public void onSuccess(RespEntity respEntity) {
					Bundle bundle = new Bundle();
					bundle.putString("result", respEntity.getMsg());
					Message message = new Message();
					message.setData(bundle);
					message.what = 1001;
					handler.sendMessage(message);
					// finish is called right after the success message is queued, so the screen
					// closes while that toast is still waiting on the handler.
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
					handler.sendMessage(message);
				}
			});
		}
	}
}
