/*
 * Exercises the branch salary, bonus, check-up and receipt tasks on a fresh data home, calling
 * most of them by class name through LocalTask.exec with the package prefix in P and checking the
 * Boolean or rows they give back.
 */
package rte.bl.branch.branch;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import manit.Masic;
import manit.Mrecord;
import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class BranchSalaryTest
{
	static final String P = "rte.bl.branch.branch.";

	@Before
	public void setUp() throws Exception
	{
		Data.freshHome();
	}

	@Test
	public void helpSalaryIsSavedReadAndDeleted() throws Exception
	{
		Data.put("helpsalary256001@cbranch");
		// Saving the same month and seller twice replaces the amount, so the read returns 700.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "ManageDetailHelpSalary", new String[] {"save", "256001", "S000000001", "500"}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "ManageDetailHelpSalary", new String[] {"save", "256001", "S000000001", "700"}).value());
		assertEquals("700", LocalTask.exec(P + "RteDetailHelpSalary", new String[] {"256001", "S000000001"}).value().toString().trim());
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "ManageDetailHelpSalary", new String[] {"del", "256001", "S000000001", ""}).value());
		// Deleting a row that is gone returns FALSE, and reading it back gives a null Result.
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "ManageDetailHelpSalary", new String[] {"del", "256001", "S000000001", ""}).value());
		assertEquals(null, LocalTask.exec(P + "RteDetailHelpSalary", new String[] {"256001", "S000000001"}));
		// A save call without month, seller and amount returns status 1.
		assertEquals(1, LocalTask.exec(P + "ManageDetailHelpSalary", new String[] {"save"}).status());
	}

	@Test
	public void employeeSalaryFileIsBuiltThenCheckedAndCleared() throws Exception
	{
		Data.put("salesseize@cbranch");
		Vector rows = new Vector();
		// branch, code, sales ID, appointed, salary, tax, buy pay, salary for insurance
		rows.add(new String[] {"001", "P00001", "S000000001", "25500101", "20000.00", "100.00", "N", "0020000"});
		rows.add(new String[] {"001", "P00002", "S000000002", "25580101", "20000.00", "100.00", "N", "0020000"});
		Object[] p = {"salaryemployee256001@cbranch", rows, "25600131"};
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteBuildSalary", p).value());
		Mrecord f = Masic.opens("salaryemployee256001@cbranch");
		f.first();
		assertEquals("020000", f.get("salary").trim());
		// ten years in: 5 per cent to the fund; social security on a salary capped at 15000
		assertEquals("1000", f.get("providentFund").trim());
		// 750.00 is 5 per cent of the 15000 cap, though the salary is 20000.
		assertEquals("750.00", f.get("scWelfarePM").trim());
		// two years in: 5 per cent as well
		f.next();
		assertEquals("1000", f.get("providentFund").trim());
		// The check holds for the built month, and the call whose last flag is FALSE also
		// succeeds; after it the same check returns FALSE, so that call clears what the check
		// looks for.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteCheckBuildFile", new Object[] {"256001", Boolean.TRUE, Boolean.TRUE}).value());
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteCheckBuildFile", new Object[] {"256001", Boolean.TRUE, Boolean.FALSE}).value());
		assertEquals(Boolean.FALSE, LocalTask.exec(P + "RteCheckBuildFile", new Object[] {"256001", Boolean.TRUE, Boolean.TRUE}).value());
	}

	@Test
	public void bonusFilesOfTheMonthAreBuilt() throws Exception
	{
		String month = DateInfo.sysDate().substring(0, 6);
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteBuildBonusEmp", new String[] {"001", "P00001", "S000000001", "1234"}).value());
		// After the second build, the row keyed 001P00001 holds the account number 5678.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteBuildBonusEmp", new String[] {"001", "P00001", "S000000001", "5678"}).value());
		assertEquals("5678", Rows.get("bonusemployee" + month + "@cbranch", "001P00001", "accountNo").trim());
		// Given only x, the task still builds the current month's sales bonus file.
		assertEquals(Boolean.TRUE, LocalTask.exec(P + "RteBuildBonusSales", "x").value());
		assertEquals(true, Masic.fileStatus("bonussales" + month + "@cbranch") > 1);
	}

	@Test
	public void checkUpsAreSummedByHospital() throws Exception
	{
		Data.put("paytest@cbranch", "52000001|100|25600105|001|D00001", "52000002|50|25600106|001|D00002", "52000003|70|25600301|001|D00003");
		Data.put("forcheckup@cbranch", "001|D00001|25600105|H001", "001|D00002|25600106|H001");
		Data.put("hospitalname@commontable", "H001|City");
		Vector v = new Vector();
		v.add("25600101");
		v.add("25600131");
		// The task takes the from and to dates in a Vector and returns the temp file's name first.
		Object[] r = (Object[])LocalTask.exec(P + "RteTLCheckUp", v).value();
		Mrecord t = Masic.opens(r[0].toString());
		t.first();
		assertEquals("City", t.get("hospitalName").trim());
		// Payments of 100 and 50 fall in the range and both map to H001 through forcheckup; the 70
		// paid after the range is left out, giving 2 cases and 150.
		assertEquals("2", t.get("case").trim().replaceFirst("^0+", ""));
		assertEquals("150", t.get("realPay").trim().replaceFirst("^0+", ""));
	}

	@Test
	public void receiptsOfAnotherBranchArePrinted() throws Exception
	{
		Data.put("askyyyymm@cbranch", "007|O|R00000000001||0000000095", "007|O|R00000000002||0000000095");
		Rows.put("orctrl@receipt", "rpNo=R00000000001;policyNo=52000001", "rpNo=R00000000002;policyNo=52000002");
		Rows.put("ordmast@mstpolicy", "policyNo=52000001;branch=001", "policyNo=52000002;branch=007");
		Data.put("indmast@mstpolicy");
		Data.put("irctrl@receipt");
		String out = TaskHost.out(new Runnable() { public void run() { CheckRPDep.main(new String[0]); } });
		// The receipt whose policy is in branch 001 is printed though it is listed under 007;
		// policy 52000002 is in 007 itself and is not printed.
		assertEquals(true, out.contains("52000001"));
		assertEquals(false, out.contains("52000002"));
	}
}
