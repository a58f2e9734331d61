/*
 * Carries navigation readings for a head-up display message: waypoints, position and road, total
 * and remaining distance and time, speed limit, restriction window and plate digit, speed, workday
 * flag, heading, air quality, city weather, trip endpoints and next-segment turn data. Every
 * value, numeric or not, is held as a String and passed through its getter and setter unchanged,
 * with no parsing, range check or default, so each field reads null until set. Callers fill fields
 * one at a time and read them back by the same names.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

public class SendHUDMessageMode implements Serializable {

	/**
	 * Fixed at 1 so a serialized instance still loads after fields are added, and those new fields
	 * read null; changing a field's type breaks reading data written before.
	 */
	private static final long serialVersionUID = 1L;


	// 途径点Locations
		private String Nav_amp_router_locs;
		//当前位置
		private String Nav_amp_current_loc;
		// 当前路名
		private String Nav_amp_current_roadname;
		// 路程总距离
		private String Nav_amp_distance_router_totail;
		
		// 路程剩余距离 Long
		private String Nav_amp_distance_router_leftOver;
		// 路程剩余时间
		private String Nav_amp_time_router_leftOver;
		// 当前道路限速
		private String Nav_amp_road_limit_speed;
		
		// 限行信息
		private String  Nav_amp_current_limits_timeRage;//时间段
		/**
		 * Stored apart from the time window above, and nothing links or checks the two, so a
		 * reader needs both to know the restriction.
		 */
		private String  Nav_amp_current_limits_number;//尾号
		
		
		//当地实时车速
		private String Nav_amp_current_speed;
		
		// 当前是否工作日  
		private String Nav_amp_current_workday;
		//当前旋转角
		private String Nav_amp_current_rotate;
		//PM2.5值
		private String Nav_amp_PM25;
		
		/**
		 * The waypoint count is stored separately and never derived from the waypoint string, so
		 * the two can disagree unless the caller sets both.
		 */
		public String getNav_amp_router_locs_count() {
			return Nav_amp_router_locs_count;
		}

		/**
		 * The parameter is lowercase while the field starts with a capital, so the bare assignment
		 * writes the field; giving the parameter the field's exact name would make it assign to
		 * itself and leave the field null. Every setter here follows this pattern.
		 */
		public void setNav_amp_router_locs_count(String nav_amp_router_locs_count) {
			Nav_amp_router_locs_count = nav_amp_router_locs_count;
		}

		public String getNav_amp_nav_star() {
			return Nav_amp_nav_star;
		}

		public void setNav_amp_nav_star(String nav_amp_nav_star) {
			Nav_amp_nav_star = nav_amp_nav_star;
		}

		public String getNav_amp_nav_end() {
			return Nav_amp_nav_end;
		}

		public void setNav_amp_nav_end(String nav_amp_nav_end) {
			Nav_amp_nav_end = nav_amp_nav_end;
		}

		public String getNav_amp_current_city() {
			return Nav_amp_current_city;
		}

		public void setNav_amp_current_city(String nav_amp_current_city) {
			Nav_amp_current_city = nav_amp_current_city;
		}

		//查询城市名
		private String Nav_amp_current_city;
		
		//查询城市的天气
		private String Nav_amp_current_temperature;
		
		//查询城市的温度
		private String Nav_amp_current_temperatureRage;
		//导航终点地址
		private String Nav_amp_nav_end;

		//导航起点地址
		private String Nav_amp_nav_star;

		//途径点数量
		private String Nav_amp_router_locs_count;

		public String getNav_amp_current_temperature() {
			return Nav_amp_current_temperature;
		}

		public void setNav_amp_current_temperature(String nav_amp_current_temperature) {
			Nav_amp_current_temperature = nav_amp_current_temperature;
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

		/**
		 * This field is declared below its accessors, as several others are; Java resolves field
		 * names across the whole class body, so declaration order has no effect.
		 */
		public String getNav_amp_current_date() {
			return Nav_amp_current_date;
		}

		public void setNav_amp_current_date(String nav_amp_current_date) {
			Nav_amp_current_date = nav_amp_current_date;
		}

		
		//当地日期
		private String Nav_amp_current_date;
		
		
		/**
		 * Both plan flags are text, so a caller tests them by string comparison, for example
		 * "0".equals(getNav_amp_router_plan_over()), never as numbers.
		 */
		public String getNav_amp_router_plan_over() {
			return Nav_amp_router_plan_over;
		}

		public void setNav_amp_router_plan_over(String nav_amp_router_plan_over) {
			Nav_amp_router_plan_over = nav_amp_router_plan_over;
		}

		public String getNav_amp_router_plan_reset() {
			return Nav_amp_router_plan_reset;
		}

		public void setNav_amp_router_plan_reset(String nav_amp_router_plan_reset) {
			Nav_amp_router_plan_reset = nav_amp_router_plan_reset;
		}

		/**
		 * Also text, so a turn check reads "12".equals(getNav_amp_seg_turn_flag()); a null field
		 * simply fails that test.
		 */
		public String getNav_amp_seg_turn_flag() {
			return Nav_amp_seg_turn_flag;
		}

		public void setNav_amp_seg_turn_flag(String nav_amp_seg_turn_flag) {
			Nav_amp_seg_turn_flag = nav_amp_seg_turn_flag;
		}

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

		//当前是否在路径规划结束点 0:没有在路径规划终点
		private String Nav_amp_router_plan_over;
		
		//是否重算路径  0：不需要重算   1：需要重新规划      flag 为  0 ，音视频应自己主动停止播报
		private String Nav_amp_router_plan_reset;
		
		//下一条高速公路的转向标记  12: 左转   13：右转
		private String Nav_amp_seg_turn_flag;
		
		//下一段道路的距离
		private String Nav_amp_seg_next_distance;
		
		//短期的转向     下一条高速公路的名称
		private String Nav_amp_seg_next_roadname;
		
		//当前车辆旋转角
		public String getNav_amp_current_rotate() {
			return Nav_amp_current_rotate;
		}

		public void setNav_amp_current_rotate(String nav_amp_current_rotate) {
			Nav_amp_current_rotate = nav_amp_current_rotate;
		}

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

		public String getNav_amp_distance_router_totail() {
			return Nav_amp_distance_router_totail;
		}

		public void setNav_amp_distance_router_totail(
				String nav_amp_distance_router_totail) {
			Nav_amp_distance_router_totail = nav_amp_distance_router_totail;
		}

		/**
		 * Total and remaining distance are separate strings; nothing derives one from the other or
		 * checks that remaining stays below total.
		 */
		public String getNav_amp_distance_router_leftOver() {
			return Nav_amp_distance_router_leftOver;
		}

		public void setNav_amp_distance_router_leftOver(
				String nav_amp_distance_router_leftOver) {
			Nav_amp_distance_router_leftOver = nav_amp_distance_router_leftOver;
		}

		/**
		 * No unit or format is enforced here; the string is exactly what the producer passed in.
		 */
		public String getNav_amp_time_router_leftOver() {
			return Nav_amp_time_router_leftOver;
		}

		public void setNav_amp_time_router_leftOver(String nav_amp_time_router_leftOver) {
			Nav_amp_time_router_leftOver = nav_amp_time_router_leftOver;
		}

		public String getNav_amp_road_limit_speed() {
			return Nav_amp_road_limit_speed;
		}

		public void setNav_amp_road_limit_speed(String nav_amp_road_limit_speed) {
			Nav_amp_road_limit_speed = nav_amp_road_limit_speed;
		}

		public String getNav_amp_current_limits_timeRage() {
			return Nav_amp_current_limits_timeRage;
		}

		public void setNav_amp_current_limits_timeRage(
				String nav_amp_current_limits_timeRage) {
			Nav_amp_current_limits_timeRage = nav_amp_current_limits_timeRage;
		}

		public String getNav_amp_current_limits_number() {
			return Nav_amp_current_limits_number;
		}

		public void setNav_amp_current_limits_number(
				String nav_amp_current_limits_number) {
			Nav_amp_current_limits_number = nav_amp_current_limits_number;
		}

		public String getNav_amp_current_speed() {
			return Nav_amp_current_speed;
		}

		public void setNav_amp_current_speed(String nav_amp_current_speed) {
			Nav_amp_current_speed = nav_amp_current_speed;
		}

		/**
		 * Held as text like the other flags, so callers compare strings rather than booleans.
		 */
		public String getNav_amp_current_workday() {
			return Nav_amp_current_workday;
		}

		public void setNav_amp_current_workday(String nav_amp_current_workday) {
			Nav_amp_current_workday = nav_amp_current_workday;
		}
	

}
