/*
 * Shows the recordings stored on the HUD device in a grid, fetched over HTTP as a JSON array. In
 * onCreate the fragment sends the first list request and registers as a CaptureListener, so every
 * capture notification fetches the whole list again. The carcorderEntities list is the same object
 * the adapter reads, so clearing and refilling it in place and then calling notifyDataSetChanged
 * redraws the grid. Tapping a cell opens a dialog to stream that clip or download it to the local
 * Video folder. The imageViews list and consumer are shared with the adapter and released in
 * onDestroy.
 */
package com.dalrarix.jjxc.activity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.HudVideoAdapter;
import com.dalrarix.jjxc.callback.DilalogListener;
import com.dalrarix.jjxc.enty.CarcorderEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.Consumer;
import com.dalrarix.jjxc.utils.ImageUtils;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.VideoTools;
import com.dalrarix.jjxc.views.MyAlertDialog;

import jar.listener.CaptureListener;
import jar.observer.CommunicationObserver;
import jar.tools.UdpTools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 行车记录仪 fragment
 */
public class HudVideoFragment extends Fragment implements AdapterView.OnItemClickListener,
		CaptureListener {
	private GridView circulation;
	private HudVideoAdapter adapter;
	/**
	 * The adapter holds this list, so it must be changed in place and never replaced.
	 */
	private ArrayList<CarcorderEntity> carcorderEntities = new ArrayList<CarcorderEntity>();// 存放回看视频的ArrayList数组
	private String videoUrl = SDCardTools.getFilePath("video") + "/1.mp4";
	private String TAG = "HudVieoFragment";
	/**
	 * Passed to the adapter, which fills it with image views; onDestroy releases each one.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private Consumer consumer = new Consumer();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initData();
		// Removed again in onDestroy, so notifications stop once the fragment is gone.
		CommunicationObserver.addListener(this);
	}

	private void initData() {
		doPost_getCarcorders();// 获取行车记录的回看视频
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.circulationfragment, container,
				false);
		circulation = (GridView) view.findViewById(R.id.circulation);
		circulationview();
		return view;
	}

	// 设置GridView的适配器和点击监听
	private void circulationview() {
		adapter = new HudVideoAdapter(getActivity(), carcorderEntities,
				imageViews, consumer);
		circulation.setAdapter(adapter);
		circulation.setOnItemClickListener(this);
	}

	/**
	 * 点击回看的视频弹出dialog框
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			final int postion, long id) {
		// The first entry is an empty string; the other two label the play and download choices.
		ArrayList<String> titleList = new ArrayList<String>();
		titleList.add("");
		titleList.add("播放");
		titleList.add("下载");
		new MyAlertDialog(getActivity(), titleList, new DilalogListener() {
			@Override
			public void onSure() {// 播放视频
				// Streams straight from the device URL that doPost_getCarcorders built for this
				// entry.
				VideoTools.palyVideo(getActivity(), carcorderEntities.get(
						postion).getHud_url());
			}

			@Override
			public void onCancel() {// 下载
				// Same "Video" folder that LocalVideoFragment scans, so finished downloads show up
				// in its grid.
				final String localUrl = SDCardTools.getFilePath("Video") + "/"
						+ SDCardTools.getFileName(carcorderEntities.get(postion).getfName());
				File file = new File(localUrl);
				// A file with this name already on disk counts as downloaded, and no request is
				// sent.
				if (file.exists()) {
					showToast("已经存在");
				} else {
					showToast("正在下载");
					HttpUtil.getInstance(getActivity()).downloadFile(
							carcorderEntities.get(postion).getHud_url(),
							localUrl, new HttpResponseListener() {
								@Override
								public void onSuccess(RespEntity respEntity) {
									showToast("下载完毕");
								}

								@Override
								public void onLoading(int vurrent) {

								}

								@Override
								public void onFailure(String result) {

								}
							});
				}
			}
		});
	}

	/*
	 * 收到通知后重新获取视频列表
	 * 
	 * @see jar.listener.CaptureListener#onCapture(java.lang.String)
	 */
	@Override
	public void onCapture(final String value) {
		// The value is ignored; any capture notification reloads the full list.
		doPost_getCarcorders();
	}

	/**
	 * 获取行车记录仪的视频列表
	 */
	private void doPost_getCarcorders() {
		// The list URL is built by the same UdpTools helper that builds each clip URL, with
		// ".json" as the name.
		HttpUtil.getInstance(getActivity()).requestByHttpGet(
				UdpTools.getHUD_VideoUrl(".json"),
				new HttpResponseListener() {

					@Override
					public void onSuccess(RespEntity respEntity) {
						// An empty body or "{}" returns before the clear, so the list from the
						// last good response stays on screen.
						if (respEntity.getMsg().length() == 0
								|| respEntity.getMsg().equals("{}")) {
							return;
						}
						// Cleared before addAll so a reload replaces entries rather than appending
						// duplicates.
						carcorderEntities.clear();

						List<CarcorderEntity> entities = JSON.parseArray(
								respEntity.getMsg(), CarcorderEntity.class);// 将返回的JSON数组解析为列表
						carcorderEntities.addAll(entities);
						for (CarcorderEntity entity : carcorderEntities) {
							// Each entry's playback/download URL comes from its fName through the
							// same helper, for example fName "a.mp4" gives
							// getHUD_VideoUrl("a.mp4").
							entity.setHud_url(UdpTools.getHUD_VideoUrl(entity
									.getfName()));
						}
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onLoading(int vurrent) {

					}

					@Override
					public void onFailure(String result) {
					}

				});
	}

	private void showToast(String s) {
		Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregister before releasing resources so no late onCapture starts another request.
		CommunicationObserver.removeListener(this);
		consumer.cancleAll();
		// Releases the image views the adapter collected, in addition to cancelling consumer's
		// work.
		for (ImageView imageView : imageViews) {
			ImageUtils.releaseImageViewResouce(imageView);
		}
	}

}
