/*
 * Runs BlNewcaseCommission.main for one seller over a January date range and then reads the
 * results off its singleton instance. The summary vouchers and their dsubmit receipts are built
 * field by field with the row helper. Two receipts of one policy inside the range must count as
 * one case, with their saleBenefit added together. A receipt dated outside the range and a voucher
 * of another seller are left out.
 */
package rte.bl.branch.income;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.cfile.CFile;

public class BlNewcaseCommissionTest {

	/**
	 * Blanks a record, sets each field from the parallel arrays by index and inserts it; value
	 * needs at least as many entries as field.
	 */
	static void row(String file, String[] field, String[] value) throws Exception {
		Mrecord r = CFile.opens(file);
		r.set(' ');
		for (int i = 0; i < field.length; i++)
			r.set(field[i], value[i]);
		r.insert();
	}

	/**
	 * Field order for summaryvoucher rows; the values below are given in this order.
	 */
	static final String[] VOU = {"submitNo", "salesID", "superSalesID", "submitDate", "payStatus", "recordStatus"};
	/**
	 * Field order for dsubmit rows; for example, the tenth value is the premium and the twelfth is
	 * saleBenefit.
	 */
	static final String[] DSUB = {"submitNo", "rpNo", "sequenceRpno", "currentStatus", "originalStatus", "submitLinker",
			"tempPolicyNo", "payStatus", "benefitType", "premium", "extraPrem", "saleBenefit", "policyDate"};

	@Test
	public void aSellersNewCaseCommissionCountsEachPolicyOnceWithinTheDates() throws Exception {
		Data.freshHome();
		String[] files = {"summaryvoucher@cbranch", "dsubmit@cbranch", "ulsummaryvoucher@universal", "uldsubmit@universal",
				"uldetdsubmit@universal", "indmast@mstpolicy", "ordmast@mstpolicy", "whlmast@mstpolicy",
				"universallife@universal", "nbapplication@cbranch", "ulipsummaryvoucher@unitlink", "ulipdsubmit@unitlink",
				"ulipdetdsubmit@unitlink", "unitlink@unitlink"};
		for (int i = 0; i < files.length; i++)
			Data.put(files[i]);
		// Vouchers 1 and 2 belong to S000000001, dated 25670110 and 25670301; voucher 3 belongs to
		// S000000002 with S000000001 as supervisor.
		row("summaryvoucher@cbranch", VOU, new String[] {"000000000001", "S000000001", "S000000001", "25670110", "N", "N"});
		row("summaryvoucher@cbranch", VOU, new String[] {"000000000002", "S000000001", "S000000001", "25670301", "N", "N"});
		row("summaryvoucher@cbranch", VOU, new String[] {"000000000003", "S000000002", "S000000001", "25670115", "N", "N"});
		// Two receipts of voucher 1 for the same tempPolicyNo 10000001, with saleBenefit 1500.00
		// and 500.00.
		row("dsubmit@cbranch", DSUB, new String[] {"000000000001", "R00000000001", "001", "N", "N", "000000000000", "10000001",
				"N", "C", "000010000", "000000000", "0001500.00", "25670110"});
		row("dsubmit@cbranch", DSUB, new String[] {"000000000001", "R00000000002", "001", "N", "N", "000000000000", "10000001",
				"N", "C", "000005000", "000000000", "0000500.00", "25670110"});
		// Out of the dates, and a voucher of another seller under this supervisor: not counted.
		row("dsubmit@cbranch", DSUB, new String[] {"000000000002", "R00000000003", "001", "N", "N", "000000000000", "10000002",
				"N", "C", "000005000", "000000000", "0000700.00", "25670301"});
		row("dsubmit@cbranch", DSUB, new String[] {"000000000003", "R00000000004", "001", "N", "N", "000000000000", "10000003",
				"N", "C", "000005000", "000000000", "0000900.00", "25670115"});

		// The first three arguments are the seller and the range 25670101 to 25670131.
		BlNewcaseCommission.main(new String[] {"S000000001", "25670101", "25670131", "25670131", "N", "N", "", ""});

		// Results are read from the instance that main filled, so this call must follow main.
		Vector<String[]> v = BlNewcaseCommission.getInstance().getVSalesComm();
		assertEquals(1, v.size());
		assertEquals("S000000001", v.get(0)[0]);
		// The two receipts of policy 10000001 give a count of "1".
		assertEquals("1", v.get(0)[1]);
		// 1500.00 + 500.00 = 2000.00; the values are compared as BigDecimal so that scale and
		// padding do not matter.
		assertEquals(0, new java.math.BigDecimal(v.get(0)[2]).compareTo(new java.math.BigDecimal("2000.00")));
		// The detail list for the seller keeps both receipts.
		assertEquals(2, BlNewcaseCommission.getInstance().getVSalesCommDet().get(0).size());
	}
}
