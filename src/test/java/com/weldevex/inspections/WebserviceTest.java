/*
 * Calls the static functions of InspectionWebservice directly against InspectionService and checks
 * how replies become entities: login codes, counts, staff, categories, version, case lists and
 * case details. The last tests fix the error mapping. An empty reply gives null, and a reply
 * without a result throws AppWebserviceNoneException. Both a SOAP fault and a stopped service
 * throw AppWebserviceHttpException.
 */
package com.weldevex.inspections;

import com.weldevex.base.exception.AppWebserviceHttpException;
import com.weldevex.base.exception.AppWebserviceNoneException;
import com.weldevex.host.InspectionService;
import com.weldevex.inspections.entity.Case;
import com.weldevex.inspections.entity.CaseCount;
import com.weldevex.inspections.entity.CaseInfo;
import com.weldevex.inspections.entity.FenL;
import com.weldevex.inspections.entity.FenLXX;
import com.weldevex.inspections.entity.Staff;
import com.weldevex.inspections.util.Constant;

import org.junit.Test;

import java.util.List;

import static com.weldevex.inspections.webservice.InspectionWebservice.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

public class WebserviceTest extends AppTestBase {

	@Test
	public void accountStaffCategoriesAndVersion() throws Exception {
		assertEquals("1", getLogin(app, "zhangwei", "123456", null, null));
		// Login returns the user id on success and "0" for a wrong password, rather than throwing.
		assertEquals("0", getLogin(app, "zhangwei", "654321", null, null));

		CaseCount count = getCaseCount(app, "1", null, null);
		assertEquals("1", count.getYISHBCASECOUNT());
		assertEquals("1", count.getNOENDCASECOUNT());
		assertEquals("1", count.getENDCASECOUNT());

		List<Staff> staff = getCaseStaff(app, "1390000000", "1", null, null);
		assertEquals(2, staff.size());
		assertEquals("王芳", staff.get(1).getNAME());
		assertEquals("4", staff.get(1).getID());

		List<FenL> fenLs = getFenL(app, "1", null, null);
		assertEquals(3, fenLs.size());
		// The items of a category are fetched by its code, here the third category's.
		List<FenLXX> items = getFenLXX(app, fenLs.get(2).getCode(), "1", null, null);
		assertEquals("矛盾纠纷", items.get(0).getName());
		assertEquals("201", items.get(0).getCode());

		assertEquals(Integer.valueOf(1), getLatestVersion(app, "1", null, null));
		assertEquals(InspectionService.BASE + "/files/inspections.apk", getAPKDownUrl(app, "1", null, null));
	}

	@Test
	public void listsAndDetailsAreConverted() throws Exception {
		List<Case> open = getNoEndCaseTop(app, "1", "1", "11", null, null);
		assertEquals(1, open.size());
		assertEquals("11", open.get(0).getDIAODUID());
		// In this list the level arrives as text, while the reported-case list in CaseReportTest
		// gives a digit.
		assertEquals("紧急", open.get(0).getJINJICHENGDU());
		assertEquals("2026-12-01 09:30:00", open.get(0).getSHANGBAOSHIJIAN());
		assertEquals(1, getNoEndCase(app, "1", null, null).size());

		List<Case> closed = getEndCase(app, "1", null, null);
		assertEquals("2026-11-21 17:00:00", closed.get(0).getJIEANSHIJIAN());
		// Both closed-case calls must agree on the same first case.
		assertEquals(closed.get(0).getID(), getEndCaseTop(app, "1", "1", "11", null, null).get(0).getID());
		assertEquals("3", getYiShBCase(app, "1", null, null).get(0).getID());
		// 分页：第2行起，没有更多
		assertEquals(0, getYiShBCaseTop(app, "1", "2", "11", null, null).size());

		CaseInfo info = getNoEndCaseInfo(app, "11", "1", null, null);
		assertEquals(Constant.RECEIVEUNIT_1, info.getDEPT());
		assertEquals("王芳", info.getCASEPERSON());
		assertEquals("2026-12-01 10:00:00", info.getDIAODUSHIJIAN());
		assertEquals("2026-12-01 10:00:00", info.getCHULIGUOCHENGS().get(0).getCHULISHIJIAN());

		CaseInfo ended = getEndCaseInfoList(app, "2", "1", null, null);
		assertEquals(Constant.RECEIVEUNIT_0, ended.getDEPT());
		assertEquals("2026-11-21 17:00:00", ended.getJIEANSHIJIAN());
		assertEquals(2, ended.getCHULIGUOCHENGS().size());

		CaseInfo reported = getYiShBCaseInfoList(app, "3", "1", null, null);
		assertEquals(Constant.RECEIVEUNIT_2, reported.getDEPT());
		// A case with no handling steps gives an empty list, not null.
		assertEquals(0, reported.getCHULIGUOCHENGS().size());
	}

	@Test
	public void emptyReplyGivesNull() throws Exception {
		// An unknown case id gets an empty reply, which the call turns into null.
		assertNull(getNoEndCaseInfo(app, "999", "1", null, null));
	}

	@Test(expected = AppWebserviceNoneException.class)
	public void replyWithoutResultIsNone() throws Exception {
		// No staff matches this name, so the reply carries no result.
		getCaseStaff(app, "赵六", "1", null, null);
	}

	@Test
	public void faultAndClosedPortAreHttpErrors() throws Exception {
		try {
			// A start row that is not a number makes the service answer with a SOAP fault,
			// reported with this fixed message.
			getYiShBCaseTop(app, "1", "first", "11", null, null);
			fail();
		} catch (AppWebserviceHttpException e) {
			assertEquals("Webservice连接异常", e.getMessage());
		}
		// With the service stopped the connection fails; only the word for connection in the
		// message is checked.
		InspectionService.stop();
		try {
			getLogin(app, "zhangwei", "123456", null, null);
			fail();
		} catch (AppWebserviceHttpException e) {
			assertTrue(e.getMessage().contains("连接"));
		}
	}
}
