/*
 * Seeds a fresh home with one new-case application, two submits of it, their summaries, a card
 * record, an insured, a via row and a rider; every other file the dialog reads is built empty. It
 * starts the blbranch task host and runs the dialog's search on the event thread. It then checks
 * the fields and tables, and for each submit row opens the print preview with a double-click,
 * presses its Print button and reads epson.txt under the home's print folder. The second read
 * still holds the first print, so the cash preview is taken as the text past the card preview's
 * length.
 */
package branch.submit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JTable;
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
		File home = Data.freshHome();
		TaskHost.start(new String[] {"blbranch"});
		// Rows.put with no rows only builds each file if it is missing, leaving it empty.
		String[] empty = {"nbapplication@hbranch", "cdsubmit@cbranch", "nbunderwrite@cbranch", "smartagent@salesbenefit", "traineesubmit@cbranch", "dsmtrainee@cbranch", "rprider@receipt", "ordmast@mstpolicy", "submitremark@cbranch", "firstissue@mstpolicy", "dsubmit67@cbranch", "payin@cbranch"};
		for (int i = 0; i < empty.length; i++)
			Rows.put(empty[i]);
		Rows.put("nbapplication@cbranch", "tempPolicyNo=A0000001;salesID=S000000001;payDate=25670105;policyNo=00000000;planCode=EN18;mode=1");
		// 101670000001 paid by card through MPOS, 101670000002 in cash
		String ds = "rpNo=000000000011;sequenceRpno=001;tempPolicyNo=A0000001;payStatus=N;currentStatus=P;originalStatus=P;saleBenefit=0000000100;premium=000001000;benefitType=C;premiumFlag=1;ownerSalesID=S000000001;supervisorSalesID=S000000001;sysDate=25670105;submitBranch=101;payPeriod=256701;planCode=EN18;typeOfPolicy=O;";
		// The second row sets rpNo again after the shared prefix, and Rows.put sets pairs in
		// order, so that submit ends up with rpNo 000000000012.
		Rows.put("dsubmit@cbranch", ds + "submitNo=101670000001;paymentType=7;paymentID=101000000123", ds + "submitNo=101670000002;paymentType=1;paymentID=000000000000;rpNo=000000000012");
		// The card record ties to the first submit through paymentID 101000000123 and submitNo;
		// its creditNo and approvedNo are what the card line of the preview must show.
		Rows.put("credit@cbranch", "branch=101;submitBranch=101;sysDate=25670105;paymentID=101000000123;reference=A0000001;status=N;printCRFee=N;approvedNo=123456;amount=0001000.00;creditNo=411122223333;submitNo=101670000001");
		String sv = "typeOfPolicy=O;payStatus=N;recordStatus=N;submitDate=25670105;fyPremium=000001000;commission=0000100.00;";
		Rows.put("summaryvoucher@cbranch", sv + "submitNo=101670000001", sv + "submitNo=101670000002");
		Rows.put("nbinsured@cbranch", "tempPolicyNo=A0000001;firstName=Somchai;lastName=Dee;age=30");
		// This row for the first submit is what makes its table cell read "101670000001(MPOS)".
		Rows.put("dsmvia@cbranch", "via=M;submitNo=101670000001");
		Rows.put("nbrider@cbranch", "tempPolicyNo=A0000001;contract=R1;sum=000100000");

		final SubmitNewCaseInfo dlg = new SubmitNewCaseInfo(null);
		// the search button shows its icon (a blank placeholder) from the images folder
		assertTrue(((ImageIcon)dlg.btSearch.getIcon()).getIconWidth() > 0);
		// The runnable cannot throw a checked exception, so any failure of the search is kept here
		// and rethrown on the test thread after invokeAndWait.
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
		// One table row per submit: 101670000001 and 101670000002.
		assertEquals(2, dlg.mtbSubmit.getRowCount());
		assertTrue(String.valueOf(dlg.mtbSubmit.getCell(0, 2)).equals("101670000001(MPOS)"));

		// a double-click on a submit opens its print preview: its rows, its totals and how it was paid
		String mpos = preview(dlg, 0, home);
		assertTrue(mpos, mpos.indexOf("Submit 101670000001 25670105") >= 0 && mpos.indexOf("000000000011 256701") >= 0);
		// Both previews must show -900.00; only the card one has the card number and approval
		// number line.
		assertTrue(mpos, mpos.indexOf("card        411122223333 123456") >= 0 && mpos.indexOf("-900.00") >= 0);
		String cash = preview(dlg, 1, home).substring(mpos.length());
		assertTrue(cash, cash.indexOf("Submit 101670000002") >= 0 && cash.indexOf("000000000012 256701") >= 0);
		assertTrue(cash, cash.indexOf("-900.00") >= 0 && cash.indexOf("card") < 0);
		dlg.dispose();
	}

	// Double-clicks a submit row and prints its preview as its Print button does; what the
	// printer has received so far.
	static String preview(SubmitNewCaseInfo dlg, final int row, File home) throws Exception {
		// mtbSubmit is a scroll pane, and the mouse event must go to the table inside its
		// viewport.
		final JTable t = (JTable)dlg.mtbSubmit.getViewport().getView();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// The row is selected first so that the double-click handler opens the preview of
				// that submit.
				t.setRowSelectionInterval(row, row);
				// A click count of 2 at point (5,5) makes the event a double-click.
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
			}
		});
		JButton print = null;
		Window[] w = Window.getWindows();
		// Takes the Print button of the first showing window that has one.
		for (int i = 0; i < w.length && print == null; i++)
			if (w[i].isShowing())
				print = printButton(w[i]);
		assertTrue("no preview", print != null);
		final JButton b = print;
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				b.doClick();
				// Disposing the preview stops the next call from finding the same window again.
				SwingUtilities.getWindowAncestor(b).dispose();
			}
		});
		return new String(Files.readAllBytes(new File(home, "print/epson.txt").toPath()), "ISO-8859-1");
	}

	// The preview's Print button, which hands its pages to the printer.
	static JButton printButton(Container c) {
		// Depth-first search by the component name "print".
		Component[] k = c.getComponents();
		for (int i = 0; i < k.length; i++) {
			if (k[i] instanceof JButton && "print".equals(k[i].getName()))
				return (JButton)k[i];
			// A nested container that holds the button is searched a second time to return the
			// match.
			if (k[i] instanceof Container && printButton((Container)k[i]) != null)
				return printButton((Container)k[i]);
		}
		return null;
	}
}
