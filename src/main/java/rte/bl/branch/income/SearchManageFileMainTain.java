/*
 * Builds a temporary report file of pay rows for one branch from a named income file, then sends
 * it to a report stream. makeReport passes its arguments to startSearch. startSearch opens the
 * income file, plus a period seize file for case "2", creates a 26-field temp keyed on depositNo,
 * and runs searchFile. makeReport then copies temp to the stream and records status 1. searchFile
 * reads the branch's records and drops some by pay type or status. It fills amount columns by case
 * "1" to "4", and takes names and deposit numbers from the employee service for cases 1 and 3, or
 * from the person and name files otherwise.
 */
package rte.bl.branch.income;

import rte.bl.branch.TempMasicFile;

import layout.branch.Rsalesincomeyyyy;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.branch.income.IncomeService;
import utility.branch.income.PersonnelData;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.service.EmployeeInfo;

public class SearchManageFileMainTain implements InterfaceRpt {

	Mrecord file;
	Mrecord person;
	Mrecord oldperson;
	Mrecord name;
	Mrecord oldname;
	Mrecord sseize;
	/**
	 * Opened only for case "2", so every use of it sits behind a case "2" check.
	 */
	Mrecord seizeFile;
	/**
	 * Created by startSearch; makeReport reads, copies and closes it, so startSearch has to run
	 * first on each instance.
	 */
	TempMasicFile temp;
	boolean remote = false;

	/**
	 * Opens the lookups once per instance; searchFile reads name, oldname and sseize for every
	 * row.
	 */
	public SearchManageFileMainTain() throws Exception {
		person = CFile.opens("person@sales");
		oldperson = CFile.opens("oldperson@sales");
		name = CFile.opens("name@sales");
		oldname = CFile.opens("oldname@sales");
		sseize = CFile.opens("salesseize@cbranch");
	}
	
	/**
	 * Arguments by position: 1 application server, 2 stream name, 3 income file name, 4 branch, 5
	 * case, 6 pay type; index 0 is not read. An exception from any step leaves before a status is
	 * written.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === "+args.length);
		String appserv = args[1];
		System.out.println("appesrv = "+appserv);
		String filename = args[2];
		System.out.println("filename = "+filename);
		startSearch(args[3],args[4],args[5],args[6]);
		System.out.println("End startSearch process!  "+temp.fileSize());
		RteRpt.recToTemp(temp,filename);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appserv,filename,1);
		System.out.println("write status report --> complete");
		temp.close();
	}

	public void startSearch(String fileName, String branch, String cases,
			String payType) throws Exception {
		file = CFile.opens(fileName);
		// Characters 11 to 16 of the file name are the period; they name the seize file here and
		// are compared again in case "2", so the name needs at least 17 characters.
		if (cases.equals("2"))
			seizeFile = CFile.opens("seizesalarysales" + fileName.substring(11, 17)
					+ "@cbranch");
		// Field names and widths are parallel arrays of 26 entries; a new column needs a width at
		// the same position.
		String[] tfield = { "branch", "salesCode", "salesID", "accountNo",
				"salary", "helpSalary", "salaryTax", "bonus", "providentFund",
				"scWelfarePM", "securityPrem", "loan", "interest", "debt",
				"other", "update", "reserve", "position", "preName",
				"firstName", "lastName", "depositNo", "seize", "personID",
				"statusFlag", "demoteFlag" };
		int[] tlen = { 3, 10, 10, 16, 6, 6, 11, 12, 4, 8, 5, 11, 11, 11, 11, 8,
				2, 10, 20, 30, 30, 5, 13, 8, 1, 1 };
		temp = new TempMasicFile("rptbranch", tfield, tlen);
		temp.keyField(false, false, new String[] { "depositNo" });
		temp.buildTemp();
		System.out.println("can buildTemp !!!");
		// The finally block closes the income file and, under the same case check as its open, the
		// seize file, even when searchFile throws.
		try {
			searchFile(fileName, branch, cases, payType);
		} finally {
			file.close();
			if (cases.equals("2"))
				seizeFile.close();
		}
	}

	public void searchFile(String fileName, String branch, String cases,
			String payType) throws Exception {
		System.out.println("------branch"+branch);
		// equalGreat positions on the first key not below the branch; the loop stops at the first
		// record of another branch, so only this branch's run is read.
		boolean ok = file.equalGreat(branch);
		System.out.println("------ok+"+ok);
		System.out.println("+-------"+file.get("branch"));
		Mrecord incomeaccountno= CFile.opens("incomeaccountno@cbranch");
		incomeaccountno.start(1);
		// The loop uses these local handles, not the fields of the same name, and closes them
		// once the loop ends, normally or by an exception.
		Mrecord person =  CFile.opens("person@sales");
		Mrecord oldperson = CFile.opens("oldperson@sales");
		try {
		boolean skip = false;
		String bankcode;
		while (ok && branch.equals(file.get("branch"))) {
			// Cases 2 and 4 filter by pay type: 'C' keeps rows where M.itis(accountNo, '0') holds;
			// 'B' keeps the others only when a non-blank bank code is found for branch and
			// salesID. Any other pay type keeps every row.
			if (cases.charAt(0) == '2'||cases.charAt(0) == '4') {
				skip = false;
				bankcode = "";
				if (payType.charAt(0) == 'C') {
					if (!M.itis(file.get("accountNo"), '0'))
						skip = true;
				} else if (payType.charAt(0) == 'B') {
					if (M.itis(file.get("accountNo"), '0')) {
						skip = true;
					} else {
						bankcode = PersonnelData.getRteBankCodeByBranchSalesID(incomeaccountno,
								branch, file.get("salesID"));
						if (bankcode.trim().length() == 0)
							skip = true;
					}
				}
				// A skipped row must advance the cursor before continue, or the loop would read
				// the same record again and again.
				if (skip) {
					ok = file.next();
					continue;
				}
			}
			temp.set("branch", file.get("branch"));
			temp.set("salesCode", file.get("salesCode"));
			temp.set("salesID", file.get("salesID"));
			temp.set("accountNo", file.get("accountNo"));
			temp.set("demoteFlag", "");
			temp.set("statusFlag","");
			// Case 4 also drops rows whose statusFlag starts with 'H' or whose salesID is reported
			// demoted. Fields set above are not saved, since insert comes only at the end, and
			// each kept row of a case sets the same fields again.
			if (cases.charAt(0) == '4'){
				if(file.get("statusFlag").charAt(0) == 'H'||PersonnelData.isRteSalesBonusDemote(file.get("salesID"))){
					ok = file.next();
					continue;
				}
			}
			System.out.println("---Case--"+cases);
			if (cases.equals("1")) {
				temp.set("salary", file.get("salary").trim());
				temp.set("helpSalary", file.get("helpSalary").trim());
				temp.set("salaryTax", file.get("salaryTax").trim());
				temp.set("providentFund", file.get("providentFund").trim());
				temp.set("scWelfarePM", file.get("scWelfarePM").trim());
				temp.set("securityPrem", file.get("securityPrem").trim());
				temp.set("seize", "0");
			} else if (cases.equals("2")) {
				temp.set("salary", file.get("salary").trim());
				temp.set("salaryTax", file.get("salaryTax").trim());
				temp.set("scWelfarePM", file.get("scWelfarePM").trim());
				temp.set("securityPrem", file.get("securityPrem").trim());
				// up to period 255811 the seize is a percentage of salary, later periods read the monthly seize file
				if (M.cmps(fileName.substring(11, 17), "255811") <= 0) {
					// The seize table key is the trimmed salesID followed by "1".
					if (sseize.equal(file.get("salesID").trim() + "1")) {
						temp.set("seize", M.multiply(M.divide(sseize
								.get("percentSeize"), "100", 2), file
								.get("salary"), 2));
					} else
						temp.set("seize", "0");
					System.out.println("salesseize  (old) = "+temp.get("seize")+"  salesID = "+file.get("salesID"));
				} else {
					// Later periods look up branch plus salesCode and append ".00" to the stored
					// seize, giving "0.00" when absent.
					if (seizeFile.equal(file.get("branch") + file.get("salesCode")))
						temp.set("seize", seizeFile.get("seize") + ".00");
					else
						temp.set("seize", "0" + ".00");
					System.out.println(" seizesalarysales (new) = "+temp.get("seize")+"  strid = "+file.get("salesCode"));
				}
			} else if (cases.equals("3")) {
				temp.set("salaryTax", file.get("salaryTax").trim());
				temp.set("bonus", file.get("bonus").trim());
				temp.set("seize", "0");
			} else if (cases.equals("4")){
				temp.set("salaryTax", file.get("salaryTax").trim());
				temp.set("bonus", file.get("bonus").trim());
				temp.set("seize", file.get("seizeAmount"));
			}
			temp.set("loan", file.get("loan").trim());
			temp.set("interest", file.get("interest").trim());
			temp.set("debt", file.get("debt").trim());
			temp.set("other", file.get("other").trim());
			temp.set("update", file.get("update").trim());
			temp.set("reserve", file.get("reserve").trim());
			// Cases 1 and 3 take position and names from indexes 1, 5, 6 and 7 of the employee
			// service array and set personID to a single space.
			if (cases.equals("1") || cases.equals("3")) {
				
				System.out.println("----Sales ID---"+file.get("salesID").substring(3));
				// The first three characters of salesID are dropped, so salesID needs at least
				// three.
				String arr[] = EmployeeInfo.searchEmployeeInfo(file.get("salesID").substring(3).trim(), false);
				Rsalesincomeyyyy rsale = IncomeService.getSalesIncomeBySalesID(branch, file.get("salesID"));
				// On either outcome depositNo becomes characters 1 to 5 of salesCode; "X12345"
				// gives "12345".
				if (rsale == null || M.itis(rsale.get("depositNo"), '0') || M.itis(rsale.get("depositNo"), ' '))
					temp.set("depositNo", file.get("salesCode").substring(1, 6));
				else
					temp.set("depositNo", file.get("salesCode").substring(1, 6));
				System.out.println("-----Person-----");
				System.out.println("----"+arr[1].trim());
				System.out.println("----"+arr[5].trim());
				System.out.println("----"+arr[6].trim());
				System.out.println("----"+arr[7].trim());
				temp.set("position",arr[1].trim());
				temp.set("preName",arr[5].trim());
				temp.set("firstName",arr[6].trim());
				temp.set("lastName",arr[7].trim());
				temp.set("personID", " ");
				System.out.println("-----End Person-----");
			} else {
				// Cases 2 and 4 try the person file first, then oldperson, by salesID, both
				// setting position "G"; these print calls also position the cursors.
				System.out.println("--------"+person.equal(file.get("salesID")));
				System.out.println("--------"+oldperson.equal(file.get("salesID")));
				if (person.equal(file.get("salesID"))) {
					temp.set("depositNo", person.get("depositNo"));
					// A blank deposit number falls back to the sales income record's depositNo,
					// and stays blank when there is none.
					if (person.get("depositNo").trim().length() == 0) {
						Rsalesincomeyyyy rsale = IncomeService.getSalesIncomeBySalesID(branch, file.get("salesID"));
						if (rsale != null)
							temp.set("depositNo", rsale.get("depositNo"));
					}
					temp.set("position", "G");
					temp.set("personID", person.get("personID"));
					System.out.println("------Name----"+name.equal(person.get("nameID")));
					// The name row is found by nameID and the title shortened through
					// Prename.getAbb; no match blanks all three name fields.
					if (name.equal(person.get("nameID"))) {
						System.out.println("----------before");
						System.out.println("-------"+name.get("preName"));
						System.out.println("----------After");
						System.out.println("-------++++"+Prename.getAbb(name.get("preName")));
						temp.set("preName", Prename.getAbb(name.get("preName")));
						temp.set("firstName", name.get("firstName"));
						temp.set("lastName", name.get("lastName"));
					} else {
						temp.set("preName", "");
						temp.set("firstName", "");
						temp.set("lastName", "");
					}
				} else if (oldperson.equal(file.get("salesID"))) {
					temp.set("depositNo", oldperson.get("depositNo"));
					if (oldperson.get("depositNo").trim().length() == 0) {
						Rsalesincomeyyyy rsale = IncomeService.getSalesIncomeBySalesID(branch, file.get("salesID"));
						if (rsale != null)
							temp.set("depositNo", rsale.get("depositNo"));
					}
					temp.set("position", "G");
					temp.set("personID", oldperson.get("personID"));
					if (oldname.equal(oldperson.get("nameID"))) {
						temp.set("preName", Prename.getAbb(oldname
								.get("preName")));
						temp.set("firstName", oldname.get("firstName"));
						temp.set("lastName", oldname.get("lastName"));
					} else {
						temp.set("preName", "");
						temp.set("firstName", "");
						temp.set("lastName", "");
					}
				} else {
					// A salesID found in neither person file gets blank identity columns, and the
					// row is still written.
					temp.set("depositNo", "");
					temp.set("position", "");
					temp.set("preName", "");
					temp.set("firstName", "");
					temp.set("lastName", "");
					temp.set("personID", "");
				}
			}
			// One temp row per kept record; the cursor then advances for the while test.
			temp.insert();
			ok = file.next();
		}
		} finally {
		person.close();
		oldperson.close();
		incomeaccountno.close();
		}
	}
}
