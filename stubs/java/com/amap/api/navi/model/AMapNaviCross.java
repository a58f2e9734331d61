package com.amap.api.navi.model;

/**
 * Stand-in for AMap's AMapNaviCross (data of AMap's navigation engine; see AMapNavi). The stand-in engine
 * has none of it to give, so it holds nothing.
 */
public class AMapNaviCross {
}
