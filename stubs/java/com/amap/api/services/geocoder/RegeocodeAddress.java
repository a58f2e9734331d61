package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's RegeocodeAddress (an answer of Gaode's reverse-geocoding servers; see
 * GeocodeSearch): the formatted address of a point.
 */
public class RegeocodeAddress {

	private final String formatAddress;

	RegeocodeAddress(String formatAddress) {
		this.formatAddress = formatAddress;
	}

	public String getFormatAddress() {
		return formatAddress;
	}
}
