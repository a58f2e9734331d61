/*
 * Static hub that turns each decrypted RequestEntity into state changes and listener calls.
 * ReceiveThread passes every parsed datagram to onUpdate. onUpdate parses the numeric type, stores
 * the IP and heartbeat state in UdpTools, and forwards carcorder, upgrade and capture messages to
 * their listener lists. onCallbackView then gives the same entity to the InstructionListeners. The
 * listener lists are static and shared by every caller, so a listener stays registered until it is
 * removed or cleared.
 */
package jar.observer;

import android.util.Log;

import jar.listener.CaptureListener;
import jar.listener.ContentStateListener;
import jar.listener.InstructionListener;
import jar.listener.UpgradeListener;
import jar.model.RequestEntity;
import jar.tools.InstructionSet;
import jar.tools.UdpTools;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CommunicationObserver {

	private static String TAG = "CommunicationObserver";

	private static List<InstructionListener> callbacks = new CopyOnWriteArrayList<InstructionListener>(); // the UDP thread reads them while screens register

	private static List<UpgradeListener> upgradeListeners = new CopyOnWriteArrayList<UpgradeListener>();

	private static List<CaptureListener> captureListeners = new CopyOnWriteArrayList<CaptureListener>();

	private static List<ContentStateListener> contentStateListeners = new CopyOnWriteArrayList<ContentStateListener>();

	public static void addContentStateListener(ContentStateListener listener) {
		if (!contentStateListeners.contains(listener)) {
			contentStateListeners.add(listener);
		}
	}

	public static void removeContentStateListener(ContentStateListener listener) {
		contentStateListeners.remove(listener);
	}

	public static void onContentChange(int state) {
		for (ContentStateListener listener : contentStateListeners) {
			listener.onContentChange(state);
		}
	}

	/**
	 * Adding a listener that is already in the list does nothing, so registering the same object
	 * twice still yields one call per message.
	 */
	public static void addListener(InstructionListener callback) {
		if (!callbacks.contains(callback)) {
			callbacks.add(callback);
		}
	}

	public static void addListener(UpgradeListener callback) {
		if (!upgradeListeners.contains(callback)) {
			upgradeListeners.add(callback);
		}
	}

	public static void addListener(CaptureListener callback) {
		if (!captureListeners.contains(callback)) {
			captureListeners.add(callback);
		}
	}

	public static void removeListener(UpgradeListener callback) {
		upgradeListeners.remove(callback);
	}

	public static void removeListener(CaptureListener callback) {
		captureListeners.remove(callback);
	}

	public static void onUpdate(RequestEntity entity) {
		if (entity == null) {
			Log.e(TAG, "RequestEntity is NULL!");
		} else {
			// The type string must parse as an int; otherwise Integer.parseInt throws
			// NumberFormatException out of this method before any listener is called.
			int inType = Integer.parseInt(entity.getType());

			switch (inType) {
			case InstructionSet.INSTRUCTION_AUTH_TO_PHONE:// HUD返回IP
				UdpTools.setHudIP(entity.getMsg());
				Log.i(TAG, "HUD ip:" + UdpTools.getHudIP());
				onContentChange(0);
				break;
			case InstructionSet.INSTRUCTION_AUTH_HEARTBEAT_TO_HUD:// 心跳
				if (UdpTools.getHudIP() == null || UdpTools.getHudIP().length() == 0) {
					Log.i(TAG, "HUD 内部出错 或者客户端已经断开了连接");
				}
				// A heartbeat marks the link live, restarts the clock that UdpTools.isTimeOut
				// measures from, stores the device code and reports state 1; the IP and version
				// inside msg are read later in onCallbackView.
				UdpTools.isContent = true;
				UdpTools.setHeartBeatTime(System.currentTimeMillis());
				UdpTools.setHudCode(entity.getDevice());
				onContentChange(1);
				break;
			case InstructionSet.INSTRUCTION_AUTH_HEARTBEAT_TO_PHONE:
				onCarcorder(entity);// 行车记录仪
				break;
			case InstructionSet.INSTRUCTION_AUTH_GET_CARCORDER_TO_HUD:
				// For this type only the heartbeat time is refreshed here; its onCarcorder call
				// comes from onCallbackView.
				UdpTools.setHeartBeatTime(System.currentTimeMillis());
				break;
			case InstructionSet.INSTRUCTION_AUTH_GET_UPGRADE_TO_HUD:
				onCarcorder(entity);// 行车记录仪
				break;
			case InstructionSet.INSTRUCTION_AUTH_GET_UPGRADE_STATE_TO_MOBILED:
				downloadState(entity.getMsg());// 更新APK操作
				break;
			case InstructionSet.INSTRUCTION_AUTH_CAPTURE_TO_MOBILE:
				capture(entity.getMsg());// HUDAPK截图
				break;
			default:
				break;
			}// case
			// Runs for every type, including unknown ones, which reach the log line there but no
			// listener.
			onCallbackView(entity);
		}
	}

	private static void capture(String msg) {
		for (CaptureListener callback : captureListeners) {
			callback.onCapture(msg);
		}
	}

	/**
	 * The JSON is parsed once per listener, and a JSONException only skips that listener. A
	 * missing or non-numeric "state" makes parseInt throw out of the loop.
	 */
	private static void downloadState(String msg) {
		for (UpgradeListener callback : upgradeListeners) {
			try {
				callback.downloadState(Integer.parseInt(new JSONObject(msg).optString("state")));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}

	private static void onCallbackView(RequestEntity entity) {
		int inType = Integer.parseInt(entity.getType());
		Log.i(TAG, "收到消息：   " + entity.getMsg());
		for (InstructionListener callback : callbacks) {
			switch (inType) {
			// The ip and version are copied into UdpTools inside the listener loop, so this
			// happens once per InstructionListener and not at all when none is registered; a
			// missing field stores an empty string.
			case InstructionSet.INSTRUCTION_AUTH_HEARTBEAT_TO_HUD:
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(entity.getMsg());
					UdpTools.setHudIP(jsonObject.optString("ip"));
					UdpTools.setHudVersion(jsonObject.optString("version"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.onHeartbeat(entity.getMsg());
				break;
			case InstructionSet.INSTRUCTION_AUTH_TO_PHONE:
				callback.onBroadcast(entity.getMsg());
				break;
			case InstructionSet.INSTRUCTION_AUTH_GET_CARCORDER_TO_HUD:
				callback.onCarcorder(entity.getMsg());
				break;
			default:
				break;
			}
		}
	}

	private static void onCarcorder(RequestEntity entity) {
		for (InstructionListener callback : callbacks) {
			callback.onCarcorder(entity.getMsg());
		}
	}

	/**
	 * Upgrade and capture listeners survive this call; only instruction and content-state
	 * listeners are dropped.
	 */
	public static void clear() {
		callbacks.clear();
		contentStateListeners.clear();
	}
}
