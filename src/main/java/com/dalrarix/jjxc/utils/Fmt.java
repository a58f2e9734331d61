package com.dalrarix.jjxc.utils;

import android.annotation.SuppressLint;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 
 * 类 描 述：格式化类
 */
public class Fmt {

	/**
	 * 按flag指定的格式格式化数值
	 * 
	 * @param f
	 *            需要被格式化的数值
	 * @param flag
	 *            0:小数点后不带 1：小数点后带一位 2：小数点后带二位 3：小数点后带二位,以","分割
	 * @return 格式化后的string。
	 */
	public static String FormatsPoint(double f, int flag) {
		// Any flag other than 0 to 3 keeps two decimals. DecimalFormat rounds half-even, so 0.125
		// with flag 2 gives "0.12".
		String fmtstr = "#####0.00";
		switch (flag) {
		case 0:
			fmtstr = "#####0";
			break;
		case 1:
			fmtstr = "#####0.0";
			break;
		case 2:
			fmtstr = "#####0.00";
			break;
		case 3:
			// The grouping separator comes from the default locale; in an English locale
			// 1234567.891 gives "1,234,567.89".
			fmtstr = "###,###,##0.00";
			break;
		}

		DecimalFormat df = new DecimalFormat(fmtstr);
		return df.format(f);

	}

	/**
	 * 金额格式化
	 * @param fmtVal
	 *            金额
	 * @param flag
	 *            0:小数点后不带 1：小数点后带一位 2：小数点后带二位 3：小数点后带二位,以","分割
	 * @return 转换后金额
	 */
	public static String fmtToPoint(String fmtVal, int flag) {
		// null counts as zero and gives "￥0.00" with flag 2, while non-numeric text makes
		// parseDouble throw NumberFormatException.
		if (fmtVal == null) {
			fmtVal = "0";
		}
		String fmtstr = "#####0.00";
		switch (flag) {
		case 0:
			fmtstr = "#####0";
			break;
		case 1:
			fmtstr = "#####0.0";
			break;
		case 2:
			fmtstr = "#####0.00";
			break;
		case 3:
			fmtstr = "###,###,##0.00";
			break;
		// Flag 5 has no grouping, so its output equals flag 2, and unknown flags also keep two
		// decimals.
		case 5:
			fmtstr = "########0.00";
			break;
		}
		
		DecimalFormat df = new DecimalFormat(fmtstr);
		return "￥" + df.format(Double.parseDouble(fmtVal));

	}

	/**
	 * 去除日期中的-
	 * 
	 * @param ym
	 *            指定格式化日期
	 * @return 格式化后的日期
	 */
	public static String removeYM(String ym) {
		// The input needs at least 7 characters. Indexes 0-3 and 5-6 are kept and the separator at
		// 4 is dropped, so yyyy-MM becomes yyyyMM.
		return ym.substring(0, 4) + ym.substring(5, 7);
	}

	/**
	 * 追加信息
	 * 
	 * @param ym
	 *            格式化日期
	 * @return 追加后日期
	 */
	public static String appendYM(String ym) {
		// Uses the same positions as removeYM, with 年 after the year and 月 after the month.
		return ym.substring(0, 4) + "年" + ym.substring(5, 7) + "月";
	}

	/**
	 * 日期类型转换 yyyy-MM-dd->MM-dd
	 * 
	 * @param ymd
	 *            yyyy-MM-dd 日期格式
	 * @return MM-dd 日期格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String appendMD(String ymd) {
		// Returns "-" when parsing fails. SimpleDateFormat is lenient by default, so a month out
		// of range rolls into the next year rather than failing.
		String md = "-";
		try {
			SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat sdfNew = new SimpleDateFormat("MM-dd");
			Date date = sdfOld.parse(ymd);
			md = sdfNew.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return md;
	}

	/**
	 * 日期类型转换字符串yyyyMMdd->yyyy/MM/dd
	 * 
	 * @param ymd
	 *            yyyyMMdd 日期格式
	 * @return yyyy/MM/dd 日期格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String appendYMD(String ymd) {
		String md = "-";
		try {
			SimpleDateFormat sdfOld = new SimpleDateFormat("yyyyMMdd");
			SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy/MM/dd");
			Date date = sdfOld.parse(ymd);
			md = sdfNew.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return md;
	}

	/**
	 * 日期类型转换字符串yyyyMMddHHmmss->yyyy.MM.dd
	 * 
	 * @param ymd
	 *            yyyyMMddHHmmss 日期格式
	 * @return yyyy.MM.dd 日期格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String appendYMDHM(String ymd) {
		String md = "-";
		try {
			SimpleDateFormat sdfOld = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat sdfNew = new SimpleDateFormat("yyyy.MM.dd");
			Date date = sdfOld.parse(ymd);
			md = sdfNew.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return md;
	}

	/**
	 * 日期类型转换字符串yyyy.MM.dd->yyyyMMdd
	 * 
	 * @param ymd
	 *            yyyy.MM.dd 日期格式
	 * @return yyyyMMdd 日期格式
	 */
	@SuppressLint("SimpleDateFormat")
	public static String appendToYMD(String ymd) {
		String md = "-";
		try {
			SimpleDateFormat sdfOld = new SimpleDateFormat("yyyy.MM.dd");
			SimpleDateFormat sdfNew = new SimpleDateFormat("yyyyMMdd");
			Date date = sdfOld.parse(ymd);
			md = sdfNew.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return md;
	}

	/**
	 * 判断字符串是否为空，null、长度为0或只含空白字符
	 * 
	 * @param input
	 *            要检查检查的字符串
	 * @return true 为空或null，否则false
	 */
	public static boolean isEmpty(String input) {
		// Only space, tab, CR and LF count as blank, so any other whitespace, such as a full-width
		// space, makes the string non-empty.
		if (input == null || "".equals(input))
			return true;

		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
				return false;
			}
		}
		return true;
	}

	/**
	 * 获取文件扩展名
	 * 
	 * @param fileName
	 *            文件名称
	 * @return 扩展名
	 */
	public static String getFileFormat(String fileName) {
		if (isEmpty(fileName))
			return "";

		// Without a dot, lastIndexOf gives -1 and the whole name comes back, and a trailing dot
		// gives "".
		int point = fileName.lastIndexOf('.');
		return fileName.substring(point + 1);
	}
}
