package com.dalrarix.jjxc.utils;

/**
 * 
 * 类 描 述：系统常量类
 */
public class Constants {

    // 忘记密码
	public final static int findPWCode = 0;
	// 注册
	public final static int registerCode = 1;
	// 请求码
	public final static int INTENT_REQUEST_CODE= 100;
	// INTENT车辆信息路径码
	public final static int INTENT_FINDCAR = 3;
	
	//上报位置类型 -- 轨迹(0)、常用(1)、直接(2)
	public final static int inNaviLocionType_COLLECTION = 0;
	public final static int inNaviLocionType_COMMON = 1;
	public final static int inNaviLocionType_DIRECT = 2;
	
	//所在页面 -- 我的(3)、导航中(4)
	public final static int inMy = 3;
	/**
	 * Page values carry on from the report types at 3 and 4, so the two groups share no number.
	 */
	public final static int inNavi = 4;
}
