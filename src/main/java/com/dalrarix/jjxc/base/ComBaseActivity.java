/*
 * Gives subclasses one shared progress dialog and short toasts. Subclasses set their own layout
 * and call initViews themselves.
 */
package com.dalrarix.jjxc.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * 地图、蓝牙界面的基类：子类自己设置布局并调用initViews
 */
public abstract class ComBaseActivity extends Activity {
	protected ProgressDialog progressDialog;

	/** 初始化View */
	protected void initViews() {
	}

	/**
	 * 显示progressDialog
	 */
	protected ProgressDialog showProgressDialog(String strTitle, String strMessage) {
		// Any dialog already showing is closed first, so at most one stays on screen and its
		// reference is not lost.
		dismissProgressDialog();
		progressDialog = ProgressDialog.show(this, strTitle, strMessage);
		// Lets the back key close the dialog.
		progressDialog.setCancelable(true);
		return progressDialog;
	}

	/**
	 * 关闭progressDialog（可在非UI线程调用）
	 */
	protected void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	protected void showToast(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}

	protected void showToastS(String s) {
		Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
	}
}
