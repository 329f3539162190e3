/*
 * Covers three call shapes of BlSmartAgentSalary. A single seller ID recomputes that agent's
 * current-month salary from its scores, rewrites the otherbenefit income and returns a list of
 * rows. "L" with a period pays a leader a SAP row even when the leader's code already has an SAS
 * row. An Object[] of branch, deposit, date and a row list posts paid rows into tsum under their
 * own income types.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlSmartAgentSalaryTest {

	@Test
	public void anAgentsSalaryIsRecomputedFromItsScoresForTheTwoYearList() throws Exception {
		Data.freshHome();
		// The current yyyymm is taken from the system date, so the seeded file names follow the
		// day the test runs.
		String month = DateInfo.sysDate().substring(0, 6);
		String m = month;
		// Pass 0 uses the current month, and each later pass steps one month back, 25 months in
		// all; each month gets three empty files.
		for (int i = 0; i < 25; i++) {
			if (i > 0)
				m = DateInfo.previousMonth(m);
			Data.put("saremain" + m + "@salesbenefit");
			Data.put("detsaremain" + m + "@salesbenefit");
			Data.put("otherbenefit" + m + "@salesbenefit");
		}
		// The existing SAS row has income 00005000, which the run replaces.
		Data.put("otherbenefit" + month + "@salesbenefit", "A00001|N|N|N|S000000001|SAS|007|00005000|1|000000");
		Data.put("salesvat@sales");
		Data.put("salesattendee@sales");
		Data.put("taxrate@cbranch");
		Data.put("person@sales", "S000000001|00001|3100000000001|A007000011|007");
		Data.put("dailytaxrate" + month.substring(0, 4) + "@salesbenefit");
		// 10,000 base: full class, prospect, future and sales scores (20+20+20+40%), one late day (-2%).
		Data.put("smartagentsalary" + month + "@salesbenefit", "S000000001|10000|100|99|100|100|0|1");

		// A single argument selects the per-agent recomputation.
		Result r = new BlSmartAgentSalary().execute(new String[] {"S000000001"});

		assertEquals(String.valueOf(r.value()), 0, r.status());
		ArrayList<String[]> list = (ArrayList<String[]>) r.value();
		assertEquals(1, list.size());
		assertEquals("SAS", list.get(0)[0]);
		assertEquals(month, list.get(0)[1]);
		// 10000 × (100% - 2%) = 9780.
		assertEquals(9780, Integer.parseInt(list.get(0)[3].trim()));
		Mrecord oth = CFile.opens("otherbenefit" + month + "@salesbenefit");
		oth.first();
		// The recomputed 9780 is written over the seeded 5000 in otherbenefit.
		assertEquals(9780, Integer.parseInt(oth.get("income").trim()));
		// An ID of the wrong length is answered with the text "Invalid Parameter" rather than a
		// status alone.
		assertEquals("Invalid Parameter", new BlSmartAgentSalary().execute(new String[] {"S1"}).value());
	}

	@Test
	public void aLeaderWhoseUnitHasAnSasRowIsStillPaidItsSap() throws Exception {
		Data.freshHome();
		for (String f : new String[] {"salesvat@sales", "taxrate@cbranch", "dailytaxrate" + DateInfo.sysDate().substring(0, 4) + "@salesbenefit"})
			Data.put(f);
		// Leader S000000010 starts on 25691201 with refSalary 15000.
		Rows.put("smartagentleader256912@salesbenefit", "leaderSalesID=S000000010;startDate=25691201;teamSalesID=S000000010;refSalary=15000;targComm=145000.00");
		Rows.put("salesattendee@sales", "projectID=001;startDate=25691201;parentSalesID=S000000010;parentStrid=D130100001;salesID=S000000099");
		// D130100001 belongs to S000000010; its parent G130100001 belongs to S000000020.
		Rows.put("str6912@sales", "strid=D130100001;parentStrid=G130100001;salesID=S000000010", "strid=G130100001;salesID=S000000020");
		Rows.put("person@sales", "salesID=S000000010;branchCode=001", "salesID=S000000020;branchCode=001");
		// An SAS row of 9780 already exists under the leader's code.
		Rows.put("otherbenefit256912@salesbenefit", "branch=001;incomeType=SAS;salesCode=D130100001;seqNo=01;salesID=S000000010;income=9780");

		assertEquals("Done", new BlSmartAgentSalary().execute(new String[] {"L", "256912"}).value());
		// The SAP row's key is branch + type + code + seq.
		assertEquals("3000", Rows.get("otherbenefit256912@salesbenefit", "001SAPD13010000101", "income").trim());
	}

	@Test
	public void paidLeaderAndRemainRowsGoToTsumUnderTheirOwnIncomeTypes() throws Exception {
		Data.freshHome();
		for (String f : new String[] {"dailyincome2569@salesbenefit", "dailytaxrate2569@salesbenefit", "dailyhistory2569@salesbenefit",
				"salesvat@sales", "taxrate@cbranch", "incomemanager2569@cbranch", "tsum256901@cbranch"})
			Data.put(f);
		Rows.put("person@sales", "salesID=S000000010;branchCode=001");
		// The SAP and SAR rows for 256812 are unpaid, with income 3000 and 500.
		Rows.put("otherbenefit256812@salesbenefit",
			"branch=001;incomeType=SAP;salesCode=D130100001;seqNo=01;salesID=S000000010;income=3000;tax=90;payStatus=N;unpaidStatus=N;status=N",
			"branch=001;incomeType=SAR;salesCode=D130100001;seqNo=01;salesID=S000000010;income=500;tax=15;payStatus=N;unpaidStatus=N;status=N");
		// yyyymm, incomeType, salesCode, seqNo, income, tax
		ArrayList<String[]> rows = new ArrayList<String[]>();
		rows.add(new String[] {"256812", "SAP", "D130100001", "01", "3000", "90"});
		rows.add(new String[] {"256812", "SAR", "D130100001", "01", "500", "15"});

		// The list rows must match otherbenefit rows by month, type, code and seq.
		Result r = new BlSmartAgentSalary().execute(new Object[] {"001", "00012", "25690115", rows});

		assertEquals(String.valueOf(r.value()), 0, r.status());
		// tsum's key: branch, sysDate, depositNo, incomeCode, incomeOfMonth
		assertEquals("S000000010", Rows.get("tsum256901@cbranch", "0012569011500012SAP256812", "salesID"));
		// The SAR row gets its own tsum key rather than being merged into SAP.
		assertEquals("S000000010", Rows.get("tsum256901@cbranch", "0012569011500012SAR256812", "salesID"));
	}
}
