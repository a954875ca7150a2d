/*
 * Stand-in for the ksoap2 library's SoapSerializationEnvelope: writes the SOAP 1.1 request and
 * reads the reply. An element with text becomes a String, one with children a SoapObject, an
 * empty one a SoapObject named anyType.
 */
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.SoapFault;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

import java.io.IOException;

public class SoapSerializationEnvelope extends SoapEnvelope {
	/** .NET style: the parameters are qualified with the method's namespace */
	public boolean dotNet;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = soapObject;
	}

	/**
	 * @return the first property of the reply body, or null when it has none
	 * @throws SoapFault when the reply was a soap:Fault
	 */
	public Object getResponse() throws SoapFault {
		if (bodyIn instanceof SoapFault) {
			throw (SoapFault) bodyIn;
		}
		SoapObject body = (SoapObject) bodyIn;
		// Only the first property comes back; ksoap2 returns a Vector of all of them when the body
		// holds several.
		return body.getPropertyCount() == 0 ? null : body.getProperty(0);
	}

	public void write(XmlSerializer xml) throws IOException {
		SoapObject request = (SoapObject) bodyOut;
		String ns = request.getNamespace();
		xml.startDocument("UTF-8", null);
		xml.setPrefix("v", ENV);
		xml.setPrefix("i", XSI);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		xml.setPrefix(dotNet ? "" : "n0", ns);
		xml.startTag(ns, request.getName());
		String propertyNs = dotNet ? ns : "";
		for (int i = 0; i < request.getPropertyCount(); i++) {
			Object value = request.getProperty(i);
			xml.startTag(propertyNs, request.getPropertyName(i));
			if (value == null) {
				xml.attribute(XSI, "nil", "true");
			} else {
				xml.text(value.toString());
			}
			xml.endTag(propertyNs, request.getPropertyName(i));
		}
		xml.endTag(ns, request.getName());
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
		xml.endDocument();
	}

	/** reads the reply; the parser must process namespaces */
	public void parse(XmlPullParser parser) throws IOException, XmlPullParserException {
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, ENV, "Envelope");
		parser.nextTag();
		if (parser.getName().equals("Header")) {
			read(parser);
			parser.nextTag();
		}
		parser.require(XmlPullParser.START_TAG, ENV, "Body");
		parser.nextTag();
		boolean fault = ENV.equals(parser.getNamespace()) && parser.getName().equals("Fault");
		Object body = read(parser);
		if (fault) {
			SoapObject f = (SoapObject) body;
			bodyIn = new SoapFault(String.valueOf(f.getProperty("faultcode")), String.valueOf(f.getProperty("faultstring")));
		} else {
			bodyIn = body;
		}
	}

	private Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
		SoapObject object = new SoapObject(parser.getNamespace(), parser.getName());
		StringBuilder text = new StringBuilder();
		while (parser.next() != XmlPullParser.END_TAG) {
			if (parser.getEventType() == XmlPullParser.START_TAG) {
				object.addProperty(parser.getName(), read(parser));
			} else if (parser.getEventType() == XmlPullParser.TEXT) {
				text.append(parser.getText());
			} else if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
				throw new XmlPullParserException("unexpected end of the reply");
			}
		}
		if (object.getPropertyCount() > 0) {
			return object;
		}
		// Text comes back as a plain String, where ksoap2 gives a SoapPrimitive whose toString is
		// that text.
		return text.toString().trim().length() > 0 ? text.toString() : new SoapObject(object.getNamespace(), "anyType");
	}
}
