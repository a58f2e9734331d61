package com.ab.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.widget.Toast;

/**
 * Stand-in for andbase's AbActivity (andbase library, not served here): an Activity with the
 * toast and progress-dialog helpers its subclasses call.
 */
public class AbActivity extends Activity {

	private ProgressDialog mProgressDialog;

	public void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showToast(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog() {
		showProgressDialog("正在加载...");
	}

	/** 只保留一个加载框, 再次显示时只更新文字 */
	public void showProgressDialog(String message) {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setCanceledOnTouchOutside(false);
		}
		mProgressDialog.setMessage(message);
		if (!mProgressDialog.isShowing() && !isFinishing()) {
			mProgressDialog.show();
		}
	}

	public void removeProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
	}
}
