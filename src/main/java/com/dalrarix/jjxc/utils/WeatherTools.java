/*
 * Reads a JSON asset named by SystemInfo.JSONNAME and returns a map from each "weathercode"
 * entry's weather text to its code. As a side effect it empties the shared
 * SystemInfo.messageCodeMap and refills it with one new, empty NotificationEntity per
 * "messagetype" entry, keyed by type.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;

import com.dalrarix.jjxc.enty.NotificationEntity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 天气编码
 * @ClassName: WeatherTools 
 */
public class WeatherTools{
	

	/**
	 * 待解析Json数组 mapKey 标记 
	 * @Title: getWeatherCode 
	 * @param context
	 * @return HashMap
	 * @throws JSONException
	 */
	public static HashMap<String, String> getWeatherCode(Context context) throws JSONException{
		// json数据
		String strJson = StringUtil.getAssetsFileToString(context, SystemInfo.JSONNAME);
		// A parse failure here propagates to the caller as the declared JSONException.
		JSONObject jsonObject = new JSONObject(strJson);
		JSONArray weatherJsonArray;
		HashMap<String, String> weathMap = new HashMap<String, String>();
		// Errors inside are caught, so the map is returned with whatever entries were added before
		// the failure.
		try {
			// 取到json数组
			weatherJsonArray = jsonObject.optJSONArray("weathercode");
			for (int i = 0; i < weatherJsonArray.length(); i++) {
				// 取到weather和code
				weathMap.put(weatherJsonArray.getJSONObject(i).getString("weather"), weatherJsonArray.getJSONObject(i).getString("code"));
			}
			// 通知数组
			JSONArray messagetypeJsonArray = jsonObject.optJSONArray("messagetype");
			if (SystemInfo.messageCodeMap != null) {
				SystemInfo.messageCodeMap.clear();
			}
			
			for (int i = 0; i < messagetypeJsonArray.length(); i++) {
				NotificationEntity notificationEntity = new NotificationEntity();
				// A missing type becomes the key "", and duplicate types keep only one entity.
				SystemInfo.messageCodeMap.put(messagetypeJsonArray.getJSONObject(i).optString("type"), notificationEntity);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return weathMap;
	}
}
