/*
 * Runs a map tab that shows the user's position, lets the user choose a destination, and sends
 * that destination to a HUD through MessageManager. A location result records the start point,
 * stores the city in SystemInfo.City, and then refreshes the city title and live weather. A
 * destination comes from a map tap (followed by a reverse geocode), from a search activity, or
 * from speech recognition followed by a POI search. Each of these moves the single end marker and
 * the mEndPoints list. The marker's info window opens a popup whose begin or simulate buttons send
 * the end point to the HUD. The host must pass an Activity context and forward onResume and
 * onDestroy.
 */
package com.dalrarix.jjxc.activity.viewdata;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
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
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.amap.api.services.weather.LocalWeatherForecastResult;
import com.amap.api.services.weather.LocalWeatherLive;
import com.amap.api.services.weather.LocalWeatherLiveResult;
import com.amap.api.services.weather.WeatherSearch;
import com.amap.api.services.weather.WeatherSearchQuery;
import com.autonavi.tbt.TrafficFacilityInfo;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.activity.NaviSerchActivity;
import com.dalrarix.jjxc.enty.ComAddressEntity;
import com.dalrarix.jjxc.enty.NaviHistoryEntity;
import com.dalrarix.jjxc.enty.RespEntity;
import com.dalrarix.jjxc.http.HttpResponseListener;
import com.dalrarix.jjxc.http.HttpUtil;
import com.dalrarix.jjxc.m.avt.ComAddressSetavt;
import com.dalrarix.jjxc.map.navi.IATController;
import com.dalrarix.jjxc.map.navi.TTSController;
import com.dalrarix.jjxc.map.navi.activity.SystemTools;
import com.dalrarix.jjxc.utils.JsonParser;
import com.dalrarix.jjxc.utils.Log;
import com.dalrarix.jjxc.utils.RequestCode;
import com.dalrarix.jjxc.utils.SharedPreTools;
import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.SystemInfo;

import jar.MessageManager;
import jar.model.NaviEntity;
import jar.model.RequestEntity;
import jar.tools.UdpTools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself as the listener for map, location, geocode, POI, weather, navigation and
 * view-click events, so every callback below runs on this one instance and shares its fields.
 */
public class NaviViewData implements LocationSource, AMapLocationListener, AMap.OnMapClickListener, GeocodeSearch.OnGeocodeSearchListener, TextWatcher, AdapterView.OnItemClickListener, AMap.OnMarkerClickListener, View.OnClickListener, AMap.OnInfoWindowClickListener, AMap.InfoWindowAdapter, AMapNaviListener, PoiSearch.OnPoiSearchListener, WeatherSearch.OnWeatherSearchListener {
	private String TAG = "NaviViewData";
	
    private AMap aMap;
    private MapView mapView;
    private EditText serchEditText;
    // 地址编码的显示
    private GeocodeSearch geocoderSearch;
    // 记录起点的相关信息
    private List<NaviLatLng> mStartPoints = new ArrayList<NaviLatLng>();
    // 记录终点的相关信息
    private List<NaviLatLng> mEndPoints = new ArrayList<NaviLatLng>();
    /**
     * This point object is updated in place on each location result rather than replaced.
     */
    private NaviLatLng mStartPoint = new NaviLatLng();
    private NaviLatLng mEndPoint = new NaviLatLng();
    private LocationSource.OnLocationChangedListener mListener;
    private AMapLocationClient mlocationClient;
    private AMapLocationClientOption mLocationOption;
    private PopupWindow navigationPopupWindow = null;
    /**
     * With MAP_CLICK_END, map taps and search results move the end marker; with MAP_CLICK_NO,
     * onMapClick ignores taps and showPOP does nothing.
     */
    private static final int MAP_CLICK_NO = 0;
    private static final int MAP_CLICK_END = 3;
    private int mMapClickMode = MAP_CLICK_NO;
    // 表明当前的导航模式是否为驾车导航
    private boolean mIsDriveMode = true; 
    // 判断路径是否计算成功
    private boolean mIsCalculateRouteSuccess = false; 
    private AMapNavi mAMapNavi;
    private RouteOverLay mRouteOverLay;
    private Marker mEndMarker;
    private List<String> aMapNaviGuides = null;
    /**
     * Set to true by the simulate button and to false by the begin button, just before the route
     * request is sent.
     */
    private Boolean isNaviRote = true;
    private PoiSearch.Query query;// Poi查询条件类
    private PoiSearch poiSearch;// POI搜索
    private PoiResult poiResult; // poi返回的结果
    private View pop_view;
    /**
     * Shown in the navigation-type info window with a "公里" suffix; while it is null, the window
     * shows "到这里" instead.
     */
    private String strAllLength;
    
    private Handler mHandler;
    private Context mContext;
    private View tabView;
    
    /**
     * Address text for the next info window. Each tap and each POI result clears it, and a reverse
     * geocode or a chosen search entry fills it.
     */
    private String strAddress = "";
    
    /**
     * One-shot flag: when set, initInfoWindow fills the name and address fields once and then
     * clears the flag.
     */
    private boolean isGetInfoWindow = false;
    
    /**
     * Chooses the info window layout and click action; value 1 also blocks map taps and keeps
     * setUpMap from switching to follow mode.
     */
    private int inNaviLocionType = 2;//0:设置地址  1：导航 2：地址过度
    private ComAddressEntity mAddressEntity = null;
    /**
     * Guards calculateDriveRoute; onClick resets it to false before each button action.
     */
    private Boolean isCalculateSuccess = false;
    
    private Bundle savedInstanceState;
    
    /**
     * The context is cast to Activity in several places, so it must be one; the tab view must
     * contain every view id that initView looks up.
     */
    public NaviViewData(View tabView, Context mContext, Handler mHandler,Bundle savedInstanceState ){
    	this.tabView = tabView;
    	this.mHandler = mHandler;
    	this.mContext = mContext;
    	this.savedInstanceState = savedInstanceState;
    	initView();
    }
    
    private void initView() {
        mapView = (MapView)tabView. findViewById(R.id.map);
        // The map view has to receive onCreate with the saved state before getMap is called on it.
        mapView.onCreate(savedInstanceState);
        if (aMap == null) {
            aMap = mapView.getMap();
            setUpMap();
        }
        // The end marker exists before the first fix, so a tap or a search result can place it.
        initMapAndNavi();
        // Setting this after the marker exists lets the first tap or search result move the marker
        // straight away.
        mMapClickMode = MAP_CLICK_END;
        mAMapNavi = AMapNavi.getInstance(mContext);
        mAMapNavi.setAMapNaviListener(this);
        aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
        aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
        serchEditText = (EditText)tabView. findViewById(R.id.com_search__map_et);
        // Reverse geocoding for map taps; its results come back in onRegeocodeSearched through the
        // listener set just below.
        geocoderSearch = new GeocodeSearch(mContext);
        
        ImageView Speech_Navi = (ImageView)tabView. findViewById(R.id.Speech_Navi);//语音按钮
        tabView. findViewById(R.id.com_search__map_et).setOnClickListener(this);//地址搜索弹出框
        temperatureTextView = (TextView) tabView.findViewById(R.id.navi_temperature);
        weatherTextView = (TextView) tabView.findViewById(R.id.navi_weather);
        
        Speech_Navi.setOnClickListener(this);//语音按钮
        
        geocoderSearch.setOnGeocodeSearchListener(this);

        // 设置语音播报监听
        AMapNavi.getInstance(mContext).setAMapNaviListener(TTSController.getInstance(mContext));
        
        initIATController();
    }
    
    private IATController iatController;
    /**
     * 语音识别相关
     */
    private void initIATController(){
        // The controller needs an Activity; its dialog reports each recognition chunk to
        // recognizerDialogListener.
        iatController = IATController.getInstance((Activity)mContext,recognizerDialogListener);
    }
    
    /**
     * Every partial or final chunk goes to printResult, which accumulates the chunks; an error is
     * only printed.
     */
    private RecognizerDialogListener recognizerDialogListener = new RecognizerDialogListener(){
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results);
        }
        
		public void onError(SpeechError error) {
			System.out.println(error.getPlainDescription(true));
		}
    };
    
   /**
    * 设置一些amap的属性
    */
   private void setUpMap() {
       // Because this instance is the location source and the location layer is enabled, the map
       // calls activate, which starts the location client.
       aMap.setLocationSource(this);// 设置定位监听
       aMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
       aMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
       // Navigation type 1 keeps the library's default location behaviour; every other type
       // follows the user's position.
       if(inNaviLocionType !=1){
       aMap.setMyLocationType(AMap.LOCATION_TYPE_MAP_FOLLOW);
       }
       aMap.setOnMapClickListener(this);// 对amap添加单击地图事件监听器
       // The night map style is chosen once, when the map is set up, from SystemTools.isNight.
       aMap.setMapType(SystemTools.isNight()?AMap.MAP_TYPE_NIGHT:AMap.MAP_TYPE_NORMAL);
       aMap.setOnMarkerClickListener(this);// 设置点击marker事件监听器
       aMap.setOnInfoWindowClickListener(this);// 设置点击infoWindow事件监听器
       aMap.setInfoWindowAdapter(this);// 设置自定义InfoWindow样式
   }

    /**
     * Receives the results of doSearchQuery. A hit opens NaviSerchActivity with the list of
     * places; other outcomes are only logged.
     */
    @Override
    public void onPoiSearched(PoiResult result, int rCode) {
        strAddress = "";
        if (rCode == 0) {
            Log.i(TAG, "POI搜索成功");
        	if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // Results are kept only when they answer the most recent query stored by
                // doSearchQuery, so an older search that returns late is dropped.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiResult = result;
                    List<PoiItem> poiItems = poiResult.getPois();// 取得第一页的poiitem数据，页数从数字0开始
                    List<SuggestionCity> suggestionCities = poiResult
                            .getSearchSuggestionCitys();// 当搜索不到poiitem数据时，会有搜索关键字补全提示
                    if (poiItems != null && poiItems.size() > 0) {
                        Intent serchActivity = new Intent(mContext,NaviSerchActivity.class);
                        Bundle bundle = new Bundle();
                        
                        // Turns each place into a NaviHistoryEntity, with the title as the
                        // nickname, the snippet as the address, and the coordinates as strings.
                        ArrayList<NaviHistoryEntity> arrayList = new ArrayList<NaviHistoryEntity>();
                        for (int i = 0; i < poiItems.size(); i++) {
                        	NaviHistoryEntity entity = new NaviHistoryEntity();
                        	entity.setloca_nickname(poiItems.get(i).getTitle());
                        	entity.setloca_lat(poiItems.get(i).getLatLonPoint().getLatitude()+"");
                        	entity.setloca_lng(poiItems.get(i).getLatLonPoint().getLongitude()+"");
                        	entity.setloca_address(poiItems.get(i).getSnippet());
                        	arrayList.add(entity);
						}
                       
                        bundle.putSerializable("poi", arrayList);
                        serchActivity.putExtras(bundle);
                        ((Activity)mContext).startActivityForResult(serchActivity, RequestCode.REQUESTCODE_NAVI);
                        isBack = false;
                    } else if (suggestionCities != null&& suggestionCities.size() > 0) {
                    	Log.e(TAG, "这里没有搜索到结果推荐...");
                    } else {
                    	Log.i(TAG, mContext.getResources().getString(R.string.no_result).toString());
                    }
                }
            } else {
            	Log.i(TAG, mContext.getResources().getString(R.string.no_result).toString());
            }
        } else if (rCode == 27) {
        	Log.i(TAG, mContext.getResources().getString(R.string.error_network).toString());
        } else if (rCode == 32) {
        	Log.i(TAG, mContext.getResources().getString(R.string.error_key).toString());
        } else {
        	Log.i(TAG, mContext.getResources().getString(R.string.error_other).toString());
        }
    }

    @Override
    public void onCalculateRouteFailure(int errorInfo) {

    }

    @Override
    public void onInitNaviFailure() {

    }

    @Override
    public void onInitNaviSuccess() {

    }

    @Override
    public void onStartNavi(int type) {

    }

    @Override
    public void onTrafficStatusUpdate() {

    }

    @Override
    public void onLocationChange(AMapNaviLocation location) {

    }

    @Override
    public void onGetNavigationText(int type, String text) {

    }

    @Override
    public void onEndEmulatorNavi() {

    }

    @Override
    public void onArriveDestination() {

    }

    @Override
    public void onArrivedWayPoint(int wayID) {

    }

    @Override
    public void onGpsOpenStatus(boolean enabled) {

    }

    @Override
    public void onNaviInfoUpdate(NaviInfo naviinfo) {

    }

    /**
     * Sends the path's end point and the route type to the HUD under code "13030". Nothing is sent
     * when there is no path or no guide list. Integer.parseInt throws if the configured send port
     * is not numeric.
     */
    @Override
    public void onCalculateRouteSuccess() {
        AMapNaviPath naviPath = mAMapNavi.getNaviPath();
        if (naviPath == null) {
            return;
        }
        // 将终点和路线类型发送给HUD
      if(mAMapNavi.getNaviGuideList()!=null){
          NaviLatLng endData = naviPath.getEndPoint();
          // NaviEntity receives the longitude before the latitude, each converted to a string.
          NaviEntity naviEntity = new NaviEntity(endData.getLongitude() + "",endData.getLatitude() + "",inCalculateRouteType + "");
          MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()),new RequestEntity(JSON.toJSONString(naviEntity), "13030" ));
          Log.i(TAG, "目的地" + endData.getLatitude() + "*" + endData.getLongitude());
      }    
    }

    /**
     * Fixed at the fastest-time driving strategy; onCalculateRouteSuccess sends it as a decimal
     * string.
     */
    private int inCalculateRouteType = AMapNavi.DrivingFastestTime;
    
    @Override
	public void onReCalculateRouteForYaw() {
		
	}

	@Override
	public void onReCalculateRouteForTrafficJam() {
		
	}

	/**
	 * Ignores results that have an error code or that arrive while no map listener is attached.
	 * The result feeds the start point, the city, the title, the weather and the stored
	 * preferences.
	 */
	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		if (mListener != null && amapLocation != null && amapLocation.getErrorCode() == 0) {
			// Only the first good result is handed to the map listener, which shows the location
			// dot; isCenter stays true after that.
			if(!isCenter){
				mListener.onLocationChanged(amapLocation);// 显示系统小蓝点
				isCenter = true;
			}
			mStartPoint.setLatitude(amapLocation.getLatitude());
			mStartPoint.setLongitude(amapLocation.getLongitude());
			mStartPoints.add(mStartPoint);
			// SystemInfo.City has to be set before initMapAndNavi and searchliveweather, because
			// both read it.
			SystemInfo.City = amapLocation.getCity();
			// The end marker made in initView is kept; the city title follows the fix.
			initMapAndNavi();
			searchliveweather();
			SharedPreTools.putString(mContext, "lat", amapLocation.getLatitude()+"");
			SharedPreTools.putString(mContext, "lng", amapLocation.getLongitude()+"");
			// The stored location is the province, city and district joined with no separator.
			SharedPreTools.putString(mContext, "loction", amapLocation.getProvince()+amapLocation.getCity()+amapLocation.getDistrict());
		} else {
			Log.i(TAG, "定位失败" + "Error Code"+ amapLocation.getErrorCode() + amapLocation.getErrorInfo());
		}
	}

	/**
	 * The city name is cut at the first "市": "北京市" becomes "北京", and a name without that character
	 * is sent unchanged. A successful response's message is printed, and failures are ignored.
	 */
	private void getTrafficControls(String url) {
		HashMap<String, String> map = new HashMap<String, String>();
		// 城市名去掉"市"
		int inDex = SystemInfo.City.indexOf("市");
		if (inDex > -1) {
			map.put("cityname", SystemInfo.City.substring(0, inDex));
		} else {
			map.put("cityname", SystemInfo.City);
		}
		HttpUtil.getInstance(mContext).Post("http://api.example/index.php/Hud/Api/System/restrict", map, new HttpResponseListener() {
			@Override
			public void onSuccess(RespEntity respEntity) {
				System.out.println(respEntity.getMsg());
			}

			@Override
			public void onLoading(int vurrent) {
			}

			@Override
			public void onFailure(String result) {
			}
		});
	}
	
	/**
	 * False until the first location result has been forwarded to the map listener.
	 */
	private boolean isCenter = false;
	 @Override
	 public void onMapClick(LatLng latLng) {
         // Clearing the address first keeps a previous place's address out of the info window
         // until the reverse geocode returns.
         strAddress = "";
         // Taps do nothing in MAP_CLICK_NO mode and when the navigation type is 1.
         if (mMapClickMode == MAP_CLICK_NO||1 == inNaviLocionType) {// 不允许进行地图点击设置

         } else {
             addPointToMap(latLng);
             regeocodeQuery(new LatLonPoint(latLng.latitude, latLng.longitude));
             Log.i(TAG, "latitude:" + latLng.latitude + " longitude:" + latLng.longitude );
         }
	 }

    /**
	 * 响应地理编码
	 */
	private void regeocodeQuery(LatLonPoint lp) {
    	serchEditText.setText("");
        RegeocodeQuery query = new RegeocodeQuery(lp, 500, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    public void addPointToMap() {
        
    }
    
    /**
     * The nickname and coordinates come in as strings; a non-numeric lat or lng makes parseDouble
     * throw.
     */
    public void addPointToMap(NaviHistoryEntity poi1) {
        addPointToMap(new LatLng(Double.parseDouble(poi1.getloca_lat()), Double.parseDouble(poi1.getloca_lng())));
        strAddress = poi1.getloca_nickname();
        isGetInfoWindow = true;
        mEndMarker.showInfoWindow();
    }
    
    /**
     * 添加点到地图上
     * 
     * @param latLng
     */
    private void addPointToMap(LatLng latLng) {
    	NaviLatLng naviLatLng = new NaviLatLng(latLng.latitude, latLng.longitude);
    	
    	switch (mMapClickMode) {
    	case MAP_CLICK_END:
			animateCameraToCenter(latLng);
    		mEndMarker.setPosition(latLng);
    		mEndPoints.clear();
    		mEndPoint = naviLatLng;
    		mEndPoints.add(mEndPoint);
    		
    		break;
		default:
			break;
		}
 }

    /**
     * 动画移动到中心
     * 
     * @param latLng
     */
    private void animateCameraToCenter(LatLng latLng) {
        float zoom = 15;
        if (StringUtil.getScreenWidthPixels(mContext) == 1280) {
            zoom = 14;
        } else if (StringUtil.getScreenWidthPixels(mContext) < 1280) {
            zoom = 13;
        }
        aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        mListener = listener;
        if (mlocationClient == null) {
            mlocationClient = new AMapLocationClient(mContext);
            mLocationOption = new AMapLocationClientOption();
            // 设置定位监听
            mlocationClient.setLocationListener(this);
            // 设置为高精度定位模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            mLocationOption.setNeedAddress(true);
            // With once-location mode the client is set up to deliver a single result, so the 2000
            // ms interval does not drive repeated updates.
            mLocationOption.setOnceLocation(true);
            mLocationOption.setWifiActiveScan(true);
            mLocationOption.setMockEnable(false);
            mLocationOption.setInterval(2000);
            // 设置定位参数
            mlocationClient.setLocationOption(mLocationOption);
            mlocationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    @Override
    public void deactivate() {
        // The listener is cleared first so that onLocationChanged drops any result still in
        // flight. The client is destroyed and nulled so the next activate builds a new one.
        mListener = null;
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
        }
        mlocationClient = null;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
    	// Returning false leaves the click to the map's default handling, which shows this class's
    	// info window for the marker.
    	return false;
    }
    
    @Override
    public View getInfoWindow(Marker marker) {
        return initInfoWindow(marker);
    }
    @Override
    public View getInfoContents(Marker marker) {
        return null;
    }

    /**
     * Inflates the layout for the current navigation type and, when the one-shot flag is set,
     * fills it with the search text and strAddress. It then wires the window's button to either
     * the address-setting screen or the route popup.
     */
    private View initInfoWindow(Marker marker) {
    	View infoWindow = null;
    	switch (inNaviLocionType) {
		case 0://设置地址
			infoWindow = ((Activity)mContext).getLayoutInflater().inflate(R.layout.pop_car_address_set, null);
			break;
		case 1://导航
			infoWindow = ((Activity)mContext).getLayoutInflater().inflate(R.layout.pop_car_address_navigation, null);	
			// Type 1 reads mAddressEntity for the toast and both text fields, so it must be set
			// before this window is drawn.
			Toast.makeText(mContext, mAddressEntity.getNick_address()+" "+mAddressEntity.getReal_address(), Toast.LENGTH_LONG).show();
			  
			((TextView)infoWindow.findViewById(R.id.address_name)).setText(mAddressEntity.getNick_address());
			((TextView)infoWindow.findViewById(R.id.address)).setText(mAddressEntity.getReal_address());
			if(strAllLength ==null){//没有距离时
				((TextView)infoWindow.findViewById(R.id.pop_address_nav_tv)).setText("到这里");
			}else{
				((TextView)infoWindow.findViewById(R.id.pop_address_nav_tv)).setText(strAllLength+"公里");
			}
			break;
		case 2://地址过度
			infoWindow = ((Activity)mContext).getLayoutInflater().inflate(R.layout.pop_car_address_navigation_location, null);
			break;
		default:
			break;
		}
    	
		// Every layout used here must contain windowinfo_navi, and, for the flag path, the
		// address_name and address views.
		RelativeLayout windowinfo_navi = (RelativeLayout)infoWindow.findViewById(R.id.windowinfo_navi);
        if(isGetInfoWindow){
        	isGetInfoWindow = false;
        	// Type 1 has already filled these fields from mAddressEntity, so the flag path leaves
        	// them as they are.
        	if(inNaviLocionType != 1){
        		((TextView)infoWindow.findViewById(R.id.address_name)).setText(serchEditText.getText().toString().trim());
        		((TextView)infoWindow.findViewById(R.id.address)).setText(strAddress);
        	}
        }
        windowinfo_navi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Type 0 hands the search text, strAddress and the end point coordinates, as
				// strings, to ComAddressSetavt, then finishes the current activity.
				if(inNaviLocionType != 0){
					showPOP(marker);
				}else{
					Intent intent = new Intent(mContext,ComAddressSetavt.class);
					Bundle bundle = new Bundle();  
					 bundle.putString("areaid", serchEditText.getText().toString());  
		             bundle.putString("address", strAddress);  
		             bundle.putString("longitude", mEndPoint.getLongitude()+"");  
		             bundle.putString("latitude", mEndPoint.getLatitude()+"");  
		             intent.putExtras(bundle);  
					((Activity)mContext).startActivity(intent);
					((Activity)mContext).finish();
				}
			}
		});
        return infoWindow;
    }
    
	  /**
     * 显示路线所用的popupwindow
     * 
     * @param marker
     * @return
     */
    @SuppressWarnings("deprecation")
	private boolean showPOP(Marker marker) {
        switch (mMapClickMode) {
        case MAP_CLICK_END:

            if (navigationPopupWindow == null) {
                navigationPopupWindow = new PopupWindow(mContext);
                pop_view = View.inflate(mContext,R.layout.popupwindow_navigation, null);
                navigationPopupWindow.setContentView(pop_view);
                navigationPopupWindow.setWidth(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT);
                navigationPopupWindow.setHeight(android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
                navigationPopupWindow.setFocusable(true);
                navigationPopupWindow.setOutsideTouchable(false);
                navigationPopupWindow.setAnimationStyle(R.style.popup_fade_anim);
                ColorDrawable dw = new ColorDrawable(0x33000000);
                navigationPopupWindow.setBackgroundDrawable(dw);
                // Consumes every touch. Lifting a finger above the top of pop_layout, which is the
                // dimmed area, dismisses the popup.
                pop_view.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        int height = pop_view.findViewById(R.id.pop_layout).getTop();
                        int y =(int) event.getY();  
                        if(event.getAction()==MotionEvent.ACTION_UP){  
                            if(y<height){
                            	navigationPopupWindow.dismiss();
                            }  
                        }  
                        return true;
                    }
                });
                // These buttons report to this class's onClick, which sends the begin, simulate or
                // stop command.
                pop_view.findViewById(R.id.pop_begin).setOnClickListener(this);
                pop_view.findViewById(R.id.pop_simulate).setOnClickListener(this);
                pop_view.findViewById(R.id.stop).setOnClickListener(this);
                // Release builds hide the simulate option.
                if(SystemInfo.isRelease){
                	pop_view.findViewById(R.id.simulate_layout).setVisibility(View.GONE);
                }
            }

            int[] location = new int[2];
            tabView. findViewById(R.id.com_search__map_et).getLocationOnScreen(location);
            navigationPopupWindow.showAtLocation((View) tabView. findViewById(R.id.com_search__map_et), Gravity.NO_GRAVITY,location[0], location[1] - navigationPopupWindow.getHeight());
            break;

        default:
            break;
        }
        return false;

    }
	
	@Override
	public void onInfoWindowClick(Marker marker) {
	}

	/**
	 * Sends the first end point with the plan flag 13071 and the given naviType under code
	 * "13060". mEndPoints must hold a destination, or get(0) throws. A JSONException is only
	 * printed, and the message is still sent.
	 */
	private void calculateDriveRoute(String naviType) {
        if(!isCalculateSuccess){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("latitude", mEndPoints.get(0).getLatitude());
                jsonObject.put("longitude", mEndPoints.get(0).getLongitude());
                Log.i(TAG, "目的地" + mEndPoints.get(0).getLatitude() + "*" + mEndPoints.get(0).getLongitude());
                jsonObject.put("naviPlanRouterTypeFlag",13071);
                jsonObject.put("naviType",naviType);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()),new RequestEntity(jsonObject.toString(),"13060" ));
        }
    }
	
	@Override
	public void onClick(View v) {
		// Every click resets these flags, so calculateDriveRoute's guard always passes when called
		// from here.
		mIsCalculateRouteSuccess = false;
		isCalculateSuccess = false;
		mIsDriveMode = true;
		switch (v.getId()) {
		case R.id.pop_simulate:
			// The dialog is shown whether or not a HUD connection exists; the route is sent only
			// when UdpTools.isContent is true.
			showKeylessDialog();
			if(UdpTools.isContent){
				// Simulate sets isNaviRote true and begin sets it false; the HUD learns the choice
				// from naviType.
				isNaviRote = true;
				calculateDriveRoute("1");
			}
			break;
		case R.id.pop_begin:
			showKeylessDialog();
			if(UdpTools.isContent){
				isNaviRote =false;
				calculateDriveRoute("2");
			}
			break;
		case R.id.stop:// hud退出导航
			// The stop command carries an empty payload; the popup is dismissed only if it exists
			// and is showing.
			MessageManager.send(Integer.parseInt(SystemInfo.getSendPORT()),new RequestEntity("", "13062" ));
			if (navigationPopupWindow != null) {
				if (navigationPopupWindow.isShowing()) {
					navigationPopupWindow.dismiss();
				}
			}
			break;
		case R.id.goBack:
			 ((Activity)mContext).finish();
			break;
			 
		case R.id.com_search__map_et:
			Intent serchActivity = new Intent();
			serchActivity.setClass(mContext, NaviSerchActivity.class);
			((Activity)mContext).startActivityForResult(serchActivity, RequestCode.REQUESTCODE_NAVI);
			break;
		case R.id.Speech_Navi:
			// Clears the chunks from the previous session so that a new utterance is not joined
			// onto old text.
			mIatResults.clear();// 新的一次会话不带上次的识别结果
			iatController.start();
			break;
		case R.id.icon_iv:
			((Activity)mContext).finish();
		// The icon_iv case falls through to here after finishing the activity, which has no
		// further effect.
		default:
			break;
		}
	}
	
	    // 用来记录语音在单次会话中的识别结果。
	    private HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
	   //剔除语音识别返回结果的固定词
	    private String[] redundantCharacter = {"到","往","去"};
	    private Boolean isBack = true;
	    private TextView temperatureTextView;
	    private TextView weatherTextView;
	    private WeatherSearchQuery mquery;
	    private WeatherSearch mweathersearch;
	    
	    /**
	     * Joins all chunks in order, cuts away the text up to a filler word, and starts a POI
	     * search once the chunk marked "ls" arrives. An empty remainder stops here.
	     */
	    private void printResult(RecognizerResult results) {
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
	        
	        mIatResults.put(sn, text);

	        StringBuffer resultBuffer = new StringBuffer();
	        for (String key : mIatResults.keySet()) {
	            resultBuffer.append(mIatResults.get(key));
	        }
	        String result = resultBuffer.toString();
	        // The words are checked in array order and a later match overrides an earlier one:
	        // "去北京" gives "北京", but "去到公园" gives "到公园", because "去" is checked last.
	        for(int i=0;i<redundantCharacter.length;i++){
	            int index = resultBuffer.indexOf(redundantCharacter[i]);
	            if(index>-1 ){
	                result = resultBuffer.substring(index+1);
	            }
	        }
	        if(result.length()==0){
	            return ;
	        }
	        //判断是否是最终结果
	        if((Boolean) resultJson.opt("ls")){
	            Log.i(TAG, "语音识别：" + result.toString());
	            doSearchQuery(result);
	        }
	    }
	/**
	 * Searches within SystemInfo.City for the first page of up to ten places. The query is kept in
	 * a field so that onPoiSearched can match its results against it.
	 */
	protected void doSearchQuery(String reslut) { 
		// 第一个参数表示搜索字符串，第二个参数表示poi搜索类型，第三个参数表示poi搜索区域（空字符串代表全国）
        query = new PoiSearch.Query(reslut, "", SystemInfo.City);
        // 设置每页最多返回多少条poiitem
        query.setPageSize(10);
        // 设置查第一页
        query.setPageNum(0);
        poiSearch = new PoiSearch(mContext, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
	}

	@Override
    public void hideCross() {

    }

    @Override
    public void hideLaneInfo() {

    }

    @Override
    public void showCross(AMapNaviCross aMapNaviCross) {

    }

    @Override
    public void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackgroundInfo, byte[] laneRecommendedInfo) {

    }

    @Override
    @Deprecated
    public void onNaviInfoUpdated(AMapNaviInfo naviInfo) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }
    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,int arg3) {
    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

	@Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
		
    }

	/**
	 * On success, stores the formatted address and redraws the info window through the one-shot
	 * flag; otherwise it clears strAddress and leaves the window as it was.
	 */
	@Override
	public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
		if (rCode == 0) {
			if (result != null && result.getRegeocodeAddress() != null
					&& result.getRegeocodeAddress().getFormatAddress() != null) {
				strAddress = result.getRegeocodeAddress().getFormatAddress();
				serchEditText.setText("");
				isGetInfoWindow = true;
				mEndMarker.showInfoWindow();
			} else {
				strAddress = "";
			}
		} else {
			strAddress = "";
		}
	}

	/**
	 * Runs from initView and again on every location result. The marker is added only the first
	 * time, while the route overlay is rebuilt and the city title is refreshed on every call.
	 */
	private void initMapAndNavi() {
	        // 初始化终点Marker
	        MarkerOptions endOption = new MarkerOptions()
	                .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.end))).title("");
	                // 设置Marker可拖动
	        endOption.draggable(true);
	       
	        if (mEndMarker == null) {
	            mEndMarker = aMap.addMarker(endOption);
	        }
	        mRouteOverLay = new RouteOverLay(aMap, null);
	        ((TextView)tabView.findViewById(R.id.navi_title_city)).setText(SystemInfo.City);
	}

	@Override
	public void OnUpdateTrafficFacility(TrafficFacilityInfo arg0) {
		
	}
	
	/**
	 * Must be forwarded from the host's onDestroy. It tears down the map view, the navigation
	 * singleton and its listener, speech playback, and the recognizer.
	 */
	public void onDestroy(){
		mapView.onDestroy();
        AMapNavi.getInstance(mContext).removeAMapNaviListener(this);
        // 导航结束释放导航数据
        AMapNavi.getInstance(mContext).destroy();
        if (TTSController.getInstance(mContext) != null) {
            TTSController.getInstance(mContext).stopSpeaking();
            TTSController.getInstance(mContext).destroy();
        }
        if(iatController!=null){
            iatController.onDestory();
        }
	}
	
	/**
	 * Must be forwarded from the host's onResume so that the map view resumes drawing.
	 */
	public void onResume(){
        mapView.onResume();
	}
	
	/**
	 * Requested after each location result for the city in SystemInfo.City; the answer arrives in
	 * onWeatherLiveSearched.
	 */
	private void searchliveweather() {
		mquery = new WeatherSearchQuery(SystemInfo.City, WeatherSearchQuery.WEATHER_TYPE_LIVE);
		mweathersearch = new WeatherSearch(mContext);
		mweathersearch.setOnWeatherSearchListener(this);
		mweathersearch.setQuery(mquery);
		mweathersearch.searchWeatherAsyn(); // 异步搜索
	}

	@Override
	public void onWeatherForecastSearched(LocalWeatherForecastResult arg0,int rCode) {
		if (rCode == 0) {
		}else{
			Log.e(TAG, "获取天气失败");
		}
	}

	@Override
	public void onWeatherLiveSearched(LocalWeatherLiveResult weatherLiveResult, int rCode) {
		if (rCode == 0) {
			LocalWeatherLive live = weatherLiveResult.getLiveResult();
			weatherTextView.setText(live.getWeather());
			temperatureTextView.setText(live.getTemperature()+"℃");
		} else {
			Log.e(TAG, "获取天气失败");
		}
	}
	
	/**
     * 无钥匙弹出
     */
    private void showKeylessDialog() {
        final Dialog exitDialog = new Dialog(mContext ,R.style.my_dialog);
        View v = LayoutInflater.from(mContext).inflate(R.layout.dialog_keyless, null);
        if(UdpTools.isContent){
        	((TextView)v.findViewById(R.id.dialog_text)).setText("HUD正在进行导航...");
        }else{
        	((TextView)v.findViewById(R.id.dialog_text)).setText("没有发现HUD...");
        	
        }
        v.findViewById(R.id.close).setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitDialog.dismiss();
            }
        });
        
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        exitDialog.addContentView(v, params);
        exitDialog.show();
        return;
    }



}
