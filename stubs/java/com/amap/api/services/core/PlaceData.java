package com.amap.api.services.core;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Part of the AMap stand-in (no AMap class of its own): the places and city data that stand in for
 * Gaode's servers, read once from stubs/data/places.json (relative to the working directory, else
 * from the class path). The search, location, navigation and offline-map stand-ins work on it.
 */
public class PlaceData {

	/** One city of the data: its places, live weather and offline-map size. */
	public static class City {
		public final String name, adcode, province, pcode;
		public final long mapSize;
		public final JSONObject weather;
		public final List<Place> places = new ArrayList<Place>();

		City(JSONObject o) {
			name = o.optString("city");
			adcode = o.optString("adcode");
			province = o.optString("province");
			pcode = o.optString("pcode");
			mapSize = o.optLong("mapSize");
			weather = o.optJSONObject("weather");
		}

		public boolean matches(String cityOrAdcode) {
			return PlaceData.matches(cityOrAdcode, name, adcode);
		}
	}

	/** One place (POI) of the data. */
	public static class Place {
		public final City city;
		public final String name, address, district, adcode;
		public final double lat, lng;

		Place(City city, JSONObject o) {
			this.city = city;
			name = o.optString("name");
			address = o.optString("address");
			district = o.optString("district");
			adcode = o.optString("adcode");
			lat = o.optDouble("lat");
			lng = o.optDouble("lng");
		}

		/** Province (when it is not the city itself), city and district, e.g. 广东省广州市天河区. */
		public String area() {
			return (city.province.equals(city.name) ? "" : city.province) + city.name + district;
		}

		public boolean inCity(String cityOrAdcode) {
			return PlaceData.matches(cityOrAdcode, city.name, adcode);
		}

		/** How well the keyword names this place: 0 not at all, 4 the exact name. */
		int score(String keyword) {
			if (name.equals(keyword)) {
				return 4;
			} else if (name.startsWith(keyword)) {
				return 3;
			} else if (name.contains(keyword)) {
				return 2;
			} else if (keyword.contains(name) || address.contains(keyword) || district.equals(keyword)) {
				return 1;
			}
			return 0;
		}
	}

	private static List<City> cities;
	private static String mapVersion;
	private static final Handler MAIN = new Handler(Looper.getMainLooper());

	public static synchronized List<City> cities() {
		if (cities == null) {
			try {
				JSONObject data = new JSONObject(read());
				mapVersion = data.optString("mapVersion");
				List<City> list = new ArrayList<City>();
				JSONArray cityArray = data.getJSONArray("cities");
				for (int i = 0; i < cityArray.length(); i++) {
					City city = new City(cityArray.getJSONObject(i));
					JSONArray placeArray = cityArray.getJSONObject(i).getJSONArray("places");
					for (int j = 0; j < placeArray.length(); j++) {
						city.places.add(new Place(city, placeArray.getJSONObject(j)));
					}
					list.add(city);
				}
				cities = list;
			} catch (Exception e) {
				throw new IllegalStateException("stubs/data/places.json", e);
			}
		}
		return cities;
	}

	/** The version of the offline-map data. */
	public static String mapVersion() {
		cities();
		return mapVersion;
	}

	private static String read() throws Exception {
		File file = new File("stubs/data/places.json");
		InputStream in = file.exists() ? new FileInputStream(file) : PlaceData.class.getClassLoader().getResourceAsStream("stubs/data/places.json");
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	/** The first city named by cityOrAdcode, or null. */
	public static City city(String cityOrAdcode) {
		if (cityOrAdcode != null && cityOrAdcode.trim().length() > 0) {
			for (City city : cities()) {
				if (city.matches(cityOrAdcode)) {
					return city;
				}
			}
		}
		return null;
	}

	/**
	 * An empty or null cityOrAdcode means the whole country; a name matches with or without 市; an
	 * adcode matches every code it covers (110000 all of 北京市, 440106 only 天河区).
	 */
	static boolean matches(String cityOrAdcode, String name, String adcode) {
		if (cityOrAdcode == null || cityOrAdcode.trim().length() == 0) {
			return true;
		}
		String q = cityOrAdcode.trim();
		if (q.matches("\\d+")) {
			String prefix = q.replaceAll("(00)+$", "");
			return adcode.startsWith(prefix) || prefix.startsWith(adcode.replaceAll("(00)+$", ""));
		}
		return q.equals(name) || q.equals(name.replaceAll("市$", ""));
	}

	/** The places of the city (all when empty) that the keyword names, best first. */
	public static List<Place> search(String keyword, String cityOrAdcode) {
		List<Place> found = new ArrayList<Place>();
		if (keyword == null || keyword.trim().length() == 0) {
			return found;
		}
		final String kw = keyword.trim();
		for (City city : cities()) {
			for (Place place : city.places) {
				if (place.inCity(cityOrAdcode) && place.score(kw) > 0) {
					found.add(place);
				}
			}
		}
		Collections.sort(found, (a, b) -> b.score(kw) - a.score(kw));
		return found;
	}

	public static Place nearest(double lat, double lng) {
		Place best = null;
		for (City city : cities()) {
			for (Place place : city.places) {
				if (best == null || distance(lat, lng, place.lat, place.lng) < distance(lat, lng, best.lat, best.lng)) {
					best = place;
				}
			}
		}
		return best;
	}

	/** Great-circle distance in metres. */
	public static double distance(double lat1, double lng1, double lat2, double lng2) {
		double p1 = Math.toRadians(lat1), p2 = Math.toRadians(lat2);
		double a = Math.pow(Math.sin((p2 - p1) / 2), 2) + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(a));
	}

	/** Runs the answer of an asynchronous request on the main thread, as the SDK's callbacks come. */
	public static void post(Runnable answer) {
		MAIN.post(answer);
	}
}
