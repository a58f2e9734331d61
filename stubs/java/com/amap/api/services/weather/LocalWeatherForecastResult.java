package com.amap.api.services.weather;

/**
 * Stand-in for AMap's LocalWeatherForecastResult (a forecast from Gaode's weather servers; see
 * WeatherSearch). The data has no forecasts, so it holds none.
 */
public class LocalWeatherForecastResult {
}
