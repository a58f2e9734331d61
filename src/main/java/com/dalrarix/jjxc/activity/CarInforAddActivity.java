/*
 * Lets the user add a new car or edit or delete an existing one. The caller sets add_flag: 1 means
 * edit mode, with a CarInfoEntity passed under "entity". Any other value starts from a blank
 * entity. The brand list is fetched once at creation and handed to the brand picker. Choices from
 * the brand and model pickers come back through onActivityResult and are written into
 * carInfoEntity. Confirming posts the form to the add or update endpoint and returns the server's
 * entity with RESULT_OK, while deleting returns RESULT_FIRST_USER.
 */
package com.dalrarix.jjxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.AddCarEntity;
import com.dalrarix.jjxc.enty.CarBrandEntity;
import com.dalrarix.jjxc.enty.CarInfoEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.tools.UdpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 编辑倒画面
 * 
 * @ClassName: CarInforAddActivity
 *
 */
public class CarInforAddActivity extends Base1Activity implements View.OnClickListener {
	private String car_id;
	private TextView car_brand, car_type;
	private EditText car_mileage;
	private EditText car_number;
	private TextView car_frame_number;
	private TextView car_engine_number;
	private Button button_sure;
	/**
	 * Filled once by the asynchronous brand request in onCreate; opening the brand picker before
	 * that response arrives passes an empty list.
	 */
	private List<CarBrandEntity> brandEntities = new ArrayList<CarBrandEntity>();
	/**
	 * Passed under "brand1" to CarTypeActivity, which adds the models it fetches to its own list
	 * after these entries.
	 */
	private List<AddCarEntity> addCarEntities = new ArrayList<AddCarEntity>();
	private String car_model_id;
	private String branch_id, car_branch_name;
	private Bundle mBundle;
	private Bundle bundle;
	private Bundle bundle2;
	private Bundle bundle3;
	private CarInfoEntity carInfoEntity;
	/**
	 * 1 selects edit mode, which shows the delete icon, fills the fields and posts to the update
	 * endpoint; any other value means add.
	 */
	private int add_flag = 0;
	private ImageView titleImageView;
	private String brandId;
	private String okresoult;
	private int flag;
	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Started here rather than in initViews, so the brand list loads while the user fills in
		// the form.
		doPost_getcarbranchlist();
	}

	@Override
	protected void initViews() {
		ImageView iv = (ImageView) findViewById(R.id.title_back);
		iv.setOnClickListener(this);
		titleImageView = (ImageView) findViewById(R.id.title_delet);
		findViewById(R.id.car_brand_layout).setOnClickListener(this);
		findViewById(R.id.car_type_layout).setOnClickListener(this);
		// Hidden by default; initData shows it only in edit mode, so delete is reachable only for
		// a car that already has a car_id.
		titleImageView.setVisibility(View.GONE);
		titleImageView.setOnClickListener(this);

		button_sure = (Button) findViewById(R.id.button_sure);
		button_sure.setOnClickListener(this);
		// 车牌号码
		car_number = (EditText) findViewById(R.id.car_number);
		// 车型
		car_type = (TextView) findViewById(R.id.car_type);
		// 品牌model
		car_brand = (TextView) findViewById(R.id.car_brand);
		// 车架号码
		car_frame_number = (TextView) findViewById(R.id.car_frame_number);
		// 发动机
		car_engine_number = (TextView) findViewById(R.id.car_engine_number);
		// 公里数
		car_mileage = (EditText) findViewById(R.id.car_mileage);
		initData();
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The caller must supply extras; without them getExtras returns null and reading add_flag
		// throws.
		Bundle mBundle = getIntent().getExtras();
		add_flag = mBundle.getInt("add_flag");
		if (add_flag == 1) {
			carInfoEntity = (CarInfoEntity) mBundle.getSerializable("entity");
			titleImageView.setVisibility(View.VISIBLE);
			setViewData();
		} else {
			carInfoEntity = new CarInfoEntity();
		}

	}

	/**
	 * 设置画面显示
	 */
	private void setViewData() {
		car_number.setText(carInfoEntity.getCar_license_no());
		// Moves the cursor to the end of the loaded text, so the entity's licence number and
		// mileage must not be null here.
		car_number.setSelection(carInfoEntity.getCar_license_no().length());
		car_mileage.setText(carInfoEntity.getMileage_total());
		car_mileage.setSelection(carInfoEntity.getMileage_total().length());
		car_brand.setText(carInfoEntity.getCar_branch_name());
		car_frame_number.setText(carInfoEntity.getCar_vin_no());
		car_engine_number.setText(carInfoEntity.getCar_engine_no());
		car_type.setText(carInfoEntity.getCar_model_name());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 品牌选择
		case R.id.car_brand_layout:
			// 品牌选择
			Bundle bundle3 = new Bundle();
			bundle3.putSerializable("brand", (ArrayList<CarBrandEntity>) brandEntities);
			intent = new Intent(this, CarBrandListViewActivity.class);
			intent.putExtras(bundle3);
			startActivityForResult(intent, RequestCode.REQUESTCODE_CAR_BRAND);
			break;
		// 车型选择
		case R.id.car_type_layout:
			bundle2 = new Bundle();
			bundle2.putSerializable("brand1", (ArrayList<AddCarEntity>) addCarEntities);
			// The model picker opens only after a brand id is set; until then a tap does nothing.
			// A brand change clears only the model, so the id stays set.
			if (carInfoEntity.getCar_branch_id() != null) {
				bundle2.putString("brand_id", carInfoEntity.getCar_branch_id());
				Intent intent2 = new Intent(CarInforAddActivity.this, CarTypeActivity.class);
				intent2.putExtras(bundle2);
				startActivityForResult(intent2, RequestCode.REQUESTCODE_CAR_ID);
			}
			break;
		// 确定按钮事件
		case R.id.button_sure:
			// Only these three fields are required; mileage, brand and model are sent without
			// checks.
			carInfoEntity.setCar_license_no(car_number.getText().toString().trim());
			carInfoEntity.setCar_vin_no(car_frame_number.getText().toString().trim());
			carInfoEntity.setCar_engine_no(car_engine_number.getText().toString().trim());
			if (carInfoEntity.getCar_license_no().length() == 0) {
				showToast("车牌号不能为空");
				return;
			}
			if (carInfoEntity.getCar_vin_no().length() == 0) {
				showToast("车架号不能为空");
				return;
			}
			if (carInfoEntity.getCar_engine_no().length() == 0) {
				showToast("发动机号不能为空");
				return;
			}
			if (add_flag != 1) {
				doPost_UpdateCarInfo(App.ZZD_REQUEST_ADDCAR);
			} else {
				doPost_UpdateCarInfo(App.ZZD_REQUEST_UPDATECAR);
			}
			break;
		// 删除操作
		case R.id.title_delet:
			dopost_delcar();
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * 删除车辆
	 */
	private void dopost_delcar() {
		// Uses the car_id of the entity loaded in edit mode.
		paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getTokenEntity().getToken());
		paramsMap.put("car_id", carInfoEntity.getCar_id());
		mHttpUtil.Post(App.ZZD_REQUEST_DELCAR, paramsMap, new HttpResponseListener() {

			@Override
			public void onLoading(int current) {

			}

			@Override
			public void onFailure(String result) {
				showToast(result);
			}

			@Override
			public void onSuccess(RespEntity respEntity) {
				// After a delete, RESULT_FIRST_USER tells the list to drop the row.
				setResult(RESULT_FIRST_USER);
				finish();
			}
		});
	}

	/**
	 * 编辑，添加车辆
	 */
	private void doPost_UpdateCarInfo(String url) {

		// Builds the form for both add and update; the caller picks the endpoint by URL.
		paramsMap = new HashMap<String, String>();
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
		if (!StringUtil.isStringNull(UdpTools.getHudCode())) {
			paramsMap.put("hud_sn", SharedPreTools.getString(this, "hud_sn", ""));
		} else {
			paramsMap.put("hud_sn", UdpTools.getHudCode());
		}
		// The fields are read again here without trim, so the values sent can include spaces that
		// the check in onClick ignored.
		paramsMap.put("car_license_no", car_number.getText().toString());
		paramsMap.put("car_engine_no", car_engine_number.getText().toString());
		paramsMap.put("car_vin_no", car_frame_number.getText().toString());
		// Brand and model ids come from the pickers through onActivityResult, or from the loaded
		// entity when nothing was picked.
		paramsMap.put("car_branch_id", carInfoEntity.getCar_branch_id());
		paramsMap.put("car_model_id", carInfoEntity.getCar_model_id());
		paramsMap.put("mileage_total", car_mileage.getText().toString());
		if (StringUtil.isStringNull(carInfoEntity.getCar_id())) {
			paramsMap.put("car_id", carInfoEntity.getCar_id());
		}
		mHttpUtil.Post(url, paramsMap, new HttpResponseListener() {

			@Override
			public void onLoading(int current) {
			}

			// A failure does nothing, so the screen stays open with its input kept.
			@Override
			public void onFailure(String result) {

			}

			@Override
			public void onSuccess(RespEntity respEntity) {
				// The server's reply replaces the local entity, and that parsed object is what the
				// caller receives under "addcarinfoentity".
				carInfoEntity = JSON.parseObject(respEntity.getResult(), CarInfoEntity.class);
				bundle = new Bundle();
				bundle.putSerializable("addcarinfoentity", carInfoEntity);
				Intent intent = new Intent();
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
		});
	}

	/**
	 * 车辆品牌列表獲取
	 */
	private void doPost_getcarbranchlist() {
		paramsMap = new HashMap<String, String>();
		paramsMap.put("pakege_name", getPackageName());
		mHttpUtil.Post(App.ZZD_REQUEST_GETCARBRANCHLIST, paramsMap, new HttpResponseListener() {

			@Override
			public void onLoading(int current) {
			}

			@Override
			public void onFailure(String result) {
			}

			@Override
			public void onSuccess(RespEntity respEntity) {
				// Appends the parsed JSON array; the list is never cleared, so it fills only once
				// per screen.
				brandEntities.addAll(JSON.parseArray(respEntity.getResult(), CarBrandEntity.class));
			}
		});
	}

	@Override
	protected int getContentViewId() {
		return R.layout.carinfo_add;
	}

	@Override
	protected String getTitleText() {
		return "编辑爱车信息";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns another result code and leaves every field as it was.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// 品牌选择
			case RequestCode.REQUESTCODE_CAR_BRAND:
				CarBrandEntity brandEntity = (CarBrandEntity) data.getExtras().getSerializable("entity");
				// A model of another brand is not kept: it is picked again for the new brand.
				if (!brandEntity.getCar_branch_id().equals(carInfoEntity.getCar_branch_id())) {
					carInfoEntity.setCar_model_id("");
					carInfoEntity.setCar_model_name("");
					car_type.setText("");
				}
				// Example: picking brand 3 while 3 is stored skips the reset and keeps the model;
				// picking 5 first clears the model, then stores 5.
				carInfoEntity.setCar_branch_id(brandEntity.getCar_branch_id());
				carInfoEntity.setCar_branch_name(brandEntity.getCar_branch_name());
				car_brand.setText(brandEntity.getCar_branch_name());
				break;
			// 车型选择
			case RequestCode.REQUESTCODE_CAR_ID:
				// The model picker sends back only the model id and name, under "carEntity".
				AddCarEntity addCarEntity = (AddCarEntity) data.getExtras().getSerializable("carEntity");
				carInfoEntity.setCar_model_id(addCarEntity.getCar_model_id());
				carInfoEntity.setCar_model_name(addCarEntity.getCar_model_name());
				branch_id = addCarEntity.getCar_model_name();
				car_type.setText(addCarEntity.getCar_model_name());
				break;
			default:
				break;
			}

		}
	}

}
