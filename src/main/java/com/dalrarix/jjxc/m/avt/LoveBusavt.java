/*
 * Shows a car health screen built from the last stored OBD record. The record string is read from
 * preferences and split by OBDTools, and each of five readings is formatted into its text view.
 * The wording of each formatted text decides whether that reading counts as a fault, a reminder or
 * normal. The three counts are shown on buttons and weighted into a score (fault 0, reminder 10,
 * normal 20), which a background thread animates on the round progress bar.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.utils.Hud_Panid;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.OBDTools;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.views.RoundProgressBar;

import java.util.ArrayList;

public class LoveBusavt extends Activity implements View.OnClickListener {
	private RoundProgressBar love_bus_roundProgress;
	private ImageView love_bus_goback_iv;

	private String TAG = "LoveBusavt";
	/**
	 * Starts at 78 for the bar first drawn in initviews, then is reset to 0 before each animation
	 * and serves as the animation's running value.
	 */
	private int progress = 78;
	private int ids[] = { R.id.ThrottleValve, R.id.EngineSpeed,
			R.id.EngineCharge, R.id.CoolantTemperaturel, R.id.BatteryVolts };
	/** 获取的OBD数量： 故障 提醒 正常 */
	private String[] odbNumber = { "0", "0", "0" };

	/** 爱车分数 */
	private int totalScore = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_love_busavt);
		initviews();
		initData();
	}

	private void initData() {
		// OBD_MARK_START
		String odb = SharedPreTools.getString(this, Hud_Panid.OBD_MARK_START,
				"");
		Log.i(TAG, odb);
		ArrayList<String> arrayList = OBDTools.StringToArrayList(odb);
		// Each call also bumps one of the odbNumber counters, so the counts are complete only
		// after this loop.
		for (int i = 0; i < ids.length; i++) {
			setTextViewData(ids[i], arrayList);
		}
		setNumberDate(odbNumber);
	}

	private void setNumberDate(String[] number) {
		for (int i = 0; i < number.length; i++) {
			Button button = null;
			int inScore = 0;
			switch (i) {
			case 0:
				// 故障
				button = (Button) findViewById(R.id.error_number);
				inScore = 0;
				break;
			case 1:
				// 提醒
				button = (Button) findViewById(R.id.warn_number);
				inScore = 10;
				break;
			case 2:
				button = (Button) findViewById(R.id.normal_number);
				inScore = 20;
				// 正常
				break;
			}
			button.setText(number[i]);
			// Worked example: counts of 1 fault, 1 reminder and 3 normal give 1×0 + 1×10 + 3×20 =
			// 70. With five readings the score lies between 0 and 100.
			totalScore += Integer.parseInt(number[i]) * inScore;
		}
		// One run of the bar, once the score is complete.
		progress = 0;
		show();
	}

	private void getScore(String number) {
		int iS = Integer.parseInt(number);
		switch (iS) {
		case 2:
			
			break;

		default:
			break;
		}
	}

	/** 设置textview的解析值 */
	private void setTextViewData(int i, ArrayList<String> arrayList) {
		String value = "";
		switch (i) {
		case R.id.ThrottleValve:
			value = getString(R.string.ThrottleValve,
					OBDTools.getThrottleValve(arrayList));
			break;
		case R.id.EngineSpeed:
			value = getString(R.string.EngineSpeed,
					OBDTools.getEngineSpeed(arrayList));
			break;
		case R.id.EngineCharge:
			value = getString(R.string.EngineCharge,
					OBDTools.getEngineCharge(arrayList));
			break;
		case R.id.CoolantTemperaturel:
			value = getString(R.string.CoolantTemperaturel,
					OBDTools.getCoolantTemperaturel(arrayList));
			break;
		case R.id.BatteryVolts:
			value = getString(R.string.BatteryVolts,
					OBDTools.getBatteryVolts(arrayList));
			break;
		}
		((TextView) findViewById(i)).setText(value);
		// 3 means unclassified: a text containing none of the three keywords is not counted. "正常"
		// is tested first, so a text containing both it and "故障" counts as normal.
		int pos = 3;
		if (value.contains("正常")) {
			pos = 2;
		} else {
			if (value.contains("故障")) {
				pos = 0;
			} else {
				if (value.contains("提醒")) {
					pos = 1;
				}
			}
		}
		if (pos < 3) {
			// Counts are kept as strings for display, so each increment parses the value and
			// formats it again.
			int number = Integer.parseInt(odbNumber[pos]);
			number++;
			odbNumber[pos] = String.valueOf(number);
		}
	}

	private void initviews() {
		love_bus_roundProgress = (RoundProgressBar) findViewById(R.id.love_bus_roundProgress);
		love_bus_roundProgress.setProgress(progress);
		love_bus_roundProgress.setOnClickListener(this);
		love_bus_goback_iv = (ImageView) findViewById(R.id.love_bus_goback_iv);
		love_bus_goback_iv.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.love_bus_roundProgress:
			// Tapping the bar replays the animation from 0 up to the same totalScore.
			progress = 0;
			show();
			break;

		case R.id.love_bus_goback_iv:
			finish();
			break;
		}
	}

	private void show() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Steps by 2 every 150 ms, so a score of 70 takes 36 frames (0 through 70), about
				// 5.4 seconds.
				while (progress <= totalScore) {
					love_bus_roundProgress.setProgress(progress);
					progress = progress + 2;
					try {

						Thread.sleep(150);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}).start();
	}
}
