/*
 * Holds one firmware version entry with its name, file path and file_MDFive value, all kept as
 * strings with no checks.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * HUD固件版本（upgrade接口的result，也经13040发给HUD）
 */
public class HudVersionEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String version_name;
	private String version_path;
	/**
	 * A plain string; no hashing or comparison is done here.
	 */
	private String file_MDFive;

	public String getVersion_name() {
		return version_name;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
	public String getVersion_path() {
		return version_path;
	}
	public void setVersion_path(String version_path) {
		this.version_path = version_path;
	}
	public String getFile_MDFive() {
		return file_MDFive;
	}
	public void setFile_MDFive(String file_MDFive) {
		this.file_MDFive = file_MDFive;
	}
}
