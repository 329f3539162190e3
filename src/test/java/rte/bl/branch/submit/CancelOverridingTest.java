/*
 * Runs RteCancelOverriding against dsubmit lines with adjust marks and a tsum row that books OVR
 * income under deposit 00123. The task's value is "1" when a submit's lines are cleared and "0"
 * when no line matches. Lines of other submits keep their marks.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import utility.rteutility.LocalTask;

public class CancelOverridingTest {

	static Result cancel(String depositNo, String submitNo) throws Exception {
		// Parameters are branch, date, deposit number, income code OVR, a blank and the submit
		// number.
		return LocalTask.exec("rte.bl.branch.submit.RteCancelOverriding", new String[] {"101", "25690105", depositNo, "OVR", " ", submitNo});
	}

	// Cancelling an overriding clears the adjust marks of every line of the submit, and is
	// refused once the overriding income was booked on another day than today.
	@Test
	public void cancelClearsTheAdjustMarksOfTheSubmit() throws Exception {
		Data.freshHome();
		String a = "adjustStatus=A;adjustDate=25690105;sequenceRpno=001;";
		Rows.put("dsubmit@cbranch", a + "submitNo=101690000001;rpNo=000000000001", a + "submitNo=101690000001;rpNo=000000000002",
			a + "submitNo=101690000002;rpNo=000000000003");
		Rows.put("tsum256901@cbranch", "incomeCode=OVR;depositNo=00123;branch=101;sysDate=25690105");
		// Deposit 00999 has no booked OVR row, so the cancel goes ahead and answers "1".
		Result r = cancel("00999", "101690000001");
		assertEquals(String.valueOf(r.value()), "1", r.value());
		// A cleared line gets an all-zero adjustDate and a blank adjustStatus.
		assertEquals("00000000", Rows.get("dsubmit@cbranch", "101690000001000000000002", "adjustDate"));
		assertEquals("", Rows.get("dsubmit@cbranch", "101690000001000000000001", "adjustStatus").trim());
		assertEquals("A", Rows.get("dsubmit@cbranch", "101690000002", "adjustStatus"));
		// A submit number with no lines answers "0".
		assertEquals("0", cancel("00999", "101690000009").value());
		// With deposit 00123, which matches the booked row, the cancel ends with a non-zero status
		// and the line keeps its mark.
		assertTrue(cancel("00123", "101690000002").status() != 0);
		assertEquals("A", Rows.get("dsubmit@cbranch", "101690000002", "adjustStatus"));
	}
}
