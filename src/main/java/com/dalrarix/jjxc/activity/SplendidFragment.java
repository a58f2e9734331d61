/*
 * Inflates the video list layout and fills its GridView through VoideAdp with ten rows that carry
 * fixed time and size text.
 */
package com.dalrarix.jjxc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.VoideAdp;
import com.dalrarix.jjxc.enty.VoideEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频列表fragment
 */
public class SplendidFragment extends Fragment {

	private List<VoideEntity> entities = new ArrayList<>();
	private VoideAdp mAdp;
	private GridView video_lv;
	private View view;
	private VoideEntity entity;
	private TextView textview;

		@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment returns the view and the framework attaches
		// it.
		view = inflater.inflate(R.layout.splendidfragment, container, false);
		video_lv = (GridView) view.findViewById(R.id.video_lv);
		 videoview();
		return view;
	}
	//锦视频
		private void videoview() {
			// The list lives as long as the fragment, so it is cleared each time the view is
			// recreated; otherwise every recreation would append another ten rows.
			if (entities.size()!=0) {
				entities.clear();
			}
			// One entity is built and the same instance is added in all ten iterations, so every
			// row shows "15/11" and "12mb".
			entity=new VoideEntity();
			for (int i = 0; i < 10; i++) {
				entity.setfTime("15/11");
				entity.setfSize("12mb");
				entities.add(entity);
			}
			mAdp=new VoideAdp(getActivity(), entities);
			 video_lv.setAdapter(mAdp);
		}


}
