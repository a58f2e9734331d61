/*
 * Static wrappers over one private SharedPreferences file named by
 * HudCommon.CNFIGURATION_FILES_NAME, storing single values and a comma-joined string list. Every
 * write calls commit, which writes synchronously, and its boolean result is ignored, so callers
 * wait on the disk and learn nothing of a failed write. The list helpers share the static
 * dataList, so calls from different threads can overwrite each other's working list.
 */
package jar.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class SharedPreTools {
	/**
	 * Working list for the list helpers; getFromSpList replaces it with a new list on every call
	 * and returns that same list.
	 */
	private static ArrayList<String> dataList;

	public static void putString(Context context, String key, String value) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	public static void putInt(Context context, String key, int value) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		sp.edit().putInt(key, value).commit();
	}

	public static void putLong(Context context, String key, long value) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		sp.edit().putLong(key, value).commit();
	}

	public static void putBoolean(Context context, String key, Boolean value) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		sp.edit().putBoolean(key, value).commit();
	}

	public static String getString(Context context, String key, String defvalue) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		String strValue = sp.getString(key, defvalue);
		// A null or empty result, including a null default, comes back as "".
		if (strValue == null || strValue.length() == 0) {
			strValue = "";
		}
		return strValue;
	}

	public static long getLong(Context context, String key, long lValue) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		long longValue = sp.getLong(key, lValue);
		return longValue;
	}

	public static int getInt(Context context, String key, int defvalue) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		int intValue = sp.getInt(key, defvalue);
		return intValue;
	}

	public static boolean getBoolean(Context context, String key, Boolean defvalue) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		boolean bValue = sp.getBoolean(key, defvalue);
		return bValue;
	}

	public static Boolean checkSp(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		return sp.contains(key);
	}

	/**
	 * Returns true whether or not the key existed.
	 */
	public static Boolean remove(Context context, String key) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		if (sp.contains(key)) {
			sp.edit().remove(key).commit();
		}
		return true;
	}

	public static Boolean clear(Context context) {
		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		sp.edit().clear().commit();
		return true;
	}

	/**
	 * 从缓存对象中获取List<string>数据，当取出的string有逗号分割时，返回一个list， 没有的话，返回list元素为一个
	 * 
	 * @param key
	 * @return
	 */
	public static List<String> getFromSpList(Context context, String key) {
		dataList = new ArrayList<String>();

		SharedPreferences sp = context.getSharedPreferences(HudCommon.CNFIGURATION_FILES_NAME, Context.MODE_PRIVATE);
		String strValue = sp.getString(key, "");

		// Splitting drops trailing empty pieces: "a,b," gives [a, b], "a" gives [a], and an empty
		// or missing value gives an empty list.
		if (!("").equals(strValue)) {
			if (strValue.contains(",")) {
				String[] users = strValue.split(",");

				for (String str : users) {
					dataList.add(str);
				}
			} else {
				dataList.add(strValue);
			}
		}
		return dataList;
	}

	/**
	 * 将列表以逗号拼接的字符串保存到key下
	 * 
	 * @param key
	 * @param value
	 */
	public static void saveToSpList(Context context, String key, String value) {
		if (value != null) {
			if (dataList == null) {
				dataList = new ArrayList<String>();
			} else if (dataList.size() != 0) {
				dataList.clear();
			}

			// Each getFromSpList call reassigns dataList, so from here on dataList is the list
			// built by the latest read and holds the stored entries once.
			if (getFromSpList(context, key).size() == 0) {
				dataList.add(value);
			} else {
				dataList.addAll(getFromSpList(context, key));
				// 如果已经保存过,就从集合中移除
				for (int i = 0; i < dataList.size(); i++) {
					if (dataList.get(i).equals(value)) {
						dataList.remove(i);
					}
				}
				dataList.add(value);
			}

			// Joins the entries with commas and no trailing separator before storing the text
			// under key.
			String strData = "";
			for (int i = 0; i < dataList.size(); i++) {
				String str = dataList.get(i);
				if (strData == "") {
					strData = str;
				} else {
					strData = strData + "," + str;
				}
			}

			putString(context, key, strData);
		}
	}
}
