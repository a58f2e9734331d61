/*
 * String constants used as keys and names for stored settings; CNFIGURATION_FILES_NAME names the
 * SharedPreferences file that every SharedPreTools method opens.
 */
package jar.tools;

/**
 * 常量
 * 
 */
public class HudCommon {

	/** 以键的形式保存常用的值 */
	public static final String STID_SN = "stid_sn";// 设备码

	/** 设置界面车机参数设置常量 */
	public static final String CNFIGURATION_FILES_NAME = "1";// 配置文件名称

	/**
	 * These values are the stored preference keys, so changing one orphans anything already saved
	 * under the old value. Several are short words, and each must stay distinct from every other
	 * key in the same file.
	 */
	public static final String PARASET_HUD_SWITCH = "paraset_hud_switch";// 智能HUD开关
	public static final String PARASET_SPEED_LIMIT = "speed";// 超速预警
	public static final String PARASET_STRAIGHT_ANTEROGRADE = "straight";// 直行逆行
	public static final String PARASET_ROAD_CAMERA = "roadcamera";// 道路摄像头
	public static final String PARASET_ROAD_AHEAD = "road";// 前方路况
	public static final String PARASET_SAFE_DRIVING = "safe";// 安全驾驶
	public static final String PARASET_SMS_AUTO_READ = "sms";// 短信自动播报
	public static final String PARASET_AUTO_DATA_UPDATE = "autodata";// 自动数据更新
	public static final String PARASET_LONG_BRIGHT_SCREEN = "longbright";// 长亮屏
	public static final String PARASET_AUTOMATIC_CALL_ANSWERING = "auto";// 免提自动接听
	public static final String PARASET_GESTURE_CONTROL = "gettrue";// 手势控制
	public static final String PARASET_PATH_CALCULATION_PRIORITY = "pathcalc";// 路径计算优先
	public static final String PARASET_SEARCH_PREFERRED = "search";// 搜索偏好
	public static final String BRIGHTNESS_SWITCH = "brightness_switch";// 亮度调节
	public static final String CALLUP_SWITCH = "callup_switch";// 导航到电话
	public static final String TTS_SWITCH = "tts_switch";

	/** HUD连接成功时间 */
	public static final String CONNECT_TIME = "connect_time";

}
