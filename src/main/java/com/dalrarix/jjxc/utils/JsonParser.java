/*
 * Joins the first candidate word of each segment in one dictation JSON result into plain text.
 */
package com.dalrarix.jjxc.utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 听写结果解析
 */
public class JsonParser {

	/**
	 * 一段听写结果的文字：依次拼接ws[].cw[0].w
	 */
	public static String parseIatResult(String json) {
		StringBuilder builder = new StringBuilder();
		try {
			JSONArray words = new JSONObject(json).getJSONArray("ws");
			for (int i = 0; i < words.length(); i++) {
				JSONArray items = words.getJSONObject(i).getJSONArray("cw");
				// Only the first candidate in each cw array is used.
				builder.append(items.getJSONObject(0).getString("w"));
			}
		} catch (JSONException e) {
			// On malformed input the words gathered before the error are still returned, possibly
			// as an empty string.
			e.printStackTrace();
		}
		return builder.toString();
	}
}
