/*
 * A ksoap2 HttpTransportSE for the given URL that passes a timeout to its superclass.
 */
package com.weldevex.base.webservice;

import org.ksoap2.transport.HttpTransportSE;

/**
 * 带超时设置的 SOAP 传输
 */
public class MyAndroidHttpTransport extends HttpTransportSE {

	/**
	 * @param timeout 连接和读取的超时（毫秒）
	 */
	public MyAndroidHttpTransport(String url, int timeout) {
		super(url, timeout);
	}
}
