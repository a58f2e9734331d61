package com.amap.api.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Stand-in for AMap's MapView (the AMap map renderer, which needs native map libraries and Gaode's
 * map tiles): a plain FrameLayout with no tiles. It draws the markers and my location of its AMap
 * (Web Mercator projection around the camera), pans on a drag, and turns a tap into a marker click
 * (which shows the marker's info window unless handled) or into OnMapClickListener.onMapClick with
 * the tapped point. The info window view is placed in this layout above its marker, so clicks
 * inside it work.
 */
public class MapView extends FrameLayout {

	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private FrameLayout infoWindow;
	private Marker infoMarker;
	private float lastX, lastY;
	private boolean dragging;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	/** The stand-in keeps no saved state. */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
		map.setPaused(false);
	}

	public void onPause() {
		map.setPaused(true);
	}

	public void onDestroy() {
		map.setPaused(true);
		showInfoWindow(null, null);
	}

	public AMap getMap() {
		return map;
	}

	void changed() {
		invalidate();
		requestLayout();
	}

	/** Shows window as the info window of marker, in place of any other; a null window shows none. */
	void showInfoWindow(final Marker marker, View window) {
		if (infoWindow != null) {
			removeView(infoWindow);
			infoWindow = null;
		}
		if (window == null) {
			return;
		}
		if (window.getParent() != null) {
			((ViewGroup) window.getParent()).removeView(window);
		}
		infoMarker = marker;
		infoWindow = new FrameLayout(getContext());
		infoWindow.addView(window);
		infoWindow.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (map.infoWindowClickListener != null) {
					map.infoWindowClickListener.onInfoWindowClick(marker);
				}
			}
		});
		addView(infoWindow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	/** Width of the whole world in pixels at the camera's zoom. */
	private double worldSize() {
		return 256 * getResources().getDisplayMetrics().density * Math.pow(2, map.zoom);
	}

	private static double mercatorX(double longitude) {
		return (longitude + 180) / 360;
	}

	private static double mercatorY(double latitude) {
		double sin = Math.sin(Math.toRadians(latitude));
		return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
	}

	PointF toScreen(LatLng point) {
		double size = worldSize();
		return new PointF((float) (getWidth() / 2.0 + (mercatorX(point.longitude) - mercatorX(map.center.longitude)) * size),
				(float) (getHeight() / 2.0 + (mercatorY(point.latitude) - mercatorY(map.center.latitude)) * size));
	}

	LatLng fromScreen(float x, float y) {
		double size = worldSize();
		double mx = mercatorX(map.center.longitude) + (x - getWidth() / 2.0) / size;
		double my = mercatorY(map.center.latitude) + (y - getHeight() / 2.0) / size;
		return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(map.mapType == AMap.MAP_TYPE_NIGHT ? 0xFF1E2733 : 0xFFEFEBE3);
		for (Marker marker : map.markers) {
			Bitmap bitmap = marker.getBitmap();
			if (bitmap != null && marker.getPosition() != null) {
				PointF p = toScreen(marker.getPosition());
				canvas.drawBitmap(bitmap, p.x - bitmap.getWidth() * marker.getAnchorU(), p.y - bitmap.getHeight() * marker.getAnchorV(), null);
			}
		}
		if (map.myLocation != null) {
			PointF p = toScreen(new LatLng(map.myLocation.getLatitude(), map.myLocation.getLongitude()));
			paint.setColor(0xFF2B7BF3);
			canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (infoWindow != null) {
			PointF p = toScreen(infoMarker.getPosition() != null ? infoMarker.getPosition() : map.center);
			Bitmap icon = infoMarker.getBitmap();
			int w = infoWindow.getMeasuredWidth();
			int h = infoWindow.getMeasuredHeight();
			int x = (int) (p.x - w / 2f);
			int y = (int) (p.y - (icon == null ? 0 : icon.getHeight() * infoMarker.getAnchorV()) - h);
			// Kept inside the map, so the whole window can be tapped.
			x = Math.max(0, Math.min(x, getWidth() - w));
			y = Math.max(0, Math.min(y, getHeight() - h));
			infoWindow.layout(x, y, x + w, y + h);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging |= Math.hypot(event.getX() - lastX, event.getY() - lastY) > ViewConfiguration.get(getContext()).getScaledTouchSlop();
			if (dragging) {
				map.center = fromScreen(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
				changed();
				break;
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!dragging) {
				tap(event.getX(), event.getY());
			}
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private void tap(float x, float y) {
		for (int i = map.markers.size() - 1; i >= 0; i--) {
			Marker marker = map.markers.get(i);
			Bitmap bitmap = marker.getBitmap();
			if (bitmap != null && marker.getPosition() != null) {
				PointF p = toScreen(marker.getPosition());
				float left = p.x - bitmap.getWidth() * marker.getAnchorU();
				float top = p.y - bitmap.getHeight() * marker.getAnchorV();
				if (x >= left && x < left + bitmap.getWidth() && y >= top && y < top + bitmap.getHeight()) {
					if (map.markerClickListener == null || !map.markerClickListener.onMarkerClick(marker)) {
						marker.showInfoWindow();
					}
					return;
				}
			}
		}
		showInfoWindow(null, null);
		if (map.mapClickListener != null) {
			map.mapClickListener.onMapClick(fromScreen(x, y));
		}
	}
}
