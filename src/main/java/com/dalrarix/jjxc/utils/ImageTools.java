/*
 * Turns image URLs into cache file names and loads bitmaps from files or over HTTP, downscaled at
 * decode time. Both loaders share sampleOptions. getUrlImage reads the whole response into memory,
 * decodes it, and can hand the bitmap to SDCardTools for caching.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 图片工具：缓存文件名、按倍数压缩读取、网络图片下载
 */
public class ImageTools {

	private static final String TAG = "ImageTools";

	/**
	 * 网址或路径转为缓存文件名：去掉协议头，路径分隔符等换成"_"。对结果再次转换结果不变。
	 */
	public static String changeImageName(String url) {
		if (url == null) {
			return null;
		}
		int index = url.indexOf("://");
		String name = index >= 0 ? url.substring(index + 3) : url;
		return name.replaceAll("[^A-Za-z0-9._-]", "_");
	}

	/**
	 * 读取图片文件，长宽约缩小为1/sampleMultiple
	 */
	public static Bitmap compressImageFromFile(String path, float sampleMultiple) {
		return BitmapFactory.decodeFile(path, sampleOptions(sampleMultiple));
	}

	/**
	 * 下载网络图片，长宽约缩小为1/sampleMultiple；saveToSd时存入SD卡图片缓存。失败返回null
	 */
	public static Bitmap getUrlImage(Context context, String url, boolean saveToSd, float sampleMultiple) {
		Bitmap bitmap = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// Connect and read each get their own 10-second limit.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			// A non-200 response leaves bitmap null, so null is returned and nothing is cached.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				InputStream in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buffer = new byte[4096];
				int len;
				while ((len = in.read(buffer)) != -1) {
					out.write(buffer, 0, len);
				}
				in.close();
				byte[] data = out.toByteArray();
				// decodeByteArray returns null when the data is not a decodable image.
				bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, sampleOptions(sampleMultiple));
			}
			conn.disconnect();
		} catch (Exception e) {
			Log.e(TAG, url + " " + e);
		}
		if (bitmap != null && saveToSd) {
			SDCardTools.SaveUrlImage(url, bitmap);
		}
		return bitmap;
	}

	private static BitmapFactory.Options sampleOptions(float sampleMultiple) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The factor is rounded and floored at 1: 2.4 gives 2, which is half width and height, and
		// 0.3 gives 1, which is full size. BitmapFactory rounds other values down to a power of
		// two.
		options.inSampleSize = Math.max(1, Math.round(sampleMultiple));
		return options;
	}
}
