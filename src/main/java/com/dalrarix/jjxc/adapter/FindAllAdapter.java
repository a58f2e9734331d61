/*
 * Binds discovery posts to list rows showing the title, like count, comment count, author, time
 * and a cover image, with taps that open the comment list or play the post's video. Cover images
 * are read from the shared BitmapCache. On a miss, the URL is queued once on the caller's Consumer
 * as a BitmapTask that reports to the caller's handler. Likes live in likedIds for the adapter's
 * lifetime. Checking the box bumps the entity's support count in place and posts a like to the
 * server, and unchecking only lowers the local count. Either change redraws the list through
 * notifyDataSetChanged.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.CommentListView;
import com.dalrarix.jjxc.activity.viewdata.FindAllData;
import com.dalrarix.jjxc.enty.FindAllEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.BitmapCache;
import com.dalrarix.jjxc.utils.BitmapTask;
import com.dalrarix.jjxc.utils.Consumer;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.utils.VideoTools;
import com.dalrarix.jjxc.views.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

public class FindAllAdapter extends BaseAdapter {

	private List<FindAllEntity> findAllEntlist;
	// 上下文
	private Context mcontext;
	// 视图容器
	private LayoutInflater inflater;

	private String TAG = "FindAllAdapter";
	private HashMap<String, Bitmap> bitMap = new HashMap<String, Bitmap>();
	private HashMap<String, String> paramsMap = new HashMap<String, String>();
	private Object downloadObject = new Object();
	private FindAllData findAllData;
	private Handler handler;
	/**
	 * Owned by the caller and mutated here: each newly inflated row appends its cover ImageView
	 * once.
	 */
	private ArrayList<ImageView> imageViews;
	/**
	 * Holds URLs already handed to the consumer. It only grows and is never cleared in this class,
	 * so a URL is queued at most once per adapter, whether or not its download succeeded.
	 */
	private ArrayList<String> downLoadURLs = new ArrayList<String>();
	private Consumer consumer;
	/**
	 * Keyed by dis_id and held only in memory, so a like survives rebinds and scrolling but not a
	 * new adapter instance.
	 */
	private HashSet<String> likedIds = new HashSet<String>();// 本列表中点过赞的帖子

	/**
	 * The handler receives the results of the BitmapTasks queued in getView. The imageViews list
	 * is appended to as rows are inflated.
	 */
	public FindAllAdapter(View tabview, Context mcontext,
			List<FindAllEntity> findAllEntlist,
			ArrayList<ImageView> imageViews, Handler handler, Consumer consumer) {
		this.mcontext = mcontext;
		this.findAllEntlist = findAllEntlist;
		this.handler = handler;
		this.imageViews = imageViews;
		this.consumer = consumer;
	}

	@Override
	public int getCount() {
		return findAllEntlist == null ? 0 : findAllEntlist.size();
	}

	@Override
	public FindAllEntity getItem(int position) {

		return findAllEntlist.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		// Captured as final so that every listener created below acts on the post bound at this
		// position.
		final FindAllEntity findAllEntity = findAllEntlist.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mcontext).inflate(
					R.layout.find_all_info, null);

			holder.find_all_title_tv = (TextView) convertView
					.findViewById(R.id.find_all_title_tv);
			holder.assistCheckBox = (CheckBox) convertView
					.findViewById(R.id.assist);
			holder.ThumbUp = (TextView) convertView.findViewById(R.id.ThumbUp);
			holder.report = (ImageView) convertView.findViewById(R.id.report);
			holder.find_all_movie_iv = (ImageView) convertView
					.findViewById(R.id.find_all_movie_iv);
			// Runs only when a row is inflated, so each cover view enters imageViews once.
			imageViews.add(holder.find_all_movie_iv);
			holder.Comment_iv = (ImageView) convertView
					.findViewById(R.id.Comment_iv);
			holder.Comment = (TextView) convertView.findViewById(R.id.Comment);
			holder.Time = (TextView) convertView.findViewById(R.id.Time);
			holder.HeadSculpture = (ImageView) convertView
					.findViewById(R.id.find_all_head);
			holder.NickName = (TextView) convertView
					.findViewById(R.id.NickName);
			holder.rdio_paly = (Button) convertView
					.findViewById(R.id.rdio_paly);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A dis_type of "2" makes the video area INVISIBLE, which keeps its space in the layout.
		// Any other value, including null, shows it.
		convertView.findViewById(R.id.video_RelativeLayout).setVisibility("2".equals(findAllEntity.getDis_type()) ? View.INVISIBLE : View.VISIBLE);
		holder.find_all_title_tv.setText(findAllEntity.getDis_title());
		holder.ThumbUp.setText(findAllEntity.getSupport());
		holder.Comment.setText(findAllEntity.getComment());
		holder.NickName.setText(findAllEntity.getUser_name());
		holder.Time.setText(findAllEntity.getCreate_time());
		// On a cache miss the ImageView is left untouched, so a reused row keeps its previous
		// bitmap until a later bind finds this URL cached.
		if (BitmapCache.get(findAllEntity.getDis_imageurl()) != null) {
			holder.find_all_movie_iv.setImageBitmap(BitmapCache.get(findAllEntity.getDis_imageurl()));
		} else {
				if (!downLoadURLs.contains(findAllEntity
						.getDis_imageurl())) {
					downLoadURLs.add(findAllEntity
							.getDis_imageurl());
					// The URL is queued only on its first miss, and completion is reported to the
					// caller's handler rather than to this adapter.
					consumer.add(new BitmapTask(
							mcontext, findAllEntity.getDis_imageurl(),
							handler, (float) 1.8));
				}
		}

		// A fresh listener is set on every bind so the comment screen receives the dis_id of the
		// post the row now shows.
		holder.Comment_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.Comment_iv:

					Bundle bundle = new Bundle();
					bundle.putString("dis_id", findAllEntity.getDis_id());
					Intent i = new Intent(mcontext, CommentListView.class);
					i.putExtras(bundle);
					mcontext.startActivity(i);
					break;
				}
			}
		});

		// A reused row's box shows its own post's like, without calling the previous post's listener.
		holder.assistCheckBox.setOnCheckedChangeListener(null);
		holder.assistCheckBox.setChecked(likedIds.contains(findAllEntity.getDis_id()));
		holder.assistCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Reads the count at toggle time: support "12" becomes "13" on check and
						// "11" on uncheck. getSupport must be a decimal integer string, or
						// parseInt throws.
						int inThumbUp = Integer.parseInt(findAllEntity
								.getSupport());
						if (isChecked) {
							likedIds.add(findAllEntity.getDis_id());
							findAllEntity.setSupport(String.valueOf(inThumbUp + 1));
							// paramsMap is a single map shared by all posts, so every like
							// overwrites userid, access_token and dis_id before sending.
							paramsMap.put("userid", SystemInfo.getUserInfo()
									.getUserid());
							paramsMap.put("access_token", SystemInfo
									.getUserInfo().getToken());
							paramsMap.put("dis_id", findAllEntity.getDis_id());
							// The callbacks are empty, so likedIds and the local count stay
							// changed whatever the server answers.
							HttpUtil
									.getInstance(mcontext)
									.Post("https://app.example/index.php/Hud/Api/support",
											paramsMap,
											new HttpResponseListener() {

												@Override
												public void onSuccess(
														RespEntity respEntity) {

												}

												@Override
												public void onLoading(int current) {

												}

												@Override
												public void onFailure(
														String result) {

												}
											});
						} else {
							// Unchecking reverts only local state; no request is sent.
							likedIds.remove(findAllEntity.getDis_id());
							findAllEntity.setSupport(String.valueOf(inThumbUp - 1));
						}
						// Redraws the rows so ThumbUp shows the new support value. Because
						// likedIds was updated first, the rebind sets the box to the same state
						// with its listener detached, so this method does not fire again.
						notifyDataSetChanged();
					}
				});

		// The play button and the cover image, at the next listener, both play the same video URL.
		holder.rdio_paly.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				VideoTools.palyVideo(mcontext, findAllEntity.getDis_videourl());
			}
		});

		holder.find_all_movie_iv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Log.i(TAG, "点击事件");
				VideoTools.palyVideo(mcontext, findAllEntity.getDis_videourl());
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views, found once at inflation and read back from the view tag on
	 * reuse.
	 */
	final class ViewHolder {

		// 头像
		private CircleImageView circleImageView;
		// 昵称
		private TextView NickName;
		// 发布时间
		private TextView Time;
		// 标题
		private TextView find_all_title_tv;
		// 点赞
		private TextView ThumbUp;
		// 评论
		private TextView Comment;
		// 图片
		private ImageView find_all_movie_iv;
		// 评论按钮
		private ImageView Comment_iv;
		// 日期
		private TextView Date;
		// 头像
		private ImageView HeadSculpture;
		// 举报按钮
		private ImageView report;
		// 视频播放按钮
		private Button rdio_paly;
		// 点赞CheckBox
		private CheckBox assistCheckBox;

	}

}
