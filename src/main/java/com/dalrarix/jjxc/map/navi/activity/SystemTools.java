/*
 * Static helpers that choose day or night by the local hour, check whether the GPS location
 * provider is enabled, and send the user to the system location settings.
 */
package com.dalrarix.jjxc.map.navi.activity;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import java.util.Calendar;

/**
 * 系统工具: 是否夜间(地图用夜间样式), GPS是否打开, 打开定位设置。
 */
public class SystemTools {

	/** 19点到次日6点之前算夜间 */
	public static boolean isNight() {
		// Calendar.getInstance uses the device's default time zone, so night is judged by local
		// time.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		return hour >= 19 || hour < 6;
	}

	public static boolean isOPenGPS(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/** 打开系统的定位设置, 由用户开启GPS */
	public static void openGPS(Context context) {
		Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		// The new-task flag lets this start the settings screen from a non-activity context, such
		// as the application context.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
