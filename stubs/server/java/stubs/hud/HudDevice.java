/*
 * Stand-in for the car head-up display (HUD) device that the phone talks to through jar/ (UDP
 * link). A plain peer on 127.0.0.1: it binds the HUD ports
 * (sendPORT 16000, HUD_System_Port 16001), announces itself with 13000 to the phone's receive port
 * 16002, beats 13002 every few seconds to the phoneIP it learned from 13001/13003, fetches and checks
 * the firmware named in 13040 (answers 13041), on 23030 records a clip of the moment and then answers 23031,
 * logs every command it gets, and serves its recorded videos (stubs/data/hud/*.mp4, plus the clips
 * captured while it runs) under /hudimmoment/ on HTTP port 8999.
 */
package stubs.hud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.belmevel.zxsec.Jni;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import jar.model.RequestEntity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class HudDevice {

	public static final String HOST = "127.0.0.1";
	public static final int SEND_PORT = 16000, SYSTEM_PORT = 16001, PHONE_PORT = 16002, HTTP_PORT = 8999;
	static final long BEAT_MS = 3000, CAPTURE_MS = 5000;// a capture records this long before its clip is saved
	static final File VIDEO_DIR = new File("stubs/data/hud");

	private static HudDevice device;
	private static final List<RequestEntity> received = new ArrayList<RequestEntity>();
	private static volatile String version = "1.0.0", serial = "HUD000001";
	private static volatile boolean beating = true;

	private DatagramSocket sendSocket, systemSocket;
	private HttpServer http;
	private File captureDir;// the clips captured on 23030
	private ScheduledExecutorService timer;
	private volatile String phoneIP;// learned from 13001 / 13003

	public static synchronized void start() {
		if (device != null)
			return;
		clear();
		beating = true;
		device = new HudDevice();
		try {
			device.open();
		} catch (IOException e) {
			device.close();
			device = null;
			throw new IllegalStateException("HUD stand-in cannot bind its ports", e);
		}
	}

	public static synchronized void stop() {
		if (device != null) {
			device.close();
			device = null;
		}
	}

	/** Stops (false) or resumes (true) the heartbeat; on resume the HUD announces itself again with 13000. */
	public static synchronized void setHeartbeat(boolean on) {
		if (on && device != null)
			device.phoneIP = null;
		beating = on;
	}

	public static void setVersion(String hudVersion) {
		version = hudVersion;
	}

	public static void setSerial(String hudSerial) {
		serial = hudSerial;
	}

	/** Every command received so far, with its decrypted payload. */
	public static List<RequestEntity> received() {
		synchronized (received) {
			return new ArrayList<RequestEntity>(received);
		}
	}

	/** How many times the video list (/hudimmoment/.json) was asked for. */
	public static final AtomicInteger listings = new AtomicInteger();

	public static void clear() {
		synchronized (received) {
			received.clear();
		}
	}

	/** The first received command of this code, waiting up to timeoutMs for it; null if none came. */
	public static RequestEntity waitFor(int code, long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs;
		synchronized (received) {
			while (true) {
				for (RequestEntity entity : received) {
					if (String.valueOf(code).equals(entity.getType()))
						return entity;
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0)
					return null;
				received.wait(left);
			}
		}
	}

	private void open() throws IOException {
		sendSocket = new DatagramSocket(new InetSocketAddress(HOST, SEND_PORT));
		systemSocket = new DatagramSocket(new InetSocketAddress(HOST, SYSTEM_PORT));
		captureDir = Files.createTempDirectory("hud-capture").toFile();
		http = HttpServer.create(new InetSocketAddress(HOST, HTTP_PORT), 0);
		http.createContext("/hudimmoment/", this::serve);
		http.start();
		listen(sendSocket);
		listen(systemSocket);
		timer = Executors.newSingleThreadScheduledExecutor(r -> daemon(r, "hud-beat"));
		timer.scheduleWithFixedDelay(this::beat, 0, BEAT_MS, TimeUnit.MILLISECONDS);
		log("started: UDP " + HOST + ":" + SEND_PORT + "/" + SYSTEM_PORT + ", HTTP :" + HTTP_PORT);
	}

	private void close() {
		if (timer != null)
			timer.shutdownNow();
		if (http != null)
			http.stop(0);
		if (sendSocket != null)
			sendSocket.close();
		if (systemSocket != null)
			systemSocket.close();
		File[] clips = captureDir == null ? null : captureDir.listFiles();
		for (int i = 0; clips != null && i < clips.length; i++)
			clips[i].delete();
		if (captureDir != null)
			captureDir.delete();
		log("stopped");
	}

	private static Thread daemon(Runnable r, String name) {
		Thread thread = new Thread(r, name);
		thread.setDaemon(true);
		return thread;
	}

	/** Announces the HUD (13000) until a phone answers, then sends the 13002 heartbeat to it. */
	private void beat() {
		if (!beating)
			return;
		String phone = phoneIP;
		if (phone == null) {
			send("13000", HOST, HOST);
		} else {
			JSONObject heartbeat = new JSONObject();
			heartbeat.put("ip", HOST);
			heartbeat.put("version", version);
			send("13002", heartbeat.toJSONString(), phone);
		}
	}

	private void listen(final DatagramSocket socket) {
		daemon(() -> {
			byte[] data = new byte[65535];
			while (!socket.isClosed()) {
				DatagramPacket packet = new DatagramPacket(data, data.length);
				try {
					socket.receive(packet);
				} catch (IOException e) {
					return;
				}
				String text = new String(data, 0, packet.getLength(), StandardCharsets.UTF_8);
				try {
					onCommand(text, packet.getAddress(), socket.getLocalPort());
				} catch (RuntimeException e) {
					log("<- unreadable packet on " + socket.getLocalPort() + " (" + e + "): " + text);
				}
			}
		}, "hud-" + socket.getLocalPort()).start();
	}

	private void onCommand(String text, InetAddress from, int port) {
		final RequestEntity entity = JSON.parseObject(text, RequestEntity.class);
		entity.setMsg(Jni.Jni_decryptionStr(entity.getMsg(), entity.getTKIP()));
		log("<- " + entity.getType() + " on " + port + ": " + entity.getMsg());
		synchronized (received) {
			received.add(entity);
			received.notifyAll();
		}
		switch (String.valueOf(entity.getType())) {
		case "13001":// start heartbeats (the empty 13001 on the system port carries no address)
		case "13003":// heartbeat answer, carries the phone's current address
			String msg = entity.getMsg();
			String ip = msg == null || msg.isEmpty() ? null : JSON.parseObject(msg).getString("phoneIP");
			if (ip != null && !ip.isEmpty()) {
				boolean first = phoneIP == null;
				phoneIP = ip;
				if (first && beating)
					timer.execute(this::beat);
			}
			break;
		case "13040":
			daemon(() -> upgrade(entity.getMsg()), "hud-upgrade").start();
			break;
		case "23030":
			timer.schedule(() -> send("23031", capture(), phoneIP != null ? phoneIP : from.getHostAddress()), CAPTURE_MS, TimeUnit.MILLISECONDS);
			break;
		default:
			break;
		}
	}

	/** Fetches the firmware named in 13040 from the phone's file server and checks its MD5. */
	private void upgrade(String msg) {
		JSONObject entity = JSON.parseObject(msg);
		String url = entity.getString("version_path");
		int state = 1;
		try {
			URLConnection connection = new URL(url).openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			MessageDigest md5 = MessageDigest.getInstance("MD5");
			long size = 0;
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[8192];
				for (int n; (n = in.read(buffer)) > 0; size += n)
					md5.update(buffer, 0, n);
			}
			String sum = String.format("%032x", new BigInteger(1, md5.digest()));
			state = sum.equalsIgnoreCase(entity.getString("file_MDFive")) ? 0 : 2;
			log("firmware " + url + ": " + size + " bytes, md5 " + sum + (state == 0 ? " ok" : " != " + entity.getString("file_MDFive")));
		} catch (Exception e) {
			log("firmware " + url + " not fetched: " + e);
		}
		if (state == 0 && entity.getString("version_name") != null)
			version = entity.getString("version_name");
		send("13041", "{\"state\":" + state + "}", phoneIP != null ? phoneIP : HOST);
	}

	private void send(String type, String msg, String ip) {
		RequestEntity entity = new RequestEntity(null, type);
		entity.setTKIP(key());
		entity.setTime(String.valueOf(System.currentTimeMillis()));
		entity.setDevice(serial);
		entity.setMsg(Jni.Jni_encryptionStr(msg, entity.getTKIP()));
		byte[] data = JSON.toJSONString(entity).getBytes(StandardCharsets.UTF_8);
		try {
			sendSocket.send(new DatagramPacket(data, data.length, InetAddress.getByName(ip), PHONE_PORT));
			log("-> " + type + " to " + ip + ":" + PHONE_PORT + ": " + msg);
		} catch (IOException e) {
			log("-> " + type + " to " + ip + " failed: " + e);
		}
	}

	private static String key() {
		String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		SecureRandom random = new SecureRandom();
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 6; i++)
			key.append(chars.charAt(random.nextInt(chars.length())));
		return key.toString();
	}

	/** The recorded videos and the captured clips, by name. */
	private File[] videos() {
		List<File> files = new ArrayList<File>();
		for (File dir : Arrays.asList(VIDEO_DIR, captureDir)) {
			File[] in = dir.listFiles((d, name) -> name.endsWith(".mp4"));
			files.addAll(Arrays.asList(in == null ? new File[0] : in));
		}
		files.sort(Comparator.comparing(File::getName));
		return files.toArray(new File[0]);
	}

	/** Saves a clip of this moment (the stand-in's camera shows its last recording again); returns its name. */
	private String capture() {
		File[] files = videos();
		String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ROOT).format(new Date()) + ".mp4";
		try {
			if (files.length > 0)
				Files.copy(files[files.length - 1].toPath(), new File(captureDir, name).toPath(), StandardCopyOption.REPLACE_EXISTING);
			log("captured " + name);
		} catch (IOException e) {
			log("capture failed: " + e);
		}
		return name;
	}

	/** /hudimmoment/.json lists the videos; /hudimmoment/NAME serves one. */
	private void serve(HttpExchange exchange) throws IOException {
		String name = exchange.getRequestURI().getPath().substring("/hudimmoment/".length());
		byte[] body;
		if (name.equals(".json")) {
			listings.incrementAndGet();
			JSONArray list = new JSONArray();
			for (File file : videos()) {
				JSONObject video = new JSONObject();
				video.put("fName", file.getName());
				video.put("fTime", String.valueOf(file.lastModified()));
				video.put("fSize", String.valueOf(file.length()));
				list.add(video);
			}
			body = list.toJSONString().getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		} else {
			body = null;
			for (File file : videos()) {
				if (file.getName().equals(name)) {
					body = Files.readAllBytes(file.toPath());
					exchange.getResponseHeaders().set("Content-Type", "video/mp4");
				}
			}
		}
		log("GET " + exchange.getRequestURI() + (body == null ? " 404" : " 200"));
		exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
		if (body != null)
			exchange.getResponseBody().write(body);
		exchange.close();
	}

	private static void log(String line) {
		System.out.println("[HUD] " + line);
	}
}
