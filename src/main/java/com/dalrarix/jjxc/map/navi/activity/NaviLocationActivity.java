/*
 * Lets the user pick a driving destination on a map, then starts route calculation and opens the
 * turn-by-turn screen. A destination comes from a map tap (reverse geocoded), a picked input tip
 * (geocoded), a voice query (POI search, then a result list in IatActivity), or the address entity
 * passed in when launched from the list. Every path ends in addPointToMap plus showInfoWindow, so
 * the end marker, mEndPoint and mEndPoints always move together. A one-shot location fix fills the
 * start point and SystemInfo.City, which the tip and POI searches use. inNaviLocionType from the
 * launch extras chooses the info-window layout, whether taps are accepted and what the window's
 * button does. onCreate must run initViews before initMapAndNavi, because initViews sets aMap.
 */
package com.dalrarix.jjxc.map.navi.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AMapNaviListener;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.api.navi.view.RouteOverLay;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.iflytek.sunflower.FlowerCollector;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.base.ComBaseActivity;
import com.dalrarix.jjxc.enty.ComAddressEntity;
import com.dalrarix.jjxc.enty.HUDParameterEntity;
import com.dalrarix.jjxc.m.avt.ComAddressSetavt;
import com.dalrarix.jjxc.map.navi.IATController;
import com.dalrarix.jjxc.map.navi.TTSController;
import com.dalrarix.jjxc.speech.IatActivity;
import com.dalrarix.jjxc.utils.JsonParser;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.LongitudeAndLatitudeTools;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance serves as listener for location, map taps, markers, info windows, geocoding, text
 * input, navigation and POI search, so all of them share the fields below.
 */
public class NaviLocationActivity extends ComBaseActivity implements LocationSource, AMapLocationListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, TextWatcher, AdapterView.OnItemClickListener,
		AMap.OnMarkerClickListener, View.OnClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMapNaviListener, PoiSearch.OnPoiSearchListener {
	/**
	 * Also used as the analytics page name in onResume and onPause.
	 */
	private String TAG = "NaviLocationActivity";
	private AMap aMap;
	private MapView mapView;
	/**
	 * Set by activate and cleared by deactivate; onLocationChanged drops fixes while it is null.
	 */
	private LocationSource.OnLocationChangedListener mListener;
	private AMapLocationClient mlocationClient;
	private GeocodeSearch geocoderSearch;
	private ArrayAdapter<String> serchAdapter;
	/**
	 * Replaced wholesale by each successful input-tips response; onItemClick indexes it by list
	 * position, so it must stay in the same order as adaList.
	 */
	private List<Tip> tips = new ArrayList<Tip>();
	private List<String> adaList = null;

	private Marker mStartMarker;
	private Marker mEndMarker;

	private EditText serchEditText;
	/**
	 * Each successful fix appends the same mStartPoint object, so every entry holds the latest
	 * coordinates.
	 */
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();

	/**
	 * addPointToMap clears this and adds one point, so route calculation always gets a single
	 * destination.
	 */
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();

	private NaviLatLng mStartPoint = new NaviLatLng();

	private NaviLatLng mEndPoint = new NaviLatLng();

	private RouteOverLay mRouteOverLay;

	/**
	 * With MAP_CLICK_END (3) below, these are the click modes that addPointToMap and showPOP
	 * switch on.
	 */
	private final static int MAP_CLICK_NO = 0;

	private AMapNavi mAMapNavi;

	private PopupWindow navigationPopupWindow = null;

	private View pop_view;

	/**
	 * initViews always sets this to MAP_CLICK_END, so taps move the destination unless the
	 * list-entry type blocks them.
	 */
	private int mMapClickMode = MAP_CLICK_NO;

	private static final int MAP_CLICK_END = 3;

	private boolean mIsDriveMode = true;

	private boolean mIsCalculateRouteSuccess = false;

	private List<String> aMapNaviGuides = null;

	/**
	 * True for simulated navigation (pop_simulate) and false for real navigation (pop_begin); it
	 * is passed to SimpleNaviActivity as "isemulator".
	 */
	private Boolean isNaviRote = true;
	
	private String strAddress = "";
	
	/**
	 * One-shot flag: set just before showInfoWindow so the next initInfoWindow fills in the name
	 * and address text, and cleared there so later redraws do not refill it.
	 */
	private boolean isGetInfoWindow = false;
	
	/**
	 * Read from the launch extras and left at 0 when there are none; 1 is the list entry, which
	 * preloads the destination, ignores map taps and does not make the camera follow the location.
	 */
	private int inNaviLocionType = 0;
	
	private ComAddressEntity mAddressEntity = null;
	
	/**
	 * Stops calculateDriveRoute from starting a second request; onClick resets it before each
	 * button press, so every press may try again.
	 */
	private Boolean isCalculateSuccess = false;
	
	private PoiResult poiResult; // poi返回的结果
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索
	
	/**
	 * Request code for IatActivity; onActivityResult handles only results that carry it.
	 */
	private int IatrequestCode = 2;
	
	private IATController iatController;// 语音识别
	/**
	 * Recognizer fragments keyed by their "sn" value, kept in arrival order; a repeated sn
	 * overwrites its fragment.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();// 识别后的文字
	private Boolean isBack = true;
	
	/**
	 * When null the info window's button reads "到这里"; otherwise it reads this value followed by
	 * "公里".
	 */
	private  String strAllLength;
	
	private boolean isSerch = true;

	/**
	 * printResult cuts the recognized text after each of these words, so only the place name is
	 * searched.
	 */
	private String[] redundantCharacter = { "到", "往", "去" };  //需要去掉的方向词

	private ImageView seachButton;
	
	/**
	 * Page number for the POI query; PoiSearch pages start at 0.
	 */
	private int currentPage = 0;// 当前页面，从0开始计数
	
	/**
	 * 语音识别监听器。
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {

		// Each partial and final result goes to printResult, which gathers the fragments and
		// searches only on the last one.
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);

		}

		 
		@Override
		public void onError(SpeechError error) {
			// Errors are only printed, and no search is started.
			System.out.println(error.getPlainDescription(true));
		}

	};
	
	/**
	 * 初始化语音识别
	 */
	private void initIATController() {
		// 初始化识别对象
		iatController = IATController.getInstance(this, recognizerDialogListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before setContentView inflates the MapView, so the map SDK picks up this cache
		// directory.
		MapsInitializer.sdcardDir = SDCardTools.getFilePath("amapsdk");
		setContentView(R.layout.activity_locationsource);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);// 此方法必须重写
		
		// initViews reads inNaviLocionType and creates aMap, and initMapAndNavi needs both.
		initViews();
		initMapAndNavi();

		initIATController();
	}

	@Override
	protected void initViews() {
		// Without extras inNaviLocionType stays 0, the set-address mode.
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			inNaviLocionType = bundle.getInt("inNaviLocionType");			
		}
		mMapClickMode = MAP_CLICK_END;

		// setUpMap runs only once, when aMap is first obtained from the view.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}

		// The navigator is shared through getInstance; both this activity and TTSController are
		// registered as listeners, and onDestroy removes only this activity.
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);

		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
		serchEditText = (EditText)findViewById(R.id.com_search__map_et);
		geocoderSearch = new GeocodeSearch(this);
		
		((Button)findViewById(R.id.goBack)).setOnClickListener(this);
		geocoderSearch.setOnGeocodeSearchListener(this);
		AMapNavi.getInstance(this).setAMapNaviListener(TTSController.getInstance(this));
	}

	private void initMapAndNavi() {
		// Built once in onCreate: a later fix adds no markers and shows the list destination no more.
		if (mEndMarker != null) {
			return;
		}
		mStartMarker = aMap.addMarker(new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.start))));
		// Draggable end marker with an empty title; its visible content comes from this activity
		// acting as the InfoWindowAdapter.
		MarkerOptions endOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.end))).title("");
		endOptions.draggable(true);
		mEndMarker = aMap.addMarker(endOptions);
		mRouteOverLay = new RouteOverLay(aMap, null);
		// List entry: the coordinates arrive as strings on ComAddressEntity, and
		// Double.parseDouble throws on a null or non-numeric value.
		if(inNaviLocionType == 1){//列表导航进入时
			mAddressEntity = (ComAddressEntity)getIntent().getExtras().getSerializable("ComAddressEntity");
			mEndPoint.setLatitude(Double.parseDouble(mAddressEntity.getLatitude())); 
			mEndPoint.setLongitude(Double.parseDouble(mAddressEntity.getLongitude()));
			// Goes through addPointToMap so the camera, end marker and mEndPoints follow the
			// preloaded point.
			addPointToMap(new LatLng(mEndPoint.getLatitude(),mEndPoint.getLongitude()));
			isGetInfoWindow = true;
			mEndMarker.showInfoWindow();
		}
	}

	/**
	 * Asynchronous; the result arrives in onGeocodeSearched. Here cityCode is the tip's adcode.
	 */
	private void geocodeQuery(String address, String cityCode) {
		GeocodeQuery query = new GeocodeQuery(address, cityCode);
		geocoderSearch.getFromLocationNameAsyn(query);
	}

	/**
	 * Asynchronous, within a 500 m radius using the AMAP coordinate system; the answer arrives in
	 * onRegeocodeSearched. The search text is cleared, so the info window's name line ends up
	 * empty.
	 */
	private void regeocodeQuery(LatLonPoint point) {
		serchEditText.setText("");
		RegeocodeQuery query = new RegeocodeQuery(point, 500.0f, GeocodeSearch.AMAP);
		geocoderSearch.getFromLocationAsyn(query);
	}

	private void setUpMap() {
		// Registering this activity as LocationSource makes the map call activate and deactivate.
		aMap.setLocationSource(this);// 设置定位监听
		aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
		aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false

		// Follow mode is skipped for the list entry so the camera stays on the preloaded
		// destination.
		if(inNaviLocionType != 1){
			aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
		}

		aMap.setOnMapClickListener(this);
		// Night map type when SystemTools reports night, otherwise the normal map.
		aMap.setMapType(SystemTools.isNight() ? AMap.MAP_TYPE_NIGHT : AMap.MAP_TYPE_NORMAL);
		aMap.setOnMarkerClickListener(this);
		aMap.setOnInfoWindowClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null) {
			if (amapLocation.getErrorCode() == 0) {
				mListener.onLocationChanged(amapLocation);
				mStartPoint.setLatitude(amapLocation.getLatitude());
				mStartPoint.setLongitude(amapLocation.getLongitude());
				mStartPoints.add(mStartPoint);
				SystemInfo.City = amapLocation.getCity();
			}	
			// Runs even when the fix failed; once the end marker exists, initMapAndNavi returns at
			// once.
			initMapAndNavi();
		}
	}

	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
		if (mlocationClient == null) {
			mlocationClient = new AMapLocationClient(this);
			mlocationClient.setLocationListener(this);
			mlocationClient.setLocationOption(new AMapLocationClientOption().setOnceLocation(true));
			mlocationClient.startLocation();
		}
	}

	@Override
	public void deactivate() {
		mListener = null;
		if (mlocationClient != null) {
			mlocationClient.onDestroy();
		}
		// Cleared so the next activate builds a fresh client and gets a new fix.
		mlocationClient = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The exit prompt is queued before the TTS engine is stopped and destroyed below.
		TTSController.getInstance(this).playText("退出导航");
		mapView.onDestroy();
		// The shared navigator stays: the navigation tab still listens to it.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		TTSController.getInstance(this).stopSpeaking();
		TTSController.getInstance(this).destroy();
		
		/**
		 * 释放语音识别
		 */
		if (iatController != null) {
			iatController.onDestory();
		}
	}

	@Override
	public void onMapClick(LatLng latLng) {
      if(mMapClickMode != MAP_CLICK_NO && 1 != inNaviLocionType){
		addPointToMap(latLng);
		regeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude));

		Log.i(TAG, "latitude:" + latLng.latitude + " longitude:" + latLng.longitude);
      }
	}

	/**
	 * Example: a tap at (39.9, 116.4) in MAP_CLICK_END mode zooms to that point, moves the end
	 * marker there and makes mEndPoints exactly [(39.9, 116.4)]; in MAP_CLICK_NO mode nothing
	 * changes.
	 */
	private void addPointToMap(LatLng point) {
		NaviLatLng mNaviPoint = new NaviLatLng(point.latitude, point.longitude);
		switch (mMapClickMode) {
		case MAP_CLICK_NO:
			break;
		case MAP_CLICK_END:
			animateCameraToCenter(point);
			mEndMarker.setPosition(point);
			mEndPoints.clear();
			mEndPoint = mNaviPoint;
			mEndPoints.add(mEndPoint);
			break;
		}
	}

	/*
	 * 地址搜经纬度
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null && result.getGeocodeAddressList().size() > 0) {
				GeocodeAddress address = result.getGeocodeAddressList().get(0);
				strAddress = address.getFormatAddress();
				addPointToMap(new LatLng(address.getLatLonPoint().getLatitude(), address.getLatLonPoint().getLongitude()));
				isGetInfoWindow = true;
				mEndMarker.showInfoWindow();

			} else {
				showToast( "没有搜索到结果");
				strAddress = "";
			}
		} else {
			strAddress = "";
			showToast("网络异常");
		}

	}

	/**
	 * 生成一个缩放完成的动画
	 */
	private void animateCameraToCenter(LatLng point) {
		int w = StringUtil.getScreenWidthPixels(this);
		float zoom = 15f;
		if(w == 1280){
			zoom = 14f;
		}else if(w < 1280){
			zoom = 13f;
		}
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, zoom));
	}

	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
				strAddress = result.getRegeocodeAddress().getFormatAddress();
				serchEditText.setText("");
				isGetInfoWindow = true;
				mEndMarker.showInfoWindow();
			} else {
				strAddress = "";
				showToast( "没有搜索到地址");
			}
		} else {
			strAddress = "";
			showToast("网络异常");
		}
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	/**
	 * Each text change sends an input-tips request limited to SystemInfo.City; a null sequence is
	 * sent as an empty string.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = "";
		if (s == null) {
			newText = "";
		} else {
			newText = s.toString();
		}

		Inputtips inputTips = new Inputtips(NaviLocationActivity.this, new Inputtips.InputtipsListener() {

			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				// On success tips is swapped for the new list and adaList is rebuilt with the
				// names in the same order, so list positions map straight to tips.
				if (rCode == 0) {// 返回成功
					// 提示列表
					if (adaList == null) {
						adaList = new ArrayList<String>();
					}
					adaList.clear();
					tips = tipList;
					// 添加
					for (int i = 0; i < tipList.size(); i++) {
						adaList.add(tipList.get(i).getName());
					}
					ArrayAdapter<String> tipAdapter = new ArrayAdapter<String>(getApplicationContext(), R.layout.route_inputs, adaList);
					tipAdapter.notifyDataSetChanged();
				}
			}
		});
		try {
			inputTips.requestInputtips(newText, SystemInfo.City);
		} catch (AMapException e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tip's name is geocoded with its adcode as the city, and onGeocodeSearched then moves
		// the destination.
		geocodeQuery(tips.get(position).getName(), tips.get(position).getAdcode());
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false leaves the map's default marker handling in place.
		return false;
	}

	/**
	 * The popup is built on first use and then reused; its two buttons send clicks to onClick,
	 * which calculates the route.
	 */
	private boolean showPOP(Marker marker) {
		switch (mMapClickMode) {
		case MAP_CLICK_NO:
			break;
		case MAP_CLICK_END:
			if (navigationPopupWindow == null) {
				navigationPopupWindow = new PopupWindow(this);
				pop_view = View.inflate(this, R.layout.popupwindow_navigation, null);

				navigationPopupWindow.setContentView(pop_view);
				navigationPopupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
				navigationPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				navigationPopupWindow.setFocusable(true);
				navigationPopupWindow.setOutsideTouchable(false);
				navigationPopupWindow.setAnimationStyle(R.style.popup_fade_anim);
				ColorDrawable dw = new ColorDrawable(0x33000000);
				navigationPopupWindow.setBackgroundDrawable(dw);
				pop_view.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// A release above the top of pop_layout, in the translucent area, closes
						// the popup; every touch is consumed.
						int height = pop_view.findViewById(R.id.pop_layout).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								navigationPopupWindow.dismiss();
							}
						}
						return true;
					}
				});
				pop_view.findViewById(R.id.pop_begin).setOnClickListener(this);
				pop_view.findViewById(R.id.pop_simulate).setOnClickListener(this);
			}
			navigationPopupWindow.showAtLocation((View) findViewById(R.id.com_search__map_et), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			break;
		}

		return false;
	}

	@Override
	public void onClick(View v) {

		// The flags are reset on every click, so each popup button press starts a new route
		// calculation.
		mIsCalculateRouteSuccess = false;
		isCalculateSuccess = false;
		mIsDriveMode = true;
		switch (v.getId()) {
		case R.id.pop_simulate:
			isNaviRote = true;
			calculateDriveRoute();
			break;
		case R.id.pop_begin:
			isNaviRote = false;
			calculateDriveRoute();
			break;
		case R.id.goBack:
			finish();
			break;
		case R.id.Speech_Navi:
			// Clearing keeps fragments from the previous session out of the new query.
			mIatResults.clear();// 新的一次会话不带上次的识别结果
			iatController.start();
			break;
		case R.id.icon_iv:
			finish();
			break;
		}
	}

	/**
	 * 计算驾车路线
	 */
	private void calculateDriveRoute() {
		// calculateDriveRoute only reports whether the request was accepted; the outcome comes
		// later through onCalculateRouteSuccess or onCalculateRouteFailure, which close the
		// progress dialog. The request uses the fastest-time strategy and no waypoints.
		if(!isCalculateSuccess){
			showProgressDialog("提示", "路径计算中请稍后...");
			isCalculateSuccess = mAMapNavi.calculateDriveRoute(mStartPoints, mEndPoints, null, AMapNavi.DrivingFastestTime);
			if(!isCalculateSuccess){
				showToast("路线计算失败,检查参数情况");
			}
		}

	}

	@Override
	public void onInfoWindowClick(Marker marker) {

	}

	@Override
	public View getInfoContents(Marker marker) {
		View view = null;
		switch (inNaviLocionType) {
		case 0:
			view = getLayoutInflater().inflate(R.layout.pop_car_address_set, null);
			break;
		case 1:
			view = getLayoutInflater().inflate(R.layout.pop_car_address_navigation, null);
			break;
		case 2:
			view = getLayoutInflater().inflate(R.layout.pop_car_address_navigation_location, null);
			break;
		}
		return view;
	}

	@Override
	public View getInfoWindow(Marker marker) {
		return initInfoWindow(marker);
	}
	
	/**
	 * Builds the marker window for the current inNaviLocionType. Type 1 shows the passed entity
	 * and the distance label; the other types show the search text and strAddress only on the draw
	 * right after isGetInfoWindow is set. The window's button either returns the point to the
	 * address screen or opens the navigation popup.
	 */
	private View initInfoWindow(final Marker marker){
		View view = null;
		switch (inNaviLocionType) {
		case 0:
			view = getLayoutInflater().inflate(R.layout.pop_car_address_set, null);
			break;
		case 1:
			view = getLayoutInflater().inflate(R.layout.pop_car_address_navigation, null);
			 // Shows the entity's nickname and real address every time the window is built.
			 Toast.makeText(this, mAddressEntity.getNick_address()+" "+mAddressEntity.getReal_address(), Toast.LENGTH_LONG).show();  
			((TextView)view.findViewById(R.id.address_name)).setText(mAddressEntity.getNick_address());
			((TextView)view.findViewById(R.id.address)).setText(mAddressEntity.getReal_address());
			if(strAllLength == null){
				((TextView)view.findViewById(R.id.pop_address_nav_tv)).setText("到这里");

			}else{
				((TextView)view.findViewById(R.id.pop_address_nav_tv)).setText(strAllLength+"公里");

			}
			
			break;
		case 2:
			view = getLayoutInflater().inflate(R.layout.pop_car_address_navigation_location, null);
			break;
		}
		RelativeLayout pop_address_nav_rl = (RelativeLayout)view.findViewById(R.id.pop_address_nav_rl);
		if(isGetInfoWindow){
			isGetInfoWindow = false;
			if(inNaviLocionType != 1){
				((TextView)view.findViewById(R.id.address_name)).setText(serchEditText.getText().toString().trim());
				((TextView)view.findViewById(R.id.address)).setText(strAddress);
			}
		}
		
		pop_address_nav_rl.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Type 0 is the set-address mode; every other type opens the navigation popup.
				if(inNaviLocionType != 0){
					showPOP(marker);
				}else{
					// Hands the chosen point back to ComAddressSetavt and closes this screen; the
					// coordinates are sent as strings, for example 116.4 becomes "116.4".
					Intent emulatorIntent = new Intent(NaviLocationActivity.this,ComAddressSetavt.class);
					Bundle bundle = new Bundle();
					bundle.putString("areaid",serchEditText.getText().toString());//设置关键字到INtent中
					bundle.putString("address",strAddress);//设置关键字到INtent中
					bundle.putString("longitude",mEndPoint.getLongitude()+"");//设置关键字到INtent中
					bundle.putString("latitude", mEndPoint.getLatitude()+"");
					emulatorIntent.putExtras(bundle);
					startActivity(emulatorIntent);
					finish();

				}
			}
		});
		
		
		return view;
	}

	@Override
	public void onArriveDestination() {

	}

	@Override
	public void onArrivedWayPoint(int arg0) {

	}

	@Override
	public void onCalculateRouteFailure(int arg0) {
		// Closes the progress dialog that calculateDriveRoute opened; because onClick resets
		// isCalculateSuccess, the next button press can retry.
		dismissProgressDialog();
		Toast.makeText(this, "路径计算失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCalculateRouteSuccess() {
		// The navigation screen opens only when the navigator has both a path and a guide list.
		AMapNaviPath naviPath = mAMapNavi.getNaviPath();
		if (naviPath == null) {
			return;
		}
		if (mAMapNavi.getNaviGuideList() != null) {
			HUDParameterEntity hudParameterEntity = new HUDParameterEntity();
			new calculateRouteThread(naviPath, hudParameterEntity).start();
		}

	}
	
	/**
	 * Holds the path and an entity; run does nothing but call startEmulatorNavi off the UI thread.
	 */
	class calculateRouteThread extends Thread{

		AMapNaviPath naviPath = null;
		HUDParameterEntity hudParameterEntity = null;
		public calculateRouteThread(AMapNaviPath naviPa,HUDParameterEntity hud){
			naviPath = naviPa;
			hudParameterEntity = hud;
		}
		@Override
		public void run() {
			startEmulatorNavi();
		}
	}

	/**
	 * 开始导航
	 * 
	 */
	private void startEmulatorNavi() {
		// Launches SimpleNaviActivity with the simulate flag, the start point and activityindex 3;
		// FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing instance forward instead of stacking a
		// new one.
		dismissProgressDialog();
		Intent emulatorIntent = new Intent(NaviLocationActivity.this, SimpleNaviActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isemulator", isNaviRote);// 设置true为模拟导航，否则为真实导航
		bundle.putStringArrayList("aMapNaviGuides", (ArrayList<String>) aMapNaviGuides);
		bundle.putParcelable("mNaviStart", mStartPoint); // 设置起点的参数
		bundle.putInt("activityindex", 3);
		emulatorIntent.putExtras(bundle);
		emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(emulatorIntent);
	}

	/**
	 * Builds HUD route data: the count is set only when positive, as a string (5 becomes "5"), and
	 * the location string comes from LongitudeAndLatitudeTools using the start point.
	 */
	private HUDParameterEntity getRoult(int NaviLatLngSize, List<NaviLatLng> latLngs, NaviLatLng startLatLng, AMapNaviPath naviPath) {
		HUDParameterEntity parameter = new HUDParameterEntity();
		if (NaviLatLngSize > 0) {
			parameter.setNav_amp_router_locs_count(NaviLatLngSize + "");
		}
		parameter.setNav_amp_router_locs(LongitudeAndLatitudeTools.getLongitudeAndLatitude(latLngs, startLatLng));

		Log.i(TAG, HUDParameterEntity.toArrayList(parameter));

		return parameter;
	}

	@Override
	public void onEndEmulatorNavi() {

	}

	@Override
	public void onGetNavigationText(int arg0, String arg1) {

	}

	@Override
	public void onGpsOpenStatus(boolean arg0) {

	}

	/**
	 * The negative-slot button (确定) opens GPS through SystemTools; the positive-slot button (取消)
	 * only dismisses.
	 */
	private void openGPSDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否开启GPS");
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SystemTools.openGPS(NaviLocationActivity.this);
			}
		});
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		builder.show();
	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation arg0) {
		System.out.println("aaaaaa");
	}

	@Override
	public void onNaviInfoUpdate(NaviInfo arg0) {

	}

	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo arg0) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onStartNavi(int arg0) {
	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {

	}

	@Override
	public void hideCross() {

	}

	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void showCross(AMapNaviCross arg0) {

	}

	@Override
	public void showLaneInfo(AMapLaneInfo[] arg0, byte[] arg1, byte[] arg2) {

	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Accepts only a RESULT_OK answer from IatActivity; the PoiItem picked there under "poi"
		// becomes the destination, and its title becomes the address shown.
		if(resultCode == RESULT_OK&&requestCode == IatrequestCode){
			isBack = true;
			Bundle bundle  =  data.getExtras();
			 if(bundle != null){
			       PoiItem poi = (PoiItem)bundle.getParcelable("poi");//通过key得到传递过来的值
			       addPointToMap(new LatLng(poi.getLatLonPoint().getLatitude(), poi.getLatLonPoint().getLongitude()));
					strAddress = poi.getTitle();
					isGetInfoWindow = true;
					mEndMarker.showInfoWindow();
			 }
		}
	}
	
	/**
	 * 显示结果
	 * 
	 * @param results
	 */
	private void printResult(RecognizerResult results) {
		// The text is parsed from the same JSON string that supplies "sn" and "ls" below.
		String text = JsonParser.parseIatResult(results.getResultString());
		
		String sn = null;
		// 读取json结果中的sn字段
		JSONObject resultJson = null;
		try {
			resultJson = new JSONObject(results.getResultString());
			
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Fragments are joined in insertion order, so the buffer holds everything recognized in
		// this session so far.
		mIatResults.put(sn, text);

		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		
		String result = resultBuffer.toString();
		
		// Each word is searched in the full buffer and later words override earlier ones. "我要去天安门"
		// gives "天安门"; "到北京去" first gives "北京去" for 到, then "" for 去, so no search runs.
		for( int i = 0 ; i < redundantCharacter.length; i++){
			int index = resultBuffer.indexOf(redundantCharacter[i]);
			if(index > -1){
			 result = resultBuffer.substring(index + 1);  //去掉方向词及其之前的内容
			}
		}

		// "ls" marks the final result of the session, so a search starts only once, on the last
		// fragment, and only when text remains.
		if(result.length() != 0 && (Boolean)(resultJson.opt("ls"))){//如果有值就启动搜索
			Log.i(TAG, "语音识别："+result.toString());
			doSearchQuery(result);
		}
		
		
		
	}
	
	
	
	/**
	 * 根据传入的关键字进行查询,搜索地址
	 */
	protected void doSearchQuery(String reslut) {

		query = new PoiSearch.Query(reslut, "", SystemInfo.City);// 第一个参数表示查询关键字，第二个参数表示POI搜索类型，第三个参数表示POI搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查第一页
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();

	}
	
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// Dismissed so the map is not covered when the user comes back from the navigation screen.
		if (navigationPopupWindow != null && navigationPopupWindow.isShowing()) {
			navigationPopupWindow.dismiss();
		}
		isBack = true;
		
		FlowerCollector.onResume(this);
		FlowerCollector.onPageStart(TAG);
		// Prompts on every resume while GPS is off.
		if(!SystemTools.isOPenGPS(this)){
			openGPSDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		// Stops and drops the location client, so the next activation takes a fresh one-shot fix.
		deactivate();
		
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(this);
		super.onPause();
		
		
	}
    
	
	/**
	 * POI信息查询回调方法
	 */
	@Override
	public void onPoiSearched(PoiResult result, int rcode) {
		// Cleared first, so the address is reset on every outcome, including errors.
		strAddress = "";
		if (rcode == 0) {
			Log.i(TAG, "POI搜索成功");
			if (result != null && result.getQuery() != null) {// 搜索poi的结果
				// Only the answer to the latest query is used; answers to earlier queries are
				// ignored.
				if (result.getQuery().equals(query)) {// 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult.getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字的相关城市信息返回
					if (poiItems != null && poiItems.size() > 0) {  //跳转到结果页

						// The result list is opened for a result under IatrequestCode, and
						// onActivityResult receives the chosen item.
						Intent intent = new Intent(this,IatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("poi", (ArrayList<PoiItem>) poiItems);
						intent.putExtras(bundle);//通过intent传递过去
						startActivityForResult(intent, IatrequestCode); 	
						isBack = false;
					
					} else if (suggestionCities != null && suggestionCities.size() > 0) {
						showToast("这里没有搜索到结果推荐...");
						
					} else {

						showToastS(getResources().getString(R.string.no_result).toString());
					}
				}
			} else {
				showToastS(getResources().getString(R.string.no_result).toString());
			}
		} else if (rcode == 27) {
			showToastS(getResources().getString(R.string.error_network).toString());
		} else if (rcode == 32) {
			showToastS(getResources().getString(R.string.error_key).toString());
		} else {
			showToastS(getResources().getString(R.string.error_other).toString());
		}
	}

}
