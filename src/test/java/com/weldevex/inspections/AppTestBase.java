/*
 * Shared setup and helpers for the Robolectric UI tests. Before each test InspectionService is
 * started and the application is taken as an InspectionApp; loginAs saves a user into the app's
 * config. waitFor runs main-looper messages while background threads finish, and start, next and
 * the camera helpers drive activities and their results.
 */
package com.weldevex.inspections;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.weldevex.host.InspectionService;
import com.weldevex.inspections.application.InspectionApp;
import com.weldevex.inspections.entity.User;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * 测试的公共部分：启动替代服务，等待后台线程，启动下一个活动，模拟相机
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {

	protected InspectionApp app;

	@Before
	public void startService() throws Exception {
		InspectionService.start();
		app = (InspectionApp) RuntimeEnvironment.getApplication();
	}

	/** 保存用户ID，与登录成功时相同 */
	protected void loginAs(String id) {
		// username and id are set; password stays null and is not written, while checked is saved
		// as "false".
		User user = new User();
		user.setUsername("user" + id);
		user.setId(id);
		app.getAppConfig().setConfig(user);
	}

	/** 处理主线程消息，直到条件成立 */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Polls up to 500 times with 20 ms pauses, so a condition gets roughly ten seconds before
		// the test fails.
		for (int i = 0; i < 500; i++) {
			// Queued main-thread work such as posted callbacks runs here, before each check.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
		// setup runs the activity through create, start and resume before it is returned.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** 启动 from 最近启动的活动 */
	protected static Activity next(Activity from) throws Exception {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Fails with a NullPointerException if from has started no activity since the last call.
		return start(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
	}

	protected static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	protected static String text(View root, int id) {
		// The view with that ID must be a TextView under root.
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** 打开相机，返回相机的请求 */
	protected static ShadowActivity.IntentForResult openCamera(Activity activity, int photoButton) {
		// External storage is marked mounted before the click, and the intent the click started
		// for a result is returned.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		activity.findViewById(photoButton).performClick();
		return shadowOf(activity).getNextStartedActivityForResult();
	}

	/** 相机：向 EXTRA_OUTPUT 写入细节很多的照片（最低质量仍超过100KB）并返回 RESULT_OK */
	protected static void takePhoto(Activity activity, int photoButton) throws Exception {
		ShadowActivity.IntentForResult camera = openCamera(activity, photoButton);
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		int[] pixels = new int[1000 * 750];
		// Seed 1 gives the same noise pattern, and so the same file size, on every run.
		Random random = new Random(1);
		for (int i = 0; i < pixels.length; i++) {
			// Random black and white pixels leave JPEG little to compress.
			pixels[i] = random.nextBoolean() ? 0xffffffff : 0xff000000;
		}
		Bitmap photo = Bitmap.createBitmap(pixels, 1000, 750, Bitmap.Config.ARGB_8888);
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// The result goes back with the same intent the camera was started with and no data, so
		// the activity must read the photo from the EXTRA_OUTPUT path.
		shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
	}
}
