/*
 * Adapts a list of NaviHistoryEntity to ListView rows showing a name and an address, reusing rows
 * through a ViewHolder kept in the row's tag.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.NaviHistoryEntity;

import java.util.ArrayList;

/**
 * POI搜索结果列表：名称和地址
 */
public class PoiListViewAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * Kept by reference and may be null; null gives an empty list.
	 */
	private ArrayList<NaviHistoryEntity> entities;

	public PoiListViewAdapter(ArrayList<NaviHistoryEntity> entities, Context mContext) {
		this.entities = entities;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return entities == null ? 0 : entities.size();
	}

	@Override
	public Object getItem(int position) {
		return entities.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.poi_listview_item, null);
			viewHolder.name = (TextView) convertView.findViewById(R.id.address_name);
			viewHolder.address = (TextView) convertView.findViewById(R.id.address);
			// The holder stays with the row, so later binds only set text.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		NaviHistoryEntity entity = entities.get(position);
		// The name line shows loca_nickname and the second line shows loca_address.
		viewHolder.name.setText(entity.getloca_nickname());
		viewHolder.address.setText(entity.getloca_address());
		return convertView;
	}

	final class ViewHolder {
		private TextView name;
		private TextView address;
	}
}
