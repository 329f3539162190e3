/*
 * Checks the receipt-scan tasks of a branch and period. They tick scanned receipts in the
 * temporary receipt file, list the receipts not yet scanned, and record scans that match no
 * receipt in a mistake file. They also detail those mistakes from policy and agent files and build
 * the monthly work file from open receipts. Each task is run by class name, its result is read as
 * rows through a helper of the audit-book tests, and a period whose file was never seeded gives
 * status 2.
 */
package rte.bl.branch.checkbra.base;

import static org.junit.Assert.assertEquals;

import java.util.Vector;

import manit.rte.Result;

import org.junit.Test;

import testutil.Data;
import utility.rteutility.LocalTask;
import utility.support.Layouts;

public class ScanTest {

	/**
	 * Prefixes the package, so callers name only the class; the remaining arguments are passed
	 * through as the task's parameters.
	 */
	static Result run(String task, Object... param) {
		return LocalTask.exec("rte.bl.branch.checkbra.base." + task, param);
	}

	/**
	 * Reads either a file name or a task result as rows of the given fields. The string form is a
	 * bracketed list, one entry per row, with fields joined by |.
	 */
	static String rows(Object name, String... f) throws Exception {
		return rte.bl.branch.checkbra.AuditBookTest.rows(name, f).toString();
	}

	@Test
	public void scannedReceiptsAreTickedMistakesKeptAndTheRestListed() throws Exception {
		Data.freshHome();
		// Padded to 50 characters, so the scan entries and the file rows carry exactly the same
		// text in that leading field.
		String s = String.format("%-50s", "LHGDB");
		// The file name is temprp followed by branch 001 and period 2405, matching the arguments
		// of the task calls below.
		Data.put("temprp0012405@cbranch", s + "|00012|I|P0000001|R00000000001|256805|25680501|100|B|Malee",
			s + "|00012|I|P0000002|R00000000002|256805|25680501|200|B|Somchai",
			s + "|00012|O|P0000003|R00000000003|256805|25680501|300|B|Suda");
		Vector scan = new Vector();
		// A scan entry is the padded prefix, deposit number, type and policy number; only P0000001
		// is scanned at first.
		scan.add(new String[] {s, "00012", "I", "P0000001"});
		assertEquals(Boolean.TRUE, run("UpdateCheckFlag", "2405", "001", scan).value());
		// The replaceAll strips padding before a |, comma or ], so "Somchai   |" compares as
		// "Somchai|".
		assertEquals("[P0000002|R00000000002|Somchai, P0000003|R00000000003|Suda]",
			rows(run("RteNotScan", "2405", "001").value(), "policyNo", "rpNo", "polname").replaceAll(" +([|,\\]])", "$1"));

		Layouts.write("scan01@rptbranch", "rpNo 12", "key rpNo");
		Data.put("scan01@rptbranch", "R00000000009");
		// Scanning P0000003, type O, ticks that receipt. The rpNo R00000000009 in the scan file
		// matches no receipt and goes to the mistake file, which leaves only P0000002 unscanned.
		scan.set(0, new String[] {s, "00012", "O", "P0000003"});
		assertEquals(Boolean.TRUE, run("UpdateAndInsertMistake", "2405", "001", scan, "scan01@rptbranch").value());
		assertEquals("[R00000000009]", rows("mistakerp0012405@cbranch", "rpNo"));
		assertEquals("[P0000002]", rows(run("RteNotScan", "2405", "001").value(), "policyNo"));
		// Period 2406 has no temprp file, and both tasks answer with status 2.
		assertEquals(2, run("RteNotScan", "2406", "001").status());
		assertEquals(2, run("UpdateCheckFlag", "2406", "001", scan).status());
	}

	@Test
	public void mistakenReceiptsAreDetailedFromTheirPolicyAndAgent() throws Exception {
		Data.freshHome();
		// The first mistaken number has a receipt row, policy and agent; the second has none.
		Data.put("mistakerp0012405@cbranch", "001000000001", "001000000009");
		Data.put("irctrl@receipt", "001000000001|||N|25690105|||001|||100||256901|P0000001||B");
		Data.put("indmast@mstpolicy", "||S000000001||001|P0000001|||I||||N000000001");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("person@sales", "S000000001|00012||D1234567  |001");
		Data.put("struct@sales");
		Data.put("name@sales");
		String[] none = {"orctrl@receipt", "ordmast@mstpolicy", "ulrctrl@universal", "universallife@universal", "uliprctrl@unitlink", "unitlink@unitlink"};
		for (int i = 0; i < none.length; i++)
			Data.put(none[i]);
		Result r = LocalTask.exec("rte.bl.branch.checkbra.base.RteDetailMistake", new String[] {"2405", "001"});
		// The receipt without a record is listed with only its number. The other is filled with
		// policy, insured name, agent deposit number 00012 and status N.
		assertEquals("[|001000000009|||, P0000001|001000000001|Malee Dee|00012|N]",
			rows(r.value(), "policyNo", "rpNo", "polname", "depositNo", "status").replaceAll(" +([|,\\]])", "$1").replaceAll(" +", " "));
		assertEquals(2, LocalTask.exec("rte.bl.branch.checkbra.base.RteDetailMistake", new String[] {"2406", "001"}).status());
	}

	@Test
	public void monthlyReceiptWorkFileIsBuiltFromTheBranchsOpenReceipts() throws Exception {
		Data.freshHome();
		// All three receipts belong to branch 001, and the second has receipt status A.
		Data.put("irctrl@receipt", "001000000001|||N|25690105|||001|||100||256901|P0000001||B||||00000000",
			"001000000002|||A|25690105|||001|||200||256901|P0000002||B||||00000000",
			"001000000003|||N|25690105|||001|||300||256901|P0000003||B||||00000000");
		// P0000002's policy lies in branch 002 and appears with transfer T and no name. P0000003's
		// policy type X keeps it out of the work file.
		Data.put("indmast@mstpolicy", "||S000000001||001|P0000001|||I||||N000000001", "||S000000001||002|P0000002|||F",
			"||S000000001||001|P0000003|||X");
		Data.put("name@mstperson", "|Malee|Dee||N000000001");
		Data.put("person@sales", "S000000001|00012||D1234567  |001");
		Data.put("struct@sales");
		Data.put("name@sales");
		// Control row of branch 001, month 01 and A02 with prepare N; the build must turn it to Y,
		// under key 00101A02.
		Data.put("checkcontrol2569@cbranch", "|||001|01|A02|||||N");
		String[] none = {"orctrl@receipt", "ordmast@mstpolicy", "ulrctrl@universal", "universallife@universal", "uliprctrl@unitlink", "unitlink@unitlink"};
		for (int i = 0; i < none.length; i++)
			Data.put(none[i]);
		assertEquals(0, LocalTask.exec("rte.bl.branch.checkbra.base.RteBuildRpQueryBase", new String[] {"001", "256901"}).status());
		// The work file is named temprp + branch 001 + period 256901 without its first two digits,
		// which gives temprp0016901.
		assertEquals("[00012|I|P0000001|Malee Dee|N|, 00012|I|P0000002||N|T]", rows("temprp0016901@cbranch", "depositNo", "type", "policyNo", "polname", "checkFlag", "transfer")
			.replaceAll(" +([|,\\]])", "$1"));
		assertEquals("Y", rte.bl.branch.Rows.get("checkcontrol2569@cbranch", "00101A02", "prepare").trim());
	}

	@Test
	public void aSellerHeadingAnHUnitGetsTheLevelsAboveAndBelowInTheStructure() throws Exception {
		Data.freshHome();
		Data.put("irctrl@receipt", "001000000001|||N|25690105|||001|||100||256901|P0000001||B||||00000000");
		Data.put("indmast@mstpolicy", "||S000000001||001|P0000001|||I");
		// The seller's deposit row points at unit H0000000H1. The struct rows chain D12345678A to
		// G0000000G1 to H0000000H1 to L0000000L1.
		Data.put("person@sales", "S000000001|00012|12345678|H0000000H1|001");
		Data.put("struct@sales", "D12345678A||G0000000G1", "G0000000G1||H0000000H1", "H0000000H1||L0000000L1");
		String[] none = {"name@mstperson", "name@sales", "orctrl@receipt", "ordmast@mstpolicy", "ulrctrl@universal", "universallife@universal",
			"uliprctrl@unitlink", "unitlink@unitlink", "checkcontrol2569@cbranch"};
		for (int i = 0; i < none.length; i++)
			Data.put(none[i]);
		assertEquals(0, LocalTask.exec("rte.bl.branch.checkbra.base.RteBuildRpQueryBase", new String[] {"001", "256901"}).status());
		// The structure lists the level below the unit, the unit, then the levels above it, and
		// ends with B12345678A.
		assertEquals("[L0000000L1H0000000H1G0000000G1D12345678AB12345678A]", rows("temprp0016901@cbranch", "structure"));
	}
}
