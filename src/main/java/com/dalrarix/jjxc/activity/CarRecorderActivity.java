/*
 * Shows a fixed layout; the screen has no logic beyond setting its content view.
 */
package com.dalrarix.jjxc.activity;

import android.app.Activity;
import android.os.Bundle;

import com.dalrarix.jjxc.R;

public class CarRecorderActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xcjly);

	}
}
