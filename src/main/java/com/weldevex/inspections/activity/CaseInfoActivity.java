/*
 * Shows the details of one case, using the type and id passed in the launching Intent's extras.
 * The type picks one of three webservice calls, which runs on CaseInfoThread; CaseInfoHandler then
 * dismisses the progress dialog and fills the list with a CaseInfoAdapter. Only for type 0 does
 * the right title button appear, and it opens CaseReplyActivity with this case id under
 * "diaoduid".
 */
package com.weldevex.inspections.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.weldevex.base.annotation.AppInjectorResource;
import com.weldevex.base.annotation.AppInjectorView;
import com.weldevex.base.handler.BaseHandler;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.CaseInfo;
import com.weldevex.inspections.util.CaseInfoAdapter;
import com.weldevex.inspections.webservice.InspectionWebservice;

public class CaseInfoActivity extends CommonActivity implements View.OnClickListener{
	@AppInjectorView(id = R.id.title_left_btn)
	private Button titleLeftBtn;
	
	@AppInjectorView(id = R.id.title_right_btn)
	private Button titleRightBtn;
	
	@AppInjectorView(id = R.id.title_tv)
	private TextView titleTxt;
	
	@AppInjectorView(id = R.id.case_info_list)
	private ListView caseInfoList;
	
	@AppInjectorResource(id = R.string.back_btn)
	private String backStr;
	
	@AppInjectorResource(id = R.string.report_title)
	private String reportTitle;
	
	@AppInjectorResource(id = R.string.handle_no_info_title)
	private String handleNoTitleStr;
	
	@AppInjectorResource(id = R.string.handled_info_title)
	private String handledTitleStr;
	
	@AppInjectorResource(id = R.string.reported_info_title)
	private String reportedTitleStr;
	
	private int type; // 0:未办结，1:已办结，2:已上报
	private String id; 
	private CaseInfoThread caseInfoThread;
	private CaseInfo caseInfo;
	private CaseInfoHandler caseInfoHandler;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState){
		super.onCreateAfter(savedInstanceState);
		
		// The caller must supply extras holding "type" and "id", since getExtras() is dereferenced
		// directly.
		type = getIntent().getExtras().getInt("type");
		id = getIntent().getExtras().getString("id");
		
		initLayout();
		
		// The handler must exist before startGetCaseInfo, because the worker thread posts to it,
		// including from getCaseInfo's error path.
		caseInfoHandler = new CaseInfoHandler(this, roundBar);
		
		startGetCaseInfo();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
	}
	
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_left_btn:
				finish();
				break;
			case R.id.title_right_btn:
				Bundle bundle = new Bundle();
				bundle.putString("diaoduid", id);
				// This is the last case, so leaving out a break falls through to nothing.
				startActivity(CaseReplyActivity.class, bundle);
		}
	}
	
	private void initLayout(){
		titleLeftBtn.setText(backStr); //设置按钮显示内容
		titleLeftBtn.setOnClickListener(this);
		
		// The button is hidden first and made visible again only for type 0, so types 1 and 2 keep
		// the title bar with a single button.
		titleRightBtn.setVisibility(View.GONE);
		
		if(type == 0){
			titleTxt.setText(handleNoTitleStr);
			titleRightBtn.setVisibility(View.VISIBLE);
			titleRightBtn.setText(reportTitle);
			titleRightBtn.setOnClickListener(this);
		}else if(type == 1){
			titleTxt.setText(handledTitleStr);
		}else if(type == 2){
			titleTxt.setText(reportedTitleStr);
		}
	}
	
	/**
	 * Returns an empty CaseInfo when type is outside 0 to 2 or when the call throws. Callers
	 * therefore always receive an object, never null.
	 */
	private CaseInfo getCaseInfo(){
		CaseInfo caseInfo = new CaseInfo();
		try {
			if(type == 0){
				caseInfo = InspectionWebservice.getNoEndCaseInfo(this, id, app.getAppConfig().getString("id", ""), app.getPhoneDeviceId(), app.getSimSerialNumber());
			}else if(type == 1){
				caseInfo = InspectionWebservice.getEndCaseInfoList(this, id, app.getAppConfig().getString("id", ""), app.getPhoneDeviceId(), app.getSimSerialNumber());
			}else if(type == 2){
				caseInfo = InspectionWebservice.getYiShBCaseInfoList(this, id, app.getAppConfig().getString("id", ""), app.getPhoneDeviceId(), app.getSimSerialNumber());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// This is posted before the thread's UPDATE_CASE_LIST, so the list is still built, from the
			// empty CaseInfo.
			caseInfoHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
		}
		return caseInfo;
	}
	
	private void startGetCaseInfo(){
		showRoundBar();
		caseInfoThread = new CaseInfoThread(); 
		caseInfoThread.start();
	}
	
	private class CaseInfoThread extends Thread{
		public void run(){

			// The field is written on the worker thread. setListView reads it on the handler's
			// thread once UPDATE_CASE_LIST arrives.
			caseInfo = getCaseInfo();
			caseInfoHandler.sendEmptyMessage(CaseInfoHandler.UPDATE_CASE_LIST);

		}
	}
	
	private void setListView(){
		// A new adapter is created each time, with type passed along beside the data.
		caseInfoList.setAdapter(new CaseInfoAdapter(this, caseInfo, type));
	}
	
	class CaseInfoHandler extends BaseHandler{
		public static final int UPDATE_CASE_LIST = 1;

		public CaseInfoHandler(Context context, Dialog progressBar) {
			super(context, progressBar);
		}

		@Override
		public void handleMessage(Message msg){

			super.handleMessage(msg);

			switch (msg.what) {
				case UPDATE_CASE_LIST:
					// The dialog is dismissed only here, so every load ends through
					// UPDATE_CASE_LIST even after an INTERNET_ERROR.
					progressDialogDismiss();
					setListView();
					break;
				default:
					break;
			}
		}
	}
}
