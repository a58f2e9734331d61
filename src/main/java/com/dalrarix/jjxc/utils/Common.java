package com.dalrarix.jjxc.utils;

/**
 * 
 * 类 描 述：公共静态类
 */
public class Common {

	/** 全局变量  */
	// CNFIGURATION_FILES为配置信息键值集合的名称；
	public final static String CNFIGURATION_FILES_NAME = "1";
	// 本机登陆名称
	public final static String USERNAME = "username";
	// 本机登陆密码
	public final static String PASSWORD = "password";
	// 所属汽车
	public final static String HUD_SN = "hud_sn";
	// 类型
	public final static String HUD_VERSION= "hud_version";
	
	//obd提示信息是否显示
	public final static String COF_OBDMSG= "cof_obdmsg";
	
	//导航语音播报
	public final static String COF_NAVIVOICE= "cof_navivoice";
	
	//来电提醒
	public final static String COF_NOTIFYPUSH= "cof_notifypush";
	
	//消息播报
	public final static String COF_NOTIFYPLAY= "cof_notifyplay";
	
	//常亮模式
	public final static String COF_DISLIGHT= "cof_dislight";
	
	//抓拍设置
	public final static String COF_CAPTURE= "cof_capture";

	//路线偏好
	public final static String COF_NAVIPATHTYPE= "cof_navipathtype";

	//当前人所在位置的经度（百度地图专用）
	public static final String LNG="lng";
	//当前人所在位置的纬度(百度地图专用)
	public final static String LAT = "lat";
	//当前人所在位置的经纬度(百度地图专用)
	public final static String LOACTION= "loction";
	//记录关于密码的文件名称
	public final static String FILE_MDFIVE = "file_MDFive";
}
