/*
 * Uploads a local video to Qiniu storage, then uploads its thumbnail, then registers the post with
 * the app server. The video path arrives in the intent extra "url". A click checks the title,
 * shows a progress dialog and, if needed, fetches upload tokens with getToken. It then queues an
 * uploadFileThread of type 0. A successful type 0 upload queues a type 1 upload with the thumbnail
 * bytes, and a successful type 1 upload calls addDiscover, which finishes the activity. Every
 * failure along the chain dismisses the dialog and shows a toast.
 */
package com.dalrarix.jjxc.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCancellationSignal;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.qiniu.android.utils.AsyncRun;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;
import jar.tools.ThreadPoolManager;
import com.dalrarix.jjxc.utils.Tools;
import com.dalrarix.jjxc.utils.VideoTools;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class VideoUploadActivity extends Base1Activity implements View.OnClickListener {
	private String TAG = VideoUploadActivity.class.getSimpleName();
	private UploadManager uploadManager;
	private TextView locationTextView;
	private EditText titleText;
	private String url;
	/**
	 * Polled by both UpCancellationSignal instances; while it is true, the SDK treats the running
	 * upload as cancelled.
	 */
	private boolean cancelUpload;
	/**
	 * Shared by getToken and addDiscover, which each replace it with a fresh map before filling
	 * it.
	 */
	private HashMap<String, String> map;
	// 与网络请求相关的属性-------------------------------------------------
	private String pathName_img = "img.";
	private String pathName_video = "video.";
	private String pathHead = "http://";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// One manager serves both upload steps, the video put and the thumbnail put.
		uploadManager = new UploadManager();
		findViewById(R.id.upload_video).setOnClickListener(this);
		titleText = (EditText) findViewById(R.id.video_title);
		locationTextView = (TextView) findViewById(R.id.video_location);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		Bundle b = getIntent().getExtras();
		// Local path of the video; it is passed to new File, to the thumbnail builder and to the
		// key derivation.
		url = b.getString("url");
		// The same "loction" preference is later sent as dis_address, with the same default when
		// it is absent.
		locationTextView.setText(SharedPreTools.getString(this, "loction", "未知"));
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.upload_video:
			// A title made only of spaces counts as empty and stops the flow before any network
			// call.
			if (titleText.getText().toString().trim().length() == 0) {
				showToast("标题不能为空");
				return;
			}
			showProgressDialog("正在上传视频");
			// Tokens are requested only when there is no token entity or no video token; otherwise
			// the cached video token is used right away.
			if (SystemInfo.getTokenEntity() == null || SystemInfo.getTokenEntity().getJjxcvideoToken() == null) {
				getToken(url);
			} else {
				// Type 0 means the video step, which reads from the file path, so no byte array is
				// passed.
				ThreadPoolManager.getInstance().addTask(new uploadFileThread(0, url, null));
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.video_upload;
	}

	@Override
	protected String getTitleText() {
		return "发布视频";
	}

	@Override
	protected void initViews() {
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(this);
	}

	private void getToken(final String url) {

		map = new HashMap<String, String>();
		map.put("userid", SystemInfo.getUserInfo().getUserid());
		map.put("access_token", SystemInfo.getUserInfo().getToken());
		map.put("package_name", "com.dalrarix.jjxc");
		// One request asks for both buckets; the reply carries jjxcimgToken and jjxcvideoToken.
		map.put("bucket", "jjxcimg,jjxcvideo");
		HttpUtil.getInstance(VideoUploadActivity.this).Post("https://app-server.example/index.php/Hud/Api/getuploadtoken", map, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity respEntity) {
				try {
					// If the result is not valid JSON, the chain stops with a failure toast; a
					// missing key becomes an empty token through optString.
					JSONObject jsonObject = new JSONObject(respEntity.getResult());
					SystemInfo.getTokenEntity().setJjxcimgToken(jsonObject.optString("jjxcimgToken"));
					SystemInfo.getTokenEntity().setJjxcvideoToken(jsonObject.optString("jjxcvideoToken"));
					ThreadPoolManager.getInstance().addTask(new uploadFileThread(0, url, null));
				} catch (JSONException e) {
					e.printStackTrace();
					dismissProgressDialog();
					showToast("视频上传失败");
				}

			}

			@Override
			public void onLoading(int vurrent) {

			}

			@Override
			public void onFailure(String result) {
				Log.e(TAG, result);
				dismissProgressDialog();
				showToast(result);
			};
		});
	}

	/**
	 * Type 0 selects the video token and type 1 the image token; any other type returns an empty
	 * string.
	 */
	private String getTokenType(int type) {
		String token = "";
		switch (type) {
		case 0:
			token = SystemInfo.getTokenEntity().getJjxcvideoToken();
			break;
		case 1:
			token = SystemInfo.getTokenEntity().getJjxcimgToken();
			break;

		}
		return token;

	}

	/**
	 * The token is read in the constructor, on the creating thread, so the type 1 instance picks
	 * up the image token only when the video step completes.
	 */
	class uploadFileThread extends Thread {
		String strToken;
		String fileUrl;
		byte[] b;
		int type;
		File uploadFile = null;

		public uploadFileThread(int type, String url, byte[] b) {
			strToken = getTokenType(type);
			this.fileUrl = url;
			this.b = b;
			this.type = type;
		}

		@Override
		public void run() {
			super.run();

			// Options with progress reporting and cancellation; only the type 1 branch uses this
			// object, while type 0 builds an identical one inline.
			UploadOptions uploadOptions = new UploadOptions(null, null, true, new UpProgressHandler() {
				public void progress(String key, double percent) {
					updateStatus(percent);
				}
			}, new UpCancellationSignal() {
				public boolean isCancelled() {
					return cancelUpload;
				}
			});

			// Both keys come from this file name; the thumbnail key is derived from it, so the two
			// objects share a base name.
			final String uploadFileKey = SDCardTools.getFileName(fileUrl);
			switch (type) {
			case 0:
				uploadManager.put(new File(fileUrl), uploadFileKey, strToken, new UpCompletionHandler() {
					@Override
					public void complete(String k, ResponseInfo info, JSONObject res) {
						Log.i("qiniu", k + ",\r\n " + info + ",\r\n " + res);
						if (info != null && info.isOK()) {
							// 取不到画面的视频没有缩略图: 上传空数据失败, 由下面的失败提示告知
							Bitmap thumbnail = VideoTools.createVideoThumbnail(fileUrl);
							ThreadPoolManager.getInstance()
									.addTask(
											new uploadFileThread(1, fileUrl, thumbnail == null ? null : VideoTools.Bitmap2Byte(thumbnail)));
						} else {
							dismissProgressDialog();
							showToast("视频上传失败");
						}
					}
				}, new UploadOptions(null, null, true, new UpProgressHandler() {
					public void progress(String key, double percent) {
						updateStatus(percent);
					}
				}, new UpCancellationSignal() {
					public boolean isCancelled() {
						return cancelUpload;
					}
				}));
				break;
			case 1:

				// The .mp4 in the key becomes .png, for example clip.mp4 becomes clip.png;
				// replaceAll treats the pattern as a regular expression.
				uploadManager.put(b, uploadFileKey.replaceAll(".mp4", ".png"), strToken, new UpCompletionHandler() {
					@Override
					public void complete(String k, ResponseInfo info, JSONObject res) {
						Log.i("qiniu", k + ",\r\n " + info + ",\r\n " + res);
						if (info != null && info.isOK()) {
							Log.i(TAG, "缩略图上传成功");
							// Only the video key is passed; addDiscover rebuilds the thumbnail key
							// from it the same way.
							addDiscover(uploadFileKey);
						} else {
							dismissProgressDialog();
							showToast("视频上传失败");
						}
					}
				}, uploadOptions);
				break;

			}
		}
	}

	/**
	 * Last progress sample (time, size and offset), kept across calls so updateStatus can compute
	 * the change since the previous sample.
	 */
	private long uploadLastTimePoint;
	private long uploadFileLength;
	private long uploadLastOffset;

	private void updateStatus(final double percentage) {
		long now = System.currentTimeMillis();
		long deltaTime = now - uploadLastTimePoint;
		// The byte offset is estimated from the fraction; for example, a length of 1,000,000 at
		// 0.25 gives 250,000.
		long currentOffset = (long) (uploadFileLength * percentage);
		long deltaSize = currentOffset - uploadLastOffset;
		// Samples are taken at most about every 100 ms; callbacks closer together are skipped and
		// keep the older baseline.
		if (deltaTime > 100) {
			Tools.formatSpeed(deltaSize, deltaTime);
			uploadLastTimePoint = now;
			uploadLastOffset = currentOffset;

			AsyncRun.run(new Runnable() {
				@Override
				public void run() {
					// A fraction of 0.437 logs as 43%.
					int progress = (int) (percentage * 100);
					Log.i(TAG, progress + "%");
				}
			});
		}

	}

	private void addDiscover(final String uploadFileKey) {
		String title = ((EditText) findViewById(R.id.video_title)).getText().toString().trim();
		map = new HashMap<String, String>();
		map.put("userid", SystemInfo.getUserInfo().getUserid());
		// The token here comes from the token entity, while getToken used the token from the user
		// info.
		map.put("access_token", SystemInfo.getTokenEntity().getToken());
		map.put("dis_type", "1");
		map.put("dis_title", title);
		map.put("dis_content", title);
		map.put("dis_imageurl", pathHead + pathName_img + "media.example/"
				+ uploadFileKey.replaceAll(".mp4", ".png"));
		map.put("dis_videourl", pathHead + pathName_video + "media.example/" + uploadFileKey);
		// Coordinates are sent as empty strings if they were never stored.
		map.put("dis_lng", SharedPreTools.getString(this, "lng", ""));
		map.put("dis_lat", SharedPreTools.getString(this, "lat", ""));
		map.put("dis_address", SharedPreTools.getString(this, "loction", "未知"));
		map.put("address_flag", "0");

		HttpUtil.getInstance(this).Post("https://app-server.example/index.php/Hud/Api/adddiscover", map, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity respEntity) {
				Log.i(TAG, "后台提交成功");
				dismissProgressDialog();
				showToast("视频上传成功");
				// The activity closes only after the server accepts the post; on failure it stays
				// open with the toast.
				finish();

			}

			@Override
			public void onLoading(int vurrent) {
			}

			@Override
			public void onFailure(String result) {
				dismissProgressDialog();
				showToast(result);
			}
		});

	}
}
