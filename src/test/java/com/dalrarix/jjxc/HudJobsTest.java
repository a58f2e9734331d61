package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.os.Environment;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityEvent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.activity.FMSetting;
import com.dalrarix.jjxc.activity.HotspotSettingActivity;
import com.dalrarix.jjxc.activity.HudUpdateActivity;
import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.SettingsActivity;
import com.dalrarix.jjxc.activity.VideoActivity;
import com.dalrarix.jjxc.activity.WlanListView;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.m.accessibility.TaskBackService;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SharedPreTools;

import jar.model.RequestEntity;
import jar.observer.CommunicationObserver;
import jar.tools.UdpTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ConnectException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.LockSupport;

import stubs.backend.Backend;
import stubs.hud.HudDevice;

/**
 * The jobs that talk to the HUD, each from the program's start with the HUD stand-in running; what the
 * HUD received is read back from the stand-in, decrypted. Then the rules those jobs rest on.
 */
@RunWith(HostRunner.class)
public class HudJobsTest {
	private static final String MOBILE = "13000000000", PASSWORD = "000000", SERIAL = "HUD-TEST-7";

	@Before
	public void setUp() {
		Backend.start();
		HudDevice.setVersion("1.0.0");
		HudDevice.setSerial(SERIAL);
		HudDevice.start();
		Host.device();
	}

	@After
	public void tearDown() {
		Host.close();
		HudDevice.stop();
	}

	// ---- jobs ----

	/** 13000 → two 13001, 13002 → 13003, version and serial saved, 已连接; the HUD goes silent → 未连接. */
	@Test
	public void discoveryHeartbeatAndLinkLoss() {
		MainActivity main = start();
		List<String> auth = new ArrayList<String>();
		for (RequestEntity entity : sent(13001))
			auth.add(entity.getMsg());
		assertTrue(auth.toString(), auth.remove(""));// the one to the HUD's system port
		assertEquals("127.0.0.1", JSON.parseObject(auth.get(0)).getString("phoneIP"));
		assertTrue(Host.until(10000, () -> SERIAL.equals(pref("hud_sn")) && "1.0.0".equals(pref("hud_version"))));

		Activity settings = open(main, R.id.button_my, R.id.settingnew, SettingsActivity.class);
		assertTrue(Host.until(5000, () -> "已连接".equals(text(settings, R.id.hud_state))));
		Host.back();
		Activity left = openUpgrade(main);
		assertTrue(Host.until(10000, () -> "已连接".equals(text(left, R.id.version_info))));
		Host.back();
		Activity update = open(main, R.id.button_my, R.id.HUD_Upgrade_RelativeLayout, HudUpdateActivity.class);
		assertTrue(Host.until(10000, () -> "已连接".equals(text(update, R.id.version_info))));

		HudDevice.setHeartbeat(false);
		assertTrue(Host.until(60000, () -> "未连接".equals(text(update, R.id.version_info))));
		assertFalse(UdpTools.isContent);
		// the screens left before no longer follow the link
		assertEquals("已连接", text(settings, R.id.hud_state));
		assertEquals("已连接", text(left, R.id.version_info));
		Host.back();
		assertEquals("未连接", text(open(main, R.id.button_my, R.id.settingnew, SettingsActivity.class), R.id.hud_state));
	}

	/** A changed option is stored and sent with all seven in 13070, and shows again; 连接遥控 sends 13073. */
	@Test
	public void hudOptionsAndKeylessRemote() {
		MainActivity main = start();
		Activity settings = open(main, R.id.button_my, R.id.settingnew, SettingsActivity.class);
		waitFor(13070);// the choices shown on opening
		HudDevice.clear();
		((RadioButton) settings.findViewById(R.id.cof_notifyplay).findViewWithTag("9")).performClick();
		JSONObject options = JSON.parseObject(waitFor(13070).getMsg());
		assertEquals(Arrays.asList("cof_capture", "cof_dislight", "cof_navipathtype", "cof_navivoice", "cof_notifyplay", "cof_notifypush",
				"cof_obdmsg"), new ArrayList<String>(new TreeSet<String>(options.keySet())));
		assertEquals("9", options.getString("cof_notifyplay"));
		assertEquals("9", SharedPreTools.getString(Host.app(), "cof_notifyplay", ""));
		Host.back();

		settings = open(main, R.id.button_my, R.id.settingnew, SettingsActivity.class);
		assertTrue(((RadioButton) settings.findViewById(R.id.cof_notifyplay).findViewWithTag("9")).isChecked());
		HudDevice.clear();
		settings.findViewById(R.id.ConnextKeyless).performClick();
		assertEquals("", waitFor(13073).getMsg());
		assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("按下遥控任意键..."));
	}

	/** The HUD hotspot's name and password go out in 13071 with flag "0". */
	@Test
	public void hudHotspot() {
		MainActivity main = start();
		Activity settings = open(main, R.id.button_my, R.id.settingnew, SettingsActivity.class);
		Activity hotspot = open(settings, 0, R.id.ModifyHotspot, HotspotSettingActivity.class);
		((EditText) hotspot.findViewById(R.id.username)).setText("JJ-HUD");
		((EditText) hotspot.findViewById(R.id.password)).setText("12345678");
		HudDevice.clear();
		hotspot.findViewById(R.id.modifly_btn).performClick();
		JSONObject wifi = JSON.parseObject(waitFor(13071).getMsg());
		assertEquals("JJ-HUD", wifi.getString("wifi_name"));
		assertEquals("12345678", wifi.getString("wifi_pwd"));
		assertEquals("0", wifi.getString("flag"));
		assertTrue(Host.until(5000, () -> Host.current() == settings));
	}

	/** The scanned networks are listed; one picked with its password → 13071 flag "1", and the phone joins it. */
	@Test
	public void joinWifi() {
		WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(network("Home-5G", "[WPA2-PSK-CCMP][ESS]"), network("Cafe", "[ESS]")));
		MainActivity main = start();
		Activity settings = open(main, R.id.button_my, R.id.settingnew, SettingsActivity.class);
		ListView list = open(settings, 0, R.id.ContentWifi, WlanListView.class).findViewById(R.id.wifiListView);
		assertTrue(Host.until(15000, () -> Host.texts(list).equals(Arrays.asList("Home-5G", "Cafe"))));

		list.performItemClick(list.getChildAt(0), 0, 0);
		View dialog = Host.dialog().getWindow().getDecorView();
		assertTrue(Host.texts(dialog).contains("Home-5G"));
		((EditText) dialog.findViewById(R.id.password)).setText("secret88");
		HudDevice.clear();
		dialog.findViewById(R.id.negativeButton).performClick();// 连接
		JSONObject join = JSON.parseObject(waitFor(13071).getMsg());
		assertEquals("Home-5G", join.getString("wifi_name"));
		assertEquals("secret88", join.getString("wifi_pwd"));
		assertEquals("1", join.getString("flag"));
		int netId = shadowOf(wifi).getLastEnabledNetwork().first;
		WifiConfiguration joined = null;
		for (WifiConfiguration config : wifi.getConfiguredNetworks())
			if (config.networkId == netId)
				joined = config;
		assertEquals("\"Home-5G\"", joined.SSID);
		assertEquals("\"secret88\"", joined.preSharedKey);
	}

	/** FM on with a frequency → 13090 {flag "0", fm_name MHz×100}; off → the off flag alone. */
	@Test
	public void fmTransmitter() {
		MainActivity main = start();
		Activity fm = open(main, R.id.button_my, R.id.FM_Setting_RelativeLayout, FMSetting.class);
		((RadioButton) fm.findViewById(R.id.FM_Setting_RadioGroup).findViewWithTag("0")).performClick();
		((EditText) fm.findViewById(R.id.FM_Name)).setText("98.5");
		HudDevice.clear();
		click(fm, "确定");
		JSONObject on = JSON.parseObject(waitFor(13090).getMsg());
		assertEquals("0", on.getString("flag"));
		assertEquals("9850", on.getString("fm_name"));
		assertTrue(Host.until(5000, () -> Host.current() == main));

		fm = open(main, R.id.button_my, R.id.FM_Setting_RelativeLayout, FMSetting.class);
		assertTrue(((RadioButton) fm.findViewById(R.id.FM_Setting_RadioGroup).findViewWithTag("0")).isChecked());
		((RadioButton) fm.findViewById(R.id.FM_Setting_RadioGroup).findViewWithTag("9")).performClick();
		HudDevice.clear();
		click(fm, "确定");
		JSONObject off = JSON.parseObject(waitFor(13090).getMsg());
		assertEquals("9", off.getString("flag"));
		assertFalse(off.containsKey("fm_name"));
	}

	/** The "my" tab's 上传日志 row sends 13100 with the user's name, id and phone. */
	@Test
	public void uploadHudLog() {
		MainActivity main = start();
		main.findViewById(R.id.button_my).performClick();
		HudDevice.clear();
		main.findViewById(R.id.update_log_RelativeLayout).performClick();
		JSONObject log = JSON.parseObject(waitFor(13100).getMsg());
		UserEntity user = SP.getUserInfo(Host.app());
		assertEquals("测试用户", log.getString("username"));
		assertEquals(MOBILE, log.getString("mobile"));
		assertTrue(user.getUserid().length() > 0);
		assertEquals(user.getUserid(), log.getString("userid"));
	}

	/** The newer firmware is shown with its size, downloaded, sent (13040, the phone's file server) → 升级成功. */
	@Test
	public void firmwareUpgrade() {
		MainActivity main = start();
		Activity update = openUpgrade(main);
		assertTrue(Host.until(15000, () -> "1.0.1".equals(text(update, R.id.version_name)) && text(update, R.id.file_size).endsWith("M")));
		assertEquals("下载", text(update, R.id.download));
		update.findViewById(R.id.download).performClick();
		assertTrue(Host.until(15000, () -> "发送至HUD".equals(text(update, R.id.download))));
		assertTrue(new File(SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME), "HUD_1.0.1.bin").isFile());

		HudDevice.clear();
		update.findViewById(R.id.download).performClick();
		JSONObject firmware = JSON.parseObject(waitFor(13040).getMsg());
		assertEquals("http://127.0.0.1:8088/data/HUD_1.0.1.bin", firmware.getString("version_path"));
		assertEquals(32, firmware.getString("file_MDFive").length());
		assertTrue(Host.until(15000, () -> shows("升级成功")));
	}

	/**
	 * 抓拍 on the discover tab → 23030 to the HUD's system port; the car-recorder screen opened meanwhile lists
	 * the HUD's clips, and when the HUD has saved the new clip it answers 23031 and the list reloads with it.
	 */
	@Test
	public void screenCapture() {
		MainActivity main = start();
		File[] recorded = new File("stubs/data/hud").listFiles((dir, name) -> name.endsWith(".mp4"));
		main.findViewById(R.id.button_find).performClick();
		HudDevice.clear();
		main.findViewById(R.id.serch_button).performClick();
		assertEquals("", waitFor(23030).getMsg());
		Activity video = open(main, R.id.button_carinfo, R.id.xcjly, VideoActivity.class);
		assertTrue(Host.until(15000, () -> ((GridView) video.findViewById(R.id.circulation)).getAdapter().getCount() == recorded.length + 1));

		Host.back(); // the recorder screen is left: a later capture reaches no list of it
		assertTrue(Host.until(5000, () -> Host.current() == main));
		main.findViewById(R.id.button_find).performClick();
		HudDevice.clear();
		int listings = HudDevice.listings.get();
		main.findViewById(R.id.serch_button).performClick();
		waitFor(23030);
		Host.run(7000); // the HUD answers 23031 once its clip is saved
		assertEquals(listings, HudDevice.listings.get());
	}

	/** A WeChat notification becomes 13080 with sender, text cut to 75 characters, and type "1". */
	@Test
	public void notificationForwarding() {
		start();
		TaskBackService service = connectService();
		HudDevice.clear();
		String text = "";
		for (int i = 0; i < 8; i++)
			text += "明天早上八点半在公司门口集合";
		service.onAccessibilityEvent(notification("com.tencent.mm", "张三: " + text));
		JSONObject message = JSON.parseObject(waitFor(13080).getMsg());
		assertEquals("张三", message.getString("messageForm"));
		assertEquals(text.substring(0, 72) + "...", message.getString("message"));
		assertEquals("1", message.getString("type"));
	}

	/** Back on the main screen asks 是否退出驾驾行车; 确定 closes the app, its UDP socket and its file server. */
	@Test
	public void leaving() throws Exception {
		MainActivity main = start();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.run(200);
		assertEquals(main, Host.current());
		View dialog = Host.dialog().getWindow().getDecorView();
		assertTrue(Host.texts(dialog).contains("是否退出驾驾行车"));
		dialog.findViewById(R.id.register_exit).performClick();// 确定
		assertTrue(Host.until(5000, () -> Host.current() == null));
		new DatagramSocket(HudDevice.PHONE_PORT).close();
		try {
			new Socket("127.0.0.1", 8088).close();
			throw new AssertionError("the file server still runs");
		} catch (ConnectException expected) {
		}
	}

	// ---- rules ----

	/** A frequency outside 88 to 108 MHz is refused: nothing goes to the HUD and the screen stays. */
	@Test
	public void fmFrequencyOutsideTheBandIsRefused() {
		MainActivity main = start();
		Activity fm = open(main, R.id.button_my, R.id.FM_Setting_RelativeLayout, FMSetting.class);
		((RadioButton) fm.findViewById(R.id.FM_Setting_RadioGroup).findViewWithTag("0")).performClick();
		((EditText) fm.findViewById(R.id.FM_Name)).setText("108.5");
		HudDevice.clear();
		click(fm, "确定");
		assertEquals("请输入频道88-108MHz", ShadowToast.getTextOfLatestToast());
		assertTrue(nothing(13090, 1000));
		assertEquals(fm, Host.current());
	}

	/** The hotspot's name and password and a Wi-Fi's password must not be empty: nothing goes to the HUD. */
	@Test
	public void emptyHotspotOrWifiFieldsAreRefused() throws Exception {
		WifiManager wifi = (WifiManager) Host.app().getSystemService(Context.WIFI_SERVICE);
		shadowOf(wifi).setScanResults(Arrays.asList(network("Home-5G", "[WPA2-PSK-CCMP][ESS]")));
		MainActivity main = start();
		Activity settings = open(main, R.id.button_my, R.id.settingnew, SettingsActivity.class);
		Activity hotspot = open(settings, 0, R.id.ModifyHotspot, HotspotSettingActivity.class);
		HudDevice.clear();
		((EditText) hotspot.findViewById(R.id.password)).setText("12345678");
		hotspot.findViewById(R.id.modifly_btn).performClick();
		assertEquals("热点名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) hotspot.findViewById(R.id.username)).setText("JJ-HUD");
		((EditText) hotspot.findViewById(R.id.password)).setText(" ");
		hotspot.findViewById(R.id.modifly_btn).performClick();
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(hotspot, Host.current());
		Host.back();

		ListView list = open(settings, 0, R.id.ContentWifi, WlanListView.class).findViewById(R.id.wifiListView);
		assertTrue(Host.until(15000, () -> list.getChildCount() == 1));
		list.performItemClick(list.getChildAt(0), 0, 0);
		Dialog dialog = Host.dialog();
		dialog.findViewById(R.id.negativeButton).performClick();// 连接
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isShowing());
		assertTrue(nothing(13071, 1000));
		assertNull(shadowOf(wifi).getLastEnabledNetwork());
	}

	/** A package whose MD5 the HUD finds wrong is answered with a failed 13041: 升级失败. */
	@Test
	public void firmwareFailingTheHudCheckShowsUpgradeFailed() throws Exception {
		MainActivity main = start();
		try (FileOutputStream out = new FileOutputStream(new File(SDCardTools.getFilePath(SDCardTools.UPGRADEDATA_NAME), "HUD_1.0.1.bin"))) {
			out.write("not the firmware".getBytes("UTF-8"));
		}
		Activity update = openUpgrade(main);
		assertTrue(Host.until(15000, () -> "发送至HUD".equals(text(update, R.id.download))));
		update.findViewById(R.id.download).performClick();
		assertNotNull(waitFor(13040));
		assertTrue(Host.until(15000, () -> shows("升级失败")));
	}

	/**
	 * A 13000 reaching the screens while they are being made (the main screen, then HUD升级) throws nothing on the UDP
	 * thread, which would end the link: it stays, 13003 answered and 已连接 shown.
	 */
	@Test
	public void hudEventsWhileScreensAreMadeKeepTheLink() throws Exception {
		Queue<Throwable> thrown = new ConcurrentLinkedQueue<Throwable>();
		AtomicBoolean making = new AtomicBoolean(true);
		Thread udp = new Thread(() -> {
			while (making.get()) {
				try {
					CommunicationObserver.onContentChange(0);
				} catch (Throwable t) {
					thrown.add(t);
				}
				LockSupport.parkNanos(20000);
			}
		});
		udp.start();
		MainActivity main = start();
		Activity update = openUpgrade(main);
		making.set(false);
		udp.join();
		assertTrue(String.valueOf(thrown.peek()), thrown.isEmpty());
		HudDevice.clear();
		waitFor(13003);
		assertTrue(Host.until(10000, () -> "已连接".equals(text(update, R.id.version_info))));
	}

	/**
	 * HUD升级 while the version query is unanswered: its wait closed, 下载 says there is no version yet. Answered badly
	 * (a refusal without msg, a page that is not JSON, a reply cut off), the wait ends with 服务器异常 and no 下载.
	 */
	@Test
	public void firmwareQueryUnansweredOrAnsweredBadly() {
		MainActivity main = start();
		try {
			Backend.spoil("/upgrade", "slow");
			Activity waiting = openUpgrade(main);
			Host.dialog().cancel();
			waiting.findViewById(R.id.download).performClick();
			assertEquals("没有获取最新版本号", ShadowToast.getTextOfLatestToast());
			Host.back();
			for (String how : new String[] { "nomsg", "text", "drop" }) {
				Backend.spoil("/upgrade", how);
				Activity update = openUpgrade(main);
				assertTrue(how, Host.until(15000, () -> Host.dialog() == null && "服务器异常".equals(text(update, R.id.file_size))));
				assertEquals(View.GONE, update.findViewById(R.id.download).getVisibility());
				Host.back();
			}
		} finally {
			Backend.spoil(null, null);
		}
	}

	/** HUD升级 asks for the package's address and checksum (which the HUD checks it against) over https. */
	@Test
	public void firmwareQueryGoesOverHttps() {
		Activity update = Host.start(new Intent(Host.app(), HudUpdateActivity.class), -1);
		assertTrue(Host.until(15000, () -> "1.0.1".equals(text(update, R.id.version_name))));
		assertEquals("https://api.example/index.php/Hud/public/upgrade", Backend.last("/upgrade"));
	}

	/** A datagram the phone cannot read (one cut at 1024 bytes) is dropped, and the link goes on: 13003 still answered. */
	@Test
	public void unreadableDatagramKeepsTheLink() throws Exception {
		start();
		byte[] data = ("{\"type\":\"13002\",\"msg\":\"" + "0".repeat(2000) + "\"}").getBytes("UTF-8");
		try (DatagramSocket hud = new DatagramSocket()) {
			hud.send(new DatagramPacket(data, data.length, InetAddress.getByName(HudDevice.HOST), HudDevice.PHONE_PORT));
		}
		Host.run(500);
		HudDevice.clear();
		waitFor(13003);
	}

	/** With the phone's storage unmounted the main screen still comes up and links with the HUD. */
	@Test
	public void linkWithStorageUnmounted() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		start();
	}

	/** Notifications of packages other than contacts, WeChat and QQ are not forwarded. */
	@Test
	public void notificationsOfOtherAppsAreNotForwarded() throws Exception {
		start();
		TaskBackService service = connectService();
		HudDevice.clear();
		service.onAccessibilityEvent(notification("com.example.chat", "李四: 你好"));
		assertTrue(nothing(13080, 1500));
	}

	// ---- helpers ----

	/** The program's start with the user a previous run left saved, until the main screen answers the HUD's heartbeat. */
	private static MainActivity start() {
		UserEntity user = new UserEntity();
		user.setMobile(MOBILE);
		user.setPw(PASSWORD);
		SP.saveUserInfo(Host.app(), user);
		Host.launch();
		assertTrue(Host.until(60000, () -> Host.current() instanceof MainActivity));
		waitFor(13003);
		return (MainActivity) Host.current();
	}

	/** Taps a tab (or none) and then a row of the screen, and returns the screen it opens. */
	private static Activity open(Activity from, int tab, int row, Class<? extends Activity> screen) {
		if (tab != 0)
			from.findViewById(tab).performClick();
		from.findViewById(row).performClick();
		assertTrue(Host.until(10000, () -> screen.isInstance(Host.current())));
		return Host.current();
	}

	/** The "my" tab's HUD升级 row. */
	private static Activity openUpgrade(MainActivity main) {
		return open(main, R.id.button_my, R.id.HUD_Upgrade_RelativeLayout, HudUpdateActivity.class);
	}

	/** Taps the view showing this text. */
	private static void click(Activity screen, String label) {
		View view = find(screen.getWindow().getDecorView(), label);
		assertNotNull(label, view);
		view.performClick();
		Host.run(100);
	}

	private static View find(View view, String label) {
		if (view instanceof TextView && label.equals(((TextView) view).getText().toString()))
			return view;
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), label);
			if (found != null)
				return found;
		}
		return null;
	}

	/** The first command of this code the HUD received, waiting for it while the app runs. */
	private static RequestEntity waitFor(int code) {
		assertTrue("no " + code, Host.until(15000, () -> !sent(code).isEmpty()));
		return sent(code).get(0);
	}

	/** Whether the HUD received no command of this code while the app ran this long. */
	private static boolean nothing(int code, long millis) {
		Host.run(millis);
		return sent(code).isEmpty();
	}

	private static List<RequestEntity> sent(int code) {
		List<RequestEntity> out = new ArrayList<RequestEntity>();
		for (RequestEntity entity : HudDevice.received())
			if (String.valueOf(code).equals(entity.getType()))
				out.add(entity);
		return out;
	}

	private static String pref(String key) {
		return SharedPreTools.getString(Host.app(), key, "");
	}

	private static boolean shows(String text) {
		Dialog dialog = Host.dialog();
		return dialog != null && Host.texts(dialog.getWindow().getDecorView()).contains(text);
	}

	private static ScanResult network(String ssid, String capabilities) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = "02:00:00:00:00:0" + ssid.length();
		result.capabilities = capabilities;
		return result;
	}

	/** The notification listener as the system runs it once the user has enabled it, with its speech engine ready. */
	private static TaskBackService connectService() {
		TaskBackService service = Robolectric.setupService(TaskBackService.class);
		service.onServiceConnected();
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);
		return service;
	}

	private static AccessibilityEvent notification(String packageName, String text) {
		AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
		event.setPackageName(packageName);
		event.getText().add(text);
		return event;
	}
}
