/*
 * Seeds lifesum sales, detail and penalty files for two months and runs ChangeStridInLifesum to
 * rename D00000001U to D00000001S from 256612 to 256701 in branch 101. It checks that in both
 * months only branch 101's rows take the new code. A code that no file holds makes the task fail.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;

public class ChangeStridInLifesumTest {

	@Test
	public void codeIsRenamedInTheLifeSumFilesOfEachMonth() throws Exception {
		Data.freshHome();
		String[] months = {"256612", "256701"};
		for (int i = 0; i < months.length; i++) {
			Data.put("lifesumsales" + months[i] + "@cbranch", "D00000001U|101", "D00000001U|102");
			Data.put("lifesumdetail" + months[i] + "@cbranch");
			Data.put("lifesumpenalty" + months[i] + "@cbranch", "101|D00000001U");
		}
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.ovdebt.ChangeStridInLifesum",
			new String[] {"D00000001U", "D00000001S", "256612", "256701", "101"}).value());
		for (int i = 0; i < months.length; i++) {
			Mrecord ls = Masic.opens("lifesumsales" + months[i] + "@cbranch");
			// Keys are the branch followed by the code, so 101D00000001S finds the renamed row
			// while the row under 102 keeps the old code.
			assertEquals(true, ls.equal("101D00000001S"));
			assertEquals(true, ls.equal("102D00000001U"));
			assertEquals(true, Masic.opens("lifesumpenalty" + months[i] + "@cbranch").equal("101D00000001S"));
		}
		assertEquals(-1, LocalTask.exec("rte.bl.branch.ovdebt.ChangeStridInLifesum",
			new String[] {"D00000009U", "D00000009S", "256701", "256701", "101"}).status());
	}
}
