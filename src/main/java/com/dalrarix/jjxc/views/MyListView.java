/*
 * Adds pull-to-refresh and load-more to a ListView. A header view is hidden by a negative top
 * padding equal to its measured height. onTouchEvent moves that padding as the finger drags and
 * steps through the four states DONE, PULL_TO_REFRESH, RELEASE_TO_REFRESH and REFRESHING. A footer
 * triggers loadMore on click or when scrolling stops on the last position. The callers end each
 * cycle with onRefreshComplete or onLoadMoreComplete. A refresh and a load-more never start while
 * the other is running.
 */
package com.dalrarix.jjxc.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalrarix.jjxc.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 始终有一个头部（position从1开始）和一个含 load_more 的底部。
 */
public class MyListView extends ListView implements AbsListView.OnScrollListener {
	/** 下拉刷新监听 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	/** 加载更多监听 */
	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private static final int DONE = 0; // 头部收起
	private static final int PULL_TO_REFRESH = 1; // 下拉中，松开不刷新
	private static final int RELEASE_TO_REFRESH = 2; // 下拉够了，松开刷新
	private static final int REFRESHING = 3; // 正在刷新
	/**
	 * A 300 px finger drag moves the header by 100 px.
	 */
	private static final int RATIO = 3; // 手指移动距离与头部移动距离之比

	private View headView;
	private TextView tipsTextView, lastUpdatedTextView;
	private ProgressBar headProgressBar;
	private int headHeight;
	private View loadMoreView;
	private TextView loadMoreTextView;
	private ProgressBar loadMoreProgressBar;

	private int state = DONE;
	private boolean isRecored = false; // 是否记下了下拉的起点
	private float startY;
	/**
	 * Set by loadMore and cleared only by onLoadMoreComplete; while it is set, neither a second
	 * load nor a pull gesture starts.
	 */
	private boolean isLoading = false;
	private boolean canRefresh = false;
	private boolean canLoadMore = false;
	private OnRefreshListener refreshListener;
	private OnLoadMoreListener loadMoreListener;

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);

		headView = inflater.inflate(R.layout.refresh_head, this, false);
		tipsTextView = (TextView) headView.findViewById(R.id.head_tipsTextView);
		lastUpdatedTextView = (TextView) headView.findViewById(R.id.head_lastUpdatedTextView);
		headProgressBar = (ProgressBar) headView.findViewById(R.id.head_progressBar);
		// Measured with UNSPECIFIED before any layout pass to get the header's natural height,
		// which setState needs to hide it.
		headView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headHeight = headView.getMeasuredHeight();
		// Not selectable. The header takes position 0, so adapter items start at position 1.
		addHeaderView(headView, null, false);
		setState(DONE);

		View footView = inflater.inflate(R.layout.listview_footer, this, false);
		loadMoreView = footView.findViewById(R.id.load_more);
		loadMoreTextView = (TextView) footView.findViewById(R.id.load_more_text);
		loadMoreProgressBar = (ProgressBar) footView.findViewById(R.id.load_more_progress);
		loadMoreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		addFooterView(footView, null, false);
		// The footer stays gone and load-more stays off until a caller enables it.
		setCanLoadMore(false);

		setOnScrollListener(this);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		refreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		loadMoreListener = listener;
	}

	public void setCanRefresh(boolean canRefresh) {
		this.canRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
		loadMoreView.setVisibility(canLoadMore ? View.VISIBLE : View.GONE);
	}

	/** 刷新结束，收起头部 */
	public void onRefreshComplete() {
		// Only a refresh that actually ran stamps the time; otherwise this just collapses the
		// header.
		if (state == REFRESHING) {
			lastUpdatedTextView.setText("最近更新：" + new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
		setState(DONE);
	}

	/** 加载结束，恢复底部 */
	public void onLoadMoreComplete() {
		isLoading = false;
		loadMoreTextView.setText("加载更多");
		loadMoreProgressBar.setVisibility(View.GONE);
	}

	private void loadMore() {
		// Ignores the request when load-more is disabled, a load is already in flight, or a
		// refresh is running. Repeated idle scrolls or clicks therefore fire the listener once per
		// cycle.
		if (!canLoadMore || isLoading || state == REFRESHING) {
			return;
		}
		isLoading = true;
		loadMoreTextView.setText("正在加载...");
		loadMoreProgressBar.setVisibility(View.VISIBLE);
		if (loadMoreListener != null) {
			loadMoreListener.onLoadMore();
		}
	}

	/**
	 * Only DONE and REFRESHING set the header padding: DONE hides it fully, REFRESHING shows it
	 * fully. The two drag states change only the tip text, because onTouchEvent sets the padding
	 * itself.
	 */
	private void setState(int newState) {
		state = newState;
		switch (state) {
		case DONE:
			headView.setPadding(0, -headHeight, 0, 0);
			headProgressBar.setVisibility(View.GONE);
			tipsTextView.setText("下拉刷新");
			break;
		case PULL_TO_REFRESH:
			tipsTextView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			tipsTextView.setText("松开刷新");
			break;
		case REFRESHING:
			headView.setPadding(0, 0, 0, 0);
			headProgressBar.setVisibility(View.VISIBLE);
			tipsTextView.setText("正在刷新...");
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulls are ignored while disabled, refreshing or loading. super.onTouchEvent runs in
		// every case, so normal scrolling keeps working.
		if (canRefresh && state != REFRESHING && !isLoading) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_MOVE:
				// The start point is taken only once the header is at the top. Checking on MOVE as
				// well lets a drag that began mid-list start pulling once the list reaches the
				// top.
				if (!isRecored && getFirstVisiblePosition() == 0) {
					isRecored = true;
					startY = ev.getY();
				}
				if (isRecored && ev.getAction() == MotionEvent.ACTION_MOVE) {
					// With headHeight 60, a 240 px drag gives offset 80: RELEASE_TO_REFRESH with
					// padding 20. A 90 px drag gives offset 30: PULL_TO_REFRESH with padding -30.
					int offset = (int) ((ev.getY() - startY) / RATIO);
					if (offset > 0) {
						setState(offset >= headHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						headView.setPadding(0, offset - headHeight, 0, 0);
					} else if (state != DONE) {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Recording is cleared so the next gesture takes a fresh start point; only a
				// release past the threshold starts a refresh.
				isRecored = false;
				if (state == RELEASE_TO_REFRESH) {
					setState(REFRESHING);
					if (refreshListener != null) {
						refreshListener.onRefresh();
					}
				} else {
					setState(DONE);
				}
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑动停在最后一项（底部）时加载更多
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			loadMore();
		}
	}

	/**
	 * Left empty; only scroll-state changes are used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
