/*
 * Holds one OBD reading as strings for its group, name, value and status. The adapters show only
 * the title and value.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * OBD参数：分组类型、名称、数值、状态（0正常 1提醒 2故障）
 */
public class OBDEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String type;
	private String title;
	private String value;
	/**
	 * A string, so the status codes are compared as the text values "0", "1" or "2".
	 */
	private String flag;

	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getFlag() {
		return flag;
	}
	public void setFlag(String flag) {
		this.flag = flag;
	}
}
