/*
 * Uploads one file to a server in the background while a horizontal progress dialog shows the
 * percent done. onPreExecute reads the file size into totalSize and shows the dialog on the UI
 * thread. doInBackground opens the connection and stream through UploadUtil, copies the file in
 * chunks capped at UploadUtil.maxBufferSize, and publishes the percent and the byte count.
 * onProgressUpdate moves the bar and onPostExecute dismisses the dialog. uploadUrl, srcPath and
 * context must be set before execute, because onPreExecute reads them first.
 */
package com.weldevex.fileupload;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;

/*
 * 上传文件至Server的方法
 */
public class UploadTask extends AsyncTask<Object, Integer, String> {
	//定义上传路径
	protected String uploadUrl;
	//定义要上传的文件路径
	protected String srcPath;
	//上下文
	protected Context context;
	
	private ProgressDialog progressDialog = null;
	
	
	private long totalSize;

	@Override
	protected void onPreExecute() {
		//获取比特总数
		File file = new File(srcPath);
		totalSize = file.length();
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setTitle("文件正在上传……");
		progressDialog.setIndeterminate(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		progressDialog.show();

	}
	
	@Override
	protected String doInBackground(Object... params) {
		// 上传文件
		long total = 0;				//定义已上传的总字节数
		try {
			HttpURLConnection conn = UploadUtil.setURLConnection(uploadUrl);
			DataOutputStream dos = UploadUtil.setOutputStream(conn, srcPath);
			
			FileInputStream fis = new FileInputStream(srcPath);
			int available = fis.available();
			int bufferSize = Math.min(available, UploadUtil.maxBufferSize);
			
			byte[] buffer = new byte[bufferSize];

			int length = fis.read(buffer, 0, bufferSize);
			while (length > 0) {
				dos.write(buffer, 0, bufferSize);
				total += bufferSize;
				
				// With totalSize 4000 and 1000 bytes sent, percent is 1000*100/4000 = 25.
				// Multiplying before dividing keeps whole-number percents; dividing first would
				// truncate to 0.
				int percent = (int) (total * 100 / totalSize);
				
				publishProgress(percent, (int) total);
				
				available = fis.available();
				bufferSize = Math.min(available, UploadUtil.maxBufferSize);
				
				length = fis.read(buffer, 0, bufferSize);
			}
			
			fis.close();
			
			// Sets the bar to 99 before blocking on the server reply in getUploadResult.
			publishProgress(99, (int) total);
			
			return UploadUtil.getUploadResult(conn, dos);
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
