/*
 * Holds one row of the trip statistics bar chart.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 行程统计的一行：标题、说明、条长（像素）、条的背景资源
 */
public class TravelEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String title;
	private String info;
	/**
	 * Kept as text, so it must be parsed to an int before it can size the bar.
	 */
	private String lengh;
	/**
	 * A resource id, not a colour value.
	 */
	private int clolour;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getLengh() {
		return lengh;
	}
	public void setLengh(String lengh) {
		this.lengh = lengh;
	}
	public int getClolour() {
		return clolour;
	}
	public void setClolour(int clolour) {
		this.clolour = clolour;
	}
}
