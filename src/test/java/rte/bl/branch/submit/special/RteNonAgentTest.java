/*
 * Tests RteNonAgent over January 2567. Submits are written straight into dsubmit, and common
 * tables map branches, banks and plans. The task's static tmp file is then read back to map each
 * temp policy to its bank abbreviation and first premium. Only submits from branch 938, made at a
 * bank's branch for that bank's own plan, are expected.
 */
package rte.bl.branch.submit.special;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;

public class RteNonAgentTest {

	/**
	 * Blanks the whole record with spaces first, so any field not set here stays blank. Each row
	 * gets the fixed sysTime 101010.
	 */
	public static void submit(Mrecord ds, String submitNo, String sysDate, String tempPolicyNo, String planCode, String forBranch,
			String submitBranch, String payPeriod, String premium) {
		ds.set(' ');
		ds.set("submitNo", submitNo);
		ds.set("sysDate", sysDate);
		ds.set("sysTime", "101010");
		ds.set("tempPolicyNo", tempPolicyNo);
		ds.set("planCode", planCode);
		ds.set("forBranch", forBranch);
		ds.set("submitBranch", submitBranch);
		ds.set("payPeriod", payPeriod);
		ds.set("premium", premium);
		ds.insert();
	}

	@Test
	public void nonAgentSubmitsAreTaggedWithTheBankThatSellsThePlan() throws Exception {
		Data.freshHome();
		// branch | branchName | group
		Data.put("brafile@commontable", "938|CSC|N", "101|Agent|M");
		// bankCode | abb | fullName | licenseNo | licenseName | branch | employeeTable
		Data.put("bankassure@commontable", "025|BAY|Bank of Ayudhya|L1|Licence BAY|805|", "071|TCRB|Thai Credit|L2|Licence TCRB|806|T");
		// planCode | branch | bankCode | tlp
		Data.put("bankplan@commontable", "B001|805|025|N", "T001|806|071|Y");
		CFile.build("dsubmit@cbranch");
		Mrecord ds = CFile.opens("dsubmit@cbranch");
		submit(ds, "000000000001", "25670105", "T0000001", "B001", "805", "938", "0101", "1200");
		submit(ds, "000000000002", "25670106", "T0000002", "T001", "806", "938", "0203", "900");
		// not a non-agent branch, not a bank's branch, not a bank's plan, after the period
		submit(ds, "000000000003", "25670107", "T0000003", "B001", "805", "101", "0101", "500");
		// Forbranch 101 belongs to no bank in bankassure.
		submit(ds, "000000000004", "25670108", "T0000004", "B001", "101", "938", "0101", "500");
		submit(ds, "000000000005", "25670109", "T0000005", "X001", "806", "938", "0101", "500");
		// Dated 25670301, after the 25670131 end of the range.
		submit(ds, "000000000006", "25670301", "T0000006", "T001", "806", "938", "0101", "500");
		ds.close();
		CFile.build("dsubmit67@cbranch");

		Result r = LocalTask.exec("rte.bl.branch.submit.special.RteNonAgent", new String[]{"25670101", "25670131"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		HashMap bank = new HashMap();
		HashMap first = new HashMap();
		// Keyed by tempPolicy, so a policy written twice would count once in the size check below.
		for (boolean ok = RteNonAgent.tmp.first(); ok; ok = RteNonAgent.tmp.next()) {
			bank.put(RteNonAgent.tmp.get("tempPolicy"), RteNonAgent.tmp.get("bank").trim());
			first.put(RteNonAgent.tmp.get("tempPolicy"), RteNonAgent.tmp.get("firstPremium").trim());
		}
		assertEquals(2, bank.size());
		assertEquals("BAY", bank.get("T0000001"));
		assertEquals("TCRB", bank.get("T0000002"));
		assertEquals("1200", first.get("T0000001"));
		// The TCRB row shows "-" rather than its premium of 900, while the BAY row keeps 1200.
		assertEquals("-", first.get("T0000002"));
	}
}
