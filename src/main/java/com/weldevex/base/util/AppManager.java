/*
 * Keeps a static stack of open activities so they can be finished by class or all at once when the
 * app exits. Activities must register with addActivity and leave with removeActivity; the stack is
 * static, so every AppManager sees the same list.
 */
package com.weldevex.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * 活动管理器：保存打开的活动，用于结束活动和退出应用
 */
public class AppManager {

	private static Stack<Activity> activityStack = new Stack<Activity>();
	private static AppManager instance;

	private AppManager() {
	}

	public static AppManager getAppManager() {
		if (instance == null) {
			instance = new AppManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityStack.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityStack.remove(activity);
	}

	/**
	 * 结束指定类的所有活动
	 */
	public void finishActivity(Class<?> cls) {
		// Iterates over a copy so changes to the stack made while activities finish do not disturb
		// the loop. Only exact class matches finish; subclasses are left open.
		for (Activity activity : new ArrayList<Activity>(activityStack)) {
			if (activity.getClass().equals(cls)) {
				activity.finish();
			}
		}
	}

	/**
	 * 退出应用
	 * 
	 * @param isBackground
	 *            true：回到桌面，应用在后台运行；false：结束所有活动并结束进程
	 */
	public void AppExit(Context context, boolean isBackground) {
		if (isBackground) {
			Intent home = new Intent(Intent.ACTION_MAIN);
			home.addCategory(Intent.CATEGORY_HOME);
			// NEW_TASK is needed because the context passed in may not be an activity.
			home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(home);
		} else {
			// Every tracked activity is finished and the stack cleared before the process is
			// killed, so nothing is left in the stack.
			List<Activity> activities = new ArrayList<Activity>(activityStack);
			for (Activity activity : activities) {
				activity.finish();
			}
			activityStack.clear();
			Process.killProcess(Process.myPid());
		}
	}
}
