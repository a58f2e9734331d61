/*
 * Keeps a process-wide list of registered activities so they can all be closed in one call. It
 * also starts activities with a slide-in-from-right transition.
 */
package com.dalrarix.jjxc.utils;

import android.app.Activity;
import android.content.Intent;

import com.dalrarix.jjxc.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 登记的界面：finish()一次关闭全部
 */
public class ActivityTools {

	private static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivities(Activity activity) {
		// Duplicates are skipped, so each activity appears in the list at most once.
		if (!activities.contains(activity)) {
			activities.add(activity);
		}
	}

	/**
	 * 带右侧滑入动画打开界面
	 */
	public static void startActivity(Activity activity, Intent intent) {
		activity.startActivity(intent);
		// This must come right after startActivity, because it applies to that transition.
		activity.overridePendingTransition(R.anim.avty_slide_in_from_right, R.anim.avty_slide_out_from_left);
	}

	/**
	 * 关闭所有登记的界面
	 */
	public static void finish() {
		// The loop runs over a copy and the registry is emptied first, so a registration made
		// while activities are finishing cannot break the iteration.
		List<Activity> list = new ArrayList<Activity>(activities);
		activities.clear();
		for (Activity activity : list) {
			if (!activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
