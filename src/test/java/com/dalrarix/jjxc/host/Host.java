package com.dalrarix.jjxc.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The host's part of running the app under Robolectric, as a phone would do it: the device (mounted storage, a
 * Wi-Fi address, a GPS fix), the launcher intent, and the activity stack (each started screen is created and
 * shown, finished screens are destroyed and hand their result back). Screens started for other apps (browser,
 * camera, dialer) are only recorded in {@link #external}.
 */
public class Host {
	private static final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
	private static final List<IntentForResult> starts = new ArrayList<>();
	public static final List<Intent> external = new ArrayList<>();

	/** The device: storage mounted with room, Wi-Fi and its DNS server on this machine, GPS on, the app's sounds playable. */
	public static void device() {
		close();
		clock = 0;
		starts.clear();
		external.clear();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 262144, 262144, 262144);
		ShadowSystemProperties.override("net.dns1", "127.0.0.1");
		try {
			WifiManager wifi = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
			ShadowWifiInfo info = Shadow.extract(wifi.getConnectionInfo());
			info.setInetAddress(InetAddress.getByName("127.0.0.1"));
			shadowOf(wifi).setConnectionInfo(wifi.getConnectionInfo());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		ShadowChoreographer.setPaused(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	/** A GPS fix, as the device reports it. */
	public static void gps(double lat, double lng) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(lat);
		l.setLongitude(lng);
		l.setAccuracy(5);
		l.setTime(System.currentTimeMillis());
		l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(l);
	}

	/** Starts the app as the launcher does: its MAIN/LAUNCHER intent. */
	public static Activity launch() {
		Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		return start(intent, -1);
	}

	/** Starts a screen of the app by an intent, as another app or the system would. */
	public static Activity start(Intent intent, int requestCode) {
		ResolveInfo info = app().getPackageManager().resolveActivity(intent, 0);
		if (info == null || !app().getPackageName().equals(info.activityInfo.packageName)) {
			external.add(intent);
			return null;
		}
		try {
			intent.setClassName(app(), info.activityInfo.name);
			@SuppressWarnings("unchecked")
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(info.activityInfo.name);
			if (!stack.isEmpty())
				stack.get(stack.size() - 1).pause();
			ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
			stack.add(c);
			starts.add(new IntentForResult(intent, requestCode, null));
			c.create().start().postCreate(null).resume().visible();
			return c.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** Runs the main looper for a while (real time: the app's network and UDP threads are real), following screens. */
	public static void run(long millis) {
		long end = System.currentTimeMillis() + millis;
		do {
			step();
			sleep(20);
		} while (System.currentTimeMillis() < end);
		step();
	}

	/** Runs the main looper until the condition holds, at most the given time. Returns whether it held. */
	public static boolean until(long millis, Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + millis;
		while (true) {
			step();
			try {
				if (Boolean.TRUE.equals(condition.call()))
					return true;
			} catch (Exception ignored) {
			}
			if (System.currentTimeMillis() > end)
				return false;
			sleep(20);
		}
	}

	private static long clock;

	/** The main looper's clock follows real time, so the app's timers and animations run as on a phone. */
	private static void step() {
		long now = System.currentTimeMillis();
		long passed = clock == 0 ? 0 : Math.min(now - clock, 1000);
		clock = now;
		for (int round = 0; round < 20; round++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(round == 0 ? passed : 0));
			boolean changed = false;
			IntentForResult next;
			while ((next = shadowOf(app()).getNextStartedActivityForResult()) != null) {
				shadowOf(app()).getNextStartedActivity();
				start(next.intent, next.requestCode);
				changed = true;
			}
			for (int i = stack.size() - 1; i >= 0; i--) {
				ActivityController<? extends Activity> c = stack.get(i);
				if (!c.get().isFinishing())
					continue;
				boolean wasTop = i == stack.size() - 1;
				IntentForResult how = starts.remove(i);
				stack.remove(i);
				c.pause().stop().destroy();
				if (i > 0 && how.requestCode >= 0) {
					Activity caller = stack.get(i - 1).get();
					shadowOf(caller).receiveResult(how.intent, shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
				}
				if (wasTop && !stack.isEmpty())
					stack.get(stack.size() - 1).resume();
				changed = true;
			}
			if (!changed)
				return;
		}
	}

	/** Closes every screen still open (their sockets and servers with them), as when the process ends. */
	public static void close() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			try {
				stack.get(i).pause().stop().destroy();
			} catch (Throwable ignored) {
			}
		}
		stack.clear();
		starts.clear();
	}

	/** The screen showing now, or null when the app has closed. */
	public static Activity current() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
	}

	/** Presses Back on the screen showing now. */
	public static void back() {
		current().onBackPressed();
		step();
	}

	/** The dialog showing now, or null. */
	public static Dialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** The text of a TextView of a screen. */
	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The text of a TextView below a view. */
	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** A finger pulls a list down from its top and lets go. */
	public static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 10; y <= 600; y += 50)
			list.onTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 100, 600, 0));
	}

	/** Every text shown in a view tree, in order. */
	public static List<String> texts(View root) {
		List<String> out = new ArrayList<>();
		collect(root, out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** Saves what a view tree shows as a PNG file (needs native graphics). */
	public static File screenshot(View root, String path) throws Exception {
		Bitmap b = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File f = new File(path);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return f;
	}

	public static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
