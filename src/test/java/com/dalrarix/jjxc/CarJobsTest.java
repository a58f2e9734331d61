/*
 * Drives the app's car screens through Robolectric as a user would, against the Backend that setUp
 * starts before each test, with Host.close run after it. Every test begins with carTab, which
 * stores the demo user and a HUD serial, launches MainActivity and switches to the car tab.
 * Helpers then tap into a screen, wait with settle or Host.until for HttpUtil's requests to be
 * answered, and read what lists and forms show. Cars saved on an earlier run are posted straight
 * to the backend by addCarOnServer, which needs the user that carTab stores. Random plates from
 * plate keep one test's cars apart from another's.
 */
package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrarix.jjxc.activity.CarBrandListViewActivity;
import com.dalrarix.jjxc.activity.CarInfoListViewActivity;
import com.dalrarix.jjxc.activity.CarInforAddActivity;
import com.dalrarix.jjxc.activity.CarTypeActivity;
import com.dalrarix.jjxc.activity.DrivingHabitsListView;
import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.MapActivity;
import com.dalrarix.jjxc.activity.OBDActivity;
import com.dalrarix.jjxc.activity.TravelRecordListView;
import com.dalrarix.jjxc.activity.VideoActivity;
import com.dalrarix.jjxc.enty.CarInfoEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.m.avt.CarInfomatavt;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SharedPreTools;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jar.tools.UdpTools;
import stubs.backend.Backend;

/**
 * Car tab: its shortcuts, my cars (list, add, edit, delete), live OBD, driving habits
 * and trip records; each from the program's start, logged in as the backend's demo user, with the HUD
 * serial saved as a previous run with the HUD leaves it; then the rules of the car form and the OBD error path.
 */
@RunWith(HostRunner.class)
public class CarJobsTest {
	/**
	 * Serial that carTab stores as hud_sn; the trip test also hands it to Backend.trip, so the
	 * uploaded trip belongs to the HUD the app reads.
	 */
	private static final String HUD_SN = "HUD000001";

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
	public void shortcutsOpenTheirScreens() {
		carTab();
		// Pairs of a shortcut view id and the screen class it must open; the loop clicks each one
		// on the same main activity.
		Object[][] shortcuts = { { R.id.OBD, OBDActivity.class }, { R.id.jsxg, DrivingHabitsListView.class },
				{ R.id.lcjl, TravelRecordListView.class }, { R.id.xcjly, VideoActivity.class },
				{ R.id.zhaoche, MapActivity.class }, { R.id.acxx, CarInfoListViewActivity.class } };
		Activity main = Host.current();
		for (Object[] s : shortcuts) {
			main.findViewById((Integer) s[0]).performClick();
			settle();
			assertEquals(s[1], Host.current().getClass());
			Host.back();
			// Waiting until main is current again keeps the next click on main's own view, not on
			// the screen just opened.
			assertTrue(Host.until(5000, () -> Host.current() == main));
		}
	}

	@Test
	public void myCarsListsTheUsersCars() throws Exception {
		carTab();
		String licence = plate();
		// Posted before the list opens, so the list's first load from the server already includes
		// it.
		addCarOnServer(licence);
		ListView list = openCarList();
		assertTrue(Host.until(10000, () -> rows(list).contains(licence)));
		// Besides the plate, the row shows the VIN and engine number built from it and the brand
		// the backend holds for the car.
		assertTrue(rows(list).containsAll(Arrays.asList("VIN" + licence, "ENG" + licence, "比亚迪")));
	}

	@Test
	public void addCarWithBrandAndModelHeadsTheList() {
		carTab();
		ListView list = openCarList();
		Activity form = openForm(list, -1);

		form.findViewById(R.id.car_brand_layout).performClick();
		settle();
		assertEquals(CarBrandListViewActivity.class, Host.current().getClass());
		ExpandableListView brands = (ExpandableListView) Host.current().findViewById(R.id.expandableListView);
		// Waits for the four brand groups before clicking; the clicks use flat positions, so group
		// 0 is clicked first to expand it and position 2 then falls on one of its children.
		assertTrue(Host.until(10000, () -> brands.getExpandableListAdapter().getGroupCount() == 4));
		brands.performItemClick(null, 0, 0); // 大众 opens its sub-brands
		// Gives the expansion time to lay out before the child's flat position is clicked.
		Host.run(100);
		brands.performItemClick(null, 2, 0); // 上汽大众
		assertTrue(Host.until(5000, () -> Host.current() == form));
		assertEquals("上汽大众", text(form, R.id.car_brand));

		form.findViewById(R.id.car_type_layout).performClick();
		settle();
		assertEquals(CarTypeActivity.class, Host.current().getClass());
		ListView models = (ListView) Host.current().findViewById(R.id.cartypelist);
		// Two models load for the chosen brand; position 1 is the second of them.
		assertTrue(Host.until(10000, () -> models.getCount() == 2));
		models.performItemClick(null, 1, 1); // 朗逸
		assertTrue(Host.until(5000, () -> Host.current() == form));
		assertEquals("朗逸", text(form, R.id.car_type));

		String licence = plate();
		fill(form, licence, "VIN" + licence, "ENG" + licence, "1200");
		form.findViewById(R.id.button_sure).performClick();
		// The form closes only once the save has gone through; the new car then shows as row 0 of
		// the list that opened the form.
		assertTrue(Host.until(10000, () -> Host.current() != form));
		assertTrue(Host.until(5000, () -> row(list, 0).containsAll(Arrays.asList(licence, "上汽大众", "VIN" + licence))));
	}

	@Test
	public void editACarJustAddedShowsTheNewValues() {
		carTab();
		ListView list = openCarList();
		Activity form = openForm(list, -1);
		String licence = plate();
		fill(form, licence, "VIN" + licence, "ENG" + licence, "1200");
		form.findViewById(R.id.button_sure).performClick();
		assertTrue(Host.until(10000, () -> Host.current() != form));
		assertTrue(Host.until(5000, () -> row(list, 0).contains(licence)));

		Activity edit = openForm(list, 0);
		assertEquals(licence, text(edit, R.id.car_number));
		assertEquals("1200", text(edit, R.id.car_mileage));
		String licence2 = plate();
		// The VIN stays as it was while plate, engine number and mileage change, so the row check
		// looks for the new plate and engine number.
		fill(edit, licence2, "VIN" + licence, "ENG2" + licence, "1350");
		edit.findViewById(R.id.button_sure).performClick();
		assertTrue(Host.until(10000, () -> Host.current() != edit));
		assertTrue(Host.until(5000, () -> row(list, 0).containsAll(Arrays.asList(licence2, "ENG2" + licence))));
		// Reopening the edit form shows the saved mileage, 1350, not the 1200 the car was added
		// with.
		assertEquals("1350", text(openForm(list, 0), R.id.car_mileage));

		Host.back(); // the server kept the change: the list shows it when opened again
		// The first back leaves the form just opened and the second leaves the car list, so
		// openCarList starts a fresh list from the main screen.
		Host.back();
		ListView again = openCarList();
		assertTrue(Host.until(10000, () -> rows(again).contains(licence2)));
		// The old plate is gone, so the edit changed the car instead of adding a second one.
		assertFalse(rows(again).contains(licence));
	}

	@Test
	public void deleteACar() throws Exception {
		carTab();
		String licence = plate();
		addCarOnServer(licence);
		ListView list = openCarList();
		// rowOf finds the car wherever the list places it, since the list may hold other cars too.
		Activity edit = openForm(list, rowOf(list, licence));
		// The edit form of an existing car shows the delete button in its title bar.
		assertEquals(View.VISIBLE, edit.findViewById(R.id.title_delet).getVisibility());
		edit.findViewById(R.id.title_delet).performClick();
		assertTrue(Host.until(10000, () -> Host.current() != edit));
		// Lets the list refresh after the form closes before its rows are read.
		Host.run(300);
		assertFalse(rows(list).contains(licence));

		Host.back();
		ListView again = openCarList();
		settle();
		// A list opened afresh also lacks the car, so the delete reached the server.
		assertFalse(rows(again).contains(licence));
	}

	@Test
	public void anotherBrandDropsTheModelOfTheFormerBrand() throws Exception {
		carTab();
		String licence = plate();
		addCarOnServer(licence); // 比亚迪 秦
		ListView list = openCarList();
		int at = rowOf(list, licence);
		Activity edit = openForm(list, at);
		// The edit form starts with the model of the car as it was posted.
		assertEquals("秦", text(edit, R.id.car_type));
		edit.findViewById(R.id.car_brand_layout).performClick();
		settle();
		ExpandableListView brands = (ExpandableListView) Host.current().findViewById(R.id.expandableListView);
		assertTrue(Host.until(10000, () -> brands.getExpandableListAdapter().getGroupCount() == 4));
		brands.performItemClick(null, 0, 0);
		Host.run(100);
		brands.performItemClick(null, 2, 0); // 上汽大众
		assertTrue(Host.until(5000, () -> Host.current() == edit));
		// Choosing another brand clears the model picked for the former brand.
		assertEquals("", text(edit, R.id.car_type));
		// Saved without a new model, so the car keeps the new brand and an empty model id.
		edit.findViewById(R.id.button_sure).performClick();
		assertTrue(Host.until(10000, () -> Host.current() != edit));
		assertTrue(Host.until(5000, () -> row(list, at).contains("上汽大众")));
		assertEquals("", ((CarInfoEntity) list.getAdapter().getItem(at)).getCar_model_id()); // as the server keeps it
	}

	/** The old car grid (m.avt.CarInfomatavt, which nothing starts today): the delete icon stays on the long-pressed card. */
	@Test
	public void carGridShowsTheDeleteIconOnThePressedCardOnly() throws Exception {
		carTab();
		// Sixteen cars are more than the grid shows at once, so the scroll below makes it reuse
		// card views.
		for (int i = 0; i < 16; i++)
			addCarOnServer(plate());
		Activity a = Host.start(new Intent(Host.app(), CarInfomatavt.class), -1);
		GridView grid = a.findViewById(R.id.car_infomation_gv);
		assertTrue(Host.until(10000, () -> grid.getChildCount() > 0 && grid.getAdapter().getCount() >= 16));
		grid.getChildAt(0).findViewById(R.id.item_car_information_lin).performLongClick();
		// Only the first card's icon is checked right after the long press.
		assertEquals(Arrays.asList(View.VISIBLE), deleteIcons(grid).subList(0, 1));
		grid.scrollListBy(grid.getHeight() * 2); // the pressed card's view comes back for other cars
		Host.run(100);
		// The scroll moved past the first card, so every card view now on screen belongs to
		// another car and must hide its delete icon.
		assertTrue(grid.getFirstVisiblePosition() > 0);
		assertFalse(deleteIcons(grid).contains(View.VISIBLE));
		grid.getChildAt(1).findViewById(R.id.item_car_information_lin).performLongClick();
		List<Integer> icons = deleteIcons(grid);
		// remove(1) on a List<Integer> removes by index, returning the pressed card's visibility
		// and leaving the other cards, which must all be hidden.
		assertEquals(View.VISIBLE, (int) icons.remove(1));
		assertFalse(icons.contains(View.VISIBLE));
	}

	/**
	 * Visibility of each on-screen card's delete icon in child order, so index 0 is the first
	 * visible card.
	 */
	private static List<Integer> deleteIcons(GridView grid) {
		List<Integer> out = new ArrayList<Integer>();
		for (int i = 0; i < grid.getChildCount(); i++)
			out.add(grid.getChildAt(i).findViewById(R.id.item_car_info_delete_iv).getVisibility());
		return out;
	}

	@Test
	public void liveObdGroupsRowsWithTheirMarksAndCounts() {
		carTab();
		Activity obd = open(R.id.OBD, OBDActivity.class);
		// Waits for the counts to arrive; they match the rows below: 4 normal (820 rpm, 14 %, 12.6
		// V, 14.1 V), 1 reminder (86 %) and 1 fault (112 ℃).
		assertTrue(Host.until(10000, () -> !text(obd, R.id.inNormal).equals("0")));
		assertEquals("4", text(obd, R.id.inNormal));
		assertEquals("1", text(obd, R.id.inWarn));
		assertEquals("1", text(obd, R.id.inFault));
		Map<String, List<String>> groups = new HashMap<String, List<String>>();
		LinearLayout layout = (LinearLayout) obd.findViewById(R.id.my_layout);
		List<String> rows = null;
		// Children come in order: a TextView heads a group and each LinearLayout after it is a row
		// of that group, so rows points at the list of the latest header.
		for (int i = 0; i < layout.getChildCount(); i++) {
			View v = layout.getChildAt(i);
			if (v instanceof LinearLayout) {
				ImageView flag = (ImageView) v.findViewById(R.id.flag);
				// The mark is the drawable resource the flag's image was made from, or its
				// background's when no image is set.
				int mark = flag.getDrawable() != null ? shadowOf(flag.getDrawable()).getCreatedFromResId()
						: shadowOf(flag.getBackground()).getCreatedFromResId();
				// Each row becomes its texts followed by the label for its mark, or a question
				// mark for any other drawable.
				rows.add(Host.texts(v) + (mark == R.drawable.duihao ? "正常" : mark == R.drawable.tanhao ? "提醒" : mark == R.drawable.cuowu ? "故障" : "?"));
			} else {
				groups.put(((TextView) v).getText().toString(), rows = new ArrayList<String>());
			}
		}
		assertEquals(Arrays.asList("[发动机转速, 820 rpm]正常", "[节气门开度, 14 %]正常", "[发动机负荷, 86 %]提醒"), groups.get("发动机"));
		assertEquals(Arrays.asList("[冷却液温度, 112 ℃]故障"), groups.get("冷却系统"));
		assertEquals(Arrays.asList("[电瓶电压, 12.6 V]正常", "[发电机电压, 14.1 V]正常"), groups.get("电气系统"));
		// Exactly three headers, so no rows sit under any other group.
		assertEquals(3, groups.size());
	}

	@Test
	public void drivingHabitsListTheHudsRows() {
		carTab();
		Activity habits = open(R.id.jsxg, DrivingHabitsListView.class);
		assertEquals("驾驶习惯", text(habits, R.id.title));
		ListView list = (ListView) habits.findViewById(R.id.drivinghabits_listview);
		// Five rows load; the first and last are checked as name and value pairs.
		assertTrue(Host.until(10000, () -> list.getCount() == 5));
		assertEquals(Arrays.asList("急加速", "3 次"), row(list, 0));
		assertEquals(Arrays.asList("怠速时长", "12 分钟"), row(list, 4));
	}

	@Test
	public void tripRecordsPageAndOpenTheirDetail() {
		carTab();
		Activity trips = open(R.id.lcjl, TravelRecordListView.class);
		ListView list = (ListView) trips.findViewById(R.id.drivinghabits_listview);
		assertTrue(Host.until(10000, () -> list.getCount() > 2)); // header and load-more footer besides the trips
		// Count saved so the two load-more taps can be compared with it.
		int count = list.getCount();
		assertTrue(rows(list).contains("2024-03-16 17:48 北京西站 → 颐和园"));

		// Cleared so the wait below sees only the toast of this tap.
		ShadowToast.reset();
		trips.findViewById(R.id.load_more).performClick(); // the next page is empty
		assertTrue(Host.until(10000, () -> "加载完毕".equals(ShadowToast.getTextOfLatestToast())));
		assertEquals(count, list.getCount());

		String title = "行程 " + plate();
		Backend.trip(HUD_SN, title); // the HUD uploads one more trip: the next page holds it alone
		trips.findViewById(R.id.load_more).performClick();
		// Exactly one more row: the page after the empty one holds only the trip just uploaded.
		assertTrue(Host.until(10000, () -> list.getCount() == count + 1));
		assertTrue(rows(list).contains(title));

		// Position 1 is the first entry after the list header.
		list.performItemClick(null, 1, 0);
		Host.run(300);
		Activity detail = Host.current();
		// The detail reuses the driving-habits screen under another title, with four rows.
		assertEquals(DrivingHabitsListView.class, detail.getClass());
		assertEquals("里程记录详情", text(detail, R.id.title));
		ListView rows = (ListView) detail.findViewById(R.id.drivinghabits_listview);
		assertTrue(Host.until(5000, () -> rows.getCount() == 4));
		assertEquals(Arrays.asList("行驶里程", "16.2 km"), row(rows, 0));
	}

	// ---- rules ----

	@Test
	public void formRefusesAnEmptyLicenceVinOrEngineAndAModelBeforeABrand() {
		carTab();
		ListView list = openCarList();
		Activity form = openForm(list, -1);
		// Tapping the model chooser before any brand is chosen leaves the form in place.
		form.findViewById(R.id.car_type_layout).performClick();
		Host.run(300);
		assertEquals(form, Host.current());

		String licence = plate();
		// Each case leaves one field empty; the VIN case uses a single space, so blank input
		// counts as empty too, while the mileage is the same each time.
		String[][] cases = { { "", "VIN" + licence, "ENG" + licence, "车牌号不能为空" }, { licence, " ", "ENG" + licence, "车架号不能为空" },
				{ licence, "VIN" + licence, "", "发动机号不能为空" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2], "10");
			form.findViewById(R.id.button_sure).performClick();
			// Half a second for the check and its toast; the form must still be current
			// afterwards.
			Host.run(500);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
			assertEquals(form, Host.current());
		}
		// Back from the form and from the list, then a fresh list shows that no refused attempt
		// was saved.
		Host.back();
		Host.back();
		ListView again = openCarList();
		settle();
		assertFalse(rows(again).contains(licence));
	}

	@Test
	public void obdSaysSoWhenTheHudHasNoData() {
		carTab();
		// Set after carTab, so the OBD screen opened next reads a serial the backend holds no data
		// for.
		SharedPreTools.putString(Host.app(), "hud_sn", "HUD999999");
		Activity obd = open(R.id.OBD, OBDActivity.class);
		assertTrue(Host.until(10000, () -> "没有该HUD的行车数据".equals(ShadowToast.getTextOfLatestToast())));
		// With no data nothing is added to the layout and the fault count keeps its start value.
		assertEquals(0, ((LinearLayout) obd.findViewById(R.id.my_layout)).getChildCount());
		assertEquals("0", text(obd, R.id.inFault));
	}

	// ---- helpers ----

	/**
	 * Starts the app logged in as the demo user with the HUD serial saved, as a previous run leaves them
	 * (MainActivity saves hud_sn from the HUD's heartbeat), waits for the main screen's feed, opens the car tab.
	 */
	private static void carTab() {
		Host.device();
		// The demo user's mobile and password are saved before launch, so the app starts with the
		// user already stored.
		UserEntity user = new UserEntity();
		user.setMobile("13000000000");
		user.setPw("000000");
		SP.saveUserInfo(Host.app(), user);
		UdpTools.setHudCode(null);
		SharedPreTools.putString(Host.app(), "hud_sn", HUD_SN);
		Host.launch();
		// Up to 20 s for MainActivity and for its feed list to hold more than two rows.
		assertTrue(Host.until(20000, () -> Host.current() instanceof MainActivity
				&& ((ListView) Host.current().findViewById(R.id.findallmain_lv)).getCount() > 2));
		// Then switches to the car tab and gives it 200 ms to show.
		Host.current().findViewById(R.id.button_carinfo).performClick();
		Host.run(200);
	}

	/**
	 * Lets the requests sent so far be answered before the next tap, as a user waits for a screen to load:
	 * HttpUtil runs one post at a time under objectDownload.
	 */
	private static void settle() {
		Host.run(200);
		// Entering the empty block waits until no post holds the lock, so a request already
		// running has finished; the last run lets its result reach the screen.
		synchronized (HttpUtil.objectDownload) {
		}
		Host.run(100);
	}

	/**
	 * Taps a shortcut on the current screen, waits for its requests and checks that the expected
	 * screen is now current.
	 */
	private static Activity open(int shortcut, Class<?> screen) {
		Host.current().findViewById(shortcut).performClick();
		settle();
		assertEquals(screen, Host.current().getClass());
		return Host.current();
	}

	private static ListView openCarList() {
		return (ListView) open(R.id.acxx, CarInfoListViewActivity.class).findViewById(R.id.carlist_lv);
	}

	/** The add form (row -1: the add button) or the edit form of a row; the brand list has come when it returns. */
	private static Activity openForm(ListView list, int row) {
		// A negative row means the add button; otherwise the row's position also serves as its id
		// in the item click.
		if (row < 0)
			Host.current().findViewById(R.id.addButton).performClick();
		else
			list.performItemClick(null, row, row);
		settle();
		assertEquals(CarInforAddActivity.class, Host.current().getClass());
		return Host.current();
	}

	private static void fill(Activity form, String licence, String vin, String engine, String mileage) {
		((EditText) form.findViewById(R.id.car_number)).setText(licence);
		((EditText) form.findViewById(R.id.car_frame_number)).setText(vin);
		((EditText) form.findViewById(R.id.car_engine_number)).setText(engine);
		((EditText) form.findViewById(R.id.car_mileage)).setText(mileage);
	}

	/** Texts of one row of the list, as its adapter shows it (none past the end). */
	private static List<String> row(ListView list, int i) {
		// getView with no view to reuse builds a fresh row from the adapter's data, so rows off
		// screen or not yet laid out are read too.
		return i < list.getAdapter().getCount() ? Host.texts(list.getAdapter().getView(i, null, list)) : new ArrayList<String>();
	}

	/** The row of the car with this licence, once the list shows it. */
	private static int rowOf(ListView list, String licence) {
		assertTrue(Host.until(10000, () -> rows(list).contains(licence)));
		// The wait above guarantees that some row holds the plate, so the scan stops there.
		int at = 0;
		while (!row(list, at).contains(licence))
			at++;
		return at;
	}

	/** Texts of all rows of the list. */
	private static List<String> rows(ListView list) {
		List<String> out = new ArrayList<String>();
		// Joins every row's texts, so a contains check finds a value anywhere in the list.
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			out.addAll(row(list, i));
		return out;
	}

	private static String plate() {
		// Five digits from 10000 to 99999: a random value of 0.5 gives 10000 + 45000, so 京A55000.
		return "京A" + (10000 + (int) (Math.random() * 90000));
	}

	/** A car the user saved on an earlier run: posted to the backend as the app posts addcar. */
	private static void addCarOnServer(String licence) throws Exception {
		// Reads the user id and token from SystemInfo, which every caller reaches after carTab;
		// the text fields are URL-encoded since the plate holds a Chinese character, while brand,
		// model and mileage are fixed.
		String form = "userid=" + SystemInfo.getUserInfo().getUserid() + "&access_token=" + SystemInfo.getUserInfo().getToken()
				+ "&car_license_no=" + URLEncoder.encode(licence, "UTF-8") + "&car_vin_no=" + URLEncoder.encode("VIN" + licence, "UTF-8")
				+ "&car_engine_no=" + URLEncoder.encode("ENG" + licence, "UTF-8") + "&car_branch_id=4&car_model_id=40001&mileage_total=300";
		HttpURLConnection c = (HttpURLConnection) new URL("http://api.vendor.example/index.php/Hud/Api/addcar").openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// A 200 answer confirms the backend took the car; the response body is only opened and
		// closed.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}
}
