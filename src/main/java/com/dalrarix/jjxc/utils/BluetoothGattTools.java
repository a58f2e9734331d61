package com.dalrarix.jjxc.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothProfile;

/**
 * HUD的BLE GATT连接：发现串口服务后提供UartService，断开后为null。作为connectGatt的回调使用。
 */
public class BluetoothGattTools extends BluetoothGattCallback {

	private static UartService uartService;

	/**
	 * 当前连接的串口服务；未连接时为null
	 */
	public static UartService getUartService() {
		return uartService;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			uartService = null;
			SystemInfo.isConnect = false;
			gatt.close();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS && gatt.getService(UartService.UART_SERVICE_UUID) != null) {
			uartService = new UartService(gatt);
			SystemInfo.isConnect = true;
		}
	}
}
