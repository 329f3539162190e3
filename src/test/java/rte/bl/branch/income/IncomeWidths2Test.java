package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import rte.bl.branch.ReportRun;
import rte.bl.branch.Rows;
import testutil.Data;

/** Income jobs whose structure codes, read at the structure file's width, now line up with their report keys. */
public class IncomeWidths2Test {

	@Test
	public void countedUnitsOfAGroupAddUpInItsGroupHeadAndLineRows() throws Exception {
		Data.freshHome();
		String[] f = {"person@sales", "name@sales", "oldperson@sales", "oldname@sales", "prenamecode@commontable"};
		for (int i = 0; i < f.length; i++)
			Data.put(f[i]);
		Rows.put("accfile@cbranch", "branch=001;yyyymmdd=25670115");
		IncomeCHReportTest.tree("struct@sales");
		Rows.put("efcy256701@cbranch", "branch=001;unitCode=U000000001;forcePolicy=12;lapsePolicy=3;countFlag=3",
			"branch=001;unitCode=U000000002;forcePolicy=5;lapsePolicy=1;countFlag=3");
		assertEquals("1", ReportRun.run(IncomeCHReportTest.P + "GetDataForPrintSForce", "001", "256701"));
		assertEquals("L0001H0001G0000001G000000100100000170000004\nL0001H0001XXXXXXXXH0001 00100000170000004\n"
			+ "L0001XXXXXXXXXXXXXL0001 00100000170000004\n", IncomeCHReportTest.rows(124));
	}
}
