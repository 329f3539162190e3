/*
 * Runs GetDebtAmountX for transaction T0002 of seller B00000001A in month 255601, where the unit
 * file holds an override of 5000, and checks the unit debt it returns. run seeds every file the
 * task reads and takes the booked benefit row as its argument.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import layout.branch.Rdebttempstruct;
import layout.branch.Rdebttrnyyyymm;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetDebtAmountXTest {

	static Result run(String bookedDebt) throws Exception {
		Data.freshHome();
		String m = "255601";
		Data.put("osal" + m + "@ovdebt", "12000.00|0.00|B00000001A|101");
		Data.put("unit" + m + "@ovdebt", "5000|          |101|B00000001A");
		Data.put("debtefcy" + m + "@ovdebt", "80.00||||||B00000001A");
		// T0001 is the earlier debt and T0002 the one being computed.
		Data.put("debttrn" + m + "@ovdebt", m + "|B00000001A|P0000001|T0001", m + "|B00000001A|P0000002|T0002");
		Data.put("debtbnf" + m + "@ovdebt", bookedDebt);
		String[] empty = {"division", "region", "str", "separate"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i] + m + "@ovdebt");
		Data.put("buildunit@cbranch");
		Data.put("saleseparate@cbranch");
		Data.put("person@sales");
		Data.put("oldperson@sales");
		Rdebttrnyyyymm trn = new Rdebttrnyyyymm();
		trn.set("saleyymm", m);
		trn.set("transno", "T0002");
		trn.set("commission", "1000");
		trn.set("premtype", "F");
		Rdebttempstruct tmp = new Rdebttempstruct();
		tmp.set("strid0", "B00000001A");
		return LocalTask.exec("rte.bl.branch.ovdebt.GetDebtAmountX", new Object[] {trn.copy().getBytes(), tmp.copy().getBytes()});
	}

	@Test
	public void unitDebtIsTheOverrideLeftAfterEarlierDebtsLessThisMonthsOverride() throws Exception {
		// commission 12000 less this sale's 1000 is in the 030 band and efficiency 80% pays 100%: override 3300
		Result r = run("T0001|25560115|000001|001|O|0000500|B00000001A");
		assertEquals(r.value().toString(), 0, r.status());
		// Traced: 5000, less the earlier T0001 debt of 500, less this month's 3300, leaves 1200.
		assertEquals("0001200", ((String[]) ((Object[]) r.value())[0])[2]);
		// T0003 has no transaction row, so its 500 is left out and the result is 5000 less 3300,
		// which is 1700.
		assertEquals("0001700", ((String[]) ((Object[]) run("T0003|25560115|000001|001|O|0000500|B00000001A").value())[0])[2]);
	}
}
