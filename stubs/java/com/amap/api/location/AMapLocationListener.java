package com.amap.api.location;

/**
 * Stand-in for AMap's AMapLocationListener (callback of AMap's location service; see
 * AMapLocationClient).
 */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
