/*
 * Checks RteGetPerformance on one case that has three submit rows and a single first-change rider
 * row with a commission rate of 15. The task is given a case number and a cut-off date. Its result
 * is an Object array holding the last period, a found flag and the rate.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class LastPeriodTest {

	@Test
	public void aCasesLastPaidPeriodAndFirstYearRateAreFound() throws Exception {
		Data.freshHome();
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "payDate=25600110");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "payPeriod=0101", "payDate=25600110");
		Rows.put("dsubmit@cbranch", "submitNo=012600000001", "rpNo=000000000001", "sequenceRpno=002",
				"tempPolicyNo=T0000001", "payPeriod=0102", "payDate=25600110");
		Rows.put("dsubmit@cbranch", "submitNo=012600000002", "rpNo=000000000002", "sequenceRpno=001",
				"tempPolicyNo=T0000001", "payPeriod=0103", "payDate=25600220");
		Rows.put("nbchangerider256001@cbranch", "tempPolicyNo=T0000001", "sequence=1", "flag=1", "payPeriod=0101",
				"riderType=*", "changeType=N", "comRate=15");
		// With the cut-off date 25600112, the expected last period is 0102. That is the highest
		// period among the rows paid on 25600110, while period 0103 was paid on 25600220, after
		// the cut-off.
		Object[] o = (Object[])LocalTask.exec("rte.bl.branch.newcase.RteGetPerformance", new String[] {"T0000001", "25600112"}).value();
		assertEquals("0102", o[0].toString().trim());
		assertEquals("15", o[2].toString().trim());
		// A case that is not on file gives Boolean.FALSE in element 1.
		o = (Object[])LocalTask.exec("rte.bl.branch.newcase.RteGetPerformance", new String[] {"T0000009", "25600112"}).value();
		assertEquals(Boolean.FALSE, o[1]);
	}
}
