package com.amap.api.location;

import android.location.Location;

import com.amap.api.services.core.PlaceData;

/**
 * Stand-in for AMap's AMapLocation (a fix of AMap's location service; see AMapLocationClient): an
 * Android fix with an error code (0 for a fix) and, when asked, the city, province and district of
 * the nearest place of stubs/data/places.json.
 */
public class AMapLocation extends Location {

	private final int errorCode;
	private final String errorInfo;
	private String city = "";
	private String province = "";
	private String district = "";

	AMapLocation(Location location, boolean needAddress) {
		super(location);
		errorCode = 0;
		errorInfo = "success";
		PlaceData.Place place = needAddress ? PlaceData.nearest(location.getLatitude(), location.getLongitude()) : null;
		if (place != null) {
			city = place.city.name;
			province = place.city.province;
			district = place.district;
		}
	}

	AMapLocation(int errorCode, String errorInfo) {
		super("lbs");
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public String getCity() {
		return city;
	}

	public String getProvince() {
		return province;
	}

	public String getDistrict() {
		return district;
	}
}
