/*
 * Has the same methods as AbsListView.OnScrollListener but does not extend it.
 */
package com.dalrarix.jjxc.callback;

import android.widget.AbsListView;

public interface PauseOnScrollListener {
	void onScrollStateChanged(AbsListView view, int scrollState);
	void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

}
