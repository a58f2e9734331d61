/*
 * Drives the app's car recorder, video player and video publishing through Robolectric from a real
 * launch, then checks the rules behind them: separate listeners per request, the title check,
 * failure handling, duplicate downloads and thumbnail reuse in a recycled cell. Every test starts
 * from setUp, with the backend and HudDevice running, the device prepared and the local Video
 * folder emptied, and tearDown closes the host before stopping HudDevice. The helpers build on
 * each other: recorder() logs in and opens VideoActivity, local() switches it to the local page,
 * and share() opens VideoUploadActivity from that page's first video. Frames registered with
 * ShadowMediaMetadataRetriever, directly or through localVideo(), give the app its thumbnails, and
 * thumbnail() recognises them by FRAME's colour at the centre pixel.
 */
package com.dalrarix.jjxc;

import static com.dalrarix.jjxc.host.Host.text;
import static com.dalrarix.jjxc.host.Host.pull;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.dalrarix.jjxc.activity.MainActivity;
import com.dalrarix.jjxc.activity.VideoActivity;
import com.dalrarix.jjxc.activity.VideoPlayActivity;
import com.dalrarix.jjxc.activity.VideoUploadActivity;
import com.dalrarix.jjxc.enty.CarcorderEntity;
import com.dalrarix.jjxc.enty.FindAllEntity;
import com.dalrarix.jjxc.enty.LocalVideoEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.enty.UserEntity;
import com.dalrarix.jjxc.host.Host;
import com.dalrarix.jjxc.host.HostRunner;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.Code;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.SP;
import com.dalrarix.jjxc.utils.StringUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import jar.tools.UdpTools;
import stubs.backend.Backend;
import stubs.hud.HudDevice;

/**
 * Car recorder, player and video publishing, each from the program's start, logged in,
 * with the HUD stand-in on; then the rules they rest on. The HUD's sample videos are MP4 containers without
 * tracks, so the test plays the device's decoder: it gives a frame for each video it registers.
 */
@RunWith(HostRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VideoJobsTest {

	/**
	 * HudDevice serves these files under /hudimmoment/. File.list gives no order guarantee, so a
	 * test that ties names to grid positions sorts them first, and the others only pair a listed
	 * name with its own file.
	 */
	private static final File HUD_VIDEOS = new File("stubs/data/hud");
	/**
	 * thumbnail() accepts a centre pixel within 11 of each channel of this colour, so scaling or
	 * filtering of the frame still counts as a match.
	 */
	private static final int FRAME = Color.rgb(200, 40, 40);

	@Before
	public void setUp() throws Exception {
		Backend.start();
		HudDevice.start();
		Host.device();
		// Emptying the folder is what lets local() expect exactly one video and lets the
		// duplicate-download test place its own file under a HUD video's name.
		for (File f : new File(SDCardTools.getFilePath("Video")).listFiles())
			f.delete();
	}

	@After
	public void tearDown() {
		Host.close();
		HudDevice.stop();
	}

	// ---- jobs ----

	@Test
	public void recorderListsHudVideosAndDownloadsOne() throws Exception {
		// The array is sorted so that names[0] and names[length - 1] match the first and last grid
		// cells the assertions read.
		String[] names = HUD_VIDEOS.list();
		Arrays.sort(names);
		for (String name : names)
			ShadowMediaMetadataRetriever.addFrame("http://" + HudDevice.HOST + ":" + HudDevice.HTTP_PORT + "/hudimmoment/" + name, 1, frame());
		Activity recorder = recorder();
		assertEquals(Arrays.asList("HUD视频", "本地视频", "网络视频"), Arrays.asList(text(recorder, R.id.HUD_Video),
				text(recorder, R.id.Local_Video), text(recorder, R.id.NetWork_Video)));
		GridView hud = (GridView) recorder.findViewById(R.id.circulation);
		// The cell count and the first thumbnail are awaited together; the last cell's thumbnail
		// is awaited separately because thumbnails arrive one at a time after the cells exist.
		assertTrue(Host.until(30000, () -> hud.getChildCount() == names.length && thumbnail(hud.getChildAt(0), R.id.hud_video_image)));
		assertTrue(Host.until(30000, () -> thumbnail(hud.getChildAt(names.length - 1), R.id.hud_video_image)));
		File first = new File(HUD_VIDEOS, names[0]);
		// The size is the byte count followed by B, and the date is the file's lastModified
		// formatted by StringUtil.ToStringData.
		assertEquals(first.length() + "B", text(hud.getChildAt(0), R.id.video_size));
		assertEquals(StringUtil.ToStringData(new Date(first.lastModified())), text(hud.getChildAt(0), R.id.video_playtime));

		hud.performItemClick(hud.getChildAt(0), 0, 0);
		Host.dialog().findViewById(R.id.register_no).performClick(); // 下载
		assertEquals("正在下载", ShadowToast.getTextOfLatestToast());
		assertTrue(Host.until(10000, () -> "下载完毕".equals(ShadowToast.getTextOfLatestToast())));
		File saved = new File(SDCardTools.getFilePath("Video"), names[0]);
		// The saved copy must match the served file byte for byte, so a partial or re-encoded
		// download fails here.
		assertArrayEquals(Files.readAllBytes(first.toPath()), Files.readAllBytes(saved.toPath()));

		GridView local = local(recorder);
		// The local page lists the file just downloaded, with the same byte count.
		assertEquals(first.length() + "B", text(local.getChildAt(0), R.id.fSize));
	}

	@Test
	public void playsAHudVideoAndALocalOne() throws Exception {
		String name = HUD_VIDEOS.list()[0];
		File local = localVideo(name);
		Activity recorder = recorder();
		GridView hud = (GridView) recorder.findViewById(R.id.circulation);
		assertTrue(Host.until(30000, () -> hud.getChildCount() > 0));
		hud.performItemClick(hud.getChildAt(0), 0, 0);
		Host.dialog().findViewById(R.id.register_exit).performClick(); // 播放
		// The HUD video plays from the URL UdpTools builds from the name of cell 0, not from a
		// local copy.
		assertTrue(playing(UdpTools.getHUD_VideoUrl(nameAt(hud, 0))));
		Host.back();
		assertTrue(Host.until(5000, () -> Host.current() == recorder));

		GridView grid = local(recorder);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Host.dialog().findViewById(R.id.register_exit).performClick(); // 播放
		// A local video plays from its absolute path on the device.
		assertTrue(playing(local.getAbsolutePath()));
	}

	@Test
	public void publishesALocalVideoToTheDiscoverFeed() throws Exception {
		String name = HUD_VIDEOS.list()[1];
		File local = localVideo(name);
		// The millisecond suffix makes the title unique, so the feed's top entry can be matched to
		// this publish alone.
		String title = "行车视频" + System.currentTimeMillis();
		Activity upload = share();
		((EditText) upload.findViewById(R.id.video_title)).setText(title);
		upload.findViewById(R.id.upload_video).performClick();
		assertTrue(Host.until(60000, () -> Host.current() instanceof VideoActivity));
		assertEquals("视频上传成功", ShadowToast.getTextOfLatestToast());
		// The uploaded video is fetched back by its name from the media host and compared with the
		// local file.
		assertArrayEquals(Files.readAllBytes(local.toPath()), get("http://video.media.example/" + name));
		byte[] png = get("http://img.media.example/" + name.replace(".mp4", ".png"));
		// A PNG file starts with one byte followed by the letters PNG, so this shows the thumbnail
		// uploaded beside the video really is a PNG image.
		assertEquals("PNG", new String(png, 1, 3, StandardCharsets.US_ASCII));

		Host.current().findViewById(R.id.title_back).performClick();
		assertTrue(Host.until(5000, () -> Host.current() instanceof MainActivity));
		Activity main = Host.current();
		main.findViewById(R.id.button_find).performClick();
		ListView feed = (ListView) main.findViewById(R.id.findallmain_lv);
		assertTrue(Host.until(10000, () -> top(feed) != null));
		// The feed shows its existing items first; pulling it to refresh loads the new post at the
		// top.
		pull(feed);
		assertTrue(Host.until(10000, () -> title.equals(top(feed).getDis_title())));
		assertEquals("1", top(feed).getDis_type());
		assertEquals("http://video.media.example/" + name, top(feed).getDis_videourl());
	}

	// ---- rules ----

	/** A GET, a download and a post made at once each get their own replies, not the last request's listener. */
	@Test
	public void eachRequestGetsItsOwnReplies() throws Exception {
		// Launching gives Host.current() an activity, which HttpUtil.getInstance takes as its
		// context.
		Host.launch();
		String hud = "http://" + HudDevice.HOST + ":" + HudDevice.HTTP_PORT + "/hudimmoment/";
		String name = HUD_VIDEOS.list()[0];
		Reply get = new Reply(), download = new Reply(), post = new Reply();
		HttpUtil http = HttpUtil.getInstance(Host.current());
		// The .json listing of the HUD's video folder; its reply message must name the video.
		http.requestByHttpGet(hud + ".json", get);
		http.downloadFile(hud + name, new File(SDCardTools.getFilePath("Video"), name).getPath(), download);
		HashMap<String, String> version = new HashMap<String, String>();
		version.put("version", "1.0.0");
		http.Post("http://api.example/index.php/Hud/public/upgrade", version, post);
		// Completion differs per request: one reply for the GET and the POST, and a null entry for
		// the download, which Reply records when the download ends.
		assertTrue(Host.until(10000, () -> get.replies.size() == 1 && download.replies.contains(null) && post.replies.size() == 1));
		assertTrue(((RespEntity) get.replies.get(0)).getMsg().contains(name));
		// Among the download's progress values there must be 100, reported before its end.
		assertTrue(download.replies.contains(100));
		assertTrue(((RespEntity) post.replies.get(0)).getResult().contains("version_path"));
	}

	@Test
	public void publishingNeedsATitle() throws Exception {
		localVideo(HUD_VIDEOS.list()[0]);
		Activity upload = share();
		((EditText) upload.findViewById(R.id.video_title)).setText("  ");
		upload.findViewById(R.id.upload_video).performClick();
		assertEquals("标题不能为空", ShadowToast.getTextOfLatestToast());
		// After a second the upload screen is still current and no progress dialog was opened, so
		// nothing was sent.
		Host.run(1000);
		assertTrue(Host.current() == upload);
		assertTrue(Host.dialog() == null);
	}

	/** A publish that fails at any step closes its dialog and says so: no app server, the video gone, the login changed meanwhile. */
	@Test
	public void aFailedPublishClosesItsDialogAndSaysSo() throws Exception {
		File local = localVideo(HUD_VIDEOS.list()[1]);
		Activity upload = share();
		((EditText) upload.findViewById(R.id.video_title)).setText("行车视频");
		View publish = upload.findViewById(R.id.upload_video);
		try {
			// The three failures are provoked in order, each leaving the app's data ready for the
			// next: no server, then a missing file, then a login that no longer holds.
			Backend.stop(); // no upload token
			publish.performClick();
			assertTrue(Host.until(20000, () -> "服务器异常".equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null));
			Backend.start();
			File gone = new File(local.getPath() + ".moved");
			Files.move(local.toPath(), gone.toPath()); // the video's upload fails
			publish.performClick();
			assertTrue(Host.until(20000, () -> "视频上传失败".equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null));
			// The file is put back so the third attempt gets past the upload and fails only at the
			// post.
			Files.move(gone.toPath(), local.toPath());
			// the password changed on another phone: the upload token still holds, the post of the uploaded video is refused
			String phone = "13000000000";
			// The keyword is the lowercase MD5 of the lowercase MD5 of the number's last four
			// digits followed by its first seven.
			post("http://api.example/index.php/Hud/Public/sendsms", "checktype=editpwd&mobile=" + phone + "&keyword="
					+ Code.CodeMD5(Code.CodeMD5(phone.substring(7) + phone.substring(0, 7)).toLowerCase()).toLowerCase());
			// The reset sets the password to 111111, so the saved login's 000000 no longer matches
			// on the server.
			post("http://api.example/index.php/Hud/Api/forgetpwd", "password=111111&mobile=" + phone + "&checknum=" + Backend.smsCode(phone));
			publish.performClick();
			assertTrue(Host.until(60000, () -> "登录已失效，请重新登录".equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null));
		} finally {
			Backend.stop(); // the next test's backend starts again from its seed
		}
	}

	/** A video the decoder gets no frame of (a recording cut short) has no thumbnail: its publish fails with a message. */
	@Test
	public void publishingAVideoWithoutAFrameSaysItFailed() throws Exception {
		String name = HUD_VIDEOS.list()[0];
		// Copied without addFrame, so the decoder has no frame for this path.
		Files.copy(new File(HUD_VIDEOS, name).toPath(), new File(SDCardTools.getFilePath("Video"), name).toPath());
		Activity upload = share();
		((EditText) upload.findViewById(R.id.video_title)).setText("行车视频");
		upload.findViewById(R.id.upload_video).performClick();
		assertTrue(Host.until(60000, () -> "视频上传失败".equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null));
	}

	@Test
	public void downloadingAVideoAlreadySavedFetchesNothing() throws Exception {
		String name = HUD_VIDEOS.list()[0];
		File local = new File(SDCardTools.getFilePath("Video"), name);
		// Three bytes under the name of a HUD video; if the download ran, the served file would
		// overwrite them.
		Files.write(local.toPath(), new byte[] { 1, 2, 3 });
		Activity recorder = recorder();
		GridView hud = (GridView) recorder.findViewById(R.id.circulation);
		assertTrue(Host.until(30000, () -> hud.getChildCount() > 0));
		int i = 0;
		// The cell showing this name is searched for because grid order need not follow the
		// listing; if no cell held it, nameAt would throw once past the end.
		while (!name.equals(nameAt(hud, i)))
			i++;
		hud.performItemClick(hud.getChildAt(i), i, i);
		Host.dialog().findViewById(R.id.register_no).performClick(); // 下载
		assertEquals("已经存在", ShadowToast.getTextOfLatestToast());
		Host.run(1000);
		assertArrayEquals(new byte[] { 1, 2, 3 }, Files.readAllBytes(local.toPath()));
	}

	@Test
	public void aLocalVideoWithoutItsThumbnailYetShowsNoOtherVideosThumbnail() throws Exception {
		String[] names = HUD_VIDEOS.list();
		// Only this video gets metadata and a frame; the second one is copied plain, so its
		// thumbnail is still missing.
		File shown = localVideo(names[0]); // the decoder gives its frame; the other video's comes later
		Files.copy(new File(HUD_VIDEOS, names[1]).toPath(), new File(SDCardTools.getFilePath("Video"), names[1]).toPath());
		GridView grid = local(recorder(), 2);
		// The grid's order is read from the adapter's first item, so shownAt is the index of the
		// video that has a frame.
		int shownAt = shown.getAbsolutePath().equals(((LocalVideoEntity) grid.getAdapter().getItem(0)).getUrl()) ? 0 : 1;
		assertTrue(Host.until(10000, () -> thumbnail(grid.getChildAt(shownAt), R.id.local_video_image)));
		// The cell that already shows a frame is passed back as the convertView for the other
		// video, as a scrolling grid would do.
		View reused = grid.getAdapter().getView(1 - shownAt, grid.getChildAt(shownAt), grid); // the grid hands a cell on to another video
		assertFalse(thumbnail(reused, R.id.local_video_image));
	}

	// ---- helpers ----

	/** What a request's listener was given: each progress, and each reply (null for a download's end). */
	private static class Reply implements HttpResponseListener {
		/**
		 * Entries are kept in call order: Integer progress values, RespEntity replies and failure
		 * strings.
		 */
		final List<Object> replies = new ArrayList<Object>();

		public void onSuccess(RespEntity respEntity) {
			replies.add(respEntity);
		}

		public void onLoading(int vurrent) {
			replies.add(vurrent);
		}

		public void onFailure(String result) {
			replies.add(result);
		}
	}

	/** Logged in as the demo user from the program's start; car tab, 行车记录仪. */
	private static Activity recorder() {
		// Only the mobile number and password are saved; the app logs in with them when it starts.
		UserEntity user = new UserEntity();
		user.setMobile("13000000000");
		user.setPw("000000");
		SP.saveUserInfo(Host.app(), user);
		Host.launch();
		// Waiting for the HUD's IP as well means the recorder can reach the HUD as soon as it
		// opens.
		assertTrue(Host.until(60000, () -> Host.current() instanceof MainActivity && UdpTools.getHudIP() != null));
		Activity main = Host.current();
		main.findViewById(R.id.button_carinfo).performClick();
		// The short run lets the car tab show before its recorder button is clicked.
		Host.run(100);
		main.findViewById(R.id.xcjly).performClick();
		assertTrue(Host.until(10000, () -> Host.current() instanceof VideoActivity && Host.current().findViewById(R.id.circulation) != null));
		return Host.current();
	}

	/** The local page (the one with 编辑), showing the one video of the local video folder. */
	private static GridView local(Activity recorder) {
		return local(recorder, 1);
	}

	/** The local page, showing the videos of the local video folder. */
	private static GridView local(Activity recorder, int videos) {
		recorder.findViewById(R.id.Local_Video).performClick();
		ViewGroup pager = (ViewGroup) recorder.findViewById(R.id.viewPager);
		GridView[] grid = new GridView[1];
		// The pager is searched on each poll because its pages can appear after the tab click; the
		// one-element array lets the lambda hand back the grid it finds.
		assertTrue(Host.until(5000, () -> {
			for (int i = 0; i < pager.getChildCount(); i++)
				if (pager.getChildAt(i).findViewById(R.id.localvideo_compile_iv) != null)
					grid[0] = (GridView) pager.getChildAt(i).findViewById(R.id.video_lv);
			return grid[0].getChildCount() == videos;
		}));
		return grid[0];
	}

	/** The local page's first video, 分享: the publish screen. */
	private static Activity share() {
		Activity recorder = recorder();
		GridView grid = local(recorder);
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// On the local page this same dialog button opens sharing; on the HUD page it starts a
		// download.
		Host.dialog().findViewById(R.id.register_no).performClick(); // 分享
		assertTrue(Host.until(5000, () -> Host.current() instanceof VideoUploadActivity));
		return Host.current();
	}

	/** A HUD video in the local video folder, as a download leaves it, with the frame its decoder gives. */
	private static File localVideo(String name) throws Exception {
		File local = new File(SDCardTools.getFilePath("Video"), name);
		Files.copy(new File(HUD_VIDEOS, name).toPath(), local.toPath());
		String path = local.getAbsolutePath();
		// A 64 by 48 video lasting 2000 ms, with its frame at 1,000,000 µs, one second into the
		// video.
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "64");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "48");
		ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
		ShadowMediaMetadataRetriever.addFrame(path, 1000000, frame());
		return local;
	}

	private static Bitmap frame() {
		Bitmap b = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
		b.eraseColor(FRAME);
		return b;
	}

	/** Whether the cell's image shows the video's frame (not the placeholder). */
	private static boolean thumbnail(View cell, int id) {
		ImageView image = (ImageView) cell.findViewById(id);
		if (!(image.getDrawable() instanceof BitmapDrawable))
			return false;
		Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Only the centre pixel is sampled, which stays clear of any border or rounding the image
		// view adds.
		int c = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
		return Math.abs(Color.red(c) - 200) < 12 && Math.abs(Color.green(c) - 40) < 12 && Math.abs(Color.blue(c) - 40) < 12;
	}

	private static String nameAt(GridView hud, int i) {
		return ((CarcorderEntity) hud.getAdapter().getItem(i)).getfName();
	}

	/** The player is showing and plays this video. */
	private static boolean playing(String path) {
		assertTrue(Host.until(5000, () -> Host.current() instanceof VideoPlayActivity));
		VideoView video = (VideoView) Host.current().findViewById(R.id.videoplayback);
		// Both the path the VideoView was given and its playing state must hold, so a player that
		// opened but did not start fails.
		return path.equals(shadowOf(video).getVideoPath()) && video.isPlaying();
	}

	private static FindAllEntity top(ListView feed) {
		// Entries that are not FindAllEntity are skipped, so the result is the first real post, or
		// null while none has loaded.
		for (int i = 0; i < feed.getAdapter().getCount(); i++)
			if (feed.getAdapter().getItem(i) instanceof FindAllEntity)
				return (FindAllEntity) feed.getAdapter().getItem(i);
		return null;
	}

	/**
	 * Unlike the other post helpers, this one takes a form already encoded and requires the
	 * backend to answer with state 0.
	 */
	private static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8).contains("\"state\":0"));
	}

	/** A file as another phone fetches it. */
	private static byte[] get(String url) throws Exception {
		// A plain GET without login or tokens, as any other client would make it.
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
