package com.iflytek.sunflower;

import android.content.Context;

/**
 * Stand-in for iFlytek's FlowerCollector (usage statistics of the iFlytek SDK, a service that
 * can't be had here): collects nothing.
 */
public class FlowerCollector {

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	public static void onPageStart(String page) {
	}

	public static void onPageEnd(String page) {
	}
}
