/*
 * Clears an ImageView's drawable so its bitmap can be collected, and ignores null views.
 */
package com.dalrarix.jjxc.utils;

import android.widget.ImageView;

/**
 * 图片资源释放
 */
public class ImageUtils {

	/**
	 * 释放ImageView持有的图片，使其可被回收。不调用recycle：图片可能来自共享的资源缓存或BitmapCache，
	 * 回收后其他界面再绘制时会出错。
	 */
	public static void releaseImageViewResouce(ImageView imageView) {
		if (imageView != null) {
			imageView.setImageDrawable(null);
		}
	}
}
