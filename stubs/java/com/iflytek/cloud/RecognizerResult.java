package com.iflytek.cloud;

/**
 * Stand-in for iFlytek's RecognizerResult (iFlytek cloud speech SDK, not available here): one
 * dictation result as JSON, {"sn":int,"ls":boolean,"ws":[{"cw":[{"w":String}]}]}.
 */
public class RecognizerResult {

	private final String resultString;

	public RecognizerResult(String resultString) {
		this.resultString = resultString;
	}

	public String getResultString() {
		return resultString;
	}
}
