/*
 * Stores settings as string key/value pairs and maps whole objects onto them field by field, with
 * each field name as the key. Subclasses supply the store; loadConfig must run before getString,
 * setConfig or getConfig, since until then the store is missing. setConfig turns values into
 * strings with String.valueOf and getConfig parses them back by field type, so a round trip works
 * for String, boolean, int and long fields.
 */
package com.weldevex.base.config;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 参数配置：以键值保存字符串，对象按字段名逐项保存和读取
 */
public abstract class AppConfig {

	/**
	 * 是否已加载配置
	 */
	public abstract boolean isLoadConfig();

	/**
	 * 加载配置
	 */
	public abstract void loadConfig();

	public abstract String getString(String key, String defValue);

	/**
	 * 保存一组键值
	 */
	protected abstract void setStrings(Map<String, String> values);

	/**
	 * 保存对象：每个字段以字段名为键保存，空值不保存
	 */
	public void setConfig(Object config) {
		// Only fields declared on the object's own class are saved; a null field is left out, so
		// the key keeps whatever was stored before.
		Map<String, String> values = new HashMap<String, String>();
		try {
			for (Field field : config.getClass().getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(config);
				if (value != null) {
					values.put(field.getName(), String.valueOf(value));
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		setStrings(values);
	}

	/**
	 * 读取对象：新建实例，每个字段按字段名取值，没有保存的字符串为""
	 */
	public <T> T getConfig(Class<T> clazz) {
		try {
			// The class needs a no-argument constructor; fields with no stored value keep what
			// that constructor set, except String and boolean fields.
			T config = clazz.getDeclaredConstructor().newInstance();
			for (Field field : clazz.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers())) {
					continue;
				}
				field.setAccessible(true);
				// A missing key comes back as "", so String fields become "" and boolean fields
				// become false, since parseBoolean("") is false.
				String value = getString(field.getName(), "");
				Class<?> type = field.getType();
				if (type == String.class) {
					field.set(config, value);
				} else if (type == boolean.class || type == Boolean.class) {
					field.set(config, Boolean.parseBoolean(value));
				} else if (value.equals("")) {
					continue;
				} else if (type == int.class || type == Integer.class) {
					field.set(config, Integer.valueOf(value));
				} else if (type == long.class || type == Long.class) {
					field.set(config, Long.valueOf(value));
				}
			}
			return config;
		} catch (ReflectiveOperationException e) {
			throw new RuntimeException(e);
		}
	}
}
