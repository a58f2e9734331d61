package com.amap.api.services.core;

/**
 * Stand-in for AMap's SuggestionCity (from the AMap POI search, which needs Gaode's servers): a
 * city that has places for a keyword that found none in the city asked for.
 */
public class SuggestionCity {

	private final String cityName;
	private final int suggestionNum;

	public SuggestionCity(String cityName, int suggestionNum) {
		this.cityName = cityName;
		this.suggestionNum = suggestionNum;
	}

	@Override
	public String toString() {
		return cityName + "(" + suggestionNum + ")";
	}
}
