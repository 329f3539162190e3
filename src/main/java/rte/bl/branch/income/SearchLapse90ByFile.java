/*
 * Builds a lapse report for one branch, policy type and year-month into a keyed temp file.
 * makeReport hands args 3 to 7 to startSearch, which builds the temp file and a region tracker,
 * then searchFile or searchAllFile opens the policy master for type I, W or O. createTemp walks
 * lapsepay rows for a branch, type, year-month and region, and writes one row per lapse whose
 * master and monthly lapse records are found, with the sales-structure names and codes.
 * createAllTemp calls createTemp once per region, or once per region and sales ID pair. The
 * instance fields are shared across these calls, and bs must hold a loaded structure before
 * createTemp runs, because its starting key and region come from bs.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.SalesPolicy;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;

public class SearchLapse90ByFile implements InterfaceRpt {

	/**
	 * The person-name file opened here is closed in makeReport's finally block.
	 */
	public SearchLapse90ByFile() throws Exception {

		name = CFile.opens("name@mstperson");
	}

	/**
	 * args needs at least eight elements: 1 is the server for the status record, 2 the report
	 * name, and 3 to 7 are the case ID, sales ID, sales year-month, policy type and search type.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === " + args.length);
		String fileName = args[0];
		String appesrv = args[1];
		System.out.println("appesrv = " + appesrv);
		String reportName = args[2];
		System.out.println("filename = " + reportName);
		startSearch(args[3], args[4], args[5], args[6], args[7]);
		System.out.println("End startSearch process!  " + temp.fileSize());
		// The status is written only after the rows are copied, and the files are closed last.
		try {
			RteRpt.recToTemp(temp, reportName);
			System.out.println("write temp --> complete");
			RteRpt.insertReportStatus(appesrv, reportName, 1);
			System.out.println("write status report --> complete");
		} finally {
			temp.close();
			name.close();
			// fmast stays null when the policy type is not I, W or O.
			if (fmast != null) {
				fmast.close();
			}
		}

	}

	public void startSearch(String caseID, String salesID, String salesyy,
			String typepolicy, String searchType) throws Exception {

		// Names and widths pair by position, e.g. policyNo is 8 characters and address 140.
		String[] tempColName = { "policyNo", "salesID", "nameInsure",
				"nameUnit", "nameDivision", "address", "effectiveDate",
				"premium", "matureDate", "period", "nameRegion", "nameSnRegion",
				"nameFai", "codeRegion", "codeSnRegion", "codeFai", "mode" };
		int[] tempLenCol = { 8, 10, 60, 60, 60, 140, 8, 9, 8, 6, 60, 60, 60,
				10, 10, 10, 2 };

		System.out.println("------before build temp");
		temp = new TempMasicFile("rptbranch", tempColName, tempLenCol);
		temp.keyField(true, false, new String[] { "codeRegion" });
		temp.keyField(false, false, new String[] { "policyNo" });

		temp.buildTemp();

		// Collects the region code of each inserted row so createAllTemp can skip regions already
		// handled.
		String[] tmpColName = { "region" };
		int[] tmpLenCol = { 10 };
		tmp = new TempFile(tmpColName, tmpLenCol);
		tmp.setNoOfKey(1);
		tmp.setKey(0, new String[] { "region" });
		System.out.println("can buildTemp !!!");
		// Only "1" runs searchFile; any other value runs searchAllFile.
		if (searchType.equals("1")) {
			searchFile(caseID, salesID, salesyy, typepolicy);
		} else {
			searchAllFile(caseID, salesID, salesyy, typepolicy);
		}
	}

	public void searchFile(String caseID, String salesID, String salesyy,
			String typepolicy) throws Exception {

		// type = indmast = I
		// wholemast = W
		// ordmast = O
		if (typepolicy.equals("I")) {
			fmast = CFile.opens("indmast@mstpolicy");
		} else if (typepolicy.equals("W")) {
			fmast = CFile.opens("whlmast@mstpolicy");
		} else if (typepolicy.equals("O")) {
			fmast = CFile.opens("ordmast@mstpolicy");
		}
		System.out.println("-------By part");

		bs = new BraSales();
		// Sales ID "9" means every sales ID; otherwise the given sales ID's structure is loaded
		// into bs first, since createTemp builds its start key from it.
		if (salesID.equals("9")) {

			createAllTemp(caseID, salesyy, typepolicy, "99");
		} else {
			bs.getBySalesID(salesID);
			bs.getStruct();
			createTemp(caseID, salesID, salesyy, typepolicy);
		}
	}

	public void searchAllFile(String caseID, String salesID, String salesyy,
			String typepolicy) throws Exception {
		System.out.println("------type   mstpolicy");
		if (typepolicy.equals("I")) {
			fmast = CFile.opens("indmast@mstpolicy");
		} else if (typepolicy.equals("W")) {
			fmast = CFile.opens("whlmast@mstpolicy");
		} else if (typepolicy.equals("O")) {
			fmast = CFile.opens("ordmast@mstpolicy");
		}

		String last = "";
		String seniorID = "";
		String RegionID = "";
		Vector temp1 = new Vector();

		System.out.println("--------before getBySalesID  " + salesID);
		bs = new BraSales();
		// With any sales ID other than "9" this method writes no rows; with "9" each region is
		// processed once with an empty sales filter.
		if (salesID.equals("9")) {
			createAllTemp(caseID, salesyy, typepolicy, "");
		}
	}

	void createTemp(String caseID, String salesID, String salesyy,
			String typepolicy) throws Exception {

		// These field cursors are opened per call and closed at its end, so every createTemp call
		// starts fresh.
		lpay = CFile.opens("lapsepay@cbranch");
		lpyymm = CFile.opens("lapse" + salesyy + "@cbranch");
		lpyymm.start(5);

		// The key is branch + type + yearMonth + region + sales ID. substring(2) drops two
		// characters, so salesyy "256906" gives "6906"; salesyy needs at least two characters.
		boolean check = lpay.equalGreat(caseID + typepolicy +

				salesyy.substring(2) +

				bs.getSnRegion("salesID") +
				salesID);
		System.out
				.println("==============Check 1==================");
		System.out.println(" ------- ok ------- " + check + "  " + salesID);
		System.out.println("------- branch -------- " + caseID + "  "
				+ lpay.get("branch"));
		System.out.println("------- typeOfPolicy -------- " + typepolicy
				+ "  " + lpay.get("typeOfPolicy"));
		System.out.println("------- yearMonth -------- "
				+ salesyy.substring(2) + "  " + lpay.get("yearMonth"));
		System.out.println("------- regionID --------- "
				+ bs.getSnRegion("salesID") + "  " + lpay.get("regionCode"));
		System.out.println("------- salesID -------- " + salesID + "  "
				+ lpay.get("salesID"));
		System.out
				.println("==============Check 2==================");

		// Cached once because bs is reloaded for each row inside the loop, while the loop must
		// stay within the starting region.
		String regionCode = bs.getSnRegion("salesID");

		while (check &&
				lpay.get("branch").equals(caseID) &&
				lpay.get("typeOfPolicy").equals(typepolicy) &&
				lpay.get("yearMonth").equals(salesyy.substring(2)) &&
				lpay.get("regionCode").equals(regionCode)) {

			// Reset so the previous row's master record cannot carry over to this row.
			masterrc = null;
			
			System.out.println(" region code in loop " +
				lpay.get("regionCode") + "  " +
				bs.getSnRegion("salesID") + 
				"  " + lpay.get("policyNo"));
			System.out.println("----- check 1 " + salesID);

			// An empty sales ID accepts every row in the region; a specific one ends the loop at
			// the first row of another sales ID, since sales ID is the last key part.
			if (salesID.equals("") ||
					lpay.get("salesID").trim().equals(salesID)) {
				// The master file is tried first, and the unit-link record is used only for
				// unit-link types; any other miss leaves masterrc null and the row is skipped.
				if (fmast != null && fmast.equal(lpay.get("policyNo"))) {
					masterrc = fmast.copy();
				} else {
					if (typepolicy.charAt(0) == SalesPolicy.
							getPolicyType("unitlink").charAt(0)) {
						masterrc = SalesPolicy.
								getRteUnitLinkRecordByPolicy(lpay.get("policyNo"));
					}
				}
				
			} else {
				break;
			}

			if (masterrc != null) {
				System.out.println("lpay: " + lpay.get("payPeriod") +
						"\tmaster: " + masterrc.get("payPeriod"));
				// Rows whose lapse pay period compares above the master's are skipped without
				// writing.
				if (M.cmps(lpay.get("payPeriod"), masterrc.get("payPeriod")) > 0) {
					check = lpay.next();
				} else {

					System.out.println("----- check 2 " + salesID);

					if (name.equal(masterrc.get("nameID"))) {
						temp.set("nameInsure", Prename.getAbb(
								name.get("preName")) +
								name.get("firstName") + " " +
								name.get("lastName"));
					} else {
						temp.set("nameInsure", "");
					}

					if (typepolicy.equals("I")) {
						temp.set("mode", "0");
					} else {
						temp.set("mode", masterrc.get("mode"));
					}
					temp.set("salesID", lpay.get("salesID"));
					temp.set("policyNo", lpay.get("policyNo"));
					temp.set("period", lpay.get("payPeriod"));

					System.out.println("++++++ ch +++++" +
							lpay.get("salesID") + "++++");
					System.out.println("++++++ ch +++++" +
							lpay.get("policyNo") + "++++");
					System.out.println("++++++ check " +
							lpyymm.equal((caseID + lpay.get("salesID") +
					lpay.get("policyNo"))));

					String depNo = "";
					// The monthly lapse key is branch + sales ID + policy number, e.g. "01" +
					// "12345" + "A1234567"; with no match the row is not inserted.
					if (lpyymm.equal((caseID + lpay.get("salesID") +
							lpay.get("policyNo")))) {
						temp.set("address", lpyymm.get("address1").trim()
								+ lpyymm.get("address2").trim());

						temp.set("effectiveDate", lpyymm.get("effectiveDate"));
						temp.set("premium", lpyymm.get("premium"));
						temp.set("matureDate", lpyymm.get("matureDate"));
						depNo = lpyymm.get("agentCode");

						try {
							System.out.println("------ depNo -----  " + depNo);
							// Reloads the structure for this row's sales ID so the names and codes
							// below belong to it.
							bs.getBySalesID(lpay.get("salesID"));

							System.out.println("--- before getStruct ----");
							bs.getStruct();
							System.out.println("--- after getStruct ----" +
									bs.getSnRegion("strID"));
							// For the structure "G999.99C" only first names are stored; any other
							// gets prename, first and last names.
							if (M.cmps(bs.getSnRegion("strID"), "G999.99C") == 0) {

								temp.set("nameRegion",
										bs.getSnRegion("firstName"));
								temp.set("codeRegion",
										bs.getSnRegion("strID"));
								temp.set("nameUnit",
										bs.getSnUnit("firstName"));
								temp.set("nameDivision",
										bs.getSnDivision("firstName"));
								temp.set("nameSnRegion",
										bs.getSnSeniorRegion("firstName"));
								temp.set("codeSnRegion",
										bs.getSnSeniorRegion("strID"));
								temp.set("nameFai",
										bs.getSnDepartment("firstName"));
								temp.set("codeFai",
										bs.getSnDepartment("strID"));

							} else {

								temp.set("nameUnit", Prename.getAbb(
										bs.getSnUnit("preName")) +
										bs.getSnUnit("firstName") + " " +
										bs.getSnUnit("lastName"));
								temp.set("nameDivision",
										Prename.getAbb(bs.
										getSnDivision("preName")) +
										bs.getSnDivision("firstName") +
										" " +
										bs.getSnDivision("lastName"));
								temp.set("nameRegion",
										Prename.getAbb(bs.getSnRegion("preName")) +
												bs.getSnRegion("firstName") +
												" " +
												bs.getSnRegion("lastName"));
								temp.set("codeRegion",
										bs.getSnRegion("strID"));
								temp.set("nameSnRegion",
										Prename.getAbb(bs.
										getSnSeniorRegion("preName")) + bs.
										getSnSeniorRegion("firstName") +
										" " +
										bs.getSnSeniorRegion("lastName"));
								temp.set("codeSnRegion",
										bs.getSnSeniorRegion("strID"));
								temp.set("nameFai", Prename.getAbb(bs.
										getSnDepartment("preName")) +
										bs.
										getSnDepartment("firstName") + " " +
										bs.getSnDepartment("lastName"));
								temp.set("codeFai",
										bs.getSnDepartment("strID"));

							}
						} catch (Exception e) {
							check = lpay.next();
							continue;
						}

						System.out.println("------before insert temp ");
						System.out.println("++++ ok +++++ " + temp.insert());
						// Recorded after each insert; createAllTemp's non-"99" path uses it to
						// skip regions already written.
						tmp.set("region", lpay.get("regionCode"));
						tmp.add();

						System.out
								.println("------temp size--------" + temp.fileSize());
						System.out.println(" check loop " +
								lpay.get("regionCode"));
						System.out.println(" check loop 2 " +
								lpay.get("salesID"));
						check = lpay.next();
					} else {

						System.out.println("======== No Address ======");
						check = lpay.next();
					}
				}
			} else {
				System.out.println("======== No Master ======");
				check = lpay.next();
			}
		}
		// Closing here lets createAllTemp call createTemp repeatedly, each call reopening both
		// files.
		lpay.close();
		lpyymm.close();
	}

	void createAllTemp(String caseID, String salesyy, String typepolicy,
			String enterPolicy) throws Exception {

		// A local cursor, separate from the lpay field that createTemp opens, so nested createTemp
		// calls do not move this loop's position.
		Mrecord lpay = CFile.opens("lapsepay@cbranch");
		boolean check = lpay.equalGreat(caseID + typepolicy +
				salesyy.substring(2));
		String depNo = "";
		Vector doneSales = new Vector();
		while (check &&
				lpay.get("branch").equals(caseID) &&
				lpay.get("typeOfPolicy").equals(typepolicy) &&
				lpay.get("yearMonth").equals(salesyy.substring(2))) {
			System.out.println("-----  policy ------" +
					lpay.get("policyNo"));
			System.out.println("---- temp equal policy " + tmp.equal(lpay.get("regionCode")));
			// skip regions, or with "99" sales IDs, that have already been processed
			if (enterPolicy.equals("99")
					? doneSales.contains(lpay.get("regionCode") + lpay.get("salesID"))
					: tmp.equal(lpay.get("regionCode"))) {

				System.out.println("----- next policy ------" + lpay.get("policyNo"));
				check = lpay.next();
				continue;
			}
			// Loads this row's structure so createTemp starts its scan at this row's region; rows
			// whose structure fails to load are skipped.
			try {
				bs.getBySalesID(lpay.get("salesID"));
				bs.getStruct();
			} catch (Exception e) {
				check = lpay.next();
				continue;
			}
			if (enterPolicy.equals("99")) {
				createTemp(caseID, lpay.get("salesID"), salesyy, typepolicy);
				doneSales.addElement(lpay.get("regionCode") + lpay.get("salesID"));
			} else {
				// An empty sales ID makes createTemp take every sales ID in the region.
				createTemp(caseID, "", salesyy, typepolicy);
			}
			check = lpay.next();
		}
		lpay.close();
	}

	/**
	 * Report rows, keyed by region code then policy number.
	 */
	TempMasicFile temp;
	/**
	 * Regions already written, filled by createTemp and read by createAllTemp.
	 */
	TempFile tmp;
	boolean remote = false;
	/**
	 * The current lapse row's policy master, or null when none was found.
	 */
	Record masterrc;
	Mrecord fmast;

	Mrecord lpay;
	Mrecord lpyymm;
	/**
	 * Holds the sales structure last loaded by getBySalesID and getStruct; each reload replaces
	 * what the get methods return.
	 */
	BraSales bs;
	Mrecord name;

}
