/*
 * Gives every screen a fixed creation sequence: it hides the title bar, tells the APP before and
 * after creation, registers the activity with the app manager, injects resources and views, and
 * loads a layout by name. Subclasses hook in through onCreatePre, onCreateAfter and
 * setContentViewAfter rather than overriding onCreate. The module name comes from the lowercased
 * simple class name; the layout name defaults to it, and the loader turns it into a resource ID.
 * The class also owns a shared loading dialog (roundBar), helpers that exit the app, and
 * startActivity overloads that apply a slide animation.
 */
package com.weldevex.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.weldevex.base.app.APP;
import com.weldevex.base.util.DialogUtil;
import com.weldevex.inspections.R;

/**
 * @category 基活动类：Application、Injector;
 *           <p>
 *           onCreate() 1、请求窗体特性：无标题;<br>
 *           2、通知APP：创建活动;<br>
 *           3、对象创建前 onCreatePre(savedInstanceState);<br>
 *           4、活动创建: super.onCreate(savedInstanceState);<br>
 *           5、将活动添加到活动管理器中;<br>
 *           6、初始化活动：从布局管理器加载默认布局、初始化控件;<br>
 *           7、初始化后 onCreateAfter(savedInstanceState);<br>
 *           8、通知APP：创建活动结束;<br>
 */
@SuppressLint("DefaultLocale")
public class BaseActivity extends Activity {

	/**
	 * 模块名称：默认为类名转换为小写
	 */
	private String moduleName = "";
	/**
	 * 布局名称：默认为模块名称
	 */
	private String layoutName = "";

	/**
	 * Loading dialog created in initActivity, shown by showRoundBar and dismissed in onStop;
	 * subclasses also pass it to their handlers.
	 */
	protected Dialog roundBar;

	/**
	 * 活动在创建： onCreate() 1、请求窗体特性：无标题;<br>
	 * 2、通知APP：创建活动;<br>
	 * 3、对象创建前 onCreatePre(savedInstanceState);<br>
	 * 4、活动创建:super.onCreate(savedInstanceState);<br>
	 * 5、将活动添加到活动管理器中;<br>
	 * 6、初始化活动：从布局管理器加载默认布局、初始化控件;<br>
	 * 7、初始化后 onCreateAfter(savedInstanceState);<br>
	 * 8、通知APP：创建活动结束;<br>
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 1、请求窗体特性：无标题;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 2、通知APP：创建活动;
		notifyAPPActivityCreating();
		// 3、对象创建前
		onCreatePre(savedInstanceState);
		// 4、活动创建
		super.onCreate(savedInstanceState);
		// 5、将活动添加到活动管理器中;
		getAPP().getAppManager().addActivity(this);
		// 6、初始化活动：从布局管理器加载默认布局、初始化控件
		initActivity();
		// 7、初始化后
		onCreateAfter(savedInstanceState);
		// 8、通知APP：创建活动结束;
		notifyAPPActivityCreated();
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Dismissing on stop keeps the dialog from staying on screen after the activity is no
		// longer visible.
		if(roundBar!=null){
			roundBar.dismiss();
		}
	}

	/**
	 * 获取APP
	 * 
	 * @return
	 */
	public APP getAPP() {
		// Assumes the application class is an APP subclass; otherwise this cast throws
		// ClassCastException on the first call during onCreate.
		return (APP) getApplication();
	}

	/**
	 * 创建活动前：通知APP正在创建活动
	 */
	private void notifyAPPActivityCreating() {
		getAPP().creatingActivity();
	}

	/**
	 * 创建前
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreatePre(Bundle savedInstanceState) {

	}

	/**
	 * 初始化活动：
	 * <p>
	 * 1、获取模块名称和布局名称<br>
	 * 2、依赖注入：注入资源和控件<br>
	 * 3、从布局管理器加载默认布局<br>
	 * 4、初始化加载进度框
	 */
	private void initActivity() {
		// Order matters: getLayoutName falls back to the moduleName field, so getModuleName must
		// fill it first, and loadDefaultLayout reads the layoutName field that getLayoutName sets.
		getModuleName();
		getLayoutName();
		// Runs before the layout is loaded; setContentView then calls injectView once the view
		// tree exists.
		initInjector();
		loadDefaultLayout();
		
		// Created last, so subclasses can rely on roundBar being non-null by the time
		// onCreateAfter runs.
		initRoundBar();
	}



	/**
	 * 7、初始化后
	 * 
	 * @param savedInstanceState
	 */
	protected void onCreateAfter(Bundle savedInstanceState) {

	}

	/**
	 * 8、通知APP：创建活动结束
	 */
	private void notifyAPPActivityCreated() {
		getAPP().createdActivity();
	}

	/**
	 * 获取模块名称：
	 * <p>
	 * 1、将模块名称默认为类名转换为小写
	 * 
	 * @return
	 */
	public String getModuleName() {
		// Null or empty triggers the derivation, so setModuleName("") also restores the default;
		// for a class named a.b.MainActivity the split gives "MainActivity" and the result is
		// "mainactivity".
		if (moduleName == null || moduleName.equalsIgnoreCase("")) {
			String[] arrays = getClass().getName()//
					.substring(0, getClass().getName().length())//
					.split("\\.");
			moduleName = arrays[arrays.length - 1].toLowerCase();
		}
		return moduleName;
	}

	/**
	 * 设置模块名称：
	 * 
	 * @param moduleName
	 */
	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	/**
	 * 获取布局名称：若获取为空，则返回模块名称
	 * 
	 * @return
	 */
	public String getLayoutName() {
		if (layoutName == null || layoutName.equalsIgnoreCase("")) {
			// Copies the field, not getModuleName(), so before getModuleName has run this yields
			// the initial empty string.
			layoutName = moduleName;
		}
		return layoutName;
	}

	/**
	 * 设置布局名称：
	 * 
	 * @param layoutName
	 */
	public void setLayoutName(String layoutName) {
		this.layoutName = layoutName;
	}

	/**
	 * 依赖注入：
	 * <p>
	 * 1、注入资源
	 * <p>
	 * 2、注入控件
	 * 
	 */
	private void initInjector() {
		// 1、注入资源
		getAPP().getInjector().injectResource(this);
		// 2、注入控件
		getAPP().getInjector().inject(this);
	}

	/**
	 * 从布局管理器取得默认布局
	 */
	private void loadDefaultLayout() {
		// Any failure, such as a name the loader does not know, is only printed; the activity then
		// has no content view and setContentViewAfter is never called.
		try {
			// 根据布局名从布局加载器中获取布局ID
			int layoutResID = getAPP().getLayoutLoader().getLayoutID(layoutName);
			// 加载布局
			setContentView(layoutResID);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 重写设置布局方法：
	 * <p>
	 * 1、实现布局 super.setContentView(layoutResID); <br>
	 * 2、初始化控件 getAPP().getInjector().injectView(this); <br>
	 * 3、绘制后 setContentViewAfter(); <br>
	 */
	@Override
	public void setContentView(int layoutResID) {
		// 1、实现布局
		super.setContentView(layoutResID);
		// 2、初始化控件
		getAPP().getInjector().injectView(this);
		// 3、绘制后
		setContentViewAfter();
	}

	/**
	 * All three setContentView overloads follow the same steps, so views are injected and
	 * setContentViewAfter runs however the layout is set.
	 */
	@Override
	public void setContentView(View view, android.view.ViewGroup.LayoutParams params) {
		// 1、实现布局
		super.setContentView(view, params);
		// 2、初始化控件
		getAPP().getInjector().injectView(this);
		// 3、绘制后
		setContentViewAfter();
	}

	@Override
	public void setContentView(View view) {
		// 1、实现布局
		super.setContentView(view);
		// 2、初始化控件
		getAPP().getInjector().injectView(this);
		// 3、绘制后
		setContentViewAfter();
	}

	/**
	 * 绘制布局后：由子类重写
	 */
	protected void setContentViewAfter() {
	}

	/**
	 * 返回：返回到上一个活动
	 */
	public final void back() {
		getAPP().back();
	}

	/**
	 * 结束当前界面
	 */
	@Override
	public void finish() {
		// Removed from the app manager before finishing, so the manager does not keep a finished
		// activity.
		getAPP().getAppManager().removeActivity(this);
		super.finish();
	}

	/**
	 * 关闭当前APP:
	 * 
	 * @param isBackground
	 *            若为true表示后台，false表示关闭APP
	 */
	public void exitApp(boolean isBackground) {
		getAPP().exitApp(isBackground);
	}
	
	/**
	 * 关闭APP:直接关闭APP
	 */
	public void exitApp() {
		getAPP().exitApp(false);
	}
	
	/**
	 * 关闭App:弹出提示框
	 */
	public void exitAppWithTips(){
		// Only the confirm button acts: it calls exitApp(), which closes the app completely
		// instead of sending it to the background.
		DialogUtil.getNormalDialog(this, "温馨提示", "您确定退出吗？", null, 
							"确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					exitApp();
				}
			}, "取消", null, false).show();
	}
	
	/**
	 * 后台运行程序
	 */
	public void exitAppToBackground() {
		getAPP().exitApp(true);
	}

	/**
	 * 启动新活动
	 * 
	 * @param descActivity
	 *            目标新活动
	 */
	public final void startActivity(Class<?> descActivity) {
		// A null bundle means no extras are added.
		startActivity(descActivity, null);
	}

	/**
	 * 启动新活动
	 * 
	 * @param descActivity
	 *            目标新活动
	 */
	public final void startActivity(Class<?> descActivity, Bundle bundle) {
		Intent intent = new Intent();
		if (bundle != null)
			intent.putExtras(bundle);
		intent.setClass(this, descActivity);
		startActivity(intent);
		// Must follow startActivity immediately for the slide-in/slide-out transition to apply.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	/**
	 * 初始化加载进度框
	 */
	private void initRoundBar(){
		roundBar = DialogUtil.getRoundProgressBar(this, "正在加载数据……");
	}
	
	protected void showRoundBar(String text){
		// A null or empty text keeps the current message; otherwise DialogUtil returns the dialog
		// to use, which replaces the field.
		if(text!=null&&!text.equals("")){
			roundBar = DialogUtil.setRoundProgressBar(this, roundBar, text);
		}
		roundBar.show();
	}
	
	protected void showRoundBar(){
		// Recreated with the default text if it is missing.
		if(roundBar==null){
			roundBar = DialogUtil.getRoundProgressBar(this, "正在加载数据……");
		}
			roundBar.show();
	}
	
}
