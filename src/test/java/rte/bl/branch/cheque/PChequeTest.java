/*
 * Cancels a held post-dated cheque through RtePCheque on seeded rows, then reads back the held
 * row, the receipt, the printed cheque and the payer's net total to check each change.
 */
package rte.bl.branch.cheque;

import static org.junit.Assert.assertEquals;

import manit.rte.Result;

import org.junit.Test;

import rte.bl.branch.Rows;
import testutil.Data;

import utility.rteutility.LocalTask;

public class PChequeTest
{
	// RtePCheque op 2 cancels a held post-dated cheque: its rows, the receipt's status, the printed
	// cheque, and the amount given back to the payer's (flag 1) net total.
	@Test
	public void cancellingAPostDatedChequeUndoesItsReceiptAndPayerTotal() throws Exception
	{
		Data.freshHome();
		Rows.put("chqtmp@cbranch", "branch=001;seqNo=2569000001;status=N;typeOfPolicy=O;rpNo=R00000000001;paymentID=P00000000001");
		Rows.put("orctrl@receipt", "rpNo=R00000000001;currentStatus=K;originalStatus=B");
		Rows.put("pcheque@cbranch", "branch=001;bankCode=014;paymentID=P00000000001;status=N;payerFlag=1;citizenID=3100000000001;amount=0000001000");
		Rows.put("salecheq@cbranch", "citizenID=3100000000001;bankCode=014;netAmount=000000005000");
		// The arguments are op "2", branch 001, date 25690115, and an array holding the sequence
		// number and "C".
		Result r = LocalTask.exec("rte.bl.branch.cheque.RtePCheque", new Object[] {"2", "001", "25690115", new Object[] {"2569000001", "C"}});
		assertEquals(0, r.status());
		assertEquals(Boolean.TRUE, r.value());
		// The held row's key is branch plus sequence number, "001" followed by "2569000001".
		assertEquals("C", Rows.get("chqtmp@cbranch", "0012569000001", "status"));
		// The receipt's current status K gives way to its original status B.
		assertEquals("B", Rows.get("orctrl@receipt", "R00000000001", "currentStatus"));
		assertEquals("C", Rows.get("pcheque@cbranch", "014", "status"));
		// The payer's net total rises by the cheque's amount: 5000 plus 1000 gives 6000.
		assertEquals(6000, Double.parseDouble(Rows.get("salecheq@cbranch", "3100000000001", "netAmount").trim()), 0);
	}
}
