/*
 * Groups a trip title with its list of OBDEntity details. The list is kept by reference.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;
import java.util.List;

/**
 * 一段行程：标题和明细
 */
public class TravelRecordEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	/**
	 * Serializing this object works only when the list instance is itself serializable.
	 */
	private List<OBDEntity> detail;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public List<OBDEntity> getDetail() {
		return detail;
	}
	public void setDetail(List<OBDEntity> detail) {
		this.detail = detail;
	}
}
