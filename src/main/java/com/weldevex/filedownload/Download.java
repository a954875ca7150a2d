/*
 * Builds DownloadManager requests for one file. The constructor stores the URL, display name,
 * context and manager, and execute() enqueues a request that may use Wi-Fi or mobile data and is
 * shown in the Downloads UI, then returns the new download id. initDownloadManager() first
 * replaces the URL with one from the FileState list whose name matches, then enqueues the same
 * kind of request and keeps a Query filtered to that id.
 */
package com.weldevex.filedownload;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过DownloadManager下载文件
 *
 */
public class Download {
	private String url;
	private String fileName;
	private DownloadManager dm;
	private Context context;
	private DownloadManager.Query query;
	private List<FileState> list = new ArrayList<FileState>();

	public Download() {
	}

	public Download(Context context, DownloadManager dm, String Url,
			String fileName) {
		this.context = context;
		this.dm = dm;
		this.url = Url;
		this.fileName = fileName;

	}

	public long execute() {
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		// 允许使用的网络类型
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		request.setTitle(fileName);
		// 设置把文件的存放位置
		request.setDestinationInExternalFilesDir(context, null, fileName);
		request.setVisibleInDownloadsUi(true);
		return dm.enqueue(request);

	}
	/**
	 * 根据文件名找到下载地址,添加下载请求并设置查询条件
	 */
	public void initDownloadManager() {
		for(int i=0;i<list.size();i++){
			FileState fileState=list.get(i);
			// The first name match wins; with no match, url keeps the value given to the
			// constructor.
			if(fileState.getFileName().equals(fileName)){
				url=fileState.getUrl();
				break;
			}
		}
		DownloadManager.Request request = new DownloadManager.Request(
				Uri.parse(url));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
				| DownloadManager.Request.NETWORK_MOBILE);
		//设置把文件的存放位置
		request.setDestinationInExternalFilesDir(context, null, fileName);
		request.setVisibleInDownloadsUi(true);
		long downId=dm.enqueue(request);
		//设置查询条件.
		query=new DownloadManager.Query();
		query.setFilterById(downId);
		
		
	}

}
