/*
 * Shows the state of downloads whose ids arrive as strings in the launching intent's "downIds"
 * bundle. onCreate reads the ids and asks the system DownloadManager about each one through
 * initData. It then passes the resulting FileState list, the manager and the "updateApk"
 * preferences to a DownloadAdapter. The adapter also gets the ListView so it can redraw single
 * rows as progress arrives.
 */
package com.weldevex.filedownload;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.ListView;

import com.weldevex.inspections.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 下载文件页面DownloadActivity，用listview显示文件
 *
 */
public class DownloadActivity extends Activity {
	private ListView listView;
	private ArrayList<String> downIds;
	private DownloadManager dm;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉windows标题栏
		setContentView(R.layout.activity_download);
		Intent i = getIntent();
		Bundle bundle = i.getBundleExtra("downIds");
		downIds = bundle.getStringArrayList("downIds");
		dm=(DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		listView=(ListView) findViewById(R.id.down_lv);
		DownloadAdapter adapter=new DownloadAdapter(this,initData(dm,downIds),dm,getSharedPreferences("updateApk",Context.MODE_PRIVATE));
		listView.setAdapter(adapter);
		// The adapter's row updates read this ListView, so it must be set before any progress
		// message is handled.
		adapter.setListView(listView);
	}
	
	/* 根据ids初始化下载文件的初始状态
	 * 以便于判断哪些文件已经下载完成了
	 */
	private List<FileState> initData(DownloadManager dm,ArrayList<String> downIds){
		List<FileState> list=new ArrayList<FileState>();
		//遍历所有下载id，分别查询每一个下载项的下载状态
		for(int i=0;i<downIds.size();i++){
			DownloadManager.Query query=new DownloadManager.Query();
			// Ids are stored as strings, so each is parsed to a long; a non-numeric entry throws
			// NumberFormatException.
			query.setFilterById(Long.parseLong(downIds.get(i)));
			Cursor c=dm.query(query);
			//下载项已不存在时跳过
			if(!c.moveToFirst()){
				c.close();
				continue;
			}
			FileState fs=new FileState();
			fs.setDownId(c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID)));
			fs.setFileName(c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
			fs.setAllSize(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
			fs.setState(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)));
			fs.setUrl(c.getString(c.getColumnIndex(DownloadManager.COLUMN_URI)));
			// The path is the savepath string resource followed by the download's title, so it
			// names the saved file only when the title equals the file name the request saved
			// under.
			fs.setSavePath(getResources().getString(R.string.savepath)+c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE)));
			c.close();
			list.add(fs);
		}
		
		
		// Skipped ids make this list shorter than downIds, so a position here need not match the
		// same position in downIds.
		return list;
		
		
	}
	

}
