/*
 * Serializable holder for three token strings with plain getters and setters, so it can travel in
 * bundles or be stored as one object.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * Token信息实体
 */
public class TokenEntity implements Serializable {

	/**
	 * A fixed serial version keeps stored forms readable while the fields stay unchanged.
	 */
	private static final long serialVersionUID = 1L;
	private String token;
	private String jjxcimgToken;
	private String jjxcvideoToken;

	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
	public String getJjxcimgToken() {
		return jjxcimgToken;
	}
	public void setJjxcimgToken(String jjxcimgToken) {
		this.jjxcimgToken = jjxcimgToken;
	}
	public String getJjxcvideoToken() {
		return jjxcvideoToken;
	}
	public void setJjxcvideoToken(String jjxcvideoToken) {
		this.jjxcvideoToken = jjxcvideoToken;
	}
}
