package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's GeocodeAddress (an answer of Gaode's geocoding servers; see GeocodeSearch):
 * the formatted address and point of a place.
 */
public class GeocodeAddress {

	private final String formatAddress;
	private final LatLonPoint point;

	GeocodeAddress(String formatAddress, LatLonPoint point) {
		this.formatAddress = formatAddress;
		this.point = point;
	}

	public String getFormatAddress() {
		return formatAddress;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	/** The data has no township level, so this is empty (as the service gives where it knows none). */
	public String getTownship() {
		return "";
	}
}
