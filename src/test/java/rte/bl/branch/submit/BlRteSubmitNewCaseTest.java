package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import layout.branch.Rtempdsubmit;
import layout.branch.Rtotal;
import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import rte.bl.branch.TempMasicFile;
import testutil.Data;
import utility.rteutility.LocalTask;

public class BlRteSubmitNewCaseTest {

	// A new-case submit draws the branch's next submit number, and one with no lines is refused
	// (both versions); a branch with no number range is refused before that.
	@Test
	public void aSubmitWithoutLinesIsRefusedAfterItsNumberIsDrawn() throws Exception {
		Data.freshHome();
		Rows.put("brafile@commontable", "branch=101;branchName=Bangrak;group=M");
		Rows.put("subrange101@cbranch", "branch=101;currentNo=101670000007");
		Rows.put("subrange102@cbranch");
		TempMasicFile lines = new TempMasicFile("rptbranch", new Rtempdsubmit().layout());
		lines.keyField(true, true, new String[] {"rpNo"});
		lines.buildTemp();
		String[] task = {"BlRteSubmitNewCase", "BlRteSubmitNewCaseSmart"};
		for (int i = 0; i < task.length; i++) {
			Result r = LocalTask.exec("rte.bl.branch.submit." + task[i], new Object[] {"101", "25670105", lines.name(), "1",
				new Rtotal().getBytes(), new Vector(), new byte[0], "", "R0001"});
			assertEquals(task[i] + r.value(), 9, r.status());
		}
		assertEquals("101670000009", Rows.get("subrange101@cbranch", "101", "currentNo"));
		assertEquals(9, LocalTask.exec("rte.bl.branch.submit.BlRteSubmitNewCase", new Object[] {"102", "25670105", lines.name(), "1",
			new Rtotal().getBytes(), new Vector(), new byte[0], "", "R0001"}).status());
		assertEquals(0, Masic.fileStatus("dsubmit@cbranch") > 1 ? Masic.opens("dsubmit@cbranch").fileSize() : 0);
	}
}
