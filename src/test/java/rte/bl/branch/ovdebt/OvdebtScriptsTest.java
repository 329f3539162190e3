/*
 * Runs the override office's command-line programs through Exits, which captures their standard
 * output and exit status, after filling a fresh data folder with rows. Each test then checks
 * printed lines, files written under /tmp or the data folder, and the records left behind. Some
 * programs are started in a separate JVM by java instead: those that read lists when their class
 * loads, and one that must reach a task host. That JVM's working folder is the data folder, so
 * relative file names resolve there. Some data files are put with no rows.
 */
package rte.bl.branch.ovdebt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

import org.junit.Test;

import testutil.Data;
import testutil.Exits;
import testutil.Exits.Main;
import utility.support.DateInfo;

/** The override office's shell scripts, run through their main. */
public class OvdebtScriptsTest {

	/**
	 * The file is deleted once read, so a dated output file from one run is not found by a later
	 * run on the same day.
	 */
	static String read(File f) throws Exception {
		String s = new String(Files.readAllBytes(f.toPath()), "UTF-8");
		f.delete();
		return s;
	}

	/**
	 * Each moved benefit goes from S000000001 to S000000002; only the policy and the move type
	 * differ between rows.
	 */
	static void move(String policy, String type) throws Exception {
		OvdebtRows.row("movebenefit@cbranch", "policyNo", policy, "moveType", type, "oldSalesID", "S000000001", "newSalesID", "S000000002");
	}

	@Test
	public void moveBenefitsAreDumpedThenClearedByType() throws Exception {
		Data.freshHome();
		// movebenefit starts with no rows; four follow: one of type B, two of type O and one of
		// type F.
		Data.put("movebenefit@cbranch");
		move("00000001", "B");
		move("00000002", "O");
		move("00000003", "O");
		move("00000004", "F");
		// The two O policies differ only in their ordmast payPeriod, 020000 against 010000, and
		// only 00000002 is expected to be deleted below.
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000002", "payPeriod", "020000");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000003", "payPeriod", "010000");
		Data.put("indmast@mstpolicy");
		Data.put("whlmast@mstpolicy");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				CheckMoveBenefit.main(new String[0]);
			}
		});
		assertTrue(o.contains("00000002;S000000001;S000000002;O;"));
		// The dump is written to a /tmp file named by today's date, and its last line counts all
		// four rows.
		assertTrue(read(new File("/tmp/CheckMoveBenefit_" + DateInfo.sysDate() + ".txt")).endsWith("Total Record : 4"));
		Exits.out(new Main() {
			public void run() throws Exception {
				// Any argument other than "deletemove" makes the program exit with status -1
				// without deleting.
				DelMoveBenefit.main(new String[] {"wrong"});
			}
		});
		assertEquals(-1, Exits.status);
		o = Exits.out(new Main() {
			public void run() throws Exception {
				DelMoveBenefit.main(new String[] {"deletemove"});
			}
		});
		assertEquals(0, Exits.status);
		assertTrue(o.contains("Type O : Ordmast : 1"));
		Mrecord m = Masic.opens("movebenefit@cbranch");
		// Of the four rows, 00000001 (type B) and 00000002 (type O, payPeriod 020000) go, and
		// 00000003 and 00000004 stay.
		assertEquals(2, m.fileSize());
		assertTrue(m.equal("00000003") && m.equal("00000004"));
		assertFalse(m.equal("00000001") || m.equal("00000002"));
		// Each deleted case is also written to its own dated file with a header line, case B and
		// case O separately.
		assertTrue(read(new File("/tmp/DeleteMove_CaseB_" + DateInfo.sysDate() + ".txt")).startsWith("policyNo;"));
		assertTrue(read(new File("/tmp/DeleteMove_CaseO_" + DateInfo.sysDate() + ".txt")).contains("\n00000002;"));
	}

	@Test
	public void lifeSumExceptionsOfKnownSalesPeopleAreListed() throws Exception {
		Data.freshHome();
		// Two exception rows, but only S000000001 has a person@sales row; it gives the branch 101
		// and structure B00000001A printed below.
		Data.put("lifesumexception@cbranch", "S000000001|U000001|E|ok", "S000000009|U000001|E|gone");
		Data.put("person@sales", "S000000001|00041||B00000001A|101|N000000001");
		Main[] s = {new Main() {
			public void run() throws Exception {
				blExcept.main(new String[0]);
			}
		}, new Main() {
			public void run() throws Exception {
				TestLifesumException.main(new String[0]);
			}
		}};
		// Both mains are run on the same data and held to the same output: two lines, the first
		// for S000000001.
		for (int i = 0; i < s.length; i++) {
			String o = Exits.out(s[i]);
			assertTrue(o.startsWith("branch = 101 strid = B00000001A userID = U000001 type = E"));
			assertEquals(2, o.split("\n").length);
		}
	}

	@Test
	public void submitsOfAYearAreCounted() throws Exception {
		Data.freshHome();
		// Only rows 2, 3, 4 and 6 have a 2566 date, giving All = 4; of them only row 2 has status
		// B and a nonzero benefit, giving Selected = 1.
		String[][] rows = {{"1", "25650101", "B", "5.00"}, {"2", "25660105", "B", "100.00"}, {"3", "25661201", "A", "0"},
			{"4", "25660301", "B", "0"}, {"5", "25670101", "B", "9.00"}, {"6", "25660401", "B", ""}};
		for (int i = 0; i < rows.length; i++)
			OvdebtRows.row("dsubmit@cbranch", "submitNo", rows[i][0], "sysDate", rows[i][1], "currentStatus", rows[i][2], "saleBenefit", rows[i][3]);
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				TestCountRecordInDsubmit.main(new String[] {"2566"});
			}
		});
		assertTrue(o, o.trim().endsWith("All = 4 Selected = 1"));
	}

	@Test
	public void debtSubmitsNotFullyPaidAreListedMonthsBack() throws Exception {
		Data.freshHome();
		// Row 00001 has its second and third fields equal and its fourth empty; row 00002 has all
		// four filled and is expected to be left out.
		Data.put("debtsubmit256603@ovdebt", "00001|101660300001|101660300001||B1", "00002|S2|L2|R2|B2");
		Data.put("debtsubmit256512@ovdebt", "00003|||");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				TestDebtsubmit.main(new String[] {"256603"});
			}
		});
		assertTrue(o.contains("|256603|00001|B1"));
		assertTrue(o.contains("|101660300001|101660300001|"));
		assertFalse(o.contains("|00002|"));
		assertTrue(o.contains("|256512|00003|"));
		// 256602 has no debtsubmit file, yet the scan goes on back to 256512 and still lists row
		// 00003.
		assertTrue(o.contains("not open = 256602"));
	}

	@Test
	public void voidedDebtsWithNoNumberForPremiumGetZero() throws Exception {
		Data.freshHome();
		// The first premium is not a number and is expected to become zero; the second, 000000500,
		// is expected to stay as it is.
		Data.put("debtvoid256512@ovdebt", "00001|25651201|01|O|00000001|ABC", "00001|25651201|01|O|00000002|000000500");
		Data.put("debtvoid256602@ovdebt", "00002|25660201|01|O|00000003|x");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				UpdateDebtVoid.main(new String[] {"256512", "256602"});
			}
		});
		// The range 256512 to 256602 crosses the year end, and the missing 256601 file is reported
		// and skipped, not fatal.
		assertTrue(o.contains("File not Found: debtvoid256601@ovdebt"));
		Mrecord v = Masic.opens("debtvoid256512@ovdebt");
		assertTrue(v.first());
		assertEquals("00000000", v.get("premium").trim());
		assertTrue(v.next());
		assertEquals("000000500", v.get("premium"));
		v = Masic.opens("debtvoid256602@ovdebt");
		assertTrue(v.first());
		assertEquals("00000000", v.get("premium").trim());
		assertTrue(Exits.out(new Main() {
			public void run() throws Exception {
				// A start year of 2547 is refused with a message, since the program requires 2548
				// or later.
				UpdateDebtVoid.main(new String[] {"254701", "254702"});
			}
		}).contains("Start Year must be equal or more than 2548"));
	}

	@Test
	public void debtBookRowsAreTracedBackToTheirTransaction() throws Exception {
		Data.freshHome();
		String book = "DB01/101-A00001/66";
		// Two rows share book A00001 with sequences 01 and 02; the third names book A00009, for
		// which no debt rows exist.
		Data.put("tmptrn@ovdebt", "25660115|" + book + "|01||P0000001", "25660115|" + book + "|02||P0000001",
			"25660116|DB01/101-A00009/66|01||P0000002");
		Data.put("debtbnf256601@ovdebt", "00001|25660115|A00001|0|C|100|B00000001A");
		Data.put("debtbook256601@ovdebt", "25660115|A00001|00001||101|U000001");
		Data.put("debttrn256601@ovdebt", "256512|B00000001A|00000001|00001|Malee|O");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				ReformatTmptrn.main(new String[0]);
			}
		});
		// The row whose book has no debt records is printed rather than written to tmptrndetail.
		assertTrue(o.contains("25660116|DB01/101-A00009/66|01"));
		Mrecord d = Masic.opens("tmptrndetail@ovdebt");
		// Only the two A00001 rows are written, keyed by date, book and sequence joined.
		assertEquals(2, d.fileSize());
		assertTrue(d.equal("25660115" + book + "02"));
		// The detail's month, structure, policy and transaction number come from the debttrn row
		// whose fourth field, 00001, is also the submit number in debtbook and debtbnf.
		assertEquals("256512|B00000001A|00000001|00001", d.get("performanceYYYYMM") + "|" + d.get("bStrid") + "|" + d.get("policyno") + "|"
			+ d.get("transno"));
	}

	@Test
	public void overridesHitByTheLifeSumPenaltyAreCounted() throws Exception {
		Data.freshHome();
		Data.put("division256601@ovdebt", "|D000000001|101", "|D000000002|101");
		Data.put("region256601@ovdebt", "101|G000000001||||000000|000100", "101|G000000002||||000000|000000");
		Data.put("spt256601@cbranch", "101|G000000001|B00000009A|3", "101|G000000001|B00000008A|1");
		Data.put("lifesumsales256601@cbranch");
		Data.put("lifesumpenalty256601@cbranch");
		Data.put("lifesumexception@cbranch", "S000000002");
		// D000000002's head is S000000002, the sales ID listed in lifesumexception, and that
		// division is expected to be missing from the ZZZdivision lines.
		Data.put("str6601@sales", "D000000002||S000000002|101");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				TestFixOV.main(new String[] {"256601"});
			}
		});
		// Output lines tagged ZZZ carry the results, so the checks look for those tags in whatever
		// else the program prints.
		assertTrue(o.contains("ZZZdivision|D000000001"));
		assertFalse(o.contains("ZZZdivision|D000000002"));
		assertTrue(o.contains("ZZZseparate|G000000001|B00000009A"));
		assertTrue(o, o.trim().endsWith("ZZZsum|0000001|000002|000002|000002|000001|000002"));
	}

	@Test
	public void penalisedOverrideChangesBetweenTwoMonthsAreShownAndCopied() throws Exception {
		Data.freshHome();
		Data.put("division256601@ovdebt", "|D000000001|101|100", "|D000000002|101|100");
		Data.put("division256602@ovdebt", "|D000000001|101|200", "|D000000002|101|300");
		Data.put("region256601@ovdebt");
		Data.put("region256602@ovdebt");
		Data.put("regiondetail256601@ovdebt");
		Data.put("lifesumsales256601@cbranch");
		Data.put("lifesumpenalty256601@cbranch");
		// As above, D000000002's head is in lifesumexception, so only D000000001 is expected to be
		// shown.
		Data.put("lifesumexception@cbranch", "S000000002");
		Data.put("str6601@sales", "D000000002||S000000002|101");
		Data.put("str256601@ovdebt");
		String o = Exits.out(new Main() {
			public void run() throws Exception {
				// The third argument "Y" also copies the second month's figures into the first
				// month's file, as the checks below show.
				TestDiffDivisionAndRegion.main(new String[] {"256601", "256602", "Y"});
			}
		});
		assertTrue(o.contains("ZZZdiv|D000000001|100"));
		assertFalse(o.contains("ZZZdiv|D000000002"));
		Mrecord d = Masic.opens("division256601@ovdebt");
		assertTrue(d.equal("D000000001"));
		// D000000001's ov_1 goes from 100 to its 256602 value, 200, while D000000002 keeps its 100
		// instead of taking 300.
		assertEquals("200", d.get("ov_1").trim());
		assertTrue(d.equal("D000000002"));
		assertEquals("100", d.get("ov_1").trim());
	}

	// A JVM of its own for a main, in the data folder (plan lists are read once, when their class loads).
	static Process java(String prop, String main, String... args) throws Exception {
		// The child gets the same Java, data folder property and class path as the test, plus one
		// extra system property.
		String[] cmd = {System.getProperty("java.home") + "/bin/java", "-Dmasic.home=" + System.getProperty("masic.home"), prop, "-cp",
			System.getProperty("java.class.path"), main};
		String[] all = new String[cmd.length + args.length];
		System.arraycopy(cmd, 0, all, 0, cmd.length);
		System.arraycopy(args, 0, all, cmd.length, args.length);
		// Standard error is merged into standard output, so one stream read by readAll gets all
		// the child's text.
		return new ProcessBuilder(all).directory(new File(System.getProperty("masic.home"))).redirectErrorStream(true).start();
	}

	/**
	 * The output is read to its end before waitFor, so the child is not left blocked writing to a
	 * full pipe.
	 */
	static String fresh(Class main, String... args) throws Exception {
		Process p = java("-Dfresh=1", main.getName(), args);
		String o = new String(readAll(p.getInputStream()), "UTF-8");
		p.waitFor();
		return o;
	}

	static byte[] readAll(java.io.InputStream in) throws Exception {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;)
			b.write(buf, 0, n);
		return b.toByteArray();
	}

	@Test
	public void plansLeftOutOfEfficiencyAreLoadedFromThePlanLists() throws Exception {
		Data.freshHome();
		// BL01 and XX01 are type O, M001 type M; TR1 and ZZ01 are the two rows with no year
		// fields.
		Data.put("plan@insure", "BL01|Bless|O|25500101|||20||10", "TR1|Term|O|25500101", "XX01|Single|O|25400101|||5||1",
			"M001|Micro|M|25520101|||10||5", "ZZ01|Other|O|25520101");
		// XX01 is listed as a single-premium plan, and it is expected to be added despite its
		// 1-year pay period.
		Data.put("plantype@insure", "SINGLE_PREMIUM_PLAN|XX01");
		Data.put("uncountefcy@cbranch", "EN13|20|10|25500101");
		String o = fresh(InsertData.class);
		assertTrue(o, o.contains("Insert Success: BL01"));
		Mrecord u = Masic.opens("uncountefcy@cbranch");
		// Four rows: the EN13 already there plus BL01, XX01 and M001 added; TR1 and ZZ01 are
		// expected to be left out.
		assertEquals(4, u.fileSize());
		assertTrue(u.equal("BL01"));
		// the plans' 2-character years fill uncountefcy's fields, as PrintUncountEfcy reads them
		assertEquals("20|10|25500101", u.get("endowmentYear") + "|" + u.get("payYear") + "|" + u.get("startDate"));
		assertTrue(u.equal("XX01") && u.equal("M001"));
		assertFalse(u.equal("TR1") || u.equal("ZZ01"));
	}

	@Test
	public void directoryUsersAreCompletedWithTheirSalesRecord() throws Exception {
		File home = Data.freshHome();
		// Directory lines are pipe-separated; users.csv has three users, and "nobody" has no
		// directory line.
		Files.write(new File(home, "ldap.txt").toPath(), "mana|3-1000000|B101|Bangrak|Mana\nu2|12345|2304|IT|Two\n".getBytes("UTF-8"));
		Files.write(new File(home, "users.csv").toPath(), "mana@corp.example,x\nnobody,y\nu2@corp.example,z\n".getBytes("UTF-8"));
		Data.put("person@sales", "S000000001|00041|31000000|B00000001A|101|N000000001");
		Data.put("name@sales", "|Mana|Dee|01|N000000001");
		Data.put("prenamecode@commontable", "01|Mister|Mr.");
		Data.put("brafile@commontable", "101|Bangrak");
		// a department's user: his department's name from tlorganize by orgCode
		Data.put("employee@srvpayroll", "5012345|M2||||||||2304|P");
		Data.put("tlorganize@srvpayroll", "HQ|2304|Head Office IT|Y");
		// These files hold no rows, so mana's fields come only from person@sales and u2's from
		// employee and tlorganize.
		String[] empty = {"name@srvpayroll", "person@srvpayroll", "oldname@sales",
			"oldperson@sales", "oldhistory@sales"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// The result is written as res_users.csv in the data folder, one line per input user in
		// input order.
		fresh(GetLDapDetail.class, "users.csv");
		String[] line = read(new File(home, "res_users.csv")).split("\n");
		assertEquals(3, line.length);
		assertEquals("mana@corp.example,x,31000000,Mr.,Mana,Dee,B101,Bangrak,B", line[0].replaceAll(" +,", ","));
		// A user with no directory line keeps its two CSV fields followed by seven empty ones.
		assertEquals("nobody,y,,,,,,,", line[1]);
		assertEquals("u2@corp.example,z,5012345,,,,2304,Head Office IT,P", line[2].replaceAll(" +,", ","));
	}

	@Test
	public void policiesNamedForNoBenefitAreRecordedWhenTheyExist() throws Exception {
		Data.freshHome();
		Data.put("unbenefitpolicy@salesbenefit", "00000001", "00000002", "00000003");
		// 00000003 is already recorded, with user U000001; 00000002 has no row in any of the
		// policy masters put here.
		Data.put("uncountefcypolicy@salesbenefit", "00000003|25600101|U000001");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000001");
		OvdebtRows.row("ordmast@mstpolicy", "policyNo", "00000003");
		String[] empty = {"indmast@mstpolicy", "whlmast@mstpolicy", "nbapplication@cbranch", "universallife@universal", "unitlink@unitlink"};
		for (int i = 0; i < empty.length; i++)
			Data.put(empty[i]);
		// A free port is found by binding port 0 and closing it, then passed to both JVMs as the
		// blbranch task address.
		java.net.ServerSocket free = new java.net.ServerSocket(0);
		String at = "-Drte.blbranch=127.0.0.1:" + free.getLocalPort();
		free.close();
		// README's way: the task host in its own JVM, and RemoteTask's main calling it.
		Process host = java(at, "manit.rte.Host", "blbranch");
		try {
			// Waits for the host's first output line before the call is started.
			new java.io.BufferedReader(new java.io.InputStreamReader(host.getInputStream())).readLine();
			Process call = java(at, "manit.rte.RemoteTask", "blbranch", "rte.bl.branch.ovdebt.InsertUncountEfcyPolicy");
			String o = new String(readAll(call.getInputStream()), "UTF-8");
			assertTrue(o, o.contains("status: 0"));
		} finally {
			// The host is stopped in finally, so it does not outlive a failed assertion.
			host.destroy();
		}
		Mrecord u = Masic.opens("uncountefcypolicy@salesbenefit");
		// Only 00000001 is added, with user 9003246; 00000003 keeps its earlier user, and 00000002
		// is not added.
		assertEquals(2, u.fileSize());
		assertTrue(u.equal("00000001"));
		assertEquals("9003246", u.get("userID"));
		assertTrue(u.equal("00000003"));
		assertEquals("U000001", u.get("userID"));
	}
}
