package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rdebttempstruct;
import layout.branch.Rdebttrnyyyymm;
import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class DebtVoidProcessTest {

	@Test
	public void voidedDebtLeavesAVoidRowAndTakesItsBenefitsAndBookAway() throws Exception {
		Data.freshHome();
		String[] files = {"debttrn256701@ovdebt", "debtbnf256701@ovdebt", "debtbook256701@ovdebt", "debtbookno@ovdebt",
			"str256701@ovdebt", "debtsubmit256701@ovdebt"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		Data.put("debttrn256701@ovdebt", "256701|B00000009A|P0000009|00004");
		Rdebttrnyyyymm t = new Rdebttrnyyyymm();
		String[][] v = {{"saleyymm", "256701"}, {"policyno", "P0000001"}, {"msttype", "O"}, {"premtype", "F"},
			{"refdepcode", "01"}, {"refdebtdate", "25670115"}, {"refdebttype", "04"}, {"flagdebt", "Y"}};
		for (int i = 0; i < v.length; i++)
			t.set(v[i][0], v[i][1]);
		Rdebttempstruct s = new Rdebttempstruct();
		s.set(' ');
		String[][] w = {{"comm", "00000500"}, {"travel", "0"}, {"strid0", "B00000001A"}, {"tobranch0", "101"},
			{"strid2", "D00000001A"}, {"tobranch2", "102"}, {"flagov1", "y"}, {"ov_1_d", "0000300"}, {"ov_2_d", "0000000"},
			{"ov_3_d", "0000000"}};
		for (int i = 0; i < w.length; i++)
			s.set(w[i][0], w[i][1]);
		Result r = LocalTask.exec("rte.bl.branch.ovdebt.DebtBNFProcess",
			new Object[] {t.copy().getBytes(), s.copy().getBytes(), "maker1", new Vector(), new String[] {"", "S1", "L1", "R1", "S2", "L2", "R2"}});
		assertEquals(r.value().toString(), 0, r.status());
		Data.put("tmp_runno@ovdebt", "000000");
		Data.put("debtvoid256701@ovdebt");
		Result v2 = LocalTask.exec("rte.bl.branch.ovdebt.DebtVoidProcess", new String[] {"01   ", "25670115", "04", "O", "P0000001", "256701", "maker2"});
		assertEquals(v2.value().toString(), 0, v2.status());
		Vector[] out = (Vector[]) v2.value();
		assertEquals(1, out[0].size());
		Rdebttempstruct voided = new Rdebttempstruct();
		voided.putBytes((byte[]) out[0].elementAt(0));
		assertEquals("00000500|0000300|D00000001A", voided.get("comm") + "|" + voided.get("ov_1_d") + "|" + voided.get("strid2"));
		assertEquals(false, Masic.opens("debttrn256701@ovdebt").equal("01   2567011504OP0000001256701"));
		assertEquals(1, Masic.opens("debttrn256701@ovdebt").fileSize());
		assertEquals(false, Masic.opens("debtbnf256701@ovdebt").equal("B00000001A00005"));
		assertEquals(0, Masic.opens("debtbook256701@ovdebt").fileSize());
		Mrecord dv = Masic.opens("debtvoid256701@ovdebt");
		assertEquals(true, dv.first());
		assertEquals("P0000001|maker2", dv.get("policyno") + "|" + dv.get("maker").trim());
		Mrecord sub = Masic.opens("debtsubmit256701@ovdebt");
		sub.first();
		assertEquals("C", sub.get("flag"));
	}
}
