package com.amap.api.maps.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

/**
 * Stand-in for AMap's BitmapDescriptorFactory (marker images of the AMap map SDK, which needs native
 * map libraries).
 */
public class BitmapDescriptorFactory {

	public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
		return new BitmapDescriptor(bitmap);
	}

	/** The default marker: a pin-sized dot of the given hue (0 red .. 360). */
	public static BitmapDescriptor defaultMarker(float hue) {
		Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.HSVToColor(new float[] { hue, 1f, 1f }));
		new Canvas(bitmap).drawCircle(20, 20, 18, paint);
		return new BitmapDescriptor(bitmap);
	}
}
