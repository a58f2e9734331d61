/*
 * Handles the GATT callbacks for the HUD link. On connect it starts service discovery. When the
 * UART service is found, it publishes a UartService in a static field, sets SystemInfo.isConnect
 * and turns on notifications from the TX characteristic. On disconnect it clears both and closes
 * the GATT. Incoming notification bytes are buffered and split on newlines, and each line that
 * starts with the OBD marker is stored in shared preferences.
 */
package com.dalrarix.jjxc.utils;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import com.dalrarix.jjxc.activity.App;

import java.nio.charset.StandardCharsets;

/**
 * HUD的BLE GATT连接：发现串口服务后提供UartService，断开后为null；收到的OBD实时数据行按Hud_Panid.OBD_MARK_START保存。
 * 作为connectGatt的回调使用。
 */
public class BluetoothGattTools extends BluetoothGattCallback {

	/**
	 * The field is static, so getUartService returns the latest link no matter which callback
	 * instance set it.
	 */
	private static UartService uartService;
	/** HUD发来的数据，按行拼接 */
	private final StringBuilder received = new StringBuilder();

	/**
	 * 当前连接的串口服务；未连接时为null
	 */
	public static UartService getUartService() {
		return uartService;
	}

	@Override
	public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
		if (newState == BluetoothProfile.STATE_CONNECTED) {
			// getService finds nothing until discovery finishes, so the UART setup waits for
			// onServicesDiscovered.
			gatt.discoverServices();
		} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
			uartService = null;
			SystemInfo.isConnect = false;
			// close releases this GATT client, so reconnecting needs a new connectGatt call.
			gatt.close();
		}
	}

	@Override
	public void onServicesDiscovered(BluetoothGatt gatt, int status) {
		if (status == BluetoothGatt.GATT_SUCCESS && gatt.getService(UartService.UART_SERVICE_UUID) != null) {
			uartService = new UartService(gatt);
			SystemInfo.isConnect = true;
			BluetoothGattCharacteristic tx = gatt.getService(UartService.UART_SERVICE_UUID).getCharacteristic(UartService.UART_TX_UUID);
			// Enabling notification locally only routes callbacks. Writing
			// ENABLE_NOTIFICATION_VALUE to the CCCD is what makes the HUD start sending.
			gatt.setCharacteristicNotification(tx, true);
			BluetoothGattDescriptor notify = tx.getDescriptor(UartService.CCCD_UUID);
			notify.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(notify);
		}
	}

	@Override
	public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
		// A notification can carry part of a line or several lines. Bytes are therefore appended,
		// only complete lines are consumed, and any remainder waits for the next packet.
		received.append(new String(characteristic.getValue(), StandardCharsets.UTF_8));
		int end;
		while ((end = received.indexOf("\n")) >= 0) {
			// trim also drops a trailing carriage return or spaces before the marker check.
			String line = received.substring(0, end).trim();
			// The deletion includes the newline itself, so the next search starts at the following
			// line.
			received.delete(0, end + 1);
			// 爱车分数页（LoveBusavt）读取的OBD实时数据
			if (line.startsWith(Hud_Panid.OBD_MARK_START))
				SharedPreTools.putString(App.getContext(), Hud_Panid.OBD_MARK_START, line);
		}
	}
}
