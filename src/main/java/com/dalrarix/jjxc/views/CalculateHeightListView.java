/*
 * Makes a ListView that sizes itself to the full height of all its rows, so it can sit inside a
 * ScrollView without scrolling on its own.
 */
package com.dalrarix.jjxc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 放在ScrollView里的ListView，高度为全部内容的高度
 */
public class CalculateHeightListView extends ListView {

	public CalculateHeightListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2 is the largest size that fits in a MeasureSpec's
		// 30-bit size field, so ListView measures every row and reports their total height; the
		// width spec is passed through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
