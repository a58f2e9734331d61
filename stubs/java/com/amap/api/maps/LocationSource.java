package com.amap.api.maps;

import android.location.Location;

/**
 * Stand-in for AMap's LocationSource (where the AMap map takes my location from): the map calls
 * activate when my location is enabled and deactivate when it is disabled or paused.
 */
public interface LocationSource {

	void activate(OnLocationChangedListener listener);

	void deactivate();

	interface OnLocationChangedListener {
		void onLocationChanged(Location location);
	}
}
