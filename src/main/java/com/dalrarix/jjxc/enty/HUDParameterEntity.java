/*
 * Holds one snapshot of navigation, vehicle and weather values for the HUD, with every value kept
 * as a String, including numeric ones such as distances, speeds, times and counts. The nested
 * ColumnName class gives each of the 25 fields a constant whose text is the field name letter for
 * letter. GetColumns turns all 25 constants, in one fixed order, into String-typed Column
 * descriptors. The getters and setters only read and write the fields, with no parsing or checks,
 * so callers decide the format of each value. toArrayList passes the whole entity to StringUtil to
 * turn it into one string.
 */
package com.dalrarix.jjxc.enty;

import com.dalrarix.jjxc.utils.StringUtil;
import com.dalrarix.jjxc.utils.database.Column;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * HUD参数实体类
 *
 */
public class HUDParameterEntity implements Serializable,ITableEntity {
	/**
	 * The UID is fixed at 1, so serialized instances keep matching across field changes that
	 * Java's default serialization tolerates. Raise it when a change must make old serialized
	 * objects unreadable.
	 */
	private static final long serialVersionUID = 1L;
    /**
     * Holds the full name of the runtime class, so a subclass would report its own name. Because
     * it is a non-static, non-transient field, it is also written out whenever the entity is
     * serialized.
     */
    private String TAG = getClass().getName();
	
    // 字段名
    /**  导航状态，0：播放结束，1：播放开始 */
    private String Nav_amp_router_plan_over; 
    /** 导航重置，0：非重新导航,1：重新导航 */
    private String Nav_amp_router_plan_reset; 
    /** 转弯类型(比如"右前方"，"调头","继续行驶") */
    private String Nav_amp_seg_turn_flag;
    /** 距离下一个转弯点的距离 */
    private String Nav_amp_seg_next_distance;
    /** 距离下一个转弯点的道路名称 */
    private String Nav_amp_seg_next_roadname;
    /** 路线的点坐标 */
    private String Nav_amp_router_locs;
    /** 用户当前位置的点坐标 */
    private String Nav_amp_current_loc;
    /** 用户当前位置的道路名称 */
    private String Nav_amp_current_roadname;
    /** 路线总路程（单位是米） */
    private String Nav_amp_distance_router_totail;
    /** 剩余路程（单位是米） */
    private String Nav_amp_distance_router_leftOver;
    /** 剩余时间（单位是秒） */
    private String Nav_amp_time_router_leftOver;
    /** 当前道路限速是多少(单位公里/小时) */
    private String Nav_amp_road_limit_speed;
    /** 当前道路限速什么时间段 */
    private String Nav_amp_current_limits_timeRage;
    /** 当前道路限速什么几ID，例如12，13 */
    private String Nav_amp_current_limits_number;
    /** 当前车速 */
    private String Nav_amp_current_speed;
    /** 当前是否工作日 */
    private String Nav_amp_current_workday;
    /** 设置状态，0：设置完成，1：设置中 */
    private String Jj_setting_flag;
    /** 导航路线接口点坐标个数 */
    private String Nav_amp_router_locs_count;
    /** 模拟导航状态，0：未模拟导航 ,1：模拟导航开始，2：模拟导航结束 */
    private String Nav_amp_nav_state;
    /** app状态，0：正常 ,1：崩溃 */
    private String Nav_app_state;

    /** 城市 */
    private String Nav_amp_current_city;
    /** 天气情况 */
    private String Nav_amp_current_weather;
    /** 温度 */
    private String Nav_amp_current_temperatureRage;
    /** PM2.5 */
    private String Nav_amp_PM25;
    /** 日期 */
    private String Nav_amp_current_date;

    /**
     * Each constant's text equals the matching field's name exactly. Adding a field therefore
     * means adding a constant here and listing it in GetColumns, or the new value gets no column.
     * These String constants are compile-time constants, so this inner (non-static) class may
     * declare them as static and callers read them as ColumnName.X without an outer instance.
     */
    public class ColumnName {
        /**  导航状态，0：播放结束，1：播放开始 */
        public static final String Nav_amp_router_plan_over = "Nav_amp_router_plan_over";

        /** 导航重置，0：非重新导航,1：重新导航 */
        public static final String Nav_amp_router_plan_reset = "Nav_amp_router_plan_reset";

        /** 转弯类型(比如"右前方"，"调头","继续行驶") */
        public static final String Nav_amp_seg_turn_flag = "Nav_amp_seg_turn_flag";

        /** 距离下一个转弯点的距离 */
        public static final String Nav_amp_seg_next_distance = "Nav_amp_seg_next_distance";

        /** 距离下一个转弯点的道路名称 */
        public static final String Nav_amp_seg_next_roadname = "Nav_amp_seg_next_roadname";

        /** 路线的点坐标 */
        public static final String Nav_amp_router_locs = "Nav_amp_router_locs";

        /** 用户当前位置的点坐标 */
        public static final String Nav_amp_current_loc = "Nav_amp_current_loc";

        /** 用户当前位置的道路名称 */
        public static final String Nav_amp_current_roadname = "Nav_amp_current_roadname";

        /** 路线总路程（单位是米） */
        public static final String Nav_amp_distance_router_totail = "Nav_amp_distance_router_totail";
        /** 剩余路程（单位是米） */
        public static final String Nav_amp_distance_router_leftOver = "Nav_amp_distance_router_leftOver";
        /** 剩余时间（单位是秒） */
        public static final String Nav_amp_time_router_leftOver = "Nav_amp_time_router_leftOver";

        /** 当前道路限速是多少(单位公里/小时) */
        public static final String Nav_amp_road_limit_speed = "Nav_amp_road_limit_speed";
        /** 当前是否工作日 */
        public static final String Nav_amp_current_workday = "Nav_amp_current_workday";
        /** 当前道路限速什么时间段 */
        public static final String Nav_amp_current_limits_timeRage = "Nav_amp_current_limits_timeRage";
        /** 当前道路限速什么限速名称表止，例如数字12，13 */
        public static final String Nav_amp_current_limits_number = "Nav_amp_current_limits_number";

        /** 当前车速 */
        public static final String Nav_amp_current_speed = "Nav_amp_current_speed";

        /** 设置状态，0：设置完成，1：设置中 */
        public static final String Jj_setting_flag = "Jj_setting_flag";

        /** 导航路线接口点坐标个数 */
        public static final String Nav_amp_router_locs_count = "Nav_amp_router_locs_count";

        /** 模拟导航状态，0：未模拟导航 ,1：模拟导航开始，2：模拟导航结束 */
        public static final String Nav_amp_nav_state = "Nav_amp_nav_state";
        /** app状态，0：正常 ,1：崩溃 */
        public static final String Nav_app_state = "Nav_app_state";


        /** 城市 */
        public static final String Nav_amp_current_city = "Nav_amp_current_city";
        /** 天气情况 */
        public static final String Nav_amp_current_weather = "Nav_amp_current_weather";
        /** 温度 */
        public static final String Nav_amp_current_temperatureRage = "Nav_amp_current_temperatureRage";
        /** PM2.5 */
        public static final String Nav_amp_PM25 = "Nav_amp_PM25";
        /** 日期 */
        public static final String Nav_amp_current_date = "Nav_amp_current_date";

    }

	
	/**
	 * 获得表的字段集合
	 */
	public List<Column> GetColumns() {

		// Each call builds a new list, so a caller can change the returned list without affecting
		// later calls.
		List<Column> lstColumn = new ArrayList<Column>();
		// Declared once outside the loop and pointed at a new Column on each pass.
		Column  column = null;
		// The order of this array is the order of the returned columns. It holds all 25 names, and
		// it differs from the order of the getters below, for example limits_number comes right
		// after the time range here.
		String[] columnNames = { ColumnName.Nav_amp_router_plan_over, ColumnName.Nav_amp_router_plan_reset,
				ColumnName.Nav_amp_seg_turn_flag, ColumnName.Nav_amp_seg_next_distance,
				ColumnName.Nav_amp_seg_next_roadname, ColumnName.Nav_amp_router_locs,
				ColumnName.Nav_amp_current_loc, ColumnName.Nav_amp_current_roadname,
				ColumnName.Nav_amp_distance_router_totail, ColumnName.Nav_amp_distance_router_leftOver,
				ColumnName.Nav_amp_time_router_leftOver, ColumnName.Nav_amp_road_limit_speed,
				ColumnName.Nav_amp_current_limits_timeRage, ColumnName.Nav_amp_current_limits_number,
				ColumnName.Nav_amp_current_speed, ColumnName.Nav_amp_current_workday,
				ColumnName.Jj_setting_flag, ColumnName.Nav_amp_router_locs_count,
				ColumnName.Nav_amp_nav_state, ColumnName.Nav_app_state,
				ColumnName.Nav_amp_current_city, ColumnName.Nav_amp_current_weather,
				ColumnName.Nav_amp_current_temperatureRage, ColumnName.Nav_amp_PM25,
				ColumnName.Nav_amp_current_date };
		// Runs once per name, so with 25 names the list ends with 25 entries.
		for (int i = 0; i < columnNames.length; i++) {
			// A new Column is needed on every pass. Reusing one object would add the same instance
			// 25 times, and every entry would end up with the last name, Nav_amp_current_date.
			column = new Column();
            column.setColumnName(columnNames[i]);
            // Every column gets the String type, matching the String fields. Only name and type
            // are set here, unlike the other entities in this package, which also set key and
            // length details.
            column.setColumnType(ColumnType.String);

			// Appending keeps the list in the same order as columnNames.
			lstColumn.add(column);
		
        }
        
		// The list is never empty, because the name array is fixed in the code.
		return lstColumn;
    }


    @Override
    public String GetTableName() {
        return null;
    }

    /**
     * Values such as this one are flags carried as text like "0" or "1". Compare them with equals,
     * not ==. The getter returns null until the matching setter has been called.
     */
    public String getNav_amp_router_plan_over() {
        return Nav_amp_router_plan_over;
    }

    public void setNav_amp_router_plan_over(String nav_amp_router_plan_over) {
        // The field starts with a capital letter and the parameter with a lowercase one, so this
        // assignment reaches the field without this. If the parameter were renamed to match the
        // field exactly, the line would assign the parameter to itself and the field would stay
        // unchanged.
        Nav_amp_router_plan_over = nav_amp_router_plan_over;
    }

    public String getNav_amp_router_plan_reset() {
        return Nav_amp_router_plan_reset;
    }

    public void setNav_amp_router_plan_reset(String nav_amp_router_plan_reset) {
        Nav_amp_router_plan_reset = nav_amp_router_plan_reset;
    }

    public String getNav_amp_seg_turn_flag() {
        return Nav_amp_seg_turn_flag;
    }

    public void setNav_amp_seg_turn_flag(String nav_amp_seg_turn_flag) {
        Nav_amp_seg_turn_flag = nav_amp_seg_turn_flag;
    }

    /**
     * The distance is returned as text. A caller that needs a number must parse it, and parsing a
     * null or non-numeric value throws a NumberFormatException.
     */
    public String getNav_amp_seg_next_distance() {
        return Nav_amp_seg_next_distance;
    }

    public void setNav_amp_seg_next_distance(String nav_amp_seg_next_distance) {
        Nav_amp_seg_next_distance = nav_amp_seg_next_distance;
    }

    public String getNav_amp_seg_next_roadname() {
        return Nav_amp_seg_next_roadname;
    }

    public void setNav_amp_seg_next_roadname(String nav_amp_seg_next_roadname) {
        Nav_amp_seg_next_roadname = nav_amp_seg_next_roadname;
    }

    /**
     * The route coordinates are one string, and the point count lives separately in
     * Nav_amp_router_locs_count. Setting one does not update the other, so callers must keep the
     * two consistent.
     */
    public String getNav_amp_router_locs() {
        return Nav_amp_router_locs;
    }

    public void setNav_amp_router_locs(String nav_amp_router_locs) {
        Nav_amp_router_locs = nav_amp_router_locs;
    }

    public String getNav_amp_current_loc() {
        return Nav_amp_current_loc;
    }

    public void setNav_amp_current_loc(String nav_amp_current_loc) {
        Nav_amp_current_loc = nav_amp_current_loc;
    }

    public String getNav_amp_current_roadname() {
        return Nav_amp_current_roadname;
    }

    public void setNav_amp_current_roadname(String nav_amp_current_roadname) {
        Nav_amp_current_roadname = nav_amp_current_roadname;
    }

    /**
     * Total and remaining distance are separate strings. Nothing here checks that the remaining
     * distance stays at or below the total.
     */
    public String getNav_amp_distance_router_totail() {
        return Nav_amp_distance_router_totail;
    }

    public void setNav_amp_distance_router_totail(String nav_amp_distance_router_totail) {
        Nav_amp_distance_router_totail = nav_amp_distance_router_totail;
    }

    public String getNav_amp_distance_router_leftOver() {
        return Nav_amp_distance_router_leftOver;
    }

    public void setNav_amp_distance_router_leftOver(String nav_amp_distance_router_leftOver) {
        Nav_amp_distance_router_leftOver = nav_amp_distance_router_leftOver;
    }

    /**
     * The remaining time is text, just like the distances. Any arithmetic such as an arrival
     * estimate needs parsing first.
     */
    public String getNav_amp_time_router_leftOver() {
        return Nav_amp_time_router_leftOver;
    }

    public void setNav_amp_time_router_leftOver(String nav_amp_time_router_leftOver) {
        Nav_amp_time_router_leftOver = nav_amp_time_router_leftOver;
    }

    /**
     * The limit and the current speed are stored separately as strings. Comparing them, for
     * example to show an overspeed warning, means parsing both.
     */
    public String getNav_amp_road_limit_speed() {
        return Nav_amp_road_limit_speed;
    }

    public void setNav_amp_road_limit_speed(String nav_amp_road_limit_speed) {
        Nav_amp_road_limit_speed = nav_amp_road_limit_speed;
    }

    public String getNav_amp_current_limits_timeRage() {
        return Nav_amp_current_limits_timeRage;
    }

    public void setNav_amp_current_limits_timeRage(String nav_amp_current_limits_timeRage) {
        Nav_amp_current_limits_timeRage = nav_amp_current_limits_timeRage;
    }

    public String getNav_amp_current_speed() {
        return Nav_amp_current_speed;
    }

    public void setNav_amp_current_speed(String nav_amp_current_speed) {
        Nav_amp_current_speed = nav_amp_current_speed;
    }

    /**
     * Only the value is stored here. A flag such as this one switches between "0" and "1" only
     * when some caller sets it.
     */
    public String getJj_setting_flag() {
        return Jj_setting_flag;
    }

    public void setJj_setting_flag(String jj_setting_flag) {
        Jj_setting_flag = jj_setting_flag;
    }

    /**
     * The count is text and is not derived from Nav_amp_router_locs.
     */
    public String getNav_amp_router_locs_count() {
        return Nav_amp_router_locs_count;
    }

    public void setNav_amp_router_locs_count(String nav_amp_router_locs_count) {
        Nav_amp_router_locs_count = nav_amp_router_locs_count;
    }

    /**
     * Unlike the two-value flags, this state can take three values, so a check on "1" alone does
     * not tell "0" apart from "2".
     */
    public String getNav_amp_nav_state() {
        return Nav_amp_nav_state;
    }

    public void setNav_amp_nav_state(String nav_amp_nav_state) {
        Nav_amp_nav_state = nav_amp_nav_state;
    }

    public String getNav_app_state() {
        return Nav_app_state;
    }

    public void setNav_app_state(String nav_app_state) {
        Nav_app_state = nav_app_state;
    }

    /**
     * These accessors sit after the app state here, but the order of GetColumns, not the order of
     * the getters, decides the column order.
     */
    public String getNav_amp_current_limits_number() {
        return Nav_amp_current_limits_number;
    }

    public void setNav_amp_current_limits_number(String nav_amp_current_limits_number) {
        Nav_amp_current_limits_number = nav_amp_current_limits_number;
    }

    public String getNav_amp_current_workday() {
        return Nav_amp_current_workday;
    }

    public void setNav_amp_current_workday(String nav_amp_current_workday) {
        Nav_amp_current_workday = nav_amp_current_workday;
    }
    /**
     * City, weather, temperature range, PM2.5 and date are the last five columns listed by
     * GetColumns.
     */
    public String getNav_amp_current_city() {
        return Nav_amp_current_city;
    }

    public void setNav_amp_current_city(String nav_amp_current_city) {
        Nav_amp_current_city = nav_amp_current_city;
    }

    public String getNav_amp_current_weather() {
        return Nav_amp_current_weather;
    }

    public void setNav_amp_current_weather(String nav_amp_current_weather) {
        Nav_amp_current_weather = nav_amp_current_weather;
    }

    public String getNav_amp_current_temperatureRage() {
        return Nav_amp_current_temperatureRage;
    }

    public void setNav_amp_current_temperatureRage(String nav_amp_current_temperatureRage) {
        Nav_amp_current_temperatureRage = nav_amp_current_temperatureRage;
    }

    public String getNav_amp_PM25() {
        return Nav_amp_PM25;
    }

    public void setNav_amp_PM25(String nav_amp_PM25) {
        Nav_amp_PM25 = nav_amp_PM25;
    }

    public String getNav_amp_current_date() {
        return Nav_amp_current_date;
    }

    public void setNav_amp_current_date(String nav_amp_current_date) {
        Nav_amp_current_date = nav_amp_current_date;
    }

    /**
     * Despite the name, this returns a String rather than a list. It is whatever
     * StringUtil.ArrayListToString builds from the entity it is given.
     */
    public static String toArrayList(HUDParameterEntity hudParameterEntity) {
        return StringUtil.ArrayListToString(hudParameterEntity);
    }
}
