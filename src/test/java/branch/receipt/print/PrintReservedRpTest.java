/*
 * Builds one in-memory record from a seven-field text layout and prints it through the ordinary
 * and the industrial reserved-receipt printers. Each printer writes to its own named file under
 * the print folder of a temporary masic.home. The ordinary form must carry the receipt number,
 * policy number and reason, but not the edited premium, and must fill one page. The industrial
 * form must carry the edited premium.
 */
package branch.receipt.print;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Layout;
import manit.M;
import manit.MprintDot;
import manit.Record;

import org.junit.Test;

public class PrintReservedRpTest {

	@Test
	public void anIndustrialReceiptPrintsItsPremiumAndAnOrdinaryOneDoesNot() throws Exception {
		File home = Files.createTempDirectory("masic").toFile();
		System.setProperty("masic.home", home.getPath());
		Layout l = new Layout();
		String[] f = {"branch", "rpNo", "policyNo", "payPeriod", "premium", "extraPrem", "reasonToCancel"};
		int[] len = {3, 12, 8, 6, 10, 10, 20};
		for (int i = 0; i < f.length; i++)
			l.field(f[i], 'T', len[i]);
		// Field names and values are set pairwise by index, so f, len and v must stay the same
		// length and order.
		Record rec = new Record(l);
		String[] v = {"012", "000000001234", "A1234567", "256501", "1234.50", "1000.00", "reprint"};
		for (int i = 0; i < f.length; i++)
			rec.set(f[i], v[i]);

		PrintReservedRp rp = new PrintOrdReservedRp(new MprintDot("ord"));
		rp.prepareToPrint(rec);
		rp.print();
		String out = M.stou(new String(Files.readAllBytes(new File(home, "print/ord.txt").toPath()), "ISO-8859-1"));
		assertTrue(out.indexOf("000000001234") >= 0 && out.indexOf("A1234567") >= 0 && out.indexOf("reprint") >= 0);
		assertTrue(out.indexOf(M.edits("1234.50")) < 0);
		// String.split drops trailing empty strings, so a single page ending in a form feed still
		// gives one element; a second page would give two.
		assertEquals(1, out.split("\f").length);

		rp = new PrintIndReservedRp(new MprintDot("ind"));
		rp.prepareToPrint(rec);
		rp.print();
		out = new String(Files.readAllBytes(new File(home, "print/ind.txt").toPath()), "ISO-8859-1");
		assertTrue(out.indexOf("A1234567") >= 0 && out.indexOf(M.edits("1234.50")) >= 0);
	}
}
