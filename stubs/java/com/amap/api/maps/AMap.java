package com.amap.api.maps;

import android.location.Location;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's AMap (the map controller of the AMap map SDK, which needs native map libraries
 * and map tiles): keeps the camera, the markers, my location and the listeners that MapView draws
 * and calls. Enabling my location activates the LocationSource (while the map is not paused); a fix
 * it reports moves the camera there (every fix when following, the first one otherwise).
 */
public class AMap {

	public static final int MAP_TYPE_NORMAL = 1;
	public static final int MAP_TYPE_NIGHT = 3;
	public static final int LOCATION_TYPE_LOCATE = 1;
	public static final int LOCATION_TYPE_MAP_FOLLOW = 2;

	public interface OnMapClickListener {
		void onMapClick(LatLng latLng);
	}

	public interface OnMarkerClickListener {
		/** True when the click is handled; otherwise the map shows the marker's info window. */
		boolean onMarkerClick(Marker marker);
	}

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	public interface InfoWindowAdapter {
		/** The whole window; null to use getInfoContents. */
		View getInfoWindow(Marker marker);

		View getInfoContents(Marker marker);
	}

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<Marker>();
	LatLng center = new LatLng(39.908823, 116.397470);
	float zoom = 10;
	int mapType = MAP_TYPE_NORMAL;
	Location myLocation;
	private int myLocationType = LOCATION_TYPE_LOCATE;
	private LocationSource locationSource;
	private boolean myLocationEnabled = false;
	private boolean locationActive = false;
	private boolean paused = false;
	OnMapClickListener mapClickListener;
	OnMarkerClickListener markerClickListener;
	OnInfoWindowClickListener infoWindowClickListener;
	private InfoWindowAdapter infoWindowAdapter;

	private final Marker.Host markerHost = new Marker.Host() {
		@Override
		public void changed() {
			view.changed();
		}

		@Override
		public void showInfoWindow(Marker marker) {
			View window = null;
			if (infoWindowAdapter != null) {
				window = infoWindowAdapter.getInfoWindow(marker);
				if (window == null) {
					window = infoWindowAdapter.getInfoContents(marker);
				}
			}
			view.showInfoWindow(marker, window);
		}
	};

	private final LocationSource.OnLocationChangedListener myLocationListener = new LocationSource.OnLocationChangedListener() {
		@Override
		public void onLocationChanged(Location location) {
			if (myLocation == null || myLocationType == LOCATION_TYPE_MAP_FOLLOW) {
				center = new LatLng(location.getLatitude(), location.getLongitude());
			}
			myLocation = location;
			view.changed();
		}
	};

	AMap(MapView view) {
		this.view = view;
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	public void setLocationSource(LocationSource source) {
		updateLocation(false);
		locationSource = source;
		updateLocation(true);
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
		updateLocation(enabled);
	}

	public void setMyLocationType(int type) {
		myLocationType = type;
	}

	void setPaused(boolean paused) {
		this.paused = paused;
		updateLocation(!paused);
	}

	/** Activates or deactivates the location source as the settings allow. */
	private void updateLocation(boolean on) {
		boolean active = on && myLocationEnabled && !paused && locationSource != null;
		if (active && !locationActive) {
			locationActive = true;
			locationSource.activate(myLocationListener);
		} else if (!active && locationActive) {
			locationActive = false;
			locationSource.deactivate();
		}
	}

	public void setMapType(int type) {
		mapType = type;
		view.changed();
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(markerHost, options);
		markers.add(marker);
		view.changed();
		return marker;
	}

	/** Moves the camera at once. */
	public void animateCamera(CameraUpdate update) {
		center = update.target;
		zoom = update.zoom;
		view.changed();
	}

	public void setOnMapClickListener(OnMapClickListener listener) {
		mapClickListener = listener;
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
		infoWindowAdapter = adapter;
	}
}
