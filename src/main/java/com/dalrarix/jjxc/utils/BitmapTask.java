/*
 * Loads the bitmap for one URL from SDCardTools, or else from ImageTools, caches it in
 * BitmapCache, and sends a refresh message to the handler.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

public class BitmapTask implements Task{
	private final String TAG = "BitmapTask";
	private String url;
	private Handler handler;
	private Float fMulriple;
	private Context mContext;
	private boolean isRunning = true;
	public BitmapTask(Context context ,String url, Handler handler,Float fMulriple) {
		this.url = url;
		this.handler = handler;
		this.fMulriple=fMulriple;
		mContext = context;
	}

	@Override
	public void runTask() {
		// 先从SD卡读取，没有时再从网络获取
		Bitmap bitmap = SDCardTools.getSDImage(url,1.8f);
		if (bitmap == null)
		bitmap=ImageTools.getUrlImage(mContext, url,true,fMulriple);
		
		// A null result removes any earlier entry for this URL from the cache.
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
