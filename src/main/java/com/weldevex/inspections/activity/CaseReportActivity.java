/*
 * Collects a case report (receiving unit, urgency, a two-level category, an optional party, an
 * optional photo and a description) and sends it to the inspection web service with a device
 * location. Category lists load on a background thread at creation. A taken photo is scaled on
 * another thread, and only then does a location thread start waiting for a fix into myLocation. On
 * submit, a photo is first uploaded by FileUploadsTask, whose parsed reply sets serverFileName
 * before UploadCaseThread calls saveCaseInfoFL; without a photo the case goes straight to
 * UploadCaseThread. The service reply is kept in result and shown as a toast when the activity is
 * destroyed.
 */
package com.weldevex.inspections.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.weldevex.base.annotation.AppInjectorResource;
import com.weldevex.base.annotation.AppInjectorView;
import com.weldevex.base.handler.BaseHandler;
import com.weldevex.base.util.DialogUtil;
import com.weldevex.bdmap.BDMapUtil;
import com.weldevex.bdmap.GeoLocation;
import com.weldevex.fileupload.UploadsTask;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.Affix;
import com.weldevex.inspections.entity.FenL;
import com.weldevex.inspections.entity.FenLXX;
import com.weldevex.inspections.entity.Staff;
import com.weldevex.inspections.util.ChooseDialog;
import com.weldevex.inspections.util.Constant;
import com.weldevex.inspections.webservice.InspectionWebservice;
import com.weldevex.syscamera.SysCameraUtil;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.FileInputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CaseReportActivity extends CommonActivity implements View.OnClickListener {
	
	private CaseReportHandler reportHandler;
	private UploadCaseThread uploadThread;
	private PhotoThread photoThread;
	private LocationThread locationThread;
	/**
	 * Starts as an empty GeoLocation from onCreateAfter, so report() passes its non-null check
	 * before any fix arrives; LocationThread replaces it once the map utility returns a location.
	 */
	private GeoLocation myLocation;
	
	@AppInjectorView(id=R.id.title_tv)
	private TextView title_tv;
	@AppInjectorView(id=R.id.title_left_btn)
	private Button titleLeftBtn;
	@AppInjectorView(id=R.id.title_right_btn)
	private Button titleRightBtn;
	@AppInjectorView(id=R.id.receive_unit_tv)
	private TextView receiveUnitTv;
	@AppInjectorView(id=R.id.receive_unit_btn)
	private Button receiveUnitBtn;
	/**
	 * 1-based position of the pick in showReceiveUnit, as a string; null until chosen, and
	 * report() refuses to submit while it is null.
	 */
	private String receiveUnit;
	@AppInjectorView(id=R.id.urgency_tv)
	private TextView urgencyTv;
	@AppInjectorView(id=R.id.urgency_btn)
	private Button urgencyBtn;
	/**
	 * 1-based position of the pick in showUrgency; report() sets it to "1" when nothing was
	 * chosen.
	 */
	private String urgency;
	@AppInjectorView(id=R.id.fenlei_tv)
	private TextView fenLeiTv;
	@AppInjectorView(id=R.id.fenlei_btn)
	private Button fenLeiBtn;
	/**
	 * Code of the chosen sub-category, sent as the case category; report() checks the category
	 * text view, not this field.
	 */
	private String fenLeiID;
	@AppInjectorView(id=R.id.party_tv)
	private TextView partyTv;
	@AppInjectorView(id=R.id.party_btn)
	private Button partyBtn;
	//照片
	@AppInjectorView(id=R.id.photo_btn)
	private Button photoBtn;
	@AppInjectorView(id=R.id.photo_iv)
	private ImageView photoIv;
	@AppInjectorView(id=R.id.explain_et)
	private EditText explainEt;
	
	/**
	 * Top-level categories with the service's first entry removed; null while loading or after a
	 * failed load, which makes showFenLei do nothing.
	 */
	private List<FenL> fenLs;
	/**
	 * Sub-category lists in the same order as fenLs, so index i here belongs to fenLs entry i;
	 * entries are only ever appended.
	 */
	private List<List<FenLXX>> fenLXXs = new ArrayList<List<FenLXX>>();
	
	/**
	 * Party returned by CaseFindActivity; optional, and report() sends a null ID when it is unset.
	 */
	private Staff person;
	
	/**注册 R.string.report_title*/
	@AppInjectorResource(id=R.string.report_title)
	private String reportTitle;
	/**注册 R.string.back_btn*/
	@AppInjectorResource(id=R.string.back_btn)
	private String backStr;
	/**注册 R.string.report_btn*/
	@AppInjectorResource(id=R.string.report_btn)
	private String reportStr;
	
	/**拍照**/
	private String fileName;
	/**相机写入照片的路径，拍照成功后才交给fileName**/
	private String photoPath;
	/**上传后服务器上的照片名**/
	private String serverFileName;
	
	//返回的上报信息
	private String result;

	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		initLayout();
		reportHandler = new CaseReportHandler(this,roundBar);
		
		receiveUnitBtn.setOnClickListener(this);
		urgencyBtn.setOnClickListener(this);
		fenLeiBtn.setOnClickListener(this);
		partyBtn.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		
		myLocation = new GeoLocation();
		// Map services are set up at creation, before LocationThread ever polls for a location.
		BDMapUtil.initBDMap(CaseReportActivity.this, Constant.BAIDU_KEY);
		// Categories are fetched only if they have not been loaded yet.
		if (fenLs == null) {
			getFenLeiData();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch(resultCode){
		// This branches on resultCode only; requestCode (0 for the party picker, 1 for the camera)
		// is ignored. RESULT_OK comes from the camera. 11 is the party picker's result
		// and needs data carrying "id" and "name" extras.
		case Activity.RESULT_OK:
			fileName = photoPath;
			setPhoto();
			break;
		case 11:
			setParty(data.getExtras().getString("id"), data.getExtras().getString("name"));
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		System.out.println("========onDestroy=========");
		super.onDestroy();
		// result holds the service reply from uploadCase, or "0" set by FileUploadsTask after a
		// failed upload; "0" shows a failure toast, "1" a success toast, and null or any other
		// value shows nothing.
		if (result != null) {
			if (result.equals("0")) {
				DialogUtil.showToastShort(this, "上报失败");
			} else if (result.equals("1")) {
				DialogUtil.showToastShort(this, "上报成功");
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_btn:
			this.finish();
			break;
		case R.id.title_right_btn:
			report();
			break;
		case R.id.receive_unit_btn:
			showReceiveUnit(); 
			break;
		case R.id.urgency_btn:
			showUrgency(); 
			break;
		case R.id.fenlei_btn:
			showFenLei(); 
			break;
		case R.id.party_btn:
			showParty(); 
			break;
		case R.id.photo_btn:
			openCamera(); 
			break;
		default:
			break;
		}
	}
	
	private void initLayout() {
		titleLeftBtn.setText(backStr);
		titleLeftBtn.setOnClickListener(this);
		titleRightBtn.setText(reportStr);
		titleRightBtn.setOnClickListener(this);
		title_tv.setText(reportTitle);
	}
	
	
	/**
	 * Runs off the UI thread: one call for the top-level list, then one call per category for its
	 * sub-list, so N categories cost N+1 service calls.
	 */
	private void getFenLeiData() {
		this.showRoundBar();
		new Thread(){
			public void run() {
				try {
					fenLs = InspectionWebservice.getFenL(CaseReportActivity.this, app.getAppConfig().getString("id", ""), app.getPhoneDeviceId(),app.getSimSerialNumber());
					if (fenLs != null) {
						// If the service returns an empty list, remove(0) throws and the catch
						// below sets fenLs to null and reports a network error.
						fenLs.remove(0);
						for (int i = 0; i < fenLs.size(); i++) {
							List<FenLXX> fenLXX = InspectionWebservice.getFenLXX(CaseReportActivity.this, fenLs.get(i).getCode(),app.getAppConfig().getString("id", ""),app.getPhoneDeviceId(),app.getSimSerialNumber());
							fenLXXs.add(fenLXX);
						}
					}
					// GET_DATA is sent whether or not there are categories.
					reportHandler.sendEmptyMessage(CaseReportHandler.GET_DATA);
				} catch (Exception e) {
					e.printStackTrace();
					// 分类未加载完整时不可选择
					fenLs = null;
					reportHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
				}
			}
		}.start();
	}
	
	/**
	 * 提交按钮触发方法
	 */
	@SuppressLint("SimpleDateFormat")
	public void report() {
		// Submission needs a receiving unit, a non-empty description, a category text and a
		// non-null myLocation; the party and the photo are optional.
		String caseinfo = explainEt.getText().toString();
		String personid = null;
		if (person != null) {
			personid = person.getID();
		}
		System.out.println("receiveUnit:"+receiveUnit);
		System.out.println("caseinfo:"+caseinfo);
		System.out.println("fileName:"+fileName);
		System.out.println("personid:"+personid);
		if (receiveUnit != null && !caseinfo.equals("") && myLocation != null && !fenLeiTv.getText().toString().equals("")) {
			if (urgency == null) {
				urgency = "1";
			}
			// The pattern gives a 14-digit timestamp, year first down to seconds, used as the case
			// date.
			SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");
			System.out.println(df.format(new Date()));
			
			//上传文件
			if (fileName != null) {
	        	List<String> list = new ArrayList<String>();
		    	list.add(fileName);
		    	
		    	// With a photo, the upload task carries the case fields forward and starts
		    	// UploadCaseThread itself once the server has named the file.
		    	new CaseReportActivity.FileUploadsTask(this, getResources().getString(R.string.app_upload), list,personid,caseinfo,df.format(new Date())).execute();
	        } else {
	        	// Without a photo, serverFileName is sent as it stands, which is null unless an
	        	// earlier upload in this activity set it.
	        	startUploadCase(df.format(new Date()),personid,caseinfo);
	        }
		} else {
			DialogUtil.showToastShort(this, "请填写相关信息");
		}
	}
		
	/**
	 * 上报单位选择
	 */
	private void showReceiveUnit() {
		// The pick maps to a 1-based code: the second entry gives receiveUnit "2".
		List<String> list = new ArrayList<String>();
		list.add(Constant.RECEIVEUNIT_0);
		list.add(Constant.RECEIVEUNIT_1);
		list.add(Constant.RECEIVEUNIT_2);
		Dialog dialog = new ChooseDialog(this, list,new ChooseDialog.PriorityListener(){
			
			@Override
			public void refreshPriorityUI(int position) {
				receiveUnitTv.setText(list.get(position));
				receiveUnit = String.valueOf(position+1);
			}
			
		});
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
	}
	
	/**
	 * 紧急程度选择事件
	 */
	private void showUrgency() {
		// Four levels, coded "1" to "4" as position plus one.
		List<String> list = new ArrayList<String>();
		list.add(Constant.JIJCHD_1);
		list.add(Constant.JIJCHD_2);
		list.add(Constant.JIJCHD_3);
		list.add(Constant.JIJCHD_4);
		Dialog dialog = new ChooseDialog(this, list,new ChooseDialog.PriorityListener(){
			
			@Override
			public void refreshPriorityUI(int position) {
				urgencyTv.setText(list.get(position));
				urgency = String.valueOf(position+1);
			}
			
		});
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
	}
	
	/**
	 * 分类选择事件
	 */
	private void showFenLei() {
		// Nothing opens while categories are loading or after a failed load.
		if (fenLs == null) {
			return;
		}
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < fenLs.size(); i++) {
			list.add(fenLs.get(i).getName());
		}
		// A top-level pick only opens a second dialog of its sub-categories; the category is set
		// by that second pick.
		Dialog dialog = new ChooseDialog(this, list, new ChooseDialog.PriorityListener() {
			@Override
			public void refreshPriorityUI(int position) {
				showFenLeiXiangXi(position);
			}
		});
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
	}
	
	private void showFenLeiXiangXi(int position) {
		//对应分类的子列表
		final List<FenLXX> fenLXX = fenLXXs.get(position);
		List<String> list = new ArrayList<String>();
		for (int i = 0; i < fenLXX.size(); i++) {
			list.add(fenLXX.get(i).getName());
		}
		Dialog dialog = new ChooseDialog(this, list, new ChooseDialog.PriorityListener() {
			
			@Override
			public void refreshPriorityUI(int position) {
				fenLeiTv.setText(list.get(position));
				// The inner position shadows the outer one and indexes the sub-list, whose code
				// becomes fenLeiID.
				fenLeiID = fenLXX.get(position).getCode();
			}
		});
		dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
	}

	private void showParty() {
		Intent intent = new Intent();
		intent.setClass(this, CaseFindActivity.class);
        // onActivityResult ignores request code 0; the picker's result code 11 leads to setParty.
        startActivityForResult(intent , 0);
	}
	
	/**
	 * Only the ID of this Staff is sent with the report; the name is shown in partyTv.
	 */
	private void setParty(String id,String name) {
		person = new Staff();
		person.setID(id);
		person.setNAME(name);
		partyTv.setText(name);
	}
	
	/**
	 * 打开相机
	 */
	private void openCamera() {
		// When no camera intent can be prepared the call returns null and nothing is launched.
		Intent intent = SysCameraUtil.useSystemCamera(this,getPackageName(),true);
		if (intent != null) {
			// The camera intent carries the target path in "image". It is kept in photoPath until
			// the camera answers RESULT_OK, and removed before launch.
			photoPath = intent.getStringExtra("image");
			intent.removeExtra("image");
			startActivityForResult(intent , 1); 
		}
	}
	
	/**
	 * 图片处理
	 */
	private void setPhoto() {
		// Scaling runs off the UI thread; the PHOTO_SET message then shows the image and starts
		// the location lookup, so a location is sought only after a photo is taken.
		this.showRoundBar();
		photoThread = new PhotoThread();
		photoThread.start();
	}
	
	/**
	 * 启动定位线程
	 */
	private void setLocation() {
		locationThread = new LocationThread();
		locationThread.start();
	}
	
	/**
	 * @param url
	 * 读取文件
	 * @return
	 */
	private Bitmap getLoacalBitmap(String url) {
		// Returns null if the file cannot be opened.
		Bitmap bitmap = null;
		try {
			FileInputStream fis = new FileInputStream(url);
			bitmap = BitmapFactory.decodeStream(fis);
			fis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmap;
	}
	
	private void startUploadCase(String date,String personid,String caseinfo) {
        this.showRoundBar();
    	uploadThread = new UploadCaseThread(date,personid,caseinfo);
        uploadThread.start(); 
	}
	
	private void uploadCase(String date,String personid,String caseinfo) {
		//用户身份id
		String strUserID = getAPP().getAppConfig().getString("id","");
		try {
			result = InspectionWebservice.saveCaseInfoFL(CaseReportActivity.this,
					receiveUnit, personid, caseinfo, date, serverFileName,
					String.valueOf(myLocation.getLatitude()), 
					String.valueOf(myLocation.getLongitude()),
					urgency, fenLeiID, strUserID, app.getPhoneDeviceId(),app.getSimSerialNumber());

			// The reply stays in result for the toast in onDestroy, and the activity finishes
			// after a successful call.
			reportHandler.sendEmptyMessage(BaseHandler.PROGRESS_DISMISS);
			this.finish();
		} catch (Exception e) {
			e.printStackTrace();
			// On a service error result keeps its old value and the activity stays open, so the
			// user can submit again.
			reportHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
		}
	}
	
	/**
	 * Worker threads post PHOTO_SET and GET_DATA here; both dismiss the progress dialog, and
	 * PHOTO_SET also updates the image view.
	 */
	class CaseReportHandler extends BaseHandler{
		
		public static final int PHOTO_SET = 1;
		public static final int GET_DATA = 2;
		
		public CaseReportHandler(Context context, Dialog progressBar) {
			super(context, progressBar);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case PHOTO_SET:
					progressDialogDismiss();
					// fileName holds the camera path handed over in onActivityResult; location
					// tracking starts only now.
					photoIv.setImageBitmap(getLoacalBitmap(fileName));
					setLocation();
					break;
				case GET_DATA:
					progressDialogDismiss();
				default:
					break;
			}
		}
		
	}
	
	/**
	 * Uploads the listed files, then parses the server's XML reply to find the server name of the
	 * local photo before the case is sent.
	 */
	class FileUploadsTask extends UploadsTask {
    	
    	private String personid;
    	private String caseinfo;
    	private String date;
    	
    	public FileUploadsTask(Context context, String uploadUrl,List<String> srcPaths,String personid, String caseinfo,String date) {
    		super();
    		this.context = context;
			this.uploadUrl = uploadUrl;
			this.srcPaths = srcPaths;
			this.personid = personid;
			this.caseinfo = caseinfo;
			this.date = date;
		}
    	
    	@Override
		protected void onPostExecute(String resultStr) {
			super.onPostExecute(resultStr);
			System.out.println("ResultStr:"+resultStr);
			// A null reply or either of the two known failure strings marks the report as failed
			// and closes the activity without sending the case.
			if (resultStr == null || resultStr.equals("上传失败，服务器地址或文件路径错误") || resultStr.equals("上传失败，IO错误")) {
				CaseReportActivity.this.result = "0";
				CaseReportActivity.this.finish();
				return;
			}
			List<Affix> affixes = new ArrayList<Affix>();
	        // The reply is parsed once per source path; with the single photo from report() that
	        // means one parse.
	        for (int i=0; i<srcPaths.size(); i++) {
	        	XStream stream = new XStream(new DomDriver());  
	    		stream.alias("affixes", List.class);  
	    		stream.alias("affix", Affix.class); 
	    		// Deserialisation is limited to lists, Affix, String, Date, null and primitives;
	    		// any other type named in the reply makes fromXML throw.
	    		stream.addPermission(NoTypePermission.NONE);
	    		stream.addPermission(NullPermission.NULL);
	    		stream.addPermission(PrimitiveTypePermission.PRIMITIVES);
	    		stream.allowTypes(new Class[] {List.class, ArrayList.class, Affix.class, String.class, Date.class});
	    		List<Affix> affixList = (List<Affix>) stream.fromXML(resultStr);
	    		for (int j = 0; j < affixList.size(); j++) {
		    		affixes.add(affixList.get(j));
	    		}
	        }
			if (affixes != null) {
        		for (int i = 0; i < affixes.size(); i++) {
        			// The server name is kept when the affix name occurs in the local path past index
        			// 0. For example, path "/x/a.jpg" with name "a.jpg" matches. A path equal to the
        			// name (index 0) does not match. fileName keeps the local path for another try.
        			if (CaseReportActivity.this.fileName.lastIndexOf(affixes.get(i).getAffixName()) > 0) {
        				CaseReportActivity.this.serverFileName = affixes.get(i).getServerFileName();
        			}
        		}
			} else { 
				return;
			}
			// The case is sent only after the upload, so serverFileName already holds the server
			// file name.
			uploadThread = new UploadCaseThread(date,personid,caseinfo);
	        uploadThread.start(); 
	    }
    }
	
	private class PhotoThread extends Thread {
		
		@Override
		public void run() {
			super.run();
			// The pixel limit is stored as a string resource and parsed here, then passed with the
			// screen size and the photo path to setBitmap.
			int maxPx = Integer.parseInt(CaseReportActivity.this.getResources().getString(R.string.pic_maxpx));
			SysCameraUtil.setBitmap(app.getScreenHeight(), app.getScreenWidth(), fileName, maxPx);
			reportHandler.sendEmptyMessage(CaseReportHandler.PHOTO_SET);
		}
	}
	
	/**
	 * Carries the fields captured at submit time so the service call runs off the UI thread.
	 */
	private class UploadCaseThread extends Thread {
		
		private String date;
    	private String personid;
    	private String caseinfo;
		
		public UploadCaseThread(String date,String personid,String caseinfo) {
			this.date = date;
			this.personid = personid;
			this.caseinfo = caseinfo;
		}
		
		@Override
		public void run() {
			super.run();
			uploadCase(date,personid,caseinfo);
		}
		
	}
	
	private class LocationThread extends Thread {
		
		@Override
		public void run() {
			super.run();
			// Spins until the map utility reports a location; myLocation keeps its empty initial
			// object until then.
			while (BDMapUtil.getGeoLocation() == null) {
			}
			myLocation = BDMapUtil.getGeoLocation();
		}
	}
	
}
