package com.amap.api.services.geocoder;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's GeocodeSearch (geocoding on Gaode's servers, which can't be had): works on
 * the places of stubs/data/places.json. A name gives the places it names in the city asked for; a
 * point gives the address of the nearest place within the radius, else the district of the nearest
 * place within CITY_RANGE, else no address. Answers come on the main thread with rCode 0.
 */
public class GeocodeSearch {

	/** Points in AMap coordinates (those of the data). */
	public static final String AMAP = "autonavi";

	/** Farthest a point may lie from the data's places to get a district. */
	private static final double CITY_RANGE = 30000;

	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationNameAsyn(final GeocodeQuery query) {
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				List<GeocodeAddress> addresses = new ArrayList<GeocodeAddress>();
				for (PlaceData.Place place : PlaceData.search(query.getLocationName(), query.getCity())) {
					addresses.add(new GeocodeAddress(place.area() + place.address, new LatLonPoint(place.lat, place.lng)));
				}
				if (listener != null) {
					listener.onGeocodeSearched(new GeocodeResult(addresses), 0);
				}
			}
		});
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				LatLonPoint point = query.getPoint();
				PlaceData.Place place = PlaceData.nearest(point.getLatitude(), point.getLongitude());
				double distance = PlaceData.distance(point.getLatitude(), point.getLongitude(), place.lat, place.lng);
				RegeocodeAddress address = null;
				if (distance <= query.getRadius()) {
					address = new RegeocodeAddress(place.area() + place.address + place.name);
				} else if (distance <= CITY_RANGE) {
					address = new RegeocodeAddress(place.area());
				}
				if (listener != null) {
					listener.onRegeocodeSearched(new RegeocodeResult(address), 0);
				}
			}
		});
	}
}
