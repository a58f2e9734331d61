/*
 * Adapts a list of OBDEntity to ListView rows, each showing a title and a value. Rows are recycled
 * through a ViewHolder kept in the row's tag. The list is kept by reference, so a caller that
 * changes it must call notifyDataSetChanged to refresh the rows.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.OBDEntity;

import java.util.ArrayList;

/**
 * 驾驶习惯列表：每行一项OBD数据的名称和值
 */
public class DrivingHabitsAdapter extends BaseAdapter {

	private Context mContext;

	/**
	 * May be null; getCount then reports 0 rows, so getView is not asked for any position.
	 */
	private ArrayList<OBDEntity> obdEntities;

	public DrivingHabitsAdapter(Context mContext, ArrayList<OBDEntity> obdEntities) {
		this.mContext = mContext;
		this.obdEntities = obdEntities;
	}

	@Override
	public int getCount() {
		return obdEntities == null ? 0 : obdEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return obdEntities.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(R.layout.drivinghabits_item, null);
			viewHolder.drivinghabitsimage = (ImageView) convertView.findViewById(R.id.drivinghabit);
			viewHolder.iconlc = (ImageView) convertView.findViewById(R.id.iconlc);
			viewHolder.title = (TextView) convertView.findViewById(R.id.drivinghabits_title);
			viewHolder.value = (TextView) convertView.findViewById(R.id.drivinghabits_value);
			// Storing the holder in the tag lets a recycled row skip the four findViewById
			// lookups.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		OBDEntity entity = obdEntities.get(position);
		// The visibilities are set on every bind, not only at inflate, so a recycled row always
		// ends up showing drivinghabit and hiding iconlc.
		viewHolder.drivinghabitsimage.setVisibility(View.VISIBLE);
		viewHolder.iconlc.setVisibility(View.GONE);
		viewHolder.title.setText(entity.getTitle());
		viewHolder.value.setText(entity.getValue());
		return convertView;
	}

	final class ViewHolder {
		private ImageView drivinghabitsimage;
		private ImageView iconlc;
		private TextView title;
		private TextView value;
	}
}
