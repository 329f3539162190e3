/*
 * Writes sales bonus rows with SalesBonusDAO and reads them back through RteSalesBonusDAO with
 * operation R. It checks that deleting one branch's rows for a month leaves the other branch's
 * rows, and that an unknown operation gives -1. It also checks that RteTransferTransactionDAO
 * hands out a running ID for each transfer.
 */
package rte.bl.branch.salesbenefit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import layout.bean.salesbenefit.SalesBonusBean;
import layout.bean.salesbenefit.TransferTransactionBean;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.dataaccess.salesbenefit.SalesBonusDAO;

import testutil.Data;
import utility.rteutility.LocalTask;

public class SalesBenefitDAOTaskTest {

	@Test
	public void bonusRowsOfAMonthAreReadBackAndRemovedPerBranch() throws Exception {
		Data.freshHome();
		Data.put("salesbonus2567@salesbenefit");
		SalesBonusDAO dao = SalesBonusDAO.newInstance();
		// The two beans differ only in branch, 007 and 008, so a delete by branch can be checked
		// against the other.
		for (int i = 0; i < 2; i++) {
			SalesBonusBean b = SalesBonusBean.newInstance();
			b.setMonth("01");
			b.setBranch(i == 0 ? "007" : "008");
			b.setSalesCode("A00001");
			b.setBonus("1500.00");
			b.setStatus("B");
			dao.insertSalesBonus("256701", b);
		}
		// The R arguments are the period, the branch and the sales code.
		Result r = LocalTask.exec("rte.bl.branch.salesbenefit.RteSalesBonusDAO", new String[] {"R", "256701", "007", "A00001"});
		assertEquals(0, r.status());
		assertEquals("1500.00", ((SalesBonusBean)r.value()).getBonus().trim());
		dao.deleteSalesBonus("256701", "007");
		// After the delete, the 007 read returns a null value.
		assertNull(LocalTask.exec("rte.bl.branch.salesbenefit.RteSalesBonusDAO", new String[] {"R", "256701", "007", "A00001"}).value());
		// The branch-008 row survives with its status B.
		assertEquals("B", dao.getSalesBonus("256701", "008", "A00001").getStatus());
		assertEquals(-1, LocalTask.exec("rte.bl.branch.salesbenefit.RteSalesBonusDAO", new String[] {"X"}).status());
	}

	@Test
	public void transfersTakeRunningIDs() throws Exception {
		Data.freshHome();
		Data.put("transfertransaction@salesbenefit");
		// On an empty file the first ID is 0000000001, and the next call returns 0000000002, both
		// ten digits with leading zeros.
		assertEquals("0000000001", LocalTask.exec("rte.bl.branch.salesbenefit.RteTransferTransactionDAO", new TransferTransactionBean()).value());
		assertEquals("0000000002", LocalTask.exec("rte.bl.branch.salesbenefit.RteTransferTransactionDAO", new TransferTransactionBean()).value());
	}
}
