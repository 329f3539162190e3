/*
 * Drives the BlDebtCancel task, whose first argument picks the action. B takes new cancel numbers
 * for a book. An ArrayList request records a fee row in the year's repaybenefit file. C cancels a
 * book's deductions, and an unknown letter gives status -1. Files named by year use the first four
 * characters of DateInfo.sysDate(), so the names follow the machine clock.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;

import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.LocalTask;
import utility.support.DateInfo;

public class BlDebtCancelTest {

	static final String TASK = "rte.bl.branch.ovdebt.BlDebtCancel";

	@Test
	public void voidingABookTakesTheYearsNextNumbers() throws Exception {
		Data.freshHome();
		Data.put("cancelbookno@ovdebt");
		Data.put("cancelbook@ovdebt");
		String repay = "repaybenefit" + DateInfo.sysDate().substring(0, 4) + "@ovdebt";
		Data.put(repay);
		String debtBook = "6503/101-A00031/69";
		// With type R the value holds the next cancel number and the next repay number, each
		// starting at 00001 in empty files.
		String[] y = (String[]) LocalTask.exec(TASK, new String[] {"B", debtBook, "R"}).value();
		assertEquals("C00001|00001", y[0] + "|" + y[1]);
		// Only a repay type takes a repay number.
		y = (String[]) LocalTask.exec(TASK, new String[] {"B", "000124", "V"}).value();
		assertEquals("C00002|", y[0] + "|" + y[1]);
		Mrecord book = CFile.opens("cancelbook@ovdebt");
		// cancelbook is keyed by the four-digit year followed by the cancel number.
		assertEquals(true, book.equal(DateInfo.sysDate().substring(0, 4) + "C00001"));
		assertEquals(debtBook + "|00001", book.get("debtBook") + "|" + book.get("repayBook"));
		// The fee request is a two-element list: cancel number with debt book, then name, amount,
		// date, receipt number, person ID and branch.
		ArrayList fee = new ArrayList();
		fee.add(new String[] {"C00001", debtBook});
		fee.add(new String[] {"Mana Dee", "500", "25691120", "R00000000031", "P0000101", "101"});
		assertEquals(0, LocalTask.exec(TASK, fee).status());
		// The repaybenefit key pads the cancel number to fifteen characters (C00001 plus nine
		// spaces) before the person ID.
		assertEquals(debtBook, Rows.get(repay, "C00001         P0000101", "debtBookNo"));
		assertEquals(-1, LocalTask.exec(TASK, new String[] {"X", "000125", "R"}).status());
	}

	@Test
	public void cancellingABooksDeductionsTakesEachFormerSellersBranch() throws Exception {
		Data.freshHome();
		String year = DateInfo.sysDate().substring(0, 4);
		String book = "B2567021A000123001";
		// Two deduction rows of one book for sellers S000000001 and S000000002, both of month
		// 256701, with cancelFlag N.
		Rows.put("deduct" + year + "@cbranch", "debtBookNo=" + book + ";rpNo=R1;incomeCode=001;incomeOfMonth=256701;cancelFlag=N;salesID=S000000001;"
			+ "debtpersonID=P0000001;income=100;month=01;balance=0", "debtBookNo=" + book + ";rpNo=R2;incomeCode=001;incomeOfMonth=256701;cancelFlag=N;"
			+ "salesID=S000000002;debtpersonID=P0000002;income=50;month=01;balance=0");
		// Both sellers exist only in oldperson, with branches 101 and 103 and their own deposit
		// numbers, which the cancel carries into its output.
		Rows.put("oldperson@sales", "salesID=S000000001;personID=P0000001;branchCode=101;depositNo=00011",
			"salesID=S000000002;personID=P0000002;branchCode=103;depositNo=00013");
		String[] empty = {"person@sales", "name@sales", "oldname@sales", "salesvat@sales", "incomemanager" + year + "@cbranch",
			"dailysalesincome" + year + "@cbranch", "taxrate@cbranch", "taxratehistory" + year + "@cbranch",
			"otherincome" + DateInfo.sysDate().substring(0, 6) + "@cbranch", "rejtran@gldebt"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// A canceldetail file for every month of the current year is created, so whichever month a
		// deduction falls in has a file to write.
		for (int m = 1; m <= 12; m++)
			Data.put("canceldetail" + year + (m < 10 ? "0" : "") + m + "@cbranch");
		Result r = LocalTask.exec(TASK, new String[] {"C", book});
		// The value is passed as the failure message, so a non-zero status shows what the task
		// returned.
		assertEquals(r.value().toString(), 0, r.status());
		ArrayList receipts = (ArrayList) ((ArrayList) r.value()).get(1);
		// Element 1 of the returned list holds one receipt array per deduction, and index 5 of
		// each is the branch taken from that seller's oldperson row.
		assertEquals("101|103", ((String[]) receipts.get(0))[5] + "|" + ((String[]) receipts.get(1))[5]);
		// The R2 row lands in the 01 file, the month field of its deduction, keyed by book number
		// plus receipt number.
		assertEquals("103|00013", Rows.get("canceldetail" + year + "01@cbranch", book + "R2", "branch") + "|"
			+ Rows.get("canceldetail" + year + "01@cbranch", book + "R2", "depositNo"));
	}
}
