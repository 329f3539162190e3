/*
 * Builds a branch transfer-summary report: makeReport reads the command arguments, gathers amounts
 * into a keyed working file, writes the output file under the given file name and records report
 * status 1. Data moves in two stages through shared fields: getFromDsub, getFromTsum and
 * getFromDsubDiffBranch each add amounts into tmpFile. tmpFile holds one record per deposit number
 * and type, '1' for voucher sources and '2' for tsum income rows. getForPrint then folds each
 * deposit number's records into one temptoprint row and adds a closing total row. Every source row
 * passes a VAT-code filter before it is counted, and getPrintTsumToReport opens and closes every
 * data file except temptoprint, which makeReport closes after writing it.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import layout.bean.cbranch.BonusSalesBean;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;
import rte.bl.dataaccess.cbranch.BonusSalesDAO;
import rte.bl.unitlink.batch.income.SearchUlipSummaryVoucher;

import utility.branch.income.PersonnelData;
import utility.branch.income.TaxService;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Implements InterfaceRpt so makeReport can be called as the entry point; the open files live in
 * fields, so the other methods rely on getPrintTsumToReport having opened them first.
 */
public class GetDataForPrintTsum implements InterfaceRpt{
	/**
	 * Working file keyed by depositNo plus type; each record carries running totals for one
	 * deposit number from one kind of source.
	 */
	TempMasicFile tmpFile;
	/**
	 * Output file with one row per deposit number (depositNo is its key) and a final total row
	 * keyed 'XXXXX'; only getForPrint fills it.
	 */
	TempMasicFile temptoprint;
	/**
	 * VAT code from args[7]: '408' keeps only rows whose sales ID TaxService reports as VAT 408 on
	 * the row's date, '402' keeps only the others, and any other value keeps every row.
	 */
	String vatcode = "";

	/**
	 * Regular and unit-linked voucher files with their submission files; a submission row supplies
	 * the supervisor deposit number for a voucher, and the methods switch summary and ulsummary
	 * between index 1 and index 0.
	 */
	Mrecord dsubmit, summary, uldsubmit, ulsummary;
	/**
	 * tsum holds income rows for sdate's month; sincome, chosen by sdate's first four characters,
	 * gives each deposit number's typeOfDeduct.
	 */
	Mrecord tsum, sincome;
	BraSales sal;
	/**
	 * vatfile feeds the TaxService VAT checks; ps and ops are searched by sales ID in
	 * getBonusStrid.
	 */
	Mrecord vatfile, ps, ops;

	/**
	 * Expects at least eight arguments: remote flag, app server, output file name, branch, sdate,
	 * ndate, starting deposit number and VAT code; fewer throws ArrayIndexOutOfBoundsException at
	 * the prints. Only the exact text 'false' turns remote mode off.
	 */
	@java.lang.Override
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === "+args.length);
		String remote = args[0];
		if(remote.compareTo("false")==0) PublicRte.setRemote(false);
		else PublicRte.setRemote(true);
		String appserv = args[1];
		String filename = args[2];
		System.out.println("3="+args[3]);
		System.out.println("4="+args[4]);
		System.out.println("5="+args[5]);
		System.out.println("6="+args[6]);
		vatcode = args[7];
		// Fills temptoprint, so it must run before recToTemp writes that file out under filename.
		getPrintTsumToReport(args[3], args[4], args[5], args[6]);
		System.out.println("End startSearch process! ");
		RteRpt.recToTemp(temptoprint, filename);
		System.out.println("write temp --> complete");
		// Reached only when every step above succeeded, so status 1 marks a written report.
		RteRpt.insertReportStatus(appserv,filename,1);
		temptoprint.close();
	}

	/*
	 * Print Transfer Summary
	 */
	public void getPrintTsumToReport(String branch, String sdate, String ndate, String depno)
			throws Exception {
		// Opens all inputs and builds both temporary files, then runs the three gathering passes;
		// they only add into tmpFile, so getForPrint has to run after all of them.
		System.out.println("Start getPrintTsumToReport() ");

		dsubmit = CFile.opens("dsubmit@cbranch");
		summary = CFile.opens("summaryvoucher@cbranch");
		uldsubmit = CFile.opens("uldsubmit@universal");
		ulsummary = CFile.opens("ulsummaryvoucher@universal");
		// sdate's first six characters pick the monthly tsum file and its first four the yearly
		// salesincome file: sdate '12345678' opens 'tsum123456@cbranch' and
		// 'salesincome1234@cbranch'. A shorter sdate throws StringIndexOutOfBoundsException.
		String yyyymm = sdate.substring(0, 6);
		tsum = CFile.opens("tsum" + yyyymm + "@cbranch");
		sincome = CFile.opens("salesincome" + yyyymm.substring(0, 4)
				+ "@cbranch");
		sal = new BraSales();
		vatfile = CFile.opens("salesvat@sales");
		ps = CFile.opens("person@sales");
		ops = CFile.opens("oldperson@sales");
		// Output layout, paired with the lengths by position: commission, travel and deposit split
		// into voucher (1) and tsum (2) columns, plus debt, premium, salary, salary tax, other
		// income and two tax columns.
		String[] tPrtString = { "depositNo", "name", "com1", "debt", "com2",
				"travel1", "travel2", "deposit1", "deposit2", "premium",
				"salary", "saltax", "other", "ottax1", "ottax2" };
		int[] tPrtLength = { 5, 60,10, 10, 10, 10, 10,  9, 9, 5, 9, 6, 9,9, 9 };
		String[] tPrtKey = { "depositNo" };
		
		temptoprint = new TempMasicFile("rptbranch",tPrtString, tPrtLength);
		temptoprint.keyField(true, true, tPrtKey);
		temptoprint.buildTemp();

		// Working layout shared by both source kinds; every pass looks the key up before
		// inserting, so each deposit number gets at most one record per type.
		String[] tFileString = { "depositNo", "type", "com", "debt", "travel",
				"deposit", "salary", "saltax", "other", "ottax", "salesID" };
		int[] tFileLength = { 5, 1, 10, 10, 10 , 9, 9, 6, 9, 9, 10 };
		String[] tFileKey = { "depositNo", "type" };
		tmpFile = new TempMasicFile("rptbranch",tFileString, tFileLength);
		tmpFile.keyField(true, true, tFileKey);
		tmpFile.buildTemp();

		try {
			System.out.println("Start getFromDsub() ");
			getFromDsub(branch, sdate, ndate);
			System.out.println("Start getFromTsum() ");
			getFromTsum(branch, sdate, ndate);
			System.out.println("Start getFromDsubDiffBranch() ");
			getFromDsubDiffBranch(branch, sdate, ndate);
			System.out.println("Start getForPrint() ");
			getForPrint(branch,depno);
		} finally {
			dsubmit.close();
			summary.close();
			uldsubmit.close();
			ulsummary.close();
			tsum.close();
			sincome.close();
			vatfile.close();
			ps.close();
			ops.close();
			tmpFile.close();
		}
	}

	/**
	 * Starts a fresh tmpFile record: sets the record to '0' so the amount fields added to
	 * afterwards start from zero, then blanks both key fields.
	 */
	public void initTmpFile() {
		tmpFile.set('0');
		tmpFile.set("depositNo", M.clears(' ', 5));
		tmpFile.set("type", M.clears(' ', 1));
	}

	/*
	 * Daily Commission Submittion export for deposit branch
	 */
	private void getFromDsubDiffBranch(String branch, String sdate, String ndate)
			throws Exception {
		// Counts vouchers whose acnewcase rows name this branch as forBranch with a submitDate in
		// [sdate, ndate], wherever they were submitted. Each submit number is looked up by
		// submitNo in the regular voucher file, the unit-linked voucher file and, once the year
		// has turned, the year-suffixed voucher file; matching amounts go into the type '1' record
		// of the supervisor deposit number.
		System.out.println("getFromDsubDiffBranch: "+branch+" "+sdate+" >>> "+ndate);
		// Holds the last submit number handled, so consecutive acnewcase rows sharing one submitNo
		// are processed once.
		String acncsubmitNo = "";
		boolean vat408 = false;
		
		// Index 0 lets equalGreat below find vouchers by submitNo; getFromDsub left these files on
		// index 1.
		summary.start(0);
		ulsummary.start(0);

		Mrecord acnc = CFile.opens("acnewcase@accountbranch");
		// Index 4 is read from the first key after branch + sdate, and the loop stops at the first
		// row whose forBranch or submitDate falls outside the range.
		acnc.start(4);
		boolean acst = acnc.great(branch + sdate);
		while (acst && acnc.get("forBranch").equals(branch)
				&& M.cmps(acnc.get("submitDate"), sdate) >= 0
				&& M.cmps(acnc.get("submitDate"), ndate) <= 0) {
			if (!acnc.get("submitNo").equals(acncsubmitNo)) {
				acncsubmitNo = acnc.get("submitNo");
				System.out.println("acncsubmitNo: "+acncsubmitNo);
				boolean st = summary.equalGreat(acncsubmitNo);
				while (st
						&& M.cmps(summary.get("submitNo"), acncsubmitNo) == 0) {
					// Vouchers with status 'C' are skipped; this pass does not check the voucher's
					// own forBranch.
					if (summary.get("recordStatus").charAt(0) != 'C') {
						vat408 = TaxService.isRteVat408(vatfile, summary
								.get("superSalesID"), summary.get("submitDate"));
						// With vatcode '408' a voucher whose supervisor is not VAT 408 is skipped;
						// with '402' a VAT 408 voucher is skipped; other codes skip nothing.
						if (!(vatcode.equals("408") && !vat408)
								&& !(vatcode.equals("402") && vat408)) {
							// Five blanks mean not found: the scan replaces them only when a
							// submission row with the same submitNo has sysDate equal to the
							// voucher's submitDate, and the first such row wins.
							String depno = "     ";
							boolean con = dsubmit.great(summary.get("submitNo"));
							while (con
									&& M
											.cmps(dsubmit.get("submitNo"),
													summary.get("submitNo")) == 0) {
								if (M.cmps(dsubmit.get("sysDate"), summary
										.get("submitDate")) == 0) {
									depno = dsubmit.get("supervisorDepositNo");
									break;
								}
								con = dsubmit.next();
							}

							// A voucher with no matching submission row is logged and left out of
							// every total.
							if (M.itis(depno, ' ')) {
								System.out
										.println("Error find depositNo : submitNo = "
												+ summary.get("submitNo"));
							} else {
								// The key is the five-character deposit number followed by '1'; a
								// miss starts a new record with this voucher's supervisor as
								// salesID, and later vouchers for that deposit number keep that
								// first salesID.
								boolean ok = tmpFile
										.equal(depno + "1");
								if (!ok) {
									initTmpFile();
									tmpFile.set("depositNo", depno);
									tmpFile.set("type", "1");
									tmpFile.set("salesID", summary
											.get("superSalesID"));
								}
								// Each amount is added to the value already in the field and
								// refitted to the field's width: 10 for com, debt and travel, 9
								// for deposit and ottax.
								tmpFile.set("com", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("com"), 2), summary
										.get("commission"), 2)), 10));
								tmpFile.set("debt", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("debt"), 2), summary
										.get("debtAmount"), 2)), 10));
								tmpFile.set("travel", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("travel"), 2), summary
										.get("travel"), 2)), 10));
								tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("deposit"), 2), summary
										.get("depositAmount"), 2)), 9));
								tmpFile.set("ottax", M
										.setlen(M.undot(M.addnum(M.endot(tmpFile
												.get("ottax"), 2), summary
												.get("taxAmount"), 2)), 9));

								// insert for a new key, update for the record equal found, so a
								// deposit number never gets a second type '1' record.
								if (!ok)
									tmpFile.insert();
								else
									tmpFile.update();
							}
						}
					}
					st = summary.next();
				}
				
				// unit-linked vouchers
				st = ulsummary.equalGreat(acncsubmitNo);
				// Same handling as the regular vouchers with uldsubmit supplying the deposit
				// number; both feed the same type '1' records.
				while (st
						&& M.cmps(ulsummary.get("submitNo"), acncsubmitNo) == 0) {
					if (ulsummary.get("recordStatus").charAt(0) != 'C') {
						vat408 = TaxService.isRteVat408(vatfile, ulsummary
								.get("superSalesID"), ulsummary.get("submitDate"));
						if (!(vatcode.equals("408") && !vat408)
								&& !(vatcode.equals("402") && vat408)) {
							String depno = "     ";
							boolean con = uldsubmit.great(ulsummary.get("submitNo"));
							while (con
									&& M
											.cmps(uldsubmit.get("submitNo"),
										ulsummary.get("submitNo")) == 0) {
								if (M.cmps(uldsubmit.get("sysDate"), ulsummary
										.get("submitDate")) == 0) {
									depno = uldsubmit.get("supervisorDepositNo");
									break;
								}
								con = uldsubmit.next();
							}

							if (M.itis(depno, ' ')) {
								System.out
										.println("Error find depositNo : submitNo = "
												+ ulsummary.get("submitNo"));
							} else {
								boolean ok = tmpFile
										.equal(depno + "1");
								if (!ok) {
									initTmpFile();
									tmpFile.set("depositNo", depno);
									tmpFile.set("type", "1");
									tmpFile.set("salesID", ulsummary
											.get("superSalesID"));
								}
								tmpFile.set("com", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("com"), 2), ulsummary
										.get("commission"), 2)), 10));
								tmpFile.set("debt", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("debt"), 2), ulsummary
										.get("debtAmount"), 2)), 10));
								tmpFile.set("travel", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("travel"), 2), ulsummary
										.get("travel"), 2)), 10));
								tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("deposit"), 2), ulsummary
										.get("depositAmount"), 2)), 9));
								tmpFile.set("ottax", M
										.setlen(M.undot(M.addnum(M.endot(tmpFile
												.get("ottax"), 2), ulsummary
												.get("taxAmount"), 2)), 9));

								if (!ok)
									tmpFile.insert();
								else
									tmpFile.update();
							}
						}
					}
					st = ulsummary.next();
				}
				
				// Previous-year files are read only when the year of DateInfo.sysDate (first four
				// characters) is greater than sdate's; they are named by sdate's third and fourth
				// characters, so '12345678' opens 'dsubmit34@cbranch' and
				// 'summaryvoucher34@cbranch'. Here they are opened and closed once per distinct
				// submitNo.
				String sysdate = DateInfo.sysDate();
				if (M.cmps(sysdate.substring(0, 4), sdate.substring(0, 4)) > 0) {
					Mrecord dsubmitx = CFile.opens("dsubmit"
							+ sdate.substring(2, 4) + "@cbranch");
					Mrecord summaryx = CFile.opens("summaryvoucher"
							+ sdate.substring(2, 4) + "@cbranch");
					st = summaryx.equalGreat(acncsubmitNo);
					while (st
							&& M.cmps(summaryx.get("submitNo"), acncsubmitNo) == 0) {
						if (summaryx.get("recordStatus").charAt(0) != 'C') {
							vat408 = TaxService.isRteVat408(vatfile, summaryx
									.get("superSalesID"), summaryx.get("submitDate"));
							if (!(vatcode.equals("408") && !vat408)
									&& !(vatcode.equals("402") && vat408)) {
								String depno = "     ";
								boolean con = dsubmitx.great(summaryx
										.get("submitNo"));
								while (con
										&& M.cmps(dsubmitx.get("submitNo"),
												summaryx.get("submitNo")) == 0) {
									if (M.cmps(dsubmitx.get("sysDate"), summaryx
											.get("submitDate")) == 0) {
										depno = dsubmitx
												.get("supervisorDepositNo");
										break;
									}
									con = dsubmitx.next();
								}

								if (M.itis(depno, ' ')) {
									System.out
											.println("Error find depositNo : submitNo = "
													+ summaryx.get("submitNo"));
								} else {
									boolean ok = tmpFile
											.equal(depno + "1");
									if (!ok) {
										initTmpFile();
										tmpFile.set("depositNo", depno);
										tmpFile.set("type", "1");
										tmpFile.set("salesID", summaryx
												.get("superSalesID"));
									}
									tmpFile.set(
											"com",
											M.setlen(
													M
															.undot(M.addnum(M
																	.endot(tmpFile
																			.get("com"),
																			2),
																	summaryx
																			.get("commission"),
																	2)), 10));
									tmpFile.set(
											"debt",
											M.setlen(
													M
															.undot(M.addnum(M
																	.endot(tmpFile
																			.get("debt"),
																			2),
																	summaryx
																			.get("debtAmount"),
																	2)), 10));
									tmpFile.set(
											"travel",
											M.setlen(
													M
															.undot(M.addnum(M
																	.endot(tmpFile
																			.get("travel"),
																			2),
																	summaryx
																			.get("travel"),
																	2)), 10));
									tmpFile
											.set(
													"deposit",
													M
															.setlen(
																	M
																			.undot(M
																					.addnum(
																							M
																									.endot(tmpFile
																											.get("deposit"),
																											2),
																							summaryx
																									.get("depositAmount"),
																							2)),
																	9));
									tmpFile.set("ottax", M.setlen(M.undot(M
											.addnum(M.endot(tmpFile
													.get("ottax"), 2),
													summaryx.get("taxAmount"),
													2)), 9));

									if (!ok)
										tmpFile.insert();
									else
										tmpFile.update();
								}
							}

						}

						st = summaryx.next();

					} // end while summaryx
					dsubmitx.close();
					summaryx.close();

				}

			} // end voucher

			// Advancing last lets the loop condition test the next row's branch and date before it
			// is used.
			acst = acnc.next();
		}
		acnc.close();

	}
	
	
	
	private void getFromDsub(String branch, String sdate, String ndate)
			throws Exception {
		// Counts vouchers both submitted at and made for this branch with submitDate in [sdate,
		// ndate], from the regular, unit-linked and previous-year voucher files and from the ULIP
		// list of SearchUlipSummaryVoucher. All of them add into type '1' records in the same way
		// as getFromDsubDiffBranch.
		System.out.println("getFromDsub: "+branch+" "+sdate+" >>> "+ndate);
		boolean vat408 = false;
		// Index 1 is ordered by submitBranch then submitDate, so equalGreat(branch + sdate) lands
		// on the first voucher of the range and the loop ends at the first row outside it.
		summary.start(1);
		ulsummary.start(1);
		boolean st = summary
				.equalGreat(branch + sdate);
		while (st && M.cmps(summary.get("submitBranch"), branch) == 0
				&& M.cmps(summary.get("submitDate"), sdate) >= 0
				&& M.cmps(summary.get("submitDate"), ndate) <= 0) {
			// Cancelled vouchers and vouchers submitted here for another branch are passed over,
			// but the cursor still advances past them.
			if (summary.get("recordStatus").charAt(0) != 'C'
					&& M.cmps(summary.get("forBranch"), branch) == 0) {
				vat408 = TaxService.isRteVat408(vatfile, summary.get("superSalesID"),
						summary.get("submitDate"));
				if (!(vatcode.equals("408") && !vat408)
						&& !(vatcode.equals("402") && vat408)) {
					String depno = "     ";
					// dsubmit is shared with the other pass and repositioned by great for every
					// voucher, so no cursor position carries over between vouchers.
					boolean con = dsubmit.great(summary.get("submitNo"));
					while (con
							&& M.cmps(dsubmit.get("submitNo"), summary
									.get("submitNo")) == 0) {
						if (M.cmps(dsubmit.get("sysDate"), summary
								.get("submitDate")) == 0) {
							depno = dsubmit.get("supervisorDepositNo");
							break;
						}
						con = dsubmit.next();
					}

					if (M.itis(depno, ' ')) {
						System.out
								.println("Error find deposinNo : submitNo = "
										+ summary.get("submitNo"));
					} else {
						boolean ok = tmpFile.equal(depno + "1");
						if (!ok) {
							initTmpFile();
							tmpFile.set("depositNo", depno);
							tmpFile.set("type", "1");
							tmpFile
									.set("salesID", summary.get("superSalesID"));
						}
						tmpFile.set("com", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("com"), 2), summary
								.get("commission"), 2)), 10));
						tmpFile.set("debt", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("debt"), 2), summary
								.get("debtAmount"), 2)), 10));
						tmpFile.set("travel", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("travel"), 2), summary
								.get("travel"), 2)), 10));
						tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("deposit"), 2), summary
								.get("depositAmount"), 2)), 9));
						tmpFile
								.set("ottax", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("ottax"), 2),
										summary.get("taxAmount"), 2)), 9));
						if (!ok)
							tmpFile.insert();
						else
							tmpFile.update();
					}
				}
			}
			st = summary.next();
		}

		// unit-linked vouchers
		st = ulsummary
				.equalGreat(branch + sdate);
		while (st && M.cmps(ulsummary.get("submitBranch"), branch) == 0
				&& M.cmps(ulsummary.get("submitDate"), sdate) >= 0
				&& M.cmps(ulsummary.get("submitDate"), ndate) <= 0) {
			if (ulsummary.get("recordStatus").charAt(0) != 'C'
					&& M.cmps(ulsummary.get("forBranch"), branch) == 0) {
				vat408 = TaxService.isRteVat408(vatfile, ulsummary.get("superSalesID"),
						ulsummary.get("submitDate"));
				if (!(vatcode.equals("408") && !vat408)
						&& !(vatcode.equals("402") && vat408)) {
					String depno = "     ";
					boolean con = uldsubmit.great(ulsummary.get("submitNo"));
					while (con
							&& M.cmps(uldsubmit.get("submitNo"), ulsummary
									.get("submitNo")) == 0) {
						if (M.cmps(uldsubmit.get("sysDate"), ulsummary
								.get("submitDate")) == 0) {
							depno = uldsubmit.get("supervisorDepositNo");
							break;
						}
						con = uldsubmit.next();
					}

					if (M.itis(depno, ' ')) {
						System.out
								.println("Error find deposinNo : submitNo = "
										+ ulsummary.get("submitNo"));
					} else {
						boolean ok = tmpFile.equal(depno + "1");
						if (!ok) {
							initTmpFile();
							tmpFile.set("depositNo", depno);
							tmpFile.set("type", "1");
							tmpFile
									.set("salesID", ulsummary.get("superSalesID"));
						}
						tmpFile.set("com", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("com"), 2), ulsummary
								.get("commission"), 2)), 10));
						tmpFile.set("debt", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("debt"), 2), ulsummary
								.get("debtAmount"), 2)), 10));
						tmpFile.set("travel", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("travel"), 2), ulsummary
								.get("travel"), 2)), 10));
						tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M.endot(
								tmpFile.get("deposit"), 2), ulsummary
								.get("depositAmount"), 2)), 9));
						tmpFile
								.set("ottax", M.setlen(M.undot(M.addnum(M
										.endot(tmpFile.get("ottax"), 2),
										ulsummary.get("taxAmount"), 2)), 9));
						if (!ok)
							tmpFile.insert();
						else
							tmpFile.update();
					}
				}
			}
			st = ulsummary.next();
		}



		String sysdate = DateInfo.sysDate();
		// Same year test and year-suffixed names as in getFromDsubDiffBranch; here summaryx is put
		// on index 1 so it can be scanned by branch and date.
		if (M.cmps(sysdate.substring(0, 4), sdate.substring(0, 4)) > 0) {
			Mrecord dsubmitx = CFile.opens("dsubmit"
					+ sdate.substring(2, 4) + "@cbranch");
			Mrecord summaryx = CFile.opens("summaryvoucher"
					+ sdate.substring(2, 4) + "@cbranch");
			summaryx.start(1);
			st = summaryx.equalGreat(branch
					+ sdate);
			while (st
					&& M.cmps(summaryx.get("submitBranch"), branch) == 0
					&& M.cmps(summaryx.get("submitDate"), sdate) >= 0
					&& M.cmps(summaryx.get("submitDate"), ndate) <= 0) {
				if (summaryx.get("recordStatus").charAt(0) != 'C'
						&& M.cmps(summaryx.get("forBranch"), branch) == 0) {
					vat408 = TaxService.isRteVat408(vatfile, summaryx.get(
							"superSalesID"), summaryx.get("submitDate"));
					if (!(vatcode.equals("408") && !vat408)
							&& !(vatcode.equals("402") && vat408)) {
						String depno = "     ";
						boolean con = dsubmitx.great(summaryx
								.get("submitNo"));
						while (con
								&& M.cmps(dsubmitx.get("submitNo"), summaryx
										.get("submitNo")) == 0) {
							if (M.cmps(dsubmitx.get("sysDate"), summaryx
									.get("submitDate")) == 0) {
								depno = dsubmitx.get("supervisorDepositNo");
								break;
							}
							con = dsubmitx.next();
						}

						if (M.itis(depno, ' ')) {
							System.out
									.println("Error find deposinNo : submitNo = "
											+ summaryx.get("submitNo"));
						} else {
							boolean ok = tmpFile.equal(depno + "1");
							if (!ok) {
								initTmpFile();
								tmpFile.set("depositNo", depno);
								tmpFile.set("type", "1");
								tmpFile.set("salesID", summaryx
										.get("superSalesID"));
							}
							tmpFile.set("com", M.setlen(M.undot(M.addnum(M
									.endot(tmpFile.get("com"), 2), summaryx
									.get("commission"), 2)), 10));
							tmpFile.set("debt", M.setlen(M.undot(M.addnum(M
									.endot(tmpFile.get("debt"), 2), summaryx
									.get("debtAmount"), 2)), 10));
							tmpFile.set("travel", M.setlen(M.undot(M.addnum(M
									.endot(tmpFile.get("travel"), 2),
									summaryx.get("travel"), 2)), 10));
							tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M
									.endot(tmpFile.get("deposit"), 2), summaryx
									.get("depositAmount"), 2)), 9));
							tmpFile.set("ottax", M.setlen(M.undot(M.addnum(M
									.endot(tmpFile.get("ottax"), 2), summaryx
									.get("taxAmount"), 2)), 9));

							if (!ok)
								tmpFile.insert();
							else
								tmpFile.update();
						}
					}
				}

				st = summaryx.next();
			} // end while summaryx
			dsubmitx.close();
			summaryx.close();
		}
		
		
		
		// ULIP searchUlipSummaryVoucher
		SearchUlipSummaryVoucher ulipobj = new SearchUlipSummaryVoucher();
		System.out.println("SearchUlipSummaryVoucher: "+branch+"  "+sdate+" >>> "+ndate+" ===========");
		// Rows are arrays read by position: [2] is the deposit number, [3] the sales ID, [4] to
		// [8] are added to com, debt, travel, deposit and ottax, and [9] is the date given to the
		// VAT check. The deposit number is used as given, with no submission lookup and no blank
		// check.
		ArrayList<String[]> uliplist = ulipobj.getDailyUlipVoucher("", branch, sdate, ndate);
		System.out.println("uliplist.size(): "+uliplist.size());
		String[] ulipRow = null;
		for(int i=0; i<uliplist.size(); i++){
			ulipRow = uliplist.get(i);
			// skip rows that do not match the requested VAT code
			vat408 = TaxService.isRteVat408(vatfile, ulipRow[3], ulipRow[9]);
			if(!(vatcode.equals("408") && !vat408) && !(vatcode.equals("402") && vat408)){
				// Same key and accumulation as the voucher passes, so ULIP amounts merge into the
				// deposit number's existing type '1' record.
				boolean ok = tmpFile.equal(ulipRow[2] + "1");
				if (!ok) {
					initTmpFile();
					tmpFile.set("depositNo", ulipRow[2]);
					tmpFile.set("type", "1");
					tmpFile.set("salesID", ulipRow[3]);
				}

				tmpFile.set("com", M.setlen(M.undot(M.addnum(M
						.endot(tmpFile.get("com"), 2), ulipRow[4], 2)), 10));

				tmpFile.set("debt", M.setlen(M.undot(M.addnum(M
						.endot(tmpFile.get("debt"), 2), ulipRow[5], 2)), 10));
				
				tmpFile.set("travel", M.setlen(M.undot(M.addnum(M
						.endot(tmpFile.get("travel"), 2), ulipRow[6], 2)), 10));
				
				tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M
						.endot(tmpFile.get("deposit"), 2), ulipRow[7], 2)), 9));
				
				tmpFile.set("ottax", M.setlen(M.undot(M.addnum(M
						.endot(tmpFile.get("ottax"), 2), ulipRow[8], 2)), 9));
				
				if (!ok)
					tmpFile.insert();
				else
					tmpFile.update();
			}
		}
		
		
		
	}


	/*
	 * Transfer Summary Report
	 */
	private void getFromTsum(String branch, String sdate, String ndate)
			throws Exception {
		// Reads tsum from the first key after branch + sdate while the branch matches and sysDate
		// is not past ndate, adding each row into the type '2' record for its depositNo.
		// incomeCode picks the column: SAL or VRT go to salary, BON to salary or other, CF, CR and
		// SAS to com, TR to travel, anything else to other.
		boolean vat408 = false;
		boolean vat402 = false;
		for (boolean st = tsum.great(branch + sdate); st && M.cmps(tsum.get("branch"), branch) == 0
				&& M.cmps(tsum.get("sysDate"), ndate) <= 0; st = tsum.next()) {
			// The record is found or set up before the filters below; a continue skips insert and
			// update, so a filtered row changes nothing stored.
			boolean ok = tmpFile
					.equal(tsum.get("depositNo") + "2");
			if (!ok) {
				initTmpFile();
				tmpFile.set("depositNo", tsum.get("depositNo"));
				tmpFile.set("type", "2");
				tmpFile.set("salesID", tsum.get("salesID"));
			}

			vat408 = TaxService.isRteVat408(vatfile, tsum.get("salesID"), tsum
					.get("sysDate"));

			// Salary codes skip the usual VAT filter: under '408' they are always dropped, under
			// any other code always counted. salary and saltax are summed with no decimal places,
			// while deposit keeps two.
			if (M.match(3, tsum.get("incomeCode"), 0, "SAL", 0)
					|| M.match(3, tsum.get("incomeCode"), 0, "VRT", 0)) {
				if (vatcode.equals("408"))
					continue;
				tmpFile.set("salary", M.setlen(M.addnum(tmpFile
						.get("salary"), tsum.get("income"), 0), 9));
				tmpFile.set("saltax", M.setlen(M.addnum(
						tmpFile.get("saltax"), tsum.get("tax"), 0), 6));
				tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M.endot(
						tmpFile.get("deposit"), 2), tsum
						.get("depositAmount"), 2)), 9));
			} else if (M.match(3, tsum.get("incomeCode"), 0, "BON", 0)) {
				// Bonus rows pass the usual VAT filter first.
				if ((vatcode.equals("408") && !vat408) || (vatcode
						.equals("402") && vat408))
					continue;
				vat402 = TaxService.isRteVat402(vatfile, tsum.get("salesID"),
						tsum.get("sysDate"));
				System.out.println("	vat408: "+vat408+"	vat402: "+vat402+"	salesID: "+tsum.get("salesID"));
				// A bonus counts as salary only when the seller is neither VAT 408 nor VAT 402 and
				// either the sales ID is not numeric or PersonnelData rates the strid from
				// getBonusStrid as salaried; otherwise it goes to other with its tax in ottax, and
				// its depositAmount is not added.
				if(!vat408 && !vat402 
						&& (!M.numeric(tsum.get("salesID"))
						|| PersonnelData.isSalarySalesByStrid(
								getBonusStrid(tsum.get("incomeOfMonth"), tsum.get("salesID")) ))){
					
					tmpFile.set("salary", M.setlen(M.addnum(tmpFile
							.get("salary"), tsum.get("income"), 0), 9));
					tmpFile.set("saltax", M.setlen(M.addnum(
							tmpFile.get("saltax"), tsum.get("tax"), 0), 6));
					tmpFile.set("deposit", M.setlen(M.undot(M.addnum(M.endot(
							tmpFile.get("deposit"), 2), tsum
							.get("depositAmount"), 2)), 9));
				}else{
					tmpFile.set("other", M.setlen(M.addnum(tmpFile
							.get("other"), tsum.get("income"), 0), 9));
					tmpFile.set("ottax", M.setlen(M.undot(M.addnum(M.endot(
							tmpFile.get("ottax"), 2), tsum.get("tax"), 2)), 9));
				}
			} else {
				if ((vatcode.equals("408") && !vat408)
						|| (vatcode.equals("402") && vat408))
					continue;
				// CF, CR and TR match on the first two characters, but SAS must equal the whole
				// code: 'CF01' and 'CR' go to com, 'TR9' to travel, 'SASX' to other.
				if (M.match(2, tsum.get("incomeCode"), 0, "CF", 0)
						|| M.match(2, tsum.get("incomeCode"), 0, "CR", 0)
						|| tsum.get("incomeCode").equals("SAS")) {
					tmpFile.set("com", M.setlen(M.undot(M.addnum(M.endot(
							tmpFile.get("com"), 2), tsum.get("income"), 2)),
							10));
				} else if (M.match(2, tsum.get("incomeCode"), 0, "TR", 0)) {
					tmpFile.set("travel", M.setlen(M.undot(M.addnum(M.endot(
							tmpFile.get("travel"), 2), tsum.get("income"),
							2)), 10));
				} else {
					tmpFile.set("other", M.setlen(M.addnum(tmpFile
							.get("other"), tsum.get("income"), 0), 9));
				}

				if (!M.match(3, tsum.get("incomeCode"), 0, "BON", 0))
					tmpFile
							.set("deposit", M.setlen(M.undot(M.addnum(M
									.endot(tmpFile.get("deposit"), 2), tsum
									.get("depositAmount"), 2)), 9));

				// Tax from every row that reaches this branch goes to ottax, whichever column took
				// the income.
				tmpFile.set("ottax", M.setlen(M.undot(M.addnum(M
						.endot(tmpFile.get("ottax"), 2), tsum.get("tax"), 2)), 9));
			}

			if (!ok)
				tmpFile.insert();
			else
				tmpFile.update();
		}
		
	}

	/**
	 * Starts a fresh output row with amounts at '0' and depositNo and name blanked; the name stays
	 * blank if the sales lookup later fails.
	 */
	public void initTmpPrt() {
		temptoprint.set('0');
		temptoprint.set("depositNo", M.clears(' ', 5));
		temptoprint.set("name", M.clears(' ', 60));
	}

	/*
	 * Print to Report
	 */
	private void getForPrint(String branch, String depno) {
		// tot holds running totals in output-field order, index 2 com1 through index 14 ottax2,
		// starting at '0'; indexes 0 and 1 are the key and name of the total row.
		String[] tot = new String[] { "XXXXX", M.stou("รวม"), "0", "0","0", "0", "0", "0", "0", "0", "0", "0","0", "0", "0" };
		boolean cc;
		boolean st;
		// Prints every tmpFile record to standard output; the report pass below repositions with
		// first(), so this loop does not disturb it.
		String[] fieldName = tmpFile.layout().fieldName();
		st = tmpFile.first();
		while (st) {
			for (int i = 0; i < fieldName.length; i++)
				System.out.print(tmpFile.get(fieldName[i]) + " ");
			System.out.println("");
			st = tmpFile.next();
		}

		// Control break over tmpFile in key order, which brings each deposit number's type '1' and
		// '2' records together. An empty tmpFile writes nothing, not even the total row.
		if (cc = tmpFile.first()) {
			initTmpPrt();
			temptoprint.set("depositNo", tmpFile.get("depositNo"));
			char dep_deduct = 'N';
			// sincome keyed by branch + depositNo gives typeOfDeduct; 'P' routes deposits into
			// premium instead of deposit1 or deposit2, and a missing row leaves 'N'.
			if (sincome.equal(branch + tmpFile.get("depositNo")))
				dep_deduct = sincome.get("typeOfDeduct").charAt(0);
			System.out.println("salesID=" + tmpFile.get("salesID"));
			// The name comes from the salesID of the deposit number's first tmpFile record; any
			// exception is swallowed and the name stays blank.
			try {
				sal.getBySalesID(tmpFile.get("salesID"));
				temptoprint.set("name", sal.getSnRec("firstName").trim() + " "
						+ sal.getSnRec("lastName").trim());
			} catch (Exception e) {
			}
			
			do {
				// A record with the current depositNo is added in and the cursor advances; a
				// different one ends the row without advancing, so that record is read again as
				// the first of the new row.
				if (M.match(5, tmpFile.get("depositNo"), 0, temptoprint
						.get("depositNo"), 0)) {
					switch (tmpFile.get("type").charAt(0)) {
					case '1':

						temptoprint.set("com1", M.setlen(M.addnum(temptoprint
								.get("com1"), tmpFile.get("com")), 10));
						temptoprint.set("debt", M.setlen(M.addnum(temptoprint
								.get("debt"), tmpFile.get("debt")), 10));
						temptoprint.set("travel1", M.setlen(M
								.addnum(temptoprint.get("travel1"), tmpFile
										.get("travel")), 10));
						// Under 'P' only characters 3 to 7 of the nine-character deposit are
						// added, into the five-wide premium: a deposit of '001234500' adds
						// '12345'.
						if (dep_deduct == 'P')
							temptoprint.set("premium", M.setlen(M.addnum(
									temptoprint.get("premium"), tmpFile
											.get("deposit").substring(2, 7)), 5));
						else
							temptoprint.set("deposit1", M.setlen(M.addnum(
									temptoprint.get("deposit1"), tmpFile
											.get("deposit")), 9));
						temptoprint.set("ottax1", M.setlen(M.addnum(temptoprint
								.get("ottax1"), tmpFile.get("ottax")), 9));
						break;
					case '2':
						// Type 2 also carries salary, saltax and other, which type 1 records leave
						// at zero; debt comes only from type 1.
						temptoprint.set("com2", M.setlen(M.addnum(temptoprint
								.get("com2"), tmpFile.get("com")), 10));
						temptoprint.set("travel2", M.setlen(M
								.addnum(temptoprint.get("travel2"), tmpFile
										.get("travel")), 10));
						if (dep_deduct == 'P')
							temptoprint.set("premium", M.setlen(M.addnum(
									temptoprint.get("premium"), tmpFile
											.get("deposit").substring(2, 7)), 5));
						else
							temptoprint.set("deposit2", M.setlen(M.addnum(
									temptoprint.get("deposit2"), tmpFile
											.get("deposit")), 9));

						temptoprint.set("salary", M.setlen(M.addnum(temptoprint
								.get("salary"), tmpFile.get("salary")), 9));
						temptoprint.set("saltax", M.setlen(M.addnum(temptoprint
								.get("saltax"), tmpFile.get("saltax")), 6));
						temptoprint.set("other", M.setlen(M.addnum(temptoprint
								.get("other"), tmpFile.get("other")), 9));
						temptoprint.set("ottax2", M.setlen(M.addnum(temptoprint
								.get("ottax2"), tmpFile.get("ottax")), 9));
						break;
					}
					cc = tmpFile.next();
				} else {
					// Rows whose depositNo sorts below the depno argument as text are not written,
					// yet their amounts still enter tot: with depno '00100', deposit '00099' is
					// missing from the report but counted in the total.
					if (temptoprint.get("depositNo").compareTo(depno) >= 0)
						temptoprint.insert();
					tot[2] = M.addnum(temptoprint.get("com1"), tot[2]);
					tot[3] = M.addnum(temptoprint.get("debt"), tot[3]);
					tot[4] = M.addnum(temptoprint.get("com2"), tot[4]);
					tot[5] = M.addnum(temptoprint.get("travel1"), tot[5]);
					tot[6] = M.addnum(temptoprint.get("travel2"), tot[6]);
					tot[7] = M.addnum(temptoprint.get("deposit1"), tot[7]);
					tot[8] = M.addnum(temptoprint.get("deposit2"), tot[8]);
					tot[9] = M.addnum(temptoprint.get("premium"), tot[9]);
					tot[10] = M.addnum(temptoprint.get("salary"), tot[10]);
					tot[11] = M.addnum(temptoprint.get("saltax"), tot[11]);
					tot[12] = M.addnum(temptoprint.get("other"), tot[12]);
					tot[13] = M.addnum(temptoprint.get("ottax1"), tot[13]);
					tot[14] = M.addnum(temptoprint.get("ottax2"), tot[14]);
					initTmpPrt();
					temptoprint.set("depositNo", tmpFile.get("depositNo"));
					dep_deduct = 'N';
					if (sincome.equal(branch + tmpFile.get("depositNo")))
						dep_deduct = sincome.get("typeOfDeduct").charAt(0);
					try {
						sal.getBySalesID(tmpFile.get("salesID"));
						temptoprint.set("name", sal.getSnRec("firstName")
								.trim()
								+ " " + sal.getSnRec("lastName").trim());
					} catch (Exception e) {
					}
				} // end if match
			} while (cc);// end do..while
			// Handles the last row, which the loop ends without writing.
			if (temptoprint.get("depositNo").compareTo(depno) >= 0)
				temptoprint.insert();
			tot[2] = M.addnum(temptoprint.get("com1"), tot[2]);
			tot[3] = M.addnum(temptoprint.get("debt"), tot[3]);
			tot[4] = M.addnum(temptoprint.get("com2"), tot[4]);
			tot[5] = M.addnum(temptoprint.get("travel1"), tot[5]);
			tot[6] = M.addnum(temptoprint.get("travel2"), tot[6]);
			tot[7] = M.addnum(temptoprint.get("deposit1"), tot[7]);
			tot[8] = M.addnum(temptoprint.get("deposit2"), tot[8]);
			tot[9] = M.addnum(temptoprint.get("premium"), tot[9]);
			tot[10] = M.addnum(temptoprint.get("salary"), tot[10]);
			tot[11] = M.addnum(temptoprint.get("saltax"), tot[11]);
			tot[12] = M.addnum(temptoprint.get("other"), tot[12]);
			tot[13] = M.addnum(temptoprint.get("ottax1"), tot[13]);
			tot[14] = M.addnum(temptoprint.get("ottax2"), tot[14]);

			/* total record */
			initTmpPrt();
			// The total row is written whatever depno is, with each total refitted to the width of
			// its detail column.
			temptoprint.set("depositNo", tot[0]);
			temptoprint.set("name", tot[1]);
			temptoprint.set("com1", M.setlen(tot[2], 10));
			temptoprint.set("debt", M.setlen(tot[3], 10));
			temptoprint.set("com2", M.setlen(tot[4], 10));
			temptoprint.set("travel1", M.setlen(tot[5], 10));
			temptoprint.set("travel2", M.setlen(tot[6], 10));
			temptoprint.set("deposit1", M.setlen(tot[7], 9));
			temptoprint.set("deposit2", M.setlen(tot[8], 9));
			temptoprint.set("premium", M.setlen(tot[9], 5));
			temptoprint.set("salary", M.setlen(tot[10], 9));
			temptoprint.set("saltax", M.setlen(tot[11], 6));
			temptoprint.set("other", M.setlen(tot[12], 9));
			temptoprint.set("ottax1", M.setlen(tot[13], 9));
			temptoprint.set("ottax2", M.setlen(tot[14], 9));
			temptoprint.insert();
		} // end if
	} // end getForPrint()
	
	/**
	 * Finds the strid used to judge whether a bonus is salary: starts from the salesCode of
	 * BonusSalesDAO's record for the month and sales ID, then replaces it with highStrid from
	 * person@sales, or from oldperson@sales when person has no match. With none of the three found
	 * it returns an empty string.
	 */
	private String getBonusStrid(String yyyymm, String salesID) throws Exception{
		String strid = "";
		System.out.println("getBonusStrid: "+yyyymm+"	"+salesID);
		BonusSalesBean bean = BonusSalesDAO.newInstance().getBonusSalesBySalesID(yyyymm, salesID);
		if(bean!=null)
			strid = bean.getSalesCode();
		
		// The order sets precedence: a person record wins over the bonus record, and oldperson is
		// read only when person has no match.
		if(ps.equal(salesID))
			strid = ps.get("highStrid");
		else if(ops.equal(salesID))
			strid = ops.get("highStrid");
		
		System.out.println("strid: "+strid);		
		return strid;
	}
}
