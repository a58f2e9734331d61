package jar.listener;

/**
 * 指令监听器
 *
 */
public interface InstructionListener {

	/**
	 * 接受到HUD上线广播
	 * @param detailText
	 */
	public void onBroadcast(String detailText);
	
	/**
	 * 接受到HUD心跳
	 * @param detailText
	 */
	public void onHeartbeat(String detailText);
	
	
	/**
	 * 接受到HUD行车记录仪回调
	 * @param detailText
	 */
	public void onCarcorder(String detailText);
	
	/**
	 * 接受监控状态变更通知
	 * @param state 0 原界面 1副屏
	 */
	public void onStateChange(int state);
}
