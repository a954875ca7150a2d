/*
 * Walks a reply that closes case 11: open the detail, go to the reply screen, fail validation
 * while the photo is missing, choose to close, take a photo, fail once with the service stopped,
 * then succeed. It ends by checking through the webservice that the case moved from open to closed
 * with the reply text, a closing step and a server-side image name.
 */
package com.weldevex.inspections;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.weldevex.base.util.BaseConstant;
import com.weldevex.host.InspectionService;
import com.weldevex.inspections.activity.CaseInfoActivity;
import com.weldevex.inspections.activity.CaseReplyActivity;
import com.weldevex.inspections.entity.CaseCount;
import com.weldevex.inspections.entity.CaseInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.weldevex.inspections.webservice.InspectionWebservice.getCaseCount;
import static com.weldevex.inspections.webservice.InspectionWebservice.getEndCaseInfoList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaseReplyTest extends AppTestBase {

	@Test
	public void replyWithPhotoClosesCase() throws Exception {
		loginAs("1");
		CaseInfoActivity info = start(CaseInfoActivity.class, new Intent().putExtra("type", 0).putExtra("id", "11"));
		waitFor(() -> ((ListView) info.findViewById(R.id.case_info_list)).getAdapter() != null);
		// The title's right button on the detail starts CaseReplyActivity; the controller is kept
		// so the reply can be taken through pause, stop and destroy later.
		info.findViewById(R.id.title_right_btn).performClick();
		ActivityController<CaseReplyActivity> controller = Robolectric
				.buildActivity(CaseReplyActivity.class, shadowOf(info).getNextStartedActivity()).setup();
		CaseReplyActivity reply = controller.get();

		((EditText) reply.findViewById(R.id.reply_explain_et)).setText("摊位已清理");
		// 打开相机又取消：仍缺照片
		shadowOf(reply).receiveResult(openCamera(reply, R.id.reply_photo_btn).intent, Activity.RESULT_CANCELED, null);
		// The explanation is filled but the photo is missing, so submitting must only show the
		// validation toast.
		reply.findViewById(R.id.title_right_btn).performClick();
		assertEquals("请填写相关信息", ShadowToast.getTextOfLatestToast());

		reply.findViewById(R.id.case_closed_btn).performClick();
		// Position 0 of the choice dialog sets the closed field to 是.
		CaseReportTest.pick(0);
		assertEquals("是", text(reply, R.id.case_closed_tv));
		takePhoto(reply, R.id.reply_photo_btn);
		ImageView photo = (ImageView) reply.findViewById(R.id.reply_photo_iv);
		// The photo preview loads in the background, so the test waits for it before submitting.
		waitFor(() -> photo.getDrawable() != null);
		// 照片传不上去：提示网络异常，留在本页可再上报
		InspectionService.stop();
		reply.findViewById(R.id.title_right_btn).performClick();
		// The wait needs the dialog to be showing with its message view present, not just created.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.message) != null);
		assertEquals(BaseConstant.WEB_ERROR, text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.message));
		// After the network error the reply stays open so the user can submit again.
		assertFalse(reply.isFinishing());
		InspectionService.start();
		reply.findViewById(R.id.title_right_btn).performClick();
		// A successful submit finishes both the reply and the detail screen it came from.
		waitFor(() -> reply.isFinishing() && info.isFinishing());
		controller.pause().stop().destroy();
		assertEquals("上报成功", ShadowToast.getTextOfLatestToast());

		CaseCount count = getCaseCount(app, "1", null, null);
		// The reply closed user 1's only open case, so none remain open and the closed count is 2.
		assertEquals("0", count.getNOENDCASECOUNT());
		assertEquals("2", count.getENDCASECOUNT());
		CaseInfo closed = getEndCaseInfoList(app, "1", "1", null, null);
		assertEquals("摊位已清理", closed.getJIEANSCRIPT());
		// Step 0 is the earlier processing step; step 1 must be the closing step.
		assertEquals("结案", closed.getCHULIGUOCHENGS().get(1).getCHULICAOZUO());
		assertTrue(closed.getJIEANIMAGE().endsWith(".jpg"));
		// The stored image is the server's .jpg name, not the phone's local file path.
		assertFalse(closed.getJIEANIMAGE().contains("sdcard"));
	}
}
