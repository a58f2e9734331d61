/*
 * Carries a user's HUD and navigation settings as seven String flags. It only stores and returns
 * them and, unlike the table entities in this package, it describes no columns or table.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class HudSettingEntity implements Serializable {
	
	/**
	 * The UID is fixed at 1, so serialized settings stay readable across changes that default
	 * serialization tolerates.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * 页面上显示hud是否亮灯
	 */
	private String hudDisplayLightFlag;
	
	/**
	 * 推送消息到HUD是否弹出框
	 */
	private String hudPushNotifyFlag;
	
	/**
	 * 导航路线使用最佳路线还是高速路线
	 */
	private String naviPlanRouterTypeFlag;
	
	/**
	 * 导航播放语音（非语音提示指令）打开或关闭
	 */
	private String naviAudioPlayFlag;
	
	/**
	 * 显示OBD数据:1:显示 0:不显示
	 */
	private String hudShowOBDDataFlag;
	
	/**
	 * 推送消息时是否语音播报内容:0:否 1:是
	 */
	private String pushNotiFyAudioPlayFlag;
	
	/**
	 * 拍照倒数状态：0:不倒数,1:倒数
	 */
	private String captureCountDownFlag;
	
	
	/**
	 * Each flag stays null until its setter is called. Callers must check for null before
	 * comparing a flag with "0" or "1".
	 */
	public String getCaptureCountDownFlag() {
		return captureCountDownFlag;
	}

	public void setCaptureCountDownFlag(String captureCountDownFlag) {
		this.captureCountDownFlag = captureCountDownFlag;
	}

	public String getHudDisplayLightFlag() {
		return hudDisplayLightFlag;
	}

	public void setHudDisplayLightFlag(String hudDisplayLightFlag) {
		this.hudDisplayLightFlag = hudDisplayLightFlag;
	}

	public String getHudPushNotifyFlag() {
		return hudPushNotifyFlag;
	}

	public void setHudPushNotifyFlag(String hudPushNotifyFlag) {
		this.hudPushNotifyFlag = hudPushNotifyFlag;
	}

	/**
	 * The value choosing between the best route and the highway route is a plain String. No value
	 * set is defined here, so reader and writer must agree on it.
	 */
	public String getNaviPlanRouterTypeFlag() {
		return naviPlanRouterTypeFlag;
	}

	public void setNaviPlanRouterTypeFlag(String naviPlanRouterTypeFlag) {
		this.naviPlanRouterTypeFlag = naviPlanRouterTypeFlag;
	}

	public String getNaviAudioPlayFlag() {
		return naviAudioPlayFlag;
	}

	public void setNaviAudioPlayFlag(String naviAudioPlayFlag) {
		this.naviAudioPlayFlag = naviAudioPlayFlag;
	}

	public String getHudShowOBDDataFlag() {
		return hudShowOBDDataFlag;
	}

	public void setHudShowOBDDataFlag(String hudShowOBDDataFlag) {
		this.hudShowOBDDataFlag = hudShowOBDDataFlag;
	}

	/**
	 * This flag is separate from hudPushNotifyFlag. A pop-up and spoken playback of a pushed
	 * message are switched independently.
	 */
	public String getPushNotiFyAudioPlayFlag() {
		return pushNotiFyAudioPlayFlag;
	}

	public void setPushNotiFyAudioPlayFlag(String pushNotiFyAudioPlayFlag) {
		this.pushNotiFyAudioPlayFlag = pushNotiFyAudioPlayFlag;
	}

	
}
