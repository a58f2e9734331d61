/*
 * Holds one-byte markers and text tokens for HUD data as public static fields. They are not final,
 * so a change made through any class is seen by every user.
 */
package com.dalrarix.jjxc.utils;

/**
 * ZXSendHudDataBeforCodeWithMessage and ZXSendHudDataBeforTypeWithTelephone share the byte 0x05,
 * and tokens such as CHECKSNEND include trailing characters that any comparison must match
 * exactly.
 */
public class Hud_Panid {

// 开始标记
	public static byte[] ZXSendHudDataBeforTypeWithStart = { (byte) 0x01 };
//来电提醒
	public static byte[] ZXSendHudDataBeforTypeWithCallUp = { (byte) 0x30 };
//微信显示
	public static byte[] ZXSendHudDataBeforTypeWithWeiXin = { (byte) 0x31 };
//QQ显示
	public static byte[] ZXSendHudDataBeforTypeWithQQ = { (byte) 0x32 };
	//旺信显示
	public static byte[] ZXSendHudDataBeforTypeWithWangXin = { (byte) 0x33 };
// 来电号码
	public static byte[] ZXSendHudDataBeforCodeWithCallUp = { (byte) 0x02 };
// 短信内容
	public static byte[] ZXSendHudDataBeforCodeWithMessage = { (byte) 0x05 };
// OBD信息
public static byte[] ZXSendHudDataBeforTypeWithOBD = { (byte) 0x04 };
// 手机信息
	public static byte[] ZXSendHudDataBeforTypeWithTelephone = { (byte) 0x05 };
//	镜像
	public static byte[] ZXSendHudDataBeforTypeWithFeedBackConfirm = { (byte) 0x08 };
//换行
	public static byte[] ZXSendHudDataBeforTypeWithFeedBackNewline = { (byte) 0x09 };
//来电结束符（换行）
	public static byte[] ZXSendHudDataBeforCodeWithCallUPEnd1 = { (byte) 0x0A };
//来电结束符（回车）
	public static byte[] ZXSendHudDataBeforCodeWithCallUPEnd2 = { (byte) 0x0D };
	/** HUD连接用标识符START========================================开始  */
	/** HUD校验序列号 */
	public static String HUD_MARK_REQCONNECTION ="REQCONNECTION";
	/*** HUD连接成功 */
	public static String HUD_MARK_CONNECTED = "CONNECTED;";
	/*** HUD序列号识别成功 */
	public static String CHECKSNEND = "CHECKSNEND\r\n;";
	/*** HUD序OK识别成功 */
	public static String HUD_MARK_OK = "OK";
	/** HUD连接用标识符END========================================结束  */
	
	
	/*** OBD开始标识符 */
	public static String OBD_MARK_START = "$OBD-RT";

}
