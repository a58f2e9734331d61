/*
 * Two static helpers for activities: one hides the soft keyboard, one sets the screen transition
 * animation.
 */
package com.dalrarix.jjxc.views;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 界面小工具
 */
public class Widget {

	/**
	 * 收起软键盘
	 */
	public static void withDrawKeyboard(Activity activity) {
		View view = activity.getCurrentFocus();
		// With no focused view, the decor view still supplies the window token the input method
		// needs.
		if (view == null) {
			view = activity.getWindow().getDecorView();
		}
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 界面切换动画，在startActivity或finish之后调用
	 */
	public static void startActivityAnim(Activity activity, int enterAnim, int exitAnim) {
		// The override applies to the transition just started, hence the rule to call it right
		// after startActivity or finish.
		activity.overridePendingTransition(enterAnim, exitAnim);
	}
}
