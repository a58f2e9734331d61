/*
 * Shows the PoiItem list passed in the launching intent as two-line rows, with the title above the
 * snippet, and returns the tapped item to the caller. onCreate builds one row map per item in list
 * order, so a row's position is also that item's index in poiItems. onItemClick relies on that to
 * pick the result.
 */
package com.dalrarix.jjxc.speech;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.amap.api.services.core.PoiItem;
import com.dalrarix.jjxc.R;

/**
 * 语音搜索的结果列表: 列出传来的"poi"(ArrayList&lt;PoiItem&gt;), 点选一项后以RESULT_OK返回, "poi"为选中的PoiItem。
 */
public class IatActivity extends Activity implements AdapterView.OnItemClickListener {

	private ArrayList<PoiItem> poiItems;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.iat_listview);
		poiItems = getIntent().getParcelableArrayListExtra("poi");
		List<Map<String, String>> data = new ArrayList<Map<String, String>>();
		// The caller must pass the "poi" extra, because without it poiItems is null and this loop
		// cannot run.
		for (PoiItem poi : poiItems) {
			Map<String, String> item = new HashMap<String, String>();
			item.put("title", poi.getTitle());
			item.put("snippet", poi.getSnippet());
			data.add(item);
		}
		ListView listView = (ListView) findViewById(R.id.iat_list);
		// The keys map title to text1 and snippet to text2 of the platform's two-line row layout.
		listView.setAdapter(new SimpleAdapter(this, data, android.R.layout.simple_list_item_2,
				new String[] { "title", "snippet" }, new int[] { android.R.id.text1, android.R.id.text2 }));
		listView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		intent.putExtra("poi", poiItems.get(position));
		// The caller gets RESULT_OK with the chosen PoiItem, and leaving by Back sets no result
		// here.
		setResult(RESULT_OK, intent);
		finish();
	}
}
