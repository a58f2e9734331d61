/*
 * Assorted static helpers. They check strings for content, format byte sizes and dates, read the
 * screen width and asset text, join byte arrays and print them in hex, serialise HUD parameters to
 * JSON, and read map values as text.
 */
package com.dalrarix.jjxc.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.enty.HUDParameterEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * 字符串工具
 */
public class StringUtil {

	private static final String TAG = "StringUtil";

	/**
	 * 字符串有内容（非null且非空）时返回true
	 */
	public static boolean isStringNull(String str) {
		return str != null && str.length() > 0;
	}

	/**
	 * 字节数（文本）转为可读大小，例如"1536"为"1.50KB"；不是数字时原样返回
	 */
	public static String formatSize(String strBytes) {
		long size;
		try {
			// trim allows surrounding spaces. Null or non-numeric input fails here and is returned
			// unchanged.
			size = Long.parseLong(strBytes.trim());
		} catch (Exception e) {
			return strBytes;
		}
		// Each unit divides by 1024 once more: 1536 gives 1.50KB and 5242880 gives 5.00MB.
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			// Locale.US keeps a dot as the decimal separator whatever the device locale.
			return String.format(Locale.US, "%.2fKB", size / 1024f);
		} else if (size < 1024 * 1024 * 1024) {
			return String.format(Locale.US, "%.2fMB", size / 1024f / 1024f);
		}
		return String.format(Locale.US, "%.2fGB", size / 1024f / 1024f / 1024f);
	}

	/**
	 * 时间，例如"14:05"
	 */
	public static String ToStringTime(Date date) {
		// A new formatter is made per call, because one SimpleDateFormat instance is not
		// thread-safe.
		return new SimpleDateFormat("HH:mm", Locale.US).format(date);
	}

	/**
	 * 日期，例如"2016-03-08"（也用作文件夹名）
	 */
	public static String ToStringData(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getScreenWidthPixels(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	/**
	 * 读取assets中的文本文件（UTF-8）；读取失败时返回""
	 */
	public static String getAssetsFileToString(Context context, String fileName) {
		try {
			InputStream in = context.getAssets().open(fileName);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// Decoding happens after all bytes are read, so multibyte characters split across
			// buffer reads stay intact.
			return out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * 拼接两个字节数组：head在前，body在后
	 */
	public static byte[] bytecopy(byte[] head, byte[] body) {
		byte[] data = new byte[head.length + body.length];
		System.arraycopy(head, 0, data, 0, head.length);
		System.arraycopy(body, 0, data, head.length, body.length);
		return data;
	}

	/**
	 * 以十六进制打印字节数组
	 */
	public static void printHexString(byte[] data) {
		StringBuilder builder = new StringBuilder();
		for (byte b : data) {
			// Masking gives unsigned values, so -1 prints as FF, and each byte is followed by a
			// space.
			builder.append(String.format("%02X ", b & 0xFF));
		}
		Log.i(TAG, builder.toString());
	}

	/**
	 * HUD参数实体转为发送给HUD的文本（JSON）
	 */
	public static String ArrayListToString(HUDParameterEntity entity) {
		// Field names and order follow fastjson's default serialisation of the entity.
		return JSON.toJSONString(entity);
	}

	/**
	 * 取map中key对应的值的文本；没有时返回""
	 */
	public static String getData(Map<String, Object> map, String key) {
		// A missing key and a null value both give empty text.
		Object value = map.get(key);
		return value == null ? "" : value.toString();
	}
}
