/*
 * Runs both CheckConditionBranch and CheckConditionBranch1 over the same applications, resetting
 * the data home and the files named in InsertNewCaseTest.FILES for each. A sound application
 * passes with status 0 and leaves nbapplication and nbrider empty. Bad applications give status
 * -1.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import manit.Masic;
import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.mca.tlnewapp.client.Nbapplication;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class CheckConditionBranchTest {

	@Test
	public void aSoundApplicationPassesWithoutLeavingRowsAndABadOneIsRefused() throws Exception {
		String[] task = {"rte.bl.branch.newcase.CheckConditionBranch", "rte.bl.branch.newcase.CheckConditionBranch1"};
		for (int t = 0; t < task.length; t++) {
			Data.freshHome();
			for (int i = 0; i < InsertNewCaseTest.FILES.length; i++)
				Data.put(InsertNewCaseTest.FILES[i]);
			Nbapplication a = InsertNewCaseTest.application("2500");
			a.submitType = "P";
			Result r = LocalTask.exec(task[t], a);
			assertEquals(task[t] + " " + r.value(), 0, r.status());
			assertEquals("", r.value());
			// first() is false on an empty file, which shows the check left no case rows behind.
			assertFalse(Masic.opens("nbapplication@cbranch").first());
			assertFalse(Masic.opens("nbrider@cbranch").first());

			a = InsertNewCaseTest.application("2500");
			a.submitType = "P";
			// A sex of X, or an application built with 3000 instead of 2500, is refused with -1.
			a.nbinsuredType.sex = "X";
			assertEquals(task[t], -1, LocalTask.exec(task[t], a).status());
			a = InsertNewCaseTest.application("3000");
			a.submitType = "P";
			assertEquals(task[t], -1, LocalTask.exec(task[t], a).status());
		}
	}

	@Test
	public void theUnderwritingCheckerTellsWhatIsWrongWithTheApplication() throws Exception {
		// With the blcunderwrite host started and the plan and master person files present but
		// empty, the check still passes, and its value names the plan code WL01 followed by a
		// hash.
		TaskHost.start(new String[] {"blcunderwrite"});
		String[] task = {"rte.bl.branch.newcase.CheckConditionBranch", "rte.bl.branch.newcase.CheckConditionBranch1"};
		for (int t = 0; t < task.length; t++) {
			Data.freshHome();
			for (int i = 0; i < InsertNewCaseTest.FILES.length; i++)
				Data.put(InsertNewCaseTest.FILES[i]);
			Data.put("plan@insure");
			Data.put("person@mstperson");
			Data.put("name@mstperson");
			Nbapplication a = InsertNewCaseTest.application("2500");
			a.submitType = "P";
			Result r = LocalTask.exec(task[t], a);
			assertEquals(task[t] + " " + r.value(), 0, r.status());
			assertEquals(task[t], "planCode WL01#", r.value());
			assertFalse(Masic.opens("nbapplication@cbranch").first());
		}
	}
}
