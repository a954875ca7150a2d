/*
 * Backs AppConfig with a named SharedPreferences file in private mode. One instance is kept and
 * replaced whenever the context object or the name changes, and a replacement starts unloaded, so
 * callers must call loadConfig again after switching. All writes from setConfig go through one
 * editor and are committed together.
 */
package com.weldevex.base.config;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * SharedPreference 参数配置
 */
public class AppPreferenceConfig extends AppConfig {

	private static AppPreferenceConfig instance;

	private Context context;
	private String name;
	private SharedPreferences preferences;

	private AppPreferenceConfig(Context context, String name) {
		this.context = context;
		this.name = name;
	}

	/**
	 * @param name SharedPreferences 的名称
	 */
	public static AppPreferenceConfig getPreferenceConfig(Context context, String name) {
		// The context is compared by identity, so a different Context object for the same app
		// still yields a fresh, unloaded instance; name must not be null.
		if (instance == null || instance.context != context || !instance.name.equals(name)) {
			instance = new AppPreferenceConfig(context, name);
		}
		return instance;
	}

	@Override
	public boolean isLoadConfig() {
		return preferences != null;
	}

	@Override
	public void loadConfig() {
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	@Override
	public String getString(String key, String defValue) {
		return preferences.getString(key, defValue);
	}

	@Override
	protected void setStrings(Map<String, String> values) {
		SharedPreferences.Editor editor = preferences.edit();
		for (Map.Entry<String, String> entry : values.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		// commit writes synchronously, so the values are on disk when setConfig returns.
		editor.commit();
	}
}
