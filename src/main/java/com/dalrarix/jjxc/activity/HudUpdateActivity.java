/*
 * Shows the HUD's connection state and firmware version, fetches the newest upgrade package from
 * the server and pushes it to the HUD. onCreate registers for UDP connection and upgrade
 * callbacks, then asks the server for a version newer than the HUD's. A tap on the button either
 * downloads the package to local storage or, once a complete file exists, tells the HUD to fetch
 * it from the phone. Callbacks from the observer are routed through mHandler so the dialogs and
 * labels are changed on the main thread.
 */
package com.dalrarix.jjxc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.HudVersionEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.utils.callback.FileSizeCallBack;

import jar.MessageManager;
import jar.listener.ContentStateListener;
import jar.listener.UpgradeListener;
import jar.model.RequestEntity;
import jar.observer.CommunicationObserver;
import jar.tools.UdpTools;

import java.io.File;
import java.util.HashMap;

public class HudUpdateActivity extends Base1Activity implements View.OnClickListener, UpgradeListener, ContentStateListener {

	private TextView versionInfo;

	private LinearLayout versionLayout;

	private TextView fileSize;

	private TextView versionName;

	private Button download;

	private TextView downdloadVurrent;

	private String TAG = "HudUpdateActivity";

	/**
	 * Stays null until the server's version reply arrives, and onClick refuses to act until then.
	 */
	private HudVersionEntity versionEntity;

	@SuppressLint("HandlerLeak")
	private Handler mHandler;

	private ImageView hudImageView;
	/**
	 * True once the package file exists under its final name, which switches the button from
	 * downloading to sending.
	 */
	private boolean isDownload = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A no-argument Handler binds to the looper of the creating thread, the main thread in
		// onCreate, so messages posted by downloadState and onContentChange are handled there.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case RequestCode.REQUESTCODE_STATE_CHANGE: {
					// State 1 means connected and 2 means disconnected; other values change
					// nothing. The text check keeps repeated same-state callbacks from resetting
					// the background each time.
					int state = msg.getData().getInt("state");
					switch (state) {
					case 1:
						if (!versionInfo.getText().toString().equals("已连接")) {
							versionInfo.setText("已连接");
							hudImageView.setBackgroundResource(R.drawable.hud_bg);
						}
						break;
					case 2:
						if (!versionInfo.getText().toString().equals("未连接")) {
							versionInfo.setText("未连接");
							hudImageView.setBackgroundResource(R.drawable.hud_bg1);
						}
						break;

					default:
						break;
					}
					break;
				}
				case RequestCode.REQUESTCODE_UPDATE_OK: {
					dismissProgressDialog();
					String message = "";
					// Only state 0 counts as success; then the upgrade folder is emptied because
					// the HUD already holds the package.
					if (msg.getData().getInt("state") == 0) {
						message = "升级成功";
						SDCardTools.delAllFile(SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME));
					} else {
						message = "升级失败";
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(HudUpdateActivity.this);
					builder.setTitle("提示");
					builder.setMessage(message);
					builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialogInterface, int arg1) {
							dialogInterface.dismiss();
							// Whatever the result, OK closes the dialog and leaves the screen.
							finish();
						}
					});
					builder.create().show();
					break;
				}

				default:
					break;
				}
			}
		};
		// Registered once the handler exists: the UDP thread calls back at once.
		CommunicationObserver.addContentStateListener(this);
		CommunicationObserver.addListener(this);
		doPost_getHUDVersion();
	}

	private void doPost_getHUDVersion() {
		showProgressDialog("正在获取最新版本号");
		paramsMap = new HashMap<String, String>();
		// The live version from UdpTools is preferred; if it is null or empty the saved
		// "hud_version" is sent, or an empty string if none was saved.
		if (UdpTools.getHudVersion() == null || UdpTools.getHudVersion().length() == 0) {
			paramsMap.put("version", SharedPreTools.getString(this, "hud_version", ""));
		} else {
			paramsMap.put("version", UdpTools.getHudVersion());
		}
		// The version label is only overwritten when some version is known.
		if (paramsMap.get("version").length() != 0) {
			versionName.setText(paramsMap.get("version"));
		}
		HttpUtil.getInstance(this).Post("https://api.example/index.php/Hud/public/upgrade", paramsMap, new HttpResponseListener() {
			@Override
			public void onFailure(String result) {
				// On failure the download button is hidden and the error text appears in the size
				// field.
				Log.i(TAG, result);
				dismissProgressDialog();
				download.setVisibility(View.GONE);
				fileSize.setText(result);
			}

			@Override
			public void onLoading(int vurrent) {

			}

			@Override
			public void onSuccess(RespEntity respEntity) {
				versionEntity = JSON.parseObject(respEntity.getResult(), HudVersionEntity.class);
				/* 获取更新包大小 */
				HttpUtil.getInstance(HudUpdateActivity.this).getFileSize(new FileSizeCallBack() {
					@Override
					public void onFileSize(String strSize) {
						fileSize.setText(strSize);
					}
				}, versionEntity.getVersion_path());
				versionName.setText(versionEntity.getVersion_name());
				// The local path is the upgrade folder plus the last name in version_path; because
				// downloads are renamed from "_temp" only on success, a file under this name is a
				// complete package.
				File file = new File(SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME) + "/" + SDCardTools.getFileName(versionEntity.getVersion_path()));
				if (file.isFile()) {
					isDownload = true;
					download.setText("发送至HUD");
				} else {
					// With no complete package for this version, the folder is cleared of older
					// packages and leftover "_temp" files.
					SDCardTools.delAllFile(SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME));
				}
				dismissProgressDialog();
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.hud_update;
	}

	@Override
	protected String getTitleText() {
		return "HUD升级";
	}

	@Override
	protected void initViews() {
		versionInfo = (TextView) findViewById(R.id.version_info);
		versionLayout = (LinearLayout) findViewById(R.id.version_layout);
		fileSize = (TextView) findViewById(R.id.file_size);
		versionName = (TextView) findViewById(R.id.version_name);
		download = (Button) findViewById(R.id.download);
		download.setOnClickListener(this);
		downdloadVurrent = (TextView) findViewById(R.id.downdload_vurrent);
		hudImageView = (ImageView) findViewById(R.id.hud_bg);
		hudImageView.setBackgroundResource(R.drawable.hud_bg1);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.download:
			// A saved HUD version gives no package to download: the server's answer is needed.
			if (versionEntity == null) {
				showToast("没有获取最新版本号");
				return;
			}

			if (isDownload) {
				showProgressDialog("HUD正在升级，请勿关闭程序....");
				JSONObject object = new JSONObject();
				versionEntity.setVersion_path("http://" + UdpTools.getPhoneIP() + ":" + SystemInfo.getServerPORT() + "/" + SDCardTools.UPGRADEDATA_NAME + "/"
						+ SDCardTools.getFileName(versionEntity.getVersion_path()));
				object = (JSONObject) JSONObject.toJSON(versionEntity);
				// The reply to this request arrives later through downloadState.
				MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity(object.toJSONString(), "13040"));
				return;
			}

			final String fileUrl = SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME) + "/" + SDCardTools.getFileName(versionEntity.getVersion_path());
			// Writing to a "_temp" name and renaming only in onSuccess means an interrupted
			// download is never taken as complete by doPost_getHUDVersion.
			HttpUtil.getInstance(this).downloadFile(versionEntity.getVersion_path(), fileUrl + "_temp", new HttpResponseListener() {
				@Override
				public void onFailure(String result) {
					isDownload = false;
				}

				@Override
				public void onLoading(int vurrent) {
					// The first progress report hides the button so a second download cannot
					// start, and shows the percentage instead.
					download.setVisibility(View.GONE);
					if (downdloadVurrent.getVisibility() != View.VISIBLE) {
						downdloadVurrent.setVisibility(View.VISIBLE);
					}
					downdloadVurrent.setText(vurrent + "%");
				}

				@Override
				public void onSuccess(RespEntity respEntity) {
					Log.i(TAG, "下载完成");
					download.setVisibility(View.VISIBLE);
					downdloadVurrent.setVisibility(View.INVISIBLE);
					// From here a tap sends the package to the HUD instead of downloading it
					// again.
					isDownload = true;
					download.setText("发送至HUD");
					SDCardTools.reName(fileUrl + "_temp", fileUrl);
				}
			});
			break;
		}
	}

	@Override
	public void downloadState(int state) { // 升级HUD回调
		// Posts the upgrade result to mHandler, which shows the result dialog on the main thread.
		Message msg = new Message();
		msg.what = RequestCode.REQUESTCODE_UPDATE_OK;
		Bundle bundle = new Bundle();
		bundle.putInt("state", state);
		msg.setData(bundle);
		mHandler.sendMessage(msg);
	}

	@Override
	public void onContentChange(int state) { // udp 连接回调
		// Same hand-off as downloadState, for connection-state changes.
		Message message = new Message();
		message.what = RequestCode.REQUESTCODE_STATE_CHANGE;
		Bundle bundle = new Bundle();
		bundle.putInt("state", state);
		message.setData(bundle);
		mHandler.sendMessage(message);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering stops the observer from calling into a destroyed activity; the static
		// isCancel flag on HttpUtil is raised as the screen closes.
		CommunicationObserver.removeContentStateListener(this);
		CommunicationObserver.removeListener(this);
		HttpUtil.getInstance(this);
		HttpUtil.isCancel = true;
	}
}
