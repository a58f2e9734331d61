/*
 * Drives the app through account tasks end to end under HostRunner, against the Backend stub:
 * launching, logging in, registering, resetting or changing a password, changing the avatar,
 * logging out and opening the agreement. Each test starts with the backend running and no saved
 * user, then works screen by screen through view ids. Helpers type text, click, wait for an
 * activity with screen and read the next toast with toastAfter. account creates users directly
 * through the backend's form endpoints, and every new account gets an unused number from phone, so
 * tests do not collide on backend state.
 */
package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import com.dalrarix.jjxc.activity.ContrastSecurityCodeActivity;
import com.dalrarix.jjxc.activity.LoginActivity;
import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.UserInfoActivity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.m.avt.HUDWebView;
import com.dalrarix.jjxc.m.login.avt.FindPwd1;
import com.dalrarix.jjxc.m.login.avt.FindPwd2;
import com.dalrarix.jjxc.m.login.avt.Register2;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import stubs.backend.Backend;

/**
 * Account: launch, log in, register, reset a forgotten password, the profile (avatar,
 * 修改密码, 退出登录) and the agreement link, each from the program's start; then the checks they rest on.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

	private static final String DEMO = "13000000000";
	/**
	 * Seeding from the clock, modulo 100000000, makes separate runs start at different numbers, so
	 * accounts left on the backend by earlier runs are unlikely to clash.
	 */
	private static long seq = System.currentTimeMillis() % 100000000L;

	@Before
	public void setUp() {
		Backend.start();
		Host.device();
		SP.saveUserInfo(Host.app(), null); // a fresh install: no saved user (also in SystemInfo, which outlives a test)
	}

	@After
	public void tearDown() {
		Host.close();
		// registerANewAccount sets this static flag, and it outlives the test, so it is reset
		// after every test.
		SystemInfo.isRelease = false;
	}

	// ---- jobs ----

	@Test
	public void launchLogsInWithTheSavedUser() {
		// A saved user with the right password should take launch straight past the login screen.
		saveUser(DEMO, "000000");
		assertEquals("000000", SP.getUserInfo(Host.app()).getPw()); // libzxsec round trip
		Host.launch();
		assertTrue(screen(MainActivity.class));
		assertEquals(4, ((TabActivity) Host.current()).getTabHost().getTabWidget().getTabCount());
		assertTrue(SystemInfo.isLogin());
		assertEquals("https://app-server.example/index.php/Hud/Api/login", Backend.last("/Api/login")); // the password goes over TLS
	}

	@Test
	public void launchShowsANewerVersion() {
		// 10485760 bytes is 10 x 1048576, which the dialog must show as 10.00MB; the space in the
		// notes must appear as a line break.
		Backend.release("9.9", "导航优化 修复问题", 10485760, "http://app-server.example/soft/jjxc-9.9.apk");
		try {
			Host.launch();
			assertTrue(Host.until(10000, () -> Host.dialog() != null));
			Dialog d = Host.dialog();
			String message = ((TextView) d.findViewById(R.id.message)).getText().toString();
			assertTrue(message, message.contains("发现新版本9.9") && message.contains("导航优化\n修复问题")
					&& message.contains("总大小：10.00MB"));
			d.findViewById(R.id.positiveButton).performClick();
			Host.run(100);
			// The newest external intent is the one the positive button fired, and it must carry
			// the download link.
			Intent view = Host.external.get(Host.external.size() - 1);
			assertEquals("http://app-server.example/soft/jjxc-9.9.apk", view.getDataString());
		} finally {
			// Restores the default release in finally, so later launches see no newer version even
			// if an assertion fails.
			Backend.release("1.0", "首个版本", 8388608, "http://app-server.example/soft/jjxc-1.0.apk");
		}
	}

	@Test
	public void logInWithPhoneAndPassword() {
		Activity login = launchToLogin();
		type(login, R.id.login_phone_et, DEMO);
		type(login, R.id.login_pwd_et, "000000");
		click(login, R.id.login_btn);
		assertTrue(screen(MainActivity.class));
		UserEntity saved = SP.getUserInfo(Host.app());
		assertEquals(DEMO, saved.getMobile());
		assertFalse(saved.getUserid().isEmpty());
		// The session token must equal Code.accessToken computed from the phone, the password and
		// the userid the backend returned.
		assertEquals(Code.accessToken(DEMO, "000000", saved.getUserid()), SystemInfo.getTokenEntity().getToken());
		assertEquals("https://api.example/index.php/Hud/Api/login", Backend.last("/Api/login"));
	}

	@Test
	public void registerANewAccount() {
		SystemInfo.isRelease = true; // the release build: no test account filled in
		String phone = phone();
		click(launchToLogin(), R.id.login_register_tv);
		assertTrue(screen(ContrastSecurityCodeActivity.class));
		Activity check = Host.current();
		assertEquals("手机号码注册", text(check, R.id.title));
		type(check, R.id.registerone_phone_et, phone);
		// A code must be requested before Backend.smsCode can return one for this phone.
		assertEquals("验证码已发送", toastAfter(() -> click(check, R.id.registerone_code_tv)));
		type(check, R.id.registerone_code_et, Backend.smsCode(phone));
		click(check, R.id.registerone_next_btn);
		assertTrue(screen(Register2.class));
		Activity reg = Host.current();
		type(reg, R.id.registertwo_pwd1_et, "secret1");
		type(reg, R.id.registertwo_pwd2_et, "secret1");
		click(reg, R.id.registertwo_btn);
		assertTrue(screen(LoginActivity.class));
		Activity login = Host.current();
		// After registering, the login screen must come back with the new phone filled in.
		assertEquals(phone, text(login, R.id.login_phone_et));
		type(login, R.id.login_pwd_et, "secret1");
		click(login, R.id.login_btn);
		assertTrue(screen(MainActivity.class));
		assertEquals(phone, SystemInfo.getUserInfo().getMobile());
	}

	@Test
	public void resetAForgottenPassword() throws Exception {
		// Created through the backend rather than the screens, so this test covers only the reset
		// flow.
		String phone = account("old1234");
		Activity login = launchToLogin();
		type(login, R.id.login_phone_et, phone);
		click(login, R.id.find_password_tv);
		assertTrue(screen(ContrastSecurityCodeActivity.class));
		Activity check = Host.current();
		assertEquals("验证手机", text(check, R.id.title));
		assertEquals(phone, text(check, R.id.registerone_phone_et));
		assertEquals("验证码已发送", toastAfter(() -> click(check, R.id.registerone_code_tv)));
		type(check, R.id.registerone_code_et, Backend.smsCode(phone));
		click(check, R.id.registerone_next_btn);
		assertTrue(screen(FindPwd2.class));
		setPassword(Host.current(), "new1234");
		assertTrue(screen(LoginActivity.class));
		// After the reset, the old password must be refused with the backend's message.
		assertEquals("密码错误", toastAfter(() -> logIn(phone, "old1234")));
		logIn(phone, "new1234");
		assertTrue(screen(MainActivity.class));
	}

	@Test
	public void profileChangesTheAvatar() throws Exception {
		String phone = account("pic1234");
		Activity main = launchLoggedIn(phone, "pic1234");
		Activity profile = openProfile(main);
		assertEquals(phone, text(profile, R.id.name));
		assertEquals(phone, text(profile, R.id.mobile));

		click(profile, R.id.my_head_iv);
		Host.dialog().findViewById(R.id.choose_from_piclib).performClick();
		Host.run(100);
		Intent pick = Host.external.get(Host.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Bitmap cropped = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.rgb(0, 160, 0));
		// Hands the profile screen a result as if the picker had returned, with the cropped bitmap
		// in the data extra.
		assertEquals("修改成功", toastAfter(() -> shadowOf(profile).receiveResult(pick, Activity.RESULT_OK,
				new Intent().putExtra("data", cropped))));
		assertTrue(SystemInfo.getUserInfo().getHead().startsWith("http://files.example/Uploads/head/"));
		assertEquals("https://files.example/port.php/Upload/addpic", Backend.last("/Upload/addpic")); // its key and the token over TLS
		assertEquals("https://api.example/index.php/Hud/Api/updateuser", Backend.last("/Api/updateuser"));

		click(profile, R.id.title_back); // back to the "my" tab, which shows the new avatar
		assertTrue(screen(MainActivity.class));
		ImageView head = (ImageView) main.findViewById(R.id.my_head_iv);
		// The green centre pixel shows the uploaded image has reached the avatar view on the my
		// tab.
		assertTrue(Host.until(15000, () -> isGreen(head.getDrawable())));
	}

	@Test
	public void profileChangesThePassword() throws Exception {
		String phone = account("old1234");
		Activity profile = openProfile(launchLoggedIn(phone, "old1234"));
		click(profile, R.id.modify_password_layout);
		assertTrue(screen(FindPwd1.class));
		Activity find = Host.current();
		type(find, R.id.findpwd_phone_et, phone);
		click(find, R.id.findpwd_code_tv);
		// Waits until a code exists for the phone and the send button is disabled, before typing
		// that code.
		assertTrue(Host.until(10000, () -> Backend.smsCode(phone) != null && !find.findViewById(R.id.findpwd_code_tv).isEnabled()));
		type(find, R.id.findpwd_code_et, Backend.smsCode(phone));
		click(find, R.id.findpwd_btn);
		assertTrue(screen(FindPwd2.class));
		setPassword(Host.current(), "new1234");
		assertTrue(screen(LoginActivity.class));
		// the login screen first tries the saved (old) password
		assertTrue(Host.until(10000, () -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
		logIn(phone, "new1234");
		assertTrue(screen(MainActivity.class));
	}

	@Test
	public void profileLogsOut() throws Exception {
		String phone = account("out1234");
		Activity main = launchLoggedIn(phone, "out1234");
		click(openProfile(main), R.id.login_out);
		// Confirms the exit in the dialog that the logout button opens.
		Host.dialog().findViewById(R.id.exit).performClick();
		assertTrue(screen(LoginActivity.class));
		assertTrue(main.isFinishing());
		UserEntity saved = SP.getUserInfo(Host.app());
		assertEquals(phone, saved.getMobile());
		// Logging out keeps the phone number saved but clears the saved password.
		assertEquals("", saved.getPw());
		assertFalse(SystemInfo.isLogin());
	}

	@Test
	public void agreementLinkOpensTheAgreement() {
		click(launchToLogin(), R.id.login_register_tv);
		assertTrue(screen(ContrastSecurityCodeActivity.class));
		click(Host.current(), R.id.registerone_agreement);
		assertTrue(screen(HUDWebView.class));
		WebView web = (WebView) Host.current().findViewById(R.id.webview);
		assertEquals("https://service.example/soft/JJXC_Plugin/JJXCAgreement.html", shadowOf(web).getLastLoadedUrl());
	}

	// ---- the checks the jobs rest on ----

	@Test
	public void loginRefusesBadInputAndShowsTheBackendsMessage() {
		launchToLogin();
		// The cases: ten digits, eleven digits starting 12, an empty password, then a wrong
		// password that only the backend rejects. The screen must stay on login throughout.
		assertEquals(Host.app().getString(R.string.error_phone_num), toastAfter(() -> logIn("1300000000", "000000")));
		assertEquals(Host.app().getString(R.string.invalid_phone_num), toastAfter(() -> logIn("12000000000", "000000")));
		assertEquals(Host.app().getString(R.string.error_input_pwd), toastAfter(() -> logIn(DEMO, "")));
		assertEquals("密码错误", toastAfter(() -> logIn(DEMO, "000001")));
		assertEquals(LoginActivity.class, Host.current().getClass());
	}

	@Test
	public void launchWithAStalePasswordOpensLogin() {
		saveUser(DEMO, "changed");
		// The backend's refusal toast is expected during launch itself, before the app falls back
		// to the login screen.
		assertEquals("密码错误", toastAfter(Host::launch));
		assertTrue(screen(LoginActivity.class));
		assertFalse(SystemInfo.isLogin());
	}

	@Test
	public void launchOfflineWithASavedUserOpensLogin() {
		saveUser(DEMO, "000000");
		// Removing the active network makes launch report the lost connection instead of logging
		// in.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("网络连接断开，请检查网络", toastAfter(Host::launch));
		assertTrue(screen(LoginActivity.class));
		// No dialog, so an offline launch shows no update prompt either.
		assertNull(Host.dialog());
	}

	@Test
	public void smsCodeAndNewPasswordChecks() {
		click(launchToLogin(), R.id.login_register_tv);
		assertTrue(screen(ContrastSecurityCodeActivity.class));
		Activity check = Host.current();
		String phone = phone();
		type(check, R.id.registerone_phone_et, phone);
		toastAfter(() -> click(check, R.id.registerone_code_tv));
		String code = Backend.smsCode(phone);
		// Three digits fail the local code check before any request is made.
		type(check, R.id.registerone_code_et, "123");
		assertEquals(Host.app().getString(R.string.error_val_code), toastAfter(() -> click(check, R.id.registerone_next_btn)));
		// Chooses a six-digit code that differs from the real one, so the backend is the one that
		// rejects it.
		type(check, R.id.registerone_code_et, code.equals("000000") ? "000001" : "000000");
		assertEquals("验证码错误", toastAfter(() -> click(check, R.id.registerone_next_btn)));
		assertEquals(check, Host.current());

		type(check, R.id.registerone_code_et, code);
		click(check, R.id.registerone_next_btn);
		assertTrue(screen(Register2.class));
		Activity reg = Host.current();
		// Five characters trip the length check; then 123456 against 12345 trips the mismatch
		// check, which must also clear the second field.
		type(reg, R.id.registertwo_pwd1_et, "12345");
		type(reg, R.id.registertwo_pwd2_et, "12345");
		assertEquals(Host.app().getString(R.string.error_pwd_length), toastAfter(() -> click(reg, R.id.registertwo_btn)));
		type(reg, R.id.registertwo_pwd1_et, "123456");
		assertEquals(Host.app().getString(R.string.error_pwd_not_same), toastAfter(() -> click(reg, R.id.registertwo_btn)));
		assertEquals("", text(reg, R.id.registertwo_pwd2_et));
		assertEquals(reg, Host.current());
	}

	// ---- helpers ----

	/** A phone number no test has used (13x, 11 digits). */
	private static synchronized String phone() {
		// The counter modulo 900000000, plus 100000000, is always nine digits, so seq 42 gives
		// 13100000042. synchronized keeps concurrent callers from getting the same number.
		return "13" + (100000000L + (seq++ % 900000000L));
	}

	/** A new account made on the backend (what the register job does through the screens). */
	private static String account(String password) throws Exception {
		String phone = phone();
		// For 13100000042 the input is the last four digits, 0042, then the first seven, 1310000,
		// giving 00421310000. That string goes through Code.CodeMD5 twice, with each result
		// lowercased.
		String keyword = Code.CodeMD5(Code.CodeMD5(phone.substring(7) + phone.substring(0, 7)).toLowerCase()).toLowerCase();
		post("http://api.example/index.php/Hud/Public/sendsms", "mobile=" + phone + "&keyword=" + keyword);
		// The sendsms post above must run first, so that Backend.smsCode has a code for this
		// phone.
		post("http://api.example/index.php/Hud/Api/register", "mobile=" + phone + "&password=" + password + "&checknum="
				+ Backend.smsCode(phone));
		return phone;
	}

	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		String reply = new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		// The reply is the assertion message, so a failure shows the backend's full answer;
		// success needs "state":0 in it.
		assertTrue(reply, reply.contains("\"state\":0"));
	}

	/** The user a previous run leaves saved. */
	private static void saveUser(String mobile, String pw) {
		UserEntity user = new UserEntity();
		user.setMobile(mobile);
		user.setPw(pw);
		SP.saveUserInfo(Host.app(), user);
	}

	private static Activity launchToLogin() {
		Host.launch();
		assertTrue(screen(LoginActivity.class));
		return Host.current();
	}

	private static Activity launchLoggedIn(String mobile, String pw) {
		saveUser(mobile, pw);
		Host.launch();
		assertTrue(screen(MainActivity.class));
		return Host.current();
	}

	/** The "my" tab, then its avatar: the profile. */
	private static Activity openProfile(Activity main) {
		click(main, R.id.button_my);
		click(main, R.id.my_head_iv);
		assertTrue(screen(UserInfoActivity.class));
		return Host.current();
	}

	/** Logs in on the login screen showing. */
	private static void logIn(String mobile, String pw) {
		Activity login = Host.current();
		type(login, R.id.login_phone_et, mobile);
		type(login, R.id.login_pwd_et, pw);
		click(login, R.id.login_btn);
	}

	private static void setPassword(Activity reset, String pw) {
		type(reset, R.id.resetpwd_pwd1_et, pw);
		type(reset, R.id.resetpwd_pwd2_et, pw);
		click(reset, R.id.resetpwd_btn);
	}

	private static boolean screen(Class<? extends Activity> cls) {
		// Gives Host.until a limit of 15000 and a check that the current activity's class is
		// exactly cls; a subclass does not match, because the classes are compared with ==.
		return Host.until(15000, () -> Host.current() != null && Host.current().getClass() == cls);
	}

	private static String toastAfter(Runnable action) {
		// The toast count is taken before the action, so a toast shown earlier is not mistaken for
		// this action's toast.
		int shown = ShadowToast.shownToastCount();
		action.run();
		// Returns null when no new toast appears within the 10000 limit.
		return Host.until(10000, () -> ShadowToast.shownToastCount() > shown) ? ShadowToast.getTextOfLatestToast() : null;
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Each click is followed by Host.run(50) before the next step.
		Host.run(50);
	}

	private static boolean isGreen(Drawable d) {
		if (d == null)
			return false;
		// Draws the drawable into a 40x40 bitmap and tests the centre pixel. The uploaded rgb(0,
		// 160, 0) image passes, with green 160 > 120 and red and blue both 0.
		Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
		d.setBounds(0, 0, 40, 40);
		d.draw(new Canvas(b));
		int c = b.getPixel(20, 20);
		return Color.green(c) > 120 && Color.red(c) < 60 && Color.blue(c) < 60;
	}
}
