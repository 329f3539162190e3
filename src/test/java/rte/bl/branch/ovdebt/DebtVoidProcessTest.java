/*
 * Creates a debt with DebtBNFProcessTest.newDebt, then runs DebtVoidProcess on its key and checks
 * the result. The voided structure comes back, and the transaction, benefit rows and book are
 * removed. A void row names the maker, and the submit flag turns C. The second test adds an
 * unrelated later debt and checks that voiding leaves it in place.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rdebttempstruct;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class DebtVoidProcessTest {

	@Test
	public void voidedDebtLeavesAVoidRowAndTakesItsBenefitsAndBookAway() throws Exception {
		Result r = DebtBNFProcessTest.newDebt();
		assertEquals(r.value().toString(), 0, r.status());
		Data.put("tmp_runno@ovdebt", "000000");
		Data.put("debtvoid256701@ovdebt");
		// The arguments are the debt key in the same order as the transaction key, followed by the
		// maker of the void.
		Result v2 = LocalTask.exec("rte.bl.branch.ovdebt.DebtVoidProcess", new String[] {"01   ", "25670115", "04", "O", "P0000001", "256701", "maker2"});
		assertEquals(v2.value().toString(), 0, v2.status());
		Vector[] out = (Vector[]) v2.value();
		assertEquals(1, out[0].size());
		Rdebttempstruct voided = new Rdebttempstruct();
		voided.putBytes((byte[]) out[0].elementAt(0));
		// The returned structure carries what the debt held: commission 00000500, override 0000300
		// and division D00000001A.
		assertEquals("00000500|0000300|D00000001A", voided.get("comm") + "|" + voided.get("ov_1_d") + "|" + voided.get("strid2"));
		assertEquals(false, Masic.opens("debttrn256701@ovdebt").equal("01   2567011504OP0000001256701"));
		// One row remains, the earlier transaction 00004 seeded by newDebt.
		assertEquals(1, Masic.opens("debttrn256701@ovdebt").fileSize());
		assertEquals(false, Masic.opens("debtbnf256701@ovdebt").equal("B00000001A00005"));
		assertEquals(0, Masic.opens("debtbook256701@ovdebt").fileSize());
		Mrecord dv = Masic.opens("debtvoid256701@ovdebt");
		assertEquals(true, dv.first());
		assertEquals("P0000001|maker2", dv.get("policyno") + "|" + dv.get("maker").trim());
		Mrecord sub = Masic.opens("debtsubmit256701@ovdebt");
		sub.first();
		// After the void, the month's submit row must show flag C.
		assertEquals("C", sub.get("flag"));
	}

	@Test
	public void aLaterDebtOfAnotherSellerOutsideTheStructureIsNotVoided() throws Exception {
		assertEquals(0, DebtBNFProcessTest.newDebt().status());
		Data.put("tmp_runno@ovdebt", "000000");
		Data.put("debtvoid256701@ovdebt");
		// Transaction 00006 belongs to another seller, has another depcode and a later date, and
		// has its own benefit row; both rows must survive the void.
		Data.put("debttrn256701@ovdebt", "256701|B00000007A|P0000007|00006||O|F||||04||02   |25670116");
		Data.put("debtbnf256701@ovdebt", "00006|||0|C|0000100|B00000007A");
		Result v = LocalTask.exec("rte.bl.branch.ovdebt.DebtVoidProcess", new String[] {"01   ", "25670115", "04", "O", "P0000001", "256701", "maker2"});
		assertEquals(v.value() + "", 0, v.status());
		assertEquals(true, Masic.opens("debttrn256701@ovdebt").equal("02   2567011604OP0000007256701"));
		assertEquals(true, Masic.opens("debtbnf256701@ovdebt").equal("B00000007A00006C"));
	}
}
