/*
 * Loads driving trip records in pages and appends each page to the list the adapter shows. Each
 * request posts the user id, token, HUD serial and a beginnum–endnum window to
 * App.ZZD_REQUEST_FINDOBDTRIP. Pulling up loads the next window; pull-to-refresh is switched off
 * and onRefresh is empty. Tapping a row opens DrivingHabitsListView with that record's detail.
 */
package com.dalrarix.jjxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.DrivingRecordAdapter;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.TravelRecordEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.MyListView;

import jar.tools.UdpTools;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 驾驶记录界面
 */
public class TravelRecordListView extends Base1Activity implements MyListView.OnLoadMoreListener,MyListView.OnRefreshListener,AdapterView.OnItemClickListener{
	private String TAG = "TravelRecordListView";
	private ArrayList<TravelRecordEntity> entities=new ArrayList<>();
	private MyListView listview;
	private DrivingRecordAdapter adapter;
	/**
	 * startNumber is the offset of the next request and pageNumber the window size; the first
	 * request asks for 0 to 500.
	 */
	private int startNumber = 0;
	private int pageNumber = 500;

	@Override
	protected int getContentViewId() {
		return R.layout.travelrecordlistview;
	}

	@Override
	protected String getTitleText() {
		return "里程记录";
	}

	@Override
	protected void initViews() {
		
		adapter = new DrivingRecordAdapter(TravelRecordListView.this, entities);
		listview=(MyListView) findViewById(R.id.drivinghabits_listview);
		listview.setCanLoadMore(true);//可以上拉加载
		listview.setOnRefreshListener(this);//设置下拉刷新的监听
		listview.setOnLoadListener(this);//设置上拉加载的监听
		listview.setCanRefresh(false);//不可以下拉刷新
		listview.setOnItemClickListener(this);
		listview.setAdapter(adapter);
		doPost_findobdTrip();
	}
	
	private void doPost_findobdTrip() {
		paramsMap=new HashMap<>();
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
		//hud编号
		if (StringUtil.isStringNull(UdpTools.getHudCode())) {
			paramsMap.put("hud_sn",UdpTools.getHudCode());
		}else {
			paramsMap.put("hud_sn",SharedPreTools.getString(this,"hud_sn", ""));
		}
		paramsMap.put("beginnum", startNumber+"");
		// endnum is the offset plus the page size, for example 500 then 1000 after a full first
		// page.
		paramsMap.put("endnum", (startNumber+pageNumber)+"");
		
		HttpUtil.getInstance(this).Post(App.ZZD_REQUEST_FINDOBDTRIP, paramsMap, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity respEntity) {
				// An empty result string means no data, so the server's message is shown instead
				// of parsing.
				if (respEntity.getResult().length()==0) {
					showToast(respEntity.getMsg());
				}else {
					List<TravelRecordEntity> carEntity=  JSON.parseArray(respEntity.getResult(), TravelRecordEntity.class);
					// An empty array ends loading and shows "加载完毕" without moving the offset.
					if (carEntity.size() == 0) {
						listview.onLoadMoreComplete();
						showToast("加载完毕");
					} else {
						// Both branches advance by the number of records received, since a full
						// page has exactly pageNumber records. For example, 120 records from
						// offset 0 move it to 120.
						if(carEntity.size() != pageNumber)
							startNumber += carEntity.size();
						else
							startNumber += pageNumber;
						entities.addAll(carEntity);
						adapter.notifyDataSetChanged();
						listview.onLoadMoreComplete();
					}
				}
				
			}

			@Override
			public void onLoading(int current) {
				// Every loading callback ends the load-more indicator.
				listview.onLoadMoreComplete();
			}

			@Override
			public void onFailure(String result) {
				showToast(result);
				listview.onLoadMoreComplete();
			}
		});
	}


	//上拉加载时调用
	@Override
	public void onLoadMore() {
		doPost_findobdTrip();
	}
	//下拉刷新时调用
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
		Intent intent=new Intent();
		Bundle bundle=new Bundle();
	    // The list position is shifted down by one to index entities, so position 1 opens the
	    // first record. The detail is cast to Serializable to fit in the bundle.
	    bundle.putSerializable("entity", (Serializable) entities.get(position-1).getDetail());
	    intent.putExtras(bundle);
	    intent.setClass(this, DrivingHabitsListView.class);
	    startActivity(intent);
	}
}
