/*
 * Uploads several files over one HTTP connection in the background, showing a horizontal progress
 * dialog the user cannot cancel. onPreExecute sums the sizes of all paths in srcPaths into
 * totalSize, so the percentages cover the whole batch. doInBackground opens one connection through
 * UploadUtil. For each file it prepares the stream with UploadUtil.setOutputStreams, copies the
 * file in chunks and appends UploadUtil.end, publishing cumulative progress. The reply is read
 * once, by getUploadResults. uploadUrl, srcPaths and context must be set before execute.
 */
package com.weldevex.fileupload;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ProgressBar;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;

public class UploadsTask extends AsyncTask<Object, Integer, String> {
	//定义上传路径
	protected String uploadUrl;
	//定义要上传的文件路径
	protected List<String> srcPaths;
	//上下文
	protected Context context;
	
	//定义进度对话框
	private ProgressDialog progressDialog = null;
	
	//定义弹出框
	private Dialog alertDialog = null;
	
	//定义比特总数
	private long totalSize;

	@Override
	protected void onPreExecute() {
		//获取比特总数
		for(int i = 0; i < srcPaths.size(); i++) {
			System.out.println("srcPath[" + i + "]:" + new File(srcPaths.get(i)).length());
			// Adds each file's length to the batch total. For files of 3000 and 1000 bytes,
			// totalSize is 4000, so the bar shows 75 percent once the first file is sent.
			totalSize += new File(srcPaths.get(i)).length();
		}
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("正在上报中……");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		// The user cannot dismiss this dialog; only onPostExecute closes it.
		progressDialog.setCancelable(false);
		progressDialog.show();
		
		//创建转圈图标对话框
		View pb = new ProgressBar(context);
		alertDialog = new AlertDialog.Builder(context).setView(pb).create();

	}
	
	@Override
	protected String doInBackground(Object... params) {
		// 上传文件
		long total = 0;				//定义已上传的总字节数
		try {	
			HttpURLConnection conn = UploadUtil.setURLConnection(uploadUrl);
			// A single output stream is opened for the whole batch and reused for every file, so
			// all files go into one request body.
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
			
			for (int i = 0; i < srcPaths.size(); i++) {
				System.out.println("正在上传第" + (i+1) + "个文件");
				
				dos = UploadUtil.setOutputStreams(dos, srcPaths.get(i));
			
				FileInputStream fis = new FileInputStream(srcPaths.get(i));
				int bufferSize = Math.min(fis.available(), UploadUtil.maxBufferSize);
				
				byte[] buffer = new byte[bufferSize];
	
				int length = fis.read(buffer, 0, bufferSize);
				while (length > 0) {
					dos.write(buffer, 0, bufferSize);
					total += bufferSize;
					
					int percent = (int) (total * 100 / totalSize);
					
					publishProgress(percent, (int) total);
					
					bufferSize = Math.min(fis.available(), 1024);
					
					length = fis.read(buffer, 0, bufferSize);
				}
				
				fis.close();
				dos.writeBytes(UploadUtil.end);
			}
			
			publishProgress(99, (int) total);
			
			return UploadUtil.getUploadResults(conn, dos);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "上传失败，服务器地址或文件路径错误";
		} catch (IOException e) {
			e.printStackTrace();
			return "上传失败，IO错误";
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}
	
    @Override
	protected void onPostExecute(String result) {
    	progressDialog.dismiss();
	}

}
