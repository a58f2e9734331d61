package com.amap.api.maps;

/**
 * Stand-in for the AMap map SDK's AMapException (here thrown by the offline-map stand-in).
 */
public class AMapException extends Exception {

	public AMapException(String errorMessage) {
		super(errorMessage);
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
