/*
 * Lists scanned Wi-Fi networks, one SSID per row. Rows are reused, but the TextView is looked up
 * again on every bind because no holder is kept.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrarix.jjxc.R;

import java.util.ArrayList;

/**
 * WIFI列表：每行一个扫描到的WIFI名称
 */
public class VlanListViewAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<ScanResult> list;

	public VlanListViewAdapter(ArrayList<ScanResult> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.vlan_listview_item, null);
		}
		((TextView) convertView.findViewById(R.id.vlan_name)).setText(list.get(position).SSID);
		return convertView;
	}
}
