/*
 * Holds a generic server reply. Nested JSON in result, userinfo and hudlist is kept as raw text,
 * so each caller parses the part it needs.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 接口返回：{"state":0,"msg":"...","result":...}；result等JSON内容按文本保存
 */
public class RespEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * Reads 0 when the reply omits state, the same as the success value shown in the class
	 * comment.
	 */
	private int state;
	private String msg;
	private String result;
	private String userinfo;
	private String hudlist;

	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getResult() {
		return result;
	}
	public void setResult(String result) {
		this.result = result;
	}
	public String getUserinfo() {
		return userinfo;
	}
	public void setUserinfo(String userinfo) {
		this.userinfo = userinfo;
	}
	public String getHudlist() {
		return hudlist;
	}
	public void setHudlist(String hudlist) {
		this.hudlist = hudlist;
	}
}
