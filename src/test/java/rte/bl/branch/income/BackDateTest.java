/*
 * Seeds sales units and policy masters, runs BackDate through reformat or main, and reads the
 * counts it writes into that month's efcy row or the vret row.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;

public class BackDateTest {

	/**
	 * Each record is filled with blanks before the named fields are set and it is inserted, so
	 * fields that are not given stay blank.
	 */
	static void policy(String file, String policyNo, String salesID, String effectiveDate, String status) throws Exception {
		Mrecord m = CFile.opens(file);
		m.set(' ');
		m.set("policyNo", policyNo);
		m.set("salesID", salesID);
		m.set("branch", "007");
		m.set("effectiveDate", effectiveDate);
		m.set("policyStatus1", status);
		m.insert();
	}

	@Test
	public void efcyOfTheBranchsAgentUnitsIsRebuiltForTheMonth() throws Exception {
		Data.freshHome();
		Data.put("struct@sales", "A007000011|S000000001|B007000001|007", "B007000001|S000000002||007",
				"A008000011|S000000003|B008000001|008");
		Data.put("ordmast@mstpolicy");
		Data.put("indmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		policy("ordmast@mstpolicy", "10000001", "S000000001", "25600101", "I");
		policy("indmast@mstpolicy", "20000001", "S000000001", "25670105", "I");
		policy("indmast@mstpolicy", "20000002", "S000000001", "25600101", "L");
		policy("ordmast@mstpolicy", "10000002", "S000000001", "25670205", "I");
		policy("ordmast@mstpolicy", "10000003", "S000000003", "25600101", "I");
		// The unit's seeded counts are expected to be replaced, not added to.
		Data.put("efcy256701@cbranch", "007|A007000011||00000009");

		// For unit A007000011 of S000000001: 10000001 and 20000001 give forcePolicy 2, 20000002
		// with status L gives lapsePolicy 1, and 20000001, effective within 256701, gives
		// newcasePolicy 1. 10000002 takes effect after the month and is not counted.
		new BackDate().reformat("2", "007", "256701", "", "");

		Mrecord efcy = CFile.opens("efcy256701@cbranch");
		efcy.equal("007A007000011");
		assertEquals(2, Integer.parseInt(efcy.get("forcePolicy")));
		assertEquals(1, Integer.parseInt(efcy.get("lapsePolicy")));
		assertEquals(1, Integer.parseInt(efcy.get("newcasePolicy")));
		// Neither unit B007000001 nor any unit of branch 008 gets a row.
		assertFalse(efcy.equal("007B007000001"));
		assertFalse(efcy.equal("008"));
	}

	// Process 1 counts the month's submits of the branch's range in vret, the universal ones too.
	@Test
	public void vreturnCountsTheMonthsSubmitsUniversalOnesToo() throws Exception {
		Data.freshHome();
		// The vret row is keyed by branch 921 and month 11.
		Rows.put("vret2569@cbranch", "branch=921;month=11;ordSlip=0000000000");
		String l = "rpNo=000000000001;sequenceRpno=001;forBranch=921;typeOfPolicy=O;payStatus=R;originalStatus=N;performanceYYMM=256911";
		Rows.put("dsubmit@cbranch", "submitNo=921000000001;" + l);
		Rows.put("uldsubmit@universal", "submitNo=921000000002;" + l);
		// Both submits use the same fields from l and differ only in submitNo and file, and both
		// numbers fall inside the range given, so ordSlip goes from 0 to 2.
		BackDate.main(new String[] {"1", "921", "256911", "921000000001", "921000000199"});
		assertEquals("0000000002", Rows.get("vret2569@cbranch", "92111", "ordSlip"));
	}
}
