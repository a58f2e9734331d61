package com.amap.api.services.help;

/**
 * Stand-in for AMap's Tip (an input suggestion from Gaode's servers; see Inputtips): a place's
 * name, district adcode and district (with province and city).
 */
public class Tip {

	private final String name;
	private final String adcode;
	private final String district;

	Tip(String name, String adcode, String district) {
		this.name = name;
		this.adcode = adcode;
		this.district = district;
	}

	public String getName() {
		return name;
	}

	public String getAdcode() {
		return adcode;
	}

	public String getDistrict() {
		return district;
	}
}
