/*
 * Lets the user reply to a case with a typed explanation, one camera photo and a closing status,
 * then reports it to the server. openCamera launches the camera, onActivityResult adopts the photo
 * path, PhotoThread prepares the file off the UI thread, and CaseReplyHandler shows the thumbnail.
 * The report button runs reply, which validates input and starts FileUploadsTask to upload the
 * photo. Its callback reads the server file name from the XML reply and starts UploadCaseThread,
 * which calls saveCaseHF. The fields fileName, serverFileName, overCase and result carry state
 * between these callbacks and threads.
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
import com.weldevex.fileupload.UploadsTask;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.Affix;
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

public class CaseReplyActivity extends CommonActivity implements View.OnClickListener{
	
	@AppInjectorResource(id=R.string.back_btn)
	private String backStr;
	@AppInjectorResource(id=R.string.report_btn)
	private String reportStr;
	@AppInjectorResource(id=R.string.reply_title)
	private String replyTitle;
	
	@AppInjectorView(id=R.id.title_left_btn)
	private Button titleLeftBtn;
	@AppInjectorView(id=R.id.title_right_btn)
	private Button titleRightBtn;
	@AppInjectorView(id=R.id.title_tv)
	private TextView title_tv;
	@AppInjectorView(id=R.id.reply_explain_et)
	private EditText replyExplainEt;
	@AppInjectorView(id=R.id.reply_photo_btn)
	private Button replyPhotoBtn;
	@AppInjectorView(id=R.id.reply_photo_iv)
	private ImageView replyPhotoIv;
	@AppInjectorView(id=R.id.case_closed_btn)
	private Button caseClosedBtn;
	@AppInjectorView(id=R.id.case_closed_tv)
	private TextView caseClosedTv;
	
	
	private String fileName;
	//相机写入照片的路径，拍照成功后才交给fileName
	private String photoPath;
	//上传后服务器上的照片名
	private String serverFileName;
	/**
	 * Read from the launching intent's extras in onCreateAfter and passed unchanged to saveCaseHF.
	 */
	private String diaoduid;
	//结案状态的值
	private String overCase;
	
		  private PhotoThread photoThread;
		  private UploadCaseThread uploadThread;
		  
		  private CaseReplyHandler replytHandler;
		  /**
		   * The string saveCaseHF returns, written on UploadCaseThread; onDestroy shows a failure
		   * toast for "0", a success toast for "1" and nothing for null or any other value.
		   */
		  private String result;
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		initLayout();
		
		// roundBar comes from CommonActivity and is handed to BaseHandler, which uses it to
		// dismiss the progress dialog.
		replytHandler=new CaseReplyHandler(this, roundBar);
		
		caseClosedBtn.setOnClickListener(this);
		replyPhotoBtn.setOnClickListener(this);
		
		// The launching intent must carry extras, or getExtras() returns null and this line
		// throws.
		diaoduid=getIntent().getExtras().getString("diaoduid");
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only resultCode is checked, so any RESULT_OK result adopts photoPath. A cancelled shot
		// leaves fileName on the earlier photo, if there is one.
		switch (resultCode) {
		case Activity.RESULT_OK:
			fileName=photoPath;
			setPhoto();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(result!=null){
			if(result.equals("0")){
				DialogUtil.showToastShort(CaseReplyActivity.this, "上报失败");
			}else if(result.equals("1")){
				DialogUtil.showToastShort(CaseReplyActivity.this, "上报成功");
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
				this.reply();
					
				break;
		 case R.id.case_closed_btn:
			 this.showOverCase();
			 
			 break;
			 case R.id.reply_photo_btn:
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
		title_tv.setText(replyTitle);
	
	}
	
	  //回复
	  @SuppressLint("SimpleDateFormat")
	public void reply(){
		  SimpleDateFormat df;
		  String replyinfo=replyExplainEt.getText().toString();
		  // A photo and non-empty text are both required; the closing status is optional.
		  if(replyinfo.equals("") || fileName==null){
			  DialogUtil.showToastShort(CaseReplyActivity.this, "请填写相关信息");
		  }else{
			  if(overCase==null){
				  // The default "2" matches choosing the second entry in showOverCase, where
				  // position 1 becomes "2".
				  overCase="2";
			  }
			//上传图片
			df = new SimpleDateFormat("yyyyMMddHHmmss");
				// This timestamp and the one passed to the task come from separate new Date()
				// calls, so they can differ by a second.
				System.out.println(df.format(new Date()));
				List<String> list = new ArrayList<String>();
				list.add(fileName);
				//上传图片并在上传完毕后上报到服务端
				new FileUploadsTask(CaseReplyActivity.this,getResources().getString(R.string.app_upload),list,replyinfo,df.format(new Date())).execute();
		  }
		 
		}
	  
	  //选择结案状态
	  public void showOverCase(){
		  final List<String> list=new ArrayList<String>();
		  list.add(Constant.OVERCASE_1);
		  list.add(Constant.OVERCASE_2); 
		  ChooseDialog dialog = new ChooseDialog(CaseReplyActivity.this, list,new ChooseDialog.PriorityListener() {
				
				@Override
				public void refreshPriorityUI(int position) {
					caseClosedTv.setText(list.get(position));
					// Stores a 1-based code: position 0 gives "1" and position 1 gives "2".
					overCase=(position+1)+"";
				}
			});

			// requestFeature is called here, before show(), while the dialog is not yet on screen.
			dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
			dialog.show();
	  }
	  
	  private void openCamera(){
			//调用系统相机
			Intent intent = SysCameraUtil.useSystemCamera(CaseReplyActivity.this,getPackageName(),true);
		    //如果调用系统相机成功则返回Intent并且获取图片显示照片
			if(intent!=null){
				// photoPath holds the path the camera writes to. It becomes fileName, which the
				// thumbnail and the upload both read, once the camera answers RESULT_OK.
				photoPath=intent.getStringExtra("image");
				intent.removeExtra("image");
				// Request code 1 is never checked in onActivityResult.
				startActivityForResult(intent, 1);
			}
		  }
	  
	  /**
	   * Returns null when the file is missing or can't be read.
	   */
	  private Bitmap getLoacalBitmap(String url) {
			Bitmap bitmap=null;
			try {
			      FileInputStream fis = new FileInputStream(url);
			      // decodeStream also returns null when the file is not a decodable image, so null
			      // covers that case too.
			      bitmap=BitmapFactory.decodeStream(fis); 
			      fis.close();
			 } catch (IOException e) {
			      e.printStackTrace();
			     
			      return null;
			 }
			return bitmap;
			}
			
			private void setPhoto(){
				// The progress bar stays up until the handler receives PHOTO_SET.
				showRoundBar();
				photoThread=new PhotoThread();
				photoThread.start();
			}
			
		private class PhotoThread extends Thread{
	      
			@Override
			public void run() {
				super.run();
				// The pic_maxpx resource must parse as an int, or this thread throws before
				// PHOTO_SET is sent and the bar stays up.
				int maxpx=Integer.parseInt(getResources().getString(R.string.pic_maxpx));
				// Runs to completion before PHOTO_SET is sent, so the handler reads fileName only
				// after setBitmap returns.
				SysCameraUtil.setBitmap(app.getScreenHeight(), app.getScreenWidth(), fileName,maxpx);
				replytHandler.sendEmptyMessage(CaseReplyHandler.PHOTO_SET);
			}
			
		}
		
		/**
		 * Runs on UploadCaseThread, not the UI thread. PROGRESS_DISMISS and INTERNET_ERROR reach only
		 * BaseHandler.handleMessage, because this class's switch ignores them.
		 */
		private void replyCase(String date,String replyinfo) {
			// The user id is read from app config key "id", or "" if it is absent.
			String strUserID=getAPP().getAppConfig().getString("id", "");
			try {
				// serverFileName is null here if no affix matched the local file name.
				result=InspectionWebservice.saveCaseHF(CaseReplyActivity.this, replyinfo, date, serverFileName, diaoduid,overCase,strUserID,app.getPhoneDeviceId(),app.getSimSerialNumber());
				replytHandler.sendEmptyMessage(BaseHandler.PROGRESS_DISMISS);
				// Both this screen and CaseInfoActivity close whatever the returned result is;
				// only an exception keeps them open.
				app.getAppManager().finishActivity(CaseInfoActivity.class);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
				replytHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
			}
			
	  }
	  
		class FileUploadsTask extends UploadsTask{
			private String date;
			private String replyinfo;
			
			public FileUploadsTask(Context context,String uploadUrl,List<String> srcPaths,String replyInfo,String date){
				super();
				this.context=context;
				this.uploadUrl=uploadUrl;
				this.srcPaths=srcPaths;
				this.replyinfo=replyInfo;
				this.date=date;
			}
			
			protected void onPostExecute(String result){
				super.onPostExecute(result);
				System.out.println("ResultStr:"+result);
				// A failed upload shows the network error and leaves the screen open for another try.
				if (result == null || result.equals("上传失败，服务器地址或文件路径错误") || result.equals("上传失败，IO错误")) {
					replytHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
					return;
				}
				XStream stream;
				List<Affix> affixes = new ArrayList<Affix>();
				// The same reply XML is parsed once per source path, so with two paths each affix
				// would be added twice; with the single path from reply it is parsed once.
				for (int i = 0; i < srcPaths.size(); i++) {
					stream = new XStream(new DomDriver());
					stream.alias("affixes", List.class);
					stream.alias("affix", Affix.class);
					// All types are denied first. Null, primitives and the four listed classes are
					// then allowed, so fromXML throws if the reply names any other type.
					stream.addPermission(NoTypePermission.NONE);
					stream.addPermission(NullPermission.NULL);
					stream.addPermission(PrimitiveTypePermission.PRIMITIVES);
					stream.allowTypes(new Class[]{List.class, ArrayList.class, Affix.class, String.class});
					List<Affix> list = (List<Affix>)stream.fromXML(result);
					for(int j=0;j<list.size();j++){
						affixes.add(list.get(j));
					}			
				}
				
				if(affixes!=null){
					for(int i=0;i<affixes.size();i++){
						// The affix name must occur in the local path after index 0. On a match,
						// the server name is kept for the reply, so later matches win. fileName
						// keeps the local file for another try.
						if(fileName.lastIndexOf(affixes.get(i).getAffixName())>0){
							serverFileName=affixes.get(i).getServerFileName();
						}
					}
					// Starts even when nothing matched, so serverFileName stays null or keeps a
					// value from an earlier attempt.
					uploadThread=new UploadCaseThread(date,replyinfo);
					uploadThread.start();
				}
				
				
			}
		}
		 
		  /**
		   * Runs replyCase off the UI thread with the date and text handed over from the upload
		   * callback.
		   */
		  private class UploadCaseThread extends Thread{
			  private String date;
			  private String replyinfo;
			  
			  public UploadCaseThread(String date,String replyinfo){
				  this.date=date;
				  this.replyinfo=replyinfo;
			  }
			  
			@Override
			public void run() {
				super.run();
				replyCase(date,replyinfo);
			}
			  
		  }
		 /**
		  * Runs handleMessage on the Looper it was created on, here the UI thread, so PhotoThread
		  * and the upload code reach the image view through it.
		  */
		 class CaseReplyHandler extends BaseHandler {

				public CaseReplyHandler(Context context, Dialog progressBar) {
					super(context, progressBar);
				}

				public static final int PHOTO_SET = 1;

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					switch (msg.what) {
					case PHOTO_SET:
						progressDialogDismiss();
						// Decodes the prepared file on the UI thread; a null bitmap clears the
						// image view.
						replyPhotoIv.setImageBitmap(getLoacalBitmap(fileName));
						break;
					default:
						break;
					}
				}
			}
		 
			
}
