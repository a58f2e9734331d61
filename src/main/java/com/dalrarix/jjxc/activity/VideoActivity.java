/*
 * Shows three video pages in a ViewPager under a row of three tab labels. A tab click moves the
 * pager, and each page change recolours the tabs. The fragments are built once with the activity,
 * and tabs and pages are matched only by array index. All three pages stay alive offscreen.
 * Selecting page 1 detaches and reattaches its fragment so that its view is built again.
 */
package com.dalrarix.jjxc.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.fragment.HudVideoFragment;
import com.dalrarix.jjxc.activity.fragment.LocalVideoFragment;
import com.dalrarix.jjxc.activity.fragment.NetWorkVideoFragment;

/**
 * 行车记录仪：HUD视频、本地视频、网络视频三页
 */
public class VideoActivity extends FragmentActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {
	private ViewPager viewPager;
	private TextView[] tabs;
	/**
	 * The order here must match the tabs array in onCreate, because onClick and onPageSelected
	 * pair them by index, and onPageSelected hard-codes index 1.
	 */
	private final Fragment[] fragments = { new HudVideoFragment(), new LocalVideoFragment(), new NetWorkVideoFragment() };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video);
		findViewById(R.id.title_back).setOnClickListener(this);
		tabs = new TextView[] { (TextView) findViewById(R.id.HUD_Video), (TextView) findViewById(R.id.Local_Video),
				(TextView) findViewById(R.id.NetWork_Video) };
		for (TextView tab : tabs) {
			tab.setOnClickListener(this);
		}
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// 三页都保留，HUD视频页一直接收抓拍通知
		viewPager.setOffscreenPageLimit(fragments.length - 1);
		viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
			@Override
			public Fragment getItem(int position) {
				// The same instances are returned on every call; the pager never gets a freshly
				// built fragment from here.
				return fragments[position];
			}

			@Override
			public int getCount() {
				return fragments.length;
			}
		});
		viewPager.setOnPageChangeListener(this);
		// Called by hand so the tab colours match the starting page before any swipe or click
		// happens.
		onPageSelected(viewPager.getCurrentItem());
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_back) {
			finish();
			return;
		}
		for (int i = 0; i < tabs.length; i++) {
			if (v == tabs[i]) {
				// No recolouring is done here; the pager calls onPageSelected when the page
				// actually changes.
				viewPager.setCurrentItem(i);
			}
		}
	}

	@Override
	public void onPageSelected(int position) {
		for (int i = 0; i < tabs.length; i++) {
			// The selected tab gets the first colour and every other tab gets #666666, so only one
			// tab stands out at a time.
			tabs[i].setTextColor(i == position ? Color.parseColor("#2F7962") : Color.parseColor("#666666"));
		}
		// 本地视频页每次显示时重新列出文件夹（含HUD视频页刚下载的视频）
		if (position == 1 && fragments[1].isAdded()) {
			getSupportFragmentManager().beginTransaction().detach(fragments[1]).attach(fragments[1]).commit();
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
