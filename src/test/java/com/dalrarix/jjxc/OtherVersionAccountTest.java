/*
 * Tests a set of account, profile and car screens by starting each directly from an intent and
 * checking three things: the screens they open next, the toasts they show, and what the backend
 * and the shared preferences hold afterwards. The helpers at the bottom set up each case over
 * plain HTTP form posts. newUser registers a random phone number with an SMS code and logs it in,
 * and addCar attaches plates to that account. saved writes a user into the preferences the way an
 * earlier run would have. setUp always starts the backend and leaves an empty user saved, so a
 * test is logged out unless it calls saved itself.
 */
package com.dalrarix.jjxc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.activity.ContrastPasswordActivity;
import com.dalrarix.jjxc.activity.LoginActivity;
import com.dalrarix.jjxc.enty.CarhudEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.m.avt.AddLovecaravt;
import com.dalrarix.jjxc.m.avt.Aboutavt;
import com.dalrarix.jjxc.m.avt.CarInfomatavt;
import com.dalrarix.jjxc.m.avt.Commonaddavt;
import com.dalrarix.jjxc.m.avt.EditLovecar;
import com.dalrarix.jjxc.m.avt.Feedbackavt;
import com.dalrarix.jjxc.m.avt.HUDSummavt;
import com.dalrarix.jjxc.m.avt.Parasetavt;
import com.dalrarix.jjxc.m.avt.Perinfoavt;
import com.dalrarix.jjxc.m.avt.UserInfoActivity;
import com.dalrarix.jjxc.m.login.avt.FindPwd1;
import com.dalrarix.jjxc.m.login.avt.FindPwd2;
import com.dalrarix.jjxc.m.login.avt.ForgetPassword;
import com.dalrarix.jjxc.m.login.avt.ForgetPassword2;
import com.dalrarix.jjxc.m.login.avt.Loginavt;
import com.dalrarix.jjxc.m.login.avt.Register1;
import com.dalrarix.jjxc.m.login.avt.Register2;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SystemInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Random;

import stubs.backend.Backend;

/**
 * The account, profile and car-grid screens of older versions that nothing in today's program starts,
 * each started by its intent as another app would, on the backend stand-in.
 */
@RunWith(HostRunner.class)
public class OtherVersionAccountTest {
	private static final String API = "http://api.example/index.php/Hud/";
	private static final String PW = "123456";

	@Before
	public void setUp() {
		Backend.start();
		Host.device();
		// An empty UserEntity stands for no login, and screens that check login state see a
		// logged-out user unless the test saves a real one.
		saved(new UserEntity());
	}

	@After
	public void tearDown() {
		Host.close();
	}

	// ---- the jobs ----

	@Test
	public void loginavtLogsInStoresUserAndCarsAndGoesOnByIntentCode() throws Exception {
		UserEntity u = newUser();
		addCar(u, "A12345");
		// The intent_code extra picks the screen Loginavt goes to after a successful login; with
		// INTENT_CODE_COMMON_FEED the test expects Feedbackavt.
		Activity a = Host.start(new Intent().setClass(Host.app(), Loginavt.class).putExtra("intent_code", Loginavt.INTENT_CODE_COMMON_FEED), -1);
		type(a, R.id.login_phone_et, u.getMobile());
		type(a, R.id.login_pwd_et, PW);
		a.findViewById(R.id.login_btn).performClick();

		assertTrue(Host.until(10000, () -> Host.current() instanceof Feedbackavt));
		UserEntity stored = SP.getUserInfo(Host.app());
		assertEquals(u.getUserid(), stored.getUserid());
		assertEquals(u.getMobile(), stored.getMobile());
		// The preferences keep no plain password, only its MD5 taken twice, each time upper-cased,
		// so this recomputes that hash from PW.
		assertEquals(Code.CodeMD5(Code.CodeMD5(PW).toUpperCase()).toUpperCase(), stored.getPw());
		List<CarhudEntity> cars = SP.getHudInfo(Host.app());
		assertEquals(1, cars.size());
		assertEquals("A12345", cars.get(0).getCar_number());
	}

	@Test
	public void register1ChecksTheSmsCodeThenOpensRegister2() {
		String phone = phone();
		Activity a = Host.start(new Intent().setClass(Host.app(), Register1.class), -1);
		type(a, R.id.registerone_phone_et, phone);
		a.findViewById(R.id.registerone_code_tv).performClick();
		// The backend holds a code for the number only once the screen has asked for one, so
		// waiting here confirms the tap sent the request.
		assertTrue(Host.until(10000, () -> Backend.smsCode(phone) != null));
		type(a, R.id.registerone_code_et, Backend.smsCode(phone));
		a.findViewById(R.id.registerone_next_btn).performClick();

		assertTrue(Host.until(10000, () -> Host.current() instanceof Register2));
		// Register2 receives the verified number and code as extras rather than asking for them
		// again.
		assertEquals(phone, Host.current().getIntent().getStringExtra("phone"));
		assertEquals(Backend.smsCode(phone), Host.current().getIntent().getStringExtra("checknum"));
	}

	@Test
	public void forgetPasswordChecksTheResetCodeThenOpensTheNewPasswordStep() {
		UserEntity u = newUser();
		Activity a = Host.start(new Intent().setClass(Host.app(), ForgetPassword.class), -1);
		TextView getCode = a.findViewById(R.id.registerone_code_tv);
		type(a, R.id.registerone_phone_et, u.getMobile());
		getCode.performClick();
		assertTrue(Host.until(10000, () -> getCode.getText().toString().endsWith("秒后重新获取")));
		// The countdown before another code may be asked for lasts its 180 seconds.
		Host.run(1500);
		// The pattern accepts any value from 160 to 179 seconds: after about 1.5 seconds on a
		// 180-second count the label should read 178 or 179, and the wider range lets the check
		// tolerate some timing slack.
		assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("1[67]\\d秒后重新获取"));
		type(a, R.id.registerone_code_et, Backend.smsCode(u.getMobile()));
		a.findViewById(R.id.registerone_next_btn).performClick();

		assertTrue(Host.until(10000, () -> Host.current() instanceof FindPwd2));
		assertEquals(u.getMobile(), Host.current().getIntent().getStringExtra("phone"));
	}

	@Test
	public void forgetPassword2RegistersTheNumberAndOpensLogin() throws Exception {
		String phone = phone();
		// A registration-type code (reset false) suits this screen, which registers a number that
		// is not on the backend yet.
		Activity a = Host.start(new Intent().setClass(Host.app(), ForgetPassword2.class).putExtra("phone", phone)
				.putExtra("checknum", smsCode(phone, false)), -1);
		type(a, R.id.registertwo_pwd1_et, "654321");
		type(a, R.id.registertwo_pwd2_et, "654321");
		a.findViewById(R.id.registertwo_btn).performClick();

		assertTrue(Host.until(10000, () -> Host.current() instanceof LoginActivity));
		// A state of 0 from the login post means the new password was accepted.
		assertEquals(0, login(phone, "654321").getIntValue("state"));
	}

	@Test
	public void contrastPasswordResetsThePasswordByCode() throws Exception {
		UserEntity u = newUser();
		// Code 0 makes the screen show the reset title checked below, and the checknum is a code
		// of the editpwd type.
		Activity a = Host.start(new Intent().setClass(Host.app(), ContrastPasswordActivity.class).putExtra("phone", u.getMobile())
				.putExtra("checknum", smsCode(u.getMobile(), true)).putExtra("code", 0), -1);
		assertEquals("重设密码", ((TextView) a.findViewById(R.id.title)).getText().toString());
		type(a, R.id.registertwo_pwd1_et, "abcdef");
		type(a, R.id.registertwo_pwd2_et, "abcdef");
		a.findViewById(R.id.registertwo_btn).performClick();

		assertTrue(Host.until(10000, () -> Host.current() instanceof LoginActivity));
		assertEquals(0, login(u.getMobile(), "abcdef").getIntValue("state"));
		// State 1 for the old password shows it was replaced and not just joined by a second one.
		assertEquals(1, login(u.getMobile(), PW).getIntValue("state"));
	}

	@Test
	public void userInfoUploadsTheCroppedAvatarAndEditsTheUser() throws Exception {
		UserEntity u = saved(newUser());
		Activity a = Host.start(new Intent().setClass(Host.app(), UserInfoActivity.class), -1);
		assertEquals(u.getMobile(), ((TextView) a.findViewById(R.id.mobile)).getText().toString());
		pickAvatar(a);

		assertTrue(Host.until(10000, () -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast())));
		// Backend.last returns the full URL of the most recent request whose path ends with the
		// given suffix, so this checks both the host and the scheme.
		assertEquals("https://files.example/port.php/Upload/addpic", Backend.last("/Upload/addpic")); // its key and the token over TLS
		assertEquals("https://api.example/port.php/App/User/edituser", Backend.last("/User/edituser"));
		String head = SP.getUserInfo(Host.app()).getHead();
		assertTrue(head, head.startsWith("http://files.example/Uploads/head/"));
		// The head URL in the preferences must match the one the server returns at login, which
		// proves the edituser call stored it.
		assertEquals(head, login(u.getMobile(), PW).getJSONObject("userinfo").getString("head"));
	}

	@Test
	public void userInfoLogsInThroughLoginavtWhenLoggedOut() {
		UserEntity u = newUser();
		Activity a = Host.start(new Intent().setClass(Host.app(), UserInfoActivity.class), -1);
		TextView loginOut = a.findViewById(R.id.login_out);
		assertEquals("登录", loginOut.getText().toString());
		loginOut.performClick();
		assertTrue(Host.until(5000, () -> Host.current() instanceof Loginavt));
		Activity login = Host.current();
		type(login, R.id.login_phone_et, u.getMobile());
		type(login, R.id.login_pwd_et, PW);
		login.findViewById(R.id.login_btn).performClick();

		// Returning to the same UserInfoActivity instance, rather than a new one, means Loginavt
		// finished back to its caller.
		assertTrue(Host.until(10000, () -> Host.current() == a));
		assertEquals("退出", loginOut.getText().toString());
		assertEquals(u.getMobile(), ((TextView) a.findViewById(R.id.mobile)).getText().toString());
		a.findViewById(R.id.modify_password_layout).performClick();
		assertTrue(Host.until(5000, () -> Host.current() instanceof FindPwd1));
	}

	@Test
	public void perinfoShowsTheUserAndOpensItsRows() {
		UserEntity u = saved(newUser());
		Activity a = Host.start(new Intent().setClass(Host.app(), Perinfoavt.class), -1);
		assertEquals(u.getMobile(), ((TextView) a.findViewById(R.id.my_name_tv)).getText().toString());
		assertOpens(a, R.id.my_head_iv, UserInfoActivity.class);
		assertOpens(a, R.id.my_common_address_rl, Commonaddavt.class);
		assertOpens(a, R.id.my_feed_back_rl, Feedbackavt.class);
		assertOpens(a, R.id.my_about_rl, Aboutavt.class);
		assertOpens(a, R.id.setting, Parasetavt.class);
		// HUDSummavt is opened with the product intro page as its url extra.
		Activity summary = assertOpens(a, R.id.my_hud_summary_rl, HUDSummavt.class);
		assertEquals("http://www.product.example/Public/hudintro/index.html", summary.getIntent().getStringExtra("url"));
	}

	@Test
	public void carGridListsTheLoginCarsDeletesByLongPressAndOpensTheEditor() throws Exception {
		UserEntity u = saved(newUser());
		addCar(u, "B11111");
		addCar(u, "B22222");
		Activity a = Host.start(new Intent().setClass(Host.app(), CarInfomatavt.class), -1);
		GridView grid = a.findViewById(R.id.car_infomation_gv);
		// The grid fills asynchronously from the login's car list, so the test waits for both
		// added plates.
		assertTrue(Host.until(10000, () -> grid.getChildCount() == 2));
		assertEquals("B11111", ((TextView) grid.getChildAt(0).findViewById(R.id.item_car_infomation_num_tv)).getText().toString());

		// A long press only reveals each row's delete icon; the delete itself needs a separate
		// tap.
		grid.getChildAt(0).findViewById(R.id.item_car_information_lin).performLongClick();
		View delete = grid.getChildAt(0).findViewById(R.id.item_car_info_delete_iv);
		assertEquals(View.VISIBLE, delete.getVisibility());
		delete.performClick();
		// Waiting for the progress dialog to close as well ensures the delete request has finished
		// before the backend and preferences are checked.
		assertTrue(Host.until(10000, () -> grid.getChildCount() == 1 && Host.dialog() == null));
		assertEquals(1, login(u.getMobile(), PW).getJSONArray("hudlist").size());
		assertEquals(1, SP.getHudInfo(Host.app()).size());

		grid.getChildAt(0).findViewById(R.id.item_car_information_lin).performClick();
		assertTrue(Host.until(5000, () -> Host.current() instanceof EditLovecar));
		Activity edit = Host.current();
		assertEquals("B22222", ((TextView) edit.findViewById(R.id.edit_car_input_carnum_tv)).getText().toString());
		edit.findViewById(R.id.edit_car_plate_iv).performClick();
		// The plate dialog's keys set the prefix text; key 12 is expected to give 津.
		Host.dialog().findViewById(R.id.my_car_casital_tv_12).performClick();
		assertEquals("津", ((TextView) edit.findViewById(R.id.edit_car_plate_tv)).getText().toString());
	}

	@Test
	public void addLovecarPicksThePlatePrefix() {
		Activity a = Host.start(new Intent().setClass(Host.app(), AddLovecaravt.class), -1);
		a.findViewById(R.id.add_car_plate_iv).performClick();
		Dialog keys = Host.dialog();
		TextView key = keys.findViewById(R.id.my_car_casital_tv_41);
		key.performClick();
		assertFalse(keys.isShowing());
		assertEquals(key.getText().toString(), ((TextView) a.findViewById(R.id.add_car_plate_tv)).getText().toString());
	}

	// ---- faults the jobs rest on ----

	@Test
	public void forgetPassword2RefusedLeavesTheScreenUsable() {
		String phone = phone();
		smsCode(phone, false);
		Activity a = Host.start(new Intent().setClass(Host.app(), ForgetPassword2.class).putExtra("phone", phone)
				.putExtra("checknum", "000000x"), -1);
		type(a, R.id.registertwo_pwd1_et, PW);
		type(a, R.id.registertwo_pwd2_et, PW);
		a.findViewById(R.id.registertwo_btn).performClick();

		assertTrue(Host.until(10000, () -> "验证码超时，请重新获取".equals(ShadowToast.getTextOfLatestToast())));
		Host.run(200);
		assertNull(Host.dialog());
		// After the refusal no dialog is left open and the screen stays in front, so the user can
		// try again.
		assertTrue(Host.current() == a);
	}

	@Test
	public void userInfoRefusedUploadLeavesTheScreenUsable() {
		// The user id and number are unknown to the backend, so the upload step is refused with
		// 用户不存在.
		UserEntity gone = new UserEntity(); // saved by an earlier run; the server no longer knows the account
		gone.setUserid("99");
		gone.setMobile(phone());
		gone.setPw(PW);
		saved(gone);
		Activity a = Host.start(new Intent().setClass(Host.app(), UserInfoActivity.class), -1);
		pickAvatar(a);

		assertTrue(Host.until(10000, () -> "用户不存在".equals(ShadowToast.getTextOfLatestToast())));
		Host.run(200);
		assertNull(Host.dialog());
	}

	@Test
	public void feedbackavtRefusedStaysToBeMended() {
		saved(newUser());
		Activity a = Host.start(new Intent().setClass(Host.app(), Feedbackavt.class), -1);
		type(a, R.id.input_feedback_et, "   ");
		a.findViewById(R.id.feedback_confirm_btn).performClick();

		assertTrue(Host.until(10000, () -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast())));
		Host.run(200);
		assertTrue(Host.current() == a);
		// Even a refused feedback is expected to have sent an edituser request over https.
		assertEquals("https://api.example/port.php/App/User/edituser", Backend.last("/User/edituser")); // the token over TLS
	}

	// ---- helpers ----

	/** Taps the avatar, picks from the gallery, and hands back the cropped picture. */
	private static void pickAvatar(Activity a) {
		a.findViewById(R.id.my_head_iv).performClick();
		Dialog pick = Host.dialog();
		pick.findViewById(R.id.choose_from_piclib).performClick();
		// Host.external collects intents that leave the app; the newest one is the gallery request
		// sent by the tap.
		assertTrue(Host.until(5000, () -> !Host.external.isEmpty()));
		Intent crop = Host.external.get(Host.external.size() - 1);
		assertEquals(Intent.ACTION_GET_CONTENT, crop.getAction());
		// The result hands back a 200×200 bitmap in the data extra, as a cropper would.
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
	}

	/**
	 * Each call clicks a row, waits for the target screen, finishes it and waits to be back on
	 * from, so calls can be chained from the same screen.
	 */
	private static Activity assertOpens(Activity from, int row, Class<? extends Activity> screen) {
		from.findViewById(row).performClick();
		assertTrue(screen.getSimpleName(), Host.until(5000, () -> screen.isInstance(Host.current())));
		Activity opened = Host.current();
		opened.finish();
		assertTrue(Host.until(5000, () -> Host.current() == from));
		return opened;
	}

	private static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	/** The user as a previous run leaves it in the preferences; the process reads it again. */
	private static UserEntity saved(UserEntity u) {
		// Clearing the user held in SystemInfo makes the next screen load the user just written to
		// the preferences.
		SP.saveUserInfo(Host.app(), u);
		SystemInfo.setUserInfo(null);
		return u;
	}

	private static String phone() {
		// The number is 139 followed by eight zero-padded random digits, for example nextInt 4521
		// gives 13900004521, always 11 digits, so each test almost surely registers a fresh
		// number.
		return "139" + String.format("%08d", new Random().nextInt(100000000));
	}

	/** A user registered on the backend with password PW, as the login reply describes it. */
	private static UserEntity newUser() {
		String phone = phone();
		post(API + "Api/register", "mobile", phone, "password", PW, "checknum", smsCode(phone, false));
		// The login reply's userinfo supplies the id and mobile, and the plain PW is set
		// afterwards so addCar and login can use it.
		UserEntity u = JSON.parseObject(login(phone, PW).getString("userinfo"), UserEntity.class);
		u.setPw(PW);
		return u;
	}

	private static void addCar(UserEntity u, String plate) {
		// The token is derived from the mobile, PW and user id, and the other car fields come from
		// the plate, for example B11111 gives hudsn SNB11111.
		JSONObject r = post(API + "Api/Car/addhud", "access_token", Code.accessToken(u.getMobile(), PW, u.getUserid()), "userid",
				u.getUserid(), "hudsn", "SN" + plate, "car_number", plate, "engine_number", "E" + plate, "underpan_number", "U" + plate,
				"flag", "1");
		// The reply text is used as the failure message so a refused add shows its reason.
		assertEquals(r.toString(), 0, r.getIntValue("state"));
	}

	private static String smsCode(String phone, boolean reset) {
		// The keyword reorders the number as its last four digits followed by its first seven
		// (13900004521 becomes 45211390000), then applies MD5 twice, lower-casing each result.
		String keyword = Code.CodeMD5(Code.CodeMD5(phone.substring(7) + phone.substring(0, 7)).toLowerCase()).toLowerCase();
		// The editpwd checktype requests a password-reset code, and the empty checktype requests a
		// registration code.
		post(API + "Public/sendsms", "mobile", phone, "keyword", keyword, "checktype", reset ? "editpwd" : "");
		// This returns the code the backend recorded for the number, which the tests then type in
		// or pass as checknum.
		return Backend.smsCode(phone);
	}

	private static JSONObject login(String phone, String pw) {
		return post(API + "Api/login", "mobile", phone, "password", pw);
	}

	private static JSONObject post(String url, String... kv) {
		try {
			StringBuilder form = new StringBuilder();
			// The fields are URL-encoded key=value pairs joined by & and taken from alternating
			// entries of kv, so kv must have an even length.
			for (int i = 0; i < kv.length; i += 2)
				form.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(form.toString().getBytes(StandardCharsets.UTF_8));
			}
			return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		} catch (Exception e) {
			// Checked I/O and JSON errors are wrapped so that callers, including those used inside
			// lambdas, need no throws clause.
			throw new RuntimeException(e);
		}
	}
}
