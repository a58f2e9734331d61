package com.amap.api.navi.model;

import java.util.List;

/**
 * Stand-in for AMap's AMapNaviPath (a route of AMap's navigation engine; see AMapNavi): its points
 * and length in metres.
 */
public class AMapNaviPath {

	private final List<NaviLatLng> coords;
	private final int allLength;

	public AMapNaviPath(List<NaviLatLng> coords, int allLength) {
		this.coords = coords;
		this.allLength = allLength;
	}

	public List<NaviLatLng> getCoordList() {
		return coords;
	}

	public int getAllLength() {
		return allLength;
	}

	public NaviLatLng getEndPoint() {
		return coords.get(coords.size() - 1);
	}
}
