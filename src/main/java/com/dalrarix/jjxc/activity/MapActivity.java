/*
 * Shows an AMap map on which the user sets a driving destination, works out a fastest-time route
 * to it and hands off to SimpleNaviActivity. The destination can come from a map tap, a geocoded
 * input tip, a voice-driven POI search, a saved address passed in the intent, or the car position
 * fetched from a server. Every source ends in addPointToMap, which moves the end marker and
 * replaces mEndPoints. The marker's info window, the popup, onClick, calculateDriveRoute and the
 * route callbacks then take over in that order. The "inNaviLocionType" extra sets which listeners
 * are registered and which info window layout is inflated.
 */
package com.dalrarix.jjxc.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.m.avt.ComAddressSetavt;
import com.dalrarix.jjxc.map.navi.IATController;
import com.dalrarix.jjxc.map.navi.TTSController;
import com.dalrarix.jjxc.map.navi.activity.SimpleNaviActivity;
import com.dalrarix.jjxc.map.navi.activity.SystemTools;
import com.dalrarix.jjxc.speech.IatActivity;
import com.dalrarix.jjxc.utils.JsonParser;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.LongitudeAndLatitudeTools;
import com.dalrarix.jjxc.utils.SDCardTools;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.tools.UdpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MapActivity extends ComBaseActivity implements LocationSource,
		AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener,
		TextWatcher, AdapterView.OnItemClickListener,
		AMap.OnMarkerClickListener, View.OnClickListener, AMapNaviListener,
		PoiSearch.OnPoiSearchListener, AMap.InfoWindowAdapter {
	/**
	 * Also passed to FlowerCollector as the page name in onResume and onPause.
	 */
	private String TAG = "NaviLocationActivity";
	private AMap aMap;
	private MapView mapView;
	private LocationSource.OnLocationChangedListener mListener;
	private EditText serchEditText;
	private ImageView seachButton;
	private List<Tip> tips = new ArrayList<Tip>();
	private GeocodeSearch geocoderSearch;
	private List<String> adaList = null;

	private ArrayAdapter<String> serchAdapter;
	private AMapNavi mAMapNavi;
	private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
	private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
	private NaviLatLng mStartPoint = new NaviLatLng();
	private NaviLatLng mEndPoint = new NaviLatLng();
	private Marker mStartMarker;
	private Marker mEndMarker;

	private View pop_view;
	private PopupWindow navigationPopupWindow = null;

	/**
	 * Modes for mMapClickMode. addPointToMap and showPOP act only in MAP_CLICK_END, which
	 * initViews always sets.
	 */
	private static final int MAP_CLICK_NO = 0;
	private static final int MAP_CLICK_END = 3;
	private int mMapClickMode = MAP_CLICK_NO;
	private boolean mIsDriveMode = true;
	private boolean mIsCalculateRouteSuccess = false;
	private List<String> aMapNaviGuides = null;
	/**
	 * Sent to SimpleNaviActivity as "isemulator". pop_begin sets it false and pop_simulate sets it
	 * true.
	 */
	private Boolean isNaviRote = true;
	/**
	 * Formatted address of the current destination. It is filled by the geocoding and POI
	 * callbacks, reset to empty on a failed lookup, and forwarded by windowinfo_common_navi.
	 */
	private String strAddress = "";
	private Bundle mBundle;
	private boolean isGetInfoWindow = false;
	/**
	 * Entry mode read from the intent extras. 1 means a saved address arrives in
	 * "ComAddressEntity", 3 means the car location is fetched, and 0 and 2 only change the info
	 * window layout.
	 */
	private int inNaviLocionType = 0;
	private ComAddressEntity mAddressEntity = null;
	/**
	 * Marker whose info window was built last, passed to showPOP when an info window button is
	 * clicked.
	 */
	private Marker infoWinfowMarker;
	private Boolean isCalculateSuccess = false;// 路线计算是否成功
	private int IatrequestCode = 2;
	/**
	 * Speech fragments keyed by their "sn" value. Insertion order is kept, so concatenating the
	 * values rebuilds the sentence in arrival order.
	 */
	private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	private Boolean isBack = true;
	private String strAllLength;
	String loca_lat;
	String loca_lng;
	private boolean isSerch = true;

	private String[] redundantCharacter = { "到", "往", "去" };// 语音去除词

	private IATController iatController;
	private PoiResult poiResult; // poi返回的结果
	private int currentPage = 0;// 当前页面，从0开始计数
	private PoiSearch.Query query;// Poi查询条件类
	private PoiSearch poiSearch;// POI搜索

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initViews must run before initMapAndNavi. It reads inNaviLocionType and creates aMap,
		// and initMapAndNavi adds markers to that map and branches on that mode.
		super.onCreate(savedInstanceState);
		MapsInitializer.sdcardDir = SDCardTools.getFilePath("amapsdk");
		setContentView(R.layout.activity_locationsource);
		mapView = (MapView) findViewById(R.id.map);
		mapView.onCreate(savedInstanceState);
		initViews();
		initMapAndNavi();
		initIATController();
	}

	/**
	 * Asks the server for the car's last location using the logged-in user's id and token plus a
	 * HUD serial. On success it puts the end marker at the returned "loca_lat"/"loca_lng". A
	 * failure message from the server is shown as a toast.
	 */
	private void findCar() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("userid", SystemInfo.getUserInfo().getUserid());
		params.put("access_token", SystemInfo.getUserInfo().getToken());
		String hud_sn = UdpTools.getHudCode();
		if (!StringUtil.isStringNull(hud_sn)) {
			hud_sn = SharedPreTools.getString(this, "hud_sn", "");
		}
		params.put("hud_sn", hud_sn);
		HttpUtil.getInstance(this).Post(
				"https://api.example/index.php/Hud/Api/findlocation", params,
				new HttpResponseListener() {
					@Override
					public void onLoading(int vurrent) {

					}

					@Override
					public void onSuccess(RespEntity respEntity) {
						JSONObject jsbj;
						try {
							jsbj = new JSONObject(respEntity.getResult());
							// mMapClickMode is already MAP_CLICK_END here, so the car position
							// becomes the route destination as well as the marker position.
							addPointToMap(new LatLng(Double
									.parseDouble(jsbj.optString("loca_lat")),
									Double.parseDouble(jsbj
											.optString("loca_lng"))));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(String result) {
						Toast.makeText(MapActivity.this, result,
								Toast.LENGTH_SHORT).show();
					}

				});

	}

	private void initIATController() {
		iatController = IATController.getInstance(this,
				recognizerDialogListener);
	}

	@Override
	protected void initViews() {
		// The extras bundle may be absent; inNaviLocionType then stays 0.
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			inNaviLocionType = bundle.getInt("inNaviLocionType");
		}
		mMapClickMode = MAP_CLICK_END;
		// setUpMap depends on inNaviLocionType, so the mode has to be read first.
		if (aMap == null) {
			aMap = mapView.getMap();
			setUpMap();
		}
		// The navigator is shared (AMapNavi.getInstance). This activity registers as its listener
		// to receive the route callbacks, and TTSController is registered below for spoken output.
		mAMapNavi = AMapNavi.getInstance(this);
		mAMapNavi.setAMapNaviListener(this);

		serchEditText = (EditText) findViewById(R.id.com_search__map_et);
		geocoderSearch = new GeocodeSearch(this);
		geocoderSearch.setOnGeocodeSearchListener(this);

		findViewById(R.id.title_back).setOnClickListener(this);
		((TextView) findViewById(R.id.title)).setText("找车");
		AMapNavi.getInstance(this).setAMapNaviListener(
				TTSController.getInstance(this));
	}

	private void initMapAndNavi() {

		// The start marker is added without a position; only the end marker is ever moved by the
		// code here.
		mStartMarker = aMap
				.addMarker(new MarkerOptions()
						.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory
								.decodeResource(getResources(),
										R.drawable.start))));
		MarkerOptions endMarkerOptions = new MarkerOptions().icon(
				BitmapDescriptorFactory.fromBitmap(BitmapFactory
						.decodeResource(getResources(), R.drawable.car_navi)))
				.title("");
		// The draggable end marker with the car icon stands for the destination. Its info window
		// is built by initInfoWindow.
		endMarkerOptions.draggable(true);
		mEndMarker = aMap.addMarker(endMarkerOptions);
		if (inNaviLocionType == 1) {
			// In mode 1 the destination comes from the serialized ComAddressEntity, whose latitude
			// and longitude are strings parsed as doubles. The same entity later fills the mode-1
			// info window.
			mAddressEntity = (ComAddressEntity) getIntent().getExtras()
					.getSerializable("ComAddressEntity");

			mEndPoint.setLatitude(Double.parseDouble(mAddressEntity
					.getLatitude()));
			mEndPoint.setLongitude(Double.parseDouble(mAddressEntity
					.getLongitude()));

			addPointToMap(new LatLng(mEndPoint.getLatitude(), mEndPoint
					.getLongitude()));
			// The info window is opened right away so the saved address and its navigate button
			// show without a tap.
			isGetInfoWindow = true;
			mEndMarker.showInfoWindow();
		}
		if (inNaviLocionType == 3) {
			// The car lookup is asynchronous. The marker moves only when onSuccess runs.
			findCar();
		}
	}

	/**
	 * 响应地理编码
	 */
	private void geocodeQuery(String address, String cityCode) {
		GeocodeQuery query = new GeocodeQuery(address, cityCode);// 第一个参数表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
		geocoderSearch.getFromLocationNameAsyn(query);// 设置异步地理编码请求
	}

	/**
	 * 响应逆地理编码
	 */
	private void regeocodeQuery(LatLonPoint latLonPoint) {
		// The search box is cleared first; onRegeocodeSearched clears it again once an address
		// arrives.
		serchEditText.setText("");
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 500f,
				GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
		geocoderSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
	}

	/**
	 * 设置一些amap的属性
	 */
	private void setUpMap() {
		// The map's own location layer and button are turned off. The location source only stores
		// the listener it is given.
		aMap.setLocationSource(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);
		aMap.setMyLocationEnabled(false);
		// Follow mode is skipped in mode 1, so the camera stays on the saved address instead of
		// tracking the device.
		if (inNaviLocionType != 1) {
			aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
		}
		// In find-car mode map taps are not registered, so a tap cannot replace the car position
		// as destination.
		if (inNaviLocionType != 3) {
			aMap.setOnMapClickListener(this);
		}
		aMap.setMapType(SystemTools.isNight() ? AMap.MAP_TYPE_NIGHT
				: AMap.MAP_TYPE_NORMAL);
		aMap.setOnMarkerClickListener(this);
		aMap.setInfoWindowAdapter(this);
	}

	/**
	 * 设置定位监听
	 */
	@Override
	public void activate(LocationSource.OnLocationChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 取消定位
	 */
	@Override
	public void deactivate() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		TTSController.getInstance(this).playText("退出导航");
		mapView.onDestroy();
		// The shared navigator stays: the navigation tab still listens to it.
		AMapNavi.getInstance(this).removeAMapNaviListener(this);
		TTSController.getInstance(this).stopSpeaking();
		TTSController.getInstance(this).destroy();
		if (iatController != null) {
			iatController.onDestory();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	/**
	 * 用户输入数据改变时调用此方法
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String newText = "";
		// s is converted defensively; an empty query still sends a tip request.
		if (s != null)
			newText = s.toString();
		// Each keystroke starts a new Inputtips request limited to SystemInfo.City. Every
		// successful reply (rCode 0) replaces tips, so later item positions index the newest list.
		Inputtips.InputtipsListener inputTipCallback = new Inputtips.InputtipsListener() {
			@Override
			public void onGetInputtips(List<Tip> tipList, int rCode) {
				if (rCode == 0) {
					if (adaList == null) {
						adaList = new ArrayList<String>();
					}
					adaList.clear();
					tips = tipList;
					for (int i = 0; i < tipList.size(); i++) {
						adaList.add(tipList.get(i).getName());
					}
					ArrayAdapter<String> aAdapter = new ArrayAdapter<String>(
							getApplicationContext(), R.layout.route_inputs,
							adaList);
					aAdapter.notifyDataSetChanged();
				}
			}
		};
		Inputtips input = new Inputtips(this, inputTipCallback);
		try {
			input.requestInputtips(newText, SystemInfo.City);
		} catch (AMapException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Geocodes the tapped tip by name, with its adcode as the city. onGeocodeSearched then
		// sets the destination.
		geocodeQuery(tips.get(position).getName(), tips.get(position).getAdcode());
	}

	@Override
	public boolean onMarkerClick(Marker marker) {

		return false;
	}

	/**
	 * In MAP_CLICK_END mode it builds the navigation popup once, reuses it afterwards, and shows
	 * it at the bottom of the screen. It returns false in every case.
	 */
	private boolean showPOP(Marker marker) {
		switch (mMapClickMode) {
		case MAP_CLICK_NO:
			return false;
		case MAP_CLICK_END:
			if (navigationPopupWindow == null) {
				navigationPopupWindow = new PopupWindow(this);
				pop_view = View.inflate(this, R.layout.popupwindow_navigation,
						null);
				navigationPopupWindow.setContentView(pop_view);
				navigationPopupWindow.setWidth(LayoutParams.MATCH_PARENT);
				navigationPopupWindow.setHeight(LayoutParams.WRAP_CONTENT);

				navigationPopupWindow.setFocusable(true);
				navigationPopupWindow.setOutsideTouchable(false);
				navigationPopupWindow.setAnimationStyle(R.style.popup_fade_anim);
				// A 0x33000000 background is translucent black. PopupWindow needs a background
				// drawable to handle outside touches and dismissal.
				ColorDrawable dw = new ColorDrawable(0x33000000);
				navigationPopupWindow.setBackgroundDrawable(dw);
				// Touches are measured in pop_view coordinates. A finger lifted above the top of
				// pop_layout (the dimmed area) dismisses the popup, and every touch is consumed.
				pop_view.setOnTouchListener(new View.OnTouchListener() {

					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// 点击pop内容区域以外时关闭pop
						int height = pop_view.findViewById(R.id.pop_layout)
								.getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								navigationPopupWindow.dismiss();
							}
						}
						return true;
					}
				});
				// Both buttons route back to onClick, which sets isNaviRote and starts route
				// calculation.
				pop_view.findViewById(R.id.pop_begin).setOnClickListener(this);
				pop_view.findViewById(R.id.pop_simulate).setOnClickListener(
						this);
			}
			navigationPopupWindow.showAtLocation(
					(View) findViewById(R.id.com_search__map_et),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			return false;
		default:
			return false;
		}
	}

	/**
	 * 点击事件
	 */
	@Override
	public void onClick(View v) {
		// The flags are reset on every click, so calculateDriveRoute always sends a new request
		// rather than reusing an earlier success.
		mIsCalculateRouteSuccess = false;
		isCalculateSuccess = false;
		mIsDriveMode = true;

		switch (v.getId()) {
		case R.id.pop_begin:
			isNaviRote = false;
			calculateDriveRoute();
			break;
		case R.id.pop_simulate:
			isNaviRote = true;
			calculateDriveRoute();
			break;
		case R.id.windowinfo_collect_navi:
			showPOP(infoWinfowMarker);
			break;

		case R.id.windowinfo_common_navi:
			Intent emulatorIntent = new Intent(MapActivity.this,
					ComAddressSetavt.class);
			Bundle bundle = new Bundle();
			// The search text goes out as "areaid", with the address and coordinates, to the
			// saved-address editor. This screen then closes.
			bundle.putString("areaid", serchEditText.getText().toString());
			bundle.putString("address", strAddress);
			bundle.putString("longitude", mEndPoint.getLongitude() + "");
			bundle.putString("latitude", mEndPoint.getLatitude() + "");
			emulatorIntent.putExtras(bundle);
			startActivity(emulatorIntent);
			finish();
			break;
		case R.id.windowinfo_findcar:
			showPOP(infoWinfowMarker);
			break;
		case R.id.goBack:
			finish();
			break;
		case R.id.Speech_Navi:
			// Clears fragments from the previous utterance so printResult does not join them to
			// the new one.
			mIatResults.clear();// 新的一次会话不带上次的识别结果
			iatController.start();
			break;
		case R.id.title_back:
			finish();
			break;
		default:
			break;
		}

	}

	/**
	 * The progress dialog stays up until onCalculateRouteSuccess, via startEmulatorNavi, or
	 * onCalculateRouteFailure dismisses it. The boolean only reports whether the request was
	 * issued; a false value shows a toast straight away.
	 */
	private void calculateDriveRoute() {
		if (!isCalculateSuccess) {
			showProgressDialog("提示", "路径计算中请稍后...");
			// Both lists feed the fastest-time strategy with no waypoints. mEndPoints holds the
			// single point set by addPointToMap.
			isCalculateSuccess = mAMapNavi.calculateDriveRoute(mStartPoints,
					mEndPoints, null, AMapNavi.DrivingFastestTime);

			if (!isCalculateSuccess) {
				showToast("路线计算失败,检查参数情况");
			}
		}

	}

	/**
	 * 点击地图时将该点作为终点添加到地图上
	 */
	@Override
	public void onMapClick(LatLng latLng) {
		Log.i(TAG, latLng.latitude + ":" + latLng.longitude);
		// Taps are ignored in mode 1, where the destination is fixed by the saved address.
		if (mMapClickMode != MAP_CLICK_NO && 1 != inNaviLocionType) {
			addPointToMap(latLng);
			// The marker moves at once. The address text and info window follow when the
			// reverse-geocode reply arrives.
			regeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude));
			Log.i(TAG, "latitude:" + latLng.latitude + " longitude:"
					+ latLng.longitude);
		}
	}

	/**
	 * 将经纬度的点标记到地图上
	 * 
	 * @param latLng
	 */
	private void addPointToMap(LatLng latLng) {

		// The point is built before the mode check but used only in MAP_CLICK_END.
		NaviLatLng naviLatLng = new NaviLatLng(latLng.latitude,
				latLng.longitude);
		switch (mMapClickMode) {
		case MAP_CLICK_END:
			animateCameraToCenter(latLng);
			mEndMarker.setPosition(latLng);
			// The list is cleared first, so it always holds exactly one destination and repeated
			// picks replace it rather than adding waypoints.
			mEndPoints.clear();
			mEndPoint = naviLatLng;
			mEndPoints.add(mEndPoint);
			break;
		default:
			break;
		}
	}

	/**
	 * 地理编码完成回调
	 */
	@Override
	public void onGeocodeSearched(GeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getGeocodeAddressList() != null
					&& result.getGeocodeAddressList().size() > 0) {
				// Only the first geocoding match is used; any others are ignored.
				final GeocodeAddress address = result.getGeocodeAddressList()
						.get(0);

				strAddress = address.getFormatAddress();
				addPointToMap(new LatLng(address.getLatLonPoint().getLatitude(),
						address.getLatLonPoint().getLongitude()));
				isGetInfoWindow = true;
				mEndMarker.showInfoWindow();

			} else {
				showToast("没有搜索到结果");
				strAddress = "";
			}
		} else {
			strAddress = "";
			showToast("网络异常");
		}
	}

	/**
	 * 逆地理编码完成回调
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		// Only the formatted address is used. The marker was already placed by onMapClick.
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				strAddress = result.getRegeocodeAddress().getFormatAddress();

				serchEditText.setText("");
				isGetInfoWindow = true;
				mEndMarker.showInfoWindow();
			} else {
				strAddress = "";
				showToast("没有搜索到地址");
			}
		} else {
			strAddress = "";
			showToast("网络异常");
		}

	}

	/**
	 * 从当前位置拉动地图到改点为中心的位置
	 * 
	 * @param latlng
	 */
	private void animateCameraToCenter(LatLng latlng) {
		// Zoom depends on screen width in pixels: exactly 1280 gives 14, narrower gives 13 and
		// wider gives 15. A 1080-pixel screen therefore lands at zoom 13.
		int width = StringUtil.getScreenWidthPixels(this);
		float roadZoom = 15.0f;
		if (width == 1280) {
			roadZoom = 14.0f;
		} else if (width < 1280) {
			roadZoom = 13.0f;
		}
		aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, roadZoom));
	}

	/******************** 实时导航监听开始 ************************/

	/**
	 * 显示车道信息
	 */
	@Override
	public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

	}

	/**
	 * 隐藏车道信息
	 */
	@Override
	public void hideLaneInfo() {

	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo trafficFacilityInfo) {

	}

	@Override
	public void onNaviInfoUpdate(NaviInfo naviInfo) {


	}

	@Override
	@Deprecated
	public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

	}

	@Override
	public void onReCalculateRouteForTrafficJam() {

	}

	@Override
	public void onStartNavi(int type) {

	}


	/**
	 * 计算路线成功回调
	 */
	@Override
	public void onCalculateRouteSuccess() {
		// The activity starts only when both a path and a guide list exist. Otherwise the progress
		// dialog stays up with no further action here.
		AMapNaviPath mapNaviPath = mAMapNavi.getNaviPath();
		if ((mapNaviPath != null)
				&& (mAMapNavi.getNaviGuideList() != null)) {
			HUDParameterEntity hudParameterEntity = new HUDParameterEntity();
			new calculateRouteThread(mapNaviPath, hudParameterEntity).start();
		}
	}

	/**
	 * Runs startEmulatorNavi off the callback thread. run forwards to that method and does nothing
	 * else with its fields.
	 */
	class calculateRouteThread extends Thread {
		AMapNaviPath naviPath = null;
		HUDParameterEntity hudParameterEntity = null;

		public calculateRouteThread(AMapNaviPath mapNaviPath,
				HUDParameterEntity ptHudParameterEntity) {
			naviPath = mapNaviPath;
			hudParameterEntity = ptHudParameterEntity;
		}

		@Override
		public void run() {
			startEmulatorNavi();
		}
	}

	// 启动导航界面
	private void startEmulatorNavi() {
		// Closes the dialog opened by calculateDriveRoute before the navigation screen appears.
		dismissProgressDialog();
		Intent emulatorIntent = new Intent(MapActivity.this,
				SimpleNaviActivity.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("isemulator", isNaviRote);
		// The keys "isemulator", "aMapNaviGuides", "mNaviStart" and "activityindex" form the
		// contract with SimpleNaviActivity. isNaviRote decides between real and simulated
		// guidance.
		bundle.putStringArrayList("aMapNaviGuides",
				(ArrayList<String>) aMapNaviGuides);
		bundle.putParcelable("mNaviStart", mStartPoint);
		bundle.putInt("activityindex", 3);
		emulatorIntent.putExtras(bundle);
		// REORDER_TO_FRONT brings an existing SimpleNaviActivity forward instead of stacking a
		// second copy.
		emulatorIntent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(emulatorIntent);

	}

	/**
	 * 路径的规划的函数
	 * 
	 * @param NaviGuilistSize
	 * @param aMapNaviGuides
	 * @param mStartPoint
	 */
	private HUDParameterEntity getRoult(int NaviGuilistSize,
			List<NaviLatLng> aMapNaviGuides, NaviLatLng mStartPoint,
			AMapNaviPath naviPath) {
		HUDParameterEntity mHudParameterEntity = new HUDParameterEntity();
		if (NaviGuilistSize > 0) {
			mHudParameterEntity.setNav_amp_router_locs_count(String.valueOf(NaviGuilistSize));
		}
		mHudParameterEntity.setNav_amp_router_locs(LongitudeAndLatitudeTools
				.getLongitudeAndLatitude(aMapNaviGuides, mStartPoint));
		Log.i(TAG, HUDParameterEntity.toArrayList(mHudParameterEntity));
		return mHudParameterEntity;
	}

	@Override
	public void onArriveDestination() {
	}

	@Override
	public void onArrivedWayPoint(int wayPointIndex) {
	}

	@Override
	public void onCalculateRouteFailure(int errorInfo) {
		// Pairs with showProgressDialog in calculateDriveRoute so a failed calculation does not
		// leave the dialog open.
		dismissProgressDialog();
		Toast.makeText(this, "路径计算失败", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onEndEmulatorNavi() {
	}

	@Override
	public void hideCross() {
	}

	@Override
	public void showCross(AMapNaviCross naviCross) {
	}

	@Override
	public void onGetNavigationText(int type, String text) {
	}

	@Override
	public void onGpsOpenStatus(boolean enabled) {

	}

	@Override
	public void onInitNaviFailure() {

	}

	@Override
	public void onInitNaviSuccess() {

	}

	@Override
	public void onLocationChange(AMapNaviLocation location) {

	}

	@Override
	public void onReCalculateRouteForYaw() {

	}

	@Override
	public void onTrafficStatusUpdate() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
		// When the user comes back, for example from SimpleNaviActivity, any popup still showing
		// is closed so it does not reappear over the map.
		if (navigationPopupWindow != null && navigationPopupWindow.isShowing()) {
			navigationPopupWindow.dismiss();
		}
		isBack = true;
		FlowerCollector.onResume(this);
		FlowerCollector.onPageStart(TAG);
		// The GPS check runs on every resume, so the prompt comes back each time GPS is still off.
		if (!SystemTools.isOPenGPS(this)) {
			// 弹出开启GPS的对话框
			openGPSDialog();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
		deactivate();
		FlowerCollector.onPageEnd(TAG);
		FlowerCollector.onPause(this);
		super.onPause();
	}

	/**
	 * 提示开启GPS的对话框
	 */
	private void openGPSDialog() {
		// The "确定" label sits on the negative button and calls SystemTools.openGPS. "取消" on the
		// positive button only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否开启GPS");
		builder.setNegativeButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SystemTools.openGPS(MapActivity.this);
					}
				});
		builder.setPositiveButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.show();
	}

	@Override
	public View getInfoWindow(Marker marker) {
		// A non-null view from getInfoWindow replaces the whole default info window frame, so
		// getInfoContents below is left returning null.
		return initInfoWindow(marker);
	}

	@Override
	public View getInfoContents(Marker marker) {
		return null;
	}

	private View initInfoWindow(Marker marker) {
		/*
		 * 根据进入类型初始化自定义infoWindow
		 */
		View infoWindow = null;
		// The layout follows the entry mode. Mode 3 and other values leave infoWindow null.
		switch (inNaviLocionType) {
		case 0:
			// 普通导航
			infoWindow = getLayoutInflater().inflate(
					R.layout.pop_car_address_set, null);
			RelativeLayout mRelativeLayout = (RelativeLayout) infoWindow
					.findViewById(R.id.pop_address_nav_rl);
			mRelativeLayout.setOnClickListener(this);

			break;
		case 1:
			infoWindow = getLayoutInflater().inflate(
					R.layout.pop_car_address_navigation, null);
			// Mode 1 reads mAddressEntity, which initMapAndNavi sets only in that mode, to show
			// the nickname and real address.
			RelativeLayout mRelativeLayout_ = (RelativeLayout) infoWindow
					.findViewById(R.id.windowinfo_common_navi);
			mRelativeLayout_.setOnClickListener(this);
			Toast.makeText(
					this,
					mAddressEntity.getNick_address() + " " + mAddressEntity.getReal_address(),
					Toast.LENGTH_LONG).show();
			TextView mAddressNick = (TextView) infoWindow
					.findViewById(R.id.address_name);
			mAddressNick.setText(mAddressEntity.getNick_address());
			TextView mAddressReal = (TextView) infoWindow
					.findViewById(R.id.address);
			mAddressReal.setText(mAddressEntity.getReal_address());
			// With no route length the button reads "到这里"; otherwise it shows the length followed
			// by "公里".
			if (strAllLength == null) {
				final TextView mTextView = (TextView) infoWindow
						.findViewById(R.id.pop_address_nav_tv);
				mTextView.setText("到这里");
			} else {
				final TextView mTextView = (TextView) infoWindow
						.findViewById(R.id.pop_address_nav_tv);
				mTextView.setText(strAllLength + "公里");
			}

			break;
		case 2:
			infoWindow = getLayoutInflater().inflate(
					R.layout.pop_car_address_navigation_location, null);
			RelativeLayout windowinfo_navi_R = (RelativeLayout) infoWindow
					.findViewById(R.id.windowinfo_navi);
			windowinfo_navi_R.setOnClickListener(this);
			break;
		default:
			break;
		}
		if (isGetInfoWindow) {
			isGetInfoWindow = false;
		}
		// Recorded so the windowinfo_* buttons in onClick can pass this marker to showPOP.
		infoWinfowMarker = marker;
		return infoWindow;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result comes from IatActivity, which onPoiSearched starts with IatrequestCode. The
		// chosen PoiItem arrives under "poi".
		if (resultCode == RESULT_OK && requestCode == IatrequestCode) {
			isBack = true;
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				PoiItem poi = (PoiItem) bundle.getParcelable("poi");
				addPointToMap(new LatLng(poi.getLatLonPoint().getLatitude(),
						poi.getLatLonPoint().getLongitude()));
				strAddress = poi.getTitle();
				isGetInfoWindow = true;
				mEndMarker.showInfoWindow();
			}
		}
	}

	/**
	 * onResult is called once per partial result and each one goes through printResult. Errors are
	 * only printed.
	 */
	private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener() {
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			printResult(results);
		}

		@Override
		public void onError(SpeechError error) {
			System.out.println(error.getPlainDescription(true));
		}
	};

	/**
	 * Stores each fragment under its "sn", rebuilds the text so far, and removes filler words
	 * before the destination. It searches only when the result's "ls" flag is true, so partial
	 * fragments just build up text.
	 */
	private void printResult(RecognizerResult results) {
		// 获取结果
		String text = JsonParser.parseIatResult(results.getResultString());
		JSONObject resultJson = null;
		String sn = null;
		// 读取json结果中的sn字段
		try {
			resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mIatResults.put(sn, text);

		// 提取语音结果
		StringBuffer resultBuffer = new StringBuffer();
		for (String key : mIatResults.keySet()) {
			resultBuffer.append(mIatResults.get(key));
		}
		String result = resultBuffer.toString();
		// 去除中间语音搜索的废话
		for (int i = 0; i < redundantCharacter.length; i++) {
			int index = resultBuffer.indexOf(redundantCharacter[i]);
			if (index > -1) {
				result = resultBuffer.substring(index + 1);
			}
		}
		if (result.length() != 0) {
			if ((Boolean) resultJson.opt("ls")) {
				Log.i(TAG, "语音识别：" + result.toString());
				doSearchQuery(result);
			}
		}

	}

	/**
	 * Sends page 0 of an asynchronous keyword search in SystemInfo.City, up to 10 items per page.
	 * The reply goes to onPoiSearched.
	 */
	protected void doSearchQuery(String reslut) {
		int currentPage = 0;
		query = new PoiSearch.Query(reslut, "", SystemInfo.City);// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
		query.setPageSize(10);// 设置每页最多返回多少条poiitem
		query.setPageNum(currentPage);// 设置查询页码
		poiSearch = new PoiSearch(this, query);
		poiSearch.setOnPoiSearchListener(this);
		poiSearch.searchPOIAsyn();
	}

	@Override
	public void onPoiSearched(PoiResult result, int rCode) {
		// The address is cleared up front; onActivityResult sets it again if the user picks a POI.
		strAddress = "";
		if (rCode == 0) {
			Log.i(TAG, "POI搜索成功");
			if (result != null && result.getQuery() != null) { // 搜索poi的结果
				// Replies whose query differs from the latest one sent by doSearchQuery are
				// dropped, so a slow earlier search cannot override a newer one.
				if (result.getQuery().equals(query)) { // 是否是同一条
					poiResult = result;
					List<PoiItem> poiItems = poiResult.getPois(); // 取得第一页的poiitem数据，页数从数字0开始
					List<SuggestionCity> suggestionCities = poiResult
							.getSearchSuggestionCitys(); // 当搜索不到poiitem数据时，会返回含有搜索关键字的城市信息

					if (poiItems != null && poiItems.size() > 0) {
						// Matches are handed to IatActivity for the user to pick one, and the
						// choice returns through onActivityResult. isBack is set false while that
						// screen is open.
						Intent intent = new Intent(this, IatActivity.class);
						Bundle bundle = new Bundle();
						bundle.putParcelableArrayList("poi",
								(ArrayList<? extends Parcelable>) poiItems);
						intent.putExtras(bundle);
						startActivityForResult(intent, IatrequestCode);
						isBack = false;
					} else if (suggestionCities != null
							&& suggestionCities.size() > 0) {
						showToast("这里没有搜索到结果推荐...");
					} else {
						showToastS(getResources().getString(R.string.no_result)
								.toString());
					}
				}
			} else {
				showToastS(getResources().getString(R.string.no_result)
						.toString());
			}
		} else if (rCode == 27) {
			// rCode 27 maps to the error_network message and 32 to error_key; any other non-zero
			// code shows error_other.
			showToastS(getResources().getString(R.string.error_network)
					.toString());
		} else if (rCode == 32) {
			showToastS(getResources().getString(R.string.error_key).toString());
		} else {
			showToastS(getResources().getString(R.string.error_other)
					.toString());
		}
	}
}
