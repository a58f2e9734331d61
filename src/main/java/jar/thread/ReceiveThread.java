/*
 * Receiving loop for the phone side of the UDP link. It binds the socket shared through
 * UDPServerSocket to the given port and reads datagrams one at a time. Each one is decoded into a
 * RequestEntity and passed to CommunicationObserver.onUpdate on this thread.
 */
package jar.thread;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.belmevel.zxsec.Jni;

import jar.UDPServerSocket;
import jar.model.RequestEntity;
import jar.observer.CommunicationObserver;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;

public class ReceiveThread extends Thread {

	private String TAG = "ReceiveThread";
	private StringBuffer resultBuffer = new StringBuffer();
	private String PORT;

	public ReceiveThread(String port, Context context) {
		PORT = port;
	}

	@Override
	public void run() {
		super.run();
		try {
			// A DatagramSocket reports connected only after connect(), so an earlier socket that
			// was never connected is closed here to free the port; a bind or port-parse failure
			// goes to the outer catch and ends the thread.
			if (UDPServerSocket.getSocket() != null && !UDPServerSocket.getSocket().isConnected())
				UDPServerSocket.getSocket().close();
			UDPServerSocket.setSocket(new DatagramSocket(Integer.parseInt(PORT)));

			while (true) {
				// receive cuts datagrams longer than 1024 bytes to that length, and the text is
				// decoded with the platform default charset.
				byte[] data = new byte[1024];
				// 2.创建数据报，包含接收到的数据信息
				DatagramPacket packet = new DatagramPacket(data, data.length);
				// 3.接收客户端发送的数据，此方法在接收到数据报之前会一直阻塞
				try {
					UDPServerSocket.getSocket().receive(packet);
				} catch (IOException e) {
					e.printStackTrace();
					Log.e(TAG, e.getMessage());
					return;// the socket is closed: nothing more arrives
				}
				if (resultBuffer.length() != 0)
					resultBuffer.delete(0, resultBuffer.length());
				resultBuffer.append(new String(packet.getData(), packet.getOffset(), packet.getLength()));
				Log.i(TAG, "HUD to Mobile: " + resultBuffer.toString());
				// A datagram that cannot be read or handled is dropped; the next one is received.
				try {
					CommunicationObserver.onUpdate(doResponse(resultBuffer.toString()));
				} catch (Exception e) {
					Log.e(TAG, "dropped: " + e);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, e.getMessage());
		}
	}

	private RequestEntity doResponse(String mes) {
		// msg arrives encrypted, with the TKIP field as its key, and is swapped for the native
		// call's decrypted text before dispatch.
		RequestEntity entity = JSON.parseObject(mes, RequestEntity.class);
		String str = Jni.Jni_decryptionStr(entity.getMsg(), entity.getTKIP());// 解密
		entity.setMsg(str);
		return entity;
	}
}
