/*
 * Lists the video files in the local Video folder in a grid. onCreateView first creates the
 * handler and then calls initView, which wires the adapter to the shared list and scans the
 * folder. The scan fills the list in place and posts a refresh message, so the handler must
 * already exist. Tapping a cell offers playing the file or opening VideoUploadActivity with its
 * path. The edit button opens a fixed dialog.
 */
package com.dalrarix.jjxc.activity.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.VideoUploadActivity;
import com.dalrarix.jjxc.adapter.LocalVideoAdapter;
import com.dalrarix.jjxc.callback.DilalogListener;
import com.dalrarix.jjxc.enty.LocalVideoEntity;
import com.dalrarix.jjxc.utils.Consumer;
import com.dalrarix.jjxc.utils.ImageUtils;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.VideoTools;
import com.dalrarix.jjxc.views.MyAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LocalVideoFragment extends Fragment implements View.OnClickListener,
		AdapterView.OnItemClickListener {

	private TextView localvideo_compile_iv;
	private GridView video_lv;
	/**
	 * Static, so every instance and the static selectLocalVideo share one list; the adapter reads
	 * this same object.
	 */
	private static List<LocalVideoEntity> localVideoEntities = new ArrayList<LocalVideoEntity>();
	private LocalVideoAdapter localVideoAdp;
	private LocalVideoEntity entity;

	/**
	 * Static so the static scan method can post to it; it is replaced each time a view is created.
	 */
	private static Handler handler;
	private String TAG = "LocalVideoFragment";
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private Consumer consumer = new Consumer();

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.localvideo, container, false);

		// Created on the thread running onCreateView, so handleMessage runs there as well.
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				// Only the refresh code is handled; any other message is ignored.
				case reafresh:
					localVideoAdp.notifyDataSetChanged();
					break;

				}
			}
		};
		// Must come after the handler is assigned, because initView ends with a scan that sends it
		// a message.
		initView(view);
		return view;
	}

	/**
	 * Message code the scan posts to ask the adapter to redraw.
	 */
	private static final int reafresh = 0;

	private void initView(View view) {
		video_lv = (GridView) view.findViewById(R.id.video_lv);
		localvideo_compile_iv = (TextView) view
				.findViewById(R.id.localvideo_compile_iv);
		localvideo_compile_iv.setOnClickListener(this);
		localVideoAdp = new LocalVideoAdapter(getActivity(),
				localVideoEntities, imageViews, consumer);
		video_lv.setAdapter(localVideoAdp);
		video_lv.setOnItemClickListener(this);
		selectLocalVideo();

	}

	private void addvideo() {
		if (localVideoEntities.size() != 0) {
			localVideoEntities.clear();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The edit button is the only view routed here.
		case R.id.localvideo_compile_iv:
			alertdialog();
			break;
		}
	}

	/**
	 * 点击编辑时弹出的对话框
	 */

	private void alertdialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setIcon(R.drawable.ic_launcher);
		builder.setTitle("title");// 标题
		builder.setMessage("sssssssssss");
		builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		builder.show();

	}

	/**
	 * 查询sd卡中视频
	 */

	private static void selectLocalVideo() {
		// Same folder HudVideoFragment downloads into.
		File mfile = new File(SDCardTools.getFilePath("Video"));
		// Clearing first makes a rescan replace the list instead of adding to it.
		if (localVideoEntities.size() != 0) {
			localVideoEntities.clear();
		}
		// Every entry the folder lists becomes one grid item, in listFiles order.
		for (File file : mfile.listFiles()) {
			LocalVideoEntity entity = new LocalVideoEntity();
			entity.setName(file.getName());
			entity.setUrl(file.getAbsolutePath());
			// The byte count is passed as a string to formatSize for display.
			entity.setfSize(StringUtil.formatSize(file.length() + ""));
			// One lastModified value feeds both the time text and the date text.
			entity.setCrtTime(StringUtil.ToStringTime(new Date(file
					.lastModified())));
			entity.setCrtDate(StringUtil.ToStringData(new Date(file
					.lastModified())));
			localVideoEntities.add(entity);
		}
		// The refresh goes through the static handler because this static method has no reference
		// to the adapter.
		Message message = new Message();
		message.what = reafresh;
		handler.sendMessage(message);
	}

	/**
	 * 点击视频弹出播放/分享选择框
	 */

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int position, long id) {
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add("");
		titleList.add("播放");
		titleList.add("分享");
		new MyAlertDialog(getActivity(), titleList, new DilalogListener() {
			@Override
			public void onSure() {// 播放本地视频
				VideoTools.palyVideo(getActivity(), localVideoEntities.get(
						position).getUrl());
			}

			@Override
			public void onCancel() {
				Bundle bundle = new Bundle();
				// The upload screen receives the file's absolute path under the key "url".
				bundle.putString("url", localVideoEntities.get(position)
						.getUrl());
				Intent intent = new Intent(getActivity(),
						VideoUploadActivity.class);
				intent.putExtras(bundle);
				getActivity().startActivity(intent);
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels consumer's work and releases the image views the adapter collected.
		consumer.cancleAll();
		for (ImageView imageView : imageViews) {
			ImageUtils.releaseImageViewResouce(imageView);
		}
	}

}
