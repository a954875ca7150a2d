/*
 * Base for the login screen: it adds a background login thread, a back-key exit prompt, and an
 * update check that compares the server's latest version with saved data and the installed
 * version. updataApp runs on UpdateThread and posts results to DownLoadHandler. The handler shows
 * dialogs, and when the user accepts, it fetches the APK URL on another thread and then starts a
 * DownloadManager download. The download ID and server version are saved in the "updateApk"
 * preferences, so a later check can reopen DownloadActivity for a pending download instead of
 * prompting again.
 */
package com.weldevex.base.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.weldevex.base.handler.BaseHandler;
import com.weldevex.base.handler.BaseLoginHandler;
import com.weldevex.filedownload.Download;
import com.weldevex.filedownload.DownloadActivity;
import com.weldevex.inspections.R;
import com.weldevex.inspections.application.InspectionApp;
import com.weldevex.inspections.webservice.InspectionWebservice;

import java.io.File;
import java.util.ArrayList;

public class BaseLoginActivity extends BaseActivity {
	
	protected LoginThread loginThread;
	protected BaseLoginHandler loginHandler;
	
	/**
	 * Same object as getAPP(), cast to InspectionApp in onCreateAfter for device and version data.
	 */
	protected InspectionApp app;

	
	private ProgressBar downProBar;
	
	private String apkUrl;
	private Integer version;
	
	private DownloadManager dm;
	
	private static String saveFileName = "";
	
	private UpdateThread updateThread; 
	
	private DownLoadHandler downHandler;
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		super.onCreateAfter(savedInstanceState);
		// roundBar already exists here because initActivity runs before onCreateAfter, so both
		// handlers get a live dialog.
		loginHandler = new BaseLoginHandler(this,roundBar);
		downHandler = new DownLoadHandler(this, roundBar);
		//登录活动不放在Activity管理器中
		getAPP().getAppManager().removeActivity(this);
		app = (InspectionApp) getAPP();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed (returns true) and replaced by the exit confirmation, so it never just
		// closes the login screen.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			exitAppWithTips();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	

	/**
	 * 开启线程登录
	 */
	protected void startLogin() {
		showRoundBar("登录中……");
		loginThread = new LoginThread();
		// loginSystem runs off the UI thread; the loading dialog is already showing when it
		// starts.
		loginThread.start();
	}

	/**
	 * 登录系统，由子类重写
	 */
	protected void loginSystem() {
		
	}
	
	
	/** 
	 * 获取最新版本号，判断更新
	 */
	private void updataApp(int type){
		try {
			// On failure the error is reported but execution continues, and version keeps whatever
			// value it already had.
			version = InspectionWebservice.getLatestVersion(this, getAPP().getAppConfig().getString("id",""), app.getPhoneDeviceId(),app.getSimSerialNumber());
		} catch (Exception e) {
			e.printStackTrace();
			downHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
		} 
		Integer clientVersion = app.getVersion();
		System.out.println("updataApp-version========="+version);
		if(version!=null){ //获取到服务器最新版本号
			//获得之前保存的版本号
			System.out.println("服务器版本不为空");
			SharedPreferences sp = getSharedPreferences("updateApk", Context.MODE_PRIVATE);
			Integer localVersion = sp.getInt("version", 0);
			// A saved version above 0 means a download was started before, so the server version
			// is compared with it. For example, server 5 against saved 3 prompts again; server 3
			// against saved 3 falls through to the pending-download check.
			if(localVersion>0){//存在本地版本号
				System.out.println("本地版本大于0");
				if(version>localVersion){//如果最新版本大于之前版本，则提示下载新版本
					System.out.println("服务器版本大于本地版本");
					downHandler.sendEmptyMessage(DownLoadHandler.PROMPT_DOWNLOAD_NEW_VERSION);
				}else{//否则检查本地保存的下载任务
					//从本地获取downId
					System.out.println("服务器版本小于或等于本地版本");
					ArrayList<String> downIds = new ArrayList<String>();
					//获取系统服务
					dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
					Long downId = sp.getLong("downId", 0);
					System.out.println("downId"+downId);
					// getLong returns a primitive boxed into Long, so the 0 default is what marks
					// "no saved download"; a saved ID reopens DownloadActivity for it.
					if(downId!=null && downId!=0){
						System.out.println("downId不为空");
						downIds.add(downId+"");
						Bundle bundle = new Bundle();
						bundle.putStringArrayList("downIds", downIds);
						startActivity(new Intent(this, DownloadActivity.class).putExtra("downIds", bundle));
						downHandler.sendEmptyMessage(BaseHandler.PROGRESS_DISMISS);
					}else{
						//发送消息，传递是否需要更新数据
						Bundle bundle = new Bundle();
						//比较当前版本和服务器版本
						if(version>clientVersion){
							bundle.putBoolean("isNewVersion", true);
							bundle.putInt("version",version);
						}else{
							bundle.putBoolean("isNewVersion", false);
						}
						Message downMsg = new Message();
						downMsg.setData(bundle);
						// The caller's type is the message code, so SHOW_DOWNLOAD_DIALOG also
						// reports "already latest" while CHECK_UPDATE stays silent when there is
						// no update.
						downMsg.what = type;
						downHandler.sendMessage(downMsg);
					}	
				}
			}else{
				System.out.println("服务器版本与当前版本比较");
				Bundle bundle = new Bundle();
				System.out.println("getVersion======="+clientVersion);
				// No saved version, so the installed version decides; for example, server 5
				// against installed 4 gives isNewVersion true with version 5.
				if(version>clientVersion){//服务器版本大于当前版本
					System.out.println("服务器版本大于当前版本");
					bundle.putBoolean("isNewVersion", true);
					bundle.putInt("version",version);
				}else{
					System.out.println("服务器版本小于或等于当前版本");
					bundle.putBoolean("isNewVersion", false);
				}
				Message downMsg = new Message();
				downMsg.setData(bundle);
				downMsg.what = type;
				downHandler.sendMessage(downMsg);
			}
		}
		
	}
	
	/**
	 * 弹出消息提示框
	 */
	private void showNoticeDialog(Integer serverVersion) {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件版本更新");
		builder.setMessage("检测到新版本，是否下载？");
		// 更新
		builder.setPositiveButton("下载", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new Thread(){
					public void run() {
						super.run();
						try {
							apkUrl = InspectionWebservice.getAPKDownUrl(BaseLoginActivity.this,getAPP().getAppConfig().getString("id",""), app.getPhoneDeviceId(),app.getSimSerialNumber());
							if(apkUrl!=null){
								downHandler.sendEmptyMessage(DownLoadHandler.GET_DOWNLOAD_URL);
							}else{
								downHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
							}
						} catch (Exception e) {
							e.printStackTrace();
							downHandler.sendEmptyMessage(BaseHandler.INTERNET_ERROR);
						}
					}
				}.start();									
			}
		});
		AlertDialog noticeDialog = builder.create();
		// Not cancelable and with only a download button, so the user cannot dismiss the prompt by
		// touching outside it.
		noticeDialog.setCancelable(false);
		noticeDialog.show();
	}
	
	/**
	 * 启动下载并跳转到下载显示界面
	 */
	private void toDownLoadActivity(){
		
		ArrayList<String> downIds = new ArrayList<String>();
		final SharedPreferences sp = getSharedPreferences("updateApk", Context.MODE_PRIVATE);
		Long downId = sp.getLong("downId", 0);
		System.out.println("apkUrl:"+apkUrl);
		// 开启下载应用服务
		dm = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
		//启动下载
		downId = new Download(this, dm, apkUrl, getResources().getString(R.string.app_name)+".apk").execute();
		downIds.add(downId+"");
		//保存downId和version
		sp.edit().putLong("downId", downId).commit();
		// Saving the ID and version here is what lets updataApp later find this download and skip
		// the prompt for the same version.
		sp.edit().putInt("version", version).commit();
		//跳转到下载显示界面
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("downIds", downIds);
		intent.putExtra("downIds", bundle);
		intent.setClass(this, DownloadActivity.class);
		startActivity(intent);
		// The login screen is closed once the download screen is opened.
		finish();
	}
	
	private void showLatestVersionDialog() {
		// 构造对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("软件版本更新");
		builder.setMessage("当前版本为最新版本");
		// 确实
		builder.setPositiveButton("确实", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();									
			}
		});
		builder.create().show();
	}
	
	
	public class DownLoadHandler extends BaseHandler{

		public DownLoadHandler(Context context, Dialog roundBar) {
			super(context, roundBar);
		}

		//更新进度条
		public static final int DOWN_UPDATA = 3;
		//下载完成，安装软件
		public static final int DOWN_OVER = 4;
		//弹出下载提示框
		public static final int SHOW_DOWNLOAD_DIALOG = 5;
		//服务器更新
		public static final int CHECK_UPDATE = 6;
		//提示更新新版本
		public static final int PROMPT_DOWNLOAD_NEW_VERSION = 7;
		//获取下载地址
		public static final int GET_DOWNLOAD_URL = 8;
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case DOWN_UPDATA:
				downProBar.setProgress(msg.getData().getInt("progress"));//设置进度条位置
				break;
			case DOWN_OVER:						//下载完成
				installApk();
				break;
			case SHOW_DOWNLOAD_DIALOG:			//是否更新 对话框
				progressDialogDismiss();
				// Unboxes the flag directly, so a message sent without "isNewVersion" would throw
				// NullPointerException.
				boolean isNewVersion = (Boolean) msg.getData().get("isNewVersion");
				if(isNewVersion){//是新版本
					showNoticeDialog((Integer)msg.getData().get("version"));
				}else{//不是新版本
					showLatestVersionDialog();
				}
				break;
			case CHECK_UPDATE:
				progressDialogDismiss();
				boolean newVersion = (Boolean) msg.getData().get("isNewVersion");
				if(newVersion){//是新版本
					showNoticeDialog((Integer)msg.getData().get("version"));
				}
				break;
			case PROMPT_DOWNLOAD_NEW_VERSION:
				//提示下载新版本
				showNoticeDialog(version);
				break;
			case GET_DOWNLOAD_URL:
				toDownLoadActivity();
				break;
			default:
				break;
			}
		}
	}
	
	
	/**
	 * 安装apk
	 */
	public void installApk(){
		// Dismissal goes through the handler, so it is queued rather than done directly.
		downHandler.sendEmptyMessage(BaseHandler.PROGRESS_DISMISS);
		System.out.println("准备安装文件");
		System.out.println("saveFileName:"+saveFileName);
		File apkfile = new File(saveFileName);
		// Installation is skipped silently when the file is missing.
		if (!apkfile.exists()) {
			System.out.println("apkFile不存在");
			return;
		}else{
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.parse("file://" + apkfile.toString()),  
			                "application/vnd.android.package-archive");  
			startActivity(intent);
			finish();
		}
	} 
	
	private class UpdateThread extends Thread{
		private int type;
		public UpdateThread(int type) {
			this.type = type;
		}
		@Override
		public void run() {
			super.run();
			// Runs the network check off the UI thread; all UI work is posted back through
			// downHandler.
			updataApp(type);
		}
	}
	
	/**
	 * 系统更新
	 */
	protected void startUpdateApp(int type){
		updateThread = new UpdateThread(type);
		updateThread.start();
	}
	
	
	private class LoginThread extends Thread {
		@Override
		public void run() {
			// Subclasses put the actual login in loginSystem; this thread only runs it in the
			// background.
			loginSystem();
		}
	}
	
}
