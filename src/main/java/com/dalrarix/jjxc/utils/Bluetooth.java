/*
 * Wraps an RFCOMM connection to a Bluetooth device and reports events to an Android Handler.
 * connect opens the socket and starts GetServerMessageThread, which polls the input stream and
 * posts each chunk it reads as a string. writeObject sends a type prefix plus a UTF-8 body on the
 * same socket, and sendMessage reconnects first when needed. The shared bluetoothSocket field is
 * replaced by connect and closed by close or on a write failure, and the reader stops when isRun
 * turns false or a read fails.
 */
package com.dalrarix.jjxc.utils;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dalrarix.jjxc.enty.HUDParameterEntity;
import com.dalrarix.jjxc.m.avt.BluetoothListActivity;
import com.dalrarix.jjxc.utils.callback.BluetoothCommunicationInterface;
import com.dalrarix.jjxc.utils.callback.BluetoothUpdataObserver;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

public class Bluetooth implements BluetoothCommunicationInterface {
	private static String TAG = Bluetooth.class.getSimpleName();
	private BluetoothAdapter mBluetoothAdapter;

	private BluetoothSocket bluetoothSocket = null;
	private Handler serviceHandler;
	private UUID jjxcUUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * Volatile because the reader thread checks it in its loop while other threads may clear it.
	 */
	public volatile boolean isRun = true;

	protected static final int CONNECT_FAILED = 0;
	protected static final int CONNECT_SUCCESS = 1;
	protected static final int READ_FAILED = 2;
	protected static final int DATA = 3;
	protected static final int WRITE_FAILED = 4;

	private BluetoothDevice bluetoothDevice;

	// 蓝牙状态
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	// 数据处理状态参数
	public static final int initMark = 0;
	public static final int startMark = 1;
	public static final int endMark = 2;
	private UartService service;

	/*
	 * 构造方法
	 */
	private Bluetooth(BluetoothDevice bluetoothDevice, Handler mHandler) {

		// All later reports from the reader thread and from write failures go to this handler.
		serviceHandler = mHandler;

		this.bluetoothDevice = bluetoothDevice;

		if (mBluetoothAdapter == null) {
			mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			// The object registers itself as the communication interface, so startCommunication
			// calls arrive here.
			BluetoothUpdataObserver.getCommunicationUpdata().setCommunicationInterface(this);
		}
	}

	/*
	 * 与设备建立连接--在此开线程接受消息
	 */
	public BluetoothSocket connect(BluetoothDevice device, Handler handler) {

		try {
			// The socket is always built from the device stored in the constructor. API levels
			// above 9 get the secure RFCOMM socket, and older ones the insecure one.
			if (Build.VERSION.SDK_INT > 9) {
				bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(jjxcUUID);

			} else {
				bluetoothSocket = bluetoothDevice.createInsecureRfcommSocketToServiceRecord(jjxcUUID);
			}

			// 取消搜素
			mBluetoothAdapter.cancelDiscovery();
			// 连接
			bluetoothSocket.connect();
			// Success is reported as message 2 before the reader thread starts; failure below is
			// reported as message 3 and the socket is closed.
			Message message = new Message();
			message.what = 2;
			handler.sendMessage(message);
			new GetServerMessageThread(handler, bluetoothSocket).start();
		} catch (IOException e) {
			try {
				Message message = new Message();
				message.what = 3;
				handler.sendMessage(message);
				bluetoothSocket.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			e.printStackTrace();
		}
		// Even after a failure the socket is returned, already closed.
		return bluetoothSocket;
	}

	/*
	 * 发送消息给蓝牙
	 */
	public void sendMessage(String message, byte[] type) {
		Log.i(TAG, message);
		try {
			// Nothing is sent unless SystemInfo.isConnect is set. A socket that exists but has
			// dropped is reconnected before the empty-message check, so even an empty call can
			// reconnect.
			if (SystemInfo.isConnect) {
				// 连接
				if (bluetoothSocket != null && !bluetoothSocket.isConnected()) {
					bluetoothSocket = connect(bluetoothDevice, serviceHandler);
				}

				if (message == null || message.length() == 0) {
					return;
				}
				writeObject(message, type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns false only when closing throws; with no socket it returns true.
	 */
	public boolean close() {
		// 如果断开则线程关闭,因为读阻塞问题需手动关闭
		if (bluetoothSocket != null) {
			try {
				this.bluetoothSocket.close();
				Log.i("关闭bluetoothSocket", "成功");

			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		}
		return true;
	}

	/*
	 * 接收设备消息的线程
	 */
	public class GetServerMessageThread extends Thread {
		private Handler mHandler;
		private BluetoothSocket bluetoothSocket;
		// 输出流
		private OutputStream outStream;
		// 输入流
		private InputStream inStream;
		StringBuffer ss = null;

		public GetServerMessageThread(Handler handler, BluetoothSocket bluetoothSocket) {
			this.bluetoothSocket = bluetoothSocket;
			this.mHandler = handler;
			try {
				// 得到输出流和输入流，准备发送和接收数据
				outStream = bluetoothSocket.getOutputStream();// raw bytes: the device speaks no Java serialization
				inStream = bluetoothSocket.getInputStream();

			} catch (Exception e) {
				try {
					// If the streams cannot be opened, DATA goes to serviceHandler. If closing the
					// socket then fails, DATA goes to the thread's own handler instead.
					serviceHandler.obtainMessage(DATA).sendToTarget();
					bluetoothSocket.close();
				} catch (IOException e1) {
					Message message = new Message();
					message.what = DATA;
					mHandler.sendMessage(message);
					e1.printStackTrace();
				}

			}

		}

		@Override
		public void run() {
			super.run();
			// Each pass spins on available() until bytes arrive, reads exactly that many, and
			// decodes them with the platform default charset, so a multibyte character split
			// across reads can be garbled.
			while (isRun) {
				try {
					ss = new StringBuffer();

					// 等待直到有数据可读
					int count = 0;
					while (count == 0) {
						count = inStream.available();
					}
					byte[] b = new byte[count];

					inStream.read(b);
					ss.append(new String(b));
					// The text is posted to serviceHandler both as obj and under the bundle key
					// "message".
					Message msg = serviceHandler.obtainMessage();
					msg.what = WRITE_FAILED;
					Bundle bundle = new Bundle();
					bundle.putString("message", ss.toString());
					msg.setData(bundle);
					msg.obj = ss.toString();
					msg.sendToTarget();

				} catch (Exception ex) {
					// Any read error posts DATA and ends the thread for good; a new connect starts
					// a new one.
					serviceHandler.obtainMessage(DATA).sendToTarget();
					ex.printStackTrace();
					return;
				}
			}
		}
	}

	/*
	 * 初始化导航
	 */
	@Override
	public void startCommunication(int mark) {
		initiNavigation(mark);
	}

	private void initiNavigation(int mark) {
		// Marks 0, 1 and 2 map to init, start and end of navigation; any other value does nothing.
		switch (mark) {
		case initMark:
			Log.i(TAG, "初始化导航");
			// 获取HUD参数对象
			HUDParameterEntity mHudParameterEntity = new HUDParameterEntity();
			// 更改发送状态
			mHudParameterEntity.setNav_amp_router_plan_over("0");
			break;
		case startMark:
			Log.i(TAG, "开始导航");
			// 获Hud参数
			HUDParameterEntity mHudParameterEntity1 = new HUDParameterEntity();
			// 更改导航状态
			mHudParameterEntity1.setNav_amp_nav_state("0");
			break;
		case endMark:
			Log.i(TAG, "结束导航");
			// 获取Hud参数
			HUDParameterEntity mHudParameterEntity2 = new HUDParameterEntity();
			// 更改状态
			mHudParameterEntity2.setNav_amp_nav_state("1");
			break;

		default:
			break;
		}
	}

	/*
	 * 写入数据
	 */
	public void writeObject(Object object, byte[] type) {
		// Writes only on a connected socket; otherwise the call silently does nothing.
		if (bluetoothSocket != null) {
			if (bluetoothSocket.isConnected()) {
				try {
					// 输出流用于往外写信息
					OutputStream outStream = bluetoothSocket.getOutputStream();
					byte[] body = object.toString().getBytes("UTF-8");

					// The bytes from StringUtil.bytecopy of type and the UTF-8 body are sent in a
					// single write and then flushed.
					byte[] data = StringUtil.bytecopy(type, body);
					StringUtil.printHexString(data);
					outStream = bluetoothSocket.getOutputStream();
					outStream.write(data, 0, data.length);
					outStream.flush();
				} catch (IOException e1) {
					try {
						// On an IO error the socket is closed and DATA is posted, the same signal
						// the reader uses for failure.
						bluetoothSocket.close();

					} catch (IOException e) {
						e.printStackTrace();
					}
					Message msg = new Message();
					msg.what = DATA;
					serviceHandler.sendMessage(msg);
					e1.printStackTrace();
				}
			}
		}
	}

	/**
	 * 已连接则直接跳转，否则先打开蓝牙设备列表
	 * @param context
	 * @param intent
	 */
	public static void bluetoothConnectd(Context context,Intent intent){
		
		// The target opens directly only when a UART service exists and SystemInfo.isConnect is
		// set. Otherwise the device list opens for a result, which requires the context to be an
		// Activity.
		if(BluetoothGattTools.getUartService()!=null&&SystemInfo.isConnect){
			context.startActivity(intent);
		}else{
			Bundle  mBundle = intent.getExtras();
			Intent intent1= new Intent(context, BluetoothListActivity.class);
			intent1.putExtras(mBundle != null ? mBundle : new Bundle());// the list reads its extras
			((Activity)context).startActivityForResult(intent1, RequestCode.RequestCode_BlueListView);
		}
		
	}

	/**
	 * Get Bluetooth Service
	 */
	private UartService getUartService() {
		// Cached on first success; a null result is not cached, so the lookup is tried again on
		// the next call.
		if (service == null) {
			service = BluetoothGattTools.getUartService();
		}
		return service;
	}
}
