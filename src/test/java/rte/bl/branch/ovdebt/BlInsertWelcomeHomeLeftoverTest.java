package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class BlInsertWelcomeHomeLeftoverTest {

	// The one parameter is both the sales ID asked of searchsales and, from its third character,
	// the month of the str file (256701 -> str6701@sales), as the code is written.
	@Test
	public void theMajorityIsWalkedDownToTheSplitsLevelAndStored() throws Exception {
		Data.freshHome();
		TaskHost.start(new String[] {"searchsales"});
		Rows.put("salesattendee@sales", "salesID=256701;projectID=001;parentSalesID=S000000001;parentStrid=D01;startDate=25670115",
			"salesID=256701;projectID=002;parentSalesID=S000000002;parentStrid=A01;startDate=25670116");
		Rows.put("struct@sales", "strid=B02;salesID=256701");
		Rows.put("str6701@sales", "strid=C00;parentStrid=D01;salesID=S000000009", "strid=C01;parentStrid=D01;salesID=S000000001",
			"strid=B01;parentStrid=C01;salesID=S000000001");
		Data.put("welcomehome@cbranch");

		Result r = LocalTask.exec("rte.bl.branch.ovdebt.BlInsertWelcomeHome", new String[] {"256701"});
		assertEquals(0, r.status());
		assertEquals("insert Successful", r.value());
		Mrecord w = Masic.opens("welcomehome@cbranch");
		assertEquals(1, w.fileSize());
		w.first();
		assertEquals("B01       |S000000001|B02       |256701    |25670115", w.get("majorityCode") + "|" + w.get("majoritySalesID") + "|"
			+ w.get("splitCode") + "|" + w.get("splitSalesID") + "|" + w.get("splitDate"));
		// a rerun finds the stored pair and adds nothing
		assertEquals(0, LocalTask.exec("rte.bl.branch.ovdebt.BlInsertWelcomeHome", new String[] {"256701"}).status());
		assertEquals(1, Masic.opens("welcomehome@cbranch").fileSize());
	}

	// No child of D01 is held by the majority's sales ID: the walk stops at D01 instead of looping.
	@Test(timeout = 20000)
	public void aMajorityWithNoChildOfItsOwnIsStoredAtTheLevelReached() throws Exception {
		Data.freshHome();
		TaskHost.start(new String[] {"searchsales"});
		Rows.put("salesattendee@sales", "salesID=256701;projectID=001;parentSalesID=S000000001;parentStrid=D01;startDate=25670115");
		Rows.put("struct@sales", "strid=B02;salesID=256701");
		Rows.put("str6701@sales", "strid=C00;parentStrid=D01;salesID=S000000009");
		Data.put("welcomehome@cbranch");

		assertEquals("insert Successful", LocalTask.exec("rte.bl.branch.ovdebt.BlInsertWelcomeHome", new String[] {"256701"}).value());
		Mrecord w = Masic.opens("welcomehome@cbranch");
		w.first();
		assertEquals("D01|B02", w.get("majorityCode").trim() + "|" + w.get("splitCode").trim());
	}
}
