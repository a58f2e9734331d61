/*
 * Holds the profile of the signed-in user plus a token, all as strings. Being Serializable, it can
 * be put into an Intent or written with an object stream. Setters accept any value, including
 * null.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 用户信息（登录返回的result）
 */
public class UserEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String userid;
	private String username;
	private String mobile;
	private String pw;
	private String head;
	private String email;
	private String weixin;
	private String sina;
	private String qq;
	/**
	 * Kept next to the profile fields, so serializing this object also writes the token and pw.
	 */
	private String token;

	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getPw() {
		return pw;
	}
	public void setPw(String pw) {
		this.pw = pw;
	}
	public String getHead() {
		return head;
	}
	public void setHead(String head) {
		this.head = head;
	}
	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}
	public String getWeixin() {
		return weixin;
	}
	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}
	public String getSina() {
		return sina;
	}
	public void setSina(String sina) {
		this.sina = sina;
	}
	public String getQq() {
		return qq;
	}
	public void setQq(String qq) {
		this.qq = qq;
	}
	public String getToken() {
		return token;
	}
	public void setToken(String token) {
		this.token = token;
	}
}
