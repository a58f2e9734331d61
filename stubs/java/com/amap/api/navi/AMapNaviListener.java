package com.amap.api.navi;

import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.NaviInfo;
import com.autonavi.tbt.TrafficFacilityInfo;

/**
 * Stand-in for AMap's AMapNaviListener (callbacks of AMap's navigation engine; see AMapNavi). The
 * stand-in engine calls the route, guidance, navi-info and arrival callbacks; it has no traffic,
 * lane, cross or GPS-state data. Every callback does nothing unless a listener overrides it.
 */
public interface AMapNaviListener {

	default void onInitNaviFailure() {
	}

	default void onInitNaviSuccess() {
	}

	default void onStartNavi(int type) {
	}

	default void onTrafficStatusUpdate() {
	}

	default void onLocationChange(AMapNaviLocation location) {
	}

	default void onGetNavigationText(int type, String text) {
	}

	default void onEndEmulatorNavi() {
	}

	default void onArriveDestination() {
	}

	default void onCalculateRouteSuccess() {
	}

	default void onCalculateRouteFailure(int errorInfo) {
	}

	default void onReCalculateRouteForYaw() {
	}

	default void onReCalculateRouteForTrafficJam() {
	}

	default void onArrivedWayPoint(int wayID) {
	}

	default void onGpsOpenStatus(boolean enabled) {
	}

	default void onNaviInfoUpdated(AMapNaviInfo naviInfo) {
	}

	default void onNaviInfoUpdate(NaviInfo naviinfo) {
	}

	default void OnUpdateTrafficFacility(TrafficFacilityInfo info) {
	}

	default void showCross(AMapNaviCross aMapNaviCross) {
	}

	default void hideCross() {
	}

	default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {
	}

	default void hideLaneInfo() {
	}
}
