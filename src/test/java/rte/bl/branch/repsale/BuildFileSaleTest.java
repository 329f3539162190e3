/*
 * Runs BuildFileSale for period 256001 over a branch table in which 001 is flagged Y and 002 is
 * flagged N, with the remaining input files present but empty. It then checks that sale6001001
 * holds a single row built from branch 001's over row, and that sale6001002 has a fileStatus of at
 * most 1.
 */
package rte.bl.branch.repsale;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import manit.Masic;
import manit.Mrecord;
import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BuildFileSaleTest
{
	@Test
	public void monthSalesOfEachOpenBranchAreFiled() throws Exception
	{
		Data.freshHome();
		Data.put("brafile@commontable", "001|One|M|Y", "002|Two|M|N");
		// Branch 002 also has an over row, but its brafile flag is N.
		Rows.put("over256001@cbranch", "branch=001;unitCode=B123456789;iNewcasePolicy=3", "branch=002;unitCode=B000000002;iNewcasePolicy=5");
		Rows.put("efcy256001@cbranch", "branch=001;unitCode=B123456789");
		String[] f = {"spprem256001@cbranch", "salestar256001@cbranch", "str6001@sales", "person@sales", "name@sales", "oldperson@sales",
			"oldname@sales", "buildunit@cbranch", "history@sales"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		// The output name joins the last four characters of 256001 with the branch code, giving
		// sale6001001.
		assertEquals(0, LocalTask.exec("rte.bl.branch.repsale.BuildFileSale", "256001").status());
		Mrecord sale = Masic.opens("sale6001001@repsale");
		assertEquals(true, sale.first());
		assertEquals("B123456789", sale.get("strid"));
		// perid is characters 1 to 8 of the unitCode: B123456789 becomes 12345678.
		assertEquals("12345678", sale.get("perid"));
		// iNewcasePolicy 3 is written as the four-digit 0003.
		assertEquals("0003", sale.get("inopolicy"));
		assertEquals(false, sale.next());
		assertEquals(true, Masic.fileStatus("sale6001002@repsale") <= 1);
	}
}
