package com.autonavi.tbt;

/**
 * Stand-in for AMap's TrafficFacilityInfo (traffic facilities ahead, from AMap's navigation engine
 * and Gaode's servers). The stand-in engine has no traffic data, so it holds nothing.
 */
public class TrafficFacilityInfo {
}
