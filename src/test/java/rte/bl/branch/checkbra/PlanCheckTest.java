package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class PlanCheckTest {

	static Result run(String task, Object param) {
		return LocalTask.exec("rte.bl.branch.checkbra." + task, param);
	}

	static String keys(String file, String field) throws Exception {
		return AuditBookTest.rows(file, new String[] {field}).toString();
	}

	@Test(timeout = 20000)
	public void yearOfPlansMovesToItsOwnFileAndTheRestAreRenumbered() throws Exception {
		Data.freshHome();
		Data.put("plancheck@cbranch", "0001|01|2568010125680102", "0002|01|2568030125680302",
			"0003|01|2569010125690102", "0004|01|2569020125690202");
		assertEquals(-1, run("RteBuildPlancheck", "68").status());
		Result r = run("RteBuildPlancheck", "2568");
		assertEquals(r.value().toString(), 0, r.status());
		assertEquals("[0001, 0002]", keys("plancheck2568@cbranch", "referenceNo"));
		assertEquals("[2569010125690102, 2569020125690202]", keys("plancheck@cbranch", "date"));
		assertEquals("[0001, 0002]", keys("plancheck@cbranch", "referenceNo"));
		assertEquals(-1, run("RteBuildPlancheck", "2568").status());
	}

	@Test
	public void approvalsFromAReferenceOnMoveToTheYearFiles() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0005|Y|A000001", "0006|Y|A000001", "0007|N|A000001", "0019|Y|A000001", "0020|Y|A000002");
		assertEquals(0, run("RteBuildPlancheck1", null).status());
		assertEquals("[0019, 0020]", keys("approve2557@cbranch", "referenceNo"));
		assertEquals(0, run("RteClearApprove", null).status());
		assertEquals("[0007]", keys("approve2558@cbranch", "referenceNo"));
		assertEquals("[0005, 0006]", keys("approve@cbranch", "referenceNo"));
	}

	@Test
	public void approvalIsReadAndItsStatusSet() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0012|N|A000001|E000001");
		assertEquals(Boolean.TRUE, run("UpdateApprove", new Object[] {"0012", "Y"}).value());
		assertEquals(Boolean.FALSE, run("UpdateApprove", new Object[] {"0099", "Y"}).value());
		String[] a = (String[]) run("RteGetApprove", "0012").value();
		assertEquals("0012 A000001 E000001 Y", a[0] + " " + a[1] + " " + a[2] + " " + a[3]);
		assertEquals(-1, run("RteGetApprove", "0099").status());
		assertEquals(-1, run("UpdateApprove", "0012").status());
	}

	@Test
	public void planStaffOfApprovalsStartingInTheMonth() throws Exception {
		Data.freshHome();
		Data.put("approve@cbranch", "0012|N|A000001|E000001", "0013|N|A000001|E000001", "0014|Y|A000002|E000001");
		Data.put("plancheck@cbranch", "0012|01|2569031025690312", "0012|02|2569030225690320",
			"0013|01|2569040125690405");
		Data.put("planstaff@cbranch", "0012|01|E000011", "0012|02|E000012", "0013|01|E000013");
		Result r = run("RtePlanApprove", new String[] {"03", "A000001"});
		assertEquals(0, r.status());
		assertEquals("[0012|01|25690302|25690320|E000011, 0012|02|25690302|25690320|E000012]",
			AuditBookTest.rows(r.value(), new String[] {"referenceNo", "seq", "firstdate", "lastdate", "employee"}).toString());
		assertEquals(1, run("RtePlanApprove", new String[] {"07", "A000001"}).status());
	}

	@Test
	public void evaluationBookIsNumberedOncePerBranchAndDayAndListedForItsApprover() throws Exception {
		Data.freshHome();
		utility.support.DateInfo.setDefaultDate("25690105");
		Data.put("auditbook2569@cbranch", "00004|Y|25690101|A000001|H1|25690101|AU01|F1|002");
		Data.put("brafile@commontable", "001|Bangrak");
		Result r = run("InsertEvaluation", new String[] {"A000001", "H2", "001", "AU02", "F2"});
		assertEquals("00005", r.value());
		assertEquals("00005", run("InsertEvaluation", new String[] {"A000001", "H2", "001", "AU02", "F2"}).value());
		String[] f = {"bookNo", "sendDate", "refNo", "branch", "branchName"};
		Vector all = AuditBookTest.rows(run("RteGetEvaluate", new String[] {"A000001", "2569", "A"}).value(), f);
		assertEquals("[00005|25690105|F2|001|Bangrak, 00004|25690101|F1|002|]", all.toString().replaceAll(" +([|\\]])", "$1"));
		assertEquals(1, AuditBookTest.rows(run("RteGetEvaluate", new String[] {"A000001", "2569", "E"}).value(), f).size());
		assertEquals(-1, run("RteGetEvaluate", new Object[] {"A000001"}).status());
		utility.support.DateInfo.setDefaultDate(null);
	}

	@Test
	public void planCheckOfABranchGivesLeaderAndStaffUnlessLinked() throws Exception {
		Data.freshHome();
		Data.put("checklink2569@cbranch");
		Data.put("planstaff@cbranch", "0012|00|E000010", "0012|01|E000011", "0012|02|E000012", "0013|01|E000013");
		Data.put("staff@cbranch", "E000010|Lead", "E000011|Staff One");
		Result r = LocalTask.exec("rte.bl.branch.checkbra.base.RteSearchPlanCheck", new String[] {"0012", "001", "256901"});
		assertEquals(0, r.status());
		Object[] o = (Object[]) r.value();
		assertEquals("E000010 : Lead", o[0].toString().trim());
		assertEquals("[E000011 : Staff One, E000012]", o[1].toString().replaceAll(" +([,\\]])", "$1"));
		assertEquals(1, LocalTask.exec("rte.bl.branch.checkbra.base.RteSearchPlanCheck", new String[] {"0013", "001", "256901"}).status());
	}
}
