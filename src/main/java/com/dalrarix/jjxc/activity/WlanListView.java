/*
 * Scans nearby Wi-Fi networks, lists them, and lets the user send a chosen network's name and
 * password to a device, then connects the phone to it. A background selectWifiThread runs
 * initWifiManager, which fills wifiResultList, the list the adapter shows. It then posts a refresh
 * message to mHandler, which redraws the list on the main thread and closes the progress dialog.
 * Tapping a row opens a password dialog whose connect button sends JSON with message code "13071"
 * through MessageManager. It then connects using a saved configuration or a newly added one.
 */
package com.dalrarix.jjxc.activity;

import android.content.DialogInterface;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.VlanListViewAdapter;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.utils.WifiUtils;
import com.dalrarix.jjxc.views.CustomDialog;

import jar.MessageManager;
import jar.model.RequestEntity;

import java.util.ArrayList;
import java.util.List;

public class WlanListView extends Base1Activity {
	private ListView wifiSearchListView;

	/**
	 * The adapter receives this same list object, so filling it and calling notifyDataSetChanged
	 * is enough to show the results.
	 */
	private ArrayList<ScanResult> wifiResultList = new ArrayList<ScanResult>();
	/**
	 * Text form of each result, SSID and BSSID joined by two dashes; it is only logged.
	 */
	private List<String> wifiListString = new ArrayList<String>();
	private VlanListViewAdapter adapter;
	private WifiUtils localWifiUtils;

	private Button wifiSearchButton;

	private Handler mHandler;
	private String wifiPassword = null;

	/**
	 * 用来获取到wifi连接列表
	 */
	private void initWifiManager() {
		wifiListString.clear();
		localWifiUtils.WifiOpen();
		localWifiUtils.WifiStartScan();
		// Loops with no pause until the Wi-Fi state reads enabled.
		while (localWifiUtils.WifiCheckState() != WifiManager.WIFI_STATE_ENABLED) {
			Log.i("WifiState", String.valueOf(localWifiUtils.WifiCheckState()));
		}
		try {
			// A fixed three-second wait gives the scan time to produce results before they are
			// read.
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		wifiResultList.addAll(localWifiUtils.getScanResults());
		localWifiUtils.getConfiguration();
		if (wifiListString != null) {
			Log.i("WIFIButtonListener", "dataChange");
			scanResultToString(wifiResultList, wifiListString);
		}
	}

	public void scanResultToString(List<ScanResult> listScan, List<String> listStr) {
		for (int i = 0; i < listScan.size(); i++) {
			ScanResult strScan = listScan.get(i);

			String str = strScan.SSID + "--" + strScan.BSSID;

			boolean bool = listStr.add(str);
			if (!bool) {
				Log.i("scanResultToSting", "fail");
			}
			// get(i) lines up with the scan index only because listStr was cleared before this
			// loop.
			Log.i("scanResultToString", listStr.get(i));
		}
		// Sent from the background thread; mHandler handles the refresh on the main thread.
		Message message = new Message();
		message.what = MessageCode.MessageCode_RefreshControl;
		mHandler.sendMessage(message);
	}

	@Override
	protected int getContentViewId() {
		return R.layout.wlan_listview;
	}

	@Override
	protected String getTitleText() {
		return "WIFI列表";
	}

	@Override
	protected void initViews() {
		wifiSearchListView = (ListView) findViewById(R.id.wifiListView);
		adapter = new VlanListViewAdapter(wifiResultList, this);
		wifiSearchListView.setAdapter(adapter);

		ListOnItemClickListener wifiListListener = new ListOnItemClickListener();
		wifiSearchListView.setOnItemClickListener(wifiListListener);

		localWifiUtils = new WifiUtils(this);
		// Must exist before selectWifiThread starts, because scanResultToString sends to it; it is
		// created here on the main thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case MessageCode.MessageCode_RefreshControl:
					adapter.notifyDataSetChanged();
					dismissProgressDialog();
					break;
				}
			}
		};
		// The progress dialog is shown right after the scan thread starts and is dismissed when
		// the refresh message arrives.
		new selectWifiThread().start();
		showProgressDialog("正在获取WIFI列表");
	}

	class selectWifiThread extends Thread {
		@Override
		public void run() {
			super.run();
			initWifiManager();
		}
	}

	class ListOnItemClickListener implements AdapterView.OnItemClickListener {

		/**
		 * Name of the last tapped network, read later by the connect button.
		 */
		String SSID = null;

		@Override
		public void onItemClick(AdapterView<?> parent, View view, final int postion, long id) {
			Log.i("ListOnItemClickListener", "start");

			SSID = wifiResultList.get(postion).SSID;
			final CustomDialog.Builder builder = new CustomDialog.Builder(WlanListView.this, R.layout.dialog_wifi_config);
			builder.setTitle(wifiResultList.get(postion).SSID);
			// The positive slot carries the cancel action, and the negative slot below carries
			// connect.
			builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();

				}
			});
			builder.setNegativeButton("连接", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					View view = builder.getDialogView();
					wifiPassword = ((EditText) view.findViewById(R.id.password)).getText().toString().trim();
					// An empty password shows a toast and skips the dismiss call at the end of the
					// else branch.
					if (wifiPassword.length() == 0) {
						showToast("密码不能为空");
					} else {
						// 向服务器发送WIFI名和WIFI密码
						com.alibaba.fastjson.JSONObject jsonObject=new com.alibaba.fastjson.JSONObject();
						jsonObject.put("wifi_name",SSID);
						jsonObject.put("wifi_pwd",wifiPassword);
						jsonObject.put("flag","1");
						// The port string must be numeric or parseInt throws
						// NumberFormatException; the JSON carries the name, the password and flag
						// "1".
						MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity(jsonObject.toJSONString(), "13071"));
						// Returns -1 when no saved configuration matches this SSID.
						int wifiItemId = localWifiUtils.IsConfiguration(SSID);
						if (wifiItemId != -1) {
							if (localWifiUtils.ConnectWifi(wifiItemId)) {
								showToast("连接WIFI" + wifiResultList.get(postion).SSID + "成功");
							}
						} else {
							// A result of -1 means the configuration could not be added, and no
							// toast is shown.
							int netId = localWifiUtils.AddWifiConfig(wifiResultList, SSID, wifiPassword);

							Log.i("WifiPswDialog", String.valueOf(netId));

							if (netId != -1) {
								// Reloads the configured networks so the new id is known before
								// connecting.
								localWifiUtils.getConfiguration();
								if (localWifiUtils.ConnectWifi(netId)) {
									showToast("连接WIFI" + wifiResultList.get(postion).SSID + "成功");
								} else {
									showToast("连接WIFI" + wifiResultList.get(postion).SSID + "失败");
								}
							}
						}
						// Closes the dialog once the password has been sent, whatever the
						// connection result.
						dialog.dismiss();
					}
				}
			});
			builder.create().show();

		}
	}

}
