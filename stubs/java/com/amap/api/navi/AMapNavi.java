package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.PlaceData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for AMap's AMapNavi (AMap's navigation engine: native code and Gaode's route servers).
 * One shared instance per process, a fresh one after destroy(); listeners are added, not replaced.
 * calculateDriveRoute plans a simple route from the start to the end (through any way points):
 * along the parallel of each point to the meridian of the next, then along that meridian, so each
 * leg has at most one turn. It reports onCalculateRouteSuccess, or onCalculateRouteFailure when
 * start and end are the same place, on the main thread. startNavi moves along the route once a
 * second, at EMULATOR_SPEED in emulator mode or to the device's GPS fixes (projected on the route)
 * in GPS mode, and reports NaviInfo (what is left), the spoken guidance through
 * onGetNavigationText (each turn at FAR and at NEAR metres before it), then onArriveDestination
 * (and onEndEmulatorNavi in emulator mode).
 */
public class AMapNavi {

	public static final int DrivingFastestTime = 4;
	public static final int GPSNaviMode = 1;
	public static final int EmulatorNaviMode = 2;

	/** Metres a second. */
	private static final double EMULATOR_SPEED = 60 / 3.6;
	/** Metres a second, for the time left. */
	private static final double AVERAGE_SPEED = 40 / 3.6;
	private static final double FAR = 500, NEAR = 50, ARRIVED = 30, SAME_PLACE = 10;
	private static final int TEXT_NAVI = 1;
	private static final int ROUTE_FAILED = 3;
	private static final String[] DIRECTIONS = { "北", "东北", "东", "东南", "南", "西南", "西", "西北" };

	private static AMapNavi instance;

	private final LocationManager locationManager;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final List<AMapNaviListener> listeners = new CopyOnWriteArrayList<AMapNaviListener>();
	private AMapNaviPath path;
	private List<String> guides;
	/** Where along the route each turn (and last the destination) is, and what to do there. */
	private List<Double> turnAt;
	private List<String> turnText;
	private int naviMode;
	private boolean navigating = false;
	private double travelled;
	private int nextTurn;
	private boolean farSaid;

	private final Runnable emulator = new Runnable() {
		@Override
		public void run() {
			travelled = Math.min(path.getAllLength(), travelled + EMULATOR_SPEED);
			update();
			if (navigating) {
				handler.postDelayed(this, 1000);
			}
		}
	};

	private final LocationListener gps = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			travelled = project(location.getLatitude(), location.getLongitude());
			update();
		}
	};

	public static synchronized AMapNavi getInstance(Context context) {
		if (instance == null) {
			instance = new AMapNavi(context.getApplicationContext());
		}
		return instance;
	}

	private AMapNavi(Context context) {
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public void setAMapNaviListener(AMapNaviListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeAMapNaviListener(AMapNaviListener listener) {
		listeners.remove(listener);
	}

	public void destroy() {
		stopNavi();
		listeners.clear();
		path = null;
		guides = null;
		synchronized (AMapNavi.class) {
			if (instance == this) {
				instance = null;
			}
		}
	}

	public AMapNaviPath getNaviPath() {
		return path;
	}

	/** One line a step of the route ("向东行驶800米后左转"); null without a route. */
	public List<String> getNaviGuideList() {
		return guides;
	}

	/** False when a start or an end is missing; the route itself is reported to the listeners. */
	public boolean calculateDriveRoute(List<NaviLatLng> from, List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
		if (from == null || from.isEmpty() || to == null || to.isEmpty()) {
			return false;
		}
		// Copies: the callers go on changing their points.
		final List<NaviLatLng> stops = new ArrayList<NaviLatLng>();
		stops.add(new NaviLatLng(from.get(0).getLatitude(), from.get(0).getLongitude()));
		if (wayPoints != null) {
			for (NaviLatLng p : wayPoints) {
				stops.add(new NaviLatLng(p.getLatitude(), p.getLongitude()));
			}
		}
		NaviLatLng end = to.get(to.size() - 1);
		stops.add(new NaviLatLng(end.getLatitude(), end.getLongitude()));
		handler.post(new Runnable() {
			@Override
			public void run() {
				stopNavi();
				plan(stops);
				for (AMapNaviListener listener : listeners) {
					if (path != null) {
						listener.onCalculateRouteSuccess();
					} else {
						listener.onCalculateRouteFailure(ROUTE_FAILED);
					}
				}
			}
		});
		return true;
	}

	private void plan(List<NaviLatLng> stops) {
		path = null;
		guides = null;
		List<NaviLatLng> points = new ArrayList<NaviLatLng>();
		points.add(stops.get(0));
		for (int i = 1; i < stops.size(); i++) {
			NaviLatLng last = points.get(points.size() - 1);
			NaviLatLng corner = new NaviLatLng(last.getLatitude(), stops.get(i).getLongitude());
			if (distance(last, corner) >= SAME_PLACE && distance(corner, stops.get(i)) >= SAME_PLACE) {
				points.add(corner);
			}
			if (distance(points.get(points.size() - 1), stops.get(i)) >= SAME_PLACE) {
				points.add(stops.get(i));
			}
		}
		if (points.size() < 2) {
			return;
		}
		turnAt = new ArrayList<Double>();
		turnText = new ArrayList<String>();
		guides = new ArrayList<String>();
		double along = 0, stepStart = 0;
		String heading = direction(points.get(0), points.get(1));
		for (int i = 1; i < points.size(); i++) {
			along += distance(points.get(i - 1), points.get(i));
			String action = "到达目的地";
			String nextHeading = null;
			if (i < points.size() - 1) {
				double turn = (bearing(points.get(i), points.get(i + 1)) - bearing(points.get(i - 1), points.get(i)) + 540) % 360 - 180;
				if (Math.abs(turn) < 30) {
					continue;
				}
				action = Math.abs(turn) > 150 ? "掉头" : turn > 0 ? "右转" : "左转";
				nextHeading = direction(points.get(i), points.get(i + 1));
			}
			guides.add("向" + heading + "行驶" + distanceText(along - stepStart) + "后" + action);
			turnAt.add(along);
			turnText.add(action);
			stepStart = along;
			heading = nextHeading;
		}
		path = new AMapNaviPath(points, (int) Math.round(along));
	}

	/** False without a route (or, in GPS mode, without the location permission). */
	public boolean startNavi(int mode) {
		if (path == null) {
			return false;
		}
		stopNavi();
		naviMode = mode;
		travelled = 0;
		nextTurn = 0;
		// The first step is said at the start.
		farSaid = turnAt.get(0) <= FAR;
		if (mode == EmulatorNaviMode) {
			handler.postDelayed(emulator, 1000);
		} else {
			try {
				locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gps, Looper.getMainLooper());
			} catch (SecurityException e) {
				return false;
			}
		}
		navigating = true;
		for (AMapNaviListener listener : listeners) {
			listener.onStartNavi(mode);
		}
		speak("开始导航，全程" + distanceText(path.getAllLength()) + "，大约需要" + timeText(path.getAllLength() / AVERAGE_SPEED) + "，" + guides.get(0));
		update();
		return true;
	}

	public void stopNavi() {
		navigating = false;
		handler.removeCallbacks(emulator);
		locationManager.removeUpdates(gps);
	}

	/** Reports what is left and says the next turn when it comes near. */
	private void update() {
		if (!navigating) {
			return;
		}
		double left = path.getAllLength() - travelled;
		NaviInfo info = new NaviInfo((int) Math.round(left), (int) Math.round(left / AVERAGE_SPEED));
		for (AMapNaviListener listener : listeners) {
			listener.onNaviInfoUpdate(info);
		}
		while (nextTurn < turnAt.size()) {
			boolean last = nextTurn == turnAt.size() - 1;
			double toTurn = turnAt.get(nextTurn) - travelled;
			if (toTurn <= (last ? ARRIVED : NEAR)) {
				if (last) {
					arrive();
					return;
				}
				speak("请" + turnText.get(nextTurn));
				nextTurn++;
				farSaid = false;
			} else {
				if (toTurn <= FAR && !farSaid) {
					speak("前方" + distanceText(toTurn) + turnText.get(nextTurn));
					farSaid = true;
				}
				return;
			}
		}
	}

	private void arrive() {
		stopNavi();
		speak("到达目的地，本次导航结束");
		for (AMapNaviListener listener : listeners) {
			listener.onArriveDestination();
			if (naviMode == EmulatorNaviMode) {
				listener.onEndEmulatorNavi();
			}
		}
	}

	private void speak(String text) {
		for (AMapNaviListener listener : listeners) {
			listener.onGetNavigationText(TEXT_NAVI, text);
		}
	}

	/** Metres along the route to the point of the route nearest the given one. */
	private double project(double latitude, double longitude) {
		List<NaviLatLng> points = path.getCoordList();
		double best = Double.MAX_VALUE, bestAlong = 0, along = 0;
		for (int i = 1; i < points.size(); i++) {
			NaviLatLng a = points.get(i - 1), b = points.get(i);
			// Metres east and north of a.
			double scale = Math.cos(Math.toRadians(a.getLatitude()));
			double bx = (b.getLongitude() - a.getLongitude()) * scale, by = b.getLatitude() - a.getLatitude();
			double px = (longitude - a.getLongitude()) * scale, py = latitude - a.getLatitude();
			double t = bx == 0 && by == 0 ? 0 : Math.max(0, Math.min(1, (px * bx + py * by) / (bx * bx + by * by)));
			double off = Math.hypot(px - t * bx, py - t * by);
			double length = distance(a, b);
			if (off < best) {
				best = off;
				bestAlong = along + t * length;
			}
			along += length;
		}
		return bestAlong;
	}

	private static double distance(NaviLatLng a, NaviLatLng b) {
		return PlaceData.distance(a.getLatitude(), a.getLongitude(), b.getLatitude(), b.getLongitude());
	}

	private static String direction(NaviLatLng a, NaviLatLng b) {
		return DIRECTIONS[(int) Math.round(bearing(a, b) / 45) % 8];
	}

	/** Degrees clockwise from north. */
	private static double bearing(NaviLatLng a, NaviLatLng b) {
		double dx = (b.getLongitude() - a.getLongitude()) * Math.cos(Math.toRadians(a.getLatitude()));
		double dy = b.getLatitude() - a.getLatitude();
		return (Math.toDegrees(Math.atan2(dx, dy)) + 360) % 360;
	}

	private static String distanceText(double metres) {
		return metres < 1000 ? Math.round(metres / 10) * 10 + "米" : String.format("%.1f公里", metres / 1000);
	}

	private static String timeText(double seconds) {
		long minutes = Math.max(1, Math.round(seconds / 60));
		return minutes < 60 ? minutes + "分钟" : minutes / 60 + "小时" + minutes % 60 + "分钟";
	}
}
