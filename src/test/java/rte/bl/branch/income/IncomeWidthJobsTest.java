/*
 * Runs three income jobs over rows set up in a fresh data home and checks their output: a force
 * and lapse count rolled up a structure, a training-course sheet per seller by branch or by
 * structure code, and smart-agent rows found through a seller's structure code. Each test starts
 * with Data.freshHome and then fills only the files its job reads. The first two tests run their
 * job through ReportRun and read the printed rows with IncomeCHReportTest's rows helper. The third
 * calls the task directly through LocalTask and reads the list it returns. The P package prefix
 * and the tree helper also come from IncomeCHReportTest.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

/** Income jobs whose structure codes, read at the structure file's width, line up with their report keys. */
public class IncomeWidthJobsTest {

	@Test
	public void countedUnitsOfAGroupAddUpInItsGroupHeadAndLineRows() throws Exception {
		Data.freshHome();
		String[] f = {"person@sales", "name@sales", "oldperson@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		IncomeCHReportTest.tree("struct@sales");
		// Two units of branch 001 for the month, so their counts are summed on every row above
		// them.
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U000000001;forcePolicy=12;lapsePolicy=3;countFlag=3",
			"branch=001;unitCode=U000000002;forcePolicy=5;lapsePolicy=1;countFlag=3");
		assertEquals("1", ReportRun.run(IncomeCHReportTest.P + "GetDataForPrintSForce", "001", "256701"));
		// The units add up to 12 + 5 = 17 in force and 3 + 1 = 4 lapsed, and the same totals
		// appear on the group row, the head row and the line row.
		assertEquals("L0001H0001G0000001G000000100100000170000004\nL0001H0001XXXXXXXXH0001 00100000170000004\n"
			+ "L0001XXXXXXXXXXXXXL0001 00100000170000004\n", IncomeCHReportTest.rows(124));
	}

	@Test
	public void coursesOfABranchsSellersAreMarkedOnOneRowASeller() throws Exception {
		Data.freshHome();
		Rows.put("salestraining256701@salesbenefit", "branch=001;salesID=S000000001;courseID=01", "branch=001;salesID=S000000001;courseID=03",
			"branch=001;salesID=S000000002;courseID=02", "branch=002;salesID=S000000003;courseID=01");
		// Only S000000001's structure code ends in B, and it is also the code used for the
		// structure-code run below.
		Rows.put("str6701@sales", "strid=G000001B;salesID=S000000001", "strid=G000002A;salesID=S000000002");
		Rows.put("person@sales", "salesID=S000000001;nameID=N1;birthDate=25370115");
		Rows.put("name@sales", "nameID=N1;firstName=Anan");
		String[] f = {"oldperson@sales", "oldname@sales", "brafile@commontable", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		assertEquals("1", ReportRun.run(IncomeCHReportTest.P + "BlSalesTraining", "256701", "B", "001"));
		// courses 01 and 03 of one seller on his row; the seller under a G...A code and the other branch are left out
		assertEquals("S000000001G000001B30 Anan P P001\n", IncomeCHReportTest.rows(227));
		// by structure code: the seller of G000001B with both his courses
		assertEquals("1", ReportRun.run(IncomeCHReportTest.P + "BlSalesTraining", "256701", "C", "G000001B"));
		assertEquals("S000000001G000001B30 Anan P P\n", IncomeCHReportTest.rows(227));
	}

	@Test
	public void smartAgentAttendeesFycRowsAreFoundByTheirStructureCode() throws Exception {
		Data.freshHome();
		Rows.put("person@sales", "salesID=S000000001;personID=11111111;highStrid=U000000001;branchCode=001",
			"salesID=S000000002;personID=22222222;highStrid=A000000002;branchCode=001");
		Data.put("name@sales");
		Data.put("brafile@commontable");
		Rows.put("salesattendee@sales", "salesID=S000000002;projectID=001;parentSalesID=S000000001;startDate=25670101;endDate=25670131");
		Rows.put("str6701@sales", "strid=A000000002;salesID=S000000002");
		Rows.put("tmpoversmart256701@salesbenefit", "bcode=A000000002;paydate=25670110;srngno=000001;payperiod=256701;policyno=10000001;"
			+ "premium=000010000;salebenefit=0000010000;benefitRate=05000", "bcode=A000000003;paydate=25670110;srngno=000002;salebenefit=0000020000");
		Data.put("smartagentsalary256701@salesbenefit");
		// The task takes a mode and an array of person IDs. Its value is an ArrayList of String
		// arrays, with the header first.
		java.util.ArrayList l = (java.util.ArrayList) utility.rteutility.LocalTask.exec(IncomeCHReportTest.P + "BlSmartAgentData",
			new Object[] {"A", new String[] {"11111111"}}).value();
		// the header, then the attendee's one row: a smart-agent rate of 50% prints the benefit doubled
		assertEquals(2, l.size());
		// The stored salebenefit 0000010000 prints as 00000100.00 and doubled as 200.00. The
		// second tmpoversmart row is under A000000003, a code with no seller in str6701, so it
		// adds no row.
		assertEquals("01|000001|25670110|256701|10000001|000010000|00000100.00|200.00|", join((String[]) l.get(1)));
	}

	/**
	 * Trims each cell and ends every cell, the last one too, with a bar. An empty array gives "",
	 * and {" a ", "b"} gives "a|b|".
	 */
	static String join(String[] a) {
		String s = "";
		for (int i = 0; i < a.length; i++)
			s += a[i].trim() + "|";
		return s;
	}
}
