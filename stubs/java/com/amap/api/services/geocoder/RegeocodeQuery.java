package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

/**
 * Stand-in for AMap's RegeocodeQuery (a request to Gaode's reverse-geocoding servers, which can't be
 * had; see GeocodeSearch): a point, the radius in metres to look for a place in, and the kind of
 * coordinates (GeocodeSearch.AMAP, those of the data).
 */
public class RegeocodeQuery {

	private final LatLonPoint point;
	private final float radius;

	public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
		this.point = point;
		this.radius = radius;
	}

	LatLonPoint getPoint() {
		return point;
	}

	float getRadius() {
		return radius;
	}
}
