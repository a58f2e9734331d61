package com.dalrarix.jjxc.utils.callback;

/**
 * 请求蓝牙通信开关接口
 * @ClassName: BluetoothCommunicationInterface 
 */
public interface BluetoothCommunicationInterface {

	/**
	 * 返回行政命令（执行行政命令操作） 0 打开通知 1关闭通知
	 * @Title: startCommunication 
	 * @param communctionType
	 */
	void startCommunication(int communctionType);
}
