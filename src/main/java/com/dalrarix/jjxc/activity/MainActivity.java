/*
 * Hosts the four-tab home screen and the phone side of the HUD link. onCreate builds the tabs and
 * a MessageManager that receives this activity for each of its three listener parameters. Tab
 * clicks switch tabs, create each tab's view data on first use and recolor the title bar.
 * Broadcast and heartbeat callbacks answer over UDP, and connection-state callbacks start or stop
 * the manager's timer and trigger a HUD version request. onDestroy closes the socket, the web
 * server, the timer and the observers.
 */
package com.dalrarix.jjxc.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.viewdata.CarInfoViewData;
import com.dalrarix.jjxc.activity.viewdata.FindAllData;
import com.dalrarix.jjxc.activity.viewdata.MyViewData;
import com.dalrarix.jjxc.activity.viewdata.NaviViewData;
import com.dalrarix.jjxc.base.BaseTabActivity;
import com.dalrarix.jjxc.callback.DilalogListener;
import com.dalrarix.jjxc.callback.ViewCallback;
import com.dalrarix.jjxc.enty.HudVersionEntity;
import com.dalrarix.jjxc.enty.NaviHistoryEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.ActivityTools;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.utils.ViewTools;
import com.dalrarix.jjxc.utils.WeatherTools;
import com.dalrarix.jjxc.views.MyAlertDialog;
import com.belmevel.zxsec.Jni;

import jar.MessageManager;
import jar.SimpleWebServer;
import jar.UDPServerSocket;
import jar.listener.ContentStateListener;
import jar.listener.InstructionListener;
import jar.model.HeartbeatEntity;
import jar.model.RequestEntity;
import jar.observer.CommunicationObserver;
import jar.tools.UdpTools;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

/**
 * 首页
 */
public class MainActivity extends BaseTabActivity implements View.OnClickListener, ViewCallback, InstructionListener, ContentStateListener {
	private String TAG = "MainActivity";
	private String[] tab_titles;// 标题栏
	/**
	 * Parallel to title_ids and to the tab_titles resource array: index i in each describes the
	 * same tab. initView reads index i here for every title, so the resource array may hold at
	 * most four entries.
	 */
	private Integer[] tabHost_layout_ids = { R.id.tabhost_navi, R.id.tabhost_carinfo, R.id.tabhost_find, R.id.tabhost_my };// 布局id
	/**
	 * Order matters: 0 navi, 1 carinfo, 2 find, 3 my. setBackgroundDrawableResource compares these
	 * indices with the integer tag parsed from the clicked button.
	 */
	private Integer[] title_ids = { R.id.button_navi, R.id.button_carinfo, R.id.button_find, R.id.button_my }; // 标题button-id
	private NaviViewData naviViewData;// 导航界面
	private CarInfoViewData carinfodata;// 车内设置
	private FindAllData findalldata;// 发现
	private MyViewData myViewData;
	/**
	 * Filled by initData from WeatherTools; stays null if that lookup throws a JSONException.
	 */
	private HashMap<String, String> weathMap;
	private Dialog exitDialog;
	private MessageManager manager;
	/**
	 * Kept so tab view data created later in onClick gets the same saved state as the view data
	 * created during onCreate.
	 */
	private Bundle savedInstanceState;

	/**
	 * initView must run before initData, because initView sets tabContentView, which the
	 * NaviViewData built in initData is given.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabhost);
		this.savedInstanceState = savedInstanceState;
		ActivityTools.addActivities(this);

		initView();

		initData();

	}

	@Override
	public void initData() {
		// The navi tab is the first one selected, so its view data is built eagerly here; the
		// carinfo and my tabs wait for their first click.
		naviViewData = new NaviViewData(tabContentView, this, mHandler, savedInstanceState);

		try {// 获取天气
			weathMap = WeatherTools.getWeatherCode(this);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void initView() {
		mTabHost = getTabHost();
		tab_titles = getResources().getStringArray(R.array.tabhost_titles);
		tabContentView = mTabHost.getTabContentView();

		/** 向TabHost中动态添加布局 */
		for (int i = 0; i < tab_titles.length; i++) {// 设置内容
			// The tab title doubles as the tab tag, which is why onClick can select tabs with
			// setCurrentTabByTag(tab_titles[n]).
			TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tab_titles[i]).setIndicator(tab_titles[i]).setContent(tabHost_layout_ids[i]);
			mTabHost.addTab(tabSpec);// 将标签页添加到tanbhost
		}

		for (int i = 0; i < title_ids.length; i++) {// 设置点击标题事件
			findViewById(title_ids[i]).setOnClickListener(this);
		}

		mTabHost.setCurrentTabByTag(tab_titles[0]);
		// The find tab's data is also created up front; the null check in onClick keeps a second
		// one from being built.
		if (findalldata == null)
			findalldata = new FindAllData(tabContentView, this, savedInstanceState);

		// The manager's timer is later started and stopped by onContentChange and stopped again in
		// onDestroy.
		manager = new MessageManager(SystemInfo.getServerPORT(), SystemInfo.getReceivePORT(), SystemInfo.timeOut, this, this, this);

		ViewTools.initScreen(this);
	}

	/** 点击标签 */
	@Override
	public void onClick(View v) {
		// Each case selects its tab by its title tag and creates that tab's view data on the first
		// visit only, so returning to a tab reuses the existing object.
		switch (v.getId()) {
		case R.id.button_navi:
			mTabHost.setCurrentTabByTag(tab_titles[0]);
			if (naviViewData == null)
				naviViewData = new NaviViewData(tabContentView, this, mHandler, savedInstanceState);

			break;
		case R.id.button_carinfo:
			mTabHost.setCurrentTabByTag(tab_titles[1]);
			if (carinfodata == null) {
				carinfodata = new CarInfoViewData(tabContentView, this, mHandler);
			}

			break;
		case R.id.button_find:
			mTabHost.setCurrentTabByTag(tab_titles[2]);
			if (findalldata == null) {
				findalldata = new FindAllData(tabContentView, this, savedInstanceState);
			}

			break;
		case R.id.button_my:
			mTabHost.setCurrentTabByTag(tab_titles[3]);
			if (myViewData == null) {
				myViewData = new MyViewData(tabContentView, this, mHandler);
			}
			break;
		}
		// Runs for every click, including ids no case matches, so the clicked view's tag must
		// parse as an integer or parseInt throws.
		setBackgroundDrawableResource(v.getTag());
	}

	/** 设置标题背景 */
	@SuppressLint("NewApi")
	private void setBackgroundDrawableResource(Object tag) {
		// A null tag fails at toString with a NullPointerException. Example: tag "2" gives inTag
		// 2, which marks the find tab, since index 2 in title_ids is button_find.
		int inTag = Integer.parseInt(tag.toString());

		// A button gets its active drawable when its index equals the tag and its normal drawable
		// otherwise. So exactly one button looks selected for tags 0 to 3, and none for any other
		// value.
		for (int i = 0; i < title_ids.length; i++) {// 设置按钮背景
			Button button = (Button) findViewById(title_ids[i]);

			switch (i) {
			case 0:
				if (inTag == i) {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_navi));
				} else {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_navi_normal));
				}
				break;
			case 1:
				if (inTag == i) {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_carinfo));
				} else {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_carinfo_normal));
				}
				break;
			case 2:
				if (inTag == i) {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_find));
				} else {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_find_normal));
				}
				break;
			case 3:
				if (inTag == i) {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_my));
				} else {
					button.setBackgroundDrawable(getResources().getDrawable(R.drawable.tab_my_normol));
				}
				break;
			}
		}
		// Title text is recolored separately. Each direct child of layout_title is cast to
		// LinearLayout, so every child must be one, and child i is treated as tab i.
		LinearLayout layout = (LinearLayout) findViewById(R.id.layout_title);

		View child = null;
		LinearLayout childLayout = null;

		for (int i = 0; i < layout.getChildCount(); i++) {
			childLayout = (LinearLayout) layout.getChildAt(i);

			for (int j = 0; j < childLayout.getChildCount(); j++) {
				child = childLayout.getChildAt(j);

				// Button is itself a TextView subclass, so it has to be skipped before the
				// TextView test or the button labels would be recolored too.
				if (child instanceof Button) {// 跳过按钮
					continue;
				} else if (child instanceof TextView) {
					// With tag 2, TextViews in the third child layout turn blue_title and those in
					// every other child layout turn white.
					if (i == inTag) {
						((TextView) child).setTextColor(getResources().getColor(R.color.blue_title));
					} else {
						((TextView) child).setTextColor(getResources().getColor(R.color.white));
					}
				}

			}

		}
	}

	// ViewCallback 接口实现
	@Override
	public void showToast(String mes) {
		Toast.makeText(this, mes, Toast.LENGTH_SHORT).show();
	};

	@Override
	public void showProgress(String title, String mes) {
		showProgressDialog(title, mes);
	}

	@Override
	public void dismissProgress() {
		dismissProgressDialog();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDestroy() {
		// After super, the order is: close the UDP socket, stop the embedded web server, stop the
		// manager's timer and clear the observers. Then the navi and my view data release their
		// own resources; the carinfo and find data get no onDestroy call.
		super.onDestroy();
		// 关闭socket
		UDPServerSocket.close();
		SimpleWebServer.stopNanoHTTPD();
		manager.stopTimer();
		CommunicationObserver.clear();
		if (myViewData != null) {
			myViewData.onDestroy();
		}
		if (naviViewData != null) {
			naviViewData.onDestroy();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only the navi view data is told about the resume; it exists from initData on.
		if (naviViewData != null) {
			naviViewData.onResume();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are ignored; with RESULT_OK the Intent is assumed to be
		// non-null.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode.REQUESTCODE_NAVI:
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					// NaviSerchActivity returns the chosen NaviHistoryEntity under the "poi" key,
					// and that entity is added to the navi map here.
					NaviHistoryEntity newNavi = (NaviHistoryEntity) bundle.getSerializable("poi");
					naviViewData.addPointToMap(newNavi);
				}

				break;
			case RequestCode.REQUESTCODE_UPDATA_ICON:
				// myViewData is created only once the my tab has been clicked, so this case relies
				// on that tab having been opened.
				myViewData.onActivityResult();
				break;
			default:
				break;
			}
		}
	}

	// InstructionListener
	// 广播回复
	@Override
	public void onBroadcast(String message) {
		// 发送心跳
		HeartbeatEntity heartbeatEntity = new HeartbeatEntity();
		// A broadcast is answered with two sends, both tagged "13001". The heartbeat JSON with
		// phone IP and model number goes to the send port, and an empty body goes to the HUD
		// system port.
		heartbeatEntity.setPhoneIP(UdpTools.getPhoneIP());
		heartbeatEntity.setModelNumber(UdpTools.getModelNumber());
		MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity(JSON.toJSONString(heartbeatEntity), "13001"));
		MessageManager.send(Integer.parseInt(SystemInfo.getHUD_System_Port()), new RequestEntity("", "13001"));

	}

	// 心跳回复
	@Override
	public void onHeartbeat(String message) {
		// Each heartbeat is answered with a fresh heartbeat tagged "13003". Unlike onBroadcast,
		// the phone IP here is read through the Context overload.
		HeartbeatEntity heartbeatEntity = new HeartbeatEntity();
		heartbeatEntity.setPhoneIP(UdpTools.getPhoneIP(this));

		// Caches the version the link last reported; a null or empty version never overwrites the
		// stored one.
		if (UdpTools.getHudVersion() != null && UdpTools.getHudVersion().length() != 0) {// hud版本号
			SharedPreTools.putString(this, "hud_version", UdpTools.getHudVersion());
		}
		// The serial is stored under hud_sn only when StringUtil.isStringNull returns true for it.
		// OBDActivity falls back to this stored value when UdpTools has no code.
		if (StringUtil.isStringNull(UdpTools.getHudCode())) {
			SharedPreTools.putString(this, "hud_sn", UdpTools.getHudCode());// hud_Code
		}

		heartbeatEntity.setModelNumber(UdpTools.getModelNumber());
		MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()), new RequestEntity(JSON.toJSONString(heartbeatEntity), "13003"));

	}

	@Override
	public void onCarcorder(String message) {

	}

	// ContentStateListener 接口回调
	@Override
	public void onContentChange(int state) {

		// State 0 starts the manager's timer, 1 requests HUD version info and 2 stops the timer;
		// any other value is ignored.
		switch (state) {
		case 0:// 开始连接
			Log.i(TAG, "开始连接");
			// A 13000 can arrive while MessageManager is being made, which starts the timer itself.
			if (manager != null)
				manager.startTimer();
			break;
		case 1:// 连接上服务器
			Log.i(TAG, "连接成功");
			// versionEntity is static, so after one successful fetch every later connection skips
			// the request, even in a new instance of this activity. After a failure it stays null
			// and the next connection retries.
			if (versionEntity == null) {
				doPost_getHUDVersion();
			}
			break;
		case 2:// 断开连接
			Log.i(TAG, "连接断开");
			manager.stopTimer();
			break;
		}
	}

	@Override
	public void onStateChange(int state) {
		// 连接状态改变

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first key-down of a press opens the exit dialog. Auto-repeat events from a held
		// key have a nonzero repeat count and are ignored.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			exit();
		}
		return false;
	}

	private void exit() {
		// The list carries, in order, the prompt, the confirm label and the cancel label passed to
		// MyAlertDialog.
		ArrayList<String> dialogList = new ArrayList<String>();
		dialogList.add("是否退出驾驾行车");
		dialogList.add("确定");
		dialogList.add("取消");
		new MyAlertDialog(this, dialogList, new DilalogListener() {

			@Override
			public void onSure() {
				// Finishing leads to onDestroy, which shuts down the socket, the server and the
				// timer; cancel leaves everything running.
				finish();
			}

			@Override
			public void onCancel() {

			}
		});

	}

	/**
	 * Shared by all instances for the life of the process; set only in the success callback below.
	 */
	private static HudVersionEntity versionEntity;

	// 获取HUD版本信息
	private void doPost_getHUDVersion() {
		// The request is sent only when StringUtil.isStringNull returns true for the current HUD
		// version, and that version is posted as the version parameter.
		if (StringUtil.isStringNull(UdpTools.getHudVersion())) {
			paramsMap = new HashMap<String, String>();
			paramsMap.put("version", UdpTools.getHudVersion());
			HttpUtil.getInstance(this).Post("https://api.example/index.php/Hud/public/upgrade", paramsMap, new HttpResponseListener() {

				@Override
				public void onSuccess(RespEntity respEntity) {
					// The result is parsed as HudVersionEntity, and its version name is stored as
					// hud_version, replacing what onHeartbeat cached. The value
					// Jni.Jni_encryptionStr returns for the file digest field and the version name
					// is stored as file_MDFive.
					versionEntity = JSON.parseObject(respEntity.getResult(), HudVersionEntity.class);
					if (versionEntity != null) {
						SharedPreTools.putString(MainActivity.this, "hud_version", versionEntity.getVersion_name());
						SharedPreTools.putString(MainActivity.this, "file_MDFive", Jni.Jni_encryptionStr(versionEntity.getFile_MDFive(), versionEntity.getVersion_name()));
					}
				}

				@Override
				public void onLoading(int vurrent) {

				}

				@Override
				public void onFailure(String result) {
					// Failure only logs and closes any progress dialog. versionEntity stays null,
					// so state 1 retries on the next connection.
					Log.i(TAG, result);
					dismissProgressDialog();
				}
			});
		}

	}

}
