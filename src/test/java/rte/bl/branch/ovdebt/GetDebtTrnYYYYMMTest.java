/*
 * Inserts one debttrn record and checks that GetDebtTrnYYYYMM finds it by depcode, debt date, debt
 * type, msttype, policy and month and returns its bytes. A different policy yields status 1.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import layout.branch.Rdebttrnyyyymm;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class GetDebtTrnYYYYMMTest {

	@Test
	public void transactionIsFoundByItsDebtKey() throws Exception {
		Data.freshHome();
		Rdebttrnyyyymm t = new Rdebttrnyyyymm();
		t.set("saleyymm", "256701");
		t.set("policyno", "P0000001");
		t.set("transno", "T0001");
		t.set("msttype", "O");
		t.set("refdepcode", "01");
		t.set("refdebtdate", "25670115");
		t.set("refdebttype", "04");
		t.set("commission", "500");
		Data.put("debttrn256701@ovdebt");
		manit.Mrecord f = manit.Masic.opens("debttrn256701@ovdebt");
		f.putBytes(t.copy().getBytes());
		f.insert();
		String task = "rte.bl.branch.ovdebt.GetDebtTrnYYYYMM";
		// The depcode is padded to five characters, the width it has in the key.
		Result r = LocalTask.exec(task, new String[] {"01   ", "25670115", "04", "O", "P0000001", "256701"});
		assertEquals(0, r.status());
		Rdebttrnyyyymm got = new Rdebttrnyyyymm();
		got.putBytes((byte[]) r.value());
		assertEquals("T0001|500", got.get("transno") + "|" + got.get("commission").trim());
		assertEquals(1, LocalTask.exec(task, new String[] {"01   ", "25670115", "04", "O", "P0000002", "256701"}).status());
	}
}
