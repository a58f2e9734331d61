/*
 * Wires up UDP messaging. The constructor registers the instruction and content-state listeners,
 * then submits a UDP receive thread and an HTTP file server thread to a shared pool. It also sets
 * the timeout and starts a periodic check. After a 5 s delay, the timer runs every 3 s; when
 * UdpTools.isTimeOut returns false, it reports content state 2 to observers and stops itself. send
 * uses the same pool.
 */
package jar;

import android.content.Context;
import android.util.Log;

import jar.listener.ContentStateListener;
import jar.listener.InstructionListener;
import jar.model.RequestEntity;
import jar.observer.CommunicationObserver;
import jar.thread.HttpServerThread;
import jar.thread.ReceiveThread;
import jar.thread.SendThread;
import jar.tools.ThreadPoolManager;
import jar.tools.UdpTools;

import java.util.Timer;
import java.util.TimerTask;

/**
 * UDP消息管理器
 */
public class MessageManager {

	private static  String TAG = "MessageManager";
	
	private  Timer timer;// 定时器
	private  TimerTask task; // 定时任务

	/**
	 * 构造函数
	 * @param ServerPORT http服务端口
	 * @param recivePORT 本地UDP端口
	 * @param timeout 超时时间
	 */
	public MessageManager(String ServerPORT,String recivePORT,long timeout,Context context,InstructionListener instructionListener,ContentStateListener contentStateListener) {
		//设置接收指令监听
		CommunicationObserver.addListener(instructionListener);
		//设置内容改变监听
		CommunicationObserver.addContentStateListener(contentStateListener);
		startReceiveServer(recivePORT,context);
		startHttpServer(UdpTools.getPhoneIP(context),ServerPORT,UdpTools.getFilePath());
		//初始化超时时间
		UdpTools.setTimeOut(timeout);
		startTimer();
	}
	
	/**
	 * 开始记录时间
	 */
	public void startTimer() {
		// The null check keeps a single timer. After stopTimer nulls it, a later call starts a
		// fresh timer with a new task.
		if (timer == null) {
			timer = new Timer();
			timer.schedule(getTimerTask(), 5000, 3000);
			Log.i(TAG,"计时器启动开始记录时间");
		}
	}
	
	public void stopTimer() {
		Log.i(TAG,"计时器已经关闭！");
		// Clears UdpTools.isContent even when no timer is running.
		UdpTools.isContent = false;
		if (timer != null) {
			timer.cancel();
			timer = null;
			// The task is dropped too, because a cancelled TimerTask cannot be scheduled again;
			// getTimerTask then builds a new one.
			task = null;
		}
	}

	private TimerTask getTimerTask() {
		if (task == null) {
			Log.i(TAG,"开启Timer倒计时");
			task = new TimerTask() {
				@Override
				public void run() {
					if (UdpTools.isTimeOut(System.currentTimeMillis())) {
					} else {
						CommunicationObserver.onContentChange(2);
						// Runs on the timer's own thread. Cancelling from inside a task is allowed
						// and stops later runs.
						stopTimer();
					}
				}
			};
		}
		return task;
	}
	
	/**
	 * 发送udp指令给ip
	 * @param port
	 * @param requestEntity
	 */
	public static void send(int port,RequestEntity requestEntity){
		ThreadPoolManager.getInstance().addTask(new SendThread(port, requestEntity));
	}

	/**
	 * 开启接收服务器
	 * @param port
	 */
	public static void startReceiveServer(String port,Context context){
		ThreadPoolManager.getInstance().addTask(new ReceiveThread(port,context));
	}
	
	/**
	 * 开启http服务器
	 * @param host
	 * @param port
	 * @param fileDir
	 */
	public static void startHttpServer(String host,String port,String fileDir){
		Log.i(TAG,"ip:"+host+" port:"+port+" url:"+fileDir);
		ThreadPoolManager.getInstance().addTask(new HttpServerThread(host, port, fileDir));
	}
}
