/*
 * Runs turn-by-turn guidance on the route already held by the shared AMapNavi instance. initViews
 * registers this screen and the voice controller as listeners, then starts navigation in emulator
 * or GPS mode, and closes the screen at once if no route can be started. The SDK then calls back
 * with guidance text, progress updates and arrival, and each callback updates one of the two text
 * views. onDestroy stops navigation and unregisters this screen's listener.
 */
package com.dalrarix.jjxc.map.navi.activity;

import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.NaviInfo;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.map.navi.TTSController;

/**
 * 导航界面: 沿AMapNavi已算好的路线导航, "isemulator"为true时模拟导航, 否则按GPS导航。
 * 显示提示语和剩余的距离、时间, 提示语由TTSController播报, 直到到达目的地。
 * 调用者还传来aMapNaviGuides, mNaviStart, activityindex, 这里用不到。
 */
public class SimpleNaviActivity extends Base1Activity implements AMapNaviListener {

	private AMapNavi mAMapNavi;
	private TextView naviText;
	private TextView naviLeft;

	@Override
	protected int getContentViewId() {
		return R.layout.simple_navi_guide;
	}

	@Override
	protected String getTitleText() {
		return "导航";
	}

	@Override
	protected void initViews() {
		naviText = (TextView) findViewById(R.id.simple_navi_text);
		naviLeft = (TextView) findViewById(R.id.simple_navi_left);
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);
		// 语音播报
		mAMapNavi.setAMapNaviListener(TTSController.getInstance(this));
		boolean isEmulator = getIntent().getBooleanExtra("isemulator", false);
		// A false return from startNavi means there is no route to follow, so the screen shows a
		// toast and finishes.
		if (!mAMapNavi.startNavi(isEmulator ? AMapNavi.EmulatorNaviMode : AMapNavi.GPSNaviMode)) {
			Toast.makeText(this, "没有可导航的路线", Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mAMapNavi.stopNavi();
		mAMapNavi.removeAMapNaviListener(this);
	}

	@Override
	public void onGetNavigationText(int type, String text) {
		naviText.setText(text);
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviinfo) {
		int metres = naviinfo.getPathRetainDistance();
		// Below 1000 m the text shows whole metres, otherwise kilometres to one decimal place: 850
		// gives 850米 and 12345 gives 12.3公里.
		String distance = metres < 1000 ? metres + "米" : String.format("%.1f公里", metres / 1000.0);
		// Remaining seconds are divided down to whole minutes with a floor of 1, so 45 s still
		// shows 约1分钟 and 600 s shows 约10分钟.
		naviLeft.setText("剩余" + distance + "  约" + Math.max(1, naviinfo.getPathRetainTime() / 60) + "分钟");
	}

	@Override
	public void onArriveDestination() {
		naviLeft.setText("已到达目的地");
	}

}
