/*
 * Drives the head-office receipt print screen end to end. It seeds receipt, policy, name and
 * served-receipt data in a fresh home and signs the client in for branch 012. It then runs a
 * policy search through the screen's controls, checks the result table and the insured's name,
 * clicks Print and searches the printed file. Each pair of clicks is queued through Screens.later
 * and followed by settle, so the assertions only read the screen after the event thread has
 * handled the clicks.
 */
package branch.receipt.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.Test;

import branch.Screens;
import branch.bucket.BidXXX;
import manit.M;
import testutil.Data;

public class FrmPrintRpFromHeadOfficeTest {

	@Test
	public void theSearchListsTheHeadOfficeReceiptsAndPrintPrintsThem() throws Exception {
		File home = Data.freshHome();
		// rpNo|seqNo|effectiveDate|gracePeriod|currentStatus|sysDate|printedDate|originalStatus|payPeriod|policyNo|submitNo|reasonCode|submitBranch|mode|premium|...|branch
		Data.put("orctrl@receipt",
			"000000000011|0001|25650101||N|||N|256501|A1234567||||1|000120000|||||||||000",
			"000000000012|0001|25650201||N|||N|256502|A1234567||||1|000120000|||||||||000",
			"000000000013|0001|25650301||N|||N|256503|A1234567||||1|000120000|||||||||012");
		Data.put("ordmast@mstpolicy", "|||A1234567|||012|||||||0000000001");
		Data.put("name@mstperson", "|Somchai|Dee||0000000001");
		Data.put("orpserved@bra012app");
		new BidXXX("012"); // the branch the client signed in for

		final FrmPrintRpFromHeadOffice frm = new FrmPrintRpFromHeadOffice();
		Screens.later(new Runnable() {
			public void run() {
				frm.cmbPolicyType.setSelectedIndex(2);
				frm.tfPolicy.setText("A1234567");
				frm.btSearch.doClick();
			}
		});
		settle();
		// the receipt of branch 012 is not the head office's
		assertEquals(2, frm.tbAllData.getRowCount());
		// The first column shows the pay period as month/year, so pay period 256501 appears as
		// "01/2565".
		assertEquals("01/2565", frm.tbAllData.getCell(0, 0));
		assertEquals("25650201", frm.tbAllData.getCell(1, 1));
		assertTrue(frm.tfName.getText().indexOf("Somchai") >= 0);

		Screens.later(new Runnable() {
			public void run() {
				frm.btPrint.doClick();
			}
		});
		settle();
		// The printer output is read back as ISO-8859-1 bytes and passed through M.stou before it
		// is searched for receipt numbers.
		String out = M.stou(new String(Files.readAllBytes(new File(home, "print/receipt.txt").toPath()), "ISO-8859-1"));
		assertTrue(out.indexOf("000000000011") >= 0 && out.indexOf("000000000012") >= 0);
		// Receipt 13 was left out of the table, so it must not reach the printer either.
		assertTrue(out.indexOf("000000000013") < 0);
		frm.dispose();
	}

	// waits for the click, or for the message box it opens
	static void settle() throws Exception {
		// The runnable does nothing; invokeAndWait only returns once everything queued earlier on
		// the event thread has run.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
