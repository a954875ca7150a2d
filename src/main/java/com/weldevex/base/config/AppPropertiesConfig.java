/*
 * Backs AppConfig with a Properties file named config.properties in the app's files directory.
 * loadConfig reads the whole file into memory, and every save merges the new keys into that copy
 * and rewrites the whole file. One instance is kept per context object, replaced when a different
 * context is passed.
 */
package com.weldevex.base.config;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.Properties;

/**
 * Properties 参数配置：保存在应用 files 目录的 config.properties 中
 */
public class AppPropertiesConfig extends AppConfig {

	private static AppPropertiesConfig instance;

	private Context context;
	private Properties properties;

	private AppPropertiesConfig(Context context) {
		this.context = context;
	}

	public static AppPropertiesConfig getPropertiesConfig(Context context) {
		if (instance == null || instance.context != context) {
			instance = new AppPropertiesConfig(context);
		}
		return instance;
	}

	private File getFile() {
		return new File(context.getFilesDir(), "config.properties");
	}

	@Override
	public boolean isLoadConfig() {
		return properties != null;
	}

	@Override
	public void loadConfig() {
		// A fresh Properties is made on each load, so values set in memory but never written are
		// dropped; with no file the config simply starts empty.
		properties = new Properties();
		if (getFile().exists()) {
			try (InputStream in = new FileInputStream(getFile())) {
				properties.load(in);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public String getString(String key, String defValue) {
		return properties.getProperty(key, defValue);
	}

	@Override
	protected void setStrings(Map<String, String> values) {
		// Keys merge into the loaded set, so one save never drops other keys; the file is then
		// rewritten in full, with no header comment.
		properties.putAll(values);
		try (OutputStream out = new FileOutputStream(getFile())) {
			properties.store(out, null);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
