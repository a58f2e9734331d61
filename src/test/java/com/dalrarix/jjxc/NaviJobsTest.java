package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.SpeechRecognizer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.navi.AMapNavi;
import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.MapActivity;
import com.dalrarix.jjxc.activity.NaviSerchActivity;
import com.dalrarix.jjxc.enty.ComAddressEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.m.avt.ComAddressSetavt;
import com.dalrarix.jjxc.m.avt.Commonaddavt;
import com.dalrarix.jjxc.map.navi.activity.NaviLocationActivity;
import com.dalrarix.jjxc.speech.IatActivity;
import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import android.content.Intent;
import com.dalrarix.jjxc.map.navi.activity.OfflineMapActivity;
import com.dalrarix.jjxc.map.navi.activity.SimpleNaviActivity;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.model.RequestEntity;
import jar.tools.UdpTools;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.Backend;
import stubs.hud.HudDevice;

/** The navigation tab, find my car, common addresses, guidance and offline maps. */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NaviJobsTest {

	/** My GPS fix: 天安门, 北京. */
	private static final double LAT = 39.9087, LNG = 116.3975;

	@After
	public void tearDown() {
		Host.close();
		HudDevice.stop();
	}

	/** Starts the app with the demo user an earlier run saved (the welcome screen logs in) and a GPS fix (none for NaN). */
	private static MainActivity start(double lat, double lng) {
		Backend.start();
		Host.device();
		SystemInfo.City = ""; // as in a new process
		UdpTools.isContent = false;
		UdpTools.setHudCode(null);
		AMapNavi.getInstance(Host.app()).destroy();
		UserEntity user = new UserEntity();
		user.setMobile("13000000000");
		user.setPw("000000");
		SP.saveUserInfo(Host.app(), user);
		Host.launch();
		if (!Double.isNaN(lat))
			Host.gps(lat, lng);
		assertTrue(Host.until(15000, () -> Host.current() instanceof MainActivity));
		MainActivity main = (MainActivity) Host.current();
		assertTrue(Host.until(10000, () -> Double.isNaN(lat) || text(main, R.id.navi_title_city).length() > 0));
		return main;
	}

	private static MainActivity start() {
		return start(LAT, LNG);
	}

	/** The HUD, switched on once the tabs show, is connected at its heartbeat. */
	private static MainActivity startWithHud() {
		MainActivity main = start();
		HudDevice.start();
		assertTrue(Host.until(15000, () -> UdpTools.isContent));
		return main;
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		Host.run(100);
	}

	/** A finger's tap on the view at (x, y). */
	private static void tap(View v, float x, float y) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		Host.run(100);
	}

	/** Taps the middle of the tab's map (where my location is) and waits for the info window. */
	private static View tapMap(MainActivity main) {
		MapView map = (MapView) main.findViewById(R.id.map);
		tap(map, map.getWidth() / 2f, map.getHeight() / 2f);
		assertTrue(Host.until(5000, () -> map.findViewById(R.id.windowinfo_navi) != null));
		return map.findViewById(R.id.windowinfo_navi);
	}

	private static <T extends Activity> T waitFor(Class<T> screen) {
		assertTrue(screen.getSimpleName(), Host.until(10000, () -> screen.isInstance(Host.current())));
		return screen.cast(Host.current());
	}

	/** The row of the list at position, once the list has that many rows. */
	private static void pick(ListView list, int position) {
		assertTrue(Host.until(5000, () -> list.getChildCount() > position));
		list.performItemClick(list.getChildAt(position), position, position);
		Host.run(100);
	}

	private static PopupWindow popup() {
		return shadowOf(Host.app()).getLatestPopupWindow();
	}

	private static String dialogText() {
		return ((TextView) Host.dialog().findViewById(R.id.dialog_text)).getText().toString();
	}

	/** Saves an address for the logged-in user, as the app's address screen does (Site/editsite). */
	private static void saveSite(String nick, String address, double lat, double lng) throws Exception {
		String[] p = { "access_token", SystemInfo.getUserInfo().getToken(), "userid", SystemInfo.getUserInfo().getUserid(),
				"nick_address", nick, "address", address, "areaid", "", "maptype", "2", "flag", "1", "latitude", lat + "",
				"longitude", lng + "" };
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < p.length; i += 2)
			form.append(i == 0 ? "" : "&").append(p[i]).append('=').append(URLEncoder.encode(p[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.example/index.php/Hud/Api/Site/editsite").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes("UTF-8"));
		}
		assertEquals(0, JSON.parseObject(new String(c.getInputStream().readAllBytes(), "UTF-8")).getIntValue("state"));
	}

	/** Opens the common addresses from the "my" tab, with 家 next to my location and 公司 saved. */
	private static Commonaddavt commonAddresses(MainActivity main) throws Exception {
		saveSite("家", "北京市东城区东长安街1号", LAT + 0.0009, LNG);
		saveSite("公司", "北京市东城区王府井大街", 39.9142, 116.411);
		click(main, R.id.button_my);
		click(main, R.id.my_common_address_rl);
		return waitFor(Commonaddavt.class);
	}

	private static JSONObject payload(RequestEntity sent) {
		return JSON.parseObject(sent.getMsg());
	}

	// The tab's map follows my location, with the city and its live weather.
	@Test
	public void tabShowsCityAndLiveWeatherOfMyLocation() {
		MainActivity main = start(23.1196, 113.3238);
		assertEquals("广州市", text(main, R.id.navi_title_city));
		assertTrue(Host.until(5000, () -> text(main, R.id.navi_temperature).length() > 0));
		assertEquals("阵雨", text(main, R.id.navi_weather));
		assertEquals("29℃", text(main, R.id.navi_temperature));
	}

	// A tap on the map (centred on my location) sets the end there and shows its address.
	@Test
	public void tapOnMapShowsAddressOfThatPoint() {
		MainActivity main = start();
		View window = tapMap(main);
		assertTrue(Host.texts(window).contains("北京市东城区东长安街天安门"));
	}

	// Before any location fix (the map shows its default place, 天安门) a tap sets the end there too.
	@Test
	public void tapOnMapBeforeAnyFix() {
		View window = tapMap(start(Double.NaN, Double.NaN));
		assertTrue(Host.texts(window).contains("北京市东城区东长安街天安门"));
	}

	// Text search in the current city; the picked place becomes the destination.
	@Test
	public void textSearchPicksDestination() {
		MainActivity main = start();
		click(main, R.id.com_search__map_et);
		NaviSerchActivity search = waitFor(NaviSerchActivity.class);
		((EditText) search.findViewById(R.id.com_search__map_et)).setText("故宫");
		click(search, R.id.serch_button);
		ListView list = (ListView) search.findViewById(R.id.Poi_ListView);
		pick(list, 0);
		waitFor(MainActivity.class);
		MapView map = (MapView) main.findViewById(R.id.map);
		assertTrue(Host.until(5000, () -> map.findViewById(R.id.windowinfo_navi) != null));
		assertTrue(Host.texts(map.findViewById(R.id.windowinfo_navi)).contains("故宫博物院"));
	}

	// The words after 去 are searched; the matches open in the search screen.
	@Test
	public void voiceSearchListsMatches() {
		MainActivity main = start();
		shadowOf(Host.app()).grantPermissions(Manifest.permission.RECORD_AUDIO);
		click(main, R.id.Speech_Navi);
		Bundle said = new Bundle();
		said.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("我要去天坛公园")));
		shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).triggerOnResults(said);
		NaviSerchActivity search = waitFor(NaviSerchActivity.class);
		ListView list = (ListView) search.findViewById(R.id.Poi_ListView);
		pick(list, 0);
		waitFor(MainActivity.class);
		MapView map = (MapView) main.findViewById(R.id.map);
		assertTrue(Host.until(5000, () -> map.findViewById(R.id.windowinfo_navi) != null));
		assertTrue(Host.texts(map.findViewById(R.id.windowinfo_navi)).contains("天坛公园"));
	}

	// The info window's popup starts, simulates and stops the HUD's navigation.
	@Test
	public void navigateOnHud() throws Exception {
		MainActivity main = startWithHud();
		tapMap(main).performClick();
		View pop = popup().getContentView();
		HudDevice.clear();
		pop.findViewById(R.id.pop_begin).performClick();
		Host.run(100);
		assertEquals("HUD正在进行导航...", dialogText());
		JSONObject begin = payload(HudDevice.waitFor(13060, 5000));
		assertEquals("2", begin.getString("naviType"));
		assertEquals(LAT, begin.getDoubleValue("latitude"), 0.001);
		assertEquals(LNG, begin.getDoubleValue("longitude"), 0.001);
		HudDevice.clear();
		pop.findViewById(R.id.pop_simulate).performClick();
		assertEquals("1", payload(HudDevice.waitFor(13060, 5000)).getString("naviType"));
		pop.findViewById(R.id.stop).performClick();
		Host.run(100);
		assertTrue(HudDevice.waitFor(13062, 5000) != null);
		assertFalse(popup().isShowing());
	}

	// 找车 on the car tab puts the car marker where the backend last saw the HUD.
	@Test
	public void findMyCar() {
		MainActivity main = start();
		SharedPreTools.putString(main, "hud_sn", "HUD000001");
		click(main, R.id.button_carinfo);
		click(main, R.id.zhaoche);
		MapActivity screen = waitFor(MapActivity.class);
		assertEquals("找车", text(screen, R.id.title));
		Bitmap car = BitmapFactory.decodeResource(screen.getResources(), R.drawable.car_navi);
		MapView map = (MapView) screen.findViewById(R.id.map);
		// The camera moves to the car, so the marker stands on the middle of the map.
		assertTrue(Host.until(10000, () -> pixel(map, map.getWidth() / 2, map.getHeight() / 2 - car.getHeight() / 2) == car.getPixel(car.getWidth() / 2, car.getHeight() / 2)));
	}

	// The find-car map opened on a saved address (type 1): its end marker shows the address's own window, whose tap opens the address form.
	@Test
	public void mapActivityShowsTheWindowOfASavedAddress() {
		Host.device();
		ComAddressEntity home = new ComAddressEntity();
		home.setNick_address("家");
		home.setReal_address("北京市东城区东长安街1号");
		home.setLatitude(LAT + 0.0009 + "");
		home.setLongitude(LNG + "");
		Activity screen = Host.start(new Intent(Host.app(), MapActivity.class).putExtra("inNaviLocionType", 1).putExtra("ComAddressEntity", home), -1);
		View window = screen.findViewById(R.id.windowinfo_common_navi);
		assertEquals(Arrays.asList("家", "北京市东城区东长安街1号", "到这里"), Host.texts(window));
		window.performClick();
		assertEquals(LAT + 0.0009 + "", waitFor(ComAddressSetavt.class).getIntent().getStringExtra("latitude"));
	}

	private static int pixel(View v, int x, int y) {
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b.getPixel(x, y);
	}

	// The saved addresses fill the list; a row opens the map on that address.
	@Test
	public void commonAddressesListAndOpen() throws Exception {
		MainActivity main = start();
		Commonaddavt screen = commonAddresses(main);
		ListView list = (ListView) screen.findViewById(R.id.common_address_clv);
		assertTrue(Host.until(5000, () -> list.getChildCount() >= 2));
		assertEquals(Arrays.asList("家", "点击去设置"), Host.texts(list.getChildAt(0)));
		assertEquals(Arrays.asList("公司", "点击去设置"), Host.texts(list.getChildAt(1)));
		assertEquals(R.drawable.home_jjxc, shadowOf(list.getChildAt(0).findViewById(R.id.item_comm_add_iv).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.gongsi_jjxc, shadowOf(list.getChildAt(1).findViewById(R.id.item_comm_add_iv).getBackground()).getCreatedFromResId());
		pick(list, 1);
		NaviLocationActivity map = waitFor(NaviLocationActivity.class);
		View window = map.findViewById(R.id.pop_address_nav_rl);
		assertEquals(Arrays.asList("公司", "北京市东城区王府井大街", "到这里"), Host.texts(window));
	}

	// The map of a saved address has one start and one end marker and shows the address once, whatever fix comes.
	@Test
	public void savedAddressMapShowsItsPlaceOnce() throws Exception {
		Commonaddavt screen = commonAddresses(start());
		ShadowToast.reset();
		pick((ListView) screen.findViewById(R.id.common_address_clv), 1);
		MapView map = (MapView) waitFor(NaviLocationActivity.class).findViewById(R.id.map);
		Host.run(500);
		assertEquals(1, ShadowToast.shownToastCount()); // 公司 北京市东城区王府井大街
		Field markers = AMap.class.getDeclaredField("markers");
		markers.setAccessible(true);
		assertEquals(2, ((List<?>) markers.get(map.getMap())).size());
	}

	/** The address of the row on the map, then its popup's button (开始导航 or 模拟导航): the guidance. */
	private static SimpleNaviActivity guide(Commonaddavt screen, int row, int button) {
		pick((ListView) screen.findViewById(R.id.common_address_clv), row);
		NaviLocationActivity map = waitFor(NaviLocationActivity.class);
		map.findViewById(R.id.pop_address_nav_rl).performClick();
		popup().getContentView().findViewById(button).performClick();
		return waitFor(SimpleNaviActivity.class);
	}

	// Navigating to a saved address guides along the route to arrival and tells the HUD the end.
	@Test
	public void navigateToSavedAddress() throws Exception {
		MainActivity main = startWithHud();
		HudDevice.clear();
		SimpleNaviActivity guide = guide(commonAddresses(main), 0, R.id.pop_simulate);
		JSONObject end = payload(HudDevice.waitFor(13030, 5000));
		assertEquals(LAT + 0.0009, end.getDoubleValue("latitude"), 0.00001);
		assertEquals(LNG, end.getDoubleValue("longitude"), 0.00001);
		assertTrue(Host.until(20000, () -> "已到达目的地".equals(text(guide, R.id.simple_navi_left))));
		assertEquals("到达目的地，本次导航结束", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		Host.back();
		waitFor(NaviLocationActivity.class);
	}

	// The voice-result pick list (the address maps start it with the places found for a spoken name; here all of 北京市): the pick goes back.
	@Test
	public void voicePickListReturnsThePickedPlace() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (PlaceData.Place place : PlaceData.city("北京市").places)
			found.add(new PoiItem(place));
		Intent intent = new Intent(Host.app(), IatActivity.class);
		intent.putParcelableArrayListExtra("poi", found);
		IatActivity list = (IatActivity) Host.start(intent, 1);
		pick((ListView) list.findViewById(R.id.iat_list), 1);
		assertTrue(list.isFinishing());
		assertEquals(found.get(1).getTitle(), ((PoiItem) shadowOf(list).getResultIntent().getParcelableExtra("poi")).getTitle());
	}

	// Offline maps: a city downloads to 安装成功 (a tap while loading pauses it); a long press offers 删除 and 检查更新.
	@Test
	public void offlineMaps() {
		MainActivity main = start();
		click(main, R.id.button_my);
		click(main, R.id.Offline_Map_RelativeLayout);
		OfflineMapActivity screen = waitFor(OfflineMapActivity.class);
		View beijing = ((ViewGroup) screen.findViewById(R.id.offline_map_cities)).getChildAt(0);
		assertEquals(Arrays.asList("北京市", "58.5 M"), Host.texts(beijing));
		beijing.performClick();
		assertTrue(Host.until(5000, () -> Host.texts(beijing).get(2).endsWith("%")));
		beijing.performClick();
		assertTrue(Host.texts(beijing).get(2).startsWith("暂停中:"));
		beijing.performClick();
		assertTrue(Host.until(10000, () -> Host.texts(beijing).contains("安装成功")));
		beijing.performLongClick();
		assertArrayEquals(new CharSequence[] { "删除", "检查更新" }, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
	}

	// A long press on a paused city offers 删除 and no more: released, it does not tap the download on again.
	@Test
	public void offlineMapLongPressIsNoTap() {
		MainActivity main = start();
		click(main, R.id.button_my);
		click(main, R.id.Offline_Map_RelativeLayout);
		View beijing = ((ViewGroup) waitFor(OfflineMapActivity.class).findViewById(R.id.offline_map_cities)).getChildAt(0);
		beijing.performClick();
		assertTrue(Host.until(5000, () -> Host.texts(beijing).get(2).endsWith("%")));
		beijing.performClick();
		long t = SystemClock.uptimeMillis();
		beijing.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Host.run(ViewConfiguration.getLongPressTimeout() + 300);
		beijing.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
		Host.run(300);
		assertArrayEquals(new CharSequence[] { "删除" }, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems());
		assertTrue(Host.texts(beijing).get(2).startsWith("暂停中:"));
	}

	// Rules of the jobs.

	@Test
	public void emptySearchIsRefused() {
		MainActivity main = start();
		click(main, R.id.com_search__map_et);
		NaviSerchActivity search = waitFor(NaviSerchActivity.class);
		click(search, R.id.serch_button);
		assertEquals("搜索框内容不能为空！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void searchWithNoMatchSaysSo() {
		MainActivity main = start();
		click(main, R.id.com_search__map_et);
		NaviSerchActivity search = waitFor(NaviSerchActivity.class);
		((EditText) search.findViewById(R.id.com_search__map_et)).setText("不存在的地方");
		click(search, R.id.serch_button);
		assertTrue(Host.until(5000, () -> main.getString(R.string.no_result).equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(0, ((ListView) search.findViewById(R.id.Poi_ListView)).getCount());
	}

	@Test
	public void hudNavigationWithoutHudSendsNothing() throws Exception {
		HudDevice.start();
		HudDevice.setHeartbeat(false);
		MainActivity main = start();
		tapMap(main).performClick();
		popup().getContentView().findViewById(R.id.pop_begin).performClick();
		Host.run(100);
		assertEquals("没有发现HUD...", dialogText());
		assertNull(HudDevice.waitFor(13060, 2000));
	}

	@Test
	public void findMyCarFailureShowsMessage() {
		MainActivity main = start();
		SharedPreTools.putString(main, "hud_sn", "HUD999999");
		click(main, R.id.button_carinfo);
		click(main, R.id.zhaoche);
		waitFor(MapActivity.class);
		assertTrue(Host.until(10000, () -> "没有找到该HUD的位置".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void beginNavigationFollowsGps() throws Exception {
		SimpleNaviActivity guide = guide(commonAddresses(start()), 0, R.id.pop_begin);
		Host.run(2500);
		assertTrue(text(guide, R.id.simple_navi_left).startsWith("剩余100米"));
		Host.gps(LAT + 0.0009, LNG);
		assertTrue(Host.until(5000, () -> "已到达目的地".equals(text(guide, R.id.simple_navi_left))));
	}

	@Test
	public void hudHearsEveryDestinationOfTheSession() throws Exception {
		MainActivity main = startWithHud();
		click(main, R.id.button_carinfo);
		click(main, R.id.zhaoche);
		waitFor(MapActivity.class);
		Host.back();
		HudDevice.clear();
		guide(commonAddresses(main), 1, R.id.pop_simulate);
		assertEquals(39.9142, payload(HudDevice.waitFor(13030, 5000)).getDoubleValue("latitude"), 0.00001);
		Host.back();
		Host.back();
		HudDevice.clear();
		guide(waitFor(Commonaddavt.class), 0, R.id.pop_simulate);
		assertEquals(LAT + 0.0009, payload(HudDevice.waitFor(13030, 5000)).getDoubleValue("latitude"), 0.00001);
	}
}
