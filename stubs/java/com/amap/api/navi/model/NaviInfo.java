package com.amap.api.navi.model;

/**
 * Stand-in for AMap's NaviInfo (progress reported by AMap's navigation engine; see AMapNavi): what
 * is left of the route.
 */
public class NaviInfo {

	private final int pathRetainDistance;
	private final int pathRetainTime;

	public NaviInfo(int pathRetainDistance, int pathRetainTime) {
		this.pathRetainDistance = pathRetainDistance;
		this.pathRetainTime = pathRetainTime;
	}

	/** Metres. */
	public int getPathRetainDistance() {
		return pathRetainDistance;
	}

	/** Seconds. */
	public int getPathRetainTime() {
		return pathRetainTime;
	}
}
