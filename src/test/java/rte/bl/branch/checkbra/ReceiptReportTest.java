package rte.bl.branch.checkbra;

import static org.junit.Assert.assertEquals;

import manit.M;

import org.junit.Test;

import testutil.Data;
import utility.support.DateInfo;

public class ReceiptReportTest {

	@Test
	public void unusedReceiptNumbersOfTheBranchRangesAreSpanned() throws Exception {
		Data.freshHome();
		Data.put("rcprange@accountbranch", "001|0001|000000000001|000000000010", "001|0002|000000000101|000000000103",
			"002|0001|000000000001|000000000005");
		Data.put("rcpctrl@accountbranch", "001|000000000001", "001|000000000004");
		// The report's own JVM names last year's control file from today's date.
		Data.put("rcpctrl" + M.dec(DateInfo.sysDate().substring(2, 4)) + "@accountbranch", "001|000000000007", "001|000000000101", "001|000000000102", "001|000000000103");
		String rows = Report.make("rte.bl.branch.checkbra.GenReceiptNoUseQuery", "001", "0001", "0002");
		assertEquals("1", Report.status);
		assertEquals("000000000002000000000003" + "000000000005000000000006" + "000000000008000000000010", rows);
		Report.make("rte.bl.branch.checkbra.GenReceiptNoUseQuery", "001", "0002", "0002");
		assertEquals("2", Report.status);
	}
}
