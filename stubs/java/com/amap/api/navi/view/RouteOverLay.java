package com.amap.api.navi.view;

import com.amap.api.maps.AMap;
import com.amap.api.navi.model.AMapNaviPath;

/**
 * Stand-in for AMap's RouteOverLay (draws a navigation route on the AMap map, which needs native map
 * libraries). The callers only create it and never ask it to draw, so it does nothing.
 */
public class RouteOverLay {

	public RouteOverLay(AMap aMap, AMapNaviPath path) {
	}
}
