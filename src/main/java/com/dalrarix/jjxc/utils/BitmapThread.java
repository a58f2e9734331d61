/*
 * Gets a video thumbnail on its own thread: first a stored .jpg image, else one built by
 * VideoTools. It then caches the image and signals the handler to refresh.
 */
package com.dalrarix.jjxc.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.LruCache;

public class BitmapThread extends Thread {
	
	private final String TAG = "BitmapThread";
	private String url;
	private Handler handler;
	private LruCache<String, Bitmap> bitMap;
	private Object synchronizedObject = new Object();
	
	private Float fMulriple;
	
	public BitmapThread(String url, Handler handler, LruCache<String, Bitmap> bitMap,Float fMulriple) {
		this.url = url;
		this.handler = handler;
		this.bitMap = bitMap;
		this.fMulriple=fMulriple;
	}
	@Override
	public void run() {
		super.run();
		synchronized (synchronizedObject) {
			
			Log.i(TAG, "正在获取缩略图"+url);
			Bitmap bitmap=null;
			// Example: "/sd/clip.mp4" becomes "/sd/clip.jpg"; replaceAll reads its first argument
			// as a regex.
			String tempUrl=url.replaceAll(".mp4", ".jpg");
			bitmap = SDCardTools.getSDImage(tempUrl,fMulriple);
			if(bitmap==null){
				if (url.startsWith("http")) {
					bitmap = VideoTools.createNetVideoThumbnail(url);
				} else {
					bitmap = VideoTools.createVideoThumbnail(url);
				}
			}
			// The key is ImageTools.changeImageName of the .jpg path, not url, so readers must
			// derive the same key.
			BitmapCache.put(ImageTools.changeImageName(tempUrl), bitmap);
			Message msg = new Message();
			msg.what = MessageCode.MessageCode_RefreshControl;
			handler.sendMessage(msg);
		}
		super.run();
	}
}
