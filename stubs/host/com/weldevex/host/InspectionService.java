/*
 * Stand-in for the inspection web service, a .NET SOAP service that can't be had here: a small
 * working replacement on the JDK's HttpServer at 127.0.0.1:18473, the address that app_wsdl and
 * app_upload name. It answers every operation that InspectionWebservice calls, takes multipart
 * uploads at /upload and serves the uploaded files under /files/. Persons, categories and cases
 * come from inspection-data.xml; reports and answers change them in memory, and counts and lists
 * are computed from what is stored. start() also resets the data; stop() closes the port.
 */
package com.weldevex.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

public class InspectionService {
	public static final int PORT = 18473;
	public static final String BASE = "http://127.0.0.1:" + PORT;
	private static final String NS = "http://tempuri.org";
	private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";
	private static final String XSI = "http://www.w3.org/2001/XMLSchema-instance";

	/** the version that GetAPKVer answers, read from the data file at each reset */
	public static volatile int apkVersion;
	private static HttpServer server;
	private static File files;
	private static Document data;
	private static int uploads;

	public static void main(String[] args) throws Exception {
		start();
		System.out.println("inspection service at " + BASE);
	}

	/** starts the service if it isn't running, and resets its data */
	public static synchronized void start() throws Exception {
		reset();
		if (server != null) {
			return;
		}
		files = Files.createTempDirectory("inspection-files").toFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		server.createContext("/InspectionService.asmx", InspectionService::soap);
		server.createContext("/upload", InspectionService::upload);
		server.createContext("/files/", InspectionService::file);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static synchronized void reset() throws Exception {
		try (InputStream in = InspectionService.class.getResourceAsStream("/inspection-data.xml")) {
			data = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
		}
		apkVersion = Integer.parseInt(data.getDocumentElement().getAttribute("apkVersion"));
	}

	// ---------------------------------------------------------------- SOAP

	private static void soap(HttpExchange ex) throws IOException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			// A GET such as ?WSDL has no body to parse and gets a fault here, while an ASP.NET
			// .asmx service answers it with its WSDL.
			Document request = factory.newDocumentBuilder().parse(ex.getRequestBody());
			Element method = children((Element) request.getElementsByTagNameNS(SOAP, "Body").item(0)).get(0);
			String name = method.getLocalName();
			String action = String.valueOf(ex.getRequestHeaders().getFirst("SOAPAction")).replace("\"", "");
			if (!NS.equals(method.getNamespaceURI()) || !action.equals(NS + "/" + name)) {
				throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + action);
			}
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Element param : children(method)) {
				params.put(param.getLocalName(), "true".equals(param.getAttributeNS(XSI, "nil")) ? null : param.getTextContent());
			}
			String result = call(name, params);
			reply(ex, 200, "text/xml; charset=utf-8", envelope("<" + name + "Response xmlns=\"" + NS + "\">"
					+ (result == null ? "" : "<" + name + "Result>" + escape(result) + "</" + name + "Result>")
					+ "</" + name + "Response>"));
		} catch (Exception e) {
			reply(ex, 500, "text/xml; charset=utf-8", envelope("<soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
					+ escape(e.toString()) + "</faultstring></soap:Fault>"));
		}
	}

	private static String envelope(String body) {
		return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP + "\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>";
	}

	/** the operation's result as text, or null for a reply without a result */
	private static synchronized String call(String method, Map<String, String> p) {
		String user = p.get("strUserID");
		switch (method) {
		case "getLogin":
			Element person = find("person", "username", p.get("strUsername"));
			return person != null && person.getAttribute("password").equals(p.get("strPassword")) ? person.getAttribute("id") : "0";
		case "getCaseCount":
			return "<CASES>" + el("YISHBCASECOUNT", reported(user).size()) + el("NOENDCASECOUNT", dispatched(user, false).size())
					+ el("ENDCASECOUNT", dispatched(user, true).size()) + "</CASES>";
		case "getCaseStaff":
			return staff(p.get("s"));
		case "saveCaseinfo":
		case "saveCaseinfoFL":
			return report(p);
		case "getYiShBCase":
			return cases(reported(user), null);
		case "getYiShBCaseTop":
			return cases(reported(user), p);
		case "getNoEndCase":
			return cases(dispatched(user, false), null);
		case "getNoEndCaseTop":
			return cases(dispatched(user, false), p);
		case "getendCase":
			return cases(dispatched(user, true), null);
		case "getendCaseTop":
			return cases(dispatched(user, true), p);
		case "getYiShBCaseInfoList":
		case "getendCaseInfoList":
			return info(find("case", "id", p.get("id")));
		case "getNoEndCaseInfo":
			return info(find("case", "diaodu", p.get("strDiaoDID")));
		case "saveCaseHF":
			return answer(p);
		case "GetAPKVer":
			return String.valueOf(apkVersion);
		case "GetDownUrl":
			return BASE + "/files/" + data.getDocumentElement().getAttribute("apkFile");
		case "getFenL":
			StringBuilder fenL = new StringBuilder("<FenLs>");
			for (Element category : all("category")) {
				fenL.append("<FenL>").append(el("code", category.getAttribute("code"))).append(el("name", category.getAttribute("name"))).append("</FenL>");
			}
			return fenL.append("</FenLs>").toString();
		case "getFenLXX":
			StringBuilder fenLXX = new StringBuilder("<FenLXXs>");
			Element category = find("category", "code", p.get("strFenLID"));
			for (Element item : category == null ? new ArrayList<Element>() : children(category)) {
				fenLXX.append("<FenLXX>").append(el("code", item.getAttribute("code"))).append(el("name", item.getAttribute("name"))).append("</FenLXX>");
			}
			return fenLXX.append("</FenLXXs>").toString();
		default:
			throw new IllegalArgumentException("Server did not recognize the value of HTTP Header SOAPAction: " + NS + "/" + method);
		}
	}

	/** persons whose name or phone number holds s; no result when none does */
	private static String staff(String s) {
		StringBuilder persons = new StringBuilder();
		for (Element person : all("person")) {
			if (s != null && (person.getAttribute("name").contains(s) || person.getAttribute("phone").contains(s))) {
				persons.append("<PERSON>").append(el("ID", person.getAttribute("id"))).append(el("NAME", person.getAttribute("name")))
						.append(el("CASEPERSON", person.getAttribute("name") + " " + person.getAttribute("dept") + " " + person.getAttribute("phone")))
						.append("</PERSON>");
			}
		}
		return persons.length() == 0 ? null : "<PERSONS>" + persons + "</PERSONS>";
	}

	private static String report(Map<String, String> p) {
		if (find("person", "id", p.get("strUserID")) == null) {
			return "0";
		}
		int id = 0;
		for (Element c : all("case")) {
			id = Math.max(id, Integer.parseInt(c.getAttribute("id")));
		}
		Element c = data.createElement("case");
		set(c, "id", String.valueOf(id + 1), "reporter", p.get("strUserID"), "dept", p.get("dept"), "party", p.get("casePerson"),
				"text", p.get("caseInfodescript"), "time", p.get("date"), "image", p.get("caseImage"), "lat", p.get("latitude"),
				"lon", p.get("longitude"), "urgency", p.get("strJiJChD"), "item", p.get("strFenLID"));
		data.getDocumentElement().appendChild(c);
		return "1";
	}

	/** a handling step on a case dispatched to the user; strShenQJA "1" also closes the case */
	private static String answer(Map<String, String> p) {
		Element person = find("person", "id", p.get("strUserID"));
		Element c = find("case", "diaodu", p.get("strDiaoDID"));
		if (person == null || c == null || !c.getAttribute("to").equals(p.get("strUserID")) || c.hasAttribute("ended")) {
			return "0";
		}
		boolean close = "1".equals(p.get("strShenQJA"));
		Element step = data.createElement("step");
		set(step, "time", p.get("date"), "dept", person.getAttribute("dept"), "person", person.getAttribute("name"),
				"op", close ? "结案" : "回复", "content", p.get("caseInfodescript"), "photo", p.get("caseImage"));
		c.appendChild(step);
		if (close) {
			set(c, "ended", "true", "etime", p.get("date"), "escript", p.get("caseInfodescript"), "eimage", p.get("caseImage"),
					"edept", person.getAttribute("dept"));
		}
		return "1";
	}

	private static List<Element> reported(String user) {
		List<Element> cases = new ArrayList<Element>();
		for (Element c : all("case")) {
			if (c.getAttribute("reporter").equals(user)) {
				cases.add(c);
			}
		}
		return newestFirst(cases);
	}

	private static List<Element> dispatched(String user, boolean ended) {
		List<Element> cases = new ArrayList<Element>();
		for (Element c : all("case")) {
			if (c.getAttribute("to").equals(user) && c.hasAttribute("ended") == ended) {
				cases.add(c);
			}
		}
		return newestFirst(cases);
	}

	private static List<Element> newestFirst(List<Element> cases) {
		cases.sort(Comparator.comparing((Element c) -> c.getAttribute("time"))
				.thenComparing(c -> Integer.parseInt(c.getAttribute("id"))).reversed());
		return cases;
	}

	/** a list of cases; with paging parameters only rows strStartNum to strEndNum (from 1) */
	private static String cases(List<Element> cases, Map<String, String> page) {
		if (page != null) {
			int start = Math.min(Integer.parseInt(page.get("strStartNum")) - 1, cases.size());
			cases = cases.subList(Math.max(start, 0), Math.max(start, Math.min(Integer.parseInt(page.get("strEndNum")), cases.size())));
		}
		StringBuilder sb = new StringBuilder("<CASES>");
		for (Element c : cases) {
			sb.append("<MOBILECASE>").append(el("ID", c.getAttribute("id"))).append(el("DIAODUID", c.getAttribute("diaodu")))
					.append(el("DIAODUNEIRONG", c.getAttribute("dcontent"))).append(el("DIAODUSHIJIAN", c.getAttribute("dtime")))
					.append(el("JINJICHENGDU", c.getAttribute("urgency"))).append(el("JIEANSHIJIAN", c.getAttribute("etime")))
					.append(el("CASEDESCRIPT", c.getAttribute("text"))).append(el("SHANGBAOSHIJIAN", c.getAttribute("time")))
					.append(el("ISEND", c.hasAttribute("ended"))).append("</MOBILECASE>");
		}
		return sb.append("</CASES>").toString();
	}

	/** one case with its handling steps; an empty result for an unknown case */
	private static String info(Element c) {
		if (c == null) {
			return "";
		}
		Element party = find("person", "id", c.getAttribute("party"));
		Element item = find("item", "code", c.getAttribute("item"));
		StringBuilder sb = new StringBuilder("<CASEINFO>").append(el("ID", c.getAttribute("id"))).append(el("CASEID", c.getAttribute("id")))
				.append("<DEPT>").append(escape(c.getAttribute("dept"))).append("</DEPT>")
				.append(el("CASEPERSON", party == null ? null : party.getAttribute("name")))
				.append(el("CASEINFODESCRIPT", item == null ? null : item.getAttribute("name")))
				.append(el("CASEEDESCRIPT", c.getAttribute("text"))).append(el("DATE", c.getAttribute("time")))
				.append(el("SHANGBAOSHIJIAN", c.getAttribute("time"))).append(el("LONGITUDE", c.getAttribute("lon")))
				.append(el("LATITUDE", c.getAttribute("lat"))).append(el("CASEIMAGE", url(c.getAttribute("image"))))
				.append(el("WGR", find("person", "id", c.getAttribute("reporter")).getAttribute("name")))
				.append(el("DIAODUID", c.getAttribute("diaodu"))).append(el("DIAODUSHIJIAN", c.getAttribute("dtime")))
				.append(el("DIAODUNEIRONG", c.getAttribute("dcontent"))).append(el("DDDW", c.getAttribute("ddw")))
				.append(el("DDR", c.getAttribute("ddr"))).append(el("XTDW", c.getAttribute("xtdw")))
				.append(el("JIEANSHIJIAN", c.getAttribute("etime"))).append(el("JIEANSCRIPT", c.getAttribute("escript")))
				.append(el("JIEANIMAGE", url(c.getAttribute("eimage")))).append(el("JIEANDANWEI", c.getAttribute("edept")))
				.append("<CHULIGUOCHENGS>");
		for (Element step : children(c)) {
			sb.append("<CHULIGUOCHENG>").append(el("CHULISHIJIAN", step.getAttribute("time"))).append(el("CHULIDANWEI", step.getAttribute("dept")))
					.append(el("CHULIREN", step.getAttribute("person"))).append(el("CHULICAOZUO", step.getAttribute("op")))
					.append(el("DIAODUDUIXIANG", step.getAttribute("target"))).append(el("NEIRONG", step.getAttribute("content")))
					.append(el("ZHAOPIAN", url(step.getAttribute("photo")))).append("</CHULIGUOCHENG>");
		}
		return sb.append("</CHULIGUOCHENGS></CASEINFO>").toString();
	}

	/** an uploaded file's address */
	private static String url(String name) {
		return name.isEmpty() ? null : BASE + "/files/" + name;
	}

	// ---------------------------------------------------------------- uploads and files

	/** multipart/form-data: each part with a file name is kept under a new server name */
	private static void upload(HttpExchange ex) throws IOException {
		Matcher boundary = Pattern.compile("boundary=(\\S+)").matcher(String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")));
		byte[] body = ex.getRequestBody().readAllBytes();
		if (!boundary.find()) {
			reply(ex, 400, "text/plain", "no boundary");
			return;
		}
		byte[] delimiter = ("\r\n--" + boundary.group(1)).getBytes(StandardCharsets.ISO_8859_1);
		StringBuilder affixes = new StringBuilder("<affixes>");
		int pos = indexOf(body, Arrays.copyOfRange(delimiter, 2, delimiter.length), 0);
		while (pos >= 0 && body.length > pos + delimiter.length && body[pos + delimiter.length - 2] != '-') {
			int head = pos + delimiter.length;
			int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
			int next = indexOf(body, delimiter, content);
			if (content < 4 || next < 0) {
				reply(ex, 400, "text/plain", "bad multipart body");
				return;
			}
			Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(body, head, content - head, StandardCharsets.UTF_8));
			if (fileName.find()) {
				String name = fileName.group(1);
				String serverName = System.currentTimeMillis() + "_" + (++uploads) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : "");
				Files.write(new File(files, serverName).toPath(), Arrays.copyOfRange(body, content, next));
				affixes.append("<affix>").append(el("affixName", name)).append(el("serverFileName", serverName)).append("</affix>");
			}
			pos = next + 2;
		}
		reply(ex, 200, "text/xml; charset=utf-8", affixes.append("</affixes>").toString());
	}

	private static void file(HttpExchange ex) throws IOException {
		File file = new File(files, new File(ex.getRequestURI().getPath()).getName());
		if (!file.isFile()) {
			reply(ex, 404, "text/plain", "not found");
			return;
		}
		ex.sendResponseHeaders(200, file.length());
		try (OutputStream out = ex.getResponseBody()) {
			Files.copy(file.toPath(), out);
		}
	}

	// ---------------------------------------------------------------- helpers

	private static void reply(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static int indexOf(byte[] data, byte[] part, int from) {
		outer: for (int i = Math.max(from, 0); i <= data.length - part.length; i++) {
			for (int j = 0; j < part.length; j++) {
				if (data[i + j] != part[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				list.add((Element) n);
			}
		}
		return list;
	}

	private static List<Element> all(String tag) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = data.getElementsByTagName(tag);
		for (int i = 0; i < nodes.getLength(); i++) {
			list.add((Element) nodes.item(i));
		}
		return list;
	}

	private static Element find(String tag, String attribute, String value) {
		for (Element e : all(tag)) {
			if (value != null && !value.isEmpty() && e.getAttribute(attribute).equals(value)) {
				return e;
			}
		}
		return null;
	}

	/** sets attribute/value pairs, leaving out null values */
	private static void set(Element e, String... pairs) {
		for (int i = 0; i < pairs.length; i += 2) {
			if (pairs[i + 1] != null) {
				e.setAttribute(pairs[i], pairs[i + 1]);
			}
		}
	}

	/** an element, or nothing for an empty value */
	private static String el(String name, Object value) {
		return value == null || value.toString().isEmpty() ? "" : "<" + name + ">" + escape(value.toString()) + "</" + name + ">";
	}

	private static String escape(String text) {
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
