/*
 * Stand-in for the ksoap2 library's SoapEnvelope (ksoap2 is served by no registry here).
 * Own code, written from the callers in com.weldevex.base.webservice: only the members they use.
 */
package org.ksoap2;

public class SoapEnvelope {
	/**
	 * ksoap2 also defines VER11 and VER12; here only VER10 exists.
	 */
	public static final int VER10 = 100;
	/** SOAP 1.1 envelope namespace */
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
	public static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** the parsed reply body: a SoapObject, or a SoapFault */
	public Object bodyIn;
	/** the request to send */
	public Object bodyOut;

	/** every version is written as SOAP 1.1 */
	public SoapEnvelope(int version) {
	}
}
