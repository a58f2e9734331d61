/*
 * Drives the Discover list tab: it pages items from a server endpoint into a pull-to-refresh list,
 * filters them by a category chosen in a drop-down popup, and handles two extra buttons. The
 * constructor builds the Handler first, then the views and adapter, then fetches the first page.
 * That order matters because the adapter receives mHandler and the request reads the category tag
 * from titlelayout. Every fetch goes through doPost_getDiscoverList, whose callback merges results
 * into findAllEntlist, records seen ids in idsList and advances startNumber. Load-more, the footer
 * button and refresh all reuse that offset.
 */
package com.dalrarix.jjxc.activity.viewdata;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.App;
import com.dalrarix.jjxc.activity.IssueActivity;
import com.dalrarix.jjxc.adapter.FindAllAdapter;
import com.dalrarix.jjxc.enty.FindAllEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.utils.Consumer;
import com.dalrarix.jjxc.utils.ImageUtils;
import com.dalrarix.jjxc.utils.MessageCode;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.MyListView;

import jar.MessageManager;
import jar.model.RequestEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 发现_全部
 */
public class FindAllData implements View.OnClickListener, MyListView.OnLoadMoreListener, MyListView.OnRefreshListener
{
	private String TAG = "FindAllData";
	/**
	 * The same list object is handed to FindAllAdapter. It is only mutated in place, never
	 * replaced, so notifyDataSetChanged reflects new items.
	 */
	private List<FindAllEntity> findAllEntlist = new ArrayList<FindAllEntity>();
	/**
	 * Ids already shown, checked so that items repeated by a later page are skipped.
	 */
	private List<String> idsList = new ArrayList<String>();
	/**
	 * Offset of the next page. It equals findAllEntlist.size() after each successful fetch and is
	 * reset to 0 when a category is chosen.
	 */
	private int startNumber = 0;
	/**
	 * Page size: each request asks for entries from start up to start + 10.
	 */
	private int inLenght = 10;
	private FindAllAdapter findAllAdapter;
	/**
	 * ImageViews passed to the adapter; onDestroy releases the image held by each one.
	 */
	private ArrayList<ImageView> imageViews = new ArrayList<ImageView>();
	private Consumer consumer = new Consumer();// 内存优化工具
	private ArrayList<String> typeList = new ArrayList<String>();

	private PopupWindow typeWindow = null; // 弹出窗口
	private LinearLayout titlelayout;
	private Context mcontext;
	private MyListView listview;
	private View tabview;
	private Button serch_button,goBack;
	private Handler mHandler;

	public FindAllData(View tabContentView, Context context, Bundle savedInstanceState)
	{
		mcontext = context;
		tabview = tabContentView;
		initHandle();//初始化Handler
		initView();
		doPost_getDiscoverList(startNumber);

	}

	private void initView()
	{
		String[] types = mcontext.getResources().getStringArray(R.array.findAll_type);
		// Clearing first keeps typeList from accumulating repeats if initView runs again.
		if (0 != typeList.size())
		{
			typeList.clear();
		}
		for (String type : types)
		{
			typeList.add(type);
		}
		tabview.findViewById(R.id.findtype_layout).setOnClickListener(this);
		listview = (MyListView)tabview.findViewById(R.id.findallmain_lv);
		listview.setCanLoadMore(true);
		listview.setCanRefresh(true);
		listview.setOnRefreshListener(this);
		listview.setOnLoadListener(this);
		
		serch_button = (Button) tabview.findViewById(R.id.serch_button);
		goBack = (Button) tabview.findViewById(R.id.goBack);
		serch_button.setOnClickListener(this);
		goBack.setOnClickListener(this);
		
		// mHandler must already exist at this point, which is why the constructor calls initHandle
		// before initView.
		findAllAdapter = new FindAllAdapter(tabview, mcontext, findAllEntlist, imageViews, mHandler, consumer);
		tabview.findViewById(R.id.load_more).setOnClickListener(this); // 加载更多
		listview.setAdapter(findAllAdapter);
		titlelayout = (LinearLayout)tabview.findViewById(R.id.findtype_layout);
	}

	private void initHandle()
	{
		// The no-argument Handler binds to the creating thread's Looper. A RefreshControl message
		// makes the adapter redraw the list on that thread.
		mHandler = new Handler(){
			public void handleMessage(Message msg)
			{
				super.handleMessage(msg);
				switch (msg.what)
				{
					case MessageCode.MessageCode_RefreshControl:
					{
						findAllAdapter.notifyDataSetChanged();
					}
					break;
				}
			}
		};
	}


	/**
	 * doPost 发现_全部_获取发现信息列表
	 */
	private void doPost_getDiscoverList(final int start)
	{
		// The category comes from titlelayout's tag, so initView must have run and the tag must be
		// set; a null tag would throw here.
		String dis_type = titlelayout.getTag().toString();
		final boolean refresh;
		if (start == 0)
		{
			refresh = true;
		}else {
			refresh = false;
		}
		Log.i(TAG, "start : " + start);
		HashMap<String, String> paramsMap = new HashMap<String, String>();
		paramsMap.put("beginnum", start + "");
		// For example, with start 20 the request asks for beginnum 20 and endnum 30.
		paramsMap.put("endnum", (inLenght + start) + "");
		paramsMap.put("dis_type", dis_type);

		HttpUtil.getInstance(mcontext).Post(App.ZZD_REQUEST_GETDISCOVERLIST, paramsMap, new HttpResponseListener()
		{
			@Override
			public void onSuccess(RespEntity respEntity)
			{
				// Both spinners are ended whichever gesture started this request, because the
				// callback cannot tell which one it was.
				listview.onLoadMoreComplete();
				listview.onRefreshComplete();
				
				// Offset 0 means a fresh load (a refresh or a category change), so both the items
				// and the seen ids are dropped before the new page is merged.
				if (start == 0)
				{
					findAllEntlist.clear();
					idsList.clear();
				}

				// A null result leaves the list and startNumber unchanged, so the next load-more
				// asks for the same range again.
				if (respEntity.getResult() != null)
				{
					boolean isChange = false;
					ArrayList<FindAllEntity> arrayList = (ArrayList<FindAllEntity>) JSON.parseArray(respEntity.getResult(), FindAllEntity.class);
					for (FindAllEntity findAllEntity : arrayList)
					{
						// Only entities whose id is not yet in idsList are appended. This batch's
						// ids are recorded after the loop, so the check runs against earlier
						// pages.
						if (!idsList.contains(findAllEntity.getDis_id()))
						{
							isChange = true;
							
								findAllEntlist.add(findAllEntity);
						}
					}
					// Ids are recorded only when something new arrived. In that case every id
					// currently in findAllEntlist is appended to idsList.
					if (isChange)
					{
						findAllAdapter.notifyDataSetChanged();
						for (FindAllEntity findAllEntity : findAllEntlist)
						{
							idsList.add(findAllEntity.getDis_id());
						}
					}
					// The next offset is the count of kept items, so skipped repeats don't advance
					// paging. For example, 20 items plus a page of 10 with 3 repeats gives 27.
					startNumber = findAllEntlist.size();
				}
			}
			
			@Override
			public void onLoading(int count)
			{
				
			}
			
			@Override
			public void onFailure(String error)
			{
				listview.onLoadMoreComplete();
				listview.onRefreshComplete();
				// The error text from the HTTP layer is shown as-is, and the list keeps its
				// current contents.
				Toast.makeText(mcontext, error, Toast.LENGTH_SHORT).show();
			}
		});

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.findtype_layout:
				showPOP();
				break;
			case R.id.load_more:  //底部的加载更多
				doPost_getDiscoverList(startNumber);
				break;
			// These three category entries live in the popup and all route to Query, which reads
			// the category from the tapped view's tag.
			case R.id.find_all:
			case R.id.find_video:
			case R.id.find_help:
				Query(v);
				break;
			case R.id.goBack:
			{
				Intent intent =new Intent(mcontext, IssueActivity.class);
				mcontext.startActivity(intent);
			}
				break;
			case R.id.serch_button:
			{
				// Sends command code 23030 with an empty body to the port SystemInfo reports.
				// Integer.parseInt throws if that port string is not numeric.
				MessageManager.send(Integer.parseInt(SystemInfo.getHUD_System_Port()),
						new RequestEntity("", "23030"));
			}
			break;
		}
	}


	private void Query(View v)
	{
		// The tag is stored before fetching because doPost_getDiscoverList reads the category from
		// it, and offset 0 makes the callback replace the list. The tapped entry is then cast to
		// TextView, and its text becomes the header found by the tag find_title.
		titlelayout.setTag(v.getTag());
		startNumber = 0;
		doPost_getDiscoverList(startNumber);
		((TextView) titlelayout.findViewWithTag("find_title")).setText(((TextView) v).getText());
		closePOP();
	}

	/**
	 * 关闭POP
	 */
	private void closePOP()
	{
		if (typeWindow != null && typeWindow.isShowing())
		{
			typeWindow.dismiss();
		}
	}

	public void onDestroy()
	{
		// Cancels pending work on the Consumer given to the adapter, then frees the image of every
		// ImageView in imageViews.
		consumer.cancleAll();
		for (ImageView imageView : imageViews)
		{
			ImageUtils.releaseImageViewResouce(imageView);
		}
	}

	@Override
	public void onRefresh() {
		// Pull-to-refresh always restarts from offset 0, so a successful response discards the
		// loaded pages.
		doPost_getDiscoverList(0);
	}

	@Override
	public void onLoadMore() {
		doPost_getDiscoverList(startNumber);
	}

	private boolean showPOP() {
		// The popup is built only once and then reused; later calls just show it again below
		// titlelayout.
		if (typeWindow == null)
		{
			typeWindow = new PopupWindow(mcontext);

			final View pop_view = View.inflate(mcontext, R.layout.popupwindow_findtype, null);

			typeWindow.setContentView(pop_view);
			typeWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			typeWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
			typeWindow.setFocusable(true);
			typeWindow.setOutsideTouchable(false);
			typeWindow.setAnimationStyle(R.style.popup_fade_anim);
			ColorDrawable dw = new ColorDrawable(0x33000000);
			typeWindow.setBackgroundDrawable(dw);// 显示pop出现外层颜色变黑
			pop_view.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// A release above the top of pop_layout, inside the full-width content view,
					// dismisses the popup. Returning true consumes every touch on that content
					// view.
					int height = pop_view.findViewById(R.id.pop_layout).getTop(); // 弹出视图Y坐标
					int y = (int) event.getY(); // 点击坐标
					if (event.getAction() == MotionEvent.ACTION_UP) { // 到POP框外，删除界面
						if (y < height) {
							typeWindow.dismiss();
						}
					}
					return true;
				}
			});

			// Category entries use this object as their listener, so a tap lands in onClick and
			// then in Query.
			pop_view.findViewById(R.id.find_help).setOnClickListener(this);
			pop_view.findViewById(R.id.find_video).setOnClickListener(this);
			pop_view.findViewById(R.id.find_all).setOnClickListener(this);
		}
		int[] location = new int[2];
		titlelayout.getLocationOnScreen(location);
		typeWindow.showAsDropDown(titlelayout);
		return false;
	}
}
