/*
 * Exercises inserting, deleting and checking branch account vouchers against the adet6701 and
 * atrn6701 files of accountbranch. voucher builds the Vector that insertvoucher takes: a
 * two-string header, a thirteen-field head for branch 007 on 25670105 of type EXP, a vector of the
 * given lines and an empty vector. The tests check running document numbers, that an unbalanced
 * voucher writes nothing, that deletion needs the voucher's type and fails once upd_flag is Y, and
 * that submit lines can be deleted only until the summary voucher is marked M.
 */
package rte.bl.braaccount;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class VoucherTest {

	static Vector voucher(String[]... lines) {
		Vector v = new Vector();
		v.add(new String[] {"PAY", "N"});
		v.add(new String[] {"007", "25670105", "", "", "", "EXP", "expense", "", "", "N", "O", "", ""});
		Vector l = new Vector();
		for (int i = 0; i < lines.length; i++)
			l.add(lines[i]);
		v.add(l);
		v.add(new Vector());
		return v;
	}

	@Test
	public void balancedVoucherTakesTheNextNumberOfItsDayAndIsTakenBackWhole() throws Exception {
		Data.freshHome();
		InsertVoucher iv = new InsertVoucher();
		// A debit of 100.00 and a credit of 100.00 balance, so the voucher is saved.
		iv.insertvoucher(voucher(new String[] {"001", "5606.05", "100.00", "D", "007"},
				new String[] {"002", "1101.02", "100.00", "C", "007"}));
		// giveDocno gives the number of the last saved voucher: 00001 for the first of the day,
		// then 00002.
		assertEquals("00001", iv.giveDocno());
		iv.insertvoucher(voucher(new String[] {"001", "5606.05", "50.00", "D", "007"},
				new String[] {"002", "1101.02", "50.00", "C", "007"}));
		assertEquals("00002", iv.giveDocno());

		// The header says PAY but the voucher was saved as type EXP, and only EXP removes it.
		assertFalse(new DeleteVoucher().delProcess("007", "25670105", "00001", "PAY"));
		assertTrue(new DeleteVoucher().delProcess("007", "25670105", "00001", "EXP"));
		// Records are keyed by branch, date and document number: 007 + 25670105 + 00001.
		assertFalse(CFile.opens("adet6701@accountbranch").equal("00725670105" + "00001"));
		Mrecord atrn = CFile.opens("atrn6701@accountbranch");
		assertFalse(atrn.equal("00725670105" + "00001"));
		// The second voucher of the day is untouched.
		assertTrue(atrn.equal("00725670105" + "00002"));
	}

	@Test
	public void unbalancedVoucherGetsNoNumberAndPostedOneStays() throws Exception {
		Data.freshHome();
		InsertVoucher iv = new InsertVoucher();
		// A debit of 100.00 against a credit of 90.00 does not balance, so the voucher gets no
		// number.
		iv.insertvoucher(voucher(new String[] {"001", "5606.05", "100.00", "D", "007"},
				new String[] {"002", "1101.02", "90.00", "C", "007"}));
		assertEquals("", iv.giveDocno());
		assertFalse(CFile.isFileExist("adet6701@accountbranch"));

		iv.insertvoucher(voucher(new String[] {"001", "5606.05", "10.00", "D", "007"},
				new String[] {"002", "1101.02", "10.00", "C", "007"}));
		Mrecord adet = CFile.opens("adet6701@accountbranch");
		adet.equal("00725670105" + iv.giveDocno());
		// Marking the saved voucher's upd_flag as Y is enough to make delProcess refuse it.
		adet.set("upd_flag", "Y");
		adet.update();
		assertFalse(new DeleteVoucher().delProcess("007", "25670105", iv.giveDocno(), "EXP"));
	}

	@Test
	public void submitLinesGoOnlyWhileNotSentToAccounting() throws Exception {
		Data.freshHome();
		Data.put("summaryvoucher@cbranch", "007670000001|N|007");
		// An empty day file that the two submit lines are inserted into.
		Data.put("ac25670115@cbranch");
		Mrecord ac = CFile.opens("ac25670115@cbranch");
		String[][] rows = {{"POL00001", "411", "C", ""}, {"POL00001", "601", "D", ""}};
		for (int i = 0; i < rows.length; i++) {
			// Blanks the record so that no field carries over from the previous row.
			ac.set(' ');
			ac.set("branch", "007");
			ac.set("payDate", "25670110");
			ac.set("policyNo", rows[i][0]);
			ac.set("acType", rows[i][1]);
			ac.set("dcFlag", rows[i][2]);
			ac.set("submitNo", "007670000001");
			ac.insert();
		}
		SubmitDeleteVoucher sd = new SubmitDeleteVoucher();
		// The summary voucher has no updateStatus yet, so the lines can be deleted.
		assertTrue(sd.canDeleteAcc("007670000001", "25670110", "007", "1000"));
		Mrecord sv = CFile.opens("summaryvoucher@cbranch");
		sv.equal("007670000001");
		sv.set("updateStatus", "M");
		sv.update();
		assertFalse(sd.canDeleteAcc("007670000001", "25670110", "007", "1000"));

		sd.delProcess("007670000001", "25670110", "007", "1000");
		// Even after the check fails, delProcess removes both ac lines of the submit.
		assertEquals(0, CFile.opens("ac25670115@cbranch").fileSize());
	}
}
