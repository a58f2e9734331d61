package com.amap.api.services.weather;

import android.content.Context;

import com.amap.api.services.core.PlaceData;

/**
 * Stand-in for AMap's WeatherSearch (weather from Gaode's servers, which can't be had): the live
 * weather of the query's city (name or adcode) from stubs/data/places.json, on the main thread with
 * rCode 0; a city the data doesn't hold is an invalid parameter. The data has no forecasts: a
 * forecast query gets an empty result.
 */
public class WeatherSearch {

	private static final int INVALID_PARAMETER = 24;

	private WeatherSearchQuery query;
	private OnWeatherSearchListener listener;

	public interface OnWeatherSearchListener {
		void onWeatherLiveSearched(LocalWeatherLiveResult result, int rCode);

		void onWeatherForecastSearched(LocalWeatherForecastResult result, int rCode);
	}

	public WeatherSearch(Context context) {
	}

	public void setOnWeatherSearchListener(OnWeatherSearchListener listener) {
		this.listener = listener;
	}

	public void setQuery(WeatherSearchQuery query) {
		this.query = query;
	}

	public void searchWeatherAsyn() {
		final WeatherSearchQuery q = query;
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				if (listener == null) {
					return;
				}
				PlaceData.City city = PlaceData.city(q.getCity());
				if (q.getType() != WeatherSearchQuery.WEATHER_TYPE_LIVE) {
					listener.onWeatherForecastSearched(new LocalWeatherForecastResult(), city == null ? INVALID_PARAMETER : 0);
				} else if (city == null) {
					listener.onWeatherLiveSearched(null, INVALID_PARAMETER);
				} else {
					listener.onWeatherLiveSearched(new LocalWeatherLiveResult(new LocalWeatherLive(city.weather.optString("weather"), city.weather.optString("temperature"))), 0);
				}
			}
		});
	}
}
