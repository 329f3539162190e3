/*
 * Checks InsertDebtForReturnPremium. Each array in the given vector holds a department, policy,
 * master type, first name, last name and plan. Each becomes one debttransaction row of debt type
 * 09, dated with today's system date and flagged N. The answer is "OK".
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class InsertDebtForReturnPremiumTest {

	@Test
	public void returnedPremiumsBecomeType09Debts() throws Exception {
		Data.freshHome();
		Data.put("debttransaction@ovdebt");
		Data.put("dsubmit@cbranch");
		Vector v = new Vector();
		v.addElement(new String[] {"03", "P0000001", "O", "Malee", "Dee", "PL01"});
		assertEquals("OK", LocalTask.exec("rte.bl.branch.ovdebt.InsertDebtForReturnPremium", v).value());
		Mrecord d = Masic.opens("debttransaction@ovdebt");
		assertEquals(true, d.first());
		// The department code comes back padded to five characters, and the two names are stored
		// joined by a slash, as Malee/Dee.
		assertEquals("03   |" + DateInfo.sysDate() + "|09|O|P0000001|N|Malee/Dee|PL01", d.get("refdepcode") + "|" + d.get("refdebtdate") + "|"
			+ d.get("refdebttype") + "|" + d.get("msttype") + "|" + d.get("policyno") + "|" + d.get("flag") + "|" + d.get("insured").trim()
			+ "|" + d.get("plancode"));
	}

	@Test
	public void returnedPremiumDebtsCarryNoMadeUpSaleMonthOrUnit() throws Exception {
		Data.freshHome();
		Data.put("debttransaction@ovdebt");
		Data.put("dsubmit@cbranch");
		Vector v = new Vector();
		v.addElement(new String[] {"03", "P0000002", "O", "Suda", "Dee", "PL02"});
		assertEquals("OK", LocalTask.exec("rte.bl.branch.ovdebt.InsertDebtForReturnPremium", v).value());
		Mrecord d = Masic.opens("debttransaction@ovdebt");
		assertEquals(true, d.first());
		// saleyymm and bstrid trim to empty, so the task writes no sale month or unit for these
		// debts.
		assertEquals("P0000002||", d.get("policyno") + "|" + d.get("saleyymm").trim() + "|" + d.get("bstrid").trim());
	}
}
