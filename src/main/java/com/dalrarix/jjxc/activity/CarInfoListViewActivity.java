/*
 * Lists the user's cars and opens CarInforAddActivity to add or edit one, then applies the
 * returned change to the list. The list is fetched once in onCreate with the stored user id and
 * token, and the adapter shows the shared carInfoEntities list. A row click stores its index in
 * position and launches the editor with the car and add_flag 1; the add button launches it with
 * add_flag 0. onActivityResult then removes, prepends or replaces an entry using that stored index
 * and refreshes the adapter.
 */
package com.dalrarix.jjxc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.CarInfoListViewAdapter;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.CarInfoEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CarInfoListViewActivity extends Base1Activity implements View.OnClickListener, AdapterView.OnItemClickListener {
	private CarInfoListViewAdapter carlistAdp;
	private ListView carlist_lv;
	/**
	 * Index of the last clicked row. onActivityResult uses it to delete or replace that entry, so
	 * it must still point at the car that was edited.
	 */
	private int position;
	private TextView title;
	private int add_flag;
	private CarInfoEntity carInfoEntity; // 实体类
	private Bundle bundle;
	private List<CarInfoEntity> carInfoEntities = new ArrayList<CarInfoEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request callback uses carlistAdp, which only initdata creates (via initViews), so
		// the adapter must exist before results arrive.
		dopost_getcarlist();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addButton:
			Intent intent = new Intent(this, CarInforAddActivity.class);
			Bundle bundle = new Bundle();
			// The add button sends add_flag 0 and no car; row clicks send 1 along with the car.
			bundle.putInt("add_flag", 0);
			intent.putExtras(bundle);
			startActivityForResult(intent, RequestCode.REQUESTCODE_CAR_INFO);
			break;
		case R.id.title_back:
			finish();

			break;

		default:
			break;
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.carinfo_listview;
	}

	@Override
	protected String getTitleText() {
		return "爱车列表";
	}

	@Override
	protected void initViews() {
		ImageView back = (ImageView) findViewById(R.id.title_back);
		back.setOnClickListener(this);
		title = (TextView) findViewById(R.id.title);
		title.setText("爱车列表");
		carlist_lv = (ListView) findViewById(R.id.carlist_lv);
		initdata();
	}

	/**
	 * Refreshes the adapter when a message with what == 1 arrives; other codes are ignored.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				carlistAdp.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}

	};

	private void initdata() {
		// The adapter and the activity share carInfoEntities, so any change to that list shows
		// after notifyDataSetChanged.
		carlistAdp = new CarInfoListViewAdapter(CarInfoListViewActivity.this,
				carInfoEntities);
		carlist_lv.setAdapter(carlistAdp);
		Button add_btn = (Button) findViewById(R.id.addButton);
		add_btn.setOnClickListener(this);

		carlist_lv.setOnItemClickListener(this);

	}

	/*
	 * 获取爱车列表
	 */
	private void dopost_getcarlist() {
		paramsMap = new HashMap<String, String>();
		// Requires SystemInfo.getUserInfo() to return a user. Its id and token are the request's
		// only parameters.
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
		mHttpUtil.Post(App.ZZD_REQUEST_GETCARLIST, paramsMap, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity data) {
				// Parsed cars are appended to whatever the list already holds. Loading and failure
				// callbacks leave the list unchanged.
				carInfoEntities.addAll(JSON.parseArray(data.getResult(), CarInfoEntity.class));
				carlistAdp.notifyDataSetChanged();
			}

			@Override
			public void onLoading(int vurrent) {

			}

			@Override
			public void onFailure(String result) {

			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(this, CarInforAddActivity.class);
		add_flag = 1;
		bundle = new Bundle();
		bundle.putSerializable("entity", carInfoEntities.get(position));
		bundle.putInt("add_flag", add_flag);
		intent.putExtras(bundle);
		startActivityForResult(intent, RequestCode.REQUESTCODE_UPDATA_CAR_INFO);
		// Saved so the editor's result can be applied back to this row.
		this.position = position;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A deleted car (RESULT_FIRST_USER) leaves the list; cancelled results leave it unchanged.
		// Both RESULT_OK cases expect "addcarinfoentity" in the returned extras.
		if (resultCode == RESULT_FIRST_USER) {
			carInfoEntities.remove(position);
			carlistAdp.notifyDataSetChanged();
		}
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case RequestCode.REQUESTCODE_CAR_INFO:
				// A new car goes in at index 0, so it appears at the top of the list.
				carInfoEntities.add(0, (CarInfoEntity) data.getExtras().getSerializable("addcarinfoentity"));
				Message msg = new Message();
				msg.what = 1;
				// The adapter refresh is posted through handler rather than called directly.
				handler.sendMessage(msg);
				break;
			case RequestCode.REQUESTCODE_UPDATA_CAR_INFO:
				// Replaces the edited car in place, at the index saved on the row click.
				carInfoEntities.set(position, (CarInfoEntity) data.getExtras().getSerializable("addcarinfoentity"));
				Message msg1 = new Message();
				msg1.what = 1;
				handler.sendMessage(msg1);
				break;
			default:
				break;
			}
		}
	}
}
