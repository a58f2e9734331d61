/*
 * Supplies list rows for travel records, each showing only the record's title. Each row is
 * inflated once and then reused through a ViewHolder kept as the view's tag, so getView only
 * rebinds the text, colour and visibility.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.enty.TravelRecordEntity;

import java.util.ArrayList;

public class DrivingRecordAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<TravelRecordEntity> recordEntities;

	public DrivingRecordAdapter(Context mContext,
			ArrayList<TravelRecordEntity> recordEntities) {

		this.mContext = mContext;
		this.recordEntities = recordEntities;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows. getItem and getView still read the list directly, which
		// holds because the list view asks only for positions below getCount.
		return recordEntities == null ? 0: recordEntities.size();
	}

	@Override
	public Object getItem(int position) {
		return recordEntities.get(position);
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
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.drivinghabits_item, null);

			viewHolder.drivinghabitsimage = (ImageView) convertView
					.findViewById(R.id.drivinghabit);

			viewHolder.iconlc = (ImageView) convertView
					.findViewById(R.id.iconlc);

			viewHolder.title = (TextView) convertView
					.findViewById(R.id.drivinghabits_title);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();

		}
		// Visibility and colour are set on every bind, not only at inflation, so a reused row
		// always ends up with the drivinghabit image hidden, iconlc shown and the title in the
		// fixed green.
		viewHolder.drivinghabitsimage.setVisibility(View.GONE);
		viewHolder.title.setText(recordEntities.get(position).getTitle());
		viewHolder.iconlc.setVisibility(View.VISIBLE);
		viewHolder.title.setTextColor(Color.parseColor("#2F7962"));

		return convertView;
	}

	/**
	 * Holds the three child views, looked up once per inflated row.
	 */
	final class ViewHolder {

		private ImageView drivinghabitsimage;
		private ImageView iconlc;
		private TextView title;
	}
}
