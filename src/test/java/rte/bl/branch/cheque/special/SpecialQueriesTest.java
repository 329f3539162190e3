package rte.bl.branch.cheque.special;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

/** The test frames that look up the cheques of one payer's account, run from their main (under Xvfb in CI). */
public class SpecialQueriesTest
{
	static final String ACCT = "0000004811000332";

	// Query 1 lists a bank's cheques of the account (or, in tst014, any with a Thai payer name) taken
	// in since 2551, each with the policies its submission paid: bank 014 in tst014, 004 in
	// tstCheck and tstcheck.
	@Test
	public void accountQueriesListTheAccountsChequesAndThePoliciesTheyPaid() throws Exception
	{
		String[][] run = {{"tst014", "014"}, {"tstCheck", "004"}, {"tstcheck", "004"}};
		for (int i = 0; i < run.length; i++) {
			Data.freshHome();
			String b = run[i][1];
			Rows.put("cheque@cbranch", "bankCode=" + b + ";accountNo=" + ACCT + ";chequeNo=0000555;paymentID=CL5100000001;status=N;"
				+ "submitNo=00751000001;submitSysDate=25510605;payerFirstName=\u0e2a\u0e21\u0e0a\u0e32\u0e22",
				"bankCode=" + b + ";accountNo=" + ACCT + ";chequeNo=0000556;paymentID=CL5100000002;status=N;"
				+ "submitNo=00751000002;submitSysDate=25500505;payerFirstName=\u0e2a\u0e21\u0e0a\u0e32\u0e22",
				"bankCode=" + b + ";accountNo=1111111111111111;chequeNo=0000557;paymentID=CL5100000003;status=N;"
				+ "submitNo=00751000003;submitSysDate=25510605;payerFirstName=SOMCHAI");
			Rows.put("dsubmit@cbranch", "submitNo=00751000001;rpNo=000000000001;tempPolicyNo=A0000001;typeOfPolicy=O");
			String s = SpecialFramesTest.out("rte.bl.branch.cheque.special." + run[i][0], "1");
			assertTrue(run[i][0] + s, s.indexOf("Bank Detail : " + b + " " + ACCT + " 0000555") > 0);
			assertTrue(run[i][0] + s, s.indexOf("policyNo. A0000001") > 0);
			assertTrue(run[i][0] + s, s.indexOf("0000556") < 0 && s.indexOf("0000557") < 0);
		}
	}

	// t014 pairs the old branch 007's submissions paid from the account with its cheques of the same pay date.
	@Test
	public void oldBranchSubmissionsOfTheAccountShowTheirChequesOfTheDay() throws Exception
	{
		Data.freshHome();
		Rows.put("dsubmit007@oldbranch", "submitNo=00751000001;rpNo=000000000001;payDate=25510610;accountNo=" + ACCT + ";tempPolicyNo=A0000001",
			"submitNo=00751000002;rpNo=000000000002;payDate=25510610;accountNo=1111111111111111;tempPolicyNo=A0000002");
		Rows.put("cheque007@oldbranch", "bankCode=004;accountNo=" + ACCT + ";chequeNo=0000555;payDate=25510610;payerFirstName=SOMCHAI",
			"bankCode=004;accountNo=" + ACCT + ";chequeNo=0000556;payDate=25510611;payerFirstName=SOMSRI");
		String s = SpecialFramesTest.out("rte.bl.branch.cheque.special.t014", "1");
		assertTrue(s, s.indexOf("A/C   :  004" + ACCT + "0000555") > 0);
		assertTrue(s, s.indexOf("policyNo A0000001") > 0);
		assertTrue(s, s.indexOf("0000556") < 0 && s.indexOf("A0000002") < 0);
	}
}
