/*
 * Lets the user look up a person by a name or a long number and pick one from the matches.
 * Pressing the right title button clears any earlier rows and starts CaseFindThread, which runs
 * findPerson off the UI thread. findPerson posts one outcome code to CaseFindHandler, which hides
 * the progress dialog and then either shows a tip or builds the list. When the screen was opened
 * with no Intent extras, tapping a row hands that row's id and name back to the caller and closes
 * the screen.
 */
package com.weldevex.inspections.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.weldevex.base.annotation.AppInjectorResource;
import com.weldevex.base.annotation.AppInjectorView;
import com.weldevex.base.exception.AppWebserviceHttpException;
import com.weldevex.base.exception.AppWebserviceNoneException;
import com.weldevex.base.handler.BaseHandler;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.Staff;
import com.weldevex.inspections.util.Constant;
import com.weldevex.inspections.webservice.InspectionWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CaseFindActivity extends CommonActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	
	@AppInjectorView(id = R.id.title_left_btn)
	private Button titleLeftBtn;
	
	@AppInjectorView(id = R.id.title_right_btn)
	private Button titleRightBtn;
	
	@AppInjectorView(id = R.id.title_tv)
	private TextView title_tv;
	
	@AppInjectorResource(id = R.string.back_btn)
	private String backStr;
	
	@AppInjectorResource(id = R.string.find_btn)
	private String findStr;
	
	@AppInjectorResource(id = R.string.find_title)
	private String findTitle;
	
	@AppInjectorView(id = R.id.find_tip_tv)
	private TextView tipTv;
	
	@AppInjectorView(id = R.id.search_et)
	private EditText searchEt;
	
	@AppInjectorView(id = R.id.person_lv)
	private ListView personLv;
	
	/**
	 * Rows built by findPerson, each a map with keys "id", "name" and "caseperson". It stays null
	 * until the first search that reaches the webservice without an exception.
	 */
	private List<Map<String, String>> personList;
	
	private CaseFindThread findThread;
	private CaseFindHandler findHandler;
	
	/**
	 * Set from whether the launching Intent carries extras. When true, row taps do nothing.
	 */
	private boolean isDirect;

	/**
	 * Stays true until showPerson runs once. startFindPerson relies on it because personList and
	 * the list adapter do not exist before that.
	 */
	private boolean isFirstShow = true;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState){
		super.onCreateAfter(savedInstanceState);
		
		initLayout();
		
		if(getIntent().getExtras() == null){
			isDirect = false;
		}else{
			isDirect = true;
		}
		
		// findPerson posts its outcome codes here from the worker thread, and the handler
		// dismisses roundBar.
		findHandler = new CaseFindHandler(this, roundBar);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_left_btn:
				finish();
				break;
			case R.id.title_right_btn:
				startFindPerson();
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
		if(!isDirect){
			// Each row position maps straight into personList, because personLv has no header or
			// footer views.
			String id = personList.get(position).get("id");
			String name = personList.get(position).get("name");
			
			checkPerson(id, name);
		}
	}
	
	private void initLayout(){
		titleLeftBtn.setText(backStr); //设置按钮显示内容
		titleLeftBtn.setOnClickListener(this);
		
		titleRightBtn.setText(findStr);
		titleRightBtn.setOnClickListener(this);
		
		title_tv.setText(findTitle);
	}
	
	/**
	 * Runs on CaseFindThread. When the text matches, it queries the webservice with the stored
	 * user id, device id and SIM serial. Otherwise it sends PERSON_ERROR without any network call.
	 */
	public void findPerson(){
		String value = searchEt.getText().toString();
    	// The anchors hold for both alternatives, so the whole text must be two or more characters
    	// in U+4E00 to U+9FA5 or ten or more digits; "x0123456789" and "123" do not pass.
    	String regEx = "^([\u4e00-\u9fa5]{2,}|[0-9]{10,})$";
    
    	// --------------------------------- 正则表达式验证姓名或号码 -------------------------------
    	Pattern pat = Pattern.compile(regEx);
        Matcher mat = pat.matcher(value);
        // Because the pattern is anchored, find() only succeeds when the entire text matches.
        boolean isRight = mat.find();
        
        System.out.println("isRight:" + isRight);
        
        if(isRight){
        	// 调用webservice验证
        	String strUserID = getAPP().getAppConfig().getString("id", "");
			try {
				List<Staff> list =  InspectionWebservice.getCaseStaff(this, value,strUserID, app.getPhoneDeviceId(), app.getSimSerialNumber());
				// A new list is assigned rather than the old one being refilled, so showPerson has
				// to build a fresh adapter over it.
				personList = new ArrayList<Map<String, String>>();
				for(int i = 0; i < list.size(); i++){
					Map<String, String> temp = new HashMap<String, String>();
					temp.put("id",list.get(i).getID());
					temp.put("name",list.get(i).getNAME());
					temp.put("caseperson",list.get(i).getCASEPERSON());
					personList.add(temp);
				}
				findHandler.sendEmptyMessage(CaseFindHandler.PERSON_SHOW);
				return;
			} catch (AppWebserviceNoneException e1) {
				e1.printStackTrace();
				findHandler.sendEmptyMessage(CaseFindHandler.PERSON_NONE);
			}  catch (AppWebserviceHttpException e) {
				e.printStackTrace();
				// INTERNET_ERROR has no case in CaseFindHandler's switch, so only the base handler and
				// the dialog dismiss act on it.
				findHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
			}
        }else{
        	findHandler.sendEmptyMessage(CaseFindHandler.PERSON_ERROR);
        }
	}
	
	private void startFindPerson(){
		showRoundBar();
		tipTv.setVisibility(View.GONE);
		
		if(!isFirstShow){
			// Removing the list from itself empties it. The notify call then clears the rows still
			// on screen while the new search runs.
			personList.removeAll(personList);
			((SimpleAdapter)personLv.getAdapter()).notifyDataSetChanged();
		}
		
		findThread = new CaseFindThread();
		findThread.start();
	}
	
	/**
	 * A new thread is created for each search.
	 */
	private class CaseFindThread extends Thread{
		public void run(){
			findPerson();
		}
	}
	
	class CaseFindHandler extends BaseHandler{
		
		public static final int PERSON_ERROR = 1;
		public static final int PERSON_SHOW = 2;
		public static final int PERSON_NONE = 3;

		public CaseFindHandler(Context context, Dialog progressBar) {
			super(context, progressBar);
		}

		@Override
		public void handleMessage(Message msg){

			super.handleMessage(msg);

			// The dismiss happens before the switch, so the dialog closes for every code,
			// including codes the switch does not handle.
			progressDialogDismiss();
			switch(msg.what){
				case PERSON_ERROR: personError(0);
					break;
				case PERSON_SHOW: showPerson();
					break;
				case PERSON_NONE: personError(1);
					break;
			}
		}
	}
	
	/**
	 * Sends back "name" and "id" with result code 11 to the activity that started this one, then
	 * closes this screen.
	 */
	public void checkPerson(String id, String name){
		Bundle bundle = new Bundle();
    	bundle.putString("name", name);
    	bundle.putString("id", id);
    	Intent intent = new Intent(this, CaseReportActivity.class);
    	intent.putExtras(bundle);
    	setResult(11, intent);
    	finish();
	}
	
	/**
	 * Type 0 shows INPUT_TIP1, which the handler uses for PERSON_ERROR (bad input). Type 1 shows
	 * INPUT_TIP2, used for PERSON_NONE (no match).
	 */
	private void personError(int type){
		switch(type){
		case 0: 
				tipTv.setVisibility(View.VISIBLE);
				tipTv.setText(Constant.INPUT_TIP1);
				break;
		
			case 1: tipTv.setVisibility(View.VISIBLE);
				tipTv.setText(Constant.INPUT_TIP2);
				break;
		}
	}
	
	private void showPerson(){
		if(isFirstShow){
			// Clearing the flag lets the next startFindPerson empty the rows shown now.
			isFirstShow = false;
		}
		
		// Only "caseperson" is displayed. The "id" and "name" entries are kept in each row for
		// onItemClick.
		personLv.setAdapter(new SimpleAdapter(this, personList, R.layout.findlistitem, new String[] { "caseperson" },
		        new int[] { R.id.find_caseperson_tv }));
		
		personLv.setOnItemClickListener(this);
		
	}
	
	

}
