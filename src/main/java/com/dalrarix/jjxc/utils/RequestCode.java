/*
 * Defines integer request codes: 101 to 109, plus 9, 2 and 14. All twelve values differ, so each
 * code can be told apart by its value alone, and a new code must avoid these numbers.
 */
package com.dalrarix.jjxc.utils;

/**
 * 请求码
 * 
 */
public class RequestCode {

	public static final int RequestCode_BlueListView=101;

	public static final int REQUESTCODE_NAVI=102;

	public static final int REQUESTCODE_UPDATA_ICON=103;

	public static final int REQUESTCODE_CAR_BRAND=104;

	public static final int REQUESTCODE_STATE_CHANGE=105;

	public static final int REQUESTCODE_CAR_ID=106;

	public static final int REQUESTCODE_UPDATE_OK=107;

	public static final int REQUESTCODE_CAR_INFO=108;

	public static final int REQUESTCODE_UPDATA_CAR_INFO=109;

	public static final int REQUESTCODE_FEED=9;

	public static final int REQUESTCODE_COMMON_LOGIN=2;

	public static final int REQUESTCODE_COMMON_ADDRESS=14;
}
