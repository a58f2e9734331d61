/*
 * Holds one DatagramSocket in a static field for code elsewhere to set and read. close closes it
 * and clears the field, so getSocket returns null afterwards.
 */
package jar;

import java.net.DatagramSocket;

/**
 * 手机端UDP接收Socket
 */
public class UDPServerSocket {

	private static DatagramSocket socket;

	public static DatagramSocket getSocket() {
		return socket;
	}

	public static void setSocket(DatagramSocket socket) {
		UDPServerSocket.socket = socket;
	}

	/**
	 * 关闭Socket，接收线程随之结束
	 */
	public static void close() {
		if (socket != null) {
			socket.close();
			socket = null;
		}
	}
}
