/*
 * Integer message-type codes carried in the type field of RequestEntity. CommunicationObserver
 * parses that field and switches on these constants, so every code used in its switches must stay
 * unique and match the value the other end sends.
 */
package jar.tools;

public class InstructionSet {

	/** HUD返回HUDIP */
	public static final int INSTRUCTION_AUTH_TO_PHONE = 13000;

	/** 请求心跳 */
	public static final int INSTRUCTION_AUTH_TO_HUD = 13001;

	/** 满足心跳条件 */
	public static final int INSTRUCTION_AUTH_HEARTBEAT_TO_HUD = 13002;

	/** 心跳 */
	public static final int INSTRUCTION_AUTH_HEARTBEAT_TO_PHONE = 13003;

	/** 升级 */
	public static final int INSTRUCTION_AUTH_GET_UPGRADE_TO_HUD = 13040;

	/** 升级进度 */
	public static final int INSTRUCTION_AUTH_GET_UPGRADE_STATE_TO_MOBILED = 13041;

	/** 从HUD获取非声音的视频 */
	public static final int INSTRUCTION_AUTH_GET_CARCORDER_TO_HUD = 13030;

	/** FM打开 */
	public static final int INSTRUCTION_AUTH_FM_OPEN = 13090;

	/** FM关闭 */
	public static final int INSTRUCTION_AUTH_FM_CLOSE = 13091;

	/** 手机发起HUD导航 */
	public static final int INSTRUCTION_AUTH_NAVI_STATRT_TO_HUD = 13060;

	/** 手机发起HUD导航回调 */
	public static final int INSTRUCTION_AUTH_NAVI_START_SUCCEED_HUD_TO_HUD = 13061;

	/** 手机发起HUD关闭导航 */
	public static final int INSTRUCTION_AUTH_NAVI_STOP_HUD_TO_HUD = 13062;

	/** 手机发起HUD关闭导航回调 */
	public static final int INSTRUCTION_AUTH_NAVI_STOP_SUCCEED_HUD_HUD_TO = 13063;

	/** 手机配置HUD */
	public static final int INSTRUCTION_AUTH_OPTIONS_TO_HUD = 13070;

	/** 手机启动HUD热点 */
	public static final int INSTRUCTION_AUTH_HOTSPOT_TO_HUD = 13071;

	/** 手机连接HUD */
	public static final int INSTRUCTION_AUTH_WIFI_TO_HUD = 13072;

	/** 手机配置HUD回调 */
	public static final int INSTRUCTION_AUTH_KEYLESS_TO_HUD = 13073;

	/** 手机给HUD弹出信息 */
	public static final int INSTRUCTION_AUTH_MESSAGE_TO_HUD = 13080;

	/** 上传日志 */
	public static final int INSTRUCTION_AUTH_UPLOAD_LOG = 13100;

	/**
	 * 111 lies outside the 13000 and 23000 ranges used by the other codes.
	 */
	public static final int INSTRUCTION_TEXT = 111;// 不能连接WIFI

	/** HUD截图 */
	public static final int INSTRUCTION_AUTH_CAPTURE_TO_HUD = 23030;
	/**
	 * 23031 is the type that CommunicationObserver routes to CaptureListeners; 23030 appears in
	 * none of its switches.
	 */
	public static final int INSTRUCTION_AUTH_CAPTURE_TO_MOBILE = 23031;

}
