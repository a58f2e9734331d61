/*
 * Unlike AMap's PoiItem, this one is built from a place of the data and keeps only the title,
 * address, point and province code of its many fields.
 */
package com.amap.api.services.core;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for AMap's PoiItem (a POI found by the AMap search services, which need Gaode's
 * servers): one place of stubs/data/places.json; Parcelable, as screens pass it on.
 */
public class PoiItem implements Parcelable {

	private final String title;
	private final String snippet;
	private final LatLonPoint point;
	private final String provinceCode;

	public PoiItem(PlaceData.Place place) {
		this(place.name, place.address, new LatLonPoint(place.lat, place.lng), place.city.pcode);
	}

	private PoiItem(String title, String snippet, LatLonPoint point, String provinceCode) {
		this.title = title;
		this.snippet = snippet;
		this.point = point;
		this.provinceCode = provinceCode;
	}

	public String getTitle() {
		return title;
	}

	/** The address. */
	public String getSnippet() {
		return snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(snippet);
		dest.writeDouble(point.getLatitude());
		dest.writeDouble(point.getLongitude());
		dest.writeString(provinceCode);
	}

	public static final Creator<PoiItem> CREATOR = new Creator<PoiItem>() {
		@Override
		public PoiItem createFromParcel(Parcel in) {
			return new PoiItem(in.readString(), in.readString(), new LatLonPoint(in.readDouble(), in.readDouble()), in.readString());
		}

		@Override
		public PoiItem[] newArray(int size) {
			return new PoiItem[size];
		}
	};
}
