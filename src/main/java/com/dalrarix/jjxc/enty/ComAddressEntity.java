/*
 * Holds one saved place with an id, two address texts and coordinates. Latitude and longitude are
 * strings, so they must be parsed before use on a map.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 常用地点（getsitelist的result）：site_id 10为家、11为公司
 */
public class ComAddressEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * A string, so the 10 and 11 codes must be compared as the text values "10" and "11", not as
	 * numbers.
	 */
	private String site_id;
	private String nick_address;
	private String real_address;
	private String latitude;
	private String longitude;

	public String getSite_id() {
		return site_id;
	}
	public void setSite_id(String site_id) {
		this.site_id = site_id;
	}
	public String getNick_address() {
		return nick_address;
	}
	public void setNick_address(String nick_address) {
		this.nick_address = nick_address;
	}
	public String getReal_address() {
		return real_address;
	}
	public void setReal_address(String real_address) {
		this.real_address = real_address;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
}
