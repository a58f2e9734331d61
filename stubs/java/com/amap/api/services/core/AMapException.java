package com.amap.api.services.core;

/**
 * Stand-in for the AMap search services' AMapException (the services need Gaode's servers): a
 * request that can't be made.
 */
public class AMapException extends Exception {

	public AMapException(String errorMessage) {
		super(errorMessage);
	}
}
