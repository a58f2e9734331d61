/*
 * Lists the manager's offline map cities with one OfflineChild row each. Download and remove
 * callbacks name a city; refresh finds it by name and passes the fresh city object to the row at
 * the same index. This works only if getOfflineMapCityList returns the cities in the same order
 * each time. The manager is destroyed with the activity.
 */
package com.dalrarix.jjxc.map.navi.activity;

import android.widget.LinearLayout;
import android.widget.Toast;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.OfflineChild;

import java.util.ArrayList;
import java.util.List;

/**
 * 离线地图: 列出离线地图数据的城市, 每个城市一行(OfflineChild)。点一行下载, 进度一直到"安装成功",
 * 下载中再点则暂停; 长按可删除、检查更新。
 */
public class OfflineMapActivity extends Base1Activity implements OfflineMapManager.OfflineMapDownloadListener {

	private OfflineMapManager amapManager;
	/** 与amapManager.getOfflineMapCityList()一一对应 */
	private List<OfflineChild> children = new ArrayList<OfflineChild>();

	@Override
	protected int getContentViewId() {
		return R.layout.offline_map_list;
	}

	@Override
	protected String getTitleText() {
		return "离线地图";
	}

	@Override
	protected void initViews() {
		// Passing this as the listener routes onDownload, onCheckUpdate and onRemove to this
		// activity.
		amapManager = new OfflineMapManager(this, this);
		LinearLayout cityList = (LinearLayout) findViewById(R.id.offline_map_cities);
		for (OfflineMapCity city : amapManager.getOfflineMapCityList()) {
			OfflineChild child = new OfflineChild(this, amapManager);
			child.setOffLineCity(city);
			// Rows are added in list order, so children index i matches city index i.
			cityList.addView(child.getOffLineChildView());
			children.add(child);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		amapManager.destroy();
	}

	/** 刷新该城市的一行 */
	private void refresh(String name) {
		List<OfflineMapCity> cities = amapManager.getOfflineMapCityList();
		for (int i = 0; i < cities.size(); i++) {
			// The loop does not stop at the first match, so every city with that name has its row
			// updated.
			if (cities.get(i).getCity().equals(name)) {
				children.get(i).setOffLineCity(cities.get(i));
			}
		}
	}

	@Override
	public void onDownload(int status, int completeCode, String name) {
		// status and completeCode are not used here; the row gets the updated city object instead.
		refresh(name);
	}

	@Override
	public void onCheckUpdate(boolean hasNew, String name) {
		// hasNew only picks which message is shown.
		Toast.makeText(this, name + (hasNew ? "有新版本, 开始更新" : "已是最新版本"), Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRemove(boolean success, String name, String describe) {
		refresh(name);
		// The manager's describe text follows the city name as given.
		Toast.makeText(this, name + " " + describe, Toast.LENGTH_SHORT).show();
	}
}
