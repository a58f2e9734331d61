package com.dalrarix.jjxc.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.dalrarix.jjxc.R;

/**
 * 完善车辆信息
 */
public class UpdateCarInfoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_update_car_info);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.update_car_info, menu);
		return true;
	}
}
