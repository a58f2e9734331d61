/*
 * Converts between dates and strings with SimpleDateFormat patterns, mostly "yyyy-MM-dd HH:mm:ss",
 * and formats durations and the current date. Each call builds its own formatter, so no formatter
 * instance is shared between threads. Parse failures are printed and turned into null, 0 or a null
 * Calendar rather than thrown.
 */
package com.dalrarix.jjxc.utils;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 
 * 类 描 述：系统日期类
 */
@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
public class DateTime {

	// 转化日期
	public static Date Convert(String date) {
		String strFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dd = new SimpleDateFormat(strFormat);
		Date date1 = null;
		try {
			date1 = dd.parse(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date1;
	}
	//转化日期
	public static String ToString(Date date) {
		String strFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat dd = new SimpleDateFormat(strFormat);
		return dd.format(date).toString();
	}
	//转化日期
	public static String toChenseDate(Date date) {
		String strFormat = "yyyy年MM月dd日";
		SimpleDateFormat dd = new SimpleDateFormat(strFormat);
		return dd.format(date).toString();
	}

	public static String ToString1(Date date) {
		String strFormat = "yyyyMMddHHmmss";
		SimpleDateFormat dd = new SimpleDateFormat(strFormat);
		return dd.format(date).toString();
	}
	public static long getTimestamp(String time){
		long rand = 0;
		SimpleDateFormat NowsDate;
		try {
			// The outer catch also takes errors other than parse errors, such as a null time, so
			// rand stays 0.
			NowsDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date date = NowsDate.parse(time);
				// Milliseconds since the epoch, read in the default time zone; this stays 0 if
				// parsing fails.
				rand=date.getTime();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rand;
	}
	public static String GetShiChang(long times){
		// Example: 3725000 ms gives 3725 s, so 1小时2分钟5秒; hours are not capped at 24.
		long TotalSecond=times/1000;
		long CallSecond=TotalSecond%60;
		long CallMinutes=TotalSecond/60%60;
		long CallHour=TotalSecond/60/60;
		String timesString=String.valueOf(CallHour)+"小时"+String.valueOf(CallMinutes)+"分钟"+String.valueOf(CallSecond)+"秒";
		return timesString;
	}
	//转化日期
		public static Calendar ConvertToCalendar(String date) {
			return ConvertToCalendar(date, "yyyy-MM-dd HH:mm:ss");
		}
		// The format comes from the caller; a pattern that SimpleDateFormat rejects throws
		// IllegalArgumentException before the try.
		public static Calendar ConvertToCalendar(String date, String format) {
			SimpleDateFormat dd = new SimpleDateFormat(format);
			Calendar d = null;
			try {
				d = Calendar.getInstance();
				// An empty string leaves the Calendar at the current time instead of failing; a
				// null date throws NullPointerException.
				if (date.length() > 0)
					d.setTime(dd.parse(date));
			} catch (ParseException e) {
				e.printStackTrace();
				d = null;
			}
			return d;
		}
		public static String ConvertToString(Calendar date) {
			return ConvertToString(date, "yyyy-MM-dd HH:mm:ss");
		}
		public static String ConvertToString(Calendar date, String format) {
			SimpleDateFormat dd = new SimpleDateFormat(format);
			return dd.format(date.getTime());
		}
		public static String ConvertToMyString(Calendar date) {
			String format="yyyy-MM-dd HH:mm:ss";
			SimpleDateFormat dd = new SimpleDateFormat(format);
			// Removing dashes and spaces yields yyyyMMddHH:mm:ss, with the colons kept.
			return dd.format(date.getTime()).replace("-", "").replace(" ", "");
		}
	// 获取年月日时分
	public static String getDate() {
		Calendar c = Calendar.getInstance();

		String year = String.valueOf(c.get(Calendar.YEAR));
		// Calendar.MONTH is zero-based, hence the +1; fields are not zero-padded, so single digits
		// stay one character.
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DATE));

		String hour = String.valueOf(c.get(Calendar.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(Calendar.MINUTE));

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":"
				+ mins);

		return sbBuffer.toString();

	}
	// 获取系统日期（中文格式）
		public static String getChenseDate() {
			// Today's date in the 年月日 pattern of toChenseDate.
			return DateTime.toChenseDate(new Date());
		}
	// 转化时间
		public static String toChenseTime(Date date) {
			String strFormat = "HH:mm";
			SimpleDateFormat dd = new SimpleDateFormat(strFormat);
			return dd.format(date).toString();
		}
}
