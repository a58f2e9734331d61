package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's GeocodeQuery (a request to Gaode's geocoding servers, which can't be had; see
 * GeocodeSearch): a place name and the city (name or adcode; empty for the whole country).
 */
public class GeocodeQuery {

	private final String locationName;
	private final String city;

	public GeocodeQuery(String locationName, String city) {
		this.locationName = locationName;
		this.city = city;
	}

	String getLocationName() {
		return locationName;
	}

	String getCity() {
		return city;
	}
}
