/*
 * Runs SimpleWebServer.main on its own thread, passing host, port and directory as command-line
 * style options.
 */
package jar.thread;

import jar.SimpleWebServer;

import java.io.IOException;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;

/**
 * HTTP服务器线程
 */

public class HttpServerThread extends Thread {

	private String strAddress;
	private String serverPort;
	private String url;

	public HttpServerThread(String strAddress, String serverPort, String url) {
		this.strAddress = strAddress;
		this.serverPort = serverPort;
		this.url = url;
		try {
			// Replaces the process-wide System.in with a pipe whose writing end is not kept, so no
			// reader in the process gets console input.
			System.setIn(new PipedInputStream((new PipedOutputStream())));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void run() {
		super.run();
		String[] args = { "--host", strAddress, "--port", serverPort, "--dir", url };
		SimpleWebServer.main(args);
	}
}
