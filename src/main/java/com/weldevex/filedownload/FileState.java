/*
 * Holds the state of one download: its ID, file name, source URL, save path, status and sizes.
 * Progress is completeSize out of allSize; both are int, so values above Integer.MAX_VALUE do not
 * fit.
 */
package com.weldevex.filedownload;

/**
 * 下载项的状态
 */
public class FileState {
	private long downId;//下载ID
	private String fileName;//文件名
	private String url;//下载地址
	private String savePath;//保存路径
	/**
	 * Holds the status value; 0 is the default until set.
	 */
	private int state;//下载状态，DownloadManager.STATUS_*
	private int allSize;//文件大小
	private int completeSize;//已下载大小

	public long getDownId() {
		return downId;
	}
	public void setDownId(long downId) {
		this.downId = downId;
	}
	public String getFileName() {
		return fileName;
	}
	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getSavePath() {
		return savePath;
	}
	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}
	public int getState() {
		return state;
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getAllSize() {
		return allSize;
	}
	public void setAllSize(int allSize) {
		this.allSize = allSize;
	}
	public int getCompleteSize() {
		return completeSize;
	}
	public void setCompleteSize(int completeSize) {
		this.completeSize = completeSize;
	}
}
