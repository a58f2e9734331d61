/*
 * Shows the user's saved places as a list loaded from the server and opens NaviLocationActivity
 * for the tapped place. The list is requested in onCreate and again on every onResume, and each
 * successful reply replaces both comEnList and the adapter. A tap forwards the incoming extras
 * along with the chosen entity. When that activity returns RESULT_OK for request 101, its data is
 * handed back to this screen's caller and this screen closes.
 */
package com.dalrarix.jjxc.m.avt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.adapter.CommAddressAdp;
import com.dalrarix.jjxc.base.Base1Activity;
import com.dalrarix.jjxc.enty.ComAddressEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.map.navi.activity.NaviLocationActivity;
import com.dalrarix.jjxc.utils.JUtils;
import com.dalrarix.jjxc.utils.SystemInfo;
import com.dalrarix.jjxc.views.CalculateHeightListView;
import com.dalrarix.jjxc.views.Widget;

import java.util.HashMap;
import java.util.List;

/** 常用地点界面 */
public class Commonaddavt extends Base1Activity implements View.OnClickListener,AdapterView.OnItemClickListener{

	private RelativeLayout comm_add_place_rl;//添加常用地点
	private CalculateHeightListView common_address_clv;//常用地点列表
	private List<ComAddressEntity> comEnList;
	private ComAddressEntity commEntity;
	
	private CommAddressAdp addressAdp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onResume follows onCreate in the lifecycle, so on first launch the list is requested
		// twice.
		doPost_siteList();
	}

	protected int getContentViewId() { 
		return R.layout.activity_commonaddavt; 
	} 

	@Override
	protected String getTitleText() {
		return "常用地点";
	}
	@Override
	protected void initViews() {
		comm_add_place_rl = (RelativeLayout) findViewById(R.id.comm_add_place_rl);
		common_address_clv = (CalculateHeightListView) findViewById(R.id.common_address_clv);
		common_address_clv.setOnItemClickListener(this);
		comm_add_place_rl.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.comm_add_place_rl://添加常用地点
				break;
			default : 
				break;
				
		}
		
	}
	@Override
	public void onResume() {
		doPost_siteList();
		super.onResume();
	}
	
	
	/**常用地点*/
	private void doPost_siteList() {
		
		if (!isNetworkConnected()) {
			showToast("网络连接断开，请检查网络");
		} else {
			paramsMap = new HashMap<String, String>();
			paramsMap.put("access_token", SystemInfo.getUserInfo().getToken());
			paramsMap.put("userid", SystemInfo.getUserInfo().getUserid());
			// Asks for entries 0 to 10000 in one request, so the list is loaded in a single page.
			paramsMap.put("beginnum", "0");
			paramsMap.put("endnum", "10000");
			mHttpUtil.Post("https://api.example/index.php/Hud/Api/Site/getsitelist", paramsMap,
					new HttpResponseListener() {

						@Override
						public void onSuccess(RespEntity respEntity) {
							System.out.println("aaaa");
							// comEnList and the adapter are replaced together, which keeps list
							// positions aligned with comEnList indexes for onItemClick.
							comEnList = JUtils.getSiteList(respEntity.getResult());
							addressAdp = new CommAddressAdp(Commonaddavt.this, comEnList);
							common_address_clv.setAdapter(addressAdp);
						}

						@Override
						public void onFailure(String result) {
						}

						@Override
						public void onLoading(int vurrent) {
						}
					});
		}

	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The position indexes comEnList directly, which holds because the adapter was built from
		// that same list.
		commEntity = comEnList.get(position);
		ListView listView =(ListView) parent;
		Intent intent = new Intent();
		// Extras received by this screen are forwarded, so values from whoever opened it also
		// reach NaviLocationActivity.
		Bundle bundle =getIntent().getExtras();
		if (bundle == null) {
			bundle = new Bundle();
		}
		// Site ids 10 and 11 get no added state_anv entry, while every other site gets "2".
		if("10".equals(commEntity.getSite_id()) || "11".equals(commEntity.getSite_id())){
			
		}else{
			bundle.putSerializable("state_anv", "2");
		}
		intent.setClass(this,NaviLocationActivity.class); 
		bundle.putInt("inNaviLocionType", 1);
		bundle.putSerializable("ComAddressEntity", commEntity);
		intent.putExtras(bundle);
		// Request code 101 is the one matched in onActivityResult.
		startActivityForResult(intent, 101);
		Widget.startActivityAnim(this, R.anim.avty_slide_in_from_right, R.anim.avty_slide_out_from_left);  
	
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result code leaves this list open.
		if (resultCode == RESULT_OK && requestCode==101 ) {
			setResult(RESULT_OK, data);
			finish();
		}
	}
}
