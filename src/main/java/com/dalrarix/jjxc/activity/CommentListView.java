/*
 * Shows the comments on one item and lets the user post a new one. initViews binds listEntities to
 * the adapter, then initdata reads "dis_id" from the intent and fetches the comments. Submitting
 * checks that the input is not blank and posts it. On success, a local entry timed "刚刚" with the
 * user's avatar, name and text is put at the top. The list then scrolls up and the input is
 * cleared. Both requests ignore failures.
 */
package com.dalrarix.jjxc.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.CommentAdapter;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.CommentListEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 评论列表
 *
 */
public class CommentListView extends Base1Activity implements View.OnClickListener{
	private TextView title;
	private String dis_id;
	private ListView commentWindow;
	private List<CommentListEntity> listEntities=new ArrayList<CommentListEntity>();
	private CommentAdapter adapter;
	private EditText commentEditText;
	//进入评论列表
	private void initdata(){
		dis_id = getIntent().getExtras().getString("dis_id");
		doPost_commentlist();
	}
	private void doPost_commentlist(){
		paramsMap = new HashMap<String, String>();
		paramsMap.put("dis_id", dis_id);
		// Asks for a fixed window from 0 to 1000; there is no paging, so comments beyond that
		// window are not loaded.
		paramsMap.put("beginnum", "0");
		paramsMap.put("endnum", "1000");
		HttpUtil.getInstance(CommentListView.this).Post(App.ZZD_REQUEST_COMMENTLIST, paramsMap, new HttpResponseListener() {
			
			@Override
			public void onSuccess(RespEntity respEntity) {
				listEntities.addAll(JSON.parseArray(respEntity.getResult(), CommentListEntity.class));
				adapter.notifyDataSetChanged();
				
			}
			
			@Override
			public void onLoading(int current) {
				
			}
			
			@Override
			public void onFailure(String result) {
				
				
			}
		});
	}
	//提交评论到服务器
	private void dopost_addcomment(){
		paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
		paramsMap.put("dis_id", dis_id);
		// The raw text is sent; onClick only checks that its trimmed form is not empty.
		paramsMap.put("comment_text", commentEditText.getText().toString());
		HttpUtil.getInstance(CommentListView.this).Post(App.ZZD_REQUEST_ADDCOMMENT, paramsMap, new HttpResponseListener() {
			
			@Override
			public void onSuccess(RespEntity respEntity) {
				CommentListEntity commentListEntity = new CommentListEntity();
				commentListEntity.setComment_ctime("刚刚");
				commentListEntity.setUser_head(SystemInfo.getUserInfo().getHead());
				commentListEntity.setUser_name(SystemInfo.getUserInfo().getUsername());
				// The text is read from the field again inside the callback, so it must happen
				// before setText("") below clears it.
				commentListEntity.setComment_text(commentEditText.getText().toString());
				// Index 0 puts the new comment first, above the loaded ones, which matches the
				// scroll to position 0.
				listEntities.add(0, commentListEntity);
				adapter.notifyDataSetChanged();
				commentWindow.setSelection(0);
				showToast("评论成功");
				commentEditText.setText("");
				commentEditText.clearFocus();
			}
			
			@Override
			public void onLoading(int current) {
				
			}
			
			@Override
			public void onFailure(String result) {
				
				
			}
		});
	}
	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.CommentWindow_bt:
			if(commentEditText.getText().toString().trim().length()==0){
				showToast("评论不能为空");
				return;
			}
			dopost_addcomment();
			break;
		default:
			break;
		}
	}
	@Override
	protected int getContentViewId() {
		return R.layout.activity_comment;
	}
	@Override
	protected String getTitleText() {
		return "评论";
	}
	@Override
	protected void initViews() {
		title = (TextView) findViewById(R.id.title);
		title.setText("评论");
		ImageView iv = (ImageView) findViewById(R.id.title_back);
		iv.setOnClickListener(this);
		commentEditText = (EditText) findViewById(R.id.comment_et);
		findViewById(R.id.CommentWindow_bt).setOnClickListener(this);
		commentWindow = (ListView) findViewById(R.id.CommentWindow);
		adapter = new CommentAdapter(this,listEntities,this);
		commentWindow.setAdapter(adapter);
		// Runs after the adapter exists, because the comment callback calls
		// adapter.notifyDataSetChanged.
		initdata();
	}
}
