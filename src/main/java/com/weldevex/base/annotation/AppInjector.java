/*
 * Fills an activity's annotated fields by reflection: fields marked @AppInjectorResource receive
 * the string for their resource ID, and fields marked @AppInjectorView receive the view with that
 * ID. inject only does views, so resource fields stay unset unless injectResource is also called.
 * Only fields declared on the activity's own class are scanned, never inherited ones.
 */
package com.weldevex.base.annotation;

import android.app.Activity;

import java.lang.reflect.Field;

/**
 * 依赖注入器：按注解为活动的字段注入字符串资源和控件
 */
public class AppInjector {

	private static AppInjector instance;

	private AppInjector() {
	}

	public static AppInjector getInstance() {
		if (instance == null) {
			instance = new AppInjector();
		}
		return instance;
	}

	/**
	 * 注入资源：@AppInjectorResource 标注的字段取得对应的字符串
	 */
	public void injectResource(Activity activity) {
		for (Field field : activity.getClass().getDeclaredFields()) {
			AppInjectorResource resource = field.getAnnotation(AppInjectorResource.class);
			if (resource != null) {
				setField(field, activity, activity.getResources().getString(resource.id()));
			}
		}
	}

	/**
	 * 注入控件
	 */
	public void inject(Activity activity) {
		injectView(activity);
	}

	/**
	 * 注入控件：@AppInjectorView 标注的字段取得布局中对应的控件
	 */
	public void injectView(Activity activity) {
		// findViewById returns null while no layout is set, so this must run after setContentView
		// or every view field gets null.
		for (Field field : activity.getClass().getDeclaredFields()) {
			AppInjectorView view = field.getAnnotation(AppInjectorView.class);
			if (view != null) {
				setField(field, activity, activity.findViewById(view.id()));
			}
		}
	}

	/**
	 * An IllegalAccessException is only logged, so a field that cannot be written keeps its old
	 * value and the scan goes on.
	 */
	private void setField(Field field, Object target, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
}
