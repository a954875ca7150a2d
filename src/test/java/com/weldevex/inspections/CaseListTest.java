/*
 * Drives the case screens through the running service: the main menu counts, paging in the case
 * list, the footer of an empty list and a closed case's detail with its uploaded picture. Each
 * test first saves a user with loginAs, then waits on the main looper until background loads fill
 * the adapters before asserting.
 */
package com.weldevex.inspections;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldevex.fileupload.UploadUtil;
import com.weldevex.inspections.activity.CaseInfoActivity;
import com.weldevex.inspections.activity.CaseListActivity;
import com.weldevex.inspections.activity.MainActivity;
import com.weldevex.inspections.webservice.InspectionWebservice;

import org.junit.Test;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CaseListTest extends AppTestBase {

	/**
	 * The adapter items must be maps; the row text is their "name" entry.
	 */
	private static String row(ListView list, int position) {
		return ((java.util.Map<?, ?>) list.getAdapter().getItem(position)).get("name").toString();
	}

	@Test
	public void mainShowsCountsAndOpensModules() throws Exception {
		loginAs("1");
		MainActivity main = start(MainActivity.class, null);
		ListView modules = (ListView) main.findViewById(R.id.main_list);
		// The count suffix ends with ")", so once row 1 carries it the counts have arrived and all
		// rows can be checked.
		waitFor(() -> row(modules, 1).endsWith(")"));
		assertEquals("新事件上报", row(modules, 0));
		assertEquals("已上报事件(1)", row(modules, 1));
		assertEquals("未办结事件(1)", row(modules, 2));
		assertEquals("我的待办事件(1)", row(modules, 3));

		// Position 1 must start CaseListActivity with type 2, so menu position and list type are
		// not the same number.
		shadowOf(modules).performItemClick(1);
		Intent list = shadowOf(main).getNextStartedActivity();
		assertEquals(CaseListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(2, list.getIntExtra("type", -1));
	}

	@Test
	public void listPagesLoadsMoreAndOpensDetail() throws Exception {
		loginAs("3");
		// 后上报的更早：加载更多的ID 14、15 含已显示的 4、5
		for (int i = 1; i <= 12; i++) {
			// The timestamp's day field is 13 - i: i = 1 gives 12 and i = 12 gives 1, so 事件1 has
			// the latest time and 事件12 the earliest.
			InspectionWebservice.saveCaseInfoFL(app, "1", null, "事件" + i, String.format("202612%02d080000", 13 - i), null,
					"0", "0", "1", "101", "3", null, null);
		}
		CaseListActivity activity = start(CaseListActivity.class, new Intent().putExtra("type", 2));
		ListView list = (ListView) activity.findViewById(R.id.case_list);
		waitFor(() -> list.getAdapter() != null);
		// Ten rows of the first page plus the footer holding the load-more button; a ListView with
		// a footer wraps its adapter, and the count includes the footer.
		assertEquals(10 + 1, list.getAdapter().getCount());
		assertEquals("事件1", row(list, 0));
		Button more = (Button) activity.findViewById(R.id.loadmore_btn);
		assertEquals("加载更多", more.getText().toString());

		more.performClick();
		// The footer goes away once the second page brings the last rows, so the count drops to
		// exactly twelve rows, with 事件12 last.
		waitFor(() -> list.getFooterViewsCount() == 0);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals("事件12", row(list, 11));

		// Position 11 is 事件12, the earliest case, so the detail opens for the last row loaded.
		shadowOf(list).performItemClick(11);
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(CaseInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("type", -1));
		// The expected ID is read back from the webservice, asking for row 12 alone, instead of
		// being written into the test.
		assertEquals(InspectionWebservice.getYiShBCaseTop(app, "3", "12", "12", null, null).get(0).getID(), detail.getStringExtra("id"));
	}

	@Test
	public void emptyListShowsNoneFooter() throws Exception {
		loginAs("3");
		CaseListActivity activity = start(CaseListActivity.class, new Intent().putExtra("type", 1));
		ListView list = (ListView) activity.findViewById(R.id.case_list);
		waitFor(() -> list.getAdapter() != null);
		// With no cases the footer stays, but its button shows 暂无数据 instead of offering more.
		assertEquals(1, list.getFooterViewsCount());
		assertEquals("暂无数据", ((Button) activity.findViewById(R.id.loadmore_btn)).getText().toString());
	}

	@Test
	public void closedCaseDetailShowsStepsAndPicture() throws Exception {
		loginAs("1");
		// 上传照片并以此结案
		File file = new File(app.getFilesDir(), "done.jpg");
		// A solid 40 by 30 bitmap; its width of 40 is what the detail's picture must later report.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(0xff00aa00);
		try (FileOutputStream out = new FileOutputStream(file)) {
			photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// Single-file upload order: open the connection, write the part header, write the bytes,
		// then finish and read the reply.
		HttpURLConnection conn = UploadUtil.setURLConnection(app.getString(R.string.app_upload));
		DataOutputStream dos = UploadUtil.setOutputStream(conn, file.getPath());
		dos.write(java.nio.file.Files.readAllBytes(file.toPath()));
		// The server's reply names the stored file between serverFileName tags; that name is what
		// the case record refers to.
		Matcher name = Pattern.compile("<serverFileName>(.+)</serverFileName>").matcher(UploadUtil.getUploadResult(conn, dos));
		assertTrue(name.find());
		assertEquals("1", InspectionWebservice.saveCaseHF(app, "摊位已清理", "20261202120000", name.group(1), "11", "1", "1", null, null));

		CaseInfoActivity activity = start(CaseInfoActivity.class, new Intent().putExtra("type", 1).putExtra("id", "1"));
		ListView list = (ListView) activity.findViewById(R.id.case_info_list);
		waitFor(() -> list.getAdapter() != null);
		ListAdapter adapter = list.getAdapter();
		// One report row, two processing steps and one closing row.
		assertEquals(1 + 2 + 1, adapter.getCount());
		View report = adapter.getView(0, null, list);
		assertEquals("东街菜市场门口占道经营，影响通行", text(report, R.id.explain_value));
		assertEquals("2026-12-01 09:30:00", text(report, R.id.report_time_value));
		// The original report had no picture, so its picture area is hidden.
		assertEquals(View.GONE, report.findViewById(R.id.picture_area).getVisibility());
		assertEquals("请尽快到现场处理", text(adapter.getView(1, null, list), R.id.content_value));
		assertEquals("结案", text(adapter.getView(2, null, list), R.id.handle_method_value));
		View closing = adapter.getView(3, null, list);
		assertEquals("2026-12-02 12:00:00", text(closing, R.id.time_value));
		ImageView picture = (ImageView) closing.findViewById(R.id.picture_value);
		// The picture loads in the background, so the test waits until a drawable is set.
		waitFor(() -> picture.getDrawable() != null);
		// A width of 40 matches the uploaded bitmap, showing the detail shows the uploaded file.
		assertEquals(40, picture.getDrawable().getIntrinsicWidth());
	}
}
