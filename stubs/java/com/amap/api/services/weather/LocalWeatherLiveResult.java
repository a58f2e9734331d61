package com.amap.api.services.weather;

/**
 * Stand-in for AMap's LocalWeatherLiveResult (an answer of Gaode's weather servers; see
 * WeatherSearch).
 */
public class LocalWeatherLiveResult {

	private final LocalWeatherLive live;

	LocalWeatherLiveResult(LocalWeatherLive live) {
		this.live = live;
	}

	public LocalWeatherLive getLiveResult() {
		return live;
	}
}
