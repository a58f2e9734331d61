package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.activity.HUDUpgradeActivity;
import com.dalrarix.jjxc.activity.HabitesActivity;
import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.TestActivity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.m.avt.BluetoothListActivity;
import com.dalrarix.jjxc.m.avt.CloudYMM;
import com.dalrarix.jjxc.m.avt.ComAddressMapavt;
import com.dalrarix.jjxc.m.avt.ComAddressSetavt;
import com.dalrarix.jjxc.m.avt.Feedbackavt;
import com.dalrarix.jjxc.m.avt.LoveBusavt;
import com.dalrarix.jjxc.m.avt.Parasetavt;
import com.dalrarix.jjxc.service.AppStatusService;
import com.dalrarix.jjxc.utils.BluetoothGattTools;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.UartService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import jar.model.RequestEntity;
import jar.tools.UdpTools;
import stubs.backend.Backend;
import stubs.hud.HudDevice;

/**
 * Screens and services of other versions that nothing in today's program starts: each opened by
 * its intent, doing its job on the stand-ins.
 */
@RunWith(HostRunner.class)
public class OtherVersionScreensTest {

	private BluetoothDevice hud;
	private BluetoothGatt gatt;

	@After
	public void tearDown() {
		if (hud != null)
			shadowOf(hud).simulateGattConnectionChange(0, BluetoothProfile.STATE_DISCONNECTED);
		Host.close();
		HudDevice.stop();
		HudDevice.setVersion("1.0.0");
	}

	// ---- car: health score, trip totals

	@Test
	public void loveBusScoresTheObdLineTheHudSent() throws Exception {
		Host.device();
		pickHud();
		// the HUD's OBD line over Bluetooth LE, in 20-byte notifications: fields 1 battery 12.5 V, 2 engine 800 rpm,
		// 4 throttle 100 %, 5 load 95 %, 6 coolant 130 °C
		byte[] line = "$OBD-RT,12.5,800,0,100,95,130,0,0,0,0,0,0,0,0,\r\n".getBytes(StandardCharsets.UTF_8);
		BluetoothGattCharacteristic tx = gatt.getService(UartService.UART_SERVICE_UUID).getCharacteristic(UartService.UART_TX_UUID);
		for (int i = 0; i < line.length; i += 20) {
			byte[] packet = Arrays.copyOfRange(line, i, Math.min(i + 20, line.length));
			tx.setValue(packet);
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx, packet);
		}
		Activity screen = Host.start(new Intent(Host.app(), LoveBusavt.class), -1);
		assertEquals("节气门：提醒", text(screen, R.id.ThrottleValve));
		assertEquals("发动机转速：正常", text(screen, R.id.EngineSpeed));
		assertEquals("发动机负荷：提醒", text(screen, R.id.EngineCharge));
		assertEquals("冷却液温度：故障", text(screen, R.id.CoolantTemperaturel));
		assertEquals("电瓶电压：正常", text(screen, R.id.BatteryVolts));
		assertEquals("1", text(screen, R.id.error_number));
		assertEquals("2", text(screen, R.id.warn_number));
		assertEquals("2", text(screen, R.id.normal_number));
		View bar = screen.findViewById(R.id.love_bus_roundProgress);
		assertTrue(Host.until(30000, () -> Integer.valueOf(60).equals(field(bar, "progress"))));
	}

	@Test
	public void habitesListsTripTotals() {
		Host.device();
		Activity screen = Host.start(new Intent(Host.app(), HabitesActivity.class), -1);
		ListView list = screen.findViewById(R.id.totaltravel_listview);
		ListAdapter rows = list.getAdapter();
		assertEquals(9, rows.getCount());
		assertEquals("[总点火次数, 20次]", Host.texts(rows.getView(0, null, list)).toString());
		assertEquals("[累计急减速时间, 5Times]", Host.texts(rows.getView(8, null, list)).toString());
	}

	// ---- common addresses: search map, save

	@Test
	public void comAddressMapFindsAnAddressThroughInputTips() {
		Host.device();
		Activity screen = Host.start(new Intent(Host.app(), ComAddressMapavt.class), -1);
		AutoCompleteTextView search = screen.findViewById(R.id.com_search__map_et);
		search.setText("天坛");
		assertTrue(Host.until(20000, () -> search.getAdapter() != null && search.getAdapter().getCount() > 0));
		assertEquals("天坛公园", search.getAdapter().getItem(0));
		search.getOnItemClickListener().onItemClick(null, null, 0, 0);
		assertTrue(Host.until(20000, () -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("天坛东里甲1号")));
		assertNotNull(screen.findViewById(R.id.windowinfo_navi));// the address's marker shows its info window
	}

	@Test
	public void comAddressSetSavesTheNamedAddress() throws Exception {
		UserEntity user = login();
		Host.device();
		Intent intent = new Intent(Host.app(), ComAddressSetavt.class);
		intent.putExtra("areaid", "天坛公园");
		intent.putExtra("address", "北京市东城区天坛东里甲1号");
		intent.putExtra("longitude", "116.4066");
		intent.putExtra("latitude", "39.8822");
		Activity screen = Host.start(intent, -1);
		TextView name = screen.findViewById(R.id.com_address_set_et);
		assertEquals("天坛公园", name.getText().toString());
		name.setText("周末散步");
		screen.findViewById(R.id.com_address_set_btn).performClick();
		assertTrue(Host.until(30000, () -> screen.isFinishing()));
		assertEquals("备注名称保存成功", ShadowToast.getTextOfLatestToast());
		String sites = post("http://api.example/index.php/Hud/Api/Site/getsitelist", "userid", user.getUserid(), "access_token",
				Code.accessToken(user.getMobile(), user.getPw(), user.getUserid())).getJSONArray("result").toJSONString();
		assertTrue(sites, sites.contains("\"nick_address\":\"周末散步\"") && sites.contains("天坛东里甲1号"));
	}

	@Test
	public void comAddressMapMarksATappedPoint() {
		Host.device();
		Activity screen = Host.start(new Intent(Host.app(), ComAddressMapavt.class), -1);
		View map = screen.findViewById(R.id.bmapView);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f, map.getHeight() / 2f, 0));
		Host.run(100);
		assertNotNull(screen.findViewById(R.id.windowinfo_navi)); // the end marker stands there with its info window
	}

	// ---- weather

	@Test
	public void cloudYmmShowsTheWeatherOfItsCity() {
		Backend.start();
		Host.device();
		Activity screen = Host.start(new Intent(Host.app(), CloudYMM.class), -1);
		assertTrue(Host.until(30000, () -> text(screen, R.id.txt).length() > 0));
		assertEquals("洗车指数：较适宜多云 18℃~18℃  PM2.5:56", text(screen, R.id.txt));
	}

	// ---- HUD over Bluetooth LE: pick, options

	@Test
	public void bluetoothListPicksAScannedHudAndConnects() {
		Host.device();
		Activity list = pickHud();
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		assertEquals(hud.getAddress(), shadowOf(list).getResultIntent().getStringExtra("mac"));
		assertNotNull(BluetoothGattTools.getUartService());
	}

	@Test
	public void parasetavtSendsHudOptionsOverBluetooth() throws Exception {
		Host.device();
		ByteArrayOutputStream written = new ByteArrayOutputStream();
		pickHud(written);
		Activity screen = Host.start(new Intent(Host.app(), Parasetavt.class), -1);
		// restoring the two HUD groups and the three message boxes (all on, as sent) sends the settings five times;
		// choosing 关 for brightness once more, unticking 微信 once more
		assertTrue(Host.until(20000, () -> messages(written).length == 5 && messages(written)[4].endsWith("}")));
		assertEquals(0x01, written.toByteArray()[0]);
		assertEquals("0&0&0&0&0", JSON.parseObject(messages(written)[0]).getString("jj_setting_flag"));
		CheckBox weixin = screen.findViewById(R.id.message_LinearLayout).findViewWithTag("com.tencent.mm");
		assertTrue(weixin.isChecked());
		((RadioGroup) screen.findViewById(R.id.brightness_RadioGroup)).getChildAt(1).performClick();
		assertTrue(Host.until(20000, () -> messages(written).length == 6 && messages(written)[5].endsWith("}")));
		assertEquals("9&0&0&0&0", JSON.parseObject(messages(written)[5]).getString("jj_setting_flag"));
		assertEquals("9", SharedPreTools.getString(screen, "brightness_switch", ""));
		weixin.performClick();
		assertTrue(Host.until(20000, () -> messages(written).length == 7 && messages(written)[6].endsWith("}")));
		assertEquals("9&0&0&9&0", JSON.parseObject(messages(written)[6]).getString("jj_setting_flag"));
	}

	/** Once the scan on opening has ended, 扫描 scans again and lists the HUD it finds. */
	@Test
	public void bluetoothListScansAgain() {
		Host.device();
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		Activity screen = Host.start(new Intent(Host.app(), BluetoothListActivity.class).putExtra("inNaviLocionType", 0), RequestCode.RequestCode_BlueListView);
		assertTrue(Host.until(15000, () -> shadowOf(adapter).getLeScanCallbacks().isEmpty()));
		screen.findViewById(R.id.ScanningBluetooth).performClick();
		for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks())
			scan.onLeScan(ShadowBluetoothDevice.newInstance("00:11:22:33:44:66"), -50, new byte[0]);
		ListView list = screen.findViewById(R.id.mListView);
		assertTrue(Host.until(5000, () -> list.getAdapter().getCount() == 1));
	}

	// ---- feedback, HUD upgrade, app state

	@Test
	public void feedbackavtSendsTheFeedback() throws Exception {
		login();
		Host.device();
		Activity screen = Host.start(new Intent(Host.app(), Feedbackavt.class), -1);
		((TextView) screen.findViewById(R.id.input_feedback_et)).setText("导航到HUD很清楚");
		screen.findViewById(R.id.feedback_confirm_btn).performClick();
		assertTrue(Host.until(30000, () -> "感谢您的评论".equals(ShadowToast.getTextOfLatestToast())));
	}

	@Test
	public void hudUpgradeActivityUpgradesTheHud() throws Exception {
		upgradeOn(HUDUpgradeActivity.class);
	}

	@Test
	public void testActivityUpgradesTheHud() throws Exception {
		upgradeOn(TestActivity.class);
	}

	@Test
	public void appStatusServiceLogsTheAppState() {
		Host.device();
		ShadowLog.clear();
		Robolectric.buildService(AppStatusService.class, new Intent(Host.app(), AppStatusService.class)).create().startCommand(0, 1);
		assertTrue(Host.until(20000, () -> ShadowLog.getLogsForTag("AppStatusService").stream().anyMatch(l -> l.msg.equals("正在运行"))));
	}

	/** HUDUpgradeActivity asks for the package's address and checksum over https. */
	@Test
	public void hudUpgradeActivityAsksOverHttps() throws Exception {
		login();
		Host.device();
		Activity screen = Host.start(new Intent(Host.app(), HUDUpgradeActivity.class), -1);
		screen.findViewById(R.id.Getversion).performClick();
		assertTrue(Host.until(30000, () -> field(screen, "versionEntity") != null));
		assertEquals("https://api.example/index.php/Hud/public/upgrade", Backend.last("/upgrade"));
	}

	// ---- shells that only show a layout

	@Test
	public void shellsOpen() {
		Host.device();
		for (String name : new String[] { "m.avt.Changecityavt", "m.avt.ComAddressFindavt", "m.avt.Navgatavy", "m.avt.Mainavt",
				"m.avt.Serveavt", "activity.UpdateCarInfoActivity", "activity.CarRecorderActivity" }) {
			Intent intent = new Intent().setClassName(Host.app(), "com.dalrarix.jjxc." + name);
			Activity screen = Host.start(intent, -1);
			assertNotNull(name, screen);
			assertEquals(name, "com.dalrarix.jjxc." + name, Host.current().getClass().getName());
		}
	}

	// ---- helpers

	/** The program running with the HUD connected; then the older upgrade screen: version query, download, 13040. */
	private void upgradeOn(Class<? extends Activity> upgradeScreen) throws Exception {
		login();
		HudDevice.setVersion("1.0.0");
		HudDevice.start();
		Host.device();
		Host.launch();
		// connected, MainActivity's own version query answered, and the "hud_version" it saved back to the HUD's own by
		// a later heartbeat
		assertTrue(Host.until(60000, () -> Host.current() instanceof MainActivity && field(MainActivity.class, "versionEntity") != null
				&& "1.0.0".equals(SharedPreTools.getString(Host.app(), "hud_version", ""))));
		Activity screen = Host.start(new Intent(Host.app(), upgradeScreen), -1);
		screen.findViewById(R.id.Getversion).performClick();
		assertTrue(Host.until(30000, () -> field(screen, "versionEntity") != null));
		screen.findViewById(R.id.download).performClick();
		File bin = new File("stubs/data/www/upgrade.example/hud/HUD_1.0.1.bin");
		File got = new File(UdpTools.getFilePath() + "/data/HUD_1.0.1.bin");
		assertTrue(Host.until(30000, () -> got.length() == bin.length()));
		HudDevice.clear();
		ShadowLog.clear();
		screen.findViewById(R.id.Upgrade_button).performClick();
		RequestEntity upgrade = HudDevice.waitFor(13040, 20000);
		assertNotNull(upgrade);
		assertEquals("http://127.0.0.1:8088/data/HUD_1.0.1.bin", JSON.parseObject(upgrade.getMsg()).getString("version_path"));
		assertTrue(Host.until(30000, () -> ShadowLog.getLogsForTag("HUDUpgradeActivity").stream().anyMatch(l -> l.msg.equals("下载状态0"))));
		assertTrue(Host.until(30000, () -> "1.0.1".equals(UdpTools.getHudVersion())));
	}

	/** The seed user of the backend, saved as a previous run's login leaves it. */
	private static UserEntity login() throws Exception {
		Backend.start();
		JSONObject info = post("http://api.example/port.php/App/User/login", "mobile", "13000000000", "password", "000000").getJSONObject("userinfo");
		UserEntity user = JSON.toJavaObject(info, UserEntity.class);
		user.setPw("000000");
		SP.saveUserInfo(Host.app(), user);
		return user;
	}

	private Activity pickHud() {
		return pickHud(new ByteArrayOutputStream());
	}

	/** A HUD in reach (its UART service takes what the phone writes), found by BluetoothListActivity's scan and picked. */
	private Activity pickHud(final ByteArrayOutputStream written) {
		final BluetoothGattService uart = new BluetoothGattService(UartService.UART_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.UART_TX_UUID, BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0);
		tx.addDescriptor(new BluetoothGattDescriptor(UartService.CCCD_UUID, BluetoothGattDescriptor.PERMISSION_WRITE));
		uart.addCharacteristic(tx);
		uart.addCharacteristic(new BluetoothGattCharacteristic(UartService.UART_RX_UUID, BluetoothGattCharacteristic.PROPERTY_WRITE,
				BluetoothGattCharacteristic.PERMISSION_WRITE) {
			@Override
			public boolean setValue(byte[] value) {
				synchronized (written) {
					written.write(value, 0, value.length);
				}
				return super.setValue(value);
			}
		});
		hud = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
		shadowOf(hud).setName("JJXC-HUD");
		shadowOf(hud).setGattConnectionInterceptor(gatt -> {
			this.gatt = gatt;
			ShadowBluetoothGatt device = Shadow.extract(gatt);
			device.addDiscoverableService(uart);
			device.notifyConnection(hud.getAddress());
		});
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		Activity screen = Host.start(new Intent(Host.app(), BluetoothListActivity.class).putExtra("inNaviLocionType", 0), RequestCode.RequestCode_BlueListView);
		for (BluetoothAdapter.LeScanCallback scan : shadowOf(adapter).getLeScanCallbacks())
			scan.onLeScan(hud, -50, new byte[0]);
		ListView list = screen.findViewById(R.id.mListView);
		assertTrue(Host.until(20000, () -> list.getAdapter().getCount() == 1));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("[JJXC-HUD, 00:11:22:33:44:55]", Host.texts(row).toString());
		list.performItemClick(row, 0, 0);
		Host.run(100);
		return screen;
	}

	/** What the HUD received, one message per 0x01 start byte. */
	private static String[] messages(ByteArrayOutputStream written) throws Exception {
		String all = written.toString("UTF-8");
		return all.isEmpty() ? new String[0] : all.substring(1).split("\u0001", -1);
	}

	private static JSONObject post(String url, String... params) throws Exception {
		StringBuilder form = new StringBuilder();
		for (int i = 0; i < params.length; i += 2)
			form.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** A field of the object, or a static field of the class. */
	private static Object field(Object o, String name) throws Exception {
		Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
