/*
 * Builds intents that pick or crop an avatar image, and writes image bytes to a file. Both intent
 * builders share putCropExtras, which asks for a square 200 by 200 crop returned inline as a
 * bitmap.
 */
package com.dalrarix.jjxc.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 头像：相册选图、裁剪（裁剪结果以"data"位图返回）、保存图片文件
 */
public class CameraUtils {

	/** 裁剪输出的边长 */
	private static final int CROP_SIZE = 200;

	/**
	 * 从相册选图并裁剪
	 */
	public static Intent chooseImgActionCrop(Activity activity) {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		return putCropExtras(intent);
	}

	/**
	 * 裁剪uri处的图片（相机拍的照片）
	 */
	public static Intent startActionCrop(Activity activity, Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		// This grants the crop app read access to the content at uri.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		return putCropExtras(intent);
	}

	private static Intent putCropExtras(Intent intent) {
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", CROP_SIZE);
		intent.putExtra("outputY", CROP_SIZE);
		// return-data asks the crop app to put the result bitmap in the result intent's "data"
		// extra instead of writing it to a file.
		intent.putExtra("return-data", true);
		return intent;
	}

	/**
	 * 把data写入dirPath/fileName（目录不存在时创建）；失败返回null
	 */
	public static File getFile(byte[] data, String dirPath, String fileName) {
		File dir = new File(dirPath);
		// If the directory is missing and mkdirs fails, the method returns null before any write.
		if (!dir.exists() && !dir.mkdirs()) {
			return null;
		}
		File file = new File(dir, fileName);
		try {
			// An existing file with the same name is overwritten.
			FileOutputStream out = new FileOutputStream(file);
			out.write(data);
			out.close();
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
