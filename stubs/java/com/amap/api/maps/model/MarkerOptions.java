package com.amap.api.maps.model;

import java.util.ArrayList;

/**
 * Stand-in for AMap's MarkerOptions (marker settings of the AMap map SDK, which needs native map
 * libraries): image, title, anchor and position of a marker. An animated marker (icons with a
 * period) shows its first image; the stand-in map has no dragging.
 */
public class MarkerOptions {

	BitmapDescriptor icon;
	String title;
	float anchorU = 0.5f;
	float anchorV = 1f;
	LatLng position;

	public MarkerOptions icon(BitmapDescriptor icon) {
		this.icon = icon;
		return this;
	}

	public MarkerOptions icons(ArrayList<BitmapDescriptor> icons) {
		this.icon = icons.isEmpty() ? null : icons.get(0);
		return this;
	}

	public MarkerOptions period(int period) {
		return this;
	}

	public MarkerOptions title(String title) {
		this.title = title;
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}

	/** The point of the image (0..1 of its width and height) that sits on the position. */
	public MarkerOptions anchor(float u, float v) {
		anchorU = u;
		anchorV = v;
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}
}
