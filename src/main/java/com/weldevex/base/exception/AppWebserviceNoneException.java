/*
 * Raised when a webservice call returns no value.
 */
package com.weldevex.base.exception;

/**
 * Webservice 没有返回值
 */
public class AppWebserviceNoneException extends Exception {
	public AppWebserviceNoneException(String message) {
		super(message);
	}
}
