package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's SpeechError (iFlytek cloud speech SDK, not available here): an error
 * code with its description.
 */
public class SpeechError {

	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	/** 错误描述, withCode为true时带上错误码 */
	public String getPlainDescription(boolean withCode) {
		return withCode ? description + "(错误码:" + errorCode + ")" : description;
	}
}
