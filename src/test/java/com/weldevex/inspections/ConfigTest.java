/*
 * Saves a User through both AppConfig backends, the preference one and the properties one, reloads
 * it, and reads it back by key and as an object. A string that was never saved reads as "", and a
 * missing key gives the caller's default. Afterwards getAppConfig is the properties config, the
 * one fetched last in the loop.
 */
package com.weldevex.inspections;

import com.weldevex.base.config.AppConfig;
import com.weldevex.inspections.entity.User;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ConfigTest extends AppTestBase {

	@Test
	public void bothConfigsKeepObjectsAcrossLoads() {
		for (AppConfig config : new AppConfig[] { app.getPreferenceConfig(), app.getPropertiesConfig() }) {
			User user = new User();
			user.setUsername("lina");
			user.setId("2");
			user.setChecked(true);
			config.setConfig(user);
			config.loadConfig();

			assertEquals("2", config.getString("id", ""));
			User back = config.getConfig(User.class);
			assertEquals("lina", back.getUsername());
			assertTrue(back.isChecked());
			// 没有保存的字符串读作""
			assertEquals("", back.getPassword());
			assertEquals("none", config.getString("missing", "none"));
		}
		// 最后取得的配置即为当前配置
		assertTrue(app.getAppConfig() == app.getPropertiesConfig());
		assertFalse(app.getPreferenceConfig() == app.getPropertiesConfig());
	}
}
