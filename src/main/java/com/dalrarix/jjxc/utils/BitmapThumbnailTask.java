/*
 * Task form of the video thumbnail lookup: it reads a stored image under the changed .jpg name,
 * else builds one with VideoTools, then caches it under the original url and sends a refresh
 * message.
 */
package com.dalrarix.jjxc.utils;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

public class BitmapThumbnailTask implements Task{
	private final String TAG = "BitmapTask";
	private String url;
	private Handler handler;
	private Float fMulriple;
	private boolean isRunning = true;
	public BitmapThumbnailTask(String url, Handler handler,Float fMulriple) {
		this.url = url;
		this.handler = handler;
		this.fMulriple=fMulriple;
	}

	@Override
	public void runTask() {
		Log.i(TAG, "正在获取缩略图"+url);
				String tempUrl=url.replaceAll(".mp4", ".jpg");
				// Unlike BitmapThread, this lookup goes through ImageTools.changeImageName, while
				// the cache key below stays the raw url.
				Bitmap bitmap = SDCardTools.getSDImage(ImageTools.changeImageName(tempUrl), fMulriple);
			   if(bitmap==null){
				   if (url.startsWith("http")) {
						bitmap = VideoTools.createNetVideoThumbnail(url);
					} else {
						bitmap = VideoTools.createVideoThumbnail(url);
					}
			   }
			   BitmapCache.put(url, bitmap);
					Message msg = new Message();
					msg.what = MessageCode.MessageCode_RefreshControl;
					handler.sendMessage(msg);
		 
	}




	
	@Override
	public void cacelTask() {
		this.isRunning=false;
		
	}



	@Override
	public boolean isRunning() {
		return isRunning;
	}

}
