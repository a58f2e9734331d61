/*
 * Wraps one SharedPreferences file, named by Common.CNFIGURATION_FILES_NAME, with typed put and
 * get helpers and a string list stored as comma-joined text. saveToSpList reads the stored list
 * through getFromSpList, moves the new value to the end without duplicating it, and writes the
 * joined string back. Both list methods share the static dataList, and getFromSpList points it at
 * a fresh list on every call.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SharedPreTools {

	/**
	 * 
	 * @方法说明 保存String值到SP
	 */
	public static void putString(Context context, String strkey, String strvalue) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		// The boolean returned by commit is discarded, so a failed write is not reported.
		sp.edit().putString(strkey, strvalue).commit();
	}

	public static void putInt(Context context, String strkey, int invalue) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		sp.edit().putInt(strkey, invalue).commit();
	}

	public static void putBoolean(Context context, String strkey, Boolean bvalue) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		sp.edit().putBoolean(strkey, bvalue).commit();
	}

	/**
	 * 
	 * @方法说明 从SP中读取String值
	 */
	public static String getString(Context context, String strkey, String strdefvalue) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		String strValue = sp.getString(strkey, strdefvalue);

		// A null default and a stored empty string both come back as "", so this method never
		// returns null.
		if (strValue == null || strValue.length() == 0) {
			strValue = "";
		}
		return strValue;
	}

	public static int getInt(Context context, String strkey, int indefvalue) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		int inValue = sp.getInt(strkey, indefvalue);

		return inValue;
	}
	
	public static boolean getBoolean(Context context, String strkey, Boolean bdefvalue) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		boolean bValue = sp.getBoolean(strkey, bdefvalue);

		return bValue;
	}
	/**
	 * 清除数据
	 * @param context
	 * @return
	 */
	public static Boolean clear(Context context) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		// Removes every key in this file, including lists saved by saveToSpList, and always
		// reports true.
		sp.edit().clear().commit();

		return true;
	}

	public static Boolean checkSp(Context context, String strkey) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);

		return sp.contains(strkey);
	}

	public static Boolean remove(Context context, String strkey) {

		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		if (sp.contains(strkey)) {

			sp.edit().remove(strkey).commit();
		}

		// Returns true whether or not the key existed.
		return true;
	}

	/**
	 * Shared by both list methods. getFromSpList replaces it on each call, and saveToSpList clears
	 * and refills whatever list it currently holds.
	 */
	private static ArrayList<String> dataList;

	/**
	 * 从sp里面读取LIST
	 * @param context
	 * @param strKey
	 * @return
	 */
	public static List<String> getFromSpList(Context context, String strKey) {
		dataList = new ArrayList<String>();
		SharedPreferences sp = context.getSharedPreferences(Common.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		String strValue = sp.getString(strKey, "");
		if (!"".equals(strValue)) {
			// split drops trailing empty strings, so "a,b," gives [a, b]. A single value with no
			// comma is added whole, and an empty stored string gives an empty list.
			if (strValue.contains(",")) {
				String[] users = strValue.split(",");
				int nCount = users.length;
				for (int i = 0; i < nCount; i++) {
					dataList.add(users[i]);
				}
			} else {
				dataList.add(strValue);
			}
		}
		return dataList;
	}

	/**
	 * 保存list进入到sp
	 * @param context
	 * @param strKey
	 * @param strValue
	 */
	public static void saveToSpList(Context context, String strKey, String strValue) {
		if (strValue != null) {
			if (dataList == null) {
				dataList = new ArrayList<String>();
			} else if (dataList.size() == 0) {

			} else {
				dataList.clear();
			}
			// This read replaces dataList with a fresh copy of the stored entries. When nothing is
			// stored, only the new value is added to that copy.
			if (getFromSpList(context, strKey).size() == 0) {
				dataList.add(strValue);
			} else {
				// The receiver here is the list from the read above. The inner call points
				// dataList at another fresh copy, and the loop, the append and the join below all
				// act on that copy. Example: stored "a,b,c" with value "b" removes b and appends
				// it, storing "a,c,b".
				dataList.addAll(getFromSpList(context, strKey));
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).equals(strValue)) {
						dataList.remove(i);
					}
				}
				dataList.add(strValue);
			}

			String strData = "";
			int nDataSize = dataList.size();
			for (int i = 0; i < nDataSize; i++) {
				String str = dataList.get(i);
				// strData starts as the literal "", so the first entry is taken as it is and each
				// later entry follows a comma. A value that contains a comma is read back as
				// several entries.
				if (strData == "") {
					strData = str;
				} else {
					strData = strData + "," + str;
				}
			}
			putString(context, strKey, strData);
		}
	}

}
