package com.amap.api.services.geocoder;

/**
 * Stand-in for AMap's RegeocodeResult (an answer of Gaode's reverse-geocoding servers; see
 * GeocodeSearch): null address when the point is far from every place of the data.
 */
public class RegeocodeResult {

	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
