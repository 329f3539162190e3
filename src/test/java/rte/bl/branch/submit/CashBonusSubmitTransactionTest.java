/*
 * Seeds a paid rider bonus whose payment row points to a cash-bonus voucher made by
 * CBInsVoucher.insertVoucher. It then checks that cancelRiderBonusPay reverses the voucher, marks
 * the payment cancelled and clears the bonus's submit link. A second cancel of the already
 * reversed voucher must record CBInsVoucher.FAILED in place of a reversal number.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.account.CBInsVoucher;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class CashBonusSubmitTransactionTest {

	@Test
	public void cancellingAPaidBonusReversesItsVoucherAndFreesTheBonus() throws Exception {
		Data.freshHome();
		// The voucher keys and doc numbers depend on the date, so it is fixed here and reset in
		// finally.
		DateInfo.setDefaultDate("25670115");
		try {
			CFile.build("tsum256701@cbranch");
			String docNo = CBInsVoucher.insertVoucher("101", "1500.00", "0.00", "45.00", "0.00", "1455.00", "Somchai",
				"S00000000001", "U001", new ArrayList());
			// As the first voucher of the day, insertVoucher answers doc number 00001.
			assertEquals("00001", docNo);
			Mrecord pay = CFile.openbuild("riderbonuspay@cbranch");
			pay.set(' ');
			pay.set("tempPolicyNo", "T0000001");
			pay.set("tempRpNo", "R00000000001");
			pay.set("submitNo", "S00000000001");
			pay.set("branch", "101");
			pay.set("docDate", "25670115");
			// The payment row refers to the voucher by this doc number, which the cancel follows.
			pay.set("docNo", docNo);
			pay.set("name", "Somchai");
			pay.insert();
			Mrecord bonus = CFile.openbuild("riderbonus@cbranch");
			bonus.set(' ');
			bonus.set("tempPolicyNo", "T0000001");
			bonus.set("tempRpNo", "R00000000001");
			bonus.set("submitNo", "S00000000001");
			bonus.set("recordStatus", "P");
			bonus.set("submitLinker", "S00000000001");
			bonus.insert();

			assertTrue(new CashBonusSubmitTransaction().cancelRiderBonusPay("S00000000001", "T0000001", "R00000000001",
				"U002", "S000000001"));

			pay.equal("T0000001");
			// The reversing voucher's doc number, 00002, is stored in xdocNo, and the payment gets
			// status C.
			assertEquals("00002", pay.get("xdocNo").trim());
			assertEquals("C", pay.get("recordStatus"));
			bonus.equal("T0000001");
			// The bonus is freed by setting submitLinker to all zeros.
			assertEquals("000000000000", bonus.get("submitLinker"));
			Mrecord v = CFile.opens("cbvoucher@accountbranch");
			// The voucher key is branch plus date plus doc number. The original is marked X and
			// points to its reversal.
			assertTrue(v.equal("10125670115" + "00001"));
			assertEquals("X", v.get("status"));
			assertEquals("00002", v.get("reverseDocNo"));
			assertTrue(v.equal("10125670115" + "00002"));
			// The reversal carries the original amount and net negated: 1500 becomes -1500 and
			// 1455 becomes -1455.
			assertEquals(-1500, Double.valueOf(v.get("amount").trim()).intValue());
			assertEquals(-1455, Double.valueOf(v.get("net").trim()).intValue());
			// a voucher already reversed is not reversed twice
			pay.set("xdocNo", "");
			pay.update();
			new CashBonusSubmitTransaction().cancelRiderBonusPay("S00000000001", "T0000001", "R00000000001", "U002", "S000000001");
			pay.equal("T0000001");
			// The voucher is already marked X, so no reversal is made and xdocNo gets
			// CBInsVoucher.FAILED.
			assertEquals(CBInsVoucher.FAILED, pay.get("xdocNo").trim());
		} finally {
			DateInfo.setDefaultDate(null);
		}
	}
}
