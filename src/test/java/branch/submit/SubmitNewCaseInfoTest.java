package branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.swing.ImageIcon;
import javax.swing.SwingUtilities;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;

public class SubmitNewCaseInfoTest {

	// The search asks the branch task host for the new case and shows its application, riders
	// and one row a submit with how it was paid.
	@Test
	public void theSearchShowsTheNewCaseTheHostFinds() throws Exception {
		Data.freshHome();
		TaskHost.start(new String[] {"blbranch"});
		String[] empty = {"nbapplication@hbranch", "cdsubmit@cbranch", "nbunderwrite@cbranch", "smartagent@salesbenefit", "traineesubmit@cbranch", "dsmtrainee@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;salesID=S000000001;payDate=25670105;policyNo=00000000;planCode=EN18;mode=1");
		Rows.put("dsubmit@cbranch", "submitNo=101670000001;rpNo=000000000011;sequenceRpno=001;tempPolicyNo=A0000001;payStatus=N;currentStatus=P;originalStatus=P;saleBenefit=0000000100;premium=000001000;benefitType=C;premiumFlag=1;ownerSalesID=S000000001;supervisorSalesID=S000000001");
		Rows.put("summaryvoucher@cbranch", "submitNo=101670000001;typeOfPolicy=O;payStatus=N;recordStatus=N;commission=0000000100");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=A0000001;firstName=Somchai;lastName=Dee;age=30");
		Rows.put("dsmvia@cbranch", "via=M;submitNo=101670000001");
		Rows.put("nbrider@cbranch", "tempPolicyNo=A0000001;contract=R1;sum=000100000");

		final SubmitNewCaseInfo dlg = new SubmitNewCaseInfo(null);
		// the search button shows its icon (a blank placeholder) from the images folder
		assertTrue(((ImageIcon)dlg.btSearch.getIcon()).getIconWidth() > 0);
		final Exception[] err = new Exception[1];
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					dlg.searchAndDisplay("A0000001");
				} catch (Exception e) {
					err[0] = e;
				}
			}
		});
		if (err[0] != null)
			throw err[0];
		assertEquals("A0000001", dlg.tfPolicyNo.getText().trim());
		assertEquals("EN18", dlg.tfPlanCode.getText().trim());
		assertTrue(dlg.tfInsuredName.getText().startsWith("Somchai"));
		assertEquals(1, dlg.mtbPolicyDetail.getRowCount());
		assertEquals("R1", String.valueOf(dlg.mtbPolicyDetail.getCell(0, 0)).trim());
		assertEquals(1, dlg.mtbSubmit.getRowCount());
		assertTrue(String.valueOf(dlg.mtbSubmit.getCell(0, 2)).equals("101670000001(MPOS)"));
		dlg.dispose();
	}
}
