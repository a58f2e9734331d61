package com.amap.api.services.help;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's Inputtips (input suggestions from Gaode's servers, which can't be had): the
 * places of stubs/data/places.json that the typed text names, best first, at most MAX of them;
 * the answer comes on the main thread with rCode 0.
 */
public class Inputtips {

	private static final int MAX = 10;

	private final InputtipsListener listener;

	public interface InputtipsListener {
		void onGetInputtips(List<Tip> tipList, int rCode);
	}

	public Inputtips(Context context, InputtipsListener listener) {
		this.listener = listener;
	}

	/** city: name or adcode, empty for the whole country. Empty text is no request. */
	public void requestInputtips(final String keyword, final String city) throws AMapException {
		if (keyword == null || keyword.trim().length() == 0) {
			throw new AMapException("无效的参数 - IllegalArgumentException");
		}
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				List<Tip> tips = new ArrayList<Tip>();
				for (PlaceData.Place place : PlaceData.search(keyword, city)) {
					if (tips.size() < MAX) {
						tips.add(new Tip(place.name, place.adcode, place.area()));
					}
				}
				listener.onGetInputtips(tips, 0);
			}
		});
	}
}
