package com.amap.api.services.poisearch;

import android.content.Context;

import com.amap.api.services.core.PlaceData;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.core.SuggestionCity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for AMap's PoiSearch (POI search on Gaode's servers, which can't be had): searches the
 * places of stubs/data/places.json by keyword in the query's city (name or adcode; empty for the
 * whole country), best first, one page of them. When the city has none, the cities that have some
 * come as suggestions. The answer comes on the main thread with rCode 0.
 */
public class PoiSearch {

	private final Query query;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	/** A keyword, a POI type (not used by the data) and a city, with the page asked for. */
	public static class Query {
		private final String keyword;
		private final String type;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.type = type;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** Pages count from 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}

		@Override
		public boolean equals(Object o) {
			if (!(o instanceof Query)) {
				return false;
			}
			Query q = (Query) o;
			return String.valueOf(keyword).equals(String.valueOf(q.keyword)) && String.valueOf(type).equals(String.valueOf(q.type))
					&& String.valueOf(city).equals(String.valueOf(q.city)) && pageSize == q.pageSize && pageNum == q.pageNum;
		}

		@Override
		public int hashCode() {
			return (keyword + "|" + type + "|" + city + "|" + pageSize + "|" + pageNum).hashCode();
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		PlaceData.post(new Runnable() {
			@Override
			public void run() {
				List<PlaceData.Place> found = PlaceData.search(query.keyword, query.city);
				ArrayList<PoiItem> page = new ArrayList<PoiItem>();
				for (int i = query.pageNum * query.pageSize; i < found.size() && page.size() < query.pageSize; i++) {
					page.add(new PoiItem(found.get(i)));
				}
				List<SuggestionCity> suggestions = new ArrayList<SuggestionCity>();
				if (found.isEmpty()) {
					Map<String, Integer> counts = new LinkedHashMap<String, Integer>();
					for (PlaceData.Place place : PlaceData.search(query.keyword, "")) {
						Integer n = counts.get(place.city.name);
						counts.put(place.city.name, n == null ? 1 : n + 1);
					}
					for (Map.Entry<String, Integer> e : counts.entrySet()) {
						suggestions.add(new SuggestionCity(e.getKey(), e.getValue()));
					}
				}
				if (listener != null) {
					listener.onPoiSearched(new PoiResult(query, page, suggestions), 0);
				}
			}
		});
	}
}
