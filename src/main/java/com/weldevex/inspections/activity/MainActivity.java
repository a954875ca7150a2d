/*
 * Shows the home menu and fills in the user's case counts. List rows come from the string array
 * R.array.modules, and tapping a row opens the report screen, a case list or the search screen.
 * onCreateAfter sets up the title bar and the list, creates MainHandler and then starts
 * MainThread. The thread fetches the counts through InspectionWebservice and posts them back as an
 * UPDATE_LIST message, which rewrites rows 1 to 3 with each count in parentheses. The exit button
 * and the back key both lead to exitAppWithTips.
 */
package com.weldevex.inspections.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.weldevex.base.annotation.AppInjectorResource;
import com.weldevex.base.annotation.AppInjectorView;
import com.weldevex.base.handler.BaseHandler;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.CaseCount;
import com.weldevex.inspections.webservice.InspectionWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页面
 */
public class MainActivity extends CommonActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	@AppInjectorResource(id = R.string.login_title)
	private String mainTitle;
	
	@AppInjectorResource(id = R.string.exit_btn)
	private String exitStr;

	@AppInjectorResource(id = R.string.refresh_btn)
	private String refreshStr;
	
	@AppInjectorView(id = R.id.title_left_btn)
	private Button titleLeftBtn;

	@AppInjectorView(id = R.id.title_tv)
	private TextView title_tv;
	
	@AppInjectorView(id = R.id.title_right_btn)
	private Button titleRightBtn;
	
	@AppInjectorView(id = R.id.main_list)
	private ListView mainList;
	
	private MainHandler mainHandler;
	
	private MainThread mainThread;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		initLayout();
        // Runs before the fetch starts, because updateList later reads rows 1 to 3 from this
        // adapter.
        setList();
        // Created before the worker starts, since getCaseCount posts every result to mainHandler;
        // the reverse order could leave this field null when the thread reaches it.
        mainHandler=new MainHandler(this, roundBar);
        startGetCaseCount();
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn://退出事件
			exitAppWithTips();
			break;
		default:
			break;
		}
	}
	
	/**
	 * Back is reported as handled, so it never closes the activity directly; it only opens the exit
	 * prompt. Other keys keep their system handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 监听后退键按下事件
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 后退键
			exitAppWithTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Class<?> clazz=null;
		Bundle bundle=new Bundle();
		// Positions follow the order of R.array.modules. Positions 1, 2 and 3 pass a "type" of 2,
		// 0 and 1, so the value does not follow row order; positions 0 and 4 pass an empty bundle.
		switch (position) {
		case 0://新事件上报
			clazz=CaseReportActivity.class;
			break;
		case 1://已上报事件
			clazz=CaseListActivity.class;
			bundle.putInt("type", 2);
			break;
		case 2://未办结事件
			clazz=CaseListActivity.class;
			bundle.putInt("type", 0);
			break;
		case 3://我的待办事件
			clazz=CaseListActivity.class;
			bundle.putInt("type", 1);
			break;
		case 4://搜索单位、人员
			clazz=CaseFindActivity.class;
			break;	
		default:
			break;
		}
		startActivity(clazz, bundle);
	}
	
	private void initLayout() {
		titleLeftBtn.setText(exitStr);
		titleLeftBtn.setOnClickListener(this);
		titleRightBtn.setVisibility(View.GONE);
		title_tv.setText(mainTitle);
	}
	
	private void setList(){
        mainList.setAdapter(new SimpleAdapter(this, getListData(), R.layout.mainlistitem,
            new String[] {"name"}, new int[] {R.id.item_tv}));
        mainList.setOnItemClickListener(this);
    }
	
	/**
	 * Expects at least three counts; count[i] goes to list position i+1, so row 0 never shows a
	 * count.
	 */
	private void updateList(String[] count){
		ListAdapter adapter=mainList.getAdapter();
		for (int i = 0; i < 3; i++) {
			// The cast holds because getListData builds HashMap rows; editing this map in place
			// and then notifying the adapter redraws the text without building a new adapter.
			HashMap<String, Object> map=(HashMap<String, Object>)adapter.getItem(i+1);
			String module=(String)map.get("name");
			// Strips an earlier count before adding the new one: with a count of 7, "Reported(5)"
			// becomes "Reported(7)", and a label without a trailing ")" just gains "(7)". The cut
			// is made at the first "(", so a base label must not contain one.
			if(module.endsWith(")")){
				module=module.substring(0, module.indexOf("("))+"("+count[i]+")";
			}else{
				module=module+"("+count[i]+")";
			}
			map.put("name", module);
		}
		((SimpleAdapter)adapter).notifyDataSetChanged();
	}
	
	private List<Map<String, Object>> getListData(){
		List<Map<String, Object>> data=new ArrayList<Map<String,Object>>();
		
		String[] modules=getResources().getStringArray(R.array.modules);
		for (int i = 0; i < modules.length; i++) {
			Map<String, Object> temp=new HashMap<String, Object>();
			temp.put("name", modules[i]);
			data.add(temp);
		}
		return data;
	}
	
	private void startGetCaseCount(){
		// A new thread is made on each call, and startGetCaseCount is called only from
		// onCreateAfter, so the counts load once per creation.
		mainThread=new MainThread();
		mainThread.start();
	}
	
	/**
	 * Runs on MainThread rather than the UI thread; it never touches views and passes results only
	 * through mainHandler messages.
	 */
	private void getCaseCount(){
		// Uses the user id stored under "id" in the app config, or an empty string when none is
		// stored.
		String strUserID=getAPP().getAppConfig().getString("id", "");
		try {
			CaseCount caseCount=InspectionWebservice.getCaseCount(
					MainActivity.this, strUserID, 
					app.getPhoneDeviceId(), app.getSimSerialNumber());
			// This order sets which row gets which count: the reported count goes to row 1, the
			// unfinished count to row 2 and the finished count to row 3.
			String[] count={caseCount.getYISHBCASECOUNT(), caseCount.getNOENDCASECOUNT(), caseCount.getENDCASECOUNT()};
			Bundle bundle=new Bundle();
			bundle.putStringArray("count", count);
			Message msg=new Message();
			msg.setData(bundle);
			msg.what=MainHandler.UPDATE_LIST;
			mainHandler.sendMessage(msg);
		} catch (Exception e) {
			e.printStackTrace();
			// Failures send INTERNET_ERROR, which MainHandler's own switch does not match.
			mainHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
		}
	}
	
	class MainHandler extends BaseHandler{
		public final static int UPDATE_LIST=1;
		
		public MainHandler(Context context, Dialog progressBar) {
			super(context, progressBar);
		}
		
		@Override
		public void handleMessage(Message msg) {
			// The base handler sees every message first; only UPDATE_LIST is handled here.
			super.handleMessage(msg);
			switch (msg.what) {
			case UPDATE_LIST://更新列表
				progressDialogDismiss();
				String[] count=msg.getData().getStringArray("count");
				MainActivity.this.updateList(count);
				break;

			default:
				break;
			}
		}
	}//MainHandler
	
	private class MainThread extends Thread{
		@Override
		public void run() {
			MainActivity.this.getCaseCount();
		}
	}//MainThread
}
