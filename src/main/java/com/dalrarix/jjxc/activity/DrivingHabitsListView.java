/*
 * Lists driving-habit records (OBDEntity) in a ListView. When the Intent carries extras, the list
 * comes from the serialized "entity" collection and the screen is titled as mileage detail;
 * otherwise the records are fetched for the signed-in user and device. The adapter is built on
 * arrayList itself, so each addAll followed by notifyDataSetChanged is what updates the rows.
 */
package com.dalrarix.jjxc.activity;

import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.DrivingHabitsAdapter;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.OBDEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.tools.UdpTools;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

public class DrivingHabitsListView extends Base1Activity {
	private ListView mListView;
	private ArrayList<OBDEntity> arrayList = new ArrayList<OBDEntity>();
	private DrivingHabitsAdapter adapter;

	@Override
	protected int getContentViewId() {
		return R.layout.drivinghabits_listview;
	}

	@Override
	protected String getTitleText() {
		// Uses the same extras test as initViews, so the title and the data source always agree.
		return getIntent().getExtras() != null ? "里程记录详情" : "驾驶习惯";
	}

	@Override
	protected void initViews() {
		mListView = (ListView) findViewById(R.id.drivinghabits_listview);
		adapter = new DrivingHabitsAdapter(this, arrayList);
		mListView.setAdapter(adapter);
		if (getIntent().getExtras() != null) {
			// The "entity" extra must hold a Collection of OBDEntity for this unchecked cast to
			// work.
			arrayList.addAll((Collection<? extends OBDEntity>) getIntent()
					.getExtras().getSerializable("entity"));
			adapter.notifyDataSetChanged();
		} else {
			findobdDriver();
		}
	}

	private void findobdDriver() {// 行车记录详细
		paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
		if (!StringUtil.isStringNull(UdpTools.getHudCode())) {
			paramsMap.put("hud_sn", SharedPreTools.getString(DrivingHabitsListView.this, "hud_sn", ""));
		} else {
			paramsMap.put("hud_sn", UdpTools.getHudCode());
		}

		
		HttpUtil.getInstance(this).Post(App.ZZD_REQUEST_FINDOBDDRIVER,
				paramsMap, new HttpResponseListener() {

					@Override
					public void onSuccess(RespEntity respEntity) {
						// Parses the response's result string as a JSON array of OBDEntity with
						// fastjson and appends it to whatever the list already holds.
						arrayList.addAll(JSON.parseArray(
								respEntity.getResult(), OBDEntity.class));
						adapter.notifyDataSetChanged();
					}

					@Override
					public void onLoading(int current) {

					}

					@Override
					public void onFailure(String result) {
						showToast(result);
					}
				});
	}

}
