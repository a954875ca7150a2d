/*
 * Login screen that checks the entered credentials against the inspection web service and, on
 * success, stores the user in the app config and opens MainActivity. The login button calls the
 * base class's startLogin, and loginSystem, an override of the base class, makes the service call.
 * It reports back to LoginHandler by message code for empty input, a rejected login, a network
 * error or success. On creation the saved user fills the fields and an update check starts.
 */
package com.weldevex.inspections.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.weldevex.base.activity.BaseLoginActivity;
import com.weldevex.base.annotation.AppInjectorResource;
import com.weldevex.base.annotation.AppInjectorView;
import com.weldevex.base.handler.BaseLoginHandler;
import com.weldevex.inspections.R;
import com.weldevex.inspections.entity.User;
import com.weldevex.inspections.webservice.InspectionWebservice;

public class LoginActivity extends BaseLoginActivity implements View.OnClickListener {
	
	private LoginHandler loginHandler;
	
	@AppInjectorView(id = R.id.title_tv)
	private TextView title_tv;
	@AppInjectorView(id = R.id.title_left_btn)
	private Button titleLeftBtn;
	@AppInjectorView(id = R.id.title_right_btn)
	private Button titleRightBtn;
	@AppInjectorView(id = R.id.username_et)
	private EditText usernameEt;
	@AppInjectorView(id = R.id.password_et)
	private EditText passwordEt;
	@AppInjectorView(id = R.id.rememberpassword_cb)
	private CheckBox remPwdCb;
	
	@AppInjectorView(id = R.id.login_btn)
	private Button loginBtn;
	@AppInjectorView(id = R.id.exit_btn)
	private Button exitBtn;
	
	/**注册 R.string.login_title*/
	@AppInjectorResource(id=R.string.login_title)
	private String loginTitle;
	
	@Override
	protected void onCreatePre(Bundle savedInstanceState) {
		super.onCreatePre(savedInstanceState);
		
		/* 设置全屏显示，没有电池、信号等标示 */
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
	
	@Override
	protected void onCreateAfter(Bundle savedInstanceState) {
		// initLayout and initUser fill the injected views, and loginHandler is created here before
		// any login can send it messages.
		super.onCreateAfter(savedInstanceState);
		/* 初始化界面 */
		initLayout();
		
		/* 初始化用户名密码 */
		initUser();
		
		/* 初始化登陆handler */
		loginHandler = new LoginHandler(this,roundBar);
		
		/* 更新检查 */
		startUpdateApp(DownLoadHandler.CHECK_UPDATE);
	}
	
	@Override
	protected void setContentViewAfter() {
		super.setContentViewAfter();

		loginBtn.setOnClickListener(this);
		exitBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.exit_btn:
				this.exitAppWithTips();
				break;
			case R.id.login_btn:
				this.startLogin();
				break;
			default:
				break;
		}
	}
	
	/**
	 * 用户登陆操作
	 */
	@Override
	protected void loginSystem() {
		// Empty username or password sends LOGINNULL without calling the service. A reply of "0"
		// or "00" counts as a rejected login, and any other reply is taken as the user ID. A null
		// reply makes equals throw, which the catch reports as INTERNET_ERROR.
		String username = usernameEt.getText().toString();
		String password = passwordEt.getText().toString();
		System.out.println("username:"+username);
		try {
			if (username.equals("") || password.equals("")) {
				loginHandler.sendEmptyMessage(BaseLoginHandler.LOGINNULL);
			} else {
				String userID = InspectionWebservice.getLogin(LoginActivity.this, username, password,null,null);
				if (userID.equals("0") || userID.equals("00")) {
					loginHandler.sendEmptyMessage(BaseLoginHandler.LOGINERROR);
				} else {
					//存储用户信息
					saveUser(username,password,userID);
		            loginHandler.sendEmptyMessage(LoginHandler.LOGINSUCCESS);
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
			loginHandler.sendEmptyMessage(BaseLoginHandler.INTERNET_ERROR);
		}
	}
	
	/**
	 * 保存用户信息
	 * @param username
	 * @param password
	 * @param userId
	 */
	private void saveUser(String username,String password,String userId) {
		// The password is stored only when the remember box is ticked; otherwise an empty password
		// and an unchecked flag are saved, so initUser later leaves the password field empty.
		User user = new User();
		user.setUsername(username);
		user.setId(userId);
		//记住密码，就保存密码，取消就不保存密码
		if (remPwdCb.isChecked()) {
			user.setPassword(password);
			user.setChecked(true);
		} else {
			user.setPassword("");
			user.setChecked(false);
		}
		getAPP().getAppConfig().setConfig(user);
	}
	
	/**
	 * 获取用户信息，初始化用户名密码
	 */
	private void initUser() {
		// The stored ID is cleared on the loaded object, while the username is always restored
		// into its field.
		User user = getAPP().getAppConfig().getConfig(User.class);
		user.setId("");
		String username = user.getUsername();
		String password = user.getPassword();
		boolean isChecked = user.isChecked();
		usernameEt.setText(username);
		// Puts the cursor after the restored username; a null username would throw here.
		usernameEt.setSelection(username.length());
		if (isChecked) {
			// 装载密码
			passwordEt.setText(password);
			remPwdCb.setChecked(true);
		}
	}
	
	/**
	 * 初始化登录界面
	 */
	private void initLayout() {
		titleLeftBtn.setVisibility(View.GONE);
		titleRightBtn.setVisibility(View.GONE);
		title_tv.setText(loginTitle);
	}

	/**
	 * Adds LOGINSUCCESS to the base codes; the base handleMessage runs first for every message.
	 */
	class LoginHandler extends BaseLoginHandler {
		
		public static final int LOGINSUCCESS = 5;
		
		public LoginHandler(Context context,Dialog progressBar) {
			super(context,progressBar);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case LOGINSUCCESS:
					loginSuccess();
					break;
				default:
					break;
			}
		}
		
		/**
		 * 登录成功后执行跳转、清空等操作
		 */
		private void loginSuccess(){
			// Dismisses the progress dialog, opens MainActivity and finishes the login screen so
			// that Back does not return to it.
			this.progressDialogDismiss();
			LoginActivity.this.startActivity(MainActivity.class);
			LoginActivity.this.finish();
		}
	}

}
