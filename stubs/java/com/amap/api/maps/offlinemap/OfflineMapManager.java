package com.amap.api.maps.offlinemap;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.AMapException;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for AMap's OfflineMapManager (offline maps downloaded from Gaode's servers, which can't be
 * had): a simulation over the cities of stubs/data/places.json, with no network. One city loads at
 * a time at RATE bytes a tick, then unzips, then is done; the others wait in the order asked.
 * pause() pauses the loading city and restart() starts the first waiting one. What was downloaded
 * (state, completion, map version) is kept in SharedPreferences, as the SDK keeps its files. Every
 * change is reported on the main thread through OfflineMapDownloadListener.
 */
public class OfflineMapManager {

	static final int LOADING = 0, UNZIP = 1, WAITING = 2, PAUSE = 3, SUCCESS = 4, NONE = 6;

	private static final long RATE = 4 * 1024 * 1024;
	private static final int TICK_MS = 100;

	public interface OfflineMapDownloadListener {
		void onDownload(int status, int completeCode, String name);

		void onCheckUpdate(boolean hasNew, String name);

		void onRemove(boolean success, String name, String describe);
	}

	private final OfflineMapDownloadListener listener;
	private final SharedPreferences saved;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final ArrayList<OfflineMapCity> cities = new ArrayList<OfflineMapCity>();
	private final List<OfflineMapCity> queue = new ArrayList<OfflineMapCity>();
	private OfflineMapCity loading;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			OfflineMapCity city = loading;
			if (city.getState() == LOADING) {
				int code = (int) Math.min(100, city.getcompleteCode() + Math.max(1, RATE * 100 / city.getSize()));
				change(city, code < 100 ? LOADING : UNZIP, code < 100 ? code : 0);
			} else if (city.getcompleteCode() < 100) {
				change(city, UNZIP, city.getcompleteCode() + 25);
			} else {
				change(city, SUCCESS, 100);
				loading = null;
				restart();
				return;
			}
			handler.postDelayed(this, TICK_MS);
		}
	};

	public OfflineMapManager(Context context, OfflineMapDownloadListener listener) {
		this.listener = listener;
		saved = context.getSharedPreferences("amap_offline_maps", Context.MODE_PRIVATE);
		for (PlaceData.City c : PlaceData.cities()) {
			OfflineMapCity city = new OfflineMapCity(c.name, c.province, c.mapSize);
			String[] state = saved.getString(c.name, NONE + ",0,").split(",", -1);
			// A download cut off by the end of the last manager goes on paused.
			int s = Integer.parseInt(state[0]);
			city.setState(s == LOADING || s == UNZIP || s == WAITING ? PAUSE : s);
			city.setCompleteCode(Integer.parseInt(state[1]));
			cities.add(city);
		}
	}

	public ArrayList<OfflineMapCity> getOfflineMapCityList() {
		return cities;
	}

	private OfflineMapCity find(String name) throws AMapException {
		for (OfflineMapCity city : cities) {
			if (city.getCity().equals(name)) {
				return city;
			}
		}
		throw new AMapException("无效的参数 - IllegalArgumentException");
	}

	public void downloadByCityName(String name) throws AMapException {
		download(find(name));
	}

	public void downloadByProvinceName(String name) throws AMapException {
		boolean found = false;
		for (OfflineMapCity city : cities) {
			if (city.province.equals(name)) {
				download(city);
				found = true;
			}
		}
		if (!found) {
			throw new AMapException("无效的参数 - IllegalArgumentException");
		}
	}

	private void download(OfflineMapCity city) {
		if (city.getState() != SUCCESS && city != loading && !queue.contains(city)) {
			queue.add(city);
			change(city, WAITING, city.getcompleteCode());
			restart();
		}
	}

	/** Pauses the city that is loading. */
	public void pause() {
		if (loading != null) {
			handler.removeCallbacks(tick);
			change(loading, PAUSE, loading.getState() == LOADING ? loading.getcompleteCode() : 100);
			loading = null;
		}
	}

	/** Starts the first waiting city when none is loading. */
	public void restart() {
		if (loading == null && !queue.isEmpty()) {
			loading = queue.remove(0);
			change(loading, LOADING, loading.getcompleteCode());
			handler.postDelayed(tick, TICK_MS);
		}
	}

	public void remove(String name) {
		try {
			OfflineMapCity city = find(name);
			if (city == loading) {
				handler.removeCallbacks(tick);
				loading = null;
			}
			queue.remove(city);
			change(city, NONE, 0);
			report(name, true, "删除成功");
			restart();
		} catch (AMapException e) {
			report(name, false, e.getErrorMessage());
		}
	}

	/** A downloaded city has an update when it was downloaded for another map version; the update then downloads. */
	public void updateOfflineCityByName(String name) throws AMapException {
		final OfflineMapCity city = find(name);
		String[] state = saved.getString(name, NONE + ",0,").split(",", -1);
		final boolean hasNew = city.getState() == SUCCESS && !state[2].equals(PlaceData.mapVersion());
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onCheckUpdate(hasNew, city.getCity());
			}
		});
		if (hasNew) {
			city.setState(NONE);
			city.setCompleteCode(0);
			download(city);
		}
	}

	/** Stops loading; what was loaded stays, paused. */
	public void destroy() {
		pause();
		queue.clear();
	}

	private void change(final OfflineMapCity city, final int state, final int completeCode) {
		city.setState(state);
		city.setCompleteCode(completeCode);
		saved.edit().putString(city.getCity(), state + "," + completeCode + "," + (state == SUCCESS ? PlaceData.mapVersion() : "")).apply();
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onDownload(state, completeCode, city.getCity());
			}
		});
	}

	private void report(final String name, final boolean success, final String describe) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRemove(success, name, describe);
			}
		});
	}
}
