/*
 * Callback that receives state 0 after an IP announcement and state 1 after each heartbeat.
 */
package jar.listener;

/**
 * 内容窗口状态变化监听器
 */
public interface ContentStateListener {

	public void onContentChange(int state);
}
