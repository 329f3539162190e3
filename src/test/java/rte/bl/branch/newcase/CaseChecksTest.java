/*
 * Checks several new-case tasks, each run through LocalTask by class name on a fresh home.
 * CheckRejectCase compares an application's insured with the underwritten one, and CheckCallMCA
 * reports a cancelled application to the MCA web application. SuspendProcedure lists and links a
 * seller's suspended payments, RteGetNBByReceipt sums a receipt's premiums, CanNetCheque walks a
 * seller's upper line, and CheckTempRpBranch checks a receipt's branch. The MCA web application
 * runs in this JVM on a free port and records each cancel in a text file of the data folder.
 */
package rte.bl.branch.newcase;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Vector;

import layout.branch.Rsuspendpay;

import manit.M;
import manit.Masic;

import mcaweb.McaWeb;

import org.junit.Before;
import org.junit.Test;

import insure.RiderType;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;
import utility.rteutility.PublicRte;

public class CaseChecksTest {

	@Before
	public void home() throws Exception {
		Data.freshHome();
	}

	@Test
	public void aCaseWhoseInsuredDiffersFromTheUnderwrittenApplicationIsListed() throws Exception {
		// yymm 6001 and applicationNo link the case to its row in the underwriting file appln6001.
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001", "yymm=6001",
				"applicationNo=A00000001", "recordDate=25600110");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000001");
		Rows.put("nbapplication_mca@cumis", "tempPolicyNo=T0000001", "tempRpNo=000000000001");
		Rows.put("nbinsured_mca@cumis", "tempPolicyNo=T0000001", "sex=M", "birthDate=25300101", "firstName=Somchai",
				"lastName=Dee", "idNo=1234567890123");
		// The last name and ID number differ from the MCA copy while sex and birth date agree, and
		// such a case is listed.
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000001", "sex=M", "birthDate=25300101", "firstName=Somchai",
				"lastName=Di", "idNo=1234567890124");
		Vector v = (Vector)LocalTask.exec("rte.bl.branch.newcase.CheckRejectCase", "000000000001").value();
		assertEquals(1, v.size());
		// The listed row holds the underwritten first and last names padded to 30, its ID number
		// and the application's record date.
		assertArrayEquals(new String[] {M.setlen("Somchai", 30), M.setlen("Di", 30), "1234567890124", "25600110"},
				(String[])v.get(0));
		assertEquals(0, ((Vector)LocalTask.exec("rte.bl.branch.newcase.CheckRejectCase", "000000000002").value()).size());

		// a sex that differs cancels the application at the MCA web application, through the task host
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000003", "tempRpNo=000000000003", "yymm=6001",
				"applicationNo=A00000003", "salesID=S000000003");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=T0000003");
		Rows.put("nbapplication_mca@cumis", "tempPolicyNo=T0000003", "tempRpNo=000000000003");
		Rows.put("nbinsured_mca@cumis", "tempPolicyNo=T0000003", "sex=F", "birthDate=25300101");
		Rows.put("appln6001@cunderwrite", "applicationNo=A00000003", "sex=M", "birthDate=25300101");
		mcaWeb();
		// The cancel goes through a task host serving blcunderwrite, with remote calls switched on
		// through PublicRte.
		TaskHost.start(new String[] {"blcunderwrite"});
		PublicRte.setRemote(true);
		// A differing sex gives an empty list; the case is cancelled instead, as the recorded line
		// shows.
		assertEquals(0, ((Vector)LocalTask.exec("rte.bl.branch.newcase.CheckRejectCase", "000000000003").value()).size());
		assertEquals("000000000003|S000000003|sum\n", cancels());
	}

	@Test
	public void theMcaWebApplicationIsToldOfACancelledApplication() throws Exception {
		mcaWeb();
		assertEquals("cancelled 000000000001|S000000001|sum", LocalTask.exec("rte.bl.branch.newcase.CheckCallMCA",
				new String[] {"000000000001", "S000000001", "sum"}).value());
		assertEquals("000000000001|S000000001|sum\n", cancels());
		// a reason with '&' and '=' in it reaches the page whole
		LocalTask.exec("rte.bl.branch.newcase.CheckCallMCA", new String[] {"000000000002", "S000000001", "sex & age=30"});
		// Each cancel is recorded as one line of receipt, seller and reason joined by |.
		assertEquals("000000000001|S000000001|sum\n000000000002|S000000001|sex & age=30\n", cancels());
	}

	// The MCA web application's stand-in, started once on a free port as its main starts it.
	static void mcaWeb() throws Exception {
		// The property also marks the application as started, so a second call in the same JVM
		// reuses the one already running.
		if (System.getProperty("rte.mcaweb") == null) {
			ServerSocket s = new ServerSocket(0);
			System.setProperty("rte.mcaweb", "127.0.0.1:" + s.getLocalPort());
			// The socket only picks a free port and is closed before McaWeb binds it.
			s.close();
			McaWeb.main(new String[0]);
		}
	}

	// The cancels the MCA web application recorded in this test's data folder.
	static String cancels() throws Exception {
		return new String(Files.readAllBytes(new File(Masic.home(), "mcaweb/cancelapp.txt").toPath()), "UTF-8");
	}

	@Test
	public void openSuspendedPaymentsOfASalesPersonAreListedAndLinkedToASubmit() throws Exception {
		Data.put("nbapplication@cbranch");
		Data.put("nbinsured@cbranch");
		Rows.put("suspendpay@cumis", "salesID=S000000001", "submitNo=012600000001", "submitLinker=000000000000",
				"tempPolicyNo=T0000001");
		Rows.put("suspendpay@cumis", "salesID=S000000001", "submitNo=012600000002", "submitLinker=012600000009",
				"tempPolicyNo=T0000002");
		// Only the first row is listed, because the second already carries a linker.
		ArrayList a = (ArrayList)LocalTask.exec("rte.bl.branch.newcase.SuspendProcedure", "S000000001").value();
		assertEquals(1, a.size());
		assertEquals("T0000001", ((Rsuspendpay)a.get(0)).getTempPolicyNo());
		// A two-string array links submit 012600000001 to 012600000010, after which the seller has
		// no open payment left.
		LocalTask.exec("rte.bl.branch.newcase.SuspendProcedure", new String[] {"012600000001", "012600000010"});
		assertEquals("012600000010", Rows.find("suspendpay@cumis", 3, "012600000001").get("submitLinker"));
		assertEquals(0, ((ArrayList)LocalTask.exec("rte.bl.branch.newcase.SuspendProcedure", "S000000001").value()).size());
	}

	@Test
	public void aReceiptsPremiumSplitsTopUpFromTheRestWithExtras() throws Exception {
		Data.put("ridertype@insure", "TOPUP_ULIP|TPU");
		Rows.put("nbapplication@cbranch", "tempPolicyNo=T0000001", "tempRpNo=000000000001");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=" + RiderType.LIFE, "premium=1000");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=HS", "premium=200", "extraEM=10", "extraEU=5");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000001", "contract=TPU", "premium=300");
		Rows.put("nbrider@cbranch", "tempPolicyNo=T0000002", "contract=HS", "premium=999");
		String[] p = (String[])LocalTask.exec("rte.bl.branch.newcase.RteGetNBByReceipt", "000000000001").value();
		// The life rider's 1000 plus HS's 200 with extras 10 and 5 gives 1215; TPU, a top-up by
		// the ridertype row, comes back apart as 300, and T0000002's rider is not counted.
		assertEquals(0, M.cmps(p[0], "1215"));
		assertEquals(0, M.cmps(p[1], "300"));
		// A receipt with no application gives status -1.
		assertEquals(-1, LocalTask.exec("rte.bl.branch.newcase.RteGetNBByReceipt", "000000000009").status());
	}

	@Test
	public void aSalesPersonMayNetAChequeWhenHeOrAnUpperLineHasOne() throws Exception {
		// S000000001's line runs from U000000001 to U000000002, owned by S000000002, who holds a
		// cheque through his citizen ID; S000000003's unit U000000009 has no struct row, so his
		// answer is FALSE.
		Rows.put("person@sales", "salesID=S000000001", "citizenID=1000000000001", "highStrid=U000000001");
		Rows.put("person@sales", "salesID=S000000002", "citizenID=1000000000002", "highStrid=U000000002");
		Rows.put("person@sales", "salesID=S000000003", "citizenID=1000000000003", "highStrid=U000000009");
		Rows.put("struct@sales", "strid=U000000001", "salesID=S000000009", "parentStrid=U000000002");
		Rows.put("struct@sales", "strid=U000000002", "salesID=S000000002", "parentStrid=U000000003");
		Rows.put("salecheq@cbranch", "citizenID=1000000000002");
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.CanNetCheque", "S000000001").value());
		assertEquals(Boolean.TRUE, LocalTask.exec("rte.bl.branch.newcase.CanNetCheque", "S000000002").value());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.CanNetCheque", "S000000003").value());
	}

	@Test
	public void aTempReceiptIsRequestedByItsBranchOnly() throws Exception {
		Rows.put("trpctrl@receipt", "rpNo=000000000001", "currentStatus=N", "requestDate=25600110", "branch=012");
		// The receipt is open and was requested by branch 012, so only 012 gets TRUE.
		assertTrue(((Boolean)LocalTask.exec("rte.bl.branch.newcase.CheckTempRpBranch",
				new String[] {"000000000001", "012"}).value()).booleanValue());
		assertEquals(Boolean.FALSE, LocalTask.exec("rte.bl.branch.newcase.CheckTempRpBranch",
				new String[] {"000000000001", "013"}).value());
	}
}
