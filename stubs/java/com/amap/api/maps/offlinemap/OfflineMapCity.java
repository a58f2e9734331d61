package com.amap.api.maps.offlinemap;

/**
 * Stand-in for AMap's OfflineMapCity (a city of AMap's offline maps, downloaded from Gaode's
 * servers; see OfflineMapManager): name, size in bytes, state and completion in percent.
 * States: 0 loading, 1 unzip, 2 waiting, 3 pause, 4 success, 6 not downloaded.
 */
public class OfflineMapCity {

	private final String city;
	final String province;
	private final long size;
	private int state = OfflineMapManager.NONE;
	private int completeCode = 0;

	OfflineMapCity(String city, String province, long size) {
		this.city = city;
		this.province = province;
		this.size = size;
	}

	public String getCity() {
		return city;
	}

	public long getSize() {
		return size;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getcompleteCode() {
		return completeCode;
	}

	public void setCompleteCode(int completeCode) {
		this.completeCode = completeCode;
	}
}
