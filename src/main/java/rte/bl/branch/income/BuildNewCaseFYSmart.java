/*
 * Builds the monthly new-case first-year premium file for branches. For each branch, summary
 * voucher records submitted in the month lead to their submit detail lines, and each qualifying
 * new-case detail is merged into a keyed temporary file, one record per submit link, policy and
 * submit type. Premiums, pay counts, commission, two rider-premium groups, insured name and
 * supervisor name accumulate there, and toFile then copies every temporary record into the target
 * file. Each run must call openFiles, then createTempFile, then processFor for one or more
 * branches, then toFile. closeFiles runs in a finally block to close the files and remove both
 * temporary files.
 */
package rte.bl.branch.income;

import insure.RiderType;

import java.util.Vector;

import layout.branch.Nsale;

import manit.Layout;
import manit.M;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;
import manit.Record;

import routine.branch.report.GetSale;

import rte.bl.sales.SearchSalesAttendee;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextSort;
import utility.support.TextUtility;

public class BuildNewCaseFYSmart {

	/**
	 * The first argument is "Y" to rebuild the target file. With exactly two arguments the second
	 * is the month and every branch in the branch table is processed. With more, each argument
	 * from the third on is a branch for the month given second. With only one argument the month
	 * is the previous one, the loop below runs no times, and only the build step happens.
	 */
	public static void main(String[] args) {
		try {
			boolean build = (args[0].compareTo("Y") == 0);
			String yyyymm;
			if (args.length == 1) {
				// nextMonth with -1 steps back one month, and the first six characters keep only
				// the year and month.
				yyyymm = DateInfo.nextMonth(DateInfo.sysDate(), -1).substring(0, 6);
			} else {
				yyyymm = args[1];
			}
			if (build)
				CFile.build("newcasefy" + yyyymm + "@cbranch");
			if (args.length == 2) {
				new BuildNewCaseFYSmart(args[1]);
			} else {
				int i = 2;
				while (i < args.length) {
					new BuildNewCaseFYSmart(yyyymm, args[i++]);
				}
			}
		} catch (Exception e) {
			System.out.println("Exception : " + e.getMessage());
		}
	}

	/**
	 * A change record whose reference equals this text still takes its riders from the
	 * new-business rider file rather than the change rider file.
	 */
	private static String OLD_SUBMIT = "นำส่งเบี้ยประกันจากระบบเก่า";
	
	/**
	 * Names of the two temporary files, kept so closeFiles can remove them.
	 */
	private String tmpname;
	private String tslname;

	private String yyyymm;

	private Layout layout;
	private MasicSpec spec;
	private Mrecord ftmp;
	private Mrecord dsc, dsx;
	private Mrecord smc, smx;
	/**
	 * dsl is a second cursor on the same detail file as dsc, so performance lookups don't move the
	 * scan position of dsc; ds5 is the detail file whose name carries M.dec of the month's
	 * two-digit year.
	 */
	private Mrecord dsl, ds5;
	private Mrecord uldsm, ulsmv, uldet;

	private Mrecord nbApp;
	private Mrecord nbIns;
	private Mrecord nbRid;
	private Mrecord mstOrd;
	private Mrecord mstInd;
	private Mrecord mstRid;
	private Mrecord mstName;
	
	private Mrecord tmpSale;

	/**
	 * These are parallel vectors: the record month at index i in vRecMonth has its change file at
	 * index i of vChg and its change rider file at index i of vChr, so each month's pair is opened
	 * only once per run.
	 */
	private Vector vRecMonth;
	private Vector vChg;
	private Vector vChr;
	
	private GetSale gsale;

	// rider groups returned by riderType
	private final int SP = 0;
	private final int VIP = 1;
	private final int OTHER = 2;

	@SuppressWarnings("unchecked")
	private BuildNewCaseFYSmart(String yyyymm, String branch) throws Exception {
		this.yyyymm = yyyymm;
		gsale = new GetSale(yyyymm);
		
		vRecMonth = new Vector();
		vChg = new Vector();
		vChr = new Vector();
		try {
			openFiles();
			createTempFile();
			processFor(branch);
			toFile();
		} finally {
			closeFiles();
		}
	}

	/**
	 * All branches read from the branch table pass into the same temporary file, which is written
	 * out once at the end.
	 */
	@SuppressWarnings("unchecked")
	private BuildNewCaseFYSmart(String yyyymm) throws Exception {
		this.yyyymm = yyyymm;
		gsale = new GetSale(yyyymm);
		
		vRecMonth = new Vector();
		vChg = new Vector();
		vChr = new Vector();
		Mrecord brafile = null;
		try {
			openFiles();
			createTempFile();
			brafile = CFile.opens("commontable", "brafile");
			boolean found = brafile.first();
			while (found) {
				processFor(brafile.get("branch"));
				found = brafile.next();
			}
			toFile();
		} finally {
			if (brafile != null)
				brafile.close();
			closeFiles();
		}
	}

	/**
	 * Only non-null files are closed, so this also works after openFiles fails partway. Cached
	 * change files are closed in pairs because both are added together.
	 */
	private void closeFiles() throws Exception {
		Mrecord[] files = {nbApp, nbIns, nbRid, mstOrd, mstInd, mstRid, mstName, ulsmv, uldsm, uldet,
				smc, dsc, dsl, ds5, smx, dsx, ftmp, tmpSale};
		for (int i = 0; i < files.length; i++) {
			if (files[i] != null)
				files[i].close();
		}
		for (int i = 0; i < vChg.size(); i++) {
			((Mrecord) vChg.get(i)).close();
			((Mrecord) vChr.get(i)).close();
		}
		if (tmpname != null)
			Masic.remove(tmpname);
		if (tslname != null)
			Masic.remove(tslname);
	}

	/**
	 * The current-year voucher and detail pair is always scanned; the year-suffixed pair is
	 * scanned only when openFiles opened it.
	 */
	private void processFor(String branch) throws Exception {
		System.out.print("for branch " + branch + " bfsize = " + ftmp.fileSize() + "\r");
		processFor(branch, smc, dsc);
		if (smx != null)
			processFor(branch, smx, dsx);
	}

	@SuppressWarnings("unchecked")
	private void processFor(String branch, Mrecord sm, Mrecord ds) {
		String errBranch = "";
		try {
			SearchSalesAttendee sOpnFile = new SearchSalesAttendee();
			sOpnFile.searchSalesAttendeeOpenFile();
			
			int updt = 0;
			String start = branch + yyyymm;
			// The scan starts at branch plus month on key 1 and stops at the first voucher whose
			// submit branch and submit-date month no longer match, so it relies on that key order.
			boolean found = sm.great(start);
			while (found) {
				if (start.compareTo(sm.get("submitBranch") + sm.get("submitDate").substring(0, 6)) != 0) {
					found = false;
				} else {
					// Vouchers with both a zero first-year premium and zero commission are
					// skipped.
					if ((M.cmps(sm.get("fyPremium"), "0") != 0) || (M.cmps(sm.get("commission"), "0") != 0)) {
						String payStatus = sm.get("payStatus");
						String submitNo = sm.get("submitNo");
						String tmpSubmitNo = submitNo;
						boolean found2 = ds.great(submitNo);
						while (found2) {
							if (ds.get("submitNo").compareTo(submitNo) != 0) {
								found2 = false;
							} else {
								if (ds.get("premiumFlag").compareTo("1") == 0) {
									// Details with originalStatus B become type S and count only
									// when their payStatus equals the voucher's; every other
									// detail becomes type P and is always checked.
									String submitType = ds.get("originalStatus").compareTo("B") == 0 ? "S" : "P";
									if ((submitType.compareTo("S") != 0) || (ds.get("payStatus").compareTo(payStatus) == 0)) {
										String[] getSales = (String[]) sOpnFile.searchSalesAttendeeData(ds.get("ownerSalesID"), ds.get("performanceYYMM").substring(0,6), "001").elementAt(0);
										// The sales attendee lookup uses the owner and performance
										// month; details whose first returned element is "N" are
										// skipped.
										if (!getSales[0].equals("N")) {
											boolean newCase = (ds.get("payStatus").compareTo("N") == 0);
											if (newCase) {
												String policyNo = newCase ? ds.get("tempPolicyNo") : ds.get("reference");
												// For type S the submit linker is used, so linked
												// details merge under one temporary record.
												String linkNo = (ds.get("originalStatus").compareTo("B") == 0 ? ds.get("submitLinker") : submitNo);
												String compKey = linkNo + policyNo + submitType;
												char kind = ds.get("typeOfPolicy").charAt(0);
												// updt starts at 1, meaning an existing record found
												// by equal is updated. When no record matches, the
												// buffer is reset to zeros, the key and descriptive
												// fields are filled, and updt drops to 0 so the
												// record is inserted later.
												updt = 1;
												if (!ftmp.equal(compKey)) {
													ftmp.set('0');
													ftmp.set("submitNo", linkNo);
													ftmp.set("", linkNo);
													ftmp.set("policyNo", policyNo);
													ftmp.set("submitType", submitType);
													ftmp.set("planCode", ds.get("planCode"));
													ftmp.set("mode", ds.get("mode"));
													ftmp.set("forBranch", ds.get("forBranch"));
													ftmp.set("performance", ds.get("performanceYYMM").substring(2));
													ftmp.set("salesID", ds.get("ownerSalesID"));
													if (submitType.compareTo("S") == 0) {
														// take the performance month from the matching detail in the current or previous year file
														String cKey = linkNo + ds.get("rpNo");
														if (dsl.great(cKey) && cKey.compareTo(dsl.get("submitNo") + dsl.get("rpNo")) == 0) {
															ftmp.set("performance", dsl.get("performanceYYMM").substring(2));
														} else if (ds5.great(cKey) && cKey.compareTo(ds5.get("submitNo") + ds5.get("rpNo")) == 0) {
															ftmp.set("performance", ds5.get("performanceYYMM").substring(2));
														}
													}
													setInsuredName(newCase, kind, policyNo);
													updt = 0;
												}
												Record curSales = null;
												// tmpSale caches supervisor records by sales ID so
												// gsale is asked once per supervisor. A null result
												// is not cached and is looked up again next time.
												if (tmpSale.equal(ds.get("supervisorSalesID"))) {
													curSales = tmpSale.copy();
												} else {
													curSales = gsale.getSale(ds.get("supervisorSalesID"));
													if (curSales != null)
														tmpSale.insert(curSales);
												}
												if (curSales == null) {
													String saleName = M.stou("??? 3/4 ??????????  1/2 ??????????") + ds.get("supervisorDepositNo");
													ftmp.set("saleName", saleName);
												} else {
													// The four name parts are joined with "/", padded to
													// 90 characters and cut at 90 to fit the saleName
													// field.
													String tmpSaleName = curSales.get("nameB").trim() + "/" + curSales.get("nameD").trim()
															+ "/" + curSales.get("nameG").trim() + "/" + curSales.get("nameL").trim();
													tmpSaleName = TextUtility.fillString(tmpSaleName, 90, false);
													String saleName = tmpSaleName.substring(0, 90);
													ftmp.set("saleName", saleName);
												}

												if (M.itis(ftmp.get("firstPay"), '9')) {
													System.out.println("XXXXXXXXXXXXXXXX " + submitNo);
												}
												// firstPay counts the detail lines merged into this
												// record.
												ftmp.set("firstPay", M.addnum(ftmp.get("firstPay"), "1"));
												ftmp.set("otherPremium", M.addnum(ftmp.get("otherPremium"), ds.get("premium")));
												// Commission is added only for details with
												// currentStatus P and benefitType C.
												if ((ds.get("currentStatus").compareTo("P") == 0) && (ds.get("benefitType").compareTo("C") == 0)) {
													ftmp.set("commission", M.addnum(ftmp.get("commission"), ds.get("saleBenefit")));
												}
												String prem = ds.get("premium");
												if (newCase) {
													if (nbApp.equal(policyNo)) {
														String rmon = nbApp.get("recordDate").substring(0, 6);
														boolean openOldVersion = true;
														String seq = "";
														// later entries may have been changed; look up the change files of the record month
														if (M.cmps(ds.get("sysDate"), "25520410") > 0) {
															Mrecord bfchg = null;
															Mrecord bfchr = null;
															int id = vRecMonth.indexOf(rmon);
															if (id >= 0) {
																bfchg = (Mrecord) vChg.get(id);
															} else {
																bfchg = CFile.opens("nbchange" + rmon + "@cbranch");
																bfchr = CFile.opens("nbchangerider" + rmon + "@cbranch");
																vRecMonth.add(rmon);
																vChg.add(bfchg);
																vChr.add(bfchr);
																// Key 1 is selected on a newly opened change file
																// before equal is used with the link number.
																bfchg.start(1);
															}
															if (bfchg.equal(linkNo)) {
																// Rider data comes from the new-business rider file
																// when there is no change record or its reference is
																// OLD_SUBMIT. Otherwise the change sequence selects
																// rows in the change rider file.
																openOldVersion = bfchg.get("reference").compareTo(OLD_SUBMIT) == 0;
																seq = bfchg.get("sequence");
															}
														}
														if (openOldVersion) {
															found2 = nbRid.great(policyNo);
															while (found2) {
																if (nbRid.get("tempPolicyNo").compareTo(policyNo) != 0) {
																	found2 = false;
																} else {
																	// Only riders with status N or S add premium.
																	if ((nbRid.get("status").compareTo("N") == 0) || (nbRid.get("status").compareTo("S") == 0)) {
																		String riderCode = nbRid.get("contract");
																		String riderPrem = nbRid.get("premium");
																		addRiderPrem(riderCode, riderPrem);
																	}
																	found2 = nbRid.next();
																}
															}
														} else {
															int id = vRecMonth.indexOf(rmon);
															Mrecord bfchr = (Mrecord) vChr.get(id);
															// The key is policy, change sequence, flag "1" and
															// the pay period. The loop ends when these four
															// concatenated fields differ from it.
															String key = policyNo + seq + "1" + ds.get("payPeriod");
															found2 = bfchr.great(key);
															while (found2) {
																if ((bfchr.get("tempPolicyNo") + bfchr.get("sequence") + bfchr.get("flag") + bfchr.get("payPeriod")).compareTo(key) != 0) {
																	found2 = false;
																} else {
																	char type = bfchr.get("changeType").charAt(0);
																	String riderCode = bfchr.get("riderType");
																	String riderPrem = bfchr.get("premium");
																	// Change type T rows get a leading minus sign, so
																	// addnum subtracts their premium.
																	if (type == 'T')
																		riderPrem = "-" + bfchr.get("premium");
																	addRiderPrem(riderCode, riderPrem);
																	found2 = bfchr.next();
																}
															}
														}
													}
												} else {
													found2 = mstRid.great(policyNo);
													while (found2) {
														if (mstRid.get("policyNo").compareTo(policyNo) != 0) {
															found2 = false;
														} else {
															if ((mstRid.get("riderStatus").compareTo("N") == 0) || (mstRid.get("riderStatus").compareTo("S") == 0)) {
																String riderCode = mstRid.get("riderType");
																String riderPrem = mstRid.get("riderPremium");
																addRiderPrem(riderCode, riderPrem);
															}
															found2 = mstRid.next();
														}
													}
												}
												// updt is nonzero only when the record already
												// existed, so this choice avoids inserting a
												// duplicate key.
												if (updt != 0) {
													ftmp.update();
												} else {
													ftmp.insert();
												}
											}
										}
									}
								}
								found2 = ds.next();
							}
						}
					}
					found = sm.next();
				}
			}
		} catch (Exception e) {e.printStackTrace();}
	}

	/**
	 * The fields are copied by name in the temporary layout's order, so the target file needs the
	 * same field names.
	 */
	private void toFile() {
		System.out.println("\nSet To File");
		@SuppressWarnings("deprecation")
		Mrecord w = Masic.opens("newcasefy" + yyyymm + "@cbranch");
		String[] fieldName = layout.fieldName();
		boolean found = ftmp.first();
		while (found) {
			for (int i = 0; i < fieldName.length; i++) {
				if (fieldName[i].compareTo("commission") == 0) {
					// The sign is stripped before reformatting and put back afterwards, so a
					// negative value keeps 8 characters after "-", giving 9 in all like a positive
					// one.
					boolean neg = ftmp.get("commission").startsWith("-");
					String tempStr = ftmp.get("commission");
					if (neg)
						tempStr = tempStr.substring(1);
					String temp = M.rshift(M.undot(tempStr), 2, '0');
					if (neg)
						temp = "-" + M.setlen(temp, 8);
					else
						temp = M.setlen(temp, 9);
					w.set("commission", temp);
				} else {
					w.set(fieldName[i], ftmp.get(fieldName[i]));
				}
			}
			w.insert();
			found = ftmp.next();
		}
		w.close();
	}
	
	/**
	 * This adds to whichever temporary record is currently loaded in ftmp, so it must run before
	 * that record is updated or inserted.
	 */
	private void addRiderPrem(String riderCode, String riderPrem) {
		int type = riderType(riderCode);
		if (type == SP) {
			ftmp.set("spPremium", M.addnum(ftmp.get("spPremium"), riderPrem));
		} else if (type == VIP) {
			ftmp.set("vpPremium", M.addnum(ftmp.get("vpPremium"), riderPrem));
		}
	}

	private int riderType(String riderCode) {
		// The SP tests come first, so a code that also passes isVip counts as SP.
		if (RiderType.isAnySP(riderCode) || RiderType.isAcc3(riderCode) || RiderType.isSr(riderCode)) {
			return SP;
		} else if (RiderType.isVip(riderCode)) {
			return VIP;
		}
		return OTHER;
	}

	private void createTempFile() throws Exception {
		System.out.println("Create Temp File");

		layout = new Layout();
		layout.field("submitNo", 'T', 12);
		layout.field("policyNo", 'T', 8);
		layout.field("submitType", 'T', 1);
		layout.field("nameSort", 'T', 60);
		layout.field("insuredName", 'T', 60);
		layout.field("planCode", 'T', 4);
		layout.field("mode", 'T', 1);
		layout.field("firstPay", 'N', 3);
		layout.field("otherPremium", 'N', 9);
		layout.field("spPremium", 'N', 6);
		layout.field("vpPremium", 'N', 6);
		layout.field("commission", 'N', 10, 2);
		layout.field("performance", 'T', 6);
		layout.field("forBranch", 'T', 3);
		layout.field("saleName", 'T', 90);
		layout.field("salesID", 'T', 10);
		spec = new MasicSpec(layout);
		spec.addKey(false, false);
		// These three segments make the key that processFor's compKey of link, policy and submit
		// type is matched against.
		spec.addSegment("submitNo");
		spec.addSegment("policyNo");
		spec.addSegment("submitType");
		ftmp = Masic.makeTemp("rptbranch", spec);
		tmpname = ftmp.name();
		System.out.println("> Temporary File Name : " + tmpname);
		
		Nsale nsale = new Nsale();
		Layout layout2 = nsale.layout();
		MasicSpec spec2 = new MasicSpec(layout2);
		spec2.addKey(false, false);
		spec2.addSegment("salesID");
		// This is the supervisor cache, using the sales layout keyed by sales ID.
		tmpSale = Masic.makeTemp("rptbranch", spec2);
		tslname = tmpSale.name();
	}

	@SuppressWarnings("deprecation")
	private void openFiles() throws Exception {
		System.out.println("Open Files");
		nbApp = CFile.opens("nbapplication@cbranch");
		nbIns = CFile.opens("nbinsured@cbranch");
		nbRid = CFile.opens("nbrider@cbranch");
		mstOrd = CFile.opens("ordmast@mstpolicy");
		mstInd = CFile.opens("indmast@mstpolicy");
		mstRid = CFile.opens("rider@mstpolicy");
		mstName = CFile.opens("name@mstperson");
		ulsmv = CFile.opens("ulsummaryvoucher@universal");
		uldsm = CFile.opens("uldsubmit@universal");
		uldet = CFile.opens("uldetdsubmit@universal");
		smc = CFile.opens("summaryvoucher@cbranch");
		dsc = CFile.opens("dsubmit@cbranch");
		dsl = CFile.opens("dsubmit@cbranch");
		ds5 = CFile.opens("dsubmit" + M.dec(yyyymm.substring(2, 4)) + "@cbranch");
		smx = null;
		dsx = null;
		smc.start(1);
		String sysDate = DateInfo.sysDate();
		// The year-suffixed voucher and detail files are opened only when the month's year is not
		// later than the system year.
		if (yyyymm.substring(0, 4).compareTo(sysDate.substring(0, 4)) <= 0) {
			smx = CFile.opens("summaryvoucher" + yyyymm.substring(2, 4) + "@cbranch");
			dsx = CFile.opens("dsubmit" + yyyymm.substring(2, 4) + "@cbranch");
			smx.start(1);
		}
	}

	private void setInsuredName(boolean newCase, char kind, String policyNo) {
		// The name fields are cleared first, so when a policy or name record is missing they stay
		// blank.
		ftmp.set("insuredName", "");
		ftmp.set("nameSort", "");
		Record nm = null;
		if (newCase) {
			if (!nbIns.equal(policyNo)) {
				return;
			}
			nm = nbIns.copy();
		} else {
			// For non-new cases, kind O reads the ordinary master and any other kind reads the
			// industrial master; both reach the name file through nameID.
			if (kind == 'O') {
				if (!mstOrd.equal(policyNo) || !mstName.equal(mstOrd.get("nameID"))) {
					return;
				}
				nm = mstName.copy();
			} else {
				if (!mstInd.equal(policyNo) || !mstName.equal(mstInd.get("nameID"))) {
					return;
				}
				nm = mstName.copy();
			}
		}
		ftmp.set("insuredName", nm.get("firstName").trim() + " " + nm.get("lastName").trim());
		String tmp = TextSort.textForSort(nm.get("firstName").trim());
		String firstName = TextUtility.fillString(tmp, 30, false);
		String lastName = TextSort.textForSort(nm.get("lastName").trim());
		// nameSort holds the sortable first name padded to 30 characters, followed by the sortable
		// last name, so sorting orders by first name and then last name.
		ftmp.set("nameSort", firstName + lastName);
	}

}
