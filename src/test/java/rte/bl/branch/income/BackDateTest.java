package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BackDateTest {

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
		Data.put("efcy256701@cbranch", "007|A007000011||00000009");

		new BackDate().reformat("2", "007", "256701", "", "");

		Mrecord efcy = CFile.opens("efcy256701@cbranch");
		efcy.equal("007A007000011");
		assertEquals(2, Integer.parseInt(efcy.get("forcePolicy")));
		assertEquals(1, Integer.parseInt(efcy.get("lapsePolicy")));
		assertEquals(1, Integer.parseInt(efcy.get("newcasePolicy")));
		assertFalse(efcy.equal("007B007000001"));
		assertFalse(efcy.equal("008"));
	}
}
