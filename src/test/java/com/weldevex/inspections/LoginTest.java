/*
 * Robolectric tests of the login screen and app start-up against InspectionService, whose account
 * zhangwei with password 123456 has id "1". They check that a remembered user fills the form and
 * that a missing phone-state permission gives null device ids. They also check the empty-input and
 * wrong-password toasts and the error dialog when the service is down. The last test covers the
 * exit confirmation, which finishes the main screen and kills the process.
 */
package com.weldevex.inspections;

import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.weldevex.base.util.BaseConstant;
import com.weldevex.host.InspectionService;
import com.weldevex.inspections.activity.LoginActivity;
import com.weldevex.inspections.activity.MainActivity;
import com.weldevex.inspections.entity.User;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {

	@Test
	public void launcherOpensLoginWithRememberedUser() {
		User user = new User();
		user.setUsername("zhangwei");
		user.setPassword("123456");
		user.setChecked(true);
		// Saved before the activity starts, so the form is filled from the config when the
		// activity is created.
		app.getAppConfig().setConfig(user);

		// The launcher entry must resolve to LoginActivity.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = start(LoginActivity.class, launch);
		assertEquals("事件巡查系统", text(login, R.id.title_tv));
		assertEquals("zhangwei", text(login, R.id.username_et));
		assertEquals("123456", text(login, R.id.password_et));
		assertTrue(((CheckBox) login.findViewById(R.id.rememberpassword_cb)).isChecked());
	}

	@Test
	public void startsWithoutPhoneStatePermission() {
		shadowOf(app.getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);
		// onCreate runs again after the permission is withdrawn, so the device ids are read under
		// the denial and come back null without an exception.
		app.onCreate();
		assertNull(app.getPhoneDeviceId());
		assertNull(app.getSimSerialNumber());
	}

	@Test
	public void loginChecksInputAndPassword() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		EditText username = (EditText) login.findViewById(R.id.username_et);
		EditText password = (EditText) login.findViewById(R.id.password_et);

		login.findViewById(R.id.login_btn).performClick();
		waitFor(() -> "用户名和密码不能为空".equals(ShadowToast.getTextOfLatestToast()));

		username.setText("zhangwei");
		password.setText("wrong");
		login.findViewById(R.id.login_btn).performClick();
		// A wrong password makes getLogin return "0"; the screen shows this toast and stays open.
		waitFor(() -> "用户名或密码错误，请检查用户名或密码".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());

		password.setText("123456");
		login.findViewById(R.id.login_btn).performClick();
		waitFor(login::isFinishing);
		assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
		// A successful login stores the user id returned by the service, and the username, in the
		// app config.
		assertEquals("1", app.getAppConfig().getString("id", ""));
		assertEquals("zhangwei", app.getAppConfig().getString("username", ""));
	}

	@Test
	public void unreachableServiceShowsNetworkError() throws Exception {
		InspectionService.stop();
		LoginActivity login = start(LoginActivity.class, null);
		((EditText) login.findViewById(R.id.username_et)).setText("zhangwei");
		((EditText) login.findViewById(R.id.password_et)).setText("123456");
		int shown = ShadowDialog.getShownDialogs().size();
		login.findViewById(R.id.login_btn).performClick();
		// Waits for at least two new dialogs, with the latest one showing, so the error dialog is
		// not confused with the first dialog the click opened.
		waitFor(() -> ShadowDialog.getShownDialogs().size() > shown + 1 && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(BaseConstant.WEB_ERROR, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		assertFalse(login.isFinishing());
	}

	@Test
	public void exitAsksFirst() throws Exception {
		loginAs("1");
		MainActivity main = start(MainActivity.class, null);
		main.findViewById(R.id.title_left_btn).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您确定退出吗？", text(dialog.getWindow().getDecorView(), R.id.message));
		// Declining only dismisses the dialog. ShadowProcess records a kill instead of ending the
		// test run.
		dialog.findViewById(R.id.negativeButton).performClick();
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());
		assertFalse(ShadowProcess.wasKilled(Process.myPid()));

		// The back key opens the same confirmation; accepting it finishes the main screen and
		// kills the process.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		assertTrue(main.isFinishing());
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}
}
