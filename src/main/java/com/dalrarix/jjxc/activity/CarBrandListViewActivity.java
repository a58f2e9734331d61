/*
 * Shows car brands as an expandable list, with sub-brands as children, and returns the user's
 * choice to the caller. Brands come from the "brand" list in the launching intent; if that list is
 * empty, they are fetched from the server and appended. Clicking a sub-brand, or a brand with no
 * sub-brands, sends back a new CarBrandEntity holding only that id and name. The entity goes under
 * the "entity" extra with RESULT_OK, and the screen closes. Only one group stays expanded at a
 * time.
 */
package com.dalrarix.jjxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.CarBrandListViewAdapter;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.AddCarEntity;
import com.dalrarix.jjxc.enty.CarBrandEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarBrandListViewActivity extends Base1Activity {
	private String TAG = "CarBrandListViewActivity";
	private TextView title;
	private ExpandableListView listView;
	private CarBrandListViewAdapter adapter;
	private AddCarEntity addCarEntity = new AddCarEntity();
	/**
	 * The adapter reads this same list object, so items added here or in the server callback
	 * appear after notifyDataSetChanged.
	 */
	private List<CarBrandEntity> brandEntities = new ArrayList<CarBrandEntity>();
	private CarBrandEntity brandEntity = new CarBrandEntity();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData uses adapter, which only initViews assigns, so initViews must already have run
		// when this line is reached.
		initData();
	}

	private void initData() {
		// Requires the launching intent to carry a "brand" serializable list. With no extras, this
		// line throws.
		brandEntities.addAll((ArrayList<CarBrandEntity>) getIntent().getExtras().getSerializable("brand"));
		// The server request runs only when the intent supplied an empty list. The notify below
		// shows the intent's items, and the request callback notifies again for the fetched ones.
		if (brandEntities.isEmpty())
			doPost_getcarbranchlist();
		adapter.notifyDataSetChanged();
	}

	@Override
	protected int getContentViewId() {
		return R.layout.carbrand_listview;
	}

	@Override
	protected String getTitleText() {
		return "品牌列表";
	}

	@Override
	protected void initViews() {
		listView = (ExpandableListView) findViewById(R.id.expandableListView);
		adapter = new CarBrandListViewAdapter(CarBrandListViewActivity.this,
				brandEntities);
		listView.setAdapter(adapter);
		// 只保持一个分组展开
		listView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

			@Override
			public void onGroupExpand(int groupPosition) {
				// Collapses every group except the one just expanded. For example, expanding group
				// 2 of 5 collapses groups 0, 1, 3 and 4.
				for (int i = 0; i < brandEntities.size(); i++) {
					if (groupPosition != i) {
						listView.collapseGroup(i);
					}
				}
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returns a fresh entity carrying just the child's id and name, not the list item
				// itself.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				CarBrandEntity entity = new CarBrandEntity();
				entity.setCar_branch_id(brandEntities.get(groupPosition)
						.getSub_branch().get(childPosition).getCar_branch_id());
				entity.setCar_branch_name(brandEntities.get(groupPosition)
						.getSub_branch().get(childPosition)
						.getCar_branch_name());
				bundle.putSerializable("entity", entity);
				intent.putExtras(bundle);
				CarBrandListViewActivity.this.setResult(RESULT_OK, intent);
				CarBrandListViewActivity.this.finish();
				// Returning true marks the child click as handled.
				return true;
			}
		});
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// 没有子品牌时直接返回所选品牌
				if (brandEntities.get(groupPosition).getSub_branch() == null
						|| brandEntities.get(groupPosition).getSub_branch()
								.size() == 0) {
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					CarBrandEntity entity = new CarBrandEntity();
					entity.setCar_branch_id(brandEntities.get(groupPosition)
							.getCar_branch_id());
					entity.setCar_branch_name(brandEntities.get(groupPosition)
							.getCar_branch_name());
					bundle.putSerializable("entity", entity);
					intent.putExtras(bundle);
					CarBrandListViewActivity.this.setResult(RESULT_OK, intent);
					CarBrandListViewActivity.this.finish();
				}
				// Logs the brand name on every group click, whether or not it has sub-brands.
				Log.i(TAG, brandEntities.get(groupPosition).getCar_branch_name());
				// Returning false lets the list apply its default expand or collapse. For a brand
				// without children, the activity is already finishing at this point.
				return false;
			}
		});

	}

	/**
	 * 车品牌列表
	 */
	private void doPost_getcarbranchlist() {
		// paramsMap is not declared in this class and is replaced with a fresh map on each call.
		// The only parameter is this app's package name, under the key "pakege_name".
		paramsMap = new HashMap<String, String>();
		paramsMap.put("pakege_name", this.getPackageName());
		mHttpUtil.Post(App.ZZD_REQUEST_GETCARBRANCHLIST, paramsMap,
				new HttpResponseListener() {

					@Override
					public void onSuccess(RespEntity data) {
						// Parsed brands are appended to the existing list rather than replacing
						// it. Loading and failure callbacks do nothing.
						brandEntities.addAll(JSON.parseArray(data.getResult(),
								CarBrandEntity.class));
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

}
