/*
 * Base class for tab screens. onCreate here only creates the HTTP helper; subclasses must call
 * their own initData and initView. The dialog helpers share the commonProgress field, and toasts
 * come in long and short lengths.
 */
package com.dalrarix.jjxc.base;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TabHost;
import android.widget.Toast;

import com.dalrarix.jjxc.http.HttpUtil;

import java.util.HashMap;

public abstract class BaseTabActivity extends TabActivity {

	protected ProgressDialog commonProgress = null;
		
	/**
	 * Left unset by this class; subclasses assign it, as they do tabContentView and mHandler.
	 */
	protected TabHost mTabHost;
	protected View tabContentView; 	  // tabHost 中 的 View
	protected Handler mHandler;
	// ------------------- Http相关 ---------------------------
	/** 工具类 */
	protected HttpUtil mHttpUtil = null;
	/** 请求参数 */
	protected HashMap<String, String> paramsMap = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mHttpUtil = HttpUtil.getInstance(this);
		
	}
	// ======================== 对话框 ==========================================================
	/**
	 * 显示对话框
	 */
	protected ProgressDialog showProgressDialog(String title, String text) 
	{
		// Closes any showing dialog before replacing it. The title passes through unchanged, with
		// no default.
		if (commonProgress != null && commonProgress.isShowing()) {
			commonProgress.dismiss();
		}
		
		commonProgress = ProgressDialog.show(this, title, text);
		// Not cancelable, so the back key does not close it.
		commonProgress.setCancelable(false);
		commonProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				dialog.dismiss();
			}
		});
		return commonProgress;	
	}
	
	/**
	 * 关闭对话框
	 * */
	protected void dismissProgressDialog() {
		if (commonProgress != null && commonProgress.isShowing()) {
			commonProgress.dismiss();
		}
	}
	
	/**
	 * 更新对话框信息
	 * 
	 * @return
	 */
	protected ProgressDialog updataProgressDialog(
			ProgressDialog progressDialog, String strTitle, String strMessage) {
		String title = ""; // 标题
		String message = ""; // 文本

		if (strTitle != null)
			title = strTitle;
		if (strMessage != null)
			message = strMessage;
		// Works on the dialog passed in, not on commonProgress. If that dialog isn't showing, a
		// new one is stored in commonProgress, but the method still returns the argument: passing
		// null returns null.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.setTitle(title);
			progressDialog.setMessage(message);
		} else {
			showProgressDialog(title, message);
		}
		return progressDialog;
	}
	
	//提示框
	protected void showToastL(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	protected void showToastS(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Not called by onCreate here.
	 */
	public abstract void initData();
	public abstract void initView();
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Passes every key straight to TabActivity.
		return super.onKeyDown(keyCode, event);
	}
}
