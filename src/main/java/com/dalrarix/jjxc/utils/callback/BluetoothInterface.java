/*
 * Callback contract for Bluetooth GATT events: connection state changes, service discovery,
 * characteristic change notifications and characteristic reads, each handed the BluetoothGatt it
 * came from.
 */
package com.dalrarix.jjxc.utils.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

public interface BluetoothInterface {
    void onConnectionStateChange(BluetoothGatt gatt, int status, int newState);//连接状态转变

    void onServicesDiscovered(BluetoothGatt gatt, int status);//发现新服务

    void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic);//Characteristic改变属性

    void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status);//读取Characteristic属性
}
