/*
 * Lists video entries by time and size. Each row has a thumbnail view that opens
 * VideoUploadActivity when tapped. Rows are inflated once and reused through a Holder kept in the
 * view tag.
 */
package com.dalrarix.jjxc.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.VideoUploadActivity;
import com.dalrarix.jjxc.enty.VoideEntity;

import java.util.List;

public class VoideAdp extends BaseAdapter {

	private List<VoideEntity> entities;
	// 上下文
	private Context context;
	// 视图容器
	private LayoutInflater inflater;
	private VoideEntity entity;

	public VoideAdp(FragmentActivity activity, List<VoideEntity> entities) {
		this.entities = entities;
		context = activity;
	}

	@Override
	public int getCount() {
		// A null list yields zero rows. The other methods still read the list directly.
		return entities == null ? 0 : entities.size();
	}

	@Override
	public VoideEntity getItem(int position) {
		return entities.get(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder mholder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.splendid, null);

			mholder = new Holder();

			mholder.splendidview = (ImageView) convertView
					.findViewById(R.id.splendidview);

			mholder.fTime = (TextView) convertView
					.findViewById(R.id.circulationdate);

			mholder.fSize = (TextView) convertView.findViewById(R.id.flow);

			// Attached only at inflation and carrying no position, so every row starts the same
			// screen with no extras, whichever entry it shows.
			mholder.splendidview.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case (R.id.splendidview):
						Intent intent = new Intent(context,
								VideoUploadActivity.class);
						context.startActivity(intent);

						break;
					}

				}
			});

			convertView.setTag(mholder);
		} else {
			mholder = (Holder) convertView.getTag();
		}
		// A field overwritten on each bind, so it holds only the last item drawn.
		entity = entities.get(position);

		mholder.fTime.setText(entity.getfTime());
		mholder.fSize.setText(entity.getfSize());

		return convertView;
	}

	class Holder {

		private ImageView splendidview;
		private TextView fTime;
		private TextView fSize;
	}
}
