/*
 * Seeds the branch, bank and bank-plan tables and one submit in dsubmit@cbranch, runs the
 * FrmScanNonAgent search for one month and reads back the spreadsheet it leaves in the home
 * folder. user.home points at a fresh folder during the run and is restored in finally, so the
 * file lands where the test looks and later tests keep the usual home.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import manit.Mrecord;

import org.junit.Test;

import rte.bl.branch.submit.special.RteNonAgentTest;
import testutil.Data;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class FrmScanNonAgentTest {

	@Test
	public void theMonthsBankPaymentsAreWrittenToASpreadsheetInTheHomeFolder() throws Exception {
		File home = Data.freshHome();
		String userHome = System.getProperty("user.home");
		System.setProperty("user.home", home.getPath());
		try {
			Data.put("brafile@commontable", "938|CSC|N");
			Data.put("bankassure@commontable", "025|BAY|Bank of Ayudhya|L1|Licence BAY|805|");
			Data.put("bankplan@commontable", "B001|805|025|N");
			CFile.build("dsubmit@cbranch");
			CFile.build("dsubmit67@cbranch");
			Mrecord ds = CFile.opens("dsubmit@cbranch");
			RteNonAgentTest.submit(ds, "000000000001", "25670105", "T0000001", "B001", "805", "938", "0101", "1200");
			ds.close();
			PublicRte.setRemote(false);

			FrmScanNonAgent f = new FrmScanNonAgent();
			f.myMonth.setText("256701");
			f.doButton(f.btSearch);
			f.dispose();

			File xls = new File(home, "BANCA0167.xls");
			assertTrue(xls.exists());
			String s = new String(Files.readAllBytes(xls.toPath()), "UTF-8");
			assertTrue(s.startsWith("<?xml"));
			// split gives one more piece than there are matches, so this counts eight Column
			// elements, and a MergeAcross of 7 spans the same eight cells.
			assertEquals(8, s.split("<Column ").length - 1);
			assertTrue(s.contains("ss:MergeAcross=\"7\""));
			assertTrue(s.contains("ss:Color=\"#0000FF\""));
			assertTrue(s.contains("<Data ss:Type=\"String\">T0000001</Data>"));
			assertTrue(s.contains("<Data ss:Type=\"String\">BAY</Data>"));
			assertTrue(s.contains("<Data ss:Type=\"Number\">1200</Data>"));
		} finally {
			System.setProperty("user.home", userHome);
		}
	}
}
