/*
 * Parses JSON array text with fastjson into typed lists of HUD entries and saved places, and holds
 * fixed screen title strings. SP reads its stored JSON with "[]" as the default and passes it
 * here, so when nothing has been saved the empty-array shortcut returns a list without calling the
 * parser.
 */
package com.dalrarix.jjxc.utils;

import com.alibaba.fastjson.JSON;
import com.dalrarix.jjxc.enty.CarhudEntity;
import com.dalrarix.jjxc.enty.ComAddressEntity;

import java.util.ArrayList;
import java.util.List;

public class JUtils {
	public static final String TITILE_COMADDRESSSET = "填写备注名称";
	public static final String TITILE_COMMADD = "常用地点";
	public static final String TITILE_DAOHANG = "高德导航";
	public static final String TITILE_PARASETA = "参数设置";
	public static final String TITILE_FEEDBACK = "意见反馈";
	public static final String TITILE_HUDSUMMARY = "HUD简介";
	public static final String TITILE_JJXC = "关于驾驾";
	public static final String TITILE_CARINFOMATION = "车辆信息";
	public static final String TITILE_EDITLOVECAR = "编辑车辆";
	public static final String TITILE_ADDLOVECAR = "添加车辆";
	
	/**
	 * 格式化HUD列表信息
	 * @param carHudJson
	 * @return List<CarhudEntity>
	 */
	public static List<CarhudEntity> getcarHudList(String carHudJson) {
		// An exact match on "[]" returns a new, empty, mutable ArrayList without parsing. Any
		// other text, including "[ ]" with a space, goes to JSON.parseArray. The argument must not
		// be null, because equals is called on it.
		if (carHudJson.equals("[]")) {
			return new ArrayList<CarhudEntity>();
		} else {
			List<CarhudEntity> carHudList = JSON.parseArray(carHudJson,
					CarhudEntity.class);
			return carHudList;
		}
	}
	
	/**
	 * 格式化常用地点列表信息
	 * @param siteJson
	 * @return List<ComAddressEntity>
	 */
	public static List<ComAddressEntity> getSiteList(String siteJson) {
		// Uses the same shortcut as getcarHudList: exact "[]" gives an empty list, and any other
		// text is parsed into ComAddressEntity items.
		if (siteJson.equals("[]")) {
			return new ArrayList<ComAddressEntity>();
		} else {
			List<ComAddressEntity> siteList = JSON.parseArray(siteJson,
					ComAddressEntity.class);
			return siteList;
		}
	}

}
