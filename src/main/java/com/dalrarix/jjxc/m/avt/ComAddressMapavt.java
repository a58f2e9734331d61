/*
 * Lets the user pick a location on an AMap map, either by tapping the map or by typing a place
 * name and choosing a suggestion. Typing starts an input-tips request, and its results refill the
 * dropdown. Choosing a suggestion runs a forward geocode, and its callback moves the end marker
 * and stores the found coordinates and address. Map taps move the same end marker and start a
 * reverse geocode. Both paths go through addPointToMap, which acts only while mMapClickMode is
 * MAP_CLICK_END, and init() must run before initMapAndNavi() so aMap exists when markers are
 * added.
 */
package com.dalrarix.jjxc.m.avt;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class ComAddressMapavt extends Activity implements LocationSource, AMapLocationListener,AMap.OnMapClickListener,
GeocodeSearch.OnGeocodeSearchListener, TextWatcher, AdapterView.OnItemClickListener, View.OnClickListener, AMap.InfoWindowAdapter, AMap.OnInfoWindowClickListener{ 
	private String TAG = "TestActivity";
	private TextView com_find_map_tv;
	private AutoCompleteTextView serchEditText;
	private GeocodeSearch geocoderSearch;
	private ArrayAdapter serchAdapter;
	/**
	 * Suggestions from the latest input-tips response, kept in the same order as adapList so an
	 * index in one names the same place in the other; null until the first response arrives.
	 */
	private List<Tip> tips = null;
	/**
	 * Display names fed to the dropdown adapter; cleared and refilled on each input-tips response.
	 */
	private List<String> adapList = new ArrayList<String>();
	private MapView mapView; 
	private AMap aMap; 
	private String addressName;
	private View pop_view;
	 
    private OnLocationChangedListener mListener;
    private Bundle mBundle;
    public  static final LatLng ZHENGZHOU = new LatLng(34.746600, 113.625367);// 郑州市经纬度
    /**
     * Values for mMapClickMode: only MAP_CLICK_END makes a tap or geocode move the end marker,
     * while MAP_CLICK_NO turns the next tap into a switch to MAP_CLICK_END without placing
     * anything.
     */
    private static final int MAP_CLICK_END = 3;

    private static final int  MAP_CLICK_NO = 0;
    /**
     * Filled only by a successful forward geocode, the coordinates as decimal strings from
     * String.valueOf.
     */
    private String lat_seach, lon_seach, addname_seach;//经度和纬度和正真的地址名称
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
          super.onCreate(savedInstanceState); 
          setContentView(R.layout.activity_com_address_map_avt); 
          mapView = (MapView) findViewById(R.id.bmapView); 
          mapView.onCreate(savedInstanceState);// 此方法必须重写 
          init(); 
          // Runs after init() because it adds markers to aMap, which init() obtains from the
          // MapView.
          initMapAndNavi();
    } 
    
    private void initMapAndNavi() {
        mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start))));
        mWayMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.way))));
        ArrayList<BitmapDescriptor> giflist = new ArrayList<BitmapDescriptor>();
        giflist.add(BitmapDescriptorFactory.defaultMarker(0.0f));
 
        // The end marker starts at ZHENGZHOU, centred on its point by the 0.5 anchor, and is
        // draggable, using a one-frame icon list of the default marker at hue 0; later taps and
        // geocodes move this one marker rather than adding new ones.
        mEndMarker = aMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(ZHENGZHOU).title("郑州市").icons(giflist).draggable(true).period(0));
        mGPSMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location_marker))));
    }
    
    private Marker mStartMarker,mEndMarker, mWayMarker,mGPSMarker;
    
    /**
	 * 初始化AMap对象
	 */
   private void init() { 
	   com_find_map_tv = (TextView) findViewById(R.id.com_find_map_tv);
	   com_find_map_tv.setOnClickListener(this); 
	   // Set here, after the field initializer gave MAP_CLICK_NO, so the first map tap already
	   // places the end marker.
	   mMapClickMode = MAP_CLICK_END;

	   
	   // Guarded so the map is fetched and configured only once per activity instance.
	   if (aMap == null) { 
           aMap = mapView.getMap(); 
           setUpMap(); 
       } 
	   serchEditText = (AutoCompleteTextView) findViewById(R.id.com_search__map_et);
	   // Geocode results come back to this activity through onGeocodeSearched and
	   // onRegeocodeSearched once the listener below is set.
	   geocoderSearch = new GeocodeSearch(this);//、初始化设置的地图监听器
	   serchEditText.addTextChangedListener(this);
	   serchEditText.setOnItemClickListener(this);
		 geocoderSearch.setOnGeocodeSearchListener(this);
   } 
	   
	   
	   
   private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
   private NaviLatLng mStartPoint = new NaviLatLng();
   private NaviLatLng mEndPoint = new NaviLatLng();
   private int mMapClickMode = MAP_CLICK_NO;

   /**
	 * 响应地理编码
	 */
   private void geocodeQuery(String name,String adCode) {
   	//第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
   	GeocodeQuery query = new GeocodeQuery(name, adCode);
   	    // Asynchronous: the result arrives later in onGeocodeSearched, not as a return value.
   	    geocoderSearch.getFromLocationNameAsyn(query);
   	
   }
   /**
	 * 逆地理编码回调
	 */
   @Override
   public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
   	
   }
   private void regeocodeQuery(LatLonPoint latLonPoint) {
   	// Searches a radius of 200 around the tapped point, given in AMap's own coordinate system; the
   	// answer is delivered to onRegeocodeSearched.
   	RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200,
   			GeocodeSearch.AMAP);
   	geocoderSearch.getFromLocationAsyn(query);
   }
   /**
	 * 设置一些amap的属性
	 */ 
	private void setUpMap() { 
	  	aMap.setLocationSource(this);// 设置定位监听 
	  	aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示 
	  	aMap.setMyLocationEnabled(true);
	  	aMap.setMyLocationType(AMap.LOCATION_TYPE_LOCATE);
	  	aMap.setOnMapClickListener(this);
	  	aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
	  	aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
	}
	/**
	 * 方法必须重写
	 */
	public void onLocationChanged(AMapLocation amapLocation) { 
	     // Nothing happens while mListener is null. Error code 0 marks a successful fix, and only
	     // then are the location dot and mStartPoint updated, so a failed fix keeps the previous
	     // start point.
	     if (mListener != null && amapLocation != null) { 
	         if (amapLocation != null 
	                && amapLocation.getErrorCode() == 0) { 
	           mListener.onLocationChanged(amapLocation);// 显示系统小蓝点 
	          mStartPoint.setLatitude(amapLocation.getLatitude());
	          mStartPoint.setLongitude(amapLocation.getLongitude());
	       } 
	    } 
	}

	@Override
	public void activate(OnLocationChangedListener listener) {
		
	}
	
	@Override
	public void deactivate() {
		
	}

	
	/**
	 * 方法必须重写
	 */
	@Override
     protected void onResume() { 
           super.onResume(); 
           mapView.onResume(); 
    } 
    /**
	 * 方法必须重写
	 */
    @Override 
    protected void onPause() { 
          super.onPause(); 
          mapView.onPause(); 
          deactivate(); 
    } 
    

    
	/**
	 * 方法必须重写
	 */
	@Override
     protected void onDestroy() { 
           super.onDestroy(); 
           mapView.onDestroy(); 
    } 
	
	
	/**
	 * 对地图添加点击地图事件
	 */
	@Override
	public void onMapClick(LatLng latlng) {
		// In MAP_CLICK_NO a tap only switches to end mode and the next tap places the point;
		// otherwise the marker moves first and the reverse geocode starts afterwards, finishing
		// asynchronously.
		if(mMapClickMode == MAP_CLICK_NO){
			mMapClickMode = MAP_CLICK_END;
		}else {
			addPointToMap(latlng);
			regeocodeQuery(new LatLonPoint(latlng.latitude,latlng.longitude));
			Log.i(TAG, "latitude:"+latlng.latitude +" longitude:"+latlng.longitude);
		}
	}
	/**
	 * 添加marker到地图
	 * @param latlng
	 */
	private void addPointToMap(LatLng latlng) {
		NaviLatLng naviLatLng = new NaviLatLng(latlng.latitude, latlng.longitude);
		// Only MAP_CLICK_END is handled; any other mode leaves markers and points untouched. The
		// list is cleared before adding, so mEndPoints holds just the latest end point: two taps
		// leave one entry, from the second tap.
		switch(mMapClickMode){
		case MAP_CLICK_END:
			mEndMarker.setPosition(latlng);
			mEndPoints.clear();
			mEndPoint = naviLatLng;
			mEndPoints.add(mEndPoint);
			mEndMarker.showInfoWindow();
			break;
		}
	}



	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		// An rCode of 0 counts as success and any other code shows the network-error toast; of the
		// returned addresses only the first is used.
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
					GeocodeAddress address = result.getGeocodeAddressList().get(0);
					
					String addressName = "经纬度值:" + address.getLatLonPoint() + "\n位置描述:"
							+ address.getFormatAddress();
					lat_seach = String.valueOf(address.getLatLonPoint().getLatitude());
					lon_seach = String.valueOf(address.getLatLonPoint().getLongitude());
					// Joins the formatted address and the township with no separator.
					addname_seach = address.getFormatAddress()+address.getTownship();
					// Moves the end marker only while mMapClickMode is MAP_CLICK_END, the same
					// rule as a map tap.
					addPointToMap(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()));
					showToast(addname_seach); 
				} else {
					showToast( "没有搜索到结果");
				}
			} else {
				showToast( "网络异常");
			}
	}
	private void showToast(String str) {
		Log.i(TAG, str);
		Toast.makeText(this, str, Toast.LENGTH_LONG).show();
	}

	/**
	 * 输入提示框的三个方法
	 * 
	 */
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before,int count) {
		// Each text change starts a new input-tips request for the whole current text, and each
		// request's own listener rebuilds the lists when its answer arrives.
		String newText =s.toString();
		Inputtips.InputtipsListener inputListener =new Inputtips.InputtipsListener() {
		@Override
					public void onGetInputtips(List<Tip> tipList, int rCode)
					{
						adapList.clear();
						if (tips ==null) {
							tips = new ArrayList<Tip>();
						}else{
							tips.clear();
						}
						// A failed request yields null, which is swapped for an empty list so the
						// dropdown is emptied instead of the loop failing.
						if (tipList == null) {// 请求失败时没有提示
							tipList = new ArrayList<Tip>();
						}
						if (tipList !=null) {
							tips.clear();
						}
						tips.addAll(tipList);
						for (Tip tip :tipList) {
							adapList.add(tip.getName());
							Log.i(TAG, "name :"+tip.getName());
						}
						// A fresh adapter is built and set on each response, so the dropdown
						// filters against the new names.
						serchAdapter =new ArrayAdapter<String>(getApplicationContext(),
								R.layout.route_inputs, adapList);
						serchEditText.setAdapter(serchAdapter);
						serchAdapter.notifyDataSetChanged();
					}
		};
		Inputtips inputTips = new Inputtips(ComAddressMapavt.this, inputListener);
		try {
			inputTips.requestInputtips(newText, "");// 第一个参数表示提示关键字，第二个参数默认代表全国，也可以为城市区号
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// indexOf returns the first match, so when two tips share a name the first of them is
		// geocoded.
		position = adapList.indexOf(serchAdapter.getItem(position));// 下拉框按输入过滤后的位置换成提示列表里的位置
		Log.i(TAG, "NAME:"+tips.get(position).getName()+"  District:"+tips.get(position).getDistrict() +" Adcode:" +tips.get(position).getAdcode());
		// The tip's adcode limits the geocode to that area; the answer comes to onGeocodeSearched.
		geocodeQuery(tips.get(position).getName(), tips.get(position).getAdcode());
	}
	
	@Override
	public void onClick(View v) { 
		switch (v.getId()) { 
		case R.id.com_find_map_tv: 
			 finish();
		break; 
		 
		 } 
	}


	                /**
	                 * 监听点击infowinfow窗口事件回调
	                 */
	            	@Override
	            	public void onInfoWindowClick(Marker marker) {
	            	}

	            	/**
	            	 * 监听点击infowindow窗口
	            	 */
	            	@Override
	            	public View getInfoContents(Marker marker) {
	            		// Both adapter methods inflate the same fixed layout on each call and put
	            		// no data from the marker into it.
	            		View infoContent = getLayoutInflater().inflate(
	            				R.layout.pop_car_address_set, null);
	            		return infoContent;
	            	}

	            	/**
	            	 * 监听自定义infowindow窗口
	            	 */
	            	@Override
	            	public View getInfoWindow(Marker marker) {
	            		View infoWindow = getLayoutInflater().inflate(
	            				R.layout.pop_car_address_set, null);
	            		return infoWindow;
	            	}
           
}
