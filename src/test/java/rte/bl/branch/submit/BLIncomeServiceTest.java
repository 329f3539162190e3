/*
 * Checks that BLIncomeService.main, given an argument string and a branch, deletes only the
 * matching bank-income rows and their detail lines, leaving other branches and types in place.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import manit.Masic;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

public class BLIncomeServiceTest {

	// The script clears one type's bank incomes of a branch with their detail lines.
	@Test
	public void bankIncomesOfABranchAreClearedWithTheirDetails() throws Exception {
		Data.freshHome();
		// The branch-102 and type-TA rows reuse deposit number 00042, so their survival shows that
		// rows are matched by type and branch, not by deposit number alone.
		Rows.put("incomebank@cbranch", "type=TB;branch=101;depositNo=00042", "type=TB;branch=101;depositNo=00043",
			"type=TB;branch=102;depositNo=00042", "type=TA;branch=101;depositNo=00042");
		Rows.put("incomebankdetail@cbranch", "type=TB;branch=101;depositNo=00042;month=6701;incomeType=001;seqNo=0001",
			"type=TB;branch=101;depositNo=00042;month=6701;incomeType=002;seqNo=0002",
			"type=TB;branch=102;depositNo=00042;month=6701;incomeType=001;seqNo=0001");
		BLIncomeService.main(new String[] {"256701TB", "101"});
		assertNull(Rows.get("incomebank@cbranch", "TB101", "depositNo"));
		assertEquals("00042", Rows.get("incomebank@cbranch", "TB102", "depositNo"));
		assertEquals("00042", Rows.get("incomebank@cbranch", "TA101", "depositNo"));
		// Of the three detail lines, the two of type TB for branch 101 go, leaving the branch-102
		// line, which the TB prefix lookup then finds.
		assertEquals(1, Masic.opens("incomebankdetail@cbranch").fileSize());
		assertEquals("102", Rows.get("incomebankdetail@cbranch", "TB", "branch"));
	}
}
