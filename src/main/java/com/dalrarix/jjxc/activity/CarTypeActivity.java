/*
 * Lists the car models of one brand and returns the row the user taps. The caller passes a brand
 * id under "brand_id" and a starting list under "brand1". initViews reads the id, starts the model
 * request and binds addCarEntities to the adapter. Fetched models are appended to that list, and
 * the adapter is refreshed. A tap returns a new AddCarEntity under "carEntity" with RESULT_OK.
 * Back or the title closes the screen without a result, so the caller sees it as cancelled.
 */
package com.dalrarix.jjxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.CarTypeListAdapter;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.AddCarEntity;
import com.dalrarix.jjxc.enty.CarBrandEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 车型
 * 
 * @ClassName: CarTypeActivity
 * 
 */
public class CarTypeActivity extends Base1Activity implements View.OnClickListener {
	private TextView title;
	private ImageView titleImageView;
	private ListView addcarlist;
	private String brandId;
	private List<CarBrandEntity> brandEntities = new ArrayList<CarBrandEntity>();
	/**
	 * Shared with the adapter; initEntity and the network reply both append to it, so the starting
	 * entries come before the fetched models.
	 */
	private List<AddCarEntity> addCarEntities = new ArrayList<AddCarEntity>();
	private CarTypeListAdapter adapter;
	private String car_model_id;
	private String cartype_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initEntity();

	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_car_type;
	}

	@Override
	protected String getTitleText() {
		return "选择车型";
	}

	@Override
	protected void initViews() {
		ImageView iv = (ImageView) findViewById(R.id.title_back);
		iv.setOnClickListener(this);
		titleImageView = (ImageView) findViewById(R.id.title_delet);
		titleImageView.setVisibility(View.VISIBLE);
		titleImageView.setOnClickListener(this);
		addcarlist = (ListView) findViewById(R.id.cartypelist);
		Bundle bundle = getIntent().getExtras();
		// If the caller omitted "brand_id", the request is sent with a null car_branch_id.
		brandId = bundle.getString("brand_id");
		doPost_getcarmodellist();
		adapter = new CarTypeListAdapter(this, addCarEntities);
		addcarlist.setAdapter(adapter);
		addcarlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				// The result carries only the model id and name, which is all CarInforAddActivity
				// reads back.
				AddCarEntity carEntity = new AddCarEntity();
				carEntity.setCar_model_id(addCarEntities.get(position).getCar_model_id());
				carEntity.setCar_model_name(addCarEntities.get(position).getCar_model_name());
				bundle.putSerializable("carEntity", carEntity);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}

		});
	}

	private void initEntity() {
		Bundle bundle1 = getIntent().getExtras();
		// "brand1" must be present; a missing key gives null, and addAll on null throws.
		addCarEntities.addAll((ArrayList<AddCarEntity>) bundle1.getSerializable("brand1"));
		adapter.notifyDataSetChanged();
	}

	/**
	 * 车辆型号獲取
	 */
	private void doPost_getcarmodellist() {
		paramsMap = new HashMap<String, String>();
		paramsMap.put("car_branch_id", brandId);
		mHttpUtil.Post(App.ZZD_REQUEST_GETCARMODELLIST, paramsMap, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity respEntity) {
				addCarEntities.addAll(JSON.parseArray(respEntity.getResult(), AddCarEntity.class));
				adapter.notifyDataSetChanged();
			}

			@Override
			public void onLoading(int current) {
			}

			@Override
			public void onFailure(String result) {
			}
		});
	}

	@Override
	public void onClick(android.view.View v) {
		switch (v.getId()) {
		case R.id.title_back:
		// A tap on the title closes the screen the same way as the back icon.
		case R.id.title:

			finish();

			break;

		default:
			break;
		}
	}

}
