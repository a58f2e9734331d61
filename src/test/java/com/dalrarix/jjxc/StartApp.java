package com.dalrarix.jjxc;

import android.app.Activity;
import android.view.View;

import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import stubs.backend.Backend;
import stubs.hud.HudDevice;

/**
 * The README's start command (mvn test -Dtest=StartApp): starts the stand-ins of stubs/ (backend, HUD), then
 * the app on its host, Robolectric, from its launcher intent; the main looper runs for a set time
 * (-Drun.millis, default 20 s) with a GPS fix from the device. Prints the screen showing and its texts, saves a
 * screenshot to target/screenshot.png, and stops the stand-ins.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Backend.start();
		HudDevice.start();
		try {
			Host.device();
			Host.launch();
			Host.gps(39.9087, 116.3975);
			Host.run(Long.getLong("run.millis", 20000));
			Activity screen = Host.current();
			if (screen == null) {
				System.out.println("The app has closed.");
				return;
			}
			View root = screen.getWindow().getDecorView();
			System.out.println("Screen: " + screen.getClass().getName());
			System.out.println("Texts: " + Host.texts(root));
			System.out.println("Screenshot: " + Host.screenshot(root, "target/screenshot.png"));
		} finally {
			HudDevice.stop();
			Backend.stop();
		}
	}
}
