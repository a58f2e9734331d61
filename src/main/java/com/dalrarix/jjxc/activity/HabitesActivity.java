/*
 * Shows a fixed list of driving statistics, with each row holding a title, a value and a colored
 * bar whose width comes from the entry. The overrides give BaseActivity the layout, the title text
 * and the view setup. initViews fills travelEntities with hard-coded entries, then attaches an
 * adapter that reads that list directly by position.
 */
package com.dalrarix.jjxc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.BaseActivity;
import com.dalrarix.jjxc.enty.TravelEntity;

import java.util.ArrayList;

public class HabitesActivity extends BaseActivity implements View.OnClickListener {
	private ListView travelListView;
	/**
	 * Rows backing the list; testDB fills it once, and mAdapter reads it on every getCount and
	 * getView.
	 */
	private ArrayList<TravelEntity> travelEntities = new ArrayList<TravelEntity>();
	private TextView title;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		}
	}

	@Override
	protected int getContentViewId() {
		return R.layout.activity_habites;
	}

	@Override
	protected String getTitleText() {
		return "总行程";
	}

	@Override
	protected void initViews() {
		// Fills the list before the adapter is attached, so the first layout already sees every
		// entry.
		testDB();
		travelListView = (ListView) findViewById(R.id.totaltravel_listview);
		travelListView.setAdapter(new mAdapter());
	}

	/**
	 *  填充测试数据
	 */
	private void testDB() {
		TravelEntity mTravel = new TravelEntity();
		mTravel.setTitle("总点火次数");
		mTravel.setInfo("20次");
		// The bar length is kept as a string and parsed as a pixel width in getView, so it must
		// hold only digits.
		mTravel.setLengh("300");
		// Stores a drawable resource id, which getView later sets as the bar background.
		mTravel.setClolour(R.drawable.shape_line_blue);
		travelEntities.add(mTravel);

		TravelEntity mTravel1 = new TravelEntity();
		mTravel1.setTitle("累计行驶时间");
		mTravel1.setInfo("100h");
		mTravel1.setLengh("150");
		mTravel1.setClolour(R.drawable.shape_line_orange);
		travelEntities.add(mTravel1);


		TravelEntity makeup2 = new TravelEntity();
		makeup2.setTitle("累计怠速时间");
		makeup2.setInfo("5h");
		makeup2.setLengh("250");
		makeup2.setClolour(R.drawable.shape_line_red);
		travelEntities.add(makeup2);

		TravelEntity mTravel2 = new TravelEntity();
		mTravel2.setTitle("平均热车时间");
		mTravel2.setInfo("50s");
		mTravel2.setLengh("650");
		mTravel2.setClolour(R.drawable.shape_line_grey);
		travelEntities.add(mTravel2);

		TravelEntity makeup3 = new TravelEntity();
		makeup3.setTitle("平均车速");
		makeup3.setInfo("10km/h");
		makeup3.setLengh("250");
		makeup3.setClolour(R.drawable.shape_line_blue);
		travelEntities.add(makeup3);

		TravelEntity makeup4 = new TravelEntity();
		makeup4.setTitle("历史最高车速");
		makeup4.setInfo("180km/h");
		makeup4.setLengh("650");
		makeup4.setClolour(R.drawable.shape_line_blue);
		travelEntities.add(makeup4);

		TravelEntity makeup5 = new TravelEntity();
		makeup5.setTitle("历史最高转速");
		makeup5.setInfo("10rpm");
		makeup5.setLengh("150");
		makeup5.setClolour(R.drawable.shape_line_orange);
		travelEntities.add(makeup5);

		TravelEntity makeup6 = new TravelEntity();
		makeup6.setTitle("累计急加速时间");
		makeup6.setInfo("5Times");
		makeup6.setLengh("224");
		makeup6.setClolour(R.drawable.shape_line_green);
		travelEntities.add(makeup6);

		TravelEntity makeup7 = new TravelEntity();
		makeup7.setTitle("累计急减速时间");
		makeup7.setInfo("5Times");
		makeup7.setLengh("60");
		makeup7.setClolour(R.drawable.shape_line_orange);
		travelEntities.add(makeup7);

		TravelEntity makeup8 = new TravelEntity();
		makeup8.setTitle("2Times");
	}

	public class mAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return travelEntities.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not an entity; getView looks rows up in travelEntities
			// on its own.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			LayoutInflater mInflater = LayoutInflater.from(HabitesActivity.this);
			ViewHolder holder = null;
			// Inflates a row only when there is no recycled view, caching its children in a
			// ViewHolder set as the tag; recycled rows reuse that holder.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = mInflater.inflate(R.layout.carinfo_totaltravel_item, null);
				holder.line = (ImageView) convertView.findViewById(R.id.totaltravel_line);
				holder.title = (TextView) convertView.findViewById(R.id.totaltravel_title);
				holder.info = (TextView) convertView.findViewById(R.id.totaltravel_info);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.info.setText((travelEntities.get(position).getInfo()));
			 ViewGroup.LayoutParams params = holder.line.getLayoutParams();
			 // Bar width in pixels comes straight from lengh, e.g. "300" gives a 300 px bar, with
			 // the height fixed at 14 px; the setLayoutParams call afterwards makes the change
			 // take effect.
			 params.width = Integer.parseInt(travelEntities.get(position).getLengh());
			params.height = 14;
			holder.line.setLayoutParams(params);
			holder.line.setBackgroundResource(travelEntities.get(position).getClolour());
			holder.title.setText((travelEntities.get(position).getTitle()));
			return convertView;
		}

	}

	/**
	 * Caches a row's three child views so recycled rows skip findViewById.
	 */
	private final class ViewHolder {
		private TextView title;
		private TextView info;
		private ImageView line;
	}
}
