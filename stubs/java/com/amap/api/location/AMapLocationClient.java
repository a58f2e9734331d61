package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for AMap's AMapLocationClient (AMap's location service, a device service with native
 * parts and Gaode's servers): hands on to Android's LocationManager (GPS provider, updates on the
 * main looper; the last known fix, if any, comes first) and reports each fix as an AMapLocation
 * with error code 0 and, when the option asks for the address, the city, province and district of
 * the nearest place of stubs/data/places.json. A once-only option stops after the first fix.
 */
public class AMapLocationClient {

	/** AMap's error code for a missing location permission. */
	private static final int NO_PERMISSION = 12;

	private final LocationManager manager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationListener listener;
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private boolean started = false;

	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			report(location);
		}
	};

	public AMapLocationClient(Context context) {
		manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void startLocation() {
		if (started) {
			return;
		}
		started = true;
		try {
			manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.interval, 0, gps, Looper.getMainLooper());
			final Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
			if (last != null) {
				handler.post(new Runnable() {
					@Override
					public void run() {
						report(last);
					}
				});
			}
		} catch (SecurityException e) {
			started = false;
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onLocationChanged(new AMapLocation(NO_PERMISSION, "缺少定位权限"));
					}
				}
			});
		}
	}

	private void report(Location location) {
		if (!started) {
			return;
		}
		AMapLocation aMapLocation = new AMapLocation(location, option.needAddress);
		if (option.onceLocation) {
			stopLocation();
		}
		if (listener != null) {
			listener.onLocationChanged(aMapLocation);
		}
	}

	public void stopLocation() {
		started = false;
		manager.removeUpdates(gps);
	}

	public void onDestroy() {
		stopLocation();
		listener = null;
	}
}
