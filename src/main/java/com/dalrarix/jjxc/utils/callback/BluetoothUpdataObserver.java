/*
 * Keeps one lazily created, shared instance holding a list of BluetoothCommunicationInterface
 * listeners. Listeners are registered once each, and CommunicationUpdata passes a mark to every
 * listener in registration order until the list is cleared.
 */
package com.dalrarix.jjxc.utils.callback;

import java.util.ArrayList;
import java.util.List;

/**
 * 蓝牙信息报观察者
 */
public class BluetoothUpdataObserver{
	static BluetoothUpdataObserver updata=null;
	static Object object = new Object();
	
	List<BluetoothCommunicationInterface>  bluetoothCommunicationInterfaces = new ArrayList<BluetoothCommunicationInterface>();
	
	/**
	 * 编辑蓝牙接口
	 * @param mInterface
	 */
	public void setCommunicationInterface(BluetoothCommunicationInterface mInterface) {
		// Null is ignored, and a listener already in the list (by equals) is not added twice.
		if (mInterface != null) {
			if (!bluetoothCommunicationInterfaces.contains(mInterface)) {
				bluetoothCommunicationInterfaces.add(mInterface);
			}
		}
	}
	
	
	public BluetoothUpdataObserver() {}
	/**
	 * The check is repeated inside the lock, so two threads passing the first check together build
	 * only one instance.
	 */
	public static BluetoothUpdataObserver getCommunicationUpdata(){
		if(updata==null){
			synchronized (object) {
				if(updata==null){
					updata=new BluetoothUpdataObserver();
				}
			}
		}
		return updata;
	}
	
	/**
	 * 发送蓝牙状态（关闭通知和打开通知）
	 * @param mark 标示
	 */
	public void CommunicationUpdata(int mark) {
		for (int i = 0; i < bluetoothCommunicationInterfaces.size(); i++) {
			//开关通信
			bluetoothCommunicationInterfaces.get(i).startCommunication(mark);
		}
	}
	
	/**********
	 * 清除已注册的蓝牙接口
	 */
	public void clearUpdateCommunicationUpdata(){
		if(bluetoothCommunicationInterfaces!=null){
			bluetoothCommunicationInterfaces.clear();
		}
	}
}
