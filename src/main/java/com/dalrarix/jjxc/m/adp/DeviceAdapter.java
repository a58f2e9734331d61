/*
 * Adapts a list of BluetoothDevice to rows showing each device's name and hardware address,
 * reusing rows through a ViewHolder. The list is kept by reference and may be null.
 */
package com.dalrarix.jjxc.m.adp;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrarix.jjxc.R;

import java.util.ArrayList;

/**
 * 蓝牙设备列表：设备名和地址
 */
public class DeviceAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<BluetoothDevice> devices;

	public DeviceAdapter(ArrayList<BluetoothDevice> devices, Context mContext) {
		this.devices = devices;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return devices == null ? 0 : devices.size();
	}

	@Override
	public Object getItem(int position) {
		return devices.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.bluetooth_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.DeviceName);
			viewHolder.address = (TextView) convertView.findViewById(R.id.DeviceAddress);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		BluetoothDevice device = devices.get(position);
		String name = device.getName();
		// A null or empty device name shows a fixed "unknown device" label, so a row is never
		// blank.
		viewHolder.name.setText(name == null || name.length() == 0 ? "未知设备" : name);
		// The address is shown as the device reports it, with no formatting.
		viewHolder.address.setText(device.getAddress());
		return convertView;
	}

	final class ViewHolder {
		private TextView name;
		private TextView address;
	}
}
