/*
 * Runs a nanohttpd file server over a directory. main blocks on the class monitor until
 * stopNanoHTTPD, or a later main call, stops that server and clears the shared server field. Both
 * methods lock the class, so starting, stopping and swapping servers never overlap.
 */
package jar;

import java.io.File;
import java.io.IOException;

/**
 * 手机端HTTP文件服务器：交给 nanohttpd 的 SimpleWebServer
 */
public class SimpleWebServer {

	private static fi.iki.elonen.SimpleWebServer server;

	/**
	 * 在 --host/--port 上提供 --dir 目录，阻塞直到 stopNanoHTTPD()
	 */
	public static void main(String[] args) {
		String host = null, dir = ".";
		int port = 8080;
		// Arguments are read in flag-value pairs. Unknown flags are skipped, and a trailing flag
		// without a value is ignored. A port that is not a number throws NumberFormatException.
		for (int i = 0; i + 1 < args.length; i += 2) {
			if ("--host".equals(args[i])) {
				host = args[i + 1];
			} else if ("--port".equals(args[i])) {
				port = Integer.parseInt(args[i + 1]);
			} else if ("--dir".equals(args[i])) {
				dir = args[i + 1];
			}
		}
		fi.iki.elonen.SimpleWebServer web = new fi.iki.elonen.SimpleWebServer(host, port, new File(dir), true);
		synchronized (SimpleWebServer.class) {
			// Stops any server already running, which also wakes that server's own main call, so
			// at most one server is kept in the field.
			stopNanoHTTPD();
			try {
				// If start fails, the error is printed and main returns without touching server.
				web.start();
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			server = web;
			// wait releases the lock while blocked. The loop absorbs spurious wake-ups and ends
			// once server no longer refers to this instance; an interrupt ends it too, leaving the
			// server running.
			while (server == web) {
				try {
					SimpleWebServer.class.wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	public static void stopNanoHTTPD() {
		synchronized (SimpleWebServer.class) {
			if (server != null) {
				server.stop();
				server = null;
				SimpleWebServer.class.notifyAll();
			}
		}
	}
}
