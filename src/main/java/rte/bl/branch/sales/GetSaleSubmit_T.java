/*
 * Builds one fixed-layout sales-submission record (Rsalesubmit) for a sales person and returns it
 * as bytes through the Task interface. execute chooses a lookup from the shape of its parameter
 * and calls the getSaleSubmit overloads or the deposit-number lookups; the deposit-number lookups
 * turn a branch and deposit number into a sales ID through index 2 of person@sales. IDs starting
 * with 'C' are served by getSaleSubmitSpecialBranch from distributor@cunderwrite. All other IDs go
 * to the four-argument getSaleSubmit, which fills VAT, attendee data, a status code from the
 * license files and the chain of superior codes and names from the structure file. The instance
 * field submitDate is shared state: a four-element call to execute sets it before any lookup runs,
 * and it feeds the attendee search and the ULIP expiry test.
 */
package rte.bl.branch.sales;

import java.util.Vector;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;
import rte.bl.sales.SearchSalesAttendee;
import rte.bl.sales.SearchSalesVat;

import utility.cfile.CFile;
import utility.sales.SearchDocument;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class GetSaleSubmit_T implements Task {

	/**
	 * Always passes the first three command-line arguments as a three-element array, so fewer than
	 * three arguments throw ArrayIndexOutOfBoundsException; on status 0 it loads the bytes back
	 * into an Rsalesubmit to print a few fields.
	 */
	public static void main(String[] argv) {
		Result res =
			new GetSaleSubmit_T().execute(
				new String[] { argv[0], argv[1], argv[2] });
		if (res.status() == 0) {
			byte[] bSale = (byte[]) res.value();

			Rsalesubmit x = new Rsalesubmit();
			x.putBytes(bSale);
			System.out.println(
				"bSale - "
					+ bSale.length
					+ " "
					+ x.get("salesID")
					+ " "
					+ x.get("depositNo")
					+ " "
					+ x.get("aName")
					+ " "
					+ x.get("typeAttend")
					+ " "
					+ x.get("percentAttend")
					+ "  salesStatus="
					+ x.get("salesStatus"));

		} else {
			// Status 1 carries a null value, so this prints "error - null"; only status -1 carries
			// a message.
			System.out.println(" error - " + (String) res.value());
		}
	}
	
	/**
	 * Defaults to the system date when the object is built; only the four-element form of execute
	 * replaces it, so other entry points use today's date for the attendee search and the ULIP
	 * expiry check.
	 */
	String submitDate = DateInfo.sysDate();

	/**
	 * Returns status 0 with the record bytes, status 1 with null when no record was built, or -1
	 * with a message for a bad parameter or an exception that escapes the helpers.
	 */
	public Result execute(Object param) {
		System.out.println("GetSaleSubmit_T");
		Result res;
		Object oo = null;
		byte[] pp = null;
		try {
			// The do/while(false) lets the parameter check break straight to the return with res
			// already set.
			do {
				// Any parameter that is neither a String nor one of the 2-, 3- or 4-element string
				// arrays checked here is rejected with -1 before a lookup is attempted.
				if (!(param instanceof String)
					&& !CheckParam.checkStringArray(param, 2)
					&& !CheckParam.checkStringArray(param, 3)
					&& !CheckParam.checkStringArray(param, 4)) {
					res = new Result("Invalid Parameter", -1);
					break;

				}

				if (param instanceof String) {
					pp = getSaleSubmit((String) param);
				} else if (CheckParam.checkStringArray(param, 2)) {
					String[] ss = (String[]) param;
					// A 10-character first element is treated as a sales ID with a branch code;
					// anything else is treated as a branch and deposit number, e.g.
					// {"001","12345"} goes to getSaleSubmitByDepositNo("001","12345").
					if (ss[0].length() == 10) {
						pp = getSaleSubmit(ss[0], ss[1]);
					} else {
						pp = getSaleSubmitByDepositNo(ss[0], ss[1]);
					}
				} else if (CheckParam.checkStringArray(param, 3)) { //Support UL only
					// FOR 3 parameter
					String[] ss = (String[]) param;
					// The three-element form serves only the UL path; a type code other than "S"
					// or "D" leaves pp null, so the result is status 1.
					if (ss[0].equals("S")) {
						pp = getULSaleSubmit(ss[1]);
					} else if (ss[0].equals("D")) {
						// With "D", a 10-character second element is a sales ID; otherwise a
						// 6-character third element selects the ULIP lookup with its first five
						// characters ("123456" becomes "12345"), and any other length goes to the
						// UL deposit lookup.
						if (ss[1].length() == 10) {
							pp = getULSaleSubmit(ss[1], ss[2]);
						} else if (ss[2].length() == 6) {
							pp = getULIPSaleSubmitByDepositNo(ss[1], ss[2].substring(0,5));
						} else {
							pp = getULSaleSubmitByDepositNo(ss[1], ss[2]);
						}

					}
				}

				// For four parameter
				else if (CheckParam.checkStringArray(param, 4)) {
					String[] ss = (String[]) param;
					// The first element is the type code and the fourth element becomes submitDate
					// here, before any lookup, so the attendee search and the ULIP expiry check
					// use the caller's date.
					System.out.println("param = 4 "+ss[0]+ "|"+ss[1]+ "|"+ss[2]+ "|"+ss[3]);
					//param String array 4 element (1 - parameter type ,2 - salesCode,depositCode,.. ,3 - branchCode , 4 - submitDate)
					// 1 - parameter type (S = SalesID only , B = SalesID with branch , D = branch,depositNo).
					submitDate = ss[3];
					if (ss[0].equals("S")) {
						pp = getSaleSubmit(ss[1]);
					} else if (ss[0].equals("B")) {
						pp = getSaleSubmit(ss[1], ss[2]);
					} else if (ss[0].equals("D")) {
						pp = getSaleSubmitByDepositNo(ss[1], ss[2]);
					} else if (ss[0].equals("SUL")) {
						pp = getULSaleSubmit(ss[1]);
					} else if (ss[0].equals("DUL")) {
						// "DUL" uses the same 10-character test as the three-element "D" form but
						// has no 6-character ULIP branch.
						if (ss[1].length() == 10) {
							pp = getULSaleSubmit(ss[1], ss[2]);
						} else {
							pp = getULSaleSubmitByDepositNo(ss[1], ss[2]);
						}
					}
				}

				// A null pp covers a record that was not found, an unknown type code and any
				// helper failure, because the helpers catch their own exceptions and return null.
				if (pp == null) {
					res = new Result(pp, 1);
				} else {
					res = new Result(pp, 0);
				}
			} while (false);
		} catch (Exception e) {
			res = new Result(e.getMessage(), -1);
			e.printStackTrace();
		}
		return res;
	}

	/**
	 * Channel branches build a 'C'-prefixed distributor ID and go to getSaleSubmitSpecialBranch;
	 * other branches look the deposit up in person@sales by the key branchCode + deposit.
	 */
	public byte[] getSaleSubmitByDepositNo(String branchCode, String deposit)
		throws Exception {
		byte[] pp = null;
		try {
			if (Branch.isChannelBranch(branchCode)) {
				System.out.println("for channel");
				// For branch "799", an IBANK deposit just gets "C" in front; a 5-character deposit
				// is padded with "0", e.g. "12345" becomes "C799012345"; other lengths are
				// appended unchanged.
				if (branchCode.compareTo("799") == 0) {
					if (deposit.startsWith("IBANK")) {
						return getSaleSubmitSpecialBranch("C" + deposit);
					} else {
						if (deposit.length() == 5) {
							return getSaleSubmitSpecialBranch(
								"C" + branchCode + "0" + deposit);
						} else {
							return getSaleSubmitSpecialBranch(
								"C" + branchCode + deposit);
						}
					}
				} else {
					// Other channel branches always insert "0" between the branch and the deposit,
					// whatever the deposit's length.
					return getSaleSubmitSpecialBranch(
						"C" + branchCode + "0" + deposit);
				}
			} else {
				Mrecord x = CFile.opens("person@sales");
				x.start(2);
				// A miss leaves pp null, so the caller gets null exactly as it would for a
				// failure.
				if (x.equal(branchCode + deposit)) {
					pp = getSaleSubmit(x.get("salesID"));
				}
				x.close();
			}
		} catch (Exception e) {
			// Errors are logged and turned into null, so execute reports them as status 1, not -1.
			System.out.println(
				"Error getSaleSubmitByDepositNo : " + e.getMessage());
			return null;
		}

		return pp;
	}

	/**
	 * Same resolution as getSaleSubmitByDepositNo, except that every channel branch, "799"
	 * included, gets the "0" inserted with no IBANK case, and a person found goes through the UL
	 * status rules.
	 */
	public byte[] getULSaleSubmitByDepositNo(String branchCode, String deposit)
		throws Exception {
		byte[] pp = null;
		try {
			if (Branch.isChannelBranch(branchCode)) {
				System.out.println("for channel");
				return getSaleSubmitSpecialBranch(
					"C" + branchCode + "0" + deposit);
			} else {
				Mrecord x = CFile.opens("person@sales");
				x.start(2);
				if (x.equal(branchCode + deposit)) {
					pp = getULSaleSubmit(x.get("salesID"));
				}
				x.close();
			}
		} catch (Exception e) {
			System.out.println(
				"Error getSaleSubmitByDepositNo : " + e.getMessage());
			return null;
		}
		return pp;
	}

	/**
	 * Same key building as the UL variant; a person found by branch and deposit goes through the
	 * ULIP status rules.
	 */
	public byte[] getULIPSaleSubmitByDepositNo(
		String branchCode,
		String deposit)
		throws Exception {
		System.out.println("getULIPSaleSubmitByDepositNo");
		byte[] pp = null;
		try {
			if (Branch.isChannelBranch(branchCode)) {
				System.out.println("for channel");
				return getSaleSubmitSpecialBranch(
					"C" + branchCode + "0" + deposit);
			} else {
				Mrecord x = CFile.opens("person@sales");
				x.start(2);
				if (x.equal(branchCode + deposit)) {
					pp = getULIPSaleSubmit(x.get("salesID"));
				}
				x.close();
			}
		} catch (Exception e) {
			System.out.println(
				"Error getSaleSubmitByDepositNo : " + e.getMessage());
			return null;
		}
		return pp;
	}

	/**
	 * Index 3 of person@sales is keyed by citizen ID; the first exact match supplies the sales ID
	 * for the standard lookup.
	 */
	public byte[] getSaleSubmitByCitizenID(String citizenID) throws Exception {
		byte[] pp = null;
		try {
			Mrecord x = CFile.opens("person@sales");
			x.start(3); // start citizenID
			if (x.equal(citizenID)) {
				pp = getSaleSubmit(x.get("salesID"));
			}
			x.close();
		} catch (Exception e) {
			System.out.println(
				"Error getSaleSubmitByCitizenID : " + e.getMessage());
			return null;
		}
		return pp;
	}

	/**
	 * Same citizen-ID lookup as above, but the sales ID is resolved with the UL status rules.
	 */
	public byte[] getULSaleSubmitByCitizenID(String citizenID)
		throws Exception {
		byte[] pp = null;
		try {
			Mrecord x = CFile.opens("person@sales");
			x.start(3); // start citizenID
			if (x.equal(citizenID)) {
				pp = getULSaleSubmit(x.get("salesID"));
			}
			x.close();
		} catch (Exception e) {
			System.out.println(
				"Error getULSaleSubmitByCitizenID : " + e.getMessage());
			return null;
		}
		return pp;
	}

	/**
	 * Builds the record for 'C' distributor IDs from distributor@cunderwrite; the ID is still
	 * returned as bytes when no distributor matches, with only salesID filled and every other
	 * field blank.
	 */
	public byte[] getSaleSubmitSpecialBranch(String salesID) throws Exception {
		System.out.println("WWW getSaleSubmitSpecialBranch : salesID = " + salesID);
		try {
			Mrecord x = CFile.opens("distributor@cunderwrite");
			Rsalesubmit y = new Rsalesubmit();
			y.defineLayout();
			// Blank-fills every field, so a field that no branch below sets reaches the caller as
			// spaces.
			y.set(' ');
			y.set("salesID", salesID);
			if (x.equal(salesID)) {
				System.out.println("GetSaleSubmit =========== salesID = " + salesID + " submitDate = " + submitDate);
				String str1 = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesID, "", "R");
				String str2 = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesID, "", "T");
				// Only the first attendee row is used; with no rows the type stays "0" and the
				// percent "0.0".
				Vector vAt = new SearchSalesAttendee().searchSalesAttendee(salesID, submitDate, "001");
				String typeAttend = "0";
				String perAttend = "0.0";
				if (vAt.size() > 0) {
					String[] be1 = (String[]) vAt.elementAt(0);
					typeAttend = be1[0];
					perAttend = be1[1];
				}
				System.out.println("2 GetSaleSubmit vatRate === "+str1+" vatType = " + str2+" typeAttend = "+typeAttend+ " perAttend = "+perAttend);
				String salesCode = x.get("salesID");
				String strCode = x.get("strID");
				String hiStrCode = x.get("parentStrID");

				String distName = UNW.getFullName(x);

				y.set("salesStatus", "N");
				y.set("strID", strCode);
				// The deposit number is the distributor ID from index 5 on, e.g. "C799012345"
				// gives "12345".
				y.set("depositNo", salesCode.substring(5));
				y.set("aName", distName);
				y.set("depositCode", "N");
				y.set("salesStatus", "N");
				y.set("blackList", "N");
				y.set("vatRate", str1);
				y.set("vatType", str2);
				y.set("typeAttend", typeAttend);
				y.set("percentAttend", perAttend);
				// Characters 1 to 3 of the ID decide the branch field; only "799" sets it and
				// other IDs leave it blank.
				if (salesID.substring(1, 4).compareTo("799") == 0) {
					y.set("branch", "799");
				}

				// Switches the distributor file to index 3, so the following equal calls take
				// structure codes such as parentStrID.
				x.start(3);
				// The first letter of strID sets where the distributor sits in the chain: 'A'
				// climbs up to four parents, 'B' three, 'D' two and 'G' one, and any other letter
				// leaves the chain fields blank. Each successful equal moves x, so
				// x.get("parentStrID") then reads the parent just found.
				switch (strCode.charAt(0)) {
					case 'A' :
						if (x.equal(hiStrCode)) { //Sub Man
							y.set("bGenID", x.get("salesID"));
							y.set("bDepositNo", x.get("salesID").substring(5));
							y.set("uName", UNW.getFullName(x));
							if (x.equal(x.get("parentStrID"))) { //BM
								y.set("dCode", x.get("strID"));
								y.set("dName", UNW.getFullName(x));
								if (x.equal(x.get("parentStrID"))) { //AM
									y.set("gCode", x.get("strID"));
									y.set("rName", UNW.getFullName(x));

									if (x.equal(x.get("parentStrID"))) { //DSM
										y.set("hCode", x.get("strID"));

										// lCode is the top level's parent code, copied as is
										// without another lookup.
										y.set("lCode", x.get("parentStrID"));
									}
								}
							}
						}
						break;

					case 'B' :
						y.set("bGenID", salesCode);
						y.set("bDepositNo", salesCode.substring(5));
						y.set("uName", distName);
						if (x.equal(hiStrCode)) { // BM
							y.set("dCode", x.get("strID"));
							y.set("dName", UNW.getFullName(x));
							if (x.equal(x.get("parentStrID"))) { // AM
								y.set("gCode", x.get("strID"));
								y.set("rName", UNW.getFullName(x));
								if (x.equal(x.get("parentStrID"))) { // DSM
									y.set("hCode", x.get("strID"));
									y.set("lCode", x.get("parentStrID"));
								}
							}
						}
						break;

					case 'D' :
						y.set("bGenID", salesCode);
						y.set("bDepositNo", salesCode.substring(5));
						y.set("dCode", strCode);
						y.set("uName", distName);
						y.set("dName", distName); 
						if (x.equal(hiStrCode)) { // AM
							y.set("gCode", x.get("strID")); 
							y.set("rName", UNW.getFullName(x));
							if (x.equal(x.get("parentStrID"))) { // DSM
								y.set("hCode", x.get("strID"));
								y.set("lCode", x.get("parentStrID"));
							}
						}
						break;

					case 'G' :
						y.set("bGenID", salesCode);
						y.set("bDepositNo", salesCode.substring(5));
						y.set("gCode", strCode);
						y.set("uName", distName);
						y.set("dName", distName);
						y.set("rName", distName);
						if (x.equal(hiStrCode)) { // DSM
							y.set("hCode", x.get("strID"));
							y.set("lCode", x.get("parentStrID"));
						}
						break;

				}
			}

			x.close();
			// Bytes come from the full layout, including fields still blank.
			return y.getBytes();
		} catch (Exception e) {
			System.out.println(
				"Error getSaleSubmitSpecialBranch : " + e.getMessage());
			return null;
		}

	}

	/**
	 * Defaults the branch to "000"; the all-zero branch later selects the income lookup by the
	 * person's own branch and deposit.
	 */
	public byte[] getSaleSubmit(String salesCode) throws Exception {
		return getSaleSubmit(salesCode, "000");
	}

	public byte[] getSaleSubmit(String salesCode, String branchCode)
		throws Exception {
		return getSaleSubmit(salesCode, branchCode, false);
	}

	public byte[] getULSaleSubmit(String salesCode) throws Exception {
		return getULSaleSubmit(salesCode, "000");
	}

	/**
	 * UL flag on, ULIP flag off.
	 */
	public byte[] getULSaleSubmit(String salesCode, String branchCode)
		throws Exception {
		return getSaleSubmit(salesCode, branchCode, true);
	}

	public byte[] getULIPSaleSubmit(String salesCode) throws Exception {
		return getULIPSaleSubmit(salesCode, "000");
	}

	/**
	 * ULIP flag on with UL off, so the UL blocks in the status logic are skipped.
	 */
	public byte[] getULIPSaleSubmit(String salesCode, String branchCode)
		throws Exception {
		return getSaleSubmit(salesCode, branchCode, false, true);
	}

	public byte[] getSaleSubmit(
		String salesCode,
		String branchCode,
		boolean param)
		throws Exception {
		return getSaleSubmit(salesCode, branchCode, param, false);
	}

	/**
	 * Builds the record for a regular sales ID: black-list flag, person and deposit fields, a
	 * salesStatus code from the license files chosen by the UL/ULIP flags, then the superior chain
	 * from struct@sales. An ID found only in oldperson@sales gets status R and no chain; an ID in
	 * neither file gets only salesID and blackList.
	 */
	public byte[] getSaleSubmit(
		String salesCode,
		String branchCode,
		boolean param,
		boolean isULIP)
		throws Exception {
		System.out.println(
			"isUL=" + param + "   isULIP=" + isULIP + "   salesID=" + salesCode);
		// 'C' IDs bypass the rest, so branchCode and both flags are ignored for them.
		if (salesCode.charAt(0) == 'C') {
			return getSaleSubmitSpecialBranch(salesCode);
		}
		int isUL = 0;
		try {
			// License expiry is compared with this system date, not with submitDate; submitDate is
			// used only for attendees and the ULIP expiry date.
			String date = DateInfo.sysDate();

			Mrecord x = CFile.opens("person@sales");
			Mrecord ox = CFile.opens("oldperson@sales");
			Mrecord xh = CFile.opens("struct@sales");
			Mrecord xi = CFile.opens("name@sales");
			Mrecord oi = CFile.opens("oldname@sales");
			Mrecord xl = CFile.opens("license@license");
			Mrecord xul = CFile.opens("licenseul@license");
			Mrecord xulip = CFile.opens("licenseunitlink@license");
			// The income file name takes the first four characters of the system date. sali keeps
			// its default index and salii is switched to index 1, so the two handles on the same
			// file match different keys: branch + deposit and branch + sales ID.
			Mrecord sali =
				CFile.opens(
					"salesincome" + date.substring(0, 4) + "@cbranch");
			Mrecord salii =
				CFile.opens(
					"salesincome" + date.substring(0, 4) + "@cbranch");
			salii.start(1);
			// check black list

			Mrecord docx = CFile.opens("doc@sales");
			Rsalesubmit y = new Rsalesubmit();
			y.defineLayout();
			y.set(' ');
			y.set("salesID", salesCode);
			//checkBlackList
			SearchDocument zs = new SearchDocument();
			// Set before the person lookup, so even an unknown ID gets a black-list flag; "Y" only
			// when the maximum ask count is exactly 3.
			y.set(
				"blackList",
				zs.getMaxAskTime(salesCode, docx) == 3 ? "Y" : "N");
			// A hit positions x on the current person; the else branch falls back to the
			// old-person file.
			if (x.equal(salesCode)) {
				System.out.println("getSaleSubmit = " + salesCode+" submitDate = "+submitDate);
				String str1 = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesCode, "", "R");
				String str2 = new rte.bl.sales.SearchSalesVat().searchSalesVat(salesCode, "", "T");
				Vector vAt = new SearchSalesAttendee().searchSalesAttendee(salesCode, submitDate, "001");
				String typeAttend = "0";
				String perAttend = "0.0";
				if (vAt.size() > 0) {
					String[] be1 = (String[]) vAt.elementAt(0);
					typeAttend = be1[0];
					perAttend = be1[1];
				}
				System.out.println("1 GetSaleSubmit vatRate ==== "+str1+" vatType = " + str2+" typeAttend = "+typeAttend+ " perAttend "+perAttend);
				// Starts at "N"; the status ladder below overwrites it in almost every path.
				y.set("salesStatus", "N");
				y.set("personID", x.get("personID"));
				y.set("strID", x.get("highStrid"));
				y.set("depositNo", x.get("depositNo"));
				y.set("branch", x.get("branchCode"));
				y.set("vatRate", str1);
				y.set("vatType", str2);
				y.set("typeAttend", typeAttend);
				y.set("percentAttend", perAttend);
				// Leaves aName blank when the person's nameID has no name record.
				if (xi.equal(x.get("nameID"))) {
					y.set(
						"aName",
						xi.get("firstName").trim() + " " + xi.get("lastName").trim());
				}
				y.set("depositCode", "N");
				// The default branch "000" (all zeros), or the person's own branch, looks up
				// income by the person's branch + deposit; any other branch looks up that branch +
				// salesID and takes the deposit number from the income record instead.
				if (M.itis(branchCode, '0')
					|| M.cmps(branchCode, x.get("branchCode")) == 0) {
					if (sali.equal(x.get("branchCode") + x.get("depositNo"))) {
						// depositCode turns "Y" only when the deduct type starts with 'N'; a
						// missing income record keeps "N".
						if (sali.get("typeOfDeduct").charAt(0) == 'N') {
							y.set("depositCode", "Y");
						}
					}
				} else {
					if (salii.equal(branchCode + x.get("salesID"))) {
						y.set("depositNo", salii.get("depositNo"));
						if (salii.get("typeOfDeduct").charAt(0) == 'N') {
							y.set("depositCode", "Y");
						}
					}
				}
				y.set("citizenID", x.get("citizenID"));
				// Characters 0 and 9 of highStrid pick the case: 'B' ... 'C' gives status C, 'A'
				// ... 'T' runs the parent-license check below. highStrid must be at least ten
				// characters long.
				if (x.get("highStrid").charAt(0) == 'B'
					&& x.get("highStrid").charAt(9) == 'C') {
					y.set("salesStatus", "C");
				} else if (
					x.get("highStrid").charAt(0) == 'A'
						&& x.get("highStrid").charAt(9) == 'T') {
					System.out.println("check highStrid");
					// isULTitle uses the offer file that matches the flags. Because && binds
					// tighter than ||, offer "Y" passes whatever payDate holds, while "P" also
					// needs a payDate that is not all zeros.
					boolean isULTitle = false;
					if (param) {
						if (xl.equal(x.get("citizenID"))
							&& xul.equal(x.get("citizenID"))) {
							if (xul.get("offerResult").equals("Y")
								|| xul.get("offerResult").equals("P")
								&& !M.itis(xl.get("payDate"), '0')) {
								isULTitle = true;
							}
						}
					} else if (isULIP) {
						System.out.println("param == isULIP 1");
						if (xl.equal(x.get("citizenID"))
							&& xulip.equal(x.get("citizenID"))) {
							if ((xulip.get("offerResult").equals("Y")
								|| xulip.get("offerResult").equals("P")
								&& !M.itis(xl.get("payDate"), '0'))
								&& M.cmps(submitDate, xulip.get("expireDate")) <= 0) {
								isULTitle = true;
							}
						}
					} else {
						if (xl.equal(x.get("citizenID"))) {
							if (xl.get("offerResult").equals("Y")
								|| xl.get("offerResult").equals("P")
								&& !M.itis(xl.get("payDate"), '0')) {
								isULTitle = true;
							}
						}
					}

					// Climbs from the person's structure record to its parent and requires the
					// parent's salesID in person@sales; any miss gives M. x is left on the
					// parent's person record.
					if (xh.equal(x.get("highStrid"))) {
						if (xh.equal(xh.get("parentStrid"))) {
							if (x.equal(xh.get("salesID"))) { // have same key in sales
								// For UL, the parent needs a license with a non-zero number, a
								// licenseul record, an accepted offer and an unexpired date to get
								// P (title) or T; otherwise M.
								if (param) {
									if (xl.equal(x.get("citizenID"))
										&& !M.itis(xl.get("licenseNo"), '0')
										&& xul.equal(x.get("citizenID"))) {
										if (xul
											.get("offerResult")
											.equals("Y")
											|| xul.get("offerResult").equals(
												"P")
												&& !M.itis(
													xl.get("payDate"),
													'0')) {
											if (M.cmps(
												xl.get("expireDate"),
												date)
												>= 0) { // ยัง
												if (isULTitle) {
													y.set("salesStatus", "P");
												} else {
													y.set("salesStatus", "T");
												}
											} else if (
												M.cmps(
													xl.get("expireDate"),
													date)
													>= 0) {
												if (isULTitle) {
													y.set("salesStatus", "P");
												} else {
													y.set("salesStatus", "T");
												}
												y.set(
													"licenseGracePeriod",
													"L");
											} else {
												y.set("salesStatus", "M");
											}
										} else { // not offerResult yet
											y.set("salesStatus", "M");
										}
									} else {
										y.set("salesStatus", "M"); 
									}
								}
								// This if/else runs after the UL block whatever param is, so for a
								// UL call, where isULIP is false, the else branch below sets the
								// status again from the plain license.
								if (isULIP) {
									System.out.println("param == isULIP 2");
									if (xl.equal(x.get("citizenID"))
										&& !M.itis(xl.get("licenseNo"), '0')
										&& xulip.equal(x.get("citizenID"))) {
										if (xulip
											.get("offerResult")
											.equals("Y")
											|| xulip.get("offerResult").equals(
												"P")
												&& !M.itis(
													xl.get("payDate"),
													'0')) {
											if (M.cmps(
												xl.get("expireDate"),
												date)
												>= 0) { // ยัง
												if (isULTitle) {
													y.set("salesStatus", "P");
												} else {
													y.set("salesStatus", "T");
												}
											} else if (
												M.cmps(
													xl.get("expireDate"),
													date)
													>= 0) {
												if (isULTitle) {
													y.set("salesStatus", "P");
												} else {
													y.set("salesStatus", "T");
												}
												y.set(
													"licenseGracePeriod",
													"L");
											} else {
												y.set("salesStatus", "M");
											}
										} else { // not offerResult yet
											y.set("salesStatus", "M");
										}
									} else {
										y.set("salesStatus", "M");
									}
								} else {
									// Plain check: a non-zero license number with an expiry date
									// not before today gives P or T depending on isULTitle;
									// otherwise M.
									if (xl.equal(x.get("citizenID"))
										&& !M.itis(xl.get("licenseNo"), '0')) {
										if (M.cmps(xl.get("expireDate"), date)
											>= 0) { // ยัง
											if (isULTitle) {
												y.set("salesStatus", "P");
											} else {
												y.set("salesStatus", "T");
											}
										} else if (
											M.cmps(xl.get("expireDate"), date)
												>= 0) {
											if (isULTitle) {
												y.set("salesStatus", "P");
											} else {
												y.set("salesStatus", "T");
											}
											y.set("licenseGracePeriod", "L");
										} else {
											y.set("salesStatus", "M");
										}
									} else {
										y.set("salesStatus", "M");
									}
								}
								// x now holds the parent's person record, so the deposit flag is
								// recomputed from the parent's branch and deposit, and only when
								// an income record matches.
								if (sali.equal(
									x.get("branchCode") + x.get("depositNo"))) {
									if (sali
										.get("typeOfDeduct")
										.charAt(0)
										== 'N') {
										y.set("depositCode", "Y");
									} else {
										y.set("depositCode", "N");
									}
								}
							} else {
								y.set("salesStatus", "M");
							}
						} else {
							y.set("salesStatus", "M");
						}
					} else {
						y.set("salesStatus", "M");
					}
				} else if (
					!param
						&& xl.equal(x.get("citizenID"))
						&& !isULIP
						&& xl.equal(x.get("citizenID"))) {
					// Reached for non-UL, non-ULIP calls whose highStrid is neither B/C nor A/T
					// and whose citizen ID has a license record.
					System.out.println("check condition !isUL && !isULIP && license");
					// Offer "P" with a payDate gives N. Offer "Y" gives N when the license number
					// is blank or zero or the license is unexpired; an expired license gives L.
					if (xl.get("offerResult").equals("P")
						&& !M.itis(xl.get("payDate"), '0')) {
						y.set("salesStatus", "N");

					} else if (xl.get("offerResult").charAt(0) == 'Y') {
						if (M.itis(xl.get("licenseNo"), '0')
							|| M.itis(xl.get("licenseNo"), ' ')) {
							y.set("salesStatus", "N");
						} else {
							if (M.cmps(xl.get("expireDate"), date) >= 0) {
								y.set("salesStatus", "N");
							} else {
								String date60 = xl.get("expireDate");
								System.out.println("date60=" + date60);
								if (M.cmps(date60, date) >= 0) {
									System.out.println("OK");
									y.set("salesStatus", "N");
									y.set("licenseGracePeriod", "L");

								} else {
									System.out.println("NO");
									y.set("salesStatus", "L");
								}
							}
						}
					} else {
						// Any other offer gives L without a license number, N when unexpired, and
						// L when expired.
						if (M.itis(xl.get("licenseNo"), '0')
							|| M.itis(xl.get("licenseNo"), ' ')) {
							y.set("salesStatus", "L");
						} else {
							if (M.cmps(xl.get("expireDate"), date) >= 0) {
								y.set("salesStatus", "N");
							} else if (M.cmps(xl.get("expireDate"), date)
								>= 0) {
								y.set("salesStatus", "N");
								y.set("licenseGracePeriod", "L");
							} else {
								y.set("salesStatus", "L");
							}
						}
					}
				} else if (
					param
						&& xl.equal(x.get("citizenID"))
						&& xul.equal(x.get("citizenID"))) {
					// Same ladder as the plain case, but the offer comes from licenseul while the
					// number, pay date and expiry still come from license.
					System.out.println("check condition isUL && license ");
					if (xul.get("offerResult").equals("P")
						&& !M.itis(xl.get("payDate"), '0')) {
						y.set("salesStatus", "N");
					} else if (xul.get("offerResult").charAt(0) == 'Y') {
						if (M.itis(xl.get("licenseNo"), '0')
							|| M.itis(xl.get("licenseNo"), ' ')) {
							y.set("salesStatus", "N");
						} else {
							if (M.cmps(xl.get("expireDate"), date) >= 0) {
								y.set("salesStatus", "N");
							} else {
								String date60 = xl.get("expireDate");
								System.out.println("date60=" + date60);
								if (M.cmps(date60, date) >= 0) {
									System.out.println("OK");
									y.set("salesStatus", "N");
									y.set("licenseGracePeriod", "L");
								} else {
									System.out.println("NO");
									y.set("salesStatus", "L");
								}
							}
						}
					} else {
						if (M.itis(xl.get("licenseNo"), '0')
							|| M.itis(xl.get("licenseNo"), ' ')) {
							y.set("salesStatus", "L");
						} else {
							if (M.cmps(xl.get("expireDate"), date) >= 0) {
								y.set("salesStatus", "N");
							} else if (M.cmps(xl.get("expireDate"), date)
								>= 0) {
								y.set("salesStatus", "N");
								y.set("licenseGracePeriod", "L");
							} else {
								y.set("salesStatus", "L");
							}
						}
					}
				} else if (
					isULIP
						&& xl.equal(x.get("citizenID"))
						&& xulip.great(x.get("citizenID"))
						&& xulip.get("citizenID").equals(x.get("citizenID"))) {
					// great is followed by an exact citizenID comparison, so only a ULIP record
					// for this very citizen qualifies; the offer comes from licenseunitlink and
					// the number and dates from license.
					System.out.println("param == isULIP 3");
					if (xulip.get("offerResult").equals("P")
						&& !M.itis(xl.get("payDate"), '0')) {
						System.out.println("salesStatus = N");
						y.set("salesStatus", "N");
					} else if (xulip.get("offerResult").charAt(0) == 'Y') {
						if (M.itis(xl.get("licenseNo"), '0')
							|| M.itis(xl.get("licenseNo"), ' ')) {
							y.set("salesStatus", "N");
						} else {
							if (M.cmps(xl.get("expireDate"), date) >= 0) {
								y.set("salesStatus", "N");
							} else {
								String date60 = xl.get("expireDate");
								System.out.println("date60=" + date60);
								if (M.cmps(date60, date) >= 0) {
									System.out.println("OK");
									y.set("salesStatus", "N");
									y.set("licenseGracePeriod", "L");
								} else {
									System.out.println("NO");
									y.set("salesStatus", "L");
								}
							}
						}
					} else {
						if (M.itis(xl.get("licenseNo"), '0')
							|| M.itis(xl.get("licenseNo"), ' ')) {
							y.set("salesStatus", "L");
						} else {
							if (M.cmps(xl.get("expireDate"), date) >= 0) {
								y.set("salesStatus", "N");
							} else if (M.cmps(xl.get("expireDate"), date)
								>= 0) {
								y.set("salesStatus", "N");
								y.set("licenseGracePeriod", "L");
							} else {
								y.set("salesStatus", "L");
							}
						}
					}

				} else {
					// No license record suited to the call's flags means L.
					y.set("salesStatus", "L");
				}

				// reposition on the sales record before walking the structure
				x.equal(salesCode);
				// The first letter of highStrid sets how much of the chain comes from the person
				// and how much from parents: A, B, D, G and L are handled, and any other letter
				// leaves the chain fields blank.
				switch (x.get("highStrid").charAt(0)) {

					case 'A' : // sale man
						// For 'A', the parent structure record supplies bGenID, and up to three
						// further parents give dCode, gCode and hCode; lCode is the top parent's
						// code. Names come through each level's person and name records.
						if (xh.equal(x.get("highStrid")))
							if (xh.equal(xh.get("parentStrid"))) {
								y.set("bGenID", xh.get("salesID"));
								// A parent strid with 'B' at position 0 and 'G' at position 9 sets
								// the grace flag to G, replacing any L set by the status checks.
								if (xh
									.get("strid")
									.charAt(0)
									== 'B'
									&& xh.get("strid").charAt(9) == 'G') {
									y.set("licenseGracePeriod", "G");
								}
								if (x.equal(xh.get("salesID"))) { // have same key in sales
									y.set("bDepositNo", x.get("depositNo"));
									if (xi.equal(x.get("nameID"))) {
										y.set(
											"uName",
											xi.get("firstName").trim()
												+ " "
												+ xi
													.get("lastName")
													.trim());
									}
								}
								if (xh.equal(xh.get("parentStrid"))) {
									y.set("dCode", xh.get("strid"));
									if (x.equal(xh.get("salesID"))) {
										if (xi.equal(x.get("nameID"))) {
											y.set(
												"dName",
												xi
													.get("firstName")
													.trim()
													+ " "
													+ xi
														.get("lastName")
														.trim());
										}
									}
									if (xh.equal(xh.get("parentStrid"))) {
										y.set("gCode", xh.get("strid"));
										if (x.equal(xh.get("salesID"))) {
											if (xi.equal(x.get("nameID"))) {
												y.set(
													"rName",
													xi
														.get("firstName")
														.trim()
														+ " "
														+ xi
															.get("lastName")
															.trim());
											}
										}
										if (xh
											.equal(xh.get("parentStrid"))) {
											y.set("hCode", xh.get("strid"));
											y.set(
												"lCode",
												xh.get("parentStrid"));
										}
									}
								}

							}
						break;

					case 'B' : // Branch manger
						// For 'B' the person is the first level, filling bGenID and uName; parents
						// then fill dCode, gCode and hCode.
						y.set("bGenID", x.get("salesID"));
						y.set("bDepositNo", x.get("depositNo"));
						if (xi.equal(x.get("nameID"))) {
							y.set(
								"uName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());
						}
						if (xh.equal(x.get("highStrid"))) {
							if (xh.equal(xh.get("parentStrid"))) {
								y.set("dCode", xh.get("strid"));
								if (x.equal(xh.get("salesID"))) {
									if (xi.equal(x.get("nameID"))) {
										y.set(
											"dName",
											xi
												.get("firstName")
												.trim()
												+ " "
												+ xi
													.get("lastName")
													.trim());
									}

								}
								if (xh.equal(xh.get("parentStrid"))) {
									y.set("gCode", xh.get("strid"));
									if (x.equal(xh.get("salesID"))) {
										if (xi.equal(x.get("nameID"))) {
											y.set(
												"rName",
												xi
													.get("firstName")
													.trim()
													+ " "
													+ xi
														.get("lastName")
														.trim());
										}
									}
									if (xh.equal(xh.get("parentStrid"))) {
										y.set("hCode", xh.get("strid"));
										y.set(
											"lCode",
											xh.get("parentStrid"));
									}
								}
							}
						}
						break;

					case 'D' : // Distributor
						// For 'D' the person fills both the first level and the distributor level,
						// so uName and dName share one name.
						y.set("bGenID", x.get("salesID"));
						y.set("bDepositNo", x.get("depositNo"));
						y.set("dCode", x.get("highStrid"));
						if (xi.equal(x.get("nameID"))) {
							y.set(
								"uName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());
							y.set(
								"dName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());
						}
						if (xh.equal(x.get("highStrid"))) { // distributor
							if (xh.equal(xh.get("parentStrid"))) {
								y.set("gCode", xh.get("strid"));
								if (x.equal(xh.get("salesID"))) {
									if (xi.equal(x.get("nameID"))) {
										y.set(
											"rName",
											xi
												.get("firstName")
												.trim()
												+ " "
												+ xi
													.get("lastName")
													.trim());
									}
								}
								if (xh.equal(xh.get("parentStrid"))) {
									y.set("hCode", xh.get("strid"));
									y.set("lCode", xh.get("parentStrid"));
								}
							}
						}
						break;

					case 'G' : // Branch group manager
						y.set("bGenID", x.get("salesID"));
						y.set("bDepositNo", x.get("depositNo"));
						// The distributor code is built from the person, e.g. personID "0001234"
						// gives "D0001234A".
						y.set(
							"dCode",
							"D" + x.get("personID") + "A"); //setDistributorCode
						y.set("gCode", x.get("highStrid"));
						if (xi.equal(x.get("nameID"))) {
							y.set(
								"uName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());

							y.set(
								"dName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());
							y.set(
								"rName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());
						}
						if (xh.equal(x.get("highStrid"))) { // manager group
							if (xh.equal(xh.get("parentStrid"))) {
								y.set("hCode", xh.get("strid"));
								y.set("lCode", xh.get("parentStrid")); // DSM
							}
						}
						break;

					case 'L' :
						y.set("bGenID", x.get("salesID"));
						y.set("bDepositNo", x.get("depositNo"));
						y.set(
							"dCode",
							"D" + x.get("personID") + "A"); //setDistributorCode
						y.set("lCode", x.get("highStrid"));

						// For 'L', index 1 of struct@sales is keyed by salesID; the loop walks
						// every structure row for this person, and the last row starting with 'G'
						// or 'H' wins gCode or hCode.
						xh.start(1); // by salesID
						boolean p2 = xh.equal(x.get("salesID"));
						while (p2
							&& M.cmps(
								xh.get("salesID"),
								x.get("salesID"))
								== 0) {
							if (xh.get("strid").charAt(0) == 'G') {
								y.set("gCode", xh.get("strid"));
							} else if (xh.get("strid").charAt(0) == 'H') {
								y.set("hCode", xh.get("strid"));
							}
							p2 = xh.next();
						}
						// Puts the structure file back on index 0 after the walk.
						xh.start(0);

						if (xi.equal(x.get("nameID"))) {
							y.set(
								"uName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());

							y.set(
								"dName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());
							y.set(
								"rName",
								xi.get("firstName").trim()
									+ " "
									+ xi.get("lastName").trim());
						}
						break;
				}
			} else {
				// Old-person records give status R with identity fields only; depositCode is
				// forced to "N" and no chain is built.
				if (ox.equal(salesCode)) {
					y.set("salesStatus", "R");
					y.set("personID", ox.get("personID"));
					y.set("strID", ox.get("highStrid"));
					y.set("depositNo", ox.get("depositNo"));
					y.set("branch", ox.get("branchCode"));
					if (oi.equal(ox.get("nameID"))) {
						y.set(
							"aName",
							oi.get("firstName").trim() + " " + oi.get("lastName").trim());
					}
					y.set("citizenID", ox.get("citizenID"));
					y.set("depositCode", "N");
				}
			}

			x.close();
			ox.close();
			xh.close();
			xi.close();
			oi.close();
			xl.close();
			xul.close();
			xulip.close();
			sali.close();
			salii.close();
			docx.close();
			// The fields that nothing set stay blank, so an unknown ID still returns bytes with
			// only salesID and blackList.
			return y.getBytes();
		} catch (Exception e) {
			// Any exception during the file work is logged and returned as null, which execute
			// reports as status 1.
			System.out.println("Error getSaleSubmit : " + e.getMessage());
			return null;
		}

	}
}
