/*
 * Shows the current OBD readings for the logged-in user's HUD. onCreate posts the user id, the
 * access token and the HUD serial. The success callback groups the returned OBDEntity list by
 * type, and initData then adds a header for each type followed by one inflated row per reading.
 * Each row is marked by its flag, and normal, warning and fault readings are counted for the three
 * totals. initData relies on layout and inflater being set in initViews.
 */
package com.dalrarix.jjxc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.OBDEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.tools.UdpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * OBD 参数
 * 
 */
public class OBDActivity extends Base1Activity implements View.OnClickListener {

	private String TAG = "OBDActivity";
	private LinearLayout layout;
	private TextView title;
	/**
	 * Running totals for flags 0, 1 and 2. They are never reset, so each initData call adds to
	 * earlier counts.
	 */
	private int inNormal, inWarn, inFault;
	private LayoutInflater inflater;
	/**
	 * Maps each reading type to its readings in response order. It is a HashMap, so the order of
	 * the type sections on screen is not fixed.
	 */
	private HashMap<String, ArrayList<OBDEntity>> hashMap = new HashMap<String, ArrayList<OBDEntity>>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		doPsot_getObdParameter();

	}

	// 获取OBD参数
	private void doPsot_getObdParameter() {
		paramsMap = new HashMap<String, String>();
		// Requires logged-in user info and a token; if either is null, the call throws before the
		// request is sent.
		paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
		paramsMap.put("access_token", SystemInfo.getTokenEntity().getToken());
		// Prefers the serial from the live UDP link and falls back to the hud_sn value
		// MainActivity saved, or an empty string if none was saved.
		if (UdpTools.getHudCode() != null && UdpTools.getHudCode().length() != 0) {
			paramsMap.put("hud_sn", UdpTools.getHudCode());
		} else {
			paramsMap.put("hud_sn", SharedPreTools.getString(this, "hud_sn", ""));
		}

		HttpUtil.getInstance(this).Post(App.ZZD_REQUEST_FINDOBDCURRENT, paramsMap, new HttpResponseListener() {

			@Override
			public void onSuccess(RespEntity respEntity) {

				List<OBDEntity> obdEntities = JSON.parseArray(respEntity.getResult(), OBDEntity.class);
				String type;
				for (OBDEntity obdEntity : obdEntities) {
					type = obdEntity.getType();
					// Example: readings of types A, B, A give A mapped to the first and third
					// readings and B mapped to the second.
					if (hashMap.containsKey(type)) {
						hashMap.get(type).add(obdEntity);
					} else {// 如果不包含
						ArrayList<OBDEntity> arrayList = new ArrayList<OBDEntity>();
						arrayList.add(obdEntity);
						hashMap.put(type, arrayList);
					}
				}

				initData();

			}

			@Override
			public void onLoading(int vurrent) {
			}

			@Override
			public void onFailure(String result) {
				showToast(result);
			}
		});
	}

	private void initData() {

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.setMargins(20, 12, 0, 12);
		LinearLayout item;

		for (Map.Entry<String, ArrayList<OBDEntity>> entry : hashMap.entrySet()) {

			TextView textView = new TextView(this);

			textView.setText(entry.getKey());
			textView.setLayoutParams(layoutParams);
			layout.addView(textView);
			for (OBDEntity obdEntity : entry.getValue()) {
				item = (LinearLayout) inflater.inflate(R.layout.obd_item, null);
				((TextView) item.findViewById(R.id.title)).setText(obdEntity.getTitle());
				((TextView) item.findViewById(R.id.value)).setText(obdEntity.getValue());

				ImageView imageView = (ImageView) item.findViewById(R.id.flag);
				// The flag must be a numeric string or parseInt throws. Values other than 0, 1 and
				// 2 leave the row without an icon and uncounted.
				int flag = Integer.parseInt(obdEntity.getFlag());
				switch (flag) {
				case 0:
					imageView.setImageResource(R.drawable.duihao);
					inNormal++;
					break;
				case 1:
					imageView.setImageResource(R.drawable.tanhao);
					inWarn++;
					break;
				case 2:
					// Flag 2 sets the view's background, whereas flags 0 and 1 set its image
					// source.
					imageView.setBackgroundResource(R.drawable.cuowu);
					inFault++;
					break;
				default:
					break;
				}
				// After each type's rows are added the three totals are rewritten, so once the
				// loop ends they reflect every type.
				layout.addView(item);
			}
			((TextView) findViewById(R.id.inNormal)).setText(inNormal + "");
			((TextView) findViewById(R.id.inWarn)).setText(inWarn + "");
			((TextView) findViewById(R.id.inFault)).setText(inFault + "");

		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.title_back:
			finish();
			break;
		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_obd;
	}

	@Override
	protected String getTitleText() {
		return "OBD参数";
	}

	@Override
	protected void initViews() {
		layout = (LinearLayout) findViewById(R.id.my_layout);
		inflater = LayoutInflater.from(this);
	}

}
