/*
 * Lists cases of one type, either 0, 1 or 2, with a "load more" footer. CaseListThread fetches a
 * first page through the *Top calls, bounded by two resource strings. setListView treats 11 rows
 * as ten to show plus a sign that more exist. The footer button starts UpdateCaseThread, which
 * fetches the unbounded list, drops cases whose id is already shown, and has the handler append
 * the rest and detach the footer. The refresh button and onRestart both reload the first page.
 * Tapping a row opens CaseInfoActivity with the type and the row's id. The threads and the handler
 * share list, isLoaded, isFirstShow and hasHeader.
 */
package com.weldevex.inspections.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.weldevex.base.annotation.AppInjectorResource;
import com.weldevex.base.annotation.AppInjectorView;
import com.weldevex.base.handler.BaseHandler;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.Case;
import com.weldevex.inspections.webservice.InspectionWebservice;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CaseListActivity extends CommonActivity implements View.OnClickListener, 
		AdapterView.OnItemClickListener {
	@AppInjectorView(id = R.id.title_left_btn)
	private Button titleLeftBtn;
	
	@AppInjectorView(id = R.id.title_right_btn)
	private Button titleRightBtn;
	
	@AppInjectorView(id = R.id.title_tv)
	private TextView titleTxt;
	
	@AppInjectorResource(id = R.string.back_btn)
	private String backStr;
	
	@AppInjectorResource(id = R.string.refresh_btn)
	private String refreshStr;
	
	@AppInjectorResource(id = R.string.reported_title)
	private String reportedTitleStr;
	
	@AppInjectorResource(id = R.string.handle_no_title)
	private String handleNoTitleStr;
	
	@AppInjectorResource(id = R.string.handled_title)
	private String handledTitleStr;
	
	@AppInjectorResource(id = R.string.app_list_start)
	private String strStartNum;
	
	@AppInjectorResource(id = R.string.app_list_end)
	private String strEndNum;
	
	@AppInjectorResource(id = R.string.loadmore_btn_str)
	private String loadMore;
	
	@AppInjectorResource(id = R.string.loading_str)
	private String loading;
	
	@AppInjectorResource(id = R.string.loadnone_str)
	private String loadNone;
	
	@AppInjectorView(id = R.id.case_list)
	private ListView caseList;

	/**
	 * Inflated once in initLayout and then added to or removed from caseList as needed. hasHeader
	 * records whether it is attached at that moment.
	 */
	private View loadMoreView;
	
	private Button loadMoreButton;

	/**
	 * Display rows holding "name", "id", and either "time" or "startTime" and "endTime".
	 * CaseListThread replaces the whole list; UPDATE_CASE_LIST appends to it.
	 */
	private List<Map<String, Object>> list;

	private CaseListThread caseListThread;

	private CaseListHandler caseListHandler;

	private int type; // 0:未办结，1:已办结，2:已上报

	/**
	 * Stays true until the first setListView. After that, startGetCaseList can assume list and an
	 * adapter exist.
	 */
	private boolean isFirstShow = true;

	/**
	 * While true, taps on the footer button are ignored. It is set when a load starts or the list
	 * is empty, and cleared when a full page re-attaches the footer.
	 */
	private boolean isLoaded = false;
	
	private boolean hasHeader = true;

	private UpdateCaseThread updateThread;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState){
		super.onCreateAfter(savedInstanceState);
		
		type = getIntent().getExtras().getInt("type");
		initLayout();
		
		caseListHandler = new CaseListHandler(this, roundBar);
		
		startGetCaseList();
	}
	
	@Override
	protected void onRestart(){
		super.onRestart();
		// The first page is fetched again each time the activity comes back to the foreground.
		startGetCaseList();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_left_btn:
				finish();
				break;
			case R.id.title_right_btn:
				startGetCaseList();
				break;
			case R.id.loadmore_btn:
				startUpdateCaseList();
				break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Bundle bundle = new Bundle();
		// The position indexes list directly, and list holds exactly the rows the adapter shows.
		String dataId = (String)list.get(position).get("id");
		bundle.putInt("type", type);
		bundle.putString("id", dataId);
		startActivity(CaseInfoActivity.class, bundle);
	}
	
	private void initLayout(){
		titleLeftBtn.setText(backStr); //设置按钮显示内容
		titleLeftBtn.setOnClickListener(this);
		
		titleRightBtn.setText(refreshStr);
		titleRightBtn.setOnClickListener(this);
		
		if(type == 0){
			titleTxt.setText(handleNoTitleStr);
		}else if(type == 1){
			titleTxt.setText(handledTitleStr);
		}else if(type == 2){
			titleTxt.setText(reportedTitleStr);
		}
		
		loadMoreView = getLayoutInflater().inflate(R.layout.footerlistitem, null);
		loadMoreButton = (Button)loadMoreView.findViewById(R.id.loadmore_btn);
		loadMoreButton.setOnClickListener(this);
		// The footer is attached before any adapter is set, so the first load finds it in place.
		caseList.addFooterView(loadMoreView);
	}
	
	/**
	 * The webservice is asked for the range strStartNum to strEndNum. On failure, or when type is
	 * outside 0 to 2, the result is an empty list.
	 */
	private List<Case> getData(){
		List<Case> caseList = new ArrayList<Case>();
		try {
			if(type == 0){
				caseList = InspectionWebservice.getNoEndCaseTop(this, app.getAppConfig().getString("id", ""), strStartNum, strEndNum, app.getPhoneDeviceId(), app.getSimSerialNumber());
			}else if(type == 1){
				caseList = InspectionWebservice.getEndCaseTop(this, app.getAppConfig().getString("id", ""), strStartNum, strEndNum, app.getPhoneDeviceId(), app.getSimSerialNumber());
			}else if(type == 2){
				caseList = InspectionWebservice.getYiShBCaseTop(this, app.getAppConfig().getString("id", ""), strStartNum, strEndNum, app.getPhoneDeviceId(), app.getSimSerialNumber());
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The empty list is still returned and CaseListThread still sends SET_CASE_LIST, so the
			// screen shows the empty state.
			caseListHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
		}
		return caseList;
		
	}
	
	/**
	 * The webservice is called with no range, and any case whose key already appears among list's
	 * "id" values is dropped. Type 0 compares getDIAODUID and the other types compare getID,
	 * matching the keys getListData stored.
	 */
	private List<Case> updateData(){
		List<Case> caseList = new ArrayList<Case>();
		try {
			if(type == 0){
				caseList = InspectionWebservice.getNoEndCase(this, app.getAppConfig().getString("id", ""), app.getPhoneDeviceId(), app.getSimSerialNumber());
				// 去掉已显示的案件
				for(int i=0; i < caseList.size(); i++){
					for(int j=0; j < list.size(); j++){
						String id = list.get(j).get("id").toString();
						// Only an equal id is removed. The i-- revisits the element that shifted into
						// slot i after the removal.
						if(caseList.get(i).getDIAODUID().equals(id)){
							System.out.println("remove[" + i + "]:" + caseList.get(i).getCASEDESCRIPT());
							caseList.remove(i);
							i--;
							break;
						}
					}
				}
				// Type 0 returns here, so the getID filter below only ever runs for types 1 and 2,
				// or after an exception.
				return caseList;
			}else if(type == 1){
				caseList = InspectionWebservice.getEndCase(this, app.getAppConfig().getString("id", ""), app.getPhoneDeviceId(), app.getSimSerialNumber());
			}else if(type == 2){
				caseList = InspectionWebservice.getYiShBCase(this, app.getAppConfig().getString("id", ""), app.getPhoneDeviceId(), app.getSimSerialNumber());
			}
		} catch (Exception e) {
			e.printStackTrace();
			caseListHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
		}
		
		// 去掉已显示的案件
		for(int i=0; i < caseList.size(); i++){
			for(int j=0; j < list.size(); j++){
				String id = list.get(j).get("id").toString();
				if(caseList.get(i).getID().equals(id)){
					System.out.println("remove[" + i + "]:" + caseList.get(i).getCASEDESCRIPT());
					caseList.remove(i);
					i--;
					break;
				}
			}
		}
		return caseList;
		
	}
	
	private void setListView(){
		boolean hasNext = false;
		if(isFirstShow){
			isFirstShow = false;
		}
		
		
		// Eleven rows means the server had more than one page. The eleventh row is dropped and
		// hasNext is set, so ten are shown and the footer is kept.
		if(list.size() == 11){
			// If an earlier pass detached the footer, it is attached again with the load-more
			// text, and taps are enabled again.
			if(!hasHeader){
				caseList.addFooterView(loadMoreView);
				loadMoreButton.setText(loadMore);
				isLoaded = false;
			}
			list.remove(list.size()-1);
			hasNext = true;
		}
		
		
		// Types 0 and 2 show one time column. Type 1 uses a layout with a start time and an end
		// time.
		if(type == 0 || type == 2){
			caseList.setAdapter(new SimpleAdapter(this, list, R.layout.caselistitem, new String[] { "name", "time" },
			        new int[] { R.id.item_tv, R.id.item_tv2 }));
			caseList.setOnItemClickListener(this);
		}else{
			
			caseList.setAdapter(new SimpleAdapter(this, list, R.layout.caselistitem2, new String[] { "name", "startTime", "endTime" },
			        new int[] { R.id.item_tv, R.id.item_tv2, R.id.item_tv3 }));
			
			caseList.setOnItemClickListener(this);
		}
		
		// Example: 7 rows leads to the footer being removed, since there is nothing more to load.
		// 11 rows trimmed to 10 keeps the footer, because hasNext is true.
		if(list.size() > 0 && list.size() < 11){
			if(hasHeader && !hasNext){
				caseList.removeFooterView(loadMoreView);
				hasHeader = false;
			}
		}else if(list.size() == 0){
			// With no rows, the footer stays as an empty-state marker. It shows loadNone with a
			// different background, and isLoaded is set so taps do nothing.
			if(!hasHeader){
				caseList.addFooterView(loadMoreView);
				hasHeader = true;
			}
			loadMoreButton.setText(loadNone);
			loadMoreButton.setBackgroundResource(R.drawable.none_footer_bg);
			isLoaded = true;
			
			
		}
	}
	
	private List<Map<String, Object>> getListData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		List<Case> caseList = getData();
		
		for(int i = 0; i < caseList.size(); i ++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			// A description longer than 10 characters is cut to its first 10 characters followed
			// by "...". For example, 14 characters becomes 10 plus "...".
			if(caseList.get(i).getCASEDESCRIPT().length() > 10){
				map.put("name", caseList.get(i).getCASEDESCRIPT().subSequence(0, 10) + "...");
			}else{
				map.put("name", caseList.get(i).getCASEDESCRIPT());
			}
			if(type == 0){ 
				// For type 0, "id" comes from getDIAODUID; every other type uses getID. This is
				// the same key that updateData filters on and that CaseInfoActivity receives.
				map.put("id", caseList.get(i).getDIAODUID());
				map.put("time", caseList.get(i).getSHANGBAOSHIJIAN());
			}else if(type == 2){
				map.put("id", caseList.get(i).getID());
				map.put("time", caseList.get(i).getSHANGBAOSHIJIAN());
			}else{
				map.put("id", caseList.get(i).getID());
				map.put("startTime", caseList.get(i).getSHANGBAOSHIJIAN());
				map.put("endTime", caseList.get(i).getJIEANSHIJIAN());
			}
			list.add(map);
		}
		return list;
	}
	
	/**
	 * Builds rows in the same way as getListData, but from updateData's filtered result.
	 */
	private List<Map<String, Object>> getUpdateData(){
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		
		List<Case> caseList = updateData();
		for(int i = 0; i < caseList.size(); i ++){
			HashMap<String, Object> map = new HashMap<String, Object>();
			
			if(caseList.get(i).getCASEDESCRIPT().length() > 10){
				map.put("name", caseList.get(i).getCASEDESCRIPT().subSequence(0, 10) + "...");
			}else{
				map.put("name", caseList.get(i).getCASEDESCRIPT());
			}
			if(type == 0){
				map.put("id", caseList.get(i).getDIAODUID());
				map.put("time", caseList.get(i).getSHANGBAOSHIJIAN());
			}else if(type == 2){
				map.put("id", caseList.get(i).getID());
				map.put("time", caseList.get(i).getSHANGBAOSHIJIAN());
			}else{ 
				map.put("id", caseList.get(i).getID());
				map.put("startTime", caseList.get(i).getSHANGBAOSHIJIAN());
				map.put("endTime", caseList.get(i).getJIEANSHIJIAN());
			}
			list.add(map);
		}
		return list;
	}
	
	private void startGetCaseList(){
		showRoundBar();
		
		// On a reload, the rows are cleared and the footer detached before fetching. getAdapter
		// may return the SimpleAdapter itself or a HeaderViewListAdapter wrapping it, so the catch
		// handles the wrapped case.
		if(!isFirstShow){
			list.removeAll(list);
			caseList.removeFooterView(loadMoreView);
			hasHeader = false;
			try{
				((SimpleAdapter)caseList.getAdapter()).notifyDataSetChanged();
			}catch(ClassCastException e){
				e.printStackTrace();
				((SimpleAdapter)((HeaderViewListAdapter)caseList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
			}
				
		}
		
		caseListThread = new CaseListThread(); 
		caseListThread.start();
	}
	
	private void startUpdateCaseList() {
		// The flag stops repeated taps from starting overlapping load-more threads.
		if(!isLoaded){
			showRoundBar();
			isLoaded = true;
			loadMoreButton.setText(loading);
			
			updateThread = new UpdateCaseThread();
			updateThread.start();
		}
	}

	private class CaseListThread extends Thread{
		public void run(){

			// list is replaced on the worker thread, and setListView reads it after SET_CASE_LIST
			// arrives.
			list = getListData();
			caseListHandler.sendEmptyMessage(CaseListHandler.SET_CASE_LIST);

		}
	}
	
	private class UpdateCaseThread extends Thread{
		public void run(){
			// The rows go with UPDATE_CASE_LIST, which appends them on the UI thread and notifies the
			// adapter.
			caseListHandler.obtainMessage(CaseListHandler.UPDATE_CASE_LIST, getUpdateData()).sendToTarget();
		}
	}
	
	class CaseListHandler extends BaseHandler{
		public static final int SET_CASE_LIST = 1;
		public static final int UPDATE_CASE_LIST = 2;

		public CaseListHandler(Context context, Dialog progressBar) {
			super(context, progressBar);
		}

		@Override
		public void handleMessage(Message msg){

			super.handleMessage(msg);

			switch (msg.what) {
				case SET_CASE_LIST:

					progressDialogDismiss();
					// The adapter is rebuilt from the new list, and the footer state is set.
					setListView();
					break;

				case UPDATE_CASE_LIST:
					progressDialogDismiss();
					
					// msg.obj is the list of rows from UpdateCaseThread. This cast assumes the
					// adapter is wrapped, because the footer is attached whenever load more can be
					// pressed.
					list.addAll((List<Map<String, Object>>) msg.obj);
					((SimpleAdapter)((HeaderViewListAdapter)caseList.getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
					
					// The load-more call takes no range, so after the append the footer is
					// detached and no further pages are offered.
					caseList.removeFooterView(loadMoreView);
					hasHeader = false;
					break;
			}
		}
	}

}
