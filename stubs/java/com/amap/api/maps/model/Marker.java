package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap's Marker (a marker on the AMap map, which needs native map libraries): its
 * image and position as com.amap.api.maps.MapView draws them; showInfoWindow asks the map to show
 * the info window of this marker.
 */
public class Marker {

	/** What a marker needs from its map. */
	public interface Host {
		void changed();

		void showInfoWindow(Marker marker);
	}

	private final Host host;
	private final MarkerOptions options;

	public Marker(Host host, MarkerOptions options) {
		this.host = host;
		this.options = options;
	}

	public void setPosition(LatLng position) {
		options.position = position;
		host.changed();
	}

	/** Null until the marker has been placed. */
	public LatLng getPosition() {
		return options.position;
	}

	public void showInfoWindow() {
		host.showInfoWindow(this);
	}

	/** The image, or null. */
	public Bitmap getBitmap() {
		return options.icon == null ? null : options.icon.bitmap;
	}

	public float getAnchorU() {
		return options.anchorU;
	}

	public float getAnchorV() {
		return options.anchorV;
	}
}
