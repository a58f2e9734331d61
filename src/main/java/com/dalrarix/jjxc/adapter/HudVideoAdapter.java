/*
 * Lists recorder videos as rows with a thumbnail, recording time and file size. Thumbnails are
 * read from the shared BitmapCache, keyed by the video URL. On a miss, the URL is queued once on
 * the Consumer as a BitmapThumbnailTask that posts to this adapter's own Handler. Its
 * MessageCode_RefreshControl case calls notifyDataSetChanged, so the rows rebind and pick up the
 * cached bitmap. Each row's thumbnail view is also registered in the caller's imageViews list.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.LruCache;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.CarcorderEntity;
import com.dalrarix.jjxc.utils.BitmapCache;
import com.dalrarix.jjxc.utils.BitmapThumbnailTask;
import com.dalrarix.jjxc.utils.Consumer;
import com.dalrarix.jjxc.utils.ImageTools;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.views.MyImageView;

import java.util.ArrayList;
import java.util.Date;

public class HudVideoAdapter extends BaseAdapter {

	private ArrayList<CarcorderEntity> carcorderEntities;
	// 图片缓存
	private LruCache<String, Bitmap> bitMap = new LruCache<String, Bitmap>(1024 * 1024);
	// 同步锁对象
	private Object synchronizedObject = new Object();
	private LayoutInflater inflater;
	private Context mContext;
	private String TAG = "HudVideoAdapter";
	private Handler handler;
	private ArrayList<ImageView> imageViews;
	private Consumer consumer;
	// 已下载图片URL集合
	private ArrayList<String> downLoadURLs = new ArrayList<String>();

	public HudVideoAdapter(Context mContext,
			ArrayList<CarcorderEntity> carcorderEntities,
			ArrayList<ImageView> imageViews, Consumer consumer) {

		this.mContext = mContext;
		this.carcorderEntities = carcorderEntities;
		this.imageViews = imageViews;
		this.consumer = consumer;
		inflater = LayoutInflater.from(mContext);
		// The Handler is created without a Looper argument, so it binds to the thread running the
		// constructor, which must have a Looper. notifyDataSetChanged then runs on that thread.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Message codes other than the refresh code are ignored.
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
		return carcorderEntities == null ? 0 : carcorderEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return carcorderEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 列表项
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder;
		if (view == null) {
			view = inflater.inflate(R.layout.circulation, null);
			viewHolder = new ViewHolder();

			// 视频缩略图
			viewHolder.videoImage = (MyImageView) view
					.findViewById(R.id.hud_video_image);
			ViewGroup.LayoutParams params = viewHolder.videoImage
					.getLayoutParams();
			// Sets the row height to a fixed 191 pixels. The same params object is then applied to
			// video_layout as well.
			params.height = 191;
			viewHolder.videoImage.setLayoutParams(params);
			((LinearLayout) view.findViewById(R.id.video_layout))
					.setLayoutParams(params);
			// 录制时间
			viewHolder.crtTime = (TextView) view
					.findViewById(R.id.video_playtime);
			// 视频大小
			viewHolder.videoSize = (TextView) view.findViewById(R.id.video_size);
			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}
		// Checked on every bind rather than only at inflation. The contains test keeps each view
		// listed once even though reused rows pass through here repeatedly.
		if (!imageViews.contains(viewHolder.videoImage)) {
			imageViews.add(viewHolder.videoImage);
		}

		ImageTools.changeImageName(carcorderEntities.get(position)
				.getHud_url()).replaceAll(".mp4", ".jpg");

		if (BitmapCache.get(carcorderEntities.get(position).getHud_url()) != null) {
			viewHolder.videoImage
					.setImageBitmap(BitmapCache.get(carcorderEntities.get(position)
							.getHud_url()));
		} else {
			// A null Consumer from the constructor is created lazily on the first cache miss, and
			// later misses reuse it.
			if (consumer == null) {
				consumer = new Consumer();
			}
			// downLoadURLs only grows, so a URL is queued once for the adapter's lifetime, whether
			// its thumbnail is still pending or already done.
			if (!downLoadURLs
					.contains(carcorderEntities.get(position).getHud_url())) {
				downLoadURLs.add(carcorderEntities.get(position).getHud_url());
				consumer.add(new BitmapThumbnailTask(carcorderEntities.get(
						position).getHud_url(), handler, (float) 4));
			}
		}
		// fTime must be a decimal string of milliseconds since the epoch, as java.util.Date
		// expects. parseLong throws on anything else, including null.
		viewHolder.crtTime.setText(StringUtil.ToStringData(new Date(Long
				.parseLong(carcorderEntities.get(position).getfTime()))));
		viewHolder.videoSize.setText(StringUtil.formatSize((carcorderEntities
				.get(position).getfSize())));
		return view;
	}

	/**
	 * 
	 * 列表视图缓存
	 * 
	 * 
	 */
	class ViewHolder {
		private MyImageView videoImage;
		private TextView crtTime;
		private TextView videoSize;

	}
}
