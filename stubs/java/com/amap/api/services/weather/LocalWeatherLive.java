package com.amap.api.services.weather;

/**
 * Stand-in for AMap's LocalWeatherLive (a city's live weather from Gaode's servers; see
 * WeatherSearch): the weather text and the temperature in ℃.
 */
public class LocalWeatherLive {

	private final String weather;
	private final String temperature;

	LocalWeatherLive(String weather, String temperature) {
		this.weather = weather;
		this.temperature = temperature;
	}

	public String getWeather() {
		return weather;
	}

	public String getTemperature() {
		return temperature;
	}
}
