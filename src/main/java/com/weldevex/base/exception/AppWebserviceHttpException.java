/*
 * Raised when a webservice call fails in transport or while parsing its reply.
 */
package com.weldevex.base.exception;

/**
 * Webservice 网络传输或解析异常
 */
public class AppWebserviceHttpException extends Exception {
	public AppWebserviceHttpException(String message) {
		super(message);
	}
}
