/*
 * Runs BuildNCyymm for 256703 and checks that new_nc6703 gets one row for receipt R00000000001,
 * with premium and commission summed over its two sequences. The renewal receipt (premiumFlag 2)
 * and the April receipt are left out.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;

public class BuildNCyymmTest {

	@Test
	public void theMonthsNewCasesAddUpOneRowAReceipt() throws Exception {
		Data.freshHome();
		String[] empty = {"dsubmit67@cbranch", "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy", "name@mstperson",
				"nbapplication@cbranch", "nbinsured@cbranch", "str6703@sales"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// Shared fields of every receipt; the renewal row swaps premiumFlag 1 for 2.
		String row = "typeOfPolicy=I;tempPolicyNo=10000001;ownerSalesID=S000000001;planCode=OP01;payDate=25670305;submitBranch=007;"
				+ "originalStatus=N;currentStatus=N;premiumFlag=1;payStatus=N;benefitType=C;";
		Rows.put("dsubmit@cbranch", row + "submitNo=000000000001;rpNo=R00000000001;sequenceRpno=001;sysDate=25670305;premium=000001000;saleBenefit=0000150.00",
				row + "submitNo=000000000001;rpNo=R00000000001;sequenceRpno=002;sysDate=25670305;premium=000000500;saleBenefit=0000050.00",
				// a renewal premium, and a receipt of the month after: not new cases of 256703
				row.replace("premiumFlag=1", "premiumFlag=2") + "submitNo=000000000002;rpNo=R00000000002;sequenceRpno=001;sysDate=25670306;premium=000000700",
				row + "submitNo=000000000003;rpNo=R00000000003;sequenceRpno=001;sysDate=25670401;premium=000000900");

		BuildNCyymm.main(new String[] {"256703"});

		Mrecord nc = CFile.opens("new_nc6703@repsale");
		// The two sequences of R00000000001 form one row.
		assertEquals(1, nc.fileSize());
		// start(1) switches to the index on which equal finds the receipt number.
		nc.start(1);
		assertTrue(nc.equal("R00000000001"));
		// 1000 + 500 = 1500, padded to 000001500.
		assertEquals("000001500", nc.get("firstPremium"));
		// 150.00 + 50.00 = 200.00, stored without its point as 0000020000.
		assertEquals("0000020000", nc.get("commission"));
		assertEquals("10000001", nc.get("policyNo"));
	}
}
