package rte.bl.branch.repsale;

import layout.repsale.Rrsstyymm;
import layout.repsale.Rrstemp;

import manit.M;
import manit.Mframe;
import manit.Mrecord;
import manit.Msg;
import manit.Record;

import utility.cfile.CFile;
import utility.log.LogFile;

public class CollectRepsale {

	/**
	 * Set in the constructor from M.match on "01" at position 2 of yymm; while true, frs11mm is
	 * never opened, and addDetail tests this flag before it reads frs11mm.
	 */
	boolean isFirstMonth = false;

	/**
	 * The tempstrefcy detail file for yymm, read from start to end twice: once for the rsst rows
	 * and once for the totals.
	 */
	Mrecord ftmpef = null;
	/**
	 * Looked up by line plus a level key, dcode or ucode, to fetch fname, star and new.
	 */
	Mrecord fsstr = null;
	Mrecord frsst = null;
	/**
	 * ft1 and ft2 are opened per two-digit year and are looked up by month plus lcode for the
	 * L-level premium.
	 */
	Mrecord ft1 = null;
	Mrecord ft2 = null;
	/**
	 * frs01yy and frs11yy are only read, in addDetail, for the Bchange, Dchange and Fchange
	 * fields.
	 */
	Mrecord frs01yy = null;
	Mrecord frs11yy = null;
	Mrecord frs11mm = null;
	/**
	 * frs01, frs11 and frs02 each get one row per addDetail call.
	 */
	Mrecord frs01 = null;
	Mrecord frs11 = null;
	Mrecord frs02 = null;

	/**
	 * Expected to have 4 characters: the first two name the year files and substring(2) gives the
	 * month; collectUnitAndDivision also uses it to reopen tempstrefcy.
	 */
	String yymm = "";

	/**
	 * Needs exactly one argument; any exception, including the wrong count, is only printed, so
	 * the process still ends normally.
	 */
	public static void main(String args[]) {
		try {
			LogFile.setOutputTo("/c/rte/bl/branch/repsale/step5.log", false);
			LogFile.setErrorTo("/c/rte/bl/branch/repsale/step5.err", false);
			if (args.length != 1) {
				throw new Exception("Parameter : yymm : require.");
			} else {
				new CollectRepsale(args[0]);
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
	}

	/**
	 * All of the work runs here in a fixed order: the rsst pass, the title rows, opening the
	 * target and rs files, then the totals pass. Errors are caught and reported, and the finally
	 * block closes the files.
	 */
	CollectRepsale(String yymm) {
		try {
			this.yymm = yymm;

			fsstr = CFile
					.opens("sstr" + yymm + "@repsale");
			ftmpef = CFile.opens("tempstrefcy"
					+ yymm + "@repsale");

			// rsst is rebuilt with CFile.build before it is opened, so each run writes a fresh
			// rsst file.
			String fnameRsst = "rsst" + yymm + "@repsale";
			CFile.build(fnameRsst);
			frsst = CFile.opens(fnameRsst);

			// Each buffer starts with X-filled codes and Line X, so the first record's codes
			// differ from it. Each buffer then keeps the last code written at its level, so a run
			// of equal codes gives only one rsst row.
			Rrsstyymm ocodeBuffer = getBuffer();
			Rrsstyymm scodeBuffer = getBuffer();
			Rrsstyymm lcodeBuffer = getBuffer();
			Rrsstyymm hcodeBuffer = getBuffer();
			Rrsstyymm gcodeBuffer = getBuffer();

			/*
			 * start process create rsst file
			 */

			boolean rsstFlag = ftmpef.first();
			// An empty detail file aborts before any rsst or title row is written.
			if (!rsstFlag) {
				throw new Exception("tmpefstr : data not found.");
			}
			do {
				/*
				 * G
				 */
				if (!M.match(5, ftmpef.get("gcode"), 0, gcodeBuffer
						.get("Gcode"), 0)
						&& !M.itis(ftmpef.get("gcode"), '9')) {
					// Reached when M.match does not pair gcode with the buffer's last Gcode and
					// M.itis does not find it all '9'. The buffer also takes Line and every parent
					// code, so the rsst row carries the full path.
					gcodeBuffer.set("Line", ftmpef.get("line"));
					gcodeBuffer.set("Ocode", ftmpef.get("ocode"));
					gcodeBuffer.set("Scode", ftmpef.get("scode"));
					gcodeBuffer.set("Lcode", ftmpef.get("lcode"));
					gcodeBuffer.set("Hcode", ftmpef.get("hcode"));
					gcodeBuffer.set("Gcode", ftmpef.get("gcode"));
					// For example, gcode 12345 gives key G123.45; the other levels only prefix
					// their code with H, L, S or O.
					String key = "G"
							+ ftmpef.get("gcode").substring(0, 3)
							+ "."
							+ ftmpef.get("gcode").substring(3, 5);
					// A copy is passed, so the Fname that insertRsst may set does not stay in the
					// level buffer for later rows.
					insertRsst(frsst, fsstr, key, gcodeBuffer.copy());
				}
				/*
				 * H
				 */

				if (!M.match(3, ftmpef.get("hcode"), 0, hcodeBuffer
						.get("Hcode"), 0)
						&& !M.itis(ftmpef.get("hcode"), '9')) {
					// H repeats the G step one level up; its Gcode keeps the X filler from
					// getBuffer.
					hcodeBuffer.set("Line", ftmpef.get("line"));
					hcodeBuffer.set("Ocode", ftmpef.get("ocode"));
					hcodeBuffer.set("Scode", ftmpef.get("scode"));
					hcodeBuffer.set("Lcode", ftmpef.get("lcode"));
					hcodeBuffer.set("Hcode", ftmpef.get("hcode"));
					String key = "H" + ftmpef.get("hcode");
					insertRsst(frsst, fsstr, key, hcodeBuffer.copy());
				}
				/*
				 * L
				 */

				if (!M.match(3, ftmpef.get("lcode"), 0, lcodeBuffer
						.get("Lcode"), 0)
						&& !M.itis(ftmpef.get("lcode"), '9')) {
					// L rows leave Hcode and Gcode at the X filler, S rows also leave Lcode, and O
					// rows carry only Line and Ocode.
					lcodeBuffer.set("Line", ftmpef.get("line"));
					lcodeBuffer.set("Ocode", ftmpef.get("ocode"));
					lcodeBuffer.set("Scode", ftmpef.get("scode"));
					lcodeBuffer.set("Lcode", ftmpef.get("lcode"));
					String key = "L" + ftmpef.get("lcode");
					insertRsst(frsst, fsstr, key, lcodeBuffer.copy());
				}

				/*
				 * S
				 */
				if (!M.match(3, ftmpef.get("scode"), 0, scodeBuffer
						.get("Scode"), 0)
						&& !M.itis(ftmpef.get("scode"), '9')) {
					scodeBuffer.set("Line", ftmpef.get("line"));
					scodeBuffer.set("Ocode", ftmpef.get("ocode"));
					scodeBuffer.set("Scode", ftmpef.get("scode"));
					String key = "S" + ftmpef.get("scode");
					insertRsst(frsst, fsstr, key, scodeBuffer.copy());
				}
				/*
				 * O
				 */
				if (!M.match(3, ftmpef.get("ocode"), 0, ocodeBuffer
						.get("Ocode"), 0)
						&& !M.itis(ftmpef.get("ocode"), '9')) {
					ocodeBuffer.set("Line", ftmpef.get("line"));
					ocodeBuffer.set("Ocode", ftmpef.get("ocode"));
					String key = "O" + ftmpef.get("ocode");
					insertRsst(frsst, fsstr, key, ocodeBuffer.copy());
				}
				/*
				 * next
				 */

			} while (ftmpef.next());

			System.out.println(";;;;;  1");
			/*
			 * Line 1
			 */
			Rrsstyymm title = getBuffer();
			// The title rows take every code from getBuffer's X filler; only Line and Fname
			// differ, and Fname is M.stou of a fixed string.
			title.set("Line", "1");
			title.set("Fname", M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00b9\u00a4\u00c3\u00cb\u00c5\u00c7\u00a7"));
			frsst.set(' ');
			frsst.set("Line", title.get("Line"));
			frsst.set("Ocode", title.get("Ocode"));
			frsst.set("Scode", title.get("Scode"));
			frsst.set("Lcode", title.get("Lcode"));
			frsst.set("Hcode", title.get("Hcode"));
			frsst.set("Gcode", title.get("Gcode"));
			frsst.set("Status", title.get("Status"));
			frsst.set("Fname", title.get("Fname"));
			// A failed insert is only printed, and processing goes on.
			if (!frsst.insert()) {
				System.out.println("Error " + frsst.lastError()
						+ " : while insert Line == 1");
			}

			/*
			 * Line 2
			 */
			title.set("Line", "2");
			title.set("Fname", M.stou("\u00ca\u00d2\u00c2\u00a1\u00d2\u00c3\u00b5\u00c5\u00d2\u00b4\u00c0\u00d9\u00c1\u00d4\u00c0\u00d2\u00a4"));
			frsst.set(' ');
			frsst.set("Line", title.get("Line"));
			frsst.set("Ocode", title.get("Ocode"));
			frsst.set("Scode", title.get("Scode"));
			frsst.set("Lcode", title.get("Lcode"));
			frsst.set("Hcode", title.get("Hcode"));
			frsst.set("Gcode", title.get("Gcode"));
			frsst.set("Status", title.get("Status"));
			frsst.set("Fname", title.get("Fname"));
			if (!frsst.insert()) {
				System.out.println("Error " + frsst.lastError()
						+ " : while insert Line == 2");
			}

			/*
			 * Line X
			 */
			title.set("Line", "X");
			title.set("Fname", M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e8\u00c7\u00bb\u00c3\u00d0\u00e0\u00b7\u00c8"));
			frsst.set(' ');
			frsst.set("Line", title.get("Line"));
			frsst.set("Ocode", title.get("Ocode"));
			frsst.set("Scode", title.get("Scode"));
			frsst.set("Lcode", title.get("Lcode"));
			frsst.set("Hcode", title.get("Hcode"));
			frsst.set("Gcode", title.get("Gcode"));
			frsst.set("Status", title.get("Status"));
			frsst.set("Fname", title.get("Fname"));
			if (!frsst.insert()) {
				System.out.println("Error " + frsst.lastError()
						+ " : while insert Line == X");
			}
			/*
			 * end of rsst process
			 */

			/*
			 * open target and rs files
			 */
			System.out.println(";;;;;  2");
			// With yymm 4503 these open target12545@repsale and target22545@repsale; ft2 serves
			// lines starting with '1', and ft1 serves all the others.
			ft1 = CFile.opens("target125"
					+ yymm.substring(0, 2) + "@repsale");
			ft2 = CFile.opens("target225"
					+ yymm.substring(0, 2) + "@repsale");
			// The name is built from M.dec of the year and the fixed month 12; addDetail reads
			// Bssum and Dssum from it.
			frs01yy = CFile.opens("rsxxyymm01"
					+ M.dec(yymm.substring(0, 2))
					+ "12@repsale");
			// The name is built from M.dec of the year and the same month; addDetail reads Fprem
			// from it.
			frs11yy = CFile.opens("rsxxyymm11"
					+ M.dec(yymm.substring(0, 2))
					+ yymm.substring(2) + "@repsale");

			isFirstMonth = M.match(2, yymm, 2, "01", 0);					
			// Otherwise rsxxyymm11 is opened with the same year and M.dec of the month; its rows
			// seed the cumulative rs11 totals.
			if (!isFirstMonth)
				frs11mm = CFile.opens("rsxxyymm11"
						+ yymm.substring(0, 2)
						+ M.dec(yymm.substring(2)) + "@repsale");
			
			String rs01name = "rsxxyymm01" + yymm + "@repsale";
			// rs01 is rebuilt on every run, while rs11 and rs02 go through openbuild.
			CFile.build(rs01name);
			frs01 = CFile.opens(rs01name);
			
			frs11 = CFile.openbuild("rsxxyymm11"
					+ yymm + "@repsale");
			frs02 = CFile.openbuild("rs02yymm"
					+ yymm + "@repsale");
			System.out.println("Start step5_2 :: after open file.");
			/*
			 * end open file
			 */

			/*
			 * start collect all and branch
			 */
			// collect unit and division
			System.out.println("call ..  collectUnitAndDivision");
			// Whole-file counts: index 0 becomes bunit_all and index 1 becomes dnit_all. Both are
			// used for the S, O, T and X rows.
			int dnu_all[] = collectUnitAndDivision(0, "");
			System.out.println("finish ..  collectUnitAndDivision");
			String bunit_all = M.setlen(String.valueOf(dnu_all[0]), 6);
			System.out.println("dnu_all [0] : " + dnu_all[0]);
			String dnit_all = M.setlen(String.valueOf(dnu_all[1]), 6);
			System.out.println("dnu_all [1] : " + dnu_all[1]);

			// Rewinds ftmpef for the totals pass; collectUnitAndDivision used its own handle, so
			// this position is unaffected by it.
			boolean loopFlag = ftmpef.first();
			if (!loopFlag) {
				throw new Exception("tempstrefcy read first error : "
						+ ftmpef.lastError());
			}
			/*
			 * start set start keys
			 */
			
			System.out.println("<><><><>  1");
			// There is one Rrstemp accumulator per level, plus xAllBuff for the grand total. Each
			// holds the level's code and counters, and getKBuff zero-fills them.
			Rrstemp lineBuff = getKBuff();
			System.out.println("<><><><>  2");
			Rrstemp ocodeBuff = getKBuff();
			System.out.println("<><><><>  3");
			Rrstemp scodeBuff = getKBuff();
			System.out.println("<><><><>  4");
			Rrstemp lcodeBuff = getKBuff();
			System.out.println("<><><><>  5");
			Rrstemp hcodeBuff = getKBuff();
			System.out.println("<><><><>  6");
			Rrstemp gcodeBuff = getKBuff();
			System.out.println("<><><><>  7");
			Rrstemp xAllBuff = getKBuff();
			System.out.println("<><><><>  8");
			// lineAt is the line of the buffers being built and goes into every addDetail row
			// except X; it changes only at a line break, after the old line's rows are written.
			String lineAt = ftmpef.get("line");
			xAllBuff.set("code", "X");
			lineBuff.set("code", lineAt);
			ocodeBuff.set("code", ftmpef.get("ocode"));
			scodeBuff.set("code", ftmpef.get("scode"));
			lcodeBuff.set("code", ftmpef.get("lcode"));
			hcodeBuff.set("code", ftmpef.get("hcode"));
			gcodeBuff.set("code", ftmpef.get("gcode"));
			gcodeBuff.set("assum", "00001");
			System.out.println("<><><><>  9");
			// collect S - Unit and division
			String xkey = ftmpef.get("ocode")
					+ ftmpef.get("scode")
					+ ftmpef.get("lcode");
			int dnu_s[] = collectUnitAndDivision(6, xkey);
			String bunit_s = M.setlen(String.valueOf(dnu_s[0]), 6);
			String dnit_s = M.setlen(String.valueOf(dnu_s[1]), 6);
			System.out.println("<><><><>  10");
			// collect L - Unit and division
			int dnu_l[] = collectUnitAndDivision(9, xkey);
			String bunit_l = M.setlen(String.valueOf(dnu_l[0]), 6);
			String dnit_l = M.setlen(String.valueOf(dnu_l[1]), 6);
			/*
			 * end set start keys
			 */

			String lastDcode = M.clears(' ', 10);
			// Running tcom of the current dcode, reset on each dcode change and each G break.
			String tcom_check = "0.00";
			System.out.println("<><><><>  11");
			// Each pass first checks the current record for a break, then counts it into
			// gcodeBuff, then advances. After the last record loopFlag is false, so every level
			// comparison fails, all levels flush, the X row is written and the loop exits.
			while (true) {
				/* G process */
					System.out.println(" 1 ... in loop while");
				// This is a cascade: a G break flushes G and then tests H, an H break tests L, and
				// so on up to line. A level above G is only tested on a record whose gcode also
				// broke. G compares 5 characters, H, L, S and O compare 3, and line compares only
				// its first character.
				if (M.match(5, ftmpef.get("gcode"), 0, gcodeBuff
						.get("code"), 0)
						&& loopFlag) {
					// SAME
				} else {
					/*
					 * compare tcom total
					 */
					if (M.cmps(tcom_check, "12500") >= 0) {
						// The finished dcode's total is credited to the old G before the reset;
						// the dcode check further down then sees 0.00 and cannot credit it a
						// second time.
						gcodeBuff.set("dfull", M.inc(gcodeBuff
								.get("dfull")));
					}
					tcom_check = "0.00";
					/*
					 * already get G buff (for old ftmpef)
					 */
					if (!M.itis(gcodeBuff.get("code"), '9')) {
						// A G code that is all '9' is not written and passes assum 00000 upward,
						// while others pass 00001. The parents' assum therefore counts the G rows
						// that were written.
						gcodeBuff.set("assum", "00001");

						addDetail("G", lineAt, dnit_l, bunit_l,
								gcodeBuff);
					} else {
						gcodeBuff.set("assum", "00000");
					}
					// The parent takes the G counters whether or not the G row was written.
					sumto(gcodeBuff, hcodeBuff);

					/*
					 * set new G buff (for new ftmpef)
					 */
					gcodeBuff = getKBuff();
					gcodeBuff.set("code", ftmpef.get("gcode"));
					/* H process */
					if (M.match(3, ftmpef.get("hcode"), 0, hcodeBuff
							.get("code"), 0)
							&& loopFlag) {
						// SAME
					} else {
						/*
						 * already get H buff (for old ftmpef)
						 */
						if (!M.itis(hcodeBuff.get("code"), '9')) {
							addDetail("H", lineAt, dnit_l, bunit_l,
									hcodeBuff);
						}
						sumto(hcodeBuff, lcodeBuff);
						/*
						 * set new H buff (for new ftmpef)
						 */
						hcodeBuff = getKBuff();
						hcodeBuff.set("code", ftmpef.get("hcode"));
						/* L process */
						if (M.match(3, ftmpef.get("lcode"), 0, lcodeBuff
								.get("code"), 0)
								&& loopFlag) {
							// SAME
						} else {
							/*
							 * already get L buff (for old ftmpef)
							 */
							if (!M.itis(lcodeBuff.get("code"), '9')) {
								// bprem stays zero-filled unless the target file has a row for the
								// month plus lcode. For example, yymm 4503 and lcode 123 give the
								// key 03123.
								lcodeBuff.set("bprem", M.clears('0',
										12));
								if (lineAt.charAt(0) == '1') {
									if (ft2
											.equal(yymm
													.substring(
															2,
															4)
													+ lcodeBuff
															.get("code"))) {
										lcodeBuff
												.set(
														"bprem",
														M
																.setlen(
																		ft2
																				.get("premium"),
																		12));
									}
								} else {
									if (ft1
											.equal(yymm
													.substring(
															2,
															4)
													+ lcodeBuff
															.get("code"))) {
										lcodeBuff
												.set(
														"bprem",
														M
																.setlen(
																		ft1
																				.get("premium"),
																		12));
									}
								}
								// L rows use the S-scope denominators, G and H rows use the
								// L-scope ones, and S, O, T and X rows use the whole-file counts.
								addDetail("L", lineAt, dnit_s, bunit_s,
										lcodeBuff);
							}
							sumto(lcodeBuff, scodeBuff);
							/*
							 * set new L buff (for new ftmpef)
							 */
							if (loopFlag) {
								lcodeBuff = getKBuff();
								lcodeBuff.set("code", ftmpef
										.get("lcode"));
								// recal dnu_l[]
								xkey = ftmpef.get("ocode")
										+ ftmpef.get("scode")
										+ ftmpef.get("lcode");
								// Each recompute reopens tempstrefcy and scans only the records
								// under the new key.
								dnu_l = collectUnitAndDivision(9, xkey);
								bunit_l = M.setlen(String
										.valueOf(dnu_l[0]), 6);
								dnit_l = M.setlen(String
										.valueOf(dnu_l[1]), 6);
							}
							/*
							 * S process
							 */
							if (M.match(3, ftmpef.get("scode"), 0, scodeBuff
									.get("code"), 0)
									&& loopFlag) {
								// SAME
							} else {
								/*
								 * already get S buff (for old ftmpef)
								 */
								if (!M.itis(scodeBuff.get("code"),
										'9')) {
									addDetail("S", lineAt, dnit_all,
											bunit_all, scodeBuff);
								}
								sumto(scodeBuff, ocodeBuff);
								/*
								 * set new S buff (for new ftmpef)
								 */
								if (loopFlag) {
									scodeBuff = getKBuff();
									scodeBuff.set("code", ftmpef
											.get("scode"));
									// recal dnu_s[]
									xkey = ftmpef.get("ocode")
											+ ftmpef.get("scode")
											+ ftmpef.get("lcode");
									dnu_s = collectUnitAndDivision(
											6, xkey);
									bunit_s = M.setlen(String
											.valueOf(dnu_s[0]),
											6);
									dnit_s = M.setlen(String
											.valueOf(dnu_s[1]),
											6);
								}
								/* O process */
								if (M.match(3, ftmpef.get("ocode"), 0, ocodeBuff
										.get("code"), 0)
										&& loopFlag) {
									// SAME
								} else {
									/*
									 * already get O buff (for old ftmpef)
									 */
									if (!M.itis(ocodeBuff.get("code"),
											'9')) {
										addDetail("O", lineAt, dnit_all,
												bunit_all, ocodeBuff);
									}
									// The O totals go up into lineBuff whether or not the O row
									// was written.
									sumto(ocodeBuff, lineBuff);
									/*
									 * set new O buff (for new ftmpef)
									 */
									ocodeBuff = getKBuff();
									ocodeBuff.set("code", ftmpef
											.get("ocode"));
									/* line process */
									if ((ftmpef.get("line").charAt(
											0) == lineBuff.get(
											"code").charAt(0))
											&& loopFlag) {
										// SAME
									} else {
										/*
										 * already get LINE buff (for old ftmpef)
										 */
										if (lineBuff.get("code")
												.charAt(0) != '9') {
											// Type T carries the line total; it is skipped when
											// the line code starts with '9'.
											addDetail(
													"T",
													lineAt,
													dnit_all,
													bunit_all,
													lineBuff);
										}
										// sum line to xall
										sumto(lineBuff, xAllBuff);
										/*
										 * set new LINE buff (for new ftmpef)
										 */
										lineAt = ftmpef.get("line");
										lineBuff = getKBuff();
										lineBuff
												.set(
														"code",
														lineAt);
									}
								}
							}
						}
					}
				}

				/*
				 * end check paremeter change
				 */
				/*
				 * process accuml
				 */
					System.out.println(" 2 ... in loop while");
				// At the end the grand total goes out as type X, which addDetail writes with Line
				// X and blank Codes.
				if (!loopFlag) {
					/*
					 * process X (already get LINE buff (for old ftmpef))
					 */
					addDetail("X", lineAt, dnit_all, bunit_all, xAllBuff);
					break;
				}
					System.out.println(" 3 ... in loop while");
				// A dcode break, as judged by M.match on 10 characters.
				if (!M.match(10, lastDcode, 0, ftmpef.get("dcode"), 0)) {
					// On a dcode change, M.cmps decides whether the previous dcode's tcom total
					// reaches 12500; if it does, M.inc is applied to dfull.
					if (!M.itis(lastDcode, ' ')) {
						/*
						 * compare tcom total
						 */
						if (M.cmps(tcom_check, "12500") >= 0) {
							gcodeBuff.set("dfull", M.inc(gcodeBuff
									.get("dfull")));
						}
					}
					tcom_check = "0.00";
					/*
					 * dssum
					 */
					if ("AGV".indexOf(ftmpef.get("dcode").charAt(
							9)) >= 0) {
						if (fsstr.equal(ftmpef.get("line")
								+ ftmpef.get("dcode"))) {
							if (fsstr.get("star").charAt(0) == 'Y') {
								gcodeBuff.set("dstar", M.inc(gcodeBuff
										.get("dstar")));
							}
							if (fsstr.get("new").charAt(0) == 'Y') {
								gcodeBuff.set("dnews", M.inc(gcodeBuff
										.get("dnews")));
							}
						}
						gcodeBuff.set("dssum", M.inc(gcodeBuff
								.get("dssum")));
					}
					lastDcode = ftmpef.get("dcode");
				}
				
					System.out.println(" 4 ... in loop while");
				/*
				 * bssum
				 */
				if ("AVT".indexOf(ftmpef.get("ucode").charAt(9)) >= 0) {
					if (fsstr.equal(ftmpef.get("line")
							+ ftmpef.get("ucode"))) {
						if (fsstr.get("star").charAt(0) == 'Y') {
							gcodeBuff.set("bstar", M.inc(gcodeBuff
									.get("bstar")));
						}
						if (fsstr.get("new").charAt(0) == 'Y') {
							gcodeBuff.set("bnews", M.inc(gcodeBuff
									.get("bnews")));
						}
					}
					gcodeBuff.set("bssum", M.inc(gcodeBuff
							.get("bssum")));
				}

					System.out.println(" 5 ... in loop while");
				/*
				 * lapse & force
				 */
				if (ftmpef.get("flag").charAt(0) == '3'
						&& ftmpef.get("ucode").charAt(0) != 'C') {
					gcodeBuff.set("force", M.setlen(M.addnum(ftmpef
							.get("force"), gcodeBuff.get("force")), 7));
					gcodeBuff.set("lapse", M.setlen(M.addnum(ftmpef
							.get("lapse"), gcodeBuff.get("lapse")), 7));
				}
					System.out.println(" 6 ... in loop while");
				/* ncase / tcom / fprem */
				gcodeBuff.set("ncase", M.setlen(M.addnum(ftmpef
						.get("ncase"), gcodeBuff.get("ncase")), 6));
				gcodeBuff.set("tcom", M.setlen(M.addnum(ftmpef
						.get("tcom"), gcodeBuff.get("tcom")), 12));
				gcodeBuff.set("fprem", M.setlen(M.addnum(ftmpef
						.get("fprem"), gcodeBuff.get("fprem")), 12));
				
					System.out.println(" 7 ... in loop while");
				// bfull is per record, using M.cmps of the endotted tcom against 3500; dfull is
				// per dcode run, using the summed tcom_check against 12500.
				if (M.cmps(M.endot(ftmpef.get("tcom"), 2), "3500") >= 0) {
					gcodeBuff.set("bfull", M.inc(gcodeBuff.get("bfull")));
				}
					System.out.println(" 8 ... in loop while");
				tcom_check = M.addnum(tcom_check, M.endot(
						ftmpef.get("tcom"), 2));

				/*
				 * now process to next record.
				 */
					System.out.println(" 9 ... in loop while");
				// next() returning false triggers the final flush on the following pass.
				loopFlag = ftmpef.next();
					System.out.println("10 ... in loop while");
			}

		} catch (Exception e) {
			// Failures are reported through Msg.msg and stdout and are not rethrown, so main
			// receives no exception.
			Msg.msg(new Mframe(), e.getMessage());
			System.out.println("ERROR in CollectRepsale : " + e.getMessage());
		} finally {
			// The closes share one try, and frs11mm is skipped when it was never opened.
			try {
				fsstr.close();
				ftmpef.close();
				frsst.close();
				ft1.close();
				ft2.close();
				frs01yy.close();
				frs11yy.close();
				// not opened in the first month
				if (frs11mm != null)
					frs11mm.close();
				frs01.close();
				frs11.close();
				frs02.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns a blank Rrsstyymm whose codes are X-filled and whose Line is X; it serves as the
	 * starting state of the first-pass buffers and as the base of the title rows.
	 */
	Rrsstyymm getBuffer() {
		Rrsstyymm tmp = new Rrsstyymm();
		tmp.defineLayout();
		tmp.set(' ');
		tmp.set("Gcode", M.clears('X', 5));
		tmp.set("Hcode", M.clears('X', 3));
		tmp.set("Lcode", M.clears('X', 3));
		tmp.set("Scode", M.clears('X', 3));
		tmp.set("Ocode", M.clears('X', 3));
		tmp.set("Line", "X");
		return tmp;
	}

	/**
	 * Returns an Rrstemp filled with '0', so every counter starts at zero, and with a code of 10
	 * spaces.
	 */
	Rrstemp getKBuff() {
		Rrstemp tmp = new Rrstemp();
		tmp.defineLayout();
		tmp.set('0');
		tmp.set("code", M.clears(' ', 10));
		return tmp;

	}

	/**
	 * Copies the hierarchy codes, Status and Fname of kBuff into dest. Fname is replaced by src's
	 * fname when src has a row for kBuff's Line plus code, and stays as it was otherwise. A failed
	 * insert is printed, not thrown.
	 */
	void insertRsst(Mrecord dest, Mrecord src, String code, Record kBuff)
			throws Exception {
		if (src.equal(kBuff.get("Line") + code)) {
			kBuff.set("Fname", src.get("fname"));
		}
		dest.set(' ');
		dest.set("Line", kBuff.get("Line"));
		dest.set("Ocode", kBuff.get("Ocode"));
		dest.set("Scode", kBuff.get("Scode"));
		dest.set("Lcode", kBuff.get("Lcode"));
		dest.set("Hcode", kBuff.get("Hcode"));
		dest.set("Gcode", kBuff.get("Gcode"));
		dest.set("Status", kBuff.get("Status"));
		dest.set("Fname", kBuff.get("Fname"));
		if (!dest.insert()) {
			System.out.println("Error insertRsst()  : " + dest.lastError()
					+ " : while insert " + kBuff.get("Line") + " " + code);
		}
	}

	/**
	 * Opens its own handle, so ftmpef's position stays untouched. With matchLength 0 it scans the
	 * whole file; otherwise it switches to index 1, starts at equalGreat(matchKey) and stops once
	 * M.match no longer pairs the first matchLength characters of ocode+scode+lcode with matchKey.
	 * It returns {0, 0} when nothing is read.
	 */
	int[] collectUnitAndDivision(int matchLength, String matchKey)
			throws Exception {
		System.out.println("In Collect unit and division ; xkey="+matchKey);
		String dcode_Compare = "          ";
		int rtnArray[] = { 0, 0 };
		Mrecord file = null;
		try {
			file = CFile.opens("tempstrefcy"
					+ yymm + "@repsale");
			if (matchLength > 0) {
				file.start(1);
			}
			boolean flag = matchLength == 0 ? file.first() : file
					.equalGreat(matchKey);
			while (flag
					&& (matchLength <= 0 ? true : (M.match(matchLength,
							matchKey, 0, file.get("ocode")
									+ file.get("scode")
									+ file.get("lcode"), 0)))) {

				// A dcode is counted once per run of equal consecutive dcodes, if its tenth
				// character is A, G or V; a dcode that comes back after a different one is counted
				// again.
				if (!M.match(10, dcode_Compare, 0, file.get("dcode"), 0)) {
					if ("AGV".indexOf(file.get("dcode").charAt(9)) >= 0) {
						rtnArray[0]++;
					}
					dcode_Compare = file.get("dcode");
				}
				// unit total
				if ("AVT".indexOf(file.get("ucode").charAt(9)) >= 0) {
					// Every record whose ucode has A, V or T as its tenth character is counted,
					// with no check for repeats.
					rtnArray[1]++;
				}
				flag = file.next();
			}
		} catch (Exception ex) {
			// Exceptions go to the caller; the finally block still closes the handle.
			throw ex;
		} finally {
			try {
				file.close();
			} catch (Exception ex) {
			}
		}
		return rtnArray;
	}

	/**
	 * Writes one row to each of rs01, rs11 and rs02 for a finished level buffer. dnit is the
	 * denominator of Bshare and bunit the denominator of Dshare.
	 */
	void addDetail(String xtype, String line, String dnit, String bunit,
			Rrstemp tmpData) throws Exception {
		/* clear data */
		frs01.set('0');
		// X rows keep a blank Codes; other rows use the type letter plus tmpData's code, as in L
		// followed by the 10-character code.
		frs01.set("Line", " ");
		frs01.set("Codes", "      ");
		/* line data */
		if (xtype.charAt(0) != 'X') {
			frs01.set("Line", line);
			frs01.set("Codes", xtype + tmpData.get("code"));
		} else {
			frs01.set("Line", xtype);
		}
		/* assum */
		if (xtype.charAt(0) == 'G') {
			// G rows always divide bnews by 00001 for Bnewpa.
			tmpData.set("assum", "00001");
		}
		/* bssum / dssum / bstar / dstar / bfull / dfull / bnews */
		frs01.set("Bssum", tmpData.get("bssum"));
		frs01.set("Dssum", tmpData.get("dssum"));
		frs01.set("Bstar", tmpData.get("bstar"));
		frs01.set("Dstar", tmpData.get("dstar"));
		frs01.set("Bfull", tmpData.get("bfull"));
		frs01.set("Dfull", tmpData.get("dfull"));
		frs01.set("Bnews", tmpData.get("bnews"));
		/* ncase / fprem / bprem */
		frs01.set("Ncase", tmpData.get("ncase"));
		frs01.set("Fprem", tmpData.get("fprem"));
		frs01.set("Bprem", tmpData.get("bprem"));
		/* pbstar ( ( bstar * 100 ) / bssum ) */
		String tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
				.get("bstar"), "100", 0), tmpData.get("bssum"), 7)), 10);
		frs01.set("Pbstar", tmp.substring(0, 5));
		/* pdstar ( ( dstar * 100 ) / dssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
				.get("dstar"), "100", 0), tmpData.get("dssum"), 7)), 10);
		frs01.set("Pdstar", tmp.substring(0, 5));
		/* pbfull ( ( bfull * 100 ) / bssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
				.get("bfull"), "100", 0), tmpData.get("bssum"), 7)), 10);
		frs01.set("Pbfull", tmp.substring(0, 5));
		/* pdfull ( ( dfull * 100 ) / dssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
				.get("dfull"), "100", 0), tmpData.get("dssum"), 7)), 10);
		frs01.set("Pdfull", tmp.substring(0, 5));
		/* bnewpa ( bnews / assum ) */
		tmp = M.setlen(M.undot(M.divide(tmpData.get("bnews"), tmpData
				.get("assum"), 7)), 10);
		frs01.set("Bnewpa", tmp.substring(0, 5));
		/* bshare ( ( bssum * 100 ) / dnit ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
				.get("bssum"), "100", 0), dnit, 7)), 10);
		frs01.set("Bshare", tmp.substring(0, 5));
		/* casepb ( ncase / bssum ) */
		tmp = M.setlen(M.undot(M.divide(tmpData.get("ncase"), tmpData
				.get("bssum"), 7)), 10);
		frs01.set("Casepb", tmp.substring(0, 5));
		/* fpb ( ( fprem * 100 ) / bprem ) */
		if (!M.itis(tmpData.get("bprem"), '0')) {
			tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
					.get("fprem"), "100", 0), tmpData.get("bprem"), 7)), 10);
			frs01.set("Fpb", tmp.substring(0, 5));
		}
		/* M36 ( ( force * 100 ) / ( force + lapse ) ) */
		tmp = M.addnum(tmpData.get("force"), tmpData.get("lapse"));
		// When force plus lapse is all zero, M36 is set to 10000 instead of dividing.
		if (M.itis(tmp, '0')) {
			frs01.set("M36", "10000");
		} else {
			tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
					.get("force"), "100", 0), tmp, 7)), 10);
			frs01.set("M36", tmp.substring(0, 5));
		}
		/* end for rs01 */
		if (!frs01.insert()) {
			System.out.println("Error while insert rs01 : "
					+ frs01.lastError());
		}

		/* for rs11 */
		frs11.set('0');
		// Takes its key from the frs01 buffer, which still holds the row just inserted.
		frs11.set("Line", frs01.get("Line"));
		frs11.set("Codes", frs01.get("Codes"));
		// Carries over frs11mm's row when it has the same Line and Codes; otherwise the running
		// totals start at zero. isFirstMonth is tested first, so frs11mm is not read while it is
		// unopened.
		if (!isFirstMonth
				&& frs11mm
						.equal(frs11.get("Line") + frs11.get("Codes"))) {
			frs11.set("Bssum", frs11mm.get("Bssum"));
			frs11.set("Dssum", frs11mm.get("Dssum"));
			frs11.set("Bstar", frs11mm.get("Bstar"));
			frs11.set("Dstar", frs11mm.get("Dstar"));
			frs11.set("Pbstar", frs11mm.get("Pbstar"));
			frs11.set("Pdstar", frs11mm.get("Pdstar"));
			frs11.set("Bfull", frs11mm.get("Bfull"));
			frs11.set("Dfull", frs11mm.get("Dfull"));
			frs11.set("Pbfull", frs11mm.get("Pbfull"));
			frs11.set("Pdfull", frs11mm.get("Pdfull"));
			frs11.set("Bnews", frs11mm.get("Bnews"));
			frs11.set("Bnewpa", frs11mm.get("Bnewpa"));
			frs11.set("Bshare", frs11mm.get("Bshare"));
			frs11.set("Ncase", frs11mm.get("Ncase"));
			frs11.set("Casepb", frs11mm.get("Casepb"));
			frs11.set("Fprem", frs11mm.get("Fprem"));
			frs11.set("Bprem", frs11mm.get("Bprem"));
			frs11.set("Fpb", frs11mm.get("Fpb"));
			frs11.set("M36", frs11mm.get("M36"));
		}
		/* add tmpData to the running totals */
		frs11
				.set("Bssum", M.setlen(M.addnum(frs11.get("Bssum"),
						tmpData.get("bssum")), 6));
		frs11
				.set("Dssum", M.setlen(M.addnum(frs11.get("Dssum"),
						tmpData.get("dssum")), 6));
		frs11
				.set("Bstar", M.setlen(M.addnum(frs11.get("Bstar"),
						tmpData.get("bstar")), 5));
		frs11
				.set("Dstar", M.setlen(M.addnum(frs11.get("Dstar"),
						tmpData.get("dstar")), 5));
		frs11
				.set("Bfull", M.setlen(M.addnum(frs11.get("Bfull"),
						tmpData.get("bfull")), 6));
		frs11
				.set("Dfull", M.setlen(M.addnum(frs11.get("Dfull"),
						tmpData.get("dfull")), 5));
		frs11
				.set("Bnews", M.setlen(M.addnum(frs11.get("Bnews"),
						tmpData.get("bnews")), 5));
		frs11
				.set("Ncase", M.setlen(M.addnum(frs11.get("Ncase"),
						tmpData.get("ncase")), 6));
		frs11
				.set("Fprem", M.setlen(M.addnum(frs11.get("Fprem"),
						tmpData.get("fprem")), 12));
		frs11
				.set("Bprem", M.setlen(M.addnum(frs11.get("Bprem"),
						tmpData.get("bprem")), 12));
		// Here Bshare sums assum; unlike the percentage Bshare in rs01, it is the divisor of
		// Bnewpa below.
		frs11
				.set("Bshare", M.setlen(M.addnum(frs11.get("Bshare"),
						tmpData.get("assum")), 5));
		
		/* M36 */
		frs11.set("M36", tmpData.get("assum"));
		/* pbstar ( ( bstar * 100 ) / bssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Bstar"),
				"100", 0), frs11.get("Bssum"), 7)), 10);
		frs11.set("Pbstar", tmp.substring(0, 5));
		/* pdstar ( ( dstar * 100 ) / dssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Dstar"),
				"100", 0), frs11.get("Dssum"), 7)), 10);
		frs11.set("Pdstar", tmp.substring(0, 5));
		/* pbfull ( ( bfull * 100 ) / bssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Bfull"),
				"100", 0), frs11.get("Bssum"), 7)), 10);
		frs11.set("Pbfull", tmp.substring(0, 5));
		/* pdfull ( ( dfull * 100 ) / dssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Dfull"),
				"100", 0), frs11.get("Dssum"), 7)), 10);
		frs11.set("Pdfull", tmp.substring(0, 5));
		/* bnewpa ( bnews / bshare ) */
		tmp = M.setlen(M.undot(M.divide(frs11.get("Bnews"), frs11
				.get("Bshare"), 7)), 10);
		frs11.set("Bnewpa", tmp.substring(0, 5));
		/* casepb ( ncase / bssum ) */
		tmp = M.setlen(M.undot(M.divide(frs11.get("Ncase"), frs11
				.get("Bssum"), 7)), 10);
		frs11.set("Casepb", tmp.substring(0, 5));
		/* fpb ( ( fprem * 100 ) / bprem ) */
		if (!M.itis(frs11.get("Bprem"), '0')) {
			tmp = M.setlen(M.undot(M.divide(M.multiply(frs11
					.get("Fprem"), "100", 0), frs11.get("Bprem"), 7)),
					10);
			frs11.set("Fpb", tmp.substring(0, 5));
		}

		/* for rs02 */
		frs02.set('0');
		// Takes the same key from frs01.
		frs02.set("Line", frs01.get("Line"));
		frs02.set("Codes", frs01.get("Codes"));
		frs02.set("reserve", " ");
		/* dshare ( ( dssum * 100 ) / bunit ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(tmpData
				.get("dssum"), "100", 0), bunit, 7)), 10);
		frs02.set("Dshare", tmp.substring(0, 5));
		/* bchange ( ( ( bssum * 100 ) / ftemp / rsxxyymm01 -> bssum ) - 100 ) */
		if (frs01yy.equal(frs02.get("Line") + frs02.get("Codes"))) {
			if (!M.itis(frs01yy.get("Bssum"), '0')) {
				tmp = M
						.setlen(
								M
										.undot(M
												.divide(
														M.multiply(tmpData
																.get("bssum"),
																"100", 0),
														frs01yy
																.get("Bssum"),
														7)), 10);
				tmp = M.setlen(M.undot(M.subnum(M.endot(tmp.substring(0, 5),
						2), "100", 2)), 5);
				frs02.set("Bchange", tmp);
			}
			if (!M.itis(frs01yy.get("Dssum"), '0')) {
				tmp = M
						.setlen(
								M
										.undot(M
												.divide(
														M.multiply(tmpData
																.get("dssum"),
																"100", 0),
														frs01yy
																.get("Dssum"),
														7)), 10);
				tmp = M.setlen(M.undot(M.subnum(M.endot(tmp.substring(0, 5),
						2), "100", 2)), 5);
				frs02.set("Dchange", tmp);
			}
		}
		/* fchange ( ( ( fprem * 100 ) / ftemp / rsxxyymm11 -> fprem ) - 100 ) */
		if (frs11yy.equal(frs02.get("Line") + frs02.get("Codes"))) {
			if (!M.itis(frs11yy.get("Fprem"), '0')) {
				tmp = M.setlen(M.undot(M.divide(M.multiply(frs11
						.get("Fprem"), "100", 0), frs11yy.get("Fprem"),
						7)), 10);
				tmp = M.setlen(M.undot(M.subnum(M.endot(tmp.substring(0, 5),
						2), "100", 2)), 5);
				frs02.set("Fchange", tmp);
			}
		}
		/* banewpa ( bnews / m36 ) */
		tmp = M.setlen(M.undot(M.divide(frs11.get("Bnews"), frs11
				.get("M36"), 7)), 10);
		frs02.set("Banewpa", tmp.substring(0, 5));
		/* bastar ( ( bstar * 100 ) / bssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Bstar"),
				"100", 0), frs11.get("Bssum"), 7)), 10);
		frs02.set("Bastar", tmp.substring(0, 5));
		/* dastar ( ( dstar * 100 ) / dssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Dstar"),
				"100", 0), frs11.get("Dssum"), 7)), 10);
		frs02.set("Dastar", tmp.substring(0, 5));
		/* bafull ( ( bfull * 100 ) / bssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Bfull"),
				"100", 0), frs11.get("Bssum"), 7)), 10);
		frs02.set("Bafull", tmp.substring(0, 5));
		/* dafull ( ( dfull * 100 ) / dssum ) */
		tmp = M.setlen(M.undot(M.divide(M.multiply(frs11.get("Dfull"),
				"100", 0), frs11.get("Dssum"), 7)), 10);
		frs02.set("Dafull", tmp.substring(0, 5));
		/* banewc ( ncase / bssum ) */
		tmp = M.setlen(M.undot(M.divide(frs11.get("Ncase"), frs11
				.get("Bssum"), 7)), 10);
		frs02.set("Banewc", tmp.substring(0, 5));

		// rs02 is inserted before rs11; each only prints on failure.
		if (!frs02.insert()) {
			System.out.println("Error while insert rs02 : "
					+ frs02.lastError());
		}
		if (!frs11.insert()) {
			System.out.println("Error while insert rs11 : "
					+ frs11.lastError());
		}

	}

	/**
	 * Adds each counter of src, except code, into des through M.addnum and M.setlen with widths 7,
	 * 6, 12 or 5; src is left unchanged.
	 */
	void sumto(Rrstemp src, Rrstemp des) {

		des.set("force", M.setlen(M.addnum(src.get("force"), des
				.get("force")), 7));
		des.set("lapse", M.setlen(M.addnum(src.get("lapse"), des
				.get("lapse")), 7));
		des.set("ncase", M.setlen(M.addnum(src.get("ncase"), des
				.get("ncase")), 6));
		des.set("tcom", M.setlen(M.addnum(src.get("tcom"), des
				.get("tcom")), 12));
		des.set("fprem", M.setlen(M.addnum(src.get("fprem"), des
				.get("fprem")), 12));
		des.set("bprem", M.setlen(M.addnum(src.get("bprem"), des
				.get("bprem")), 12));
		des.set("bssum", M.setlen(M.addnum(src.get("bssum"), des
				.get("bssum")), 6));
		des.set("dssum", M.setlen(M.addnum(src.get("dssum"), des
				.get("dssum")), 6));
		des.set("bstar", M.setlen(M.addnum(src.get("bstar"), des
				.get("bstar")), 5));
		des.set("dstar", M.setlen(M.addnum(src.get("dstar"), des
				.get("dstar")), 5));
		des.set("bfull", M.setlen(M.addnum(src.get("bfull"), des
				.get("bfull")), 5));
		des.set("dfull", M.setlen(M.addnum(src.get("dfull"), des
				.get("dfull")), 5));
		des.set("bnews", M.setlen(M.addnum(src.get("bnews"), des
				.get("bnews")), 5));
		des.set("dnews", M.setlen(M.addnum(src.get("dnews"), des
				.get("dnews")), 5));
		des.set("assum", M.setlen(M.addnum(src.get("assum"), des
				.get("assum")), 5));
	}

}
