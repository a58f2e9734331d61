/*
 * Drives the app's "my" tab through Host and checks what each tap leads to, with the backend stub
 * started before each test and the host closed after it. Every test first calls myTab, which saves
 * the demo user (or null), brings up the main screen and selects the "my" tab. Rows are then
 * tapped directly or through open, which returns whatever screen is current 300 ms later. After a
 * tap, tests advance the app with Host.run or poll with Host.until before asserting, so these
 * waits set how long each reaction may take.
 */
package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.activity.FMSetting;
import com.dalrarix.jjxc.activity.Feedbackavt;
import com.dalrarix.jjxc.activity.HudUpdateActivity;
import com.dalrarix.jjxc.activity.LoginActivity;
import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.SettingsActivity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.m.avt.Aboutavt;
import com.dalrarix.jjxc.m.avt.Commonaddavt;
import com.dalrarix.jjxc.m.avt.HUDSummavt;
import com.dalrarix.jjxc.m.avt.HUDWebView;
import com.dalrarix.jjxc.map.navi.activity.OfflineMapActivity;
import com.dalrarix.jjxc.utils.SP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import stubs.backend.Backend;

/**
 * "My" tab: the user, each row's screen, feedback, about, the HUD intro and clearing
 * the cache; from the program's start, logged in as the backend's demo user unless said.
 */
@RunWith(HostRunner.class)
public class MyTabJobsTest {

	@Before
	public void setUp() {
		Backend.start();
	}

	@After
	public void tearDown() {
		Host.close();
	}

	// ---- jobs ----

	@Test
	public void myTabShowsTheUserAndOpensEachRow() {
		// Logged in, so the name and head below come from the saved demo user.
		Activity main = myTab(true);
		assertEquals("测试用户", text(main, R.id.my_name_tv));
		ImageView head = (ImageView) main.findViewById(R.id.my_head_iv);
		// Polls for up to 10 s and accepts the head only once its drawable is a bitmap 64 pixels
		// wide.
		assertTrue(Host.until(10000, () -> head.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) head.getDrawable()).getBitmap().getWidth() == 64)); // the user's head from files.example
		// Each pair is a row id and the exact screen class it must open; getClass is compared, so
		// a subclass would fail.
		Object[][] rows = { { R.id.settingnew, SettingsActivity.class }, { R.id.FM_Setting_RelativeLayout, FMSetting.class },
				{ R.id.HUD_Upgrade_RelativeLayout, HudUpdateActivity.class }, { R.id.Offline_Map_RelativeLayout, OfflineMapActivity.class },
				{ R.id.my_hud_summary_rl, HUDSummavt.class }, { R.id.my_common_address_rl, Commonaddavt.class },
				{ R.id.my_feed_back_rl, Feedbackavt.class }, { R.id.my_about_rl, Aboutavt.class } };
		for (Object[] row : rows) {
			main.findViewById((Integer) row[0]).performClick();
			Host.run(300);
			assertEquals(row[1], Host.current().getClass());
			// Going back and waiting for main again makes the next row be tapped on the main
			// screen, not on the screen just opened.
			Host.back();
			assertTrue(Host.until(5000, () -> Host.current() == main));
		}
	}

	@Test
	public void loggedOutAvatarOffersLogin() {
		// Logged out, so the main screen is started directly, because the program's start would
		// stop at the login screen.
		Activity main = myTab(false);
		main.findViewById(R.id.my_head_iv).performClick();
		Host.run(200);
		Dialog dialog = Host.dialog();
		TextView login = (TextView) dialog.findViewById(R.id.login);
		assertEquals("登录", login.getText().toString());
		login.performClick();
		Host.run(300);
		assertEquals(LoginActivity.class, Host.current().getClass());
	}

	@Test
	public void feedbackIsPosted() {
		Activity main = myTab(true);
		Activity feedback = open(main, R.id.my_feed_back_rl);
		((EditText) feedback.findViewById(R.id.input_feedback_et)).setText("导航时HUD的亮度可以再高一些");
		feedback.findViewById(R.id.feedback_confirm_btn).performClick();
		assertTrue(Host.until(10000, () -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(main, Host.current());
	}

	@Test
	public void aboutShowsVersionUpdateCallAndAgreement() {
		Activity main = myTab(true);
		// Publishes 1.1 so that About, showing the installed 1.0, sees a newer release and makes
		// new_flag visible.
		Backend.release("1.1", "导航更准 修复闪退", 9437184, "http://app-server.example/soft/jjxc-1.1.apk");
		// Declared outside the try so it can still be used after finally puts the 1.0 release
		// back.
		Activity about;
		try {
			about = open(main, R.id.my_about_rl);
			assertEquals("1.0", text(about, R.id.VersionName));
			View mark = about.findViewById(R.id.new_flag);
			assertTrue(Host.until(10000, () -> mark.getVisibility() == View.VISIBLE));
		} finally {
			// Runs whether or not the assertions above fail, so the stub is left offering 1.0.
			Backend.release("1.0", "首个版本", 8388608, "http://app-server.example/soft/jjxc-1.0.apk");
		}
		about.findViewById(R.id.new_flag).performClick();
		Dialog update = Host.dialog();
		assertTrue(((TextView) update.findViewById(R.id.message)).getText().toString().startsWith("发现新版本1.1"));
		update.findViewById(R.id.positiveButton).performClick();
		Host.run(200);
		// Host.external collects intents sent out of the app, and the newest one is taken as the
		// result of this tap.
		Intent download = Host.external.get(Host.external.size() - 1);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://app-server.example/soft/jjxc-1.1.apk", download.getDataString());

		about.findViewById(R.id.about_contact_us_rl).performClick();
		Host.run(200);
		Host.dialog().findViewById(R.id.about_call).performClick();
		Host.run(200);
		Intent call = Host.external.get(Host.external.size() - 1);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// Only the tel: scheme is checked, not the number dialled.
		assertTrue(call.getDataString().startsWith("tel:"));

		about.findViewById(R.id.about_agreement_tv).performClick();
		Host.run(300);
		assertEquals(HUDWebView.class, Host.current().getClass());
		WebView page = (WebView) Host.current().findViewById(R.id.webview);
		assertEquals("https://app.example/soft/JJXC_Plugin/JJXCAgreement.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void hudIntroShowsItsPage() {
		Activity intro = open(myTab(true), R.id.my_hud_summary_rl);
		assertEquals("HUD简介", text(intro, R.id.title));
		WebView page = (WebView) intro.findViewById(R.id.webview);
		assertEquals("http://www.intro.example/Home/Intro/x1.html", shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void clearCacheRemovesTheAppFolder() throws Exception {
		Activity main = myTab(true);
		File folder = new File(Environment.getExternalStorageDirectory(), "jjxc");
		File image = new File(folder, "Image/discover_road.png"); // as the feed's image cache leaves it
		image.getParentFile().mkdirs();
		// Three bytes in a nested folder, so clearing must remove a folder that still has content
		// below it.
		Files.write(image.toPath(), new byte[] { 1, 2, 3 });
		main.findViewById(R.id.clear_cache_RelativeLayout).performClick();
		Host.run(200);
		Dialog dialog = Host.dialog();
		assertEquals("是否清除所有缓存", ((TextView) dialog.findViewById(R.id.exit_TextView)).getText().toString());
		dialog.findViewById(R.id.register_exit).performClick();
		// Checked with no Host.run after the tap, so the folder must already be gone when
		// performClick returns.
		assertFalse(folder.exists());
		assertEquals("清除缓存成功", ShadowToast.getTextOfLatestToast());
	}

	// ---- rules ----

	@Test
	public void feedbackKeepsToTwoHundredChars() {
		Activity feedback = open(myTab(true), R.id.my_feed_back_rl);
		EditText input = (EditText) feedback.findViewById(R.id.input_feedback_et);
		// 201 NUL characters replaced by 好 give one character over the limit; the field keeps 200
		// and the length_reg toast is shown.
		input.setText(new String(new char[201]).replace('\0', '好'));
		assertEquals(200, input.getText().length());
		assertEquals(feedback.getString(R.string.length_reg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emptyFeedbackIsRefused() {
		Activity feedback = open(myTab(true), R.id.my_feed_back_rl);
		// Tapped with nothing typed, so the refusal toast appears within 300 ms and the screen
		// stays.
		feedback.findViewById(R.id.feedback_confirm_btn).performClick();
		Host.run(300);
		assertEquals("请评价我们的服务", ShadowToast.getTextOfLatestToast());
		assertEquals(feedback, Host.current());
	}

	@Test
	public void refusedFeedbackStaysToBeMended() {
		Activity feedback = open(myTab(true), R.id.my_feed_back_rl);
		((EditText) feedback.findViewById(R.id.input_feedback_et)).setText("   ");
		feedback.findViewById(R.id.feedback_confirm_btn).performClick();
		assertTrue(Host.until(10000, () -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast())));
		// The extra 300 ms gives the screen time to close if it were going to, before checking
		// that it stayed.
		Host.run(300);
		assertEquals(feedback, Host.current());
	}

	@Test
	public void loggedOutRowsAskForLogin() {
		Activity main = myTab(false);
		// Each of these rows, tapped while logged out, must open the login screen instead of its
		// own screen.
		for (int row : new int[] { R.id.my_feed_back_rl, R.id.my_common_address_rl }) {
			main.findViewById(row).performClick();
			Host.run(300);
			assertEquals(LoginActivity.class, Host.current().getClass());
			Host.back();
			assertTrue(Host.until(5000, () -> Host.current() == main));
		}
	}

	// ---- helpers ----

	/**
	 * The "my" tab from the program's start as the demo user; logged out, the main screen as the system
	 * brings it back (the program's start then stops at the login screen).
	 */
	private static Activity myTab(boolean loggedIn) {
		Host.device();
		UserEntity user = new UserEntity();
		user.setMobile("13000000000");
		user.setPw("000000");
		// A null user is saved when logged out, so no demo user is left over from another test.
		SP.saveUserInfo(Host.app(), loggedIn ? user : null);
		if (loggedIn)
			Host.launch();
		else
			Host.start(new Intent(Host.app(), MainActivity.class), -1);
		assertTrue(Host.until(20000, () -> Host.current() instanceof MainActivity));
		Activity main = Host.current();
		// The 200 ms run lets the tab switch finish before the caller looks for the tab's rows.
		main.findViewById(R.id.button_my).performClick();
		Host.run(200);
		return main;
	}

	/**
	 * Returns the current screen without checking its class, so callers rely on the tap having
	 * opened the row's screen within 300 ms.
	 */
	private static Activity open(Activity main, int row) {
		main.findViewById(row).performClick();
		Host.run(300);
		return Host.current();
	}
}
