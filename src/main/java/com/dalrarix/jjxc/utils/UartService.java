/*
 * Writes messages to the HUD through the BLE UART write characteristic of a connected GATT, and
 * can remove the device bond. sendMessageTask puts the type bytes in front of the UTF-8 message,
 * then writes the result in 20-byte packets with a pause after each. The caller's thread is
 * blocked for the whole transfer.
 */
package com.dalrarix.jjxc.utils;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.UUID;

/**
 * HUD的BLE串口服务：把消息写入串口特征值
 */
public class UartService {

	private static final String TAG = "UartService";
	/**
	 * 常见的BLE串口（Nordic UART Service）服务与写入特征值。
	 */
	public static final UUID UART_SERVICE_UUID = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
	/**
	 * The characteristic the phone writes to the HUD.
	 */
	public static final UUID UART_RX_UUID = UUID.fromString("6e400002-b5a3-f393-e0a9-e50e24dcca9e");
	/** HUD发给手机的数据（通知）及其通知开关描述符 */
	public static final UUID UART_TX_UUID = UUID.fromString("6e400003-b5a3-f393-e0a9-e50e24dcca9e");
	/**
	 * The Client Characteristic Configuration descriptor, written to turn notifications on.
	 */
	public static final UUID CCCD_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
	/** 单包最大字节数（BLE默认MTU 23减去3字节头） */
	private static final int PACKET_SIZE = 20;
	/** 分包发送的间隔（毫秒） */
	public static int inDelayTime = 20;

	private BluetoothGatt mGatt;

	public UartService(BluetoothGatt gatt) {
		mGatt = gatt;
	}

	/**
	 * 类型前缀+消息（UTF-8）按20字节分包写入；没有串口服务或写入失败时返回false
	 */
	public boolean sendMessageTask(String message, byte[] type) {
		BluetoothGattService service = mGatt.getService(UART_SERVICE_UUID);
		if (service == null) {
			Log.e(TAG, "没有串口服务");
			return false;
		}
		BluetoothGattCharacteristic characteristic = service.getCharacteristic(UART_RX_UUID);
		byte[] data;
		try {
			data = StringUtil.bytecopy(type, message.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return false;
		}
		// Example: 45 bytes go out as packets of 20, 20 and 5.
		for (int offset = 0; offset < data.length; offset += PACKET_SIZE) {
			byte[] packet = new byte[Math.min(PACKET_SIZE, data.length - offset)];
			System.arraycopy(data, offset, packet, 0, packet.length);
			characteristic.setValue(packet);
			// A false return means the write could not be started, and the rest of the message is
			// not sent.
			if (!mGatt.writeCharacteristic(characteristic)) {
				return false;
			}
			try {
				// The pause lets each write finish before the next packet replaces the
				// characteristic value.
				Thread.sleep(inDelayTime);
			} catch (InterruptedException e) {
				// An interrupt stops the transfer, and packets already written stay sent.
				return false;
			}
		}
		return true;
	}

	/**
	 * 解除与HUD的配对（BluetoothDevice.removeBond为隐藏接口，经反射调用）
	 */
	public void removeBond() throws IllegalAccessException, InvocationTargetException, NoSuchMethodException {
		// Reflection failures propagate to the caller as the declared exceptions.
		BluetoothDevice.class.getMethod("removeBond").invoke(mGatt.getDevice());
	}
}
