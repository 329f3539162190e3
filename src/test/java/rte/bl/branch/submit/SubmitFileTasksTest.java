package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.Exits;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class SubmitFileTasksTest {

	static final String P = "rte.bl.branch.submit.";

	@Before
	public void setUp() throws Exception {
		Data.freshHome();
		DateInfo.setDefaultDate("25690615");
	}

	@After
	public void tearDown() {
		DateInfo.setDefaultDate(null);
	}

	static Mrecord temp(Result r) {
		assertEquals(String.valueOf(r.value()), 0, r.status());
		return Masic.opens((String)r.value());
	}

	// Next year's submit and voucher files are built once; a second run finds them there.
	@Test
	public void nextYearsSubmitFilesAreBuiltOnce() throws Exception {
		Object[] p = {new Integer(1), "dsubmit"};
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteClearSubmitFile", p).value());
		assertTrue(Masic.fileStatus("dsubmit70@cbranch") > 1 && Masic.fileStatus("summaryvoucher70@cbranch") > 1);
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "RteClearSubmitFile", p).value());
		assertEquals(-1, LocalTask.exec(P + "RteClearSubmitFile", "dsubmit").status());
	}

	// Trainee rows, AEC policies and trainee submits are each told apart by their own file.
	@Test
	public void aecLookupsByKind() throws Exception {
		Rows.put("traineesubmit@cbranch", "submitNo=101690000001;rpNo=000000000001;traineeID=T000000001");
		Rows.put("cscpolicy@cunderwrite", "policyNo=00000001;salesType=A", "policyNo=00000002;salesType=B");
		Rows.put("dsmtrainee@cbranch", "submitNo=101690000009;sysDate=25690101");
		String t = P + "RteEachAECAgent";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(0), "101690000001", "000000000001"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(0), "101690000001", "000000000002"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(1), "00000001"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(1), "00000002"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "101690000001"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(t, new Object[] {new Integer(2), "101690000009"}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(t, new Object[] {new Integer(2), "101690000008"}).value());
	}

	// dsubmittemp is loaded with a day's rows (ADC new business left out), a day's UL rows, or the fixed submit range.
	@Test
	public void submitTempIsLoadedFromTheDaysRows() throws Exception {
		Rows.put("brafile@commontable", "branch=101;group=M", "branch=801;group=A");
		String d = "sequenceRpno=001;typeOfPolicy=O;sysDate=25690210;premium=000001000;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001;submitBranch=101;payStatus=N;tempPolicyNo=00000001",
			d + "submitNo=801690000001;rpNo=000000000002;submitBranch=801;payStatus=N;tempPolicyNo=00000002",
			d + "submitNo=801690000002;rpNo=000000000003;submitBranch=801;payStatus=P;tempPolicyNo=00000003",
			"submitNo=415000LA0020;rpNo=000000000004;sequenceRpno=001;sysDate=25500101;tempPolicyNo=00000004");
		Exits.run(P + "RteLoadDSubmitTemp", "25690210");
		Mrecord st = Masic.opens("dsubmittemp@cbranch");
		assertEquals(2, st.fileSize());
		assertTrue(st.equal("101690000001") && st.get("policyNo").equals("00000001") && st.get("premium").equals("000001000"));
		assertTrue(st.equal("801690000002"));
		Rows.put("uldsubmit@universal", "submitNo=101690000005;rpNo=000000000005;sequenceRpno=001;sysDate=25690210;tempPolicyNo=00000005");
		Exits.run(P + "RteLoadULDSubmitTemp", "25690210");
		assertEquals(1, st.fileSize());
		assertTrue(st.equal("101690000005") && st.get("policyNo").equals("00000005"));
		Exits.run(P + "RteFicDSubmitTemp");
		assertEquals(2, st.fileSize());
		assertTrue(st.equal("415000LA0020"));
	}

	// Override income goes to the month's tsum row of the day (added up on a second submit) and marks the submit O, after which it is refused.
	@Test
	public void overrideIncomeIsAddedOnceASubmit() throws Exception {
		Masic.build("tsum256906@cbranch");
		String d = "sequenceRpno=001;typeOfPolicy=O;";
		Rows.put("dsubmit@cbranch", d + "submitNo=101690000001;rpNo=000000000001", d + "submitNo=101690000001;rpNo=000000000002",
			d + "submitNo=101690000002;rpNo=000000000003");
		String t = P + "RteInsertTSum";
		String[] p = {"101", "", "00001", "OVB", "S000000001", "1000", "50", "0", " ", "256906", "101690000001"};
		assertEquals(Boolean.TRUE, LocalTask.exec(t, p).value());
		assertEquals("O", Rows.get("dsubmit@cbranch", "101690000001000000000002", "adjustStatus"));
		assertEquals("25690615", Rows.get("dsubmit@cbranch", "101690000001000000000001", "adjustDate"));
		assertEquals(Boolean.FALSE, LocalTask.exec(t, p).value());
		p[10] = "101690000002";
		assertEquals(Boolean.TRUE, LocalTask.exec(t, p).value());
		Mrecord ts = Masic.opens("tsum256906@cbranch");
		assertEquals(1, ts.fileSize());
		assertTrue(ts.equal("1012569061500001OVB"));
		assertEquals(2000, Double.parseDouble(ts.get("income").trim()), 0);
		assertEquals(100, Double.parseDouble(ts.get("tax").trim()), 0);
	}

	// The error files are handed to the screens as temp files: B errors, every one, with the supervisor's
	// unit and division, credit errors and submit errors; the dated load keeps only that day's errors.
	@Test
	public void errorFilesAreLoadedIntoTempFiles() throws Exception {
		String[] empty = {"oldperson@sales", "oldname@sales", "license@license"};
		for (int i = 0; i < empty.length; i++)
			Masic.build(empty[i]);
		Rows.put("person@sales", "salesID=S000000001;highStrid=B000000001;branchCode=001;nameID=N000000001",
			"salesID=S000000002;highStrid=D000000001;branchCode=001;nameID=N000000002");
		Rows.put("name@sales", "nameID=N000000001;firstName=Anan", "nameID=N000000002;firstName=Boon");
		Rows.put("struct@sales", "strid=B000000001;salesID=S000000001;parentStrid=D000000001;branchCode=002",
			"strid=D000000001;salesID=S000000002;parentStrid=D000000001;branchCode=001");
		Rows.put("berror@cbranch", "branch=001;supervisorSalesID=S000000001;payPeriod=256701;status=X;submitNo2=101670000001",
			"branch=001;supervisorSalesID=S000000009;payPeriod=256702;status=N;submitNo2=101670000002");
		Mrecord t = temp(LocalTask.exec(P + "RteLoadFileBerror", new Object[] {"001"}));
		assertEquals(2, t.fileSize());
		assertTrue(t.first());
		// a unit of another branch is named with its branch (its 30-wide first name, a space, the
		// branch); an unknown supervisor's are x'd out
		assertEquals("101670000001|B000000001|" + String.format("%-30s", "Anan") + " 002|D000000001|Boon", t.get("submitNo2") + "|"
			+ t.get("uCode") + "|" + t.get("uName") + "|" + t.get("dCode") + "|" + t.get("dName").trim());
		assertTrue(t.next());
		assertEquals("xxxxxxxxxx|xxxxxxxx|xxxxxxxxxx|xxxxxxxxx", t.get("uCode") + "|" + t.get("uName").trim() + "|" + t.get("dCode")
			+ "|" + t.get("dName").trim());
		Rows.put("crediterrortest2@cbranch", "submitNo=101670000001;policyNo=00000001;payPeriod=000001;branch=001;supervisorDepositNo=000123");
		t = temp(LocalTask.exec(P + "RteLoadFileCreditError", new Object[] {"001"}));
		assertTrue(t.first());
		assertEquals("001000123101670000001", t.get("branch") + t.get("supervisorDepositNo") + t.get("submitNo"));
		Data.put("submiterror@cbranch", "01|101690000001|00000001|000001|000000000001|25690210",
			"02|101690000002|00000002|000001|000000000002|25690211");
		t = temp(LocalTask.exec(P + "RteLoadFileSubmitError", new Object[] {"001"}));
		assertEquals(2, t.fileSize());
		assertTrue(t.equal("10169000000200000002"));
		assertEquals("02    ", t.get("errorCode"));
		temp(LocalTask.exec(P + "RteLoadFileSubmitErrorYYYYMMDD", new Object[] {"25690211"}));
		assertEquals(1, Masic.opens("submiterror25690211@cbranch").fileSize());
		assertNull(Rows.get("submiterror25690211@cbranch", "01", "submitNo"));
	}
}
