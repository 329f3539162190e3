/*
 * Runs the cheque, card-credit and old-submit searches as local tasks over seeded files and checks
 * what they hand back. The cheque and credit search answers the names of two listing files, opened
 * with Masic.opens. The old-submit search answers a Vector of rows, recorder name, owner deposit
 * numbers and cheques, or a status of -1 for a refused range.
 */
package rte.bl.branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import manit.Masic;
import manit.Mrecord;
import manit.rte.Result;

import org.junit.Before;
import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;
import testutil.TaskHost;
import utility.rteutility.LocalTask;

public class SubmitChequeSearchTest {

	/**
	 * JUnit runs this before every test; each test seeds its own rows.
	 */
	@Before
	public void setUp() throws Exception {
		Data.freshHome();
	}

	// Deposited cheques (and card credits) of the day and the next are listed with their pcheque
	// (pcredit) rows; a cheque for a period the policy already has is marked '*'.
	@Test
	public void depositedChequesOfTheDayAreListedAndDuplicatesMarked() throws Exception {
		// Only rows 1 and 2 qualify. Row 3 is dated 25670110, beyond the next day, and row 4
		// stands in N, not D.
		Rows.put("chqtmp@cbranch",
			"branch=101;status=D;seqNo=0001;chequeDate=25670105;typeOfPolicy=O;policyNo=00012345;payPeriod=0102;paymentID=101670000001",
			"branch=101;status=D;seqNo=0002;chequeDate=25670106;typeOfPolicy=O;policyNo=00012346;payPeriod=0103;paymentID=101670000002",
			"branch=101;status=D;seqNo=0003;chequeDate=25670110;typeOfPolicy=O;policyNo=00012347;payPeriod=0102;paymentID=101670000003",
			"branch=101;status=N;seqNo=0004;chequeDate=25670105;typeOfPolicy=O;policyNo=00012348;payPeriod=0102;paymentID=101670000004");
		// The one pcheque row belongs to cheque 1's paymentID.
		Rows.put("pcheque@cbranch", "bankCode=002;accountNo=1;chequeNo=0000000001;branch=101;paymentID=101670000001;amount=0000001000");
		// Policy 00012345 already has period 0102, the period of cheque 1. Policy 00012346 is at
		// 0102, not cheque 2's 0103.
		Rows.put("ordmast@mstpolicy", "policyNo=00012345;payPeriod=0102", "policyNo=00012346;payPeriod=0102");
		// The first argument picks the search (1 cheques, 2 card credits), followed by the day and
		// the branch. Element 0 of the answer names the listing file and element 1 names the
		// pcheque (pcredit) file.
		Vector v = (Vector) LocalTask.exec("rte.bl.branch.submit.BlRteSearchPCQDup", new Object[] {new Integer(1), "25670105", "101"}).value();
		Mrecord c = Masic.opens((String) v.elementAt(0));
		assertEquals(2, c.fileSize());
		assertTrue(c.first());
		// Cheque 1's period 0102 matches the master, so its status D is replaced by '*'.
		assertEquals("00012345*", c.get("policyNo") + c.get("status"));
		assertTrue(c.next());
		// Cheque 2's period 0103 differs from the master's 0102, so it keeps D.
		assertEquals("00012346D", c.get("policyNo") + c.get("status"));
		Mrecord p = Masic.opens((String) v.elementAt(1));
		assertEquals(1, p.fileSize());
		// Card credits: a batch's pcredit row is listed once, whatever the number of its rows.
		String cr = "branch=101;status=D;seqNo=2567000052;requestDate=25670105;receiveCreditDate=25670105;paymentID=P00000000052;typeOfPolicy=O;policyNo=00012345;";
		// Three rows of one batch, all with paymentID P00000000052 and periods 0103 to 0105.
		Rows.put("credittmp@cbranch", cr + "rpNo=000000000521;payPeriod=0103", cr + "rpNo=000000000522;payPeriod=0104", cr + "rpNo=000000000523;payPeriod=0105");
		Rows.put("pcredit@cbranch", "branch=101;sysDate=25670105;paymentID=P00000000052;reference=00012345");
		v = (Vector) LocalTask.exec("rte.bl.branch.submit.BlRteSearchPCQDup", new Object[] {new Integer(2), "25670105", "101"}).value();
		// All three credit rows are listed, but the batch's single pcredit row appears once.
		assertEquals(3, Masic.opens((String) v.elementAt(0)).fileSize());
		assertEquals(1, Masic.opens((String) v.elementAt(1)).fileSize());
	}

	// The old submits of a range, with the owner's deposit number, the recorder's name and the
	// cheque of a cheque payment (more than five rows in a temp file); a range whose submits mix
	// new and renewal is refused.
	@Test
	public void oldSubmitsOfARangeComeWithOwnerAndRecorder() throws Exception {
		// Submits 1 and 2 have payStatus N; submit 3 has R.
		Rows.put("nbolddsubmit@cbranch",
			"submitNo=101000000001;premium=000001000;payStatus=N;typeOfPolicy=O;userID=0000123;paymentType=1;ownerSalesID=S000000001;supervisorSalesID=S000000001",
			"submitNo=101000000002;premium=000002000;payStatus=N;typeOfPolicy=O;userID=0000123;paymentType=1;ownerSalesID=S000000001;supervisorSalesID=S000000001",
			"submitNo=101000000003;premium=000003000;payStatus=R;typeOfPolicy=O;userID=0000123;paymentType=1;ownerSalesID=S000000001;supervisorSalesID=S000000001");
		Rows.put("person@sales", "salesID=S000000001;depositNo=00042");
		Rows.put("employee@srvpayroll", "employeeID=0000123;nameID=E000000001;department=101");
		Rows.put("name@srvpayroll", "nameID=E000000001;firstName=Malee;lastName=Suk");
		TaskHost.start(new String[] {"searchservice"});
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchOldDsubmit", new Object[] {"101000000001", "101000000002"});
		Vector v = (Vector) r.value();
		// Element 0 holds the two rows of the range 1..2.
		assertEquals(2, ((Vector) v.elementAt(0)).size());
		// The recorder is found through userID 0000123, then employee nameID E000000001, then
		// first name Malee.
		assertEquals("Malee", v.elementAt(1).toString().trim().split(" +")[0]);
		Vector cb = (Vector) v.elementAt(2);
		assertEquals(1, cb.size());
		// Element 2 lists one String[] per owner, starting with that owner's deposit number 00042.
		assertEquals("00042", ((String[]) cb.elementAt(0))[0]);
		// Element 3 is empty for these paymentType 1 rows.
		assertEquals(0, ((Vector) v.elementAt(3)).size());
		r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchOldDsubmit", new Object[] {"101000000001", "101000000003"});
		// The range 1..3 takes in the R row of submit 3, so it is refused with -1.
		assertEquals(-1, r.status());
		// A range with no rows is also refused with -1.
		r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchOldDsubmit", new Object[] {"101000000009", "101000000009"});
		assertEquals(-1, r.status());
		// More than five rows come in a temp file.
		for (int i = 1; i <= 6; i++)
			Rows.put("nbolddsubmit@cbranch", "submitNo=10100000001" + i + ";premium=000001000;payStatus=N;typeOfPolicy=O;userID=0000123;"
				+ "paymentType=1;ownerSalesID=S000000001;supervisorSalesID=S000000001;reference=0000000" + i + ";payPeriod=0102");
		// Submits 101000000011 to 101000000016 form a six-row range.
		r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchOldDsubmit", new Object[] {"101000000011", "101000000016"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		// Here element 0 is a file name, not a Vector, and the file holds all six rows.
		assertEquals(6, Masic.opens((String) ((Vector) r.value()).elementAt(0)).fileSize());
	}

	// A range of six old submits whose owner changes and comes back: the recorder is the start
	// row's, and each owner's deposit number is listed once.
	@Test
	public void oldSubmitsListEachOwnerOnceAndTheStartRowsRecorder() throws Exception {
		// The owner goes S1, S2, then S1 again for four rows.
		String[] owner = {"S000000001", "S000000002", "S000000001", "S000000001", "S000000001", "S000000001"};
		for (int i = 0; i < owner.length; i++)
			Rows.put("nbolddsubmit@cbranch", "submitNo=10100000002" + (i + 1) + ";premium=000001000;payStatus=N;typeOfPolicy=O;paymentType=1;"
				+ "userID=" + (i == 5 ? "0000456" : "0000123") + ";ownerSalesID=" + owner[i] + ";supervisorSalesID=" + owner[i]);
		Rows.put("person@sales", "salesID=S000000001;depositNo=00042", "salesID=S000000002;depositNo=00043");
		Rows.put("employee@srvpayroll", "employeeID=0000123;nameID=E000000001;department=101", "employeeID=0000456;nameID=E000000002;department=101");
		Rows.put("name@srvpayroll", "nameID=E000000001;firstName=Malee;lastName=Suk", "nameID=E000000002;firstName=Somchai;lastName=Dee");
		TaskHost.start(new String[] {"searchservice"});
		Result r = LocalTask.exec("rte.bl.branch.submit.BlRteSearchOldDsubmit", new Object[] {"101000000021", "101000000026"});
		assertEquals(String.valueOf(r.value()), 0, r.status());
		Vector v = (Vector) r.value();
		// The recorder is Malee, taken from the start row, not Somchai from the last.
		assertEquals("Malee", v.elementAt(1).toString().trim().split(" +")[0]);
		Vector cb = (Vector) v.elementAt(2);
		// S000000001 shows up again after S000000002 but is not added twice, leaving 00042 then
		// 00043.
		assertEquals(2, cb.size());
		assertEquals("00043", ((String[]) cb.elementAt(1))[0]);
	}
}
