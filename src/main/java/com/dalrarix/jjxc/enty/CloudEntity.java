/*
 * Holds a weather reply. The results field keeps the JSON array as raw text for the caller to
 * parse.
 */
package com.dalrarix.jjxc.enty;

import java.io.Serializable;

/**
 * 天气接口返回：status、error（0为成功）、results（JSON数组文本）
 */
public class CloudEntity implements Serializable {

	private static final long serialVersionUID = 1L;
	private String status;
	/**
	 * An int that is never set reads 0, the same as the success value.
	 */
	private int error;
	private String results;

	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public int getError() {
		return error;
	}
	public void setError(int error) {
		this.error = error;
	}
	public String getResults() {
		return results;
	}
	public void setResults(String results) {
		this.results = results;
	}
}
