/*
 * Grades single OBD readings as unknown, normal, reminder or fault and returns the matching
 * Chinese label through getODBValue. Each grading method requires a list of exactly 15 fields and
 * reads one field by index. StringToArrayList produces that list from a comma-separated record.
 * The grading methods share the static inMin and inMax limits, so each one sets both limits before
 * it compares.
 */
package com.dalrarix.jjxc.utils;

import java.util.ArrayList;

public class OBDTools {

	private static int NORMAL = 1;
	private static int WARNING = 2;
	private static int ERROR = 3;
	private static int UNKNOWN = 0;

	private static int inMin = 0;
	private static int inMax = 0;

	public static String getEngineSpeed(ArrayList<String> arrayList) {

		// 发动机转速
		inMin = 600; // 发动机最小转速
		inMax = 6000; // 发动机最大转速

		int inResult = 0;

		// Any list size other than 15 is graded UNKNOWN, and no field is read. Field 2 must be an
		// integer or parseInt throws. Example: 3000 is NORMAL, exactly 600 or 6000 is WARNING, and
		// 500 or 7000 is ERROR.
		if (arrayList.size() == 15) {
			int inODB = Integer.parseInt(arrayList.get(2));
			if (inMin < inODB && inODB < inMax) {
				inResult = NORMAL;
			} else if (inMin == inODB || inODB == inMax) {
				inResult = WARNING;
			} else {
				inResult = ERROR;
			}
		} else {
			inResult = UNKNOWN;
		}
		return getODBValue(inResult);
	}

	public static String getEngineCharge(ArrayList<String> arrayList) {
		// 发动机负载
		inMin = 0; // 发动机负载最小值
		inMax = 100; // 发动机负载最大值

		int inResult = 0;

		if (arrayList.size() == 15) {
			double dODB = Double.parseDouble(arrayList.get(5));
			// The top of the NORMAL band is a fixed 90, not inMax. Example: 85 is NORMAL, 95 is
			// WARNING, and 100 or more, or a negative value, is ERROR.
			if (inMin <= dODB && dODB <= 90) {
				inResult = NORMAL;
			} else if (90 < dODB && dODB < inMax) {
				inResult = WARNING;
			} else {
				inResult = ERROR;
			}
		} else {
			inResult = UNKNOWN;
		}
		return getODBValue(inResult);
	}

	public static String getCoolantTemperaturel(ArrayList<String> arrayList) {
		// 发动机水温
		inMin = -25; // 发动机水温最小值
		inMax = 120; // 发动机水温最大值

		int inResult = 0;

		if (arrayList.size() == 15) {
			int inODB = Integer.parseInt(arrayList.get(6));
			// Field 6 must be an integer. A value from -25 to 110 is NORMAL, 111 to 120 is
			// WARNING, and anything outside -25 to 120 is ERROR.
			if (inMin <= inODB && inODB <= 110) {
				inResult = NORMAL;
			} else if (110 < inODB && inODB <= inMax) {
				inResult = WARNING;
			} else {
				inResult = ERROR;
			}
		} else {
			inResult = UNKNOWN;
		}
		return getODBValue(inResult);
	}

	public static String getBatteryVolts(ArrayList<String> arrayList) {
		Double dODB = 0d;
		// 电池电压
		inMin = 11; // 电池电压最小值
		inMax = 16; // 电池电压最大值

		int inResult = 0;

		if (arrayList.size() == 15) {
			dODB = Double.parseDouble(arrayList.get(1));
			// Field 1 is parsed as a double, and the int limits are widened for the comparison.
			// Example: 12.5 is NORMAL, exactly 11.0 or 16.0 is WARNING, and 10.8 is ERROR.
			if (inMin < dODB && dODB < inMax) {
				inResult = NORMAL;
			} else if (inMin == dODB|| dODB == inMax) {
				inResult = WARNING;
			} else {
				inResult = ERROR;
			}
		} else {
			inResult = UNKNOWN;
		}
		return getODBValue(inResult);
	}

	/**
	 * Maps codes 0 to 3 to their labels. Any other code returns an empty string.
	 */
	private static String getODBValue(int inResult) {
		String strResult = "";
		switch (inResult) {
		case 0:
			strResult = "未知";
			break;
		case 1:
			strResult = "正常";
			break;
		case 2:
			strResult = "提醒";
			break;
		case 3:
			strResult = "故障";
			break;
		default:
			break;
		}
		return strResult;
	}

	public static String getThrottleValve(ArrayList<String> arrayList) {
		inMin = 0; // 节气门开度最小值
		inMax = 100; // 节气门开度最大值

		int inResult = 0;

		if (arrayList.size() == 15) {
			int inODB = Integer.parseInt(arrayList.get(4));
			// Field 4 from 0 to 99 is NORMAL and exactly 100 is WARNING. A negative value or one
			// above 100 is ERROR.
			if (inMin <= inODB && inODB < inMax) {
				inResult = NORMAL;
			} else if (inODB == inMax) {
				inResult = WARNING;
			} else {
				inResult = ERROR;
			}
		} else {
			inResult = UNKNOWN;
		}
		return getODBValue(inResult);
	}

	/**
	 * Collects each field that ends with a comma. The first field starts at index 0, and each
	 * later field starts just after the previous comma, whose index is kept as text in inProList.
	 * Text after the last comma is not added: "a,b,c" gives [a, b] and "a,b,c," gives [a, b, c]. A
	 * record therefore needs a trailing comma to yield 15 entries. Empty fields are kept, so
	 * "a,,b," gives [a, "", b].
	 */
	public static ArrayList<String> StringToArrayList(String str) {

		ArrayList<String> obdDataList = new ArrayList<String>();

		ArrayList<String> inProList = new ArrayList<String>();

		for (int i = 0; i < str.length(); i++) {
			if (str.substring(i, i + 1).indexOf(",") > -1) {
				if (inProList.size() == 0) {
					obdDataList.add(str.substring(0, i));
				} else {
					int in = Integer.parseInt(inProList.get(inProList.size() - 1));
					obdDataList.add(str.substring((in + 1), i));
				}
				inProList.add(i + "");
			}
		}

		return obdDataList;
	}
}
