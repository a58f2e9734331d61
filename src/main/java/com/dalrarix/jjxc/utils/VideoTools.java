/*
 * Makes still-image thumbnails from local or network videos, converts bitmaps to PNG bytes, writes
 * bytes to files and opens VideoPlayActivity. Both thumbnail methods end the same way. They save
 * the frame under a .jpg name derived from the video path, recycle the frame, then decode a
 * compressed copy from the "Image" cache folder and return that copy instead of the frame.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore.Images;
import android.util.Log;

import com.dalrarix.jjxc.activity.VideoPlayActivity;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

public class VideoTools {
	private static String TAG = "VideoTools";
	/**
	 * Target size for extractThumbnail, which scales and center-crops the frame to 1280 by 720.
	 */
	private static int Thumbnail_With = 1280;
	private static int Thumbnail_Hight = 720;

	/***
	 * 视频的裁剪
	 * 
	 * @param path
	 * @return
	 */
	public static Bitmap createVideoThumbnail(String path) {
		Bitmap bitmap = null;
		File file = new File(path);
		if (file.exists()) {
			// MICRO_KIND asks the platform for its smallest thumbnail. OPTIONS_RECYCLE_INPUT then
			// frees that first bitmap, so only the resized one is usable.
			bitmap = android.media.ThumbnailUtils.createVideoThumbnail(
					file.getAbsolutePath(),
					android.provider.MediaStore.Images.Thumbnails.MICRO_KIND);
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, Thumbnail_With,
					Thumbnail_Hight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
			if (bitmap != null && !bitmap.isRecycled()) {
				String mUrl = path.replaceAll(".mp4", ".jpg");
				SDCardTools.SaveUrlImage(mUrl, bitmap);
				bitmap.recycle();
				String imageUrl = SDCardTools.isCacheFileIsExit("Image")
						+ "/" + ImageTools.changeImageName(mUrl);
				bitmap = ImageTools.compressImageFromFile(imageUrl, 2);
			}
		} else {
			Log.e(TAG, "bitmap is null!");
		}
		// The result is null when the file does not exist or no frame was produced.
		return bitmap;
	}

	/**
	 * 下载网络视频后的视频裁剪
	 * @param mPath
	 * @return
	 */
	public static Bitmap createNetVideoThumbnail(String mPath) {
		Bitmap mBitmap = null;
		// 检索实例
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		// Any failure to open or read the source leaves mBitmap null, and the check below turns
		// that into a null result.
		try {
			// 根据文件路径获得缩略图
			if (Build.VERSION.SDK_INT >= 12) {
				// From API 12 the overload that takes a header map, empty here, is used; it
				// accepts network URLs as well as local paths.
				retriever.setDataSource(mPath, new HashMap<String, String>());
			} else {
				retriever.setDataSource(mPath);
			}
			mBitmap = retriever.getFrameAtTime();
		} catch (IllegalArgumentException ex) {
			// 读取失败时不生成缩略图
		} catch (RuntimeException ex) {
			// 读取失败时不生成缩略图
		} finally {
			// 释放资源
			try {
				// Release runs on every path, and its own exception (an IOException since API 29) is
				// ignored so it cannot replace the result.
				retriever.release();
			} catch (Exception ex) {
			}
		}
		// 创建缩略图
		int kind = Images.Thumbnails.MINI_KIND;
		if (kind == Images.Thumbnails.MICRO_KIND && mBitmap != null) {
			mBitmap = ThumbnailUtils.extractThumbnail(mBitmap, Thumbnail_With,
					Thumbnail_Hight, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
		if (mBitmap != null && !mBitmap.isRecycled()) {
			String mUrl = mPath.replaceAll(".mp4", ".jpg");
			SDCardTools.SaveUrlImage(mUrl, mBitmap);
			mBitmap.recycle();
			String imageUrl = SDCardTools.isCacheFileIsExit("Image")
					+ "/" + ImageTools.changeImageName(mUrl);
			mBitmap = ImageTools.compressImageFromFile(imageUrl, 4);
		} else {
			mBitmap = null;
		}
		return mBitmap;
	}

	/**
	 * The quality of 100 has no effect on PNG. The input is recycled, so the caller must not reuse
	 * bmp.
	 */
	public static byte[] Bitmap2Byte(Bitmap bmp) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		bmp.recycle();
		byte[] data = baos.toByteArray();

		try {
			baos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * 播放视频
	 * @param strUrl
	 */
	public static void palyVideo(Context context, String strUrl) {
		// The activity starts only when StringUtil.isStringNull returns true, and the URL goes in
		// the extras under "url".
		if (StringUtil.isStringNull(strUrl)) {
			Intent intent = new Intent();
			intent.setClass(context, VideoPlayActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("url", strUrl);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
	

	/**
	 * 将byte[]生成file
	 * @param b
	 * @param outputFile
	 * @return
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
		}
		return file;
	}
}
