package stubs.backend;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the network's DNS server (the phone's net.dns1 names it): answers A queries on 127.0.0.1:53 from
 * the hosts file the JVM resolves with (stubs/hosts). The Qiniu SDK asks a DNS server itself instead of the
 * system resolver.
 */
class Dns implements Runnable {
	private final DatagramSocket socket;

	Dns() throws Exception {
		socket = new DatagramSocket(new InetSocketAddress("127.0.0.1", 53));
		Thread thread = new Thread(this, "dns stand-in");
		thread.setDaemon(true);
		thread.start();
	}

	void stop() {
		socket.close();
	}

	@Override
	public void run() {
		byte[] q = new byte[512];
		while (!socket.isClosed()) {
			try {
				DatagramPacket p = new DatagramPacket(q, q.length);
				socket.receive(p);
				int end = 12;
				StringBuilder name = new StringBuilder();
				for (int n; (n = q[end++]) != 0; end += n)
					name.append(name.length() > 0 ? "." : "").append(new String(q, end, n, StandardCharsets.US_ASCII));
				byte[] ip = InetAddress.getByName(name.toString()).getAddress();
				ByteBuffer r = ByteBuffer.allocate(end + 4 + 16).put(q, 0, end + 4);
				r.putShort(2, (short) 0x8180).putShort(6, (short) 1).putShort(8, (short) 0).putShort(10, (short) 0);
				r.putShort((short) 0xC00C).putShort((short) 1).putShort((short) 1).putInt(600).putShort((short) 4).put(ip);
				socket.send(new DatagramPacket(r.array(), r.position(), p.getSocketAddress()));
			} catch (Exception unknownOrClosed) {
				// an unknown name gets no answer; a closed socket ends the loop
			}
		}
	}
}
