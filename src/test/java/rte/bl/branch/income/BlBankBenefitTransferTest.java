/*
 * Runs one bank benefit transfer for branch 007 and pay date 25670305, then checks what was
 * queued. Setup puts one sales person, one name row, two incomebank headers with their detail
 * rows, and a bank account for deposit 00001 only. The incomebank headers get their payDate
 * through an Mrecord walk before the run. After the run the test reads the baypay and bayctrl
 * files in glaccount. It then runs again on the same pay date, and a third time on another day of
 * the same month.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlBankBenefitTransferTest {

	@Test
	public void aBranchsOverrideNetIsQueuedForTheBankOnceAPayDate() throws Exception {
		Data.freshHome();
		String[] empty = {"oldperson@sales", "oldname@sales", "brafile@commontable", "baypay@glaccount", "bayctrl@glaccount"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		Data.put("person@sales", "S000000001|00001|3100000000001|A007000011|007|N000000001");
		Data.put("name@sales", "3100000000001|Somchai|Dee|Mr|N000000001");
		// 1,000 income less 50 tax and 100 deposit, less 200 debt on the header: 650 to pay.
		Data.put("incomebank@cbranch", "OV|007|00001|S000000001|123-4-56789-0|000000000200|||||||",
				"OV|007|00002|S000000002|999-9-99999-9||||||||");
		Data.put("incomebankdetail@cbranch", "OV|007|00001|5601|OVB|000001|0001|0000001000|005|000000050|010|00000100",
				"OV|007|00002|5601|OVB|000001|0001|0000000300");
		Mrecord ib = CFile.opens("incomebank@cbranch");
		// Every header gets payDate 25670305, the same date passed at param[2], so both deposits
		// are candidates for this run.
		for (boolean ok = ib.first(); ok; ok = ib.next()) {
			ib.set("payDate", "25670305");
			ib.update();
		}
		// Deposit 00002 has no account at the bank: it is paid another way.
		Data.put("incomeaccountno@cbranch", "007|00001|025|S000000001|1234567890");

		// param[1] is the pay month and param[2] the pay date inside it; the last block of the
		// test changes only param[2].
		String[] param = {"007", "256703", "25670305", "OV", "S", "U000001"};
		Result r = new BlBankBenefitTransfer().execute(param);

		assertEquals(0, r.status());
		String[] v = (String[]) r.value();
		// Count of queued rows: only deposit 00001 has a row in incomeaccountno.
		assertEquals("1", v[0]);
		// The total is given in hundredths: 650.00 is returned as 65000.
		assertEquals("65000", v[1]);
		Mrecord pay = CFile.opens("baypay@glaccount");
		assertTrue(pay.first());
		assertEquals("1234567890", pay.get("empAccno"));
		// Traced from the header and detail rows: 1000 - 50 - 100 - 200 = 650, stored zero-padded
		// as 00000650.00.
		assertEquals("00000650.00", pay.get("amount"));
		assertEquals("Somchai", pay.get("firstName").trim());
		assertEquals(false, pay.next());
		Mrecord ctrl = CFile.opens("bayctrl@glaccount");
		// The control key is the pay date 25670305, then branch 007, then the letters SO.
		assertTrue(ctrl.equal("25670305007SO"));
		assertEquals("650.00", ctrl.get("amount").trim());

		// A rerun on the same day replaces the batch; another pay date for the month is refused.
		assertEquals(0, new BlBankBenefitTransfer().execute(param).status());
		// After a rerun on the same pay date there is still one bank row, so the batch was
		// replaced and not added to.
		assertEquals(1, CFile.opens("baypay@glaccount").fileSize());
		// 25670310 lies in the same month 256703 as the batch already queued for 25670305, and
		// that run is refused with status -1.
		param[2] = "25670310";
		assertEquals(-1, new BlBankBenefitTransfer().execute(param).status());
	}
}
