/*
 * Base class for screens. onCreate creates the HTTP helper, runs the subclass hooks in a fixed
 * order and fills an optional title bar. The other methods give subclasses one progress dialog,
 * toasts and a network check. Every dialog helper reads and replaces the single progressDialog
 * field, so showing a dialog first closes any one already showing.
 */
package com.dalrarix.jjxc.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.http.HttpUtil;

import java.util.HashMap;

/**
 * 所有Activity的基类
 */
public abstract class Base1Activity extends Activity 
{
	private long exitTime = 0;
	// --------------- Views ----------------------------
	protected View back_iv;
	/**
	 * Set only when getTitleText() is non-null and the layout has R.id.title; otherwise it stays
	 * null, and so does back_iv.
	 */
	protected TextView title_tv;
	/** 取得布局id */
	protected abstract int getContentViewId();
	/** 在setContentView之前初始化数据 */
	protected void initDateBeforSetContentView(){}
	/** 初始化View */
	protected abstract void initViews();
	/** 取得标题文字 */
	protected abstract String getTitleText();
	//--------- dialog -----------------------------------
	protected ProgressDialog progressDialog;
	
	// -----------------Http相关-----------------------------
	protected HttpUtil mHttpUtil = null;
	/** 请求参数 */
	protected HashMap<String, String> paramsMap = null;
	/** 上传文件参数 */
	protected HashMap<String, Object> fileMap = null;
	
	// ------------------其他相关------------------------------
	protected GestureDetector mGestureDetector;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created before initDateBeforSetContentView, so that hook can already use mHttpUtil.
		mHttpUtil = HttpUtil.getInstance(this);
		//初始化任务
		initDateBeforSetContentView();
		//设置布局
		setContentView(getContentViewId());
		
		//针对有实头视图的设置标题
		if (getTitleText()!=null) {
			// getTitleText() is called once for the check and again for the text, so it should
			// return the same value both times. findViewById finds these views only because
			// setContentView has already run. A null title skips the whole title bar.
			title_tv = (TextView) findViewById(R.id.title);
			if (title_tv != null) title_tv.setText(getTitleText());
			back_iv = findViewById(R.id.title_back);
			if (back_iv != null) {
				back_iv.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// Tapping the back view just closes this activity; no result is set.
						finish();
					}
				});
			}
		}	
		//初始化view
		initViews();
	}
	/**
	 * 判断网络
	 * @return true 连接网络成功 false 连接网络失败
	 */
	protected boolean isNetworkConnected() {
		ConnectivityManager cwjManager = 
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		boolean netSataus = true;
		// Only a null active network counts as offline, so any network info the system reports
		// gives true.
		if (cwjManager.getActiveNetworkInfo() == null)
			netSataus = false;
		return netSataus;
	}
	// =============显示加载框方法=======================
	/**
	 * 显示默认的progressDialog
	 */
	protected ProgressDialog showProgressDialog() {
		// The null title falls through to the "提示" default in the two-argument overload.
		return showProgressDialog(null, "正在加载...");
	}
	/**
	 * 显示progressDialog
	 * 
	 * @param strTitle
	 * @param strMessage
	 */
	protected ProgressDialog showProgressDialog(String strTitle,
			String strMessage) {
		
		// Closes the showing dialog before the field is overwritten, so dialogs never stack.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		String strT = (strTitle == null) ? "提示" : strTitle;
		progressDialog = ProgressDialog.show(this, strT, strMessage);
		// Cancelable, so the back key closes the dialog through the listener below.
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return progressDialog;
	}
	
	/**
	 * 显示progressDialog
	 */
	protected ProgressDialog showProgressDialog(String strMessage) {
		return showProgressDialog(null, strMessage);
	}
	
	/**
	 * 更新progressDialog信息
	 */
	protected ProgressDialog updataProgressDialog(String strTitle,
			String strMessage) {
		// Nulls become empty strings, so a new dialog shown from here gets no "提示" default. For
		// example, updataProgressDialog(null, "a") with no dialog showing gives title "" and
		// message "a".
		String title = ""; // 标题
		String message = ""; // 文本

		if (strTitle != null) title = strTitle;
		if (strMessage != null) message = strMessage;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		} else {
			showProgressDialog(title, message);
		}
		return progressDialog;
	}
	
	/**
	 * 关闭progressDialog
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 关闭progressDialog
	 */
	protected void removeProgressDialog() {
		// Does the same check and dismiss as dismissProgressDialog.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	/**
	 * 显示字符串消息
	 * @param s
	 */
	protected void showToast(String s)
	{
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示资源文件消息
	 * @param resId
	 */
	protected void showToast(int resId)
	{
		// resId must name a string resource, or getString throws Resources.NotFoundException.
		Toast.makeText(this, getResources().getString(resId), Toast.LENGTH_SHORT).show();
	}
}
