/*
 * Returns true only when Android reports an active network and marks it as available, and returns
 * false when there is no active network.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.net.ConnectivityManager;

/**
 * 
 * @类说明：获取网络连接状态
 */
public class NetworkTools {

	/**
	 * 
	 * @方法说明: 判断网络是否真正可用
	 * 
	 */
	public static boolean isNetAvailable(Context context) {
		ConnectivityManager cwjManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		return cwjManager.getActiveNetworkInfo() != null ? cwjManager.getActiveNetworkInfo().isAvailable() : false;
	}
}
