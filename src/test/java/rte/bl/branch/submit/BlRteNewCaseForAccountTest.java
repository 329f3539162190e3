package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class BlRteNewCaseForAccountTest {

	// Three new cases paid up to the cut-off: A0000001 (O) pending, A0000003 (O) refused after it,
	// A0000004 of the other type.
	static void openCases() throws Exception {
		Data.freshHome();
		String line = "adjustStatus= ;payStatus=N;currentStatus=P;originalStatus=P;sequenceRpno=001;submitBranch=101;forBranch=102;";
		Rows.put("dsubmit51@cbranch",
			line + "submitNo=101520000001;rpNo=000000000001;tempPolicyNo=A0000001;typeOfPolicy=O;sysDate=25520701;premium=000001000;saleBenefit=0000000100");
		Rows.put("dsubmit@cbranch",
			line + "submitNo=101520000002;rpNo=000000000002;tempPolicyNo=A0000003;typeOfPolicy=O;sysDate=25520615;premium=000002000;saleBenefit=0000000200",
			line + "submitNo=101520000003;rpNo=000000000003;tempPolicyNo=A0000004;typeOfPolicy=I;sysDate=25520615;premium=000004000;saleBenefit=0000000400");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;policyNo=00000000;applicationStatus=P",
			"tempPolicyNo=A0000003;policyNo=00000000;applicationStatus=R;applicationNo=AP00000003",
			"tempPolicyNo=A0000004;policyNo=00000000;applicationStatus=P");
		Rows.put("refuse@cunderwrite", "applicationNo=AP00000003;tempPolicyNo=A0000003;sysDate=25520801");
	}

	// New cases of one policy type paid by the quarter's cut-off and not issued by then: a pending
	// application, and one refused only after the cut-off (its refusal date shown).
	@Test
	public void quarterListShowsCasesStillOpenAtTheCutOff() throws Exception {
		openCases();
		String out = TaskHost.out(new Runnable() {
			public void run() {
				try {
					BlRteNewCaseForAccount.loadQuater("2", "O");
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
		assertTrue(out, out.contains("|101|102|25520615|25520801|A0000003|101520000002|000002000|0000000200  |O"));
		assertTrue(out, out.contains("|101|102|25520701|        |A0000001|101520000001|000001000|0000000100  |O"));
		assertEquals(out, -1, out.indexOf("A0000004"));
		assertTrue(out, out.contains("|||||||3,000|300"));
	}
}
