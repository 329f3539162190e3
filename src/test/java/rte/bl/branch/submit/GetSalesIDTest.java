package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import manit.Masic;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class GetSalesIDTest {

	// The sales person of a policy comes from the master file of its type; an unknown policy or
	// type gives "".
	@Test
	public void salesIDComesFromTheMasterOfThePolicyType() throws Exception {
		Data.freshHome();
		Masic.build("indmast@mstpolicy");
		Rows.put("ordmast@mstpolicy", "policyNo=00012345;salesID=S000000001");
		String t = "rte.bl.branch.submit.RteGetSalesID";
		assertEquals("S000000001", LocalTask.exec(t, new Object[] {"O", "00012345"}).value());
		assertEquals("", LocalTask.exec(t, new Object[] {"I", "00012345"}).value());
		assertEquals("", LocalTask.exec(t, new Object[] {"X", "00012345"}).value());
	}
}
