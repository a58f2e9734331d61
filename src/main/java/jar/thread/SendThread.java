/*
 * Sends one RequestEntity to the HUD as a single UDP datagram. The constructor stamps, encrypts
 * and serializes the entity. run opens a fresh socket, resolves the HUD IP currently held in
 * UdpTools, and sends the JSON text to the given port.
 */
package jar.thread;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belmevel.zxsec.Jni;

import jar.model.RequestEntity;
import jar.tools.UdpTools;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class SendThread extends Thread {

	private String TAG = "SendThread";
	private StringBuffer mes = new StringBuffer();
	private Object objectsynchronized = new Object();

	private int PORT;
	private RequestEntity entity;
	private InetAddress toAddress = null;

	public SendThread(int port, RequestEntity entity) {
		// The caller's entity is changed in place: it gets a new six-character key and a
		// timestamp, and its msg becomes the encrypted text, so sending the same object again
		// would encrypt an already encrypted msg.
		entity.setTKIP(UdpTools.getRandomCaptcha());// TKIP
		entity.setTime(System.currentTimeMillis() + "");// 时间戳
		if (entity.getMsg() == null)
			entity.setMsg("");// 消息体
		Log.i(TAG, "发送消息  " + entity.getMsg());
		String strEncode = Jni.Jni_encryptionStr(entity.getMsg(), entity.getTKIP());// 加密
		entity.setMsg(strEncode);
		this.entity = entity;

		mes.append(JSON.toJSONString(this.entity));
		PORT = port;
	}

	@Override
	public void run() {
		super.run();
		synchronized (objectsynchronized) {
			super.run();
			synchronized (objectsynchronized) {
				try {
					DatagramSocket SendSocket = new DatagramSocket();
					if (UdpTools.getHudIP() == null || UdpTools.getHudIP().length() == 0) {
						Log.e(TAG, "客户端异常没有可连接的HUD");
					}
					toAddress = InetAddress.getByName(UdpTools.getHudIP());// 发送到HUD
					Log.i(TAG, "Mobile to HUD:" + mes.toString());
					byte[] data = mes.toString().getBytes();
					// 3.创建数据报，包含发送的数据信息
					DatagramPacket packet = new DatagramPacket(data, data.length, toAddress, PORT);
					// 4.向服务器端发送数据报
					SendSocket.send(packet);
					SendSocket.close();
				} catch (Exception e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
				}
			}
		}
	}
}
