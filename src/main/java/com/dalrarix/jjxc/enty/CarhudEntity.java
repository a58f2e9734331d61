/*
 * Holds one car record with its id, hudsn, plate, engine and underpan numbers, all as strings. The
 * getters and setters do no checking, so empty or null values pass through unchanged.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 车辆与HUD的绑定（登录返回的hudlist）
 */
public class CarhudEntity implements Serializable {

	/**
	 * Fixed at 1, so serialized copies stay readable only while the fields stay compatible.
	 */
	private static final long serialVersionUID = 1L;
	private String car_id;
	private String hudsn;
	private String car_number;
	private String engine_number;
	private String underpan_number;

	public String getCar_id() {
		return car_id;
	}
	public void setCar_id(String car_id) {
		this.car_id = car_id;
	}
	public String getHudsn() {
		return hudsn;
	}
	public void setHudsn(String hudsn) {
		this.hudsn = hudsn;
	}
	public String getCar_number() {
		return car_number;
	}
	public void setCar_number(String car_number) {
		this.car_number = car_number;
	}
	public String getEngine_number() {
		return engine_number;
	}
	public void setEngine_number(String engine_number) {
		this.engine_number = engine_number;
	}
	public String getUnderpan_number() {
		return underpan_number;
	}
	public void setUnderpan_number(String underpan_number) {
		this.underpan_number = underpan_number;
	}
}
