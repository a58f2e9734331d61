/*
 * Drives the discover tab through Robolectric against the Backend, started before each test and
 * followed by Host.close. Each test reaches the feed through findTab, which stores the demo user,
 * launches MainActivity and opens the tab, then acts through the screen. Results are checked
 * twice: in the feed's adapter items through posts and row, and in the backend's copy through
 * server, which posts to the discover list request directly. Toasts read through ShadowToast carry
 * the app's messages for refused or failed input.
 */
package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static com.dalrarix.jjxc.host.Host.pull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dalrarix.jjxc.activity.App;
import com.dalrarix.jjxc.activity.CommentListView;
import com.dalrarix.jjxc.activity.IssueActivity;
import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.VideoPlayActivity;
import com.dalrarix.jjxc.enty.CommentListEntity;
import com.dalrarix.jjxc.enty.FindAllEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.SharedPreTools;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import stubs.backend.Backend;

/**
 * Discover tab: the feed, its type filter, likes, comments, help requests and videos;
 * each from the program's start, logged in as the backend's demo user.
 */
@RunWith(HostRunner.class)
public class DiscoverJobsTest {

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
	public void feedLoadsMoreAndRefreshes() throws Exception {
		ListView feed = findTab();
		List<String> first = ids(feed);
		// The first page is the server's first ten posts, in the server's order.
		assertEquals(serverIds().subList(0, 10), first);
		Host.current().findViewById(R.id.load_more).performClick();
		assertTrue(Host.until(10000, () -> posts(feed).size() > 10));
		// After load more the feed holds 20 distinct posts, with the first ten unchanged at the
		// top.
		assertEquals(20, new HashSet<>(ids(feed)).size());
		assertEquals(first, ids(feed).subList(0, 10));
		pull(feed);
		// A pull reloads from the start, so the feed drops back to the same first ten.
		assertTrue(Host.until(10000, () -> posts(feed).size() == 10));
		assertEquals(first, ids(feed));
	}

	@Test
	public void filterByTypeFromTheTitle() {
		ListView feed = findTab();
		// Choosing 求助 leaves only posts of type 2 and 视频 only type 1; help posts hide their video
		// area and video posts show it.
		choose("求助");
		assertTrue(Host.until(10000, () -> types(feed).equals(new HashSet<>(List.of("2")))));
		// The title view, found by its tag, shows the chosen type.
		assertEquals("求助", ((TextView) Host.current().findViewById(R.id.findtype_layout).findViewWithTag("find_title")).getText());
		assertEquals(View.INVISIBLE, row(feed, 0).findViewById(R.id.video_RelativeLayout).getVisibility());
		choose("视频");
		assertTrue(Host.until(10000, () -> types(feed).equals(new HashSet<>(List.of("1")))));
		assertEquals(View.VISIBLE, row(feed, 0).findViewById(R.id.video_RelativeLayout).getVisibility());
	}

	@Test
	public void likeCountsAndPostsSupport() throws Exception {
		ListView feed = findTab();
		FindAllEntity post = posts(feed).get(0);
		int count = Integer.parseInt(post.getSupport());
		row(feed, 0).findViewById(R.id.assist).performClick();
		// The row's count rises within 2 s, before the server's support value is checked.
		assertTrue(Host.until(2000, () -> text(row(feed, 0), R.id.ThumbUp).equals(String.valueOf(count + 1))));
		assertTrue(Host.until(10000, () -> server(post.getDis_id()).getString("support").equals(String.valueOf(count + 1))));
		assertEquals("https://app.example/index.php/Hud/Api/support", Backend.last("/Api/support")); // the token over TLS
		// A second tap takes the like back and the row shows the original count again.
		row(feed, 0).findViewById(R.id.assist).performClick();
		assertTrue(Host.until(2000, () -> text(row(feed, 0), R.id.ThumbUp).equals(String.valueOf(count))));
	}

	@Test
	public void commentsListAndAdd() {
		ListView comments = openComments("导航声音太小");
		assertTrue(Host.until(10000, () -> comments.getChildCount() == 2));
		assertEquals("参数设置里调导航播报", text(comments.getChildAt(0), R.id.Comment_tv));
		((EditText) Host.current().findViewById(R.id.comment_et)).setText("HUD 很好用");
		Host.current().findViewById(R.id.CommentWindow_bt).performClick();
		assertTrue(Host.until(10000, () -> "评论成功".equals(ShadowToast.getTextOfLatestToast())));
		// The new comment goes to position 0 of three, with the demo user's name and a relative
		// time instead of a date.
		assertEquals(3, comments.getAdapter().getCount());
		CommentListEntity mine = (CommentListEntity) comments.getAdapter().getItem(0);
		assertEquals("HUD 很好用", mine.getComment_text());
		assertEquals("测试用户", mine.getUser_name());
		assertEquals("刚刚", mine.getComment_ctime());
	}

	@Test
	public void publishHelpRequest() throws Exception {
		ListView feed = findTab();
		Host.gps(39.9087, 116.3975);
		// The app saves the place under the key loction once the fix arrives; the wait makes the
		// help form open with an address.
		assertTrue(Host.until(10000, () -> !SharedPreTools.getString(Host.app(), "loction", "").isEmpty()));
		Activity main = Host.current();
		// The first opening is left by its back button to check the form returns to main; the
		// second one is filled in.
		main.findViewById(R.id.goBack).performClick();
		Host.run(200);
		assertEquals(IssueActivity.class, Host.current().getClass());
		Host.current().findViewById(R.id.title_back).performClick();
		assertTrue(Host.until(5000, () -> Host.current() == main));

		main.findViewById(R.id.goBack).performClick();
		Host.run(200);
		Activity issue = Host.current();
		String address = ((TextView) issue.findViewById(R.id.appeal_address)).getText().toString();
		// A time-stamped title makes the post unique, so server finds exactly this one.
		String title = "求助" + System.currentTimeMillis();
		((EditText) issue.findViewById(R.id.appeal_title)).setText(title);
		((EditText) issue.findViewById(R.id.appeal_body)).setText("东三环国贸桥下没油了，求送一桶油");
		issue.findViewById(R.id.appeal_button).performClick();
		assertTrue(Host.until(10000, () -> Host.current() == main));
		assertEquals("求助发布成功", ShadowToast.getTextOfLatestToast());
		// Read back from the server: type 2, the help type, with the position and address the form
		// had.
		JSONObject sent = server(title);
		assertEquals("2", sent.getString("dis_type"));
		assertEquals(39.9087, Double.parseDouble(sent.getString("dis_lat")), 1e-6);
		assertEquals(116.3975, Double.parseDouble(sent.getString("dis_lng")), 1e-6);
		assertEquals(address, sent.getString("dis_address"));
		assertEquals("https://api.example/index.php/Hud/Api/adddiscover", Backend.last("/Api/adddiscover")); // the token over TLS

		pull(feed);
		// New posts come first, so after a pull the help request heads the feed.
		assertTrue(Host.until(10000, () -> title.equals(posts(feed).get(0).getDis_title())));
		assertEquals(View.INVISIBLE, row(feed, 0).findViewById(R.id.video_RelativeLayout).getVisibility());
	}

	@Test
	public void playPostVideo() {
		ListView feed = findTab();
		int i = 0;
		// Finds the first loaded post of type 1, the video type.
		while (!"1".equals(posts(feed).get(i).getDis_type()))
			i++;
		String url = posts(feed).get(i).getDis_videourl();
		row(feed, i).findViewById(R.id.rdio_paly).performClick();
		Host.run(200);
		assertEquals(VideoPlayActivity.class, Host.current().getClass());
		VideoView video = (VideoView) Host.current().findViewById(R.id.videoplayback);
		// The player gets the post's video URL unchanged.
		assertEquals(url, shadowOf(video).getVideoPath());
	}

	// ---- rules ----

	/**
	 * Rows reused while scrolling show a like only on the posts liked; a post never liked is liked by one tap. (Posts
	 * after the first, so that no later test's first post is one this user liked: new posts come first.)
	 */
	@Test
	public void likesStayOnThePostsLikedWhileScrolling() throws Exception {
		ListView feed = findTab();
		int last = posts(feed).size() - 1;
		// Tapping rows 1 and 2 and then walking every row with row, which scrolls, makes the list
		// reuse row views; each must show the check only for its own post.
		row(feed, 1).findViewById(R.id.assist).performClick();
		row(feed, 2).findViewById(R.id.assist).performClick();
		for (int i = 0; i <= last; i++)
			assertEquals("post " + i, i == 1 || i == 2, ((CheckBox) row(feed, i).findViewById(R.id.assist)).isChecked());
		// The expected count is the server's support plus one, read before the tap.
		String id = posts(feed).get(last).getDis_id(), liked = String.valueOf(Integer.parseInt(server(id).getString("support")) + 1);
		row(feed, last).findViewById(R.id.assist).performClick();
		assertTrue(Host.until(2000, () -> text(row(feed, last), R.id.ThumbUp).equals(liked)));
		assertTrue(Host.until(10000, () -> server(id).getString("support").equals(liked)));
	}

	@Test
	public void blankCommentIsRefused() throws Exception {
		String count = server("导航声音太小").getString("comment");
		ListView comments = openComments("导航声音太小");
		assertTrue(Host.until(10000, () -> comments.getAdapter().getCount() > 0));
		// Row count and the server's comment count are saved before the blank attempt and must not
		// change; three spaces count as blank.
		int rows = comments.getAdapter().getCount();
		((EditText) Host.current().findViewById(R.id.comment_et)).setText("   ");
		Host.current().findViewById(R.id.CommentWindow_bt).performClick();
		Host.run(1000);
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(rows, comments.getAdapter().getCount());
		assertEquals(count, server("导航声音太小").getString("comment"));
	}

	@Test
	public void helpRequestNeedsTitleAndBody() {
		findTab();
		Host.current().findViewById(R.id.goBack).performClick();
		Host.run(200);
		Activity issue = Host.current();
		// With both fields empty the title is checked first; a blank body is then refused even
		// with a title.
		issue.findViewById(R.id.appeal_button).performClick();
		assertEquals("标题为空", ShadowToast.getTextOfLatestToast());
		((EditText) issue.findViewById(R.id.appeal_title)).setText("爆胎");
		((EditText) issue.findViewById(R.id.appeal_body)).setText("  ");
		issue.findViewById(R.id.appeal_button).performClick();
		assertEquals("内容为空", ShadowToast.getTextOfLatestToast());
		// Half a second later the form is still current, so neither tap sent it.
		Host.run(500);
		assertEquals(issue, Host.current());
	}

	/** The server cannot be reached: a pull on the feed ends and says why; so does a help request, which stays to be sent again. */
	@Test
	public void serverOutOfReachIsShown() {
		ListView feed = findTab();
		Activity main = Host.current();
		// Stopped inside try, so finally restarts it even when an assertion fails.
		Backend.stop();
		try {
			pull(feed);
			assertTrue(Host.until(10000, () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast())));
			// The pull header is back to its idle prompt, so the refresh ended instead of hanging.
			assertEquals("下拉刷新", text(feed, R.id.head_tipsTextView));
			main.findViewById(R.id.goBack).performClick();
			Host.run(200);
			Activity issue = Host.current();
			((EditText) issue.findViewById(R.id.appeal_title)).setText("爆胎");
			((EditText) issue.findViewById(R.id.appeal_body)).setText("京承高速出京方向爆胎，求助换胎");
			// Cleared so the wait below needs a new toast from the send, not the one left by the
			// pull.
			ShadowToast.reset();
			issue.findViewById(R.id.appeal_button).performClick();
			assertTrue(Host.until(10000, () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast())));
			// The form stays open with its text, ready to be sent again.
			assertEquals(issue, Host.current());
		} finally {
			Backend.start();
		}
	}

	// ---- helpers ----

	/** Logged in as the demo user from the program's start, on the discover tab once its feed is in. */
	private static ListView findTab() {
		Host.device();
		UserEntity user = new UserEntity();
		user.setMobile("13000000000");
		user.setPw("000000");
		SP.saveUserInfo(Host.app(), user);
		Host.launch();
		// Unlike carTab, no HUD serial is saved and the wait is only for MainActivity before the
		// discover button is tapped.
		assertTrue(Host.until(20000, () -> Host.current() instanceof MainActivity));
		Activity main = Host.current();
		main.findViewById(R.id.button_find).performClick();
		ListView feed = (ListView) main.findViewById(R.id.findallmain_lv);
		assertTrue(Host.until(10000, () -> posts(feed).size() > 0));
		return feed;
	}

	/** Opens the comments of the feed's post with this title. */
	private static ListView openComments(String title) {
		ListView feed = findTab();
		int i = 0;
		// Linear search by title among the loaded posts, so the title must be on the feed.
		while (!title.equals(posts(feed).get(i).getDis_title()))
			i++;
		row(feed, i).findViewById(R.id.Comment_iv).performClick();
		Host.run(200);
		assertEquals(CommentListView.class, Host.current().getClass());
		return (ListView) Host.current().findViewById(R.id.CommentWindow);
	}

	/** Taps the feed's title and the type of this name in the popup it opens. */
	private static void choose(String type) {
		Host.current().findViewById(R.id.findtype_layout).performClick();
		Host.run(100);
		PopupWindow pop = shadowOf(Host.app()).getLatestPopupWindow();
		assertNotNull(pop);
		assertTrue(pop.isShowing());
		View item = null;
		// Picks whichever of the three popup items shows this text.
		for (int id : new int[] { R.id.find_all, R.id.find_video, R.id.find_help })
			if (type.equals(text(pop.getContentView(), id)))
				item = pop.getContentView().findViewById(id);
		item.performClick();
		// Choosing an item closes the popup.
		assertFalse(pop.isShowing());
	}

	private static List<FindAllEntity> posts(ListView feed) {
		List<FindAllEntity> out = new ArrayList<>();
		for (int i = 0; i < feed.getAdapter().getCount(); i++) {
			// Only FindAllEntity items count, so positions holding anything else, such as header
			// or footer views, drop out.
			if (feed.getAdapter().getItem(i) instanceof FindAllEntity)
				out.add((FindAllEntity) feed.getAdapter().getItem(i));
		}
		return out;
	}

	private static List<String> ids(ListView feed) {
		List<String> out = new ArrayList<>();
		for (FindAllEntity e : posts(feed))
			out.add(e.getDis_id());
		return out;
	}

	private static HashSet<String> types(ListView feed) {
		HashSet<String> out = new HashSet<>();
		for (FindAllEntity e : posts(feed))
			out.add(e.getDis_type());
		return out;
	}

	/** The row showing the feed's i-th post, scrolled into view and laid out again since the list last changed. */
	private static View row(ListView feed, int i) {
		// Adapter positions count header views: with one header, i=3 is position 4, and if the
		// first visible position is then 2, the row is child 2.
		int position = i + feed.getHeaderViewsCount();
		feed.setSelection(position);
		// Waits until the selection is laid out and the position is on screen, so getChildAt
		// returns the row now bound to that post.
		assertTrue(Host.until(2000, () -> !feed.isLayoutRequested() && feed.getFirstVisiblePosition() <= position
				&& position <= feed.getLastVisiblePosition()));
		return feed.getChildAt(position - feed.getFirstVisiblePosition());
	}

	/** The post as the backend holds it, found by id or title (what another phone would see). */
	private static JSONObject server(String idOrTitle) throws Exception {
		// Matches either field, so callers can pass an id or a title; no match fails the test.
		for (Object o : serverPosts()) {
			JSONObject post = (JSONObject) o;
			if (idOrTitle.equals(post.getString("dis_id")) || idOrTitle.equals(post.getString("dis_title")))
				return post;
		}
		throw new AssertionError("no post " + idOrTitle);
	}

	private static List<String> serverIds() throws Exception {
		List<String> out = new ArrayList<>();
		for (Object o : serverPosts())
			out.add(((JSONObject) o).getString("dis_id"));
		return out;
	}

	private static JSONArray serverPosts() throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(App.ZZD_REQUEST_GETDISCOVERLIST).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			// Asks for positions 0 to 1000 with dis_type 0 in one form post, then reads the result
			// array of the JSON answer.
			out.write("beginnum=0&endnum=1000&dis_type=0".getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getJSONArray("result");
	}
}
