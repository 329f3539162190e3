package rte.bl.branch.submit;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class SubmitBJobsTest {

	// What a class's main prints, run as the shell runs it (its frame under Xvfb in CI).
	static String main(final String cls, final String... args) {
		return TaskHost.out(new Runnable() {
			public void run() {
				try {
					Class.forName("rte.bl.branch.submit." + cls).getMethod("main", String[].class).invoke(null, (Object)args);
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		});
	}

	// The later versions of the urgent quarter list take new-business lines by their system date:
	// those whose policy was not issued by the quarter's end, from last year's file and this year's.
	@Test
	public void urgentQuarterVersionsListLinesNotIssuedByTheQuarterEnd() throws Exception {
		String[] cls = {"BlRteUrgently521129", "BlRteUrgentlyNewSysDate", "BlRteUrgentlySysDate", "BlRteUrgentlyTrue"};
		for (int i = 0; i < cls.length; i++) {
			Data.freshHome();
			String line = "adjustStatus= ;payStatus=N;currentStatus=P;sequenceRpno=001;submitBranch=101;";
			Rows.put("dsubmit51@cbranch",
				line + "submitNo=101510000001;rpNo=000000000001;tempPolicyNo=A0000001;sysDate=25510505;premium=000001000;saleBenefit=0000000100;originalStatus=P",
				line + "submitNo=101510000002;rpNo=000000000002;tempPolicyNo=A0000002;sysDate=25510505;premium=000009000;saleBenefit=0000000900;originalStatus=B");
			Rows.put("dsubmit@cbranch",
				line + "submitNo=101520000001;rpNo=000000000003;tempPolicyNo=A0000003;sysDate=25520601;premium=000002000;saleBenefit=0000000200;originalStatus=P",
				line + "submitNo=101520000002;rpNo=000000000004;tempPolicyNo=A0000004;sysDate=25520601;premium=000004000;saleBenefit=0000000400;originalStatus=P");
			Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;policyNo=00000000",
				"tempPolicyNo=A0000002;policyNo=00000000", "tempPolicyNo=A0000003;policyNo=00012345;policyDate=25520801",
				"tempPolicyNo=A0000004;policyNo=00012346;policyDate=25520615");
			String out = main(cls[i], "2");
			assertTrue(cls[i] + out, out.contains("A0000001|101510000001|000001000|0000000100"));
			assertTrue(cls[i] + out, out.contains("A0000003|101520000001|000002000|0000000200"));
			assertTrue(cls[i] + out, out.indexOf("|A0000002|") < 0 && out.indexOf("|A0000004|") < 0);
			assertTrue(cls[i] + out, out.contains("|3,000|300"));
		}
	}

	// The copies of the new-case quarter list for accounting list cases of a policy type still open
	// at the cut-off: a pending application, and one refused only after the cut-off.
	@Test
	public void newCaseQuarterCopiesListCasesStillOpenAtTheCutOff() throws Exception {
		String[] cls = {"BlRteOneMoreTime", "BlRteNewCaseForAccountMore"};
		for (int i = 0; i < cls.length; i++) {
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
			String out = main(cls[i], "2", "O");
			assertTrue(cls[i] + out, out.contains("|101|102|25520615|25520801|A0000003|"));
			assertTrue(cls[i] + out, out.contains("|101|102|25520701|        |A0000001|"));
			assertTrue(cls[i] + out, out.indexOf("|A0000004|") < 0);
			assertTrue(cls[i] + out, out.contains("||||||||3,000|300"));
		}
	}
}
