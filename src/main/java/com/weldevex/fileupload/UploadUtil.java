/*
 * Uploads files as multipart/form-data over one HTTP POST, writing one part per file named after
 * the file. For one file the order is setURLConnection, setOutputStream, write the content, then
 * getUploadResult. For several files the caller writes each part, adding end after each file's
 * content and using setOutputStreams for the later headers, then finishes with getUploadResults,
 * which closes the body and returns the server's reply as a string.
 */
package com.weldevex.fileupload;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 以 multipart/form-data 上传文件：每个文件一段，以文件名命名
 */
public class UploadUtil {
	//每次写入的最大字节数
	public static final int maxBufferSize = 10240;
	//行结束符，写在每个文件内容之后
	public static final String end = "\r\n";
	private static final String twoHyphens = "--";
	/**
	 * The same boundary string appears in the Content-Type header and, prefixed by two hyphens,
	 * before every part, so they must match.
	 */
	private static final String boundary = "----WeldevexUploadBoundary";

	/**
	 * 打开到上传地址的 POST 连接
	 */
	public static HttpURLConnection setURLConnection(String uploadUrl) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(uploadUrl).openConnection();
		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		// Headers are set here, before any stream is opened, because HttpURLConnection rejects
		// header changes once it has connected.
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		return conn;
	}

	/**
	 * 取得连接的输出流，并写入文件的段头
	 */
	public static DataOutputStream setOutputStream(HttpURLConnection conn, String srcPath) throws IOException {
		return setOutputStreams(new DataOutputStream(conn.getOutputStream()), srcPath);
	}

	/**
	 * 写入一个文件的段头，之后写入文件内容
	 */
	public static DataOutputStream setOutputStreams(DataOutputStream dos, String srcPath) throws IOException {
		String name = new File(srcPath).getName();
		// The file's base name fills both name and filename, so a file at any path uploads under
		// the same part name as its own name.
		String head = twoHyphens + boundary + end
				+ "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + name + "\"" + end
				+ "Content-Type: application/octet-stream" + end + end;
		dos.write(head.getBytes("UTF-8"));
		return dos;
	}

	/**
	 * 单个文件：结束文件内容，再结束请求并返回服务器的回复
	 */
	public static String getUploadResult(HttpURLConnection conn, DataOutputStream dos) throws IOException {
		// This end closes the file's content; the multi-file path expects the caller to have
		// written it already.
		dos.writeBytes(end);
		return getUploadResults(conn, dos);
	}

	/**
	 * 多个文件（每个文件后已写入 end）：结束请求并返回服务器的回复
	 */
	public static String getUploadResults(HttpURLConnection conn, DataOutputStream dos) throws IOException {
		// The closing boundary ends with an extra two hyphens, which tells the server no parts
		// follow.
		dos.writeBytes(twoHyphens + boundary + twoHyphens + end);
		dos.flush();
		dos.close();
		// getInputStream sends the request and waits for the reply; the whole body is collected in
		// memory and decoded as UTF-8.
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream result = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int length;
		while ((length = is.read(buffer)) != -1) {
			result.write(buffer, 0, length);
		}
		is.close();
		conn.disconnect();
		return result.toString("UTF-8");
	}
}
