/*
 * Encodes a list of navigation points as offsets from a start point, scaled by 100000 and rounded
 * to whole units. The offsets are joined into one string of "(lat&lng)" pairs with no separator
 * between pairs.
 */
package com.dalrarix.jjxc.utils;

import com.amap.api.navi.model.NaviLatLng;

import java.util.List;

public class LongitudeAndLatitudeTools {
	
	private static int inMultiple = 100000;

	public static String getLongitudeAndLatitude(List<NaviLatLng> navilatlngList,NaviLatLng navilatlngStart) {
		StringBuffer strNav_amp_router_locs = new StringBuffer();
		for(NaviLatLng latlng:navilatlngList){
			double dLatitude = latlng.getLatitude()-navilatlngStart.getLatitude();
			double dLongitude = latlng.getLongitude()-navilatlngStart.getLongitude();
			
			int inSubLongitude = 0;
			int inSubLatitude = 0;
			
			double latitudeUnits = dLatitude * inMultiple;
			double longitudeUnits = dLongitude * inMultiple;

			// The inner Math.round(double) returns a long, and the outer call receives it widened
			// to float and returns an int. Example: a point 0.000123 degrees north of the start
			// gives 12.3 units, which is stored as 12.
			inSubLatitude = Math.round(Math.round(latitudeUnits));
			inSubLongitude = Math.round(Math.round(longitudeUnits));	
			
			// Two points give text such as "(12&-5)(40&7)". An empty list gives an empty string.
			strNav_amp_router_locs.append("("+inSubLatitude+"&"+inSubLongitude+")");
		}
		return strNav_amp_router_locs.toString();
	}

}
