/*
 * Lists locally stored videos with size, time, date and a thumbnail. The text comes straight from
 * each LocalVideoEntity. The thumbnail is read from the shared BitmapCache by the video URL. On a
 * miss, a default image is shown and a BitmapThumbnailTask is queued once per URL on the caller's
 * Consumer. The task reports to this adapter's Handler, whose refresh message calls
 * notifyDataSetChanged so the next bind finds the cached bitmap.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.LocalVideoEntity;
import com.dalrarix.jjxc.utils.BitmapCache;
import com.dalrarix.jjxc.utils.BitmapThumbnailTask;
import com.dalrarix.jjxc.utils.Consumer;
import com.dalrarix.jjxc.utils.ImageTools;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.views.MyImageView;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoAdapter extends BaseAdapter {

	private List<LocalVideoEntity> localvideolist;
	// 上下文
	private Context context;
	// 视图容器
	private LayoutInflater inflater;
	private LinearLayout localVideoCachess;
	private LocalVideoEntity localvideoentity;
	private Handler handler;
	private ArrayList<ImageView> imageViews;
	// 图片缓存
	private LruCache<String, Bitmap> bitMap = new LruCache<String, Bitmap>(2024 * 1024);
	// 同步锁对象
	private Object synchronizedObject = new Object();
	private Consumer consumer;
	private String TAG = "LocalVideoAdapter";
	// 已下载图片URL集合
	private ArrayList<String> downLoadURLs = new ArrayList<String>();

	public LocalVideoAdapter(FragmentActivity activity,
			List<LocalVideoEntity> mlist, ArrayList<ImageView> imageViews,
			Consumer consumer) {

		// The activity is kept only in its role as a Context for inflation.
		context = activity;
		localvideolist = mlist;
		this.imageViews = imageViews;
		this.consumer = consumer;
		// Bound to the Looper of the thread running the constructor, so the refresh message and
		// notifyDataSetChanged run on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// 本地缓存图片下载成功
				case MessageCode.MessageCode_RefreshControl:
					notifyDataSetChanged();
					break;
				}
			}
		};

	}

	@Override
	public int getCount() {
		return localvideolist == null ? 0 : localvideolist.size();
	}

	@Override
	public LocalVideoEntity getItem(int position) {
		return localvideolist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.localvideofragment, null);
			mholder = new Holder();
			mholder.splendidview = (MyImageView) convertView
					.findViewById(R.id.local_video_image);

			mholder.fSize = (TextView) convertView.findViewById(R.id.fSize);
			mholder.crtTime = (TextView) convertView.findViewById(R.id.crtTime);
			mholder.crtDate = (TextView) convertView.findViewById(R.id.crtDate);
			// Registration happens only at inflation, and the contains test skips a view the
			// caller's list already holds.
			if (!imageViews.contains(mholder.splendidview)) {
				imageViews.add(mholder.splendidview);
			}
			convertView.setTag(mholder);
		} else {
			mholder = (Holder) convertView.getTag();
		}
		// A field overwritten on every bind, so it refers only to the most recently bound item.
		localvideoentity = localvideolist.get(position);
		mholder.fSize.setText(localvideoentity.getfSize());
		mholder.crtTime.setText(localvideoentity.getCrtTime());
		mholder.crtDate.setText(localvideoentity.getCrtDate());

		ImageTools.changeImageName(localvideoentity.getUrl()
				.replaceAll(".mp4", ".jpg"));
		if (BitmapCache.get(localvideoentity.getUrl()) != null) {
			mholder.splendidview
					.setImageBitmap(BitmapCache.get(localvideoentity.getUrl()));
		} else {
			// 缩略图未缓存时显示默认图, 不留着复用行上一个视频的缩略图
			mholder.splendidview.setImageResource(R.drawable.video_thumb_default);
			// consumer is used without a null check, so the caller must pass a non-null Consumer.
			// The URL list keeps each thumbnail from being queued twice.
			if (!downLoadURLs.contains(localvideoentity.getUrl())) {
				downLoadURLs.add(localvideoentity.getUrl());
				consumer.add(new BitmapThumbnailTask(localvideoentity.getUrl(),
						handler, (float) 2));
			}

		}

		return convertView;
	}

	/**
	 * Caches the row's child views, found once at inflation and recovered from the view tag on
	 * reuse.
	 */
	class Holder {

		private MyImageView splendidview;
		private TextView fSize;
		private TextView crtTime;
		private TextView crtDate;
	}

}
