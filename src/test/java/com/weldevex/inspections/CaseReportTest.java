/*
 * Robolectric tests that drive the case-report screen end to end against the in-process
 * InspectionService, then read the stored case back through InspectionWebservice. A report is
 * opened from the first row of the main list and filled through single-choice dialogs. The party
 * is chosen in CaseFindActivity, a photo is optional, and the title's right button submits. Other
 * tests cover a failed category load, the location session held by BDMapUtil, the staff search
 * checks and UploadTask. The helpers start, waitFor, loginAs, text, next, takePhoto and openCamera
 * come from AppTestBase.
 */
package com.weldevex.inspections;

import android.app.Activity;
import android.app.Dialog;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldevex.bdmap.BDMapUtil;
import com.weldevex.fileupload.UploadTask;
import com.weldevex.host.InspectionService;
import com.weldevex.inspections.activity.CaseFindActivity;
import com.weldevex.inspections.activity.CaseReportActivity;
import com.weldevex.inspections.activity.MainActivity;
import com.weldevex.inspections.entity.Case;
import com.weldevex.inspections.entity.CaseInfo;
import com.weldevex.inspections.util.Constant;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static com.weldevex.inspections.webservice.InspectionWebservice.getYiShBCaseInfoList;
import static com.weldevex.inspections.webservice.InspectionWebservice.getYiShBCaseTop;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaseReportTest extends AppTestBase {

	/** 在最近的单选对话框中选择一项 */
	static void pick(int position) {
		// Always takes the most recently shown dialog, so it must run right after the click that
		// opened it. Two calls in a row work only because the first choice opens the next dialog.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView list = (ListView) dialog.findViewById(R.id.choose_lv);
		// Building the row view from the adapter and clicking it fires the item listener as a tap
		// would. The choice must also close the dialog.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		assertFalse(dialog.isShowing());
	}

	/** 从主页面打开上报页面，等待分类加载完 */
	private ActivityController<CaseReportActivity> openReport() throws Exception {
		MainActivity main = start(MainActivity.class, null);
		shadowOf((ListView) main.findViewById(R.id.main_list)).performItemClick(0);
		// Row 0 of the main list starts the report screen. Robolectric only records that start, so
		// its intent is replayed into a controller driven through setup.
		ActivityController<CaseReportActivity> controller = Robolectric
				.buildActivity(CaseReportActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Taken straight after setup, this is the loading dialog for the categories. Waiting for
		// it to hide keeps the later category picks from racing the load.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		return controller;
	}


	@Test
	public void reportWithPhotoReachesService() throws Exception {
		loginAs("3");
		ActivityController<CaseReportActivity> controller = openReport();
		CaseReportActivity report = controller.get();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		fix.setLongitude(120.5);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);

		report.findViewById(R.id.receive_unit_btn).performClick();
		pick(1);
		report.findViewById(R.id.urgency_btn).performClick();
		// Index 3 is stored as JINJICHENGDU "4"; with no urgency pick, the next test reads "1".
		pick(3);
		report.findViewById(R.id.fenlei_btn).performClick();
		pick(1);
		// The first pick chooses a category and opens its item list. The second chooses item 1,
		// whose name is shown and saved as CASEINFODESCRIPT.
		pick(1);
		assertEquals("安全隐患", text(report, R.id.fenlei_tv));

		// 当事人：查找页面选中的人员回到上报页面
		report.findViewById(R.id.party_btn).performClick();
		// The search screen is started for a result. The test starts it itself from the captured
		// intent and later hands its result back with result code 11.
		ShadowActivity.IntentForResult findIntent = shadowOf(report).getNextStartedActivityForResult();
		CaseFindActivity find = start(CaseFindActivity.class, findIntent.intent);
		((EditText) find.findViewById(R.id.search_et)).setText("王芳");
		find.findViewById(R.id.title_right_btn).performClick();
		ListView persons = (ListView) find.findViewById(R.id.person_lv);
		waitFor(() -> persons.getAdapter() != null);
		shadowOf(persons).performItemClick(0);
		assertTrue(find.isFinishing());
		assertEquals(11, shadowOf(find).getResultCode());
		shadowOf(report).receiveResult(findIntent.intent, 11, shadowOf(find).getResultIntent());
		assertEquals("王芳", text(report, R.id.party_tv));

		((EditText) report.findViewById(R.id.explain_et)).setText("路灯损坏，夜间无照明");
		takePhoto(report, R.id.photo_btn);
		ImageView photo = (ImageView) report.findViewById(R.id.photo_iv);
		waitFor(() -> photo.getDrawable() != null);
		report.findViewById(R.id.title_right_btn).performClick();
		waitFor(report::isFinishing);
		controller.pause().stop().destroy();
		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());

		// Index 0 is taken as the case just submitted by user "3", so the listing must put the
		// newest report first.
		Case c = getYiShBCaseTop(app, "3", "1", "11", null, null).get(0);
		assertEquals("4", c.getJINJICHENGDU());
		CaseInfo info = getYiShBCaseInfoList(app, c.getID(), "3", null, null);
		assertEquals(Constant.RECEIVEUNIT_1, info.getDEPT());
		assertEquals("王芳", info.getCASEPERSON());
		assertEquals("安全隐患", info.getCASEINFODESCRIPT());
		assertEquals("30.25", info.getLATITUDE());
		assertEquals("120.5", info.getLONGITUDE());
		// The image field holds the uploaded photo's address on the local test server, named as
		// two numbers joined by an underscore.
		assertTrue(info.getCASEIMAGE().matches("http://127\\.0\\.0\\.1:\\d+/files/\\d+_\\d+\\.jpg"));
	}

	@Test
	public void reportChecksFieldsAndGoesWithoutPhoto() throws Exception {
		loginAs("3");
		ActivityController<CaseReportActivity> controller = openReport();
		CaseReportActivity report = controller.get();
		report.findViewById(R.id.receive_unit_btn).performClick();
		pick(0);
		((EditText) report.findViewById(R.id.explain_et)).setText("井盖缺失");
		report.findViewById(R.id.title_right_btn).performClick();
		// With no category chosen, submitting only shows a toast and the screen stays open;
		// receive unit and explanation alone are not enough.
		assertEquals("请填写相关信息", ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());

		report.findViewById(R.id.fenlei_btn).performClick();
		pick(0);
		pick(0);
		// 打开相机又取消：不带照片上报
		shadowOf(report).receiveResult(openCamera(report, R.id.photo_btn).intent, Activity.RESULT_CANCELED, null);
		report.findViewById(R.id.title_right_btn).performClick();
		waitFor(report::isFinishing);
		controller.pause().stop().destroy();
		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());

		Case c = getYiShBCaseTop(app, "3", "1", "11", null, null).get(0);
		assertEquals("1", c.getJINJICHENGDU());
		CaseInfo info = getYiShBCaseInfoList(app, c.getID(), "3", null, null);
		assertEquals(Constant.RECEIVEUNIT_0, info.getDEPT());
		assertEquals("井盖缺失", info.getCASEEDESCRIPT());
		// CASEEDESCRIPT keeps the typed explanation and CASEINFODESCRIPT the picked item name,
		// here category 0, item 0.
		assertEquals("乱堆乱放", info.getCASEINFODESCRIPT());
		assertNull(info.getCASEIMAGE());
	}

	@Test
	public void categoriesFailingLeaveReportUsable() throws Exception {
		loginAs("3");
		InspectionService.stop();
		// Counting the dialogs before start lets the loading dialog be found by index, even if an
		// error dialog is shown after it.
		int shown = ShadowDialog.getShownDialogs().size();
		CaseReportActivity report = start(CaseReportActivity.class, null);
		Dialog loading = ShadowDialog.getShownDialogs().get(shown);
		waitFor(() -> !loading.isShowing());
		report.findViewById(R.id.fenlei_btn).performClick();
		assertFalse(report.isFinishing());
	}

	@Test
	public void eachLocationSessionWaitsForItsOwnFix() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(30.25);
		BDMapUtil.initBDMap(app, Constant.BAIDU_KEY);
		shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
		// Idling the main looper delivers the simulated fix, since the location stub registers its
		// GPS listener on that looper.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(30.25, BDMapUtil.getGeoLocation().getLatitude(), 0);
		assertEquals(30.25, BDMapUtil.getGeoLocation().getLatitude(), 0);
		// Reading twice gave the same fix, so getGeoLocation does not use it up. A new session
		// still starts with none.
		BDMapUtil.initBDMap(app, Constant.BAIDU_KEY);
		assertNull(BDMapUtil.getGeoLocation());
	}

	@Test
	public void findStaffChecksInput() throws Exception {
		loginAs("1");
		MainActivity main = start(MainActivity.class, null);
		shadowOf((ListView) main.findViewById(R.id.main_list)).performItemClick(4);
		Activity find = next(main);
		EditText search = (EditText) find.findViewById(R.id.search_et);

		search.setText("12");
		find.findViewById(R.id.title_right_btn).performClick();
		waitFor(() -> Constant.INPUT_TIP1.equals(text(find, R.id.find_tip_tv)));

		search.setText("赵六");
		find.findViewById(R.id.title_right_btn).performClick();
		// A name the service knows no staff for ends with INPUT_TIP2. In WebserviceTest the same
		// name makes getCaseStaff throw AppWebserviceNoneException.
		waitFor(() -> Constant.INPUT_TIP2.equals(text(find, R.id.find_tip_tv)));

		search.setText("13800000002");
		find.findViewById(R.id.title_right_btn).performClick();
		ListView persons = (ListView) find.findViewById(R.id.person_lv);
		waitFor(() -> persons.getAdapter() != null);
		assertEquals(1, persons.getAdapter().getCount());
		// Each row is a map whose "caseperson" entry joins name, unit and phone with spaces.
		assertEquals("李娜 县社会服务管理指导中心 13800000002", ((java.util.Map<?, ?>) persons.getAdapter().getItem(0)).get("caseperson"));
		// 从主页面打开时只查看，不返回
		shadowOf(persons).performItemClick(0);
		// Opened from the main page rather than for a result, a row click leaves the screen open.
		// In the report flow it finishes with code 11.
		assertFalse(find.isFinishing());
	}

	@Test
	public void uploadTaskSendsFile() throws Exception {
		File file = new File(app.getFilesDir(), "note.txt");
		Files.write(file.toPath(), "巡查记录".getBytes(StandardCharsets.UTF_8));
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		String[] reply = new String[1];
		// The instance initializer fills the task's fields before execute. The one-element array
		// lets the callback hand its result out of the anonymous class.
		new UploadTask() {
			{
				context = activity;
				uploadUrl = activity.getString(R.string.app_upload);
				srcPath = file.getPath();
			}

			@Override
			protected void onPostExecute(String result) {
				super.onPostExecute(result);
				reply[0] = result;
			}
		}.execute();
		waitFor(() -> reply[0] != null);

		Matcher name = Pattern.compile("<affix><affixName>note.txt</affixName><serverFileName>(.+)</serverFileName></affix>").matcher(reply[0]);
		assertTrue(reply[0], name.find());
		// The stored file is fetched back by turning the upload address into the files address and
		// appending the server file name. It must read as the same UTF-8 text.
		try (InputStream in = new URL(activity.getString(R.string.app_upload).replace("upload", "files/") + name.group(1)).openStream()) {
			assertEquals("巡查记录", new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}
}
