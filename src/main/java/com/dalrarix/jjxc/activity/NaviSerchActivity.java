/*
 * Lets the user pick a navigation destination. The list first shows the NaviHistoryEntity items
 * passed in under "poi", and a non-empty keyword starts an asynchronous AMap POI search limited to
 * SystemInfo.City. A successful result replaces the list contents. Tapping a row stamps the entity
 * with the user id, a new random id and the creation time, then returns it to the caller with
 * RESULT_OK under the same "poi" key, which MainActivity reads for its navigation request code.
 */
package com.dalrarix.jjxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.PoiListViewAdapter;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.NaviHistoryEntity;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.SystemInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 导航搜索界面
 */
public class NaviSerchActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PoiSearch.OnPoiSearchListener {
	private ListView poiListView;// 数据结果
	/**
	 * The same list object is given to the adapter in initViews, so search results appear by
	 * changing this list and calling notifyDataSetChanged rather than by replacing it.
	 */
	private ArrayList<NaviHistoryEntity> historyEntities = new ArrayList<>();
	private Bundle mBundle;
	private PoiListViewAdapter adapter;
	private static String TAG = "NaviSerchActivity";
	private String queryName;
	private PoiSearch poiSearch;
	private PoiResult poiResult;
	/**
	 * Holds the latest query so onPoiSearched can drop results that belong to an earlier search.
	 */
	private PoiSearch.Query query;
	private EditText serchEditText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	/**
	 * Separate from initViews: wires the search button and the keyword field right after
	 * super.onCreate.
	 */
	private void initView() {
		Button button = (Button) findViewById(R.id.serch_button);
		button.setOnClickListener(this);
		serchEditText = (EditText) findViewById(R.id.com_search__map_et);

	}

	@Override
	protected int getContentViewId() {
		return R.layout.navi_serch;
	}

	@Override
	protected String getTitleText() {
		return null;
	}

	@Override
	protected void initViews() {
		// When extras exist they must carry an ArrayList of NaviHistoryEntity under "poi"; a
		// missing key makes addAll receive null and throw.
		mBundle = getIntent().getExtras();
		if (mBundle != null) {
			historyEntities.addAll((ArrayList<NaviHistoryEntity>) mBundle.getSerializable("poi"));
		}

		poiListView = (ListView) findViewById(R.id.Poi_ListView);
		poiListView.setOnItemClickListener(this);
		adapter = new PoiListViewAdapter(historyEntities, this);
		((Button) findViewById(R.id.goBack)).setOnClickListener(this);
		poiListView.setAdapter(adapter);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goBack:
			finish();
			break;
		case R.id.serch_button:
			// Surrounding whitespace is trimmed, so a keyword made only of spaces counts as empty
			// and no search starts.
			String strSerach = serchEditText.getText().toString().trim();
			if (strSerach.length() == 0) {
				showToast("搜索框内容不能为空！");
				return;
			}
			doSearchQuery(strSerach);
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The entity is changed in place. The user id is set only when user info is present, the
		// id from the search is replaced by a new UUID, and the creation time is the current epoch
		// milliseconds as a decimal string.
		NaviHistoryEntity entity = historyEntities.get(position);
		if (SystemInfo.getUserInfo() != null) {
			entity.setuser_id(SystemInfo.getUserInfo().getUserid());
		}
		entity.setloca_id(UUID.randomUUID().toString());
		entity.setcreate_time(System.currentTimeMillis() + "");// 创建时间
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// historyEntities.get(position) is the object just changed, so the returned extra carries
		// those fields.
		bundle.putSerializable("poi", historyEntities.get(position));
		intent.putExtras(bundle);
		this.setResult(RESULT_OK, intent);
		finish();

	}

	protected void doSearchQuery(String reslut) {
		queryName = reslut;
		// Only page 0 with up to 10 items is requested; no later page is ever asked for.
		int currentPage = 0;
		query = new PoiSearch.Query(reslut, "", SystemInfo.City);// 第一个参数表示搜索字符串，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页多少条数据
		query.setPageNum(currentPage);
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);// 设置查询结果接口
		poiSearch.searchPOIAsyn();// 开始异步查询
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {

		if (rCode == 0) {
			Log.i(TAG, "POI搜索成功");
			if (result != null && result.getQuery() != null) {
				// A result is kept only when its query equals the latest one. For example, if the
				// user searches "A" and then "B" before A's answer arrives, A's result fails this
				// check and is silently dropped.
				if (result.getQuery().equals(query)) {
					poiResult = result;

					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();

					// The old rows are cleared only when the search yields at least one POI, so an
					// empty result keeps the previous list on screen.
					if (poiItems != null && poiItems.size() > 0) {
						historyEntities.clear();
						PoiItem poiItem = null;
						NaviHistoryEntity entity = null;
						for (int i = 0; i < poiItems.size(); i++) {
							poiItem = poiItems.get(i);
							entity = new NaviHistoryEntity();
							entity.setloca_id(UUID.randomUUID().toString());
							entity.setloca_address(poiItem.getSnippet());
							entity.setloca_nickname(poiItem.getTitle());
							entity.setloca_lat(poiItem.getLatLonPoint().getLatitude() + "");
							entity.setloca_lng(poiItem.getLatLonPoint().getLongitude() + "");
							entity.setloca_areaid(poiItem.getProvinceCode());

							historyEntities.add(entity);

							adapter.notifyDataSetChanged();
						}
					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						showToast("这里没有搜索到结果推荐...");
					} else {
						showToast(getResources().getString(R.string.no_result).toString());
					}

				}
			} else {
				showToast(getResources().getString(R.string.no_result).toString());
			}
		} else if (rCode == 27) {
			showToast(getResources().getString(R.string.error_network).toString());
		} else if (rCode == 32) {
			showToast(getResources().getString(R.string.error_key).toString());
		} else {
			showToast(getResources().getString(R.string.error_other).toString());
		}

	}

}
