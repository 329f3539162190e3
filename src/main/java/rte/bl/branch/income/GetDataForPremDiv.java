/*
 * Builds a branch report of premiums and commissions into a temporary keyed file. makeReport reads
 * the run arguments and calls getDataToReport to fill temptoprint. It then hands the file to
 * RteRpt, which writes it out under the reporting date and records a status, and finally closes
 * it. getDataToReport walks the over records of one branch and climbs the struct hierarchy for
 * each unit through getStruct. It adds each unit's commissions and premiums, plus a share split of
 * each of its spprem records, onto one summary row per group, and can also write one row per unit.
 * initTemp must run before a fresh row is filled so that its numeric fields start at zero.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

/**
 * The Mrecord fields are opened in getDataToReport and read by getStruct, so getStruct only works
 * while a run has those files open.
 */
public class GetDataForPremDiv implements InterfaceRpt {
	/**
	 * Built fresh in each getDataToReport call and left open afterwards; makeReport writes it out
	 * and closes it.
	 */
	TempMasicFile temptoprint;
	Mrecord over; // for over file
	Mrecord spp; // for spprem file
	Mrecord struct; // for struct file
	Mrecord person; // for person file
	Mrecord name; // for name file
	Mrecord operson; // for operson file
	Mrecord oname; // for oname file
	Mrecord accfile;

	/**
	 * Scratch values for the current spprem record's split; each pair is overwritten for every
	 * record and carries nothing between records.
	 */
	String tr10, tr90; // plan group 1
	String df10, df90; // plan group 2
	String tz20, tz80;
	String set05, set95; // plan group 5
	String tv20, tv80;
	String tv30, tv70;

	public GetDataForPremDiv() {
	}

	/**
	 * Expects at least six arguments: the remote flag, user code and reporting date, then branch,
	 * acc and section2 for getDataToReport; with fewer, an ArrayIndexOutOfBoundsException is
	 * thrown at the first missing index.
	 */
	public void makeReport(String args[]) throws Exception {
		System.out.println("args === " + args.length);
		// Only the exact string false turns remote off; any other value, including FALSE, turns it
		// on.
		if (args[0].compareTo("false") == 0) PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		String usercode = args[1];
		String reportingDate = args[2];

		System.out.println("3=" + args[3]);
		System.out.println("4=" + args[4]);
		System.out.println("5=" + args[5]);
		getDataToReport(args[3], args[4], args[5]);

		System.out.println("End startSearch process! ");
		// Runs only after getDataToReport has built and filled temptoprint; an exception there
		// skips the write, the status insert and the close.
		RteRpt.recToTemp(temptoprint, reportingDate);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(usercode, reportingDate, 1);
		System.out.println("****** " + temptoprint.fileSize());
		temptoprint.close();
	}

	public void getDataToReport(String branch, String acc, String section2)
			throws Exception {
		System.out.println("Start getPrintPremToReport() ");

		// acc chooses which period's over and spprem files are read.
		over = CFile.opens("over" + acc + "@cbranch");
		spp = CFile.opens("spprem" + acc + "@cbranch");
		String regDate = acc;
		System.out.println("bingo1");
		// regDate keeps the value of acc when accfile has no first record, so the live struct file
		// is then chosen.
		accfile = CFile.opens("accfile" + "@cbranch");
		if (accfile.first())
			regDate = accfile.get("yyyymmdd").substring(0, 6);
		System.out.println("bingo2");
		accfile.close();

		// When acc equals the first six characters of accfile's yyyymmdd, the live struct file is
		// used; otherwise a file named str plus acc without its first two characters is opened,
		// e.g. acc ABCDEF opens strCDEF.
		if (M.cmps(acc, regDate) == 0)
			struct = CFile.opens("struct" + "@sales");
		else
			struct = CFile.opens("str" + acc.substring(2) + "@sales");
		System.out.println("bingo3");
		person = CFile.opens("person" + "@sales");
		name = CFile.opens("name" + "@sales");
		operson = CFile.opens("oldperson" + "@sales");
		oname = CFile.opens("oldname" + "@sales");
		System.out.println("bingo4");

		String[] field = { "lhcode", "gdbcode", "com", "fprem1", "fprem2",
				"nprem", "lname", "gname", "dname", "bname" };
		// The numeric fields are 10 wide, the same width every sum below is cut to with M.setlen.
		int[] length = { 10, 28, 10, 10, 10, 10, 80, 80, 80, 80 };
		String[] key1 = { "gdbcode" };
		String[] key2 = { "lhcode", "gdbcode" };
		temptoprint = new TempMasicFile("rptbranch", field, length);
		temptoprint.setNoOfKey(2);
		temptoprint.setKey(0, false, false, key1);
		temptoprint.setKey(1, false, false, key2);
		temptoprint.buildTemp();
		System.out.println("bingo5");
		// great positions at the first over record at or after branch, and the loop stops at the
		// first record of another branch, so it relies on over being ordered by branch.
		for (boolean success = over.great(branch); success; success = over.next()) {
			if (M.cmps(over.get("branch"), branch) != 0)
				break;
			// Units whose tenth character is G are left out of the report.
			if (over.get("unitCode").charAt(9) == 'G')
				continue;
			// A null result means a broken parent chain; the unit is then logged and skipped.
			String[] st = getStruct(over.get("unitCode"));
	System.out.println("AAA");
			if (st == null) {
				System.out
						.println("***** Error Struct : unitCode = "
								+ over.get("unitCode"));
				continue;
			}
	System.out.println("BBB");
			// The summary row for each b and l pair is keyed by l + b + ten A characters, which
			// keeps it apart from the per-unit rows whose gdbcode ends in a unit code. When the
			// row exists, the sums below add onto its running totals.
			boolean exists = temptoprint.equal(st[1] + st[0] + "AAAAAAAAAA");
			if (!exists) {
	System.out.println("CCC");
				// Names are set only when the row is first created; later units of the same group
				// only add to its totals.
				initTemp();
				temptoprint.set("lhcode", st[3] + st[2]);
				temptoprint.set("gdbcode", st[1] + st[0] + "AAAAAAAAAA");
				
				// Each name is looked up in person/name first and in oldperson/oldname second; if
				// neither has it, the field stays blank from initTemp. dname comes from the level
				// b salesID, gname from level l and lname from level g.
				if (person.equal(st[4]) && name.equal(person.get("nameID")))
					temptoprint.set("dname", Prename.getAbb(name
							.get("preName")).trim()
							+ name.get("firstName").trim()
							+ " "
							+ name.get("lastName").trim());
				else if (operson.equal(st[4])
						&& oname.equal(operson.get("nameID"))) //old
					temptoprint.set("dname", Prename.getAbb(
							oname.get("preName")).trim()
							+ oname.get("firstName").trim()
							+ " "
							+ oname.get("lastName").trim());
	System.out.println("DDD");
				if (person.equal(st[5]) && name.equal(person.get("nameID")))
					temptoprint.set("gname", Prename.getAbb(name
							.get("preName")).trim()
							+ name.get("firstName").trim()
							+ " "
							+ name.get("lastName").trim());
				else if (operson.equal(st[5])
						&& oname.equal(operson.get("nameID"))) //old
					temptoprint.set("gname", Prename.getAbb(
							oname.get("preName")).trim()
							+ oname.get("firstName").trim()
							+ " "
							+ oname.get("lastName").trim());
	System.out.println("EEE");
				if (person.equal(st[6]) && name.equal(person.get("nameID")))
					temptoprint.set("lname", Prename.getAbb(name
							.get("preName")).trim()
							+ name.get("firstName").trim()
							+ " "
							+ name.get("lastName").trim());
				else if (operson.equal(st[6])
						&& oname.equal(operson.get("nameID"))) //old
					temptoprint.set("lname", Prename.getAbb(
							oname.get("preName")).trim()
							+ oname.get("firstName").trim()
							+ " "
							+ oname.get("lastName").trim());
	System.out.println("FFF");
			}
	System.out.println("GGG");
			// com gets iCommission and oCommission after M.undot, fprem1 gets the five first-year
			// and PA amounts, and nprem gets the three renewal amounts, each sum cut to 10
			// characters.
			temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"),
					M.undot(over.get("iCommission"))), 10));//over.ic + over.oc
			temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"),
					M.undot(over.get("oCommission"))), 10));
			temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
					.get("fprem1"), over.get("iTotalFYPrem")), 10));
			temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
					.get("fprem1"), over.get("oTotalFYPrem")), 10));
			temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
					.get("fprem1"), over.get("totalFYExtraPrem")), 10));
			temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
					.get("fprem1"), over.get("paFYPrem")), 10));
			temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
					.get("fprem1"), over.get("paRWPrem")), 10));
			temptoprint.set("nprem", M.setlen(M.addnum(temptoprint.get("nprem"),
					over.get("iTotalRWPrem")), 10)); //over.inp + over.onp
			temptoprint.set("nprem", M.setlen(M.addnum(temptoprint.get("nprem"),
					over.get("oTotalRWPrem")), 10));
			temptoprint
					.set("nprem", M.setlen(M.addnum(
							temptoprint.get("nprem"), over
									.get("totalRWExtraPrem")), 10));
	// Next, every spprem record of this branch and unit is scanned; planGroup picks the share of
	// premium added to fprem1, the rest goes to fprem2, and commission is added to com.
	System.out.println("HHH");
			//get premium table
			for (boolean found = spp.great(over.get("branch")
					+ over.get("unitCode")); found
					&& (M.cmps(spp.get("branch"), over.get("branch")) == 0)
					&& (M.cmps(spp.get("unitCode"), over.get("unitCode")) == 0);
					found = spp.next()) {
				// Groups other than 1, 2, 3, 5, 6 and 7 match no case and add nothing, not even
				// their commission.
				switch (spp.get("planGroup").charAt(0)) {
				case '1':
					// One tenth, divided with no decimals; the remainder is taken by subtraction,
					// so both parts always add up to premium, e.g. 1000 gives 100 and 900.
					tr10 = M.divide(spp.get("premium"), "10", 0);
					tr90 = M.subnum(spp.get("premium"), tr10, 0);
					temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
							.get("fprem1"), tr10), 10));
					temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
							.get("fprem2"), tr90), 10));
					temptoprint
							.set("com", M.setlen(M.addnum(temptoprint
									.get("com"), M
									.undot(spp.get("commission"))), 10));
					break;
				case '2':
					df10 = M.divide(spp.get("premium"), "10", 0);
					df90 = M.subnum(spp.get("premium"), df10, 0);
					temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
							.get("fprem1"), df10), 10));
					temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
							.get("fprem2"), df90), 10));
					temptoprint
							.set("com", M.setlen(M.addnum(temptoprint
									.get("com"), M
									.undot(spp.get("commission"))), 10));
					break;
				// Divides by 5 to one decimal, then M.undot, adding 5 and shifting right one place
				// bring it to a whole share rounded on that decimal; e.g. premium 1000 leads to
				// 200 for fprem1 and 800 for fprem2.
				case '3': //tz20
					tz20 = M.undot(M.divide(spp.get("premium"), "5", 1));
					tz20 = M.addnum(tz20, "5");
					tz20 = M.rshift(tz20, 1, '0');
					tz80 = M.subnum(spp.get("premium"), tz20, 0);
					temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
							.get("fprem1"), tz20), 10));
					temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
							.get("fprem2"), tz80), 10));
					temptoprint
							.set("com", M.setlen(M.addnum(temptoprint
									.get("com"), M
									.undot(spp.get("commission"))), 10));
					break;
				// Same rounding steps on premium divided by 20, a one-twentieth share, e.g. 1000
				// gives 50 and 950.
				case '5': //set05
					set05 = M.undot(M.divide(spp.get("premium"), "20", 1));
					set05 = M.addnum(set05, "5");
					set05 = M.rshift(set05, 1, '0');
					set95 = M.subnum(spp.get("premium"), set05, 0);
					temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
							.get("fprem1"), set05), 10));
					temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
							.get("fprem2"), set95), 10));
					temptoprint
							.set("com", M.setlen(M.addnum(temptoprint
									.get("com"), M
									.undot(spp.get("commission"))), 10));
					break;
				// Same steps and one-fifth share as group 3.
				case '6': //tv20
					tv20 = M.undot(M.divide(spp.get("premium"), "5", 1));
					tv20 = M.addnum(tv20, "5");
					tv20 = M.rshift(tv20, 1, '0');
					tv80 = M.subnum(spp.get("premium"), tv20, 0);
					temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
							.get("fprem1"), tv20), 10));
					temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
							.get("fprem2"), tv80), 10));
					temptoprint
							.set("com", M.setlen(M.addnum(temptoprint
									.get("com"), M
									.undot(spp.get("commission"))), 10));
					break;
				// Three tenths of premium with the same rounding steps, e.g. 1000 gives 300 and
				// 700.
				case '7': //tv30
					tv30 = M.undot(M.divide(M.multiply(spp.get("premium"), "3",
							0), "10", 1));
					tv30 = M.addnum(tv30, "5");
					tv30 = M.rshift(tv30, 1, '0');
					tv70 = M.subnum(spp.get("premium"), tv30, 0);
					temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
							.get("fprem1"), tv30), 10));
					temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
							.get("fprem2"), tv70), 10));
					temptoprint
							.set("com", M.setlen(M.addnum(temptoprint
									.get("com"), M
									.undot(spp.get("commission"))), 10));
					break;
				} //switch
	System.out.println("III");
			} //for spp
			System.out.println("bingo6");
			// exists decides between insert and update, so a summary row is written once and then
			// updated for each later unit of its group.
			if (!exists)
				temptoprint.insert();
			else
				temptoprint.update();
			System.out.println("bingo7");

			// Only the exact value Y adds the per-unit rows.
			if (section2.equals("Y")) {

				//++++BRANCH ROWS

				initTemp();
				temptoprint.set("lhcode", st[3] + st[2]);
				// The unit code in place of the A padding gives each unit its own row under the
				// same lhcode; this row is always inserted and never looked up first.
				temptoprint.set("gdbcode", st[1] + st[0] + over.get("unitCode"));
				// bname comes from the over record's own salesID, with the same person then
				// oldperson fallback.
				if (person.equal(over.get("salesID"))
						&& name.equal(person.get("nameID")))
					temptoprint.set("bname", Prename.getAbb(name
							.get("preName")).trim()
							+ name.get("firstName").trim()
							+ " "
							+ name.get("lastName").trim());
				else if (operson.equal(over.get("salesID"))
						&& oname.equal(operson.get("nameID"))) //old
					temptoprint.set("bname", Prename.getAbb(
							oname.get("preName")).trim()
							+ oname.get("firstName").trim()
							+ " "
							+ oname.get("lastName").trim());
				// These totals come from this over record and its spprem records only, since
				// initTemp has just zeroed the row.
				temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"),
						M.undot(over.get("iCommission"))), 10)); //over.ic + over.oc
				temptoprint.set("com", M.setlen(M.addnum(temptoprint.get("com"),
						M.undot(over.get("oCommission"))), 10));
				temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
						.get("fprem1"), over.get("iTotalFYPrem")), 10));
				temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
						.get("fprem1"), over.get("oTotalFYPrem")), 10));
				temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
						.get("fprem1"), over.get("totalFYExtraPrem")), 10));
				temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
						.get("fprem1"), over.get("paFYPrem")), 10));
				temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
						.get("fprem1"), over.get("paRWPrem")), 10));
				temptoprint
						.set("nprem", M.setlen(M.addnum(
								temptoprint.get("nprem"), over
										.get("iTotalRWPrem")), 10)); //over.inp + over.onp

				temptoprint
						.set("nprem", M.setlen(M.addnum(
								temptoprint.get("nprem"), over
										.get("oTotalRWPrem")), 10));
				temptoprint
						.set("nprem", M.setlen(M.addnum(
								temptoprint.get("nprem"), over
										.get("totalRWExtraPrem")), 10));
				//get premium table
				for (boolean found = spp.great(over.get("branch")
						+ over.get("unitCode")); found
						&& (M.cmps(spp.get("branch"), over.get("branch")) == 0)
						&& (M.cmps(spp.get("unitCode"), over.get("unitCode")) == 0);
						found = spp.next()) {
					// spp.great repositions the cursor, so the same spprem records read for the
					// summary row are read again with identical splits.
					switch (spp.get("planGroup").charAt(0)) {
					case '1':
						tr10 = M.divide(spp.get("premium"), "10", 0);
						tr90 = M.subnum(spp.get("premium"), tr10, 0);
						temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
								.get("fprem1"), tr10), 10));
						temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
								.get("fprem2"), tr90), 10));
						temptoprint.set("com", M.setlen(M.addnum(temptoprint
								.get("com"), M.undot(spp.get("commission"))),
								10));
						break;
					case '2':
						df10 = M.divide(spp.get("premium"), "10", 0);
						df90 = M.subnum(spp.get("premium"), df10, 0);
						temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
								.get("fprem1"), df10), 10));
						temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
								.get("fprem2"), df90), 10));
						temptoprint.set("com", M.setlen(M.addnum(temptoprint
								.get("com"), M.undot(spp.get("commission"))),
								10));
						break;
					case '3': //tz20
						tz20 = M.undot(M.divide(spp.get("premium"), "5", 1));
						tz20 = M.addnum(tz20, "5");
						tz20 = M.rshift(tz20, 1, '0');
						tz80 = M.subnum(spp.get("premium"), tz20, 0);
						temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
								.get("fprem1"), tz20), 10));
						temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
								.get("fprem2"), tz80), 10));
						temptoprint.set("com", M.setlen(M.addnum(temptoprint
								.get("com"), M.undot(spp.get("commission"))),
								10));
						break;
					case '5': //set05
						set05 = M.undot(M.divide(spp.get("premium"), "20", 1));
						set05 = M.addnum(set05, "5");
						set05 = M.rshift(set05, 1, '0');
						set95 = M.subnum(spp.get("premium"), set05, 0);
						temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
								.get("fprem1"), set05), 10));
						temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
								.get("fprem2"), set95), 10));
						temptoprint.set("com", M.setlen(M.addnum(temptoprint
								.get("com"), M.undot(spp.get("commission"))),
								10));
						break;
					case '6': //tv20
						tv20 = M.undot(M.divide(spp.get("premium"), "5", 1));
						tv20 = M.addnum(tv20, "5");
						tv20 = M.rshift(tv20, 1, '0');
						tv80 = M.subnum(spp.get("premium"), tv20, 0);
						temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
								.get("fprem1"), tv20), 10));
						temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
								.get("fprem2"), tv80), 10));
						temptoprint.set("com", M.setlen(M.addnum(temptoprint
								.get("com"), M.undot(spp.get("commission"))),
								10));
						break;
					case '7': //tv30
						tv30 = M.undot(M.divide(M.multiply(spp.get("premium"),
								"3", 0), "10", 1));
						tv30 = M.addnum(tv30, "5");
						tv30 = M.rshift(tv30, 1, '0');
						tv70 = M.subnum(spp.get("premium"), tv30, 0);
						temptoprint.set("fprem1", M.setlen(M.addnum(temptoprint
								.get("fprem1"), tv30), 10));
						temptoprint.set("fprem2", M.setlen(M.addnum(temptoprint
								.get("fprem2"), tv70), 10));
						temptoprint.set("com", M.setlen(M.addnum(temptoprint
								.get("com"), M.undot(spp.get("commission"))),
								10));
						break;
					} //switch
				} //for spp
				temptoprint.insert();
			}
		} //for over

		// temptoprint stays open for makeReport; accfile was already closed after its first read.
		over.close();
		spp.close();
		struct.close();
		person.close();
		name.close();
		operson.close();
		oname.close();

	}

	/**
	 * Blanks the whole current record, then sets the four numeric fields to ten zeros so that each
	 * M.addnum starts from zero at the field's width.
	 */
	public void initTemp() {
		temptoprint.set(' ');
		temptoprint.set("com", M.clears('0', 10));
		temptoprint.set("fprem1", M.clears('0', 10));
		temptoprint.set("fprem2", M.clears('0', 10));
		temptoprint.set("nprem", M.clears('0', 10));
	}

	/**
	 * Climbs four parent links in struct from unitCode: unit to b, b to l, l to r, r to g. Each
	 * struct.equal moves the one struct cursor, so a salesID is read right after its level is
	 * found. Any missing link returns null. The result holds the trimmed ids b, l, r, g in slots 0
	 * to 3 and the salesIDs of b, l and g in slots 4 to 6; the salesID of r is not kept.
	 */
	private String[] getStruct(String unitCode) {
		String str[] = new String[7];
		String b, l, r;
		b = M.clears(' ', 10);
		l = M.clears('0', 10);
		r = M.clears(' ', 8);
		String d = M.clears('0', 10);
		String c = M.clears(' ', 5);
		String g = M.clears(' ', 5);
		String cg = M.clears('0', 10);

		if (!struct.equal(unitCode)) {
			return null;
		}

		b = struct.get("parentStrid").trim();
		if (!struct.equal(b)) {
			return null;
		}
		str[4] = struct.get("salesID");

		l = struct.get("parentStrid").trim();
		if (!struct.equal(l)) {
			return null;
		}
		str[5] = struct.get("salesID");

		r = struct.get("parentStrid").trim();
		if (!struct.equal(r)) {
			return null;
		}

		g = struct.get("parentStrid").trim();
		if (!struct.equal(g)) {
			return null;
		}
		str[6] = struct.get("salesID");

		str[0] = b;
		str[1] = l;
		str[2] = r;
		str[3] = g;
		return str;
	}

}
