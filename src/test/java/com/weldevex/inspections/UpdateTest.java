/*
 * Robolectric tests of the update flow that LoginActivity starts. When InspectionService reports a
 * newer apkVersion, the prompt's positive button queues a DownloadManager request for the
 * service's apk. It then opens DownloadActivity with the ids in a nested bundle. A download id
 * saved in the "updateApk" preferences reopens that page on the next start. Nothing is really
 * downloaded: each test sets the request status through ShadowDownloadManager and checks the row
 * button that follows it.
 */
package com.weldevex.inspections;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.Button;
import android.widget.ListView;

import com.weldevex.filedownload.Download;
import com.weldevex.filedownload.DownloadActivity;
import com.weldevex.host.InspectionService;
import com.weldevex.inspections.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class UpdateTest extends AppTestBase {

	private DownloadManager downloads() {
		return app.getSystemService(DownloadManager.class);
	}

	/** 下载页面的第一行 */
	private static Button downloadRow(DownloadActivity activity) {
		ListView list = (ListView) activity.findViewById(R.id.down_lv);
		// populateItems makes the list build its child views; without it, getChildAt(0) would be
		// null.
		shadowOf(list).populateItems();
		return (Button) list.getChildAt(0).findViewById(R.id.cancel_btn);
	}

	@Test
	public void newerVersionIsDownloadedAndCanBeCancelled() throws Exception {
		// Higher than the version the service otherwise reports (1 in WebserviceTest), so the
		// login screen prompts.
		InspectionService.apkVersion = 2;
		LoginActivity login = start(LoginActivity.class, null);
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("检测到新版本，是否下载？", shadowOf(prompt).getMessage().toString());
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(login::isFinishing);

		Intent intent = shadowOf(login).getNextStartedActivity();
		// The ids travel as a bundle extra named downIds, which holds a string list of the same
		// name.
		ArrayList<String> ids = intent.getBundleExtra("downIds").getStringArrayList("downIds");
		long id = Long.parseLong(ids.get(0));
		ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(downloads()).getRequest(id));
		assertEquals(InspectionService.BASE + "/files/inspections.apk", request.getUri().toString());
		// A running request makes the row offer cancelling, so clicking its button asks for
		// confirmation.
		request.setStatus(DownloadManager.STATUS_RUNNING);

		DownloadActivity download = start(DownloadActivity.class, intent);
		downloadRow(download).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否取消当前下载", shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the work the confirmation posted, before the checks that the page finished
		// and the request was removed.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertTrue(download.isFinishing());
		assertEquals(0, shadowOf(downloads()).getRequestCount());
	}

	@Test
	public void savedDownloadReopensAndOffersInstall() throws Exception {
		InspectionService.apkVersion = 2;
		Download apk = new Download(app, downloads(), InspectionService.BASE + "/files/inspections.apk", "事件巡查.apk");
		// 设备的下载ID从1开始，Robolectric 的从0开始；initDownloadManager 用构造时的地址
		apk.initDownloadManager();
		long id = apk.execute();
		shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		// A saved successful download of the version the service offers makes the login screen
		// open the download page.
		app.getSharedPreferences("updateApk", 0).edit().putLong("downId", id).putInt("version", 2).commit();

		LoginActivity login = start(LoginActivity.class, null);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		DownloadActivity download = (DownloadActivity) next(login);
		assertEquals("安装", downloadRow(download).getText().toString());
	}

	@Test
	public void removedSavedDownloadOpensEmptyPage() throws Exception {
		// Id 42 was never queued, so the saved entry points to no request and the page opens with
		// an empty list.
		app.getSharedPreferences("updateApk", 0).edit().putLong("downId", 42).putInt("version", 1).commit();
		LoginActivity login = start(LoginActivity.class, null);
		waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
		DownloadActivity download = (DownloadActivity) next(login);
		assertEquals(0, ((ListView) download.findViewById(R.id.down_lv)).getAdapter().getCount());
	}

	@Test
	public void everyDownloadRowFollowsItsDownload() throws Exception {
		ArrayList<String> ids = new ArrayList<String>();
		// Twelve rows are more than the list shows at once, which the next assert checks.
		for (int i = 0; i < 12; i++) {
			long id = new Download(app, downloads(), InspectionService.BASE + "/files/inspections.apk", i + ".apk").execute();
			shadowOf(shadowOf(downloads()).getRequest(id)).setStatus(DownloadManager.STATUS_RUNNING);
			ids.add(String.valueOf(id));
		}
		Bundle bundle = new Bundle();
		bundle.putStringArrayList("downIds", ids);
		DownloadActivity download = start(DownloadActivity.class, new Intent().putExtra("downIds", bundle));
		ListView list = (ListView) download.findViewById(R.id.down_lv);
		// 部分行在屏幕外
		assertTrue(list.getChildCount() < ids.size());
		for (String id : ids) {
			shadowOf(shadowOf(downloads()).getRequest(Long.parseLong(id))).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		}
		// Advances main-looper time by two seconds; the rows are expected to pick up the new
		// statuses within that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("安装", ((Button) list.getChildAt(0).findViewById(R.id.cancel_btn)).getText().toString());
	}

	@Test
	public void sameVersionPromptsNothing() throws Exception {
		LoginActivity login = start(LoginActivity.class, null);
		// The real-time sleep lets the background version check finish, and idling then runs what
		// it posted. Neither a prompt nor a new screen may follow.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertNull(shadowOf(login).getNextStartedActivity());
	}
}
