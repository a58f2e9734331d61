/*
 * Sets up app-wide state when the process starts and holds shared constants. onCreate sets up the
 * crash handler, stores itself in the static instance, builds the image loader and its display
 * options into static fields, then starts the speech SDK with the app id from resources. Other
 * classes can read App.instance through getContext, and can read App.imageLoader and App.options;
 * all three are null until onCreate has run. The remaining members are request URLs built by
 * joining a host prefix with endpoint paths, plus int and string codes for call states and
 * list-loading modes.
 */
package com.dalrarix.jjxc.activity;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.util.Log;

import com.iflytek.cloud.SpeechUtility;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.dalrarix.jjxc.R;
import com.dalrarix.jjxc.utils.CrashHandler;

public class App extends Application {


	@SuppressWarnings("unused")
	@Override
	public void onCreate() {
		super.onCreate();
		Log.i("APP","启动App");
		// The crash handler is set up first, before the image loader and speech SDK.
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());
		// instance is a static field, so getContext returns null if called before this line runs.
		instance = this;
		initImageLoader(getApplicationContext()); 
		initImageLoaderOptions();

		// 设置你申请的应用appid
		SpeechUtility.createUtility(this, "appid=" + getString(R.string.app_id));
	}

	public static App getContext() {
		return instance;
	}

	/**
	 * Static so it can run without an App object. ImageLoader.getInstance returns the library's
	 * single loader and init applies this config. Thread priority is NORM_PRIORITY - 2, i.e. 5 - 2
	 * = 3. LIFO order loads the most recently requested image first. Disk cache file names are MD5
	 * hashes of the URI, and only one size of each image is kept in memory.
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(Thread.NORM_PRIORITY - 2)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs()
				.build();
		imageLoader = ImageLoader.getInstance();
		imageLoader.init(config);
	}

	/**
	 * Builds the shared display options into App.options. The same drawable is shown while
	 * loading, for an empty URI and on failure. Memory and disk caching are both off. EXIF
	 * orientation is applied. RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888. Images
	 * fade in over 100 ms.
	 */
	public static void initImageLoaderOptions() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.jjxc_bac)
				.showImageForEmptyUri(R.drawable.jjxc_bac)
				.showImageOnFail(R.drawable.jjxc_bac).cacheInMemory(false)
				.cacheOnDisc(false).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(false)
				.displayer(new FadeInBitmapDisplayer(100)).build();
	}

	/**
	 * Returns true only when an active network exists and reports itself available. With no active
	 * network, the null check leaves the result false.
	 */
	public boolean isNetworkConnected() {
		ConnectivityManager cwjManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		cwjManager.getActiveNetworkInfo();
		boolean netSataus = false;
		if (cwjManager.getActiveNetworkInfo() != null) {
			netSataus = cwjManager.getActiveNetworkInfo().isAvailable();
		}
		return netSataus;
	}

	public static App instance;
	public static ImageLoader imageLoader;
	public static DisplayImageOptions options;
	public static final String DOMAINNAME_QINIU = "cdn.example/";
	
	public static final String SEGMENT1 = "https://api.vendor.example";//域名1
	public static final String SEGMENT2 = "/index.php/Hud/Api/";//域名2
	public static final String SEGMENTSOURCE = "https://files.example";
	/**
	 * Joins SEGMENT1 with a literal path instead of SEGMENT2, but the result has the same prefix
	 * as the other endpoint URLs.
	 */
	public static final String zzd_request_checksn = SEGMENT1
			+ "/index.php/Hud/Api/System/checksn"; // 验证SN
	
	public static final String ZZD_REQUEST_REGISTER = SEGMENT1 + SEGMENT2
			+ "register";// 注册
	public static final String ZZD_REQUEST_FORGETPWD = SEGMENT1 + SEGMENT2
			+ "forgetpwd";// 忘记密码 
	public static final String ZZD_REQUEST_LOGIN = SEGMENT1 + SEGMENT2
			+ "login";// 登录
	public static final String ZZD_REQUEST_SENDCODE = SEGMENT1 + "/index.php/Hud/Public/sendsms";// 发送短信验证码
	public static final String ZZD_REQUEST_CHECKCODE = SEGMENT1 + "/index.php/Hud/Public/checksms";// 验证短信验证码
	public static final String ZZD_REQUEST_RESTRICT = SEGMENT1 + SEGMENT2
			+ "System/restrict"; // 屏蔽电话号码
	
	public static final String ZZD_REQUEST_CHANGEPWD = SEGMENT1 + SEGMENT2
			+ "updateuser"; // 改密码
	public static final String ZZD_REQUEST_GETUPLOADTOKEN = SEGMENT1
			+ SEGMENT2 + "getuploadtoken"; // 获取上传Token
	/**
	 * Built on SEGMENTSOURCE rather than SEGMENT1, so this request goes to a different host from
	 * the others.
	 */
	public static final String ZZD_REQUEST_UPLOAD_IMG = SEGMENTSOURCE
			+ "/port.php/Upload/addpic"; // 七牛上传
	public static final String ZZD_REQUEST_GETHUDVERSION = SEGMENT1 + "/index.php/Hud/public/upgrade"; // HUD升级版本
	public static final String ZZD_REQUEST_CARHUD = SEGMENT1 + "/index.php/Hud/Api/Car/addhud"; // 车与HUD配对
	public static final String ZZD_REQUEST_SITELIST = SEGMENT1 + "/index.php/Hud/Api/Site/getsitelist"; // 获取电话簿列表
	public static final String ZZD_REQUEST_CHANGENAME = SEGMENT1 + "/index.php/Hud/Api/Site/editsite"; // 修改电话簿通讯录名称
	public static final String ZZD_REQUEST_CHECKVERSION = SEGMENT1 + "/index.php/Hud/Api/System/softupdate"; // 检测升级
	public static final String ZZD_REQUEST_FEEFBACK = SEGMENT1 + "/index.php/Hud/Api/feedback"; // 反馈
	public static final String ZZD_REQUEST_ASSIST = SEGMENT1 + "/index.php/Hud/Api/support"; // 救援信息
	public static final String ZZD_REQUEST_FINDLOCATION = SEGMENT1 + "/index.php/Hud/Api/findlocation"; // 车辆定位
	/**
	 * This and several later URLs are static but not final, so other code can reassign them at
	 * runtime.
	 */
	public static String ZZD_REQUEST_GETCARBRANCHLIST = SEGMENT1 + "/index.php/Hud/Api/getcarbranchlist"; // 车品牌列表
	public static String ZZD_REQUEST_GETCARMODELLIST = SEGMENT1 + "/index.php/Hud/Api/getcarmodellist"; // 车型号列表
	public static String ZZD_REQUEST_ADDCAR = SEGMENT1 + "/index.php/Hud/Api/addcar"; // 添加爱车
	public static String ZZD_REQUEST_UPDATECAR = SEGMENT1 + "/index.php/Hud/Api/updatecar"; // 修改爱车
	public static String ZZD_REQUEST_GETCARLIST = SEGMENT1 + "/index.php/Hud/Api/getcarlist"; // 获取爱车列表
	public static String ZZD_REQUEST_DELCAR = SEGMENT1 + "/index.php/Hud/Api/delcar"; // 删除爱车
	public static final String ZZD_REQUEST_ADDDISCOVER = SEGMENT1 + "/index.php/Hud/Api/adddiscover"; // 发布
	public static String ZZD_REQUEST_GETDISCOVERLIST = SEGMENT1 + "/index.php/Hud/Api/getdiscoverlist"; // 获取发布列表
	public static String ZZD_REQUEST_FINDOBDDRIVER = SEGMENT1 + "/index.php/Hud/Api/findobdDriver"; //获取OBD最近驾驶信息
	public static String ZZD_REQUEST_FINDOBDTRIP = SEGMENT1 + "/index.php/Hud/Api/findobdTrip"; // 获取OBD实时最近驾驶动态信息
	public static String ZZD_REQUEST_FINDOBDCURRENT = SEGMENT1 + "/index.php/Hud/Api/findobdCurrent"; //获取OBD实时动态
	public static String ZZD_REQUEST_COMMENTLIST = SEGMENT1 + "/index.php/Hud/Api/commentlist"; // 评论列表
	public static String ZZD_REQUEST_ADDCOMMENT = SEGMENT1 + "/index.php/Hud/Api/addcomment"; // 添加评论
	
	/**
	 * A full literal URL, not built from SEGMENT1.
	 */
	public static final String JJ_AGREEMENT = "https://api.vendor.example/soft/JJXC_Plugin/JJXCAgreement.html"; // 协议页面地址
	public static final String ZZD_DOWNLOAD = SEGMENT1 + "/soft/zzd4.1.apk"; // app下载地址
	
	public static final String APP_ID = "YOUR_WECHAT_APP_ID";// 替换为自己的AppID
	public static final String ABOUT_APP_URL = "http://www.vendor.example/Home/Intro/x1.html"; // 关于APP
	
	/** 上传调用的方法，0刷新1加载更多2初始化 */
	public static final int METHOD_REFRESH = 0, METHOD_LOADMORE = 1,
			METHOD_INIT = 2;
	
	/**
	 * 30 * 1024 = 30720.
	 */
	public static final long Min_Memory = 30 * 1024;// 最小内存
	public static final int Error = 0x0000;// 程序错误
	/**
	 * The int codes run from 0x0000 to 0x0002 and from 0x0006 to 0x0009, then continue in decimal
	 * with 10 and 11.
	 */
	public static final int CommingCall = 0x0001;// 来电界面
	public static final int GoingCall = 0x0002;// 去电界面
	/**
	 * These string codes are compared as text and form a set separate from the int codes.
	 */
	public static final String HangupTelephone = "3";// 挂断去电
	public static final String CommingShowView = "1";// 来电号码显示
	public static final String Through = "4";// 已接通电话
	public static final String EndShowView = "5";// 通话显示
	public static final String unFamiliarNumber = "6";// 陌生号码
	public static final int ComeRingDown = 0x0006;// 接听来电
	public static final int Come_Hang_Up = 0x0007;// 来电挂断
	public static final int Come_Quit = 0x0008;// 取消接听
	public static final int Come_Through = 0x0009;// 成功接通
	public static final int Come_Through_Finish = 10;// 通话结束
	public static final int GoRingDown = 11;// 挂断去电

}
