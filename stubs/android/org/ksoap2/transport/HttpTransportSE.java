/*
 * Stand-in for the ksoap2 library's HttpTransportSE: POSTs the envelope with the SOAPAction header
 * over HttpURLConnection, with the given connect and read timeout, and parses the reply.
 */
package org.ksoap2.transport;

import android.util.Xml;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
	protected String url;
	protected int timeout;

	public HttpTransportSE(String url, int timeout) {
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException {
		// A SoapEnvelope that is not a SoapSerializationEnvelope fails this cast, unlike ksoap2,
		// whose transport takes any SoapEnvelope.
		SoapSerializationEnvelope soapEnvelope = (SoapSerializationEnvelope) envelope;
		ByteArrayOutputStream request = new ByteArrayOutputStream();
		XmlSerializer xml = Xml.newSerializer();
		xml.setOutput(request, "UTF-8");
		soapEnvelope.write(xml);

		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			// This is always text/xml, and SOAPAction is always sent, unlike ksoap2, which sends
			// application/soap+xml and no SOAPAction header for SOAP 1.2 envelopes.
			conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
			conn.setRequestProperty("SOAPAction", soapAction);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(request.toByteArray());
			}
			// a soap:Fault comes with status 500
			InputStream in = conn.getResponseCode() >= 400 ? conn.getErrorStream() : conn.getInputStream();
			if (in == null) {
				throw new IOException("HTTP " + conn.getResponseCode());
			}
			try {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				parser.setInput(in, null);
				soapEnvelope.parse(parser);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}
}
