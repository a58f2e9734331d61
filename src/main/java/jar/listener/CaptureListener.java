/*
 * Callback that CommunicationObserver calls with the msg of each capture-type message.
 */
package jar.listener;

public interface CaptureListener {

	public void onCapture(String msg);
	
}
