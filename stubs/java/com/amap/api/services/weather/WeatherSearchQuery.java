package com.amap.api.services.weather;

/**
 * Stand-in for AMap's WeatherSearchQuery (a request to Gaode's weather servers; see
 * WeatherSearch): a city (name or adcode) and the kind of weather.
 */
public class WeatherSearchQuery {

	public static final int WEATHER_TYPE_LIVE = 1;

	private final String city;
	private final int type;

	public WeatherSearchQuery(String city, int type) {
		this.city = city;
		this.type = type;
	}

	String getCity() {
		return city;
	}

	int getType() {
		return type;
	}
}
