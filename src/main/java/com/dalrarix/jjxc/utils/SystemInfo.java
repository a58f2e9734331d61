/*
 * Holds process-wide state shared across the app: the current user and API token, HUD link flags,
 * fixed HUD port numbers and app-wide tables. The user is loaded lazily from SP on first access,
 * and its token is recomputed from the saved credentials. The token entity is built lazily from
 * the user's token. setUserInfo clears it when the new user is null or has no userid.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dalrarix.jjxc.activity.App;
import com.dalrarix.jjxc.enty.NotificationEntity;
import com.dalrarix.jjxc.enty.TokenEntity;
import com.dalrarix.jjxc.enty.UserEntity;

import java.util.HashMap;

/**
 * 全局信息：当前用户、Token、HUD端口等
 */
public class SystemInfo {

	/** HUD端口：手机发送指令（HUD监听） */
	private static final String SEND_PORT = "16000";
	/** HUD端口：HUD系统端（HUD监听） */
	private static final String HUD_SYSTEM_PORT = "16001";
	/** 手机端口：接收HUD消息（手机监听） */
	private static final String RECEIVE_PORT = "16002";
	/** 手机端口：文件服务器（HUD下载升级包） */
	private static final String SERVER_PORT = "8088";

	/** HUD连接超时（毫秒） */
	public static long timeOut = 8000;
	/** true为正式版；false为开发模式（预填测试账号、显示蓝牙延迟、提供模拟导航） */
	public static boolean isRelease = false;
	/** 蓝牙是否已连接 */
	public static boolean isConnect = false;
	/** 当前定位城市 */
	public static String City = "";
	/** assets中天气编码与消息类型表 */
	public static String JSONNAME = "weathercode.json";
	/** 推送到HUD的通知类型（包名 → 通知实体），由WeatherTools填充 */
	public static HashMap<String, NotificationEntity> messageCodeMap = new HashMap<String, NotificationEntity>();
	/** Parasetavt推送给HUD的设置项（SharedPreTools键），按顺序以&连接 */
	public static String[] Settings = { "brightness_switch", "callup_switch", "com.android.contacts", "com.tencent.mm",
			"com.tencent.mobileqq" };

	/**
	 * Null means the user is not yet loaded in this process, and getUserInfo fills it.
	 */
	private static UserEntity userInfo;
	private static TokenEntity tokenEntity;

	/**
	 * 当前用户；进程中尚未设置时从SP恢复，没有时为空用户
	 */
	public static UserEntity getUserInfo() {
		if (userInfo == null) {
			if (App.getContext() != null) {
				// The cached field is assigned before isLogin runs. isLogin calls getUserInfo
				// again, and that call now returns this object instead of loading it a second
				// time.
				userInfo = SP.getUserInfo(App.getContext());
				// SP不保存Token，按登录时的规则重新生成
				if (isLogin()) {
					userInfo.setToken(Code.accessToken(userInfo.getMobile(), userInfo.getPw(), userInfo.getUserid()));
				}
			} else {
				// Before the application context exists, this empty user stays cached until
				// setUserInfo replaces it.
				userInfo = new UserEntity();
			}
		}
		return userInfo;
	}

	public static void setUserInfo(UserEntity user) {
		userInfo = user;
		// 退出登录（无userid）时Token一并作废
		if (user == null || !StringUtil.isStringNull(user.getUserid())) {
			tokenEntity = null;
		}
	}

	/**
	 * 有userid的用户为已登录（退出登录后只保留手机号）
	 */
	public static boolean isLogin() {
		UserEntity user = getUserInfo();
		return user != null && StringUtil.isStringNull(user.getUserid());
	}

	/**
	 * 当前Token；未登录时为null
	 */
	public static TokenEntity getTokenEntity() {
		// The entity is built only for a logged-in user with a token. Otherwise it stays null, and
		// it is rebuilt after setUserInfo clears it.
		if (tokenEntity == null && isLogin() && getUserInfo().getToken() != null) {
			tokenEntity = new TokenEntity();
			tokenEntity.setToken(getUserInfo().getToken());
		}
		return tokenEntity;
	}

	public static void setTokenEntity(TokenEntity entity) {
		tokenEntity = entity;
	}

	public static String getSendPORT() {
		return SEND_PORT;
	}

	public static String getHUD_System_Port() {
		return HUD_SYSTEM_PORT;
	}

	public static String getReceivePORT() {
		return RECEIVE_PORT;
	}

	public static String getServerPORT() {
		return SERVER_PORT;
	}

	/**
	 * 应用版本名称
	 */
	public static String getAPKVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// A failed package lookup gives an empty version name.
			e.printStackTrace();
			return "";
		}
	}
}
