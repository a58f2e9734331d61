package com.amap.api.maps;

/**
 * Stand-in for AMap's UiSettings (the controls of the AMap map, which needs native map libraries).
 * The stand-in map draws no controls, so the setting is only kept.
 */
public class UiSettings {

	boolean myLocationButtonEnabled = false;

	public void setMyLocationButtonEnabled(boolean enabled) {
		myLocationButtonEnabled = enabled;
	}
}
