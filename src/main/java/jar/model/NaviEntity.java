/*
 * Serializable navigation target whose longitude, latitude and route flag are fixed by the
 * constructor and can only be read afterwards; all three are strings, so callers do any number
 * parsing or range checking.
 */
package jar.model;

import java.io.Serializable;

/**
 * 导航实体类
 *
 */
public class NaviEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	private String longitude;// 经度

	private String latitude;// 纬度

	private String naviPlanRouterTypeFlag;// 默认道路方式0为推荐行驶，1为距离最短，2为避开高速，3为高速优先，4为避开拥堵

	public NaviEntity(String longitude, String latitude, String naviPlanRouterTypeFlag) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.naviPlanRouterTypeFlag = naviPlanRouterTypeFlag;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getNaviPlanRouterTypeFlag() {
		return naviPlanRouterTypeFlag;
	}

}
