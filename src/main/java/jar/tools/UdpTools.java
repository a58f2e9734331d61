/*
 * Static store for the state of the phone-to-HUD link: HUD IP, code and version, phone IP, last
 * heartbeat time and the isContent flag. CommunicationObserver writes this state on incoming
 * messages, and SendThread reads the HUD IP. The class also builds per-message keys, generated
 * IDs, the storage path and video addresses, and decides timeouts from the heartbeat time.
 */
package jar.tools;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.security.SecureRandom;
import java.util.Random;
import java.util.UUID;

public class UdpTools {

	private static String TAG = "UdpTools";

	private static long timeOut;

	private static String modelNumber;// 机器码

	public static boolean isContent = false;

	private static String hudIP;// HUD IP

	private static String hudCode;// HUD code

	private static String phoneCode;// phone code

	private static String phoneIP;// 手机IP
	
	private static String hudVersion;// HUD 版本

	private static String HUD_ServerPORT = "8999";// HUD http服务端口

	/**
	 * 将Ip值转换为字符串
	 * 
	 * @param i
	 * @return
	 */
	private static String intToIp(int i) {
		// Treats the int as little-endian: bytes b0 to b3, from least significant, print as
		// b0.b1.b2.b3.
		return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
	}

	public static String getModelNumber() {
		// The UUID is kept only in this static field, so a new one is made after each process
		// start.
		if (modelNumber == null || modelNumber.length() == 0) {
			modelNumber = UUID.randomUUID().toString();
		}
		return modelNumber;
	}

	/**
	 * 获取本地IP地址
	 * 
	 * @return
	 */
	public static String getPhoneIP(Context context) {
		WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		// Switches WiFi on if it is off, then caches the address in phoneIP for the getter that
		// takes no arguments.
		if (!wifiManager.isWifiEnabled()) {// 检测wifi是否打开 若没有打开 则打开
			wifiManager.setWifiEnabled(true);
		}
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		phoneIP = intToIp(wifiInfo.getIpAddress());
		Log.i(TAG, "PhoneIP" + phoneIP);
		return phoneIP;
	}

	public static String getPhoneIP() {
		return phoneIP;
	}

	public static void setPhoneIP(String phoneIP) {
		UdpTools.phoneIP = phoneIP;
	}

	/**
	 * 文件存放地址
	 * 
	 * @return
	 */
	public static String getFilePath() {
		boolean sdCardExist = Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED); // 判断sd卡是否存在
		// Unmounted, still the card's folder: SDCardTools keeps the upgrade packages there too.
		File sdDir = Environment.getExternalStorageDirectory();
		if (sdCardExist) {
			sdDir = Environment.getExternalStorageDirectory();// 获取根目录
		}
		return sdDir.toString() + "/jjxc";
	}

	public static String getHudIP() {
		return hudIP;
	}

	public static void setHudIP(String hudIP) {
		UdpTools.hudIP = hudIP;
	}

	public static String getHudCode() {
		return hudCode;
	}

	public static void setHudCode(String hudCode) {
		UdpTools.hudCode = hudCode;
	}

	public static String getPhoneCode() {
		if (phoneCode == null) {
			phoneCode = UUID.randomUUID().toString();
		}
		return phoneCode;
	}

	// 记录上一次的心跳时间
	private static long heartBeatTime = System.currentTimeMillis();

	private static int inTime = 0;
	
	/**
	 * 判断是否连接超时
	 * @param time 当前的系统时间
	 * @return boolean 连续超过三次超时之后返回false
	 */
	public static boolean isTimeOut(long time) {// 客户端与HUD连接是否超时
		Log.i(TAG, "连接超时" + (time - heartBeatTime) / 1000 + "秒");
		// A check more than 8000 ms after the last heartbeat counts one miss and moves the
		// reference time forward. No heartbeat resets the count, and the fourth miss returns false
		// and resets it. With no heartbeat and a check every second, misses fall at 9, 18, 27 and
		// 36 s, and false comes at 36 s.
		if ((time - heartBeatTime) > 8000) {// 服务器回包超时
			inTime++;
			heartBeatTime = time;
			System.out.println("第" + inTime + "超时");
			if (inTime > 3) {
				inTime = 0;
				return false;
			} else {
				return true;
			}
		} else {
			return true;
		}
	}

	public static void setTimeOut(long time) {
		timeOut = time;
	}

	/**
	 * 设置心跳时间
	 */
	public static void setHeartBeatTime(long heartBeatTime) {
		UdpTools.heartBeatTime = heartBeatTime;
	}

	/**
	 * 通信密钥
	 * 
	 * @return
	 */
	public static String getRandomCaptcha() {
		String randomValues = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
		Random random = new SecureRandom();
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			// Six picks from the 62-character alphabet give 62^6, about 5.7e10, possible keys;
			// nextInt(62) covers every index.
			int number = random.nextInt(62);
			sb.append(randomValues.charAt(number));
		}
		return sb.toString();
	}

	public static String getHudVersion() {
		return hudVersion;
	}
 
	public static void setHudVersion(String hudVersion) {
		UdpTools.hudVersion = hudVersion;
	}
	
	/**
	 * 得到HUD视频地址
	 * @param name
	 * @return
	 */
	public static String getHUD_VideoUrl(String name) {
		// Combines the current HUD IP, port 8999 and the name as given; a null HUD IP puts the
		// text "null" in the host part.
		return "http://" + getHudIP() + ":" + HUD_ServerPORT + "/hudimmoment/" + name;
	}
	
	
}
