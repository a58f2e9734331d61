/*
 * Wires the six image buttons of the vehicle-info tab to one click handler that opens the matching
 * screen through the supplied Context. The constructor stores the tab view and Context and then
 * binds the listeners, so taps work as soon as the object exists. The Handler is stored but never
 * read here.
 */
package com.dalrarix.jjxc.activity.viewdata;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.CarInfoListViewActivity;
import com.dalrarix.jjxc.activity.DrivingHabitsListView;
import com.dalrarix.jjxc.activity.MapActivity;
import com.dalrarix.jjxc.activity.OBDActivity;
import com.dalrarix.jjxc.activity.TravelRecordListView;
import com.dalrarix.jjxc.activity.VideoActivity;

/**
 * 车辆信息
 */
public class CarInfoViewData implements View.OnClickListener
{
	private View tablView;
	private TextView title;
	Context context;

	Handler mhandler;
	public CarInfoViewData(View tabContentView, Context context,
			Handler mhandler)
	{
		this.tablView = tabContentView;
		this.context = context;
		this.mhandler = mhandler;
		initview();
	}

	/**
	 * Each id must exist in tablView, or findViewById returns null and the chained call throws.
	 * All six views share this object as their listener.
	 */
	private void initview()
	{
		((ImageView)tablView.findViewById(R.id.OBD)).setOnClickListener(this);
		((ImageView)tablView.findViewById(R.id.jsxg)).setOnClickListener(this);
		((ImageView)tablView.findViewById(R.id.xcjly)).setOnClickListener(this);
		((ImageView)tablView.findViewById(R.id.acxx)).setOnClickListener(this);
		((ImageView)tablView.findViewById(R.id.lcjl)).setOnClickListener(this);
		((ImageView)tablView.findViewById(R.id.zhaoche)).setOnClickListener(this);
	}

	@Override
	public void onClick(View view)
	{
		Intent intent = null;
		// An id not listed in this switch starts nothing.
		switch (view.getId())
		{
		case R.id.OBD: //OBD
		{
			intent = new Intent(context, OBDActivity.class);
			context.startActivity(intent);
		}
			break;

		case R.id.jsxg://驾驶习惯
		{
			intent = new Intent(context, DrivingHabitsListView.class);
			context.startActivity(intent);
		}
			break;
			
			case R.id.lcjl:
			{
				intent =new Intent(context, TravelRecordListView.class);
				context.startActivity(intent);
			}
				break;
				
			case R.id.xcjly: //行车记录仪
			{
				intent = new Intent(context, VideoActivity.class);
				context.startActivity(intent);
			}
			break;
			
			// The find-car screen reuses MapActivity and tells it which mode to use through the
			// integer extra inNaviLocionType, set to 3.
			case R.id.zhaoche: //停车找车
			{
				Bundle bundle = new Bundle();
				bundle.putInt("inNaviLocionType", 3);
				intent = new Intent(context, MapActivity.class);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			break;
			
			case R.id.acxx:
			{
				intent = new Intent(context, CarInfoListViewActivity.class);
				context.startActivity(intent);
			}
			break;
		}
	}

}
