/*
 * Builds a per-branch, per-tax-year income report from the sales income file of one branch,
 * starting at a given deposit number. Each non-zero income record is classified as income type 1
 * or 2. Its name, citizen ID and address come from the employee, other-taxperson, current-person
 * or old-person files. The record is written as one or two rows of a temp file keyed by incomeType
 * plus depositNo, and that row's income is then adjusted by deduction and cancellation totals from
 * the income manager file. makeReport drives the run: startSearch builds the temp file, searchFile
 * fills it, and the result is copied to the report file before the files are closed in a finally
 * block.
 */
package rte.bl.branch.report;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;

/**
 * Report job run through the InterfaceRpt entry point makeReport; the constructor opens the lookup
 * files, and the year-specific files are opened later in searchFile.
 */
public class SearchReportNewTaxYear implements InterfaceRpt {

    /**
     * Record handles shared by the search methods; salesincome, str12, incm and vat stay null
     * until searchFile opens them.
     */
    Mrecord	salesincome, person, operson, oname, name, address,oaddress ;
    Mrecord employee;
    Mrecord	eperson, eaddress, ename;
    Mrecord str12;
    Mrecord othperson;
  /**
   * Output buffer and store for report rows, created in startSearch; each row is filled field by
   * field in the buffer and then inserted.
   */
  TempMasicFile        temp               ;
  private Mrecord incm = null;
    /**
     * Per-deposit deduction and cancellation results, overwritten on every loop pass of
     * searchFile.
     */
    private String[] data = null;
    private String deductamt = "0";
    private String cancelamt = "0";
  private Mrecord                               vat             = null;

    /**
     * Passed to PublicRte.setRemote and to EmployeeInfo lookups.
     */
    boolean	remote = false;

    public SearchReportNewTaxYear() throws Exception {
	person = CFile.opens("person@sales");
	operson = CFile.opens("oldperson@sales");
	oname = CFile.opens("oldname@sales");
	name = CFile.opens("name@sales");
	address = CFile.opens("address@sales");
        oaddress = CFile.opens("oldaddress@sales");
	employee = CFile.opens("employee@srvpayroll");
	eperson = CFile.opens("person@srvpayroll");
	eaddress = CFile.opens("address@srvpayroll");
	ename = CFile.opens("name@srvpayroll");
	eperson.start(0);
    othperson = CFile.opens("othertaxperson@cbranch");
    }

    @Override
    public void makeReport(String[] args) throws Exception {
        System.out.println("args === " + args.length);
	String appserv = args[1];
	System.out.println("appesrv = " + appserv);
	String filename = args[2];
	System.out.println("filename = " + filename);
	try {
	try {
	    startSearch(args[3], args[4], args[5]);
        System.out.println("End startSearch process!  "+temp.fileSize());
	} catch (Exception e) { throw new Exception(e.getMessage()+"\n  last DepositNo = "+(salesincome == null ? "" : salesincome.get("depositNo")));}

	// The temp rows are copied to the report file and the status is set to 1 only after the whole
	// search has finished without an exception.
	RteRpt.recToTemp(temp, filename);
		System.out.println("write temp --> complete");
	RteRpt.insertReportStatus(appserv, filename, 1);
		System.out.println("write status report --> complete");
	} finally {
	try {
	    person.close();
	    operson.close();
	    oname.close();
	    name.close();
	    address.close();
        oaddress.close();
	    eperson.close();
        othperson.close();
	    eaddress.close();
	    employee.close();
	    ename.close();
        temp.close();
        salesincome.close();
        str12.close();
        incm.close();
      vat.close();
	} catch (Exception e) { }
	}

    }

    /**
     * Defines the temp row layout with widths matching the values written later (income 11, tax
     * 10, address 150). The first key, incomeType plus depositNo, is the one searchFile uses for
     * its equal lookups. Must run before searchFile, which writes into temp.
     */
    public void startSearch(String branch, String year, String depositNo) throws Exception {
        String[] tfield = { "incomeType", "depositNo", "income", "tax", "name", "citizenID", "address" };
        int[] tlen = { 1, 5, 11, 10, 100, 13, 150 };
        temp = new TempMasicFile("rptbranch", tfield, tlen);
        temp.keyField(true, false, new String[] { "incomeType", "depositNo" });
        temp.keyField(true, false, new String[] { "depositNo" });
        temp.buildTemp();
        System.out.println("can buildTemp !!!");
        searchFile(branch, year, depositNo);
    }

  public void searchFile(String branch, String year, String depositNo) throws Exception {
        // The year must have at least four characters. For year "2023" this opens salesincome2023,
        // incomemanager2023 and str2312 if it exists, otherwise struct.
        salesincome = CFile.opens("salesincome" + year + "@cbranch");
	if (CFile.isFileExist("str" + year.substring(2, 4) + "12@sales"))
	    str12 = CFile.opens("str" + year.substring(2, 4) + "12@sales");
	else str12 = CFile.opens("struct@sales");
	System.out.println("openfile: "+str12.name());
	str12.start(1);
        incm = CFile.opens("incomemanager" + year + "@cbranch");
    vat = CFile.opens("salesvat@sales");

    // Running totals over all deposits of the branch, used only for the closing log line.
    String totdeductamt = "0";
    String totcancelamt = "0";

	PublicRte.setRemote(remote);

    // Positions at the first key not below branch plus depositNo, e.g. "01" + "00100"; the loop
    // ends when the branch field changes or the file ends.
    boolean con = salesincome.equalGreat(branch + depositNo);
	while (con && salesincome.get("branch").equals(branch)) {
        // Copies of the resolved name, citizen ID and address, kept for the second row of a split
        // record; only the person and old-person paths fill them.
        String sname = "";
        String saddress = "";
        String scitizenID = "";
        String sdepno = "";

	    // Records whose accumulated salary, other income and both taxes are all zero once undotted
	    // are skipped and produce no row.
	    if (M.itis(M.undot(salesincome.get("accumulateSalary")), '0') 
	    	&& M.itis(M.undot(salesincome.get("otherIncome")), '0') 
	    	&& M.itis(M.undot(salesincome.get("salaryTax")), '0')
	    	&& M.itis(M.undot(salesincome.get("otherIncomeTax")), '0')) {
	    	con = salesincome.next();
	    	continue;
	    }
	    System.out.println("------SalesIncome  " + salesincome.get("salesID"));

	    String incomeType = "2";
	    // Blanking the whole buffer keeps fields of the previous record from leaking into this
	    // one; income and tax are then zero-filled to their widths.
	    temp.set(' ');
	    temp.set("income", M.clears('0', 11));
	    temp.set("tax", M.clears('0', 10));
	    if (salesincome.get("salesID").substring(0, 3).equals("EMP")) {
		incomeType = "1";
	    } else if (!salesincome.get("salesID").substring(0, 3).equals("OTH")) {
		char saleCode = ' ';
		char incCode = ' ';
		// take the first structure entry that is not an A, Y or B...G position
		boolean strok = str12.equal(salesincome.get("salesID"));
		while (strok && M.cmps(salesincome.get("salesID"), str12.get("salesID")) == 0) {
		    if (str12.get("strid").charAt(str12.get("strid").trim().length() - 1) == 'A'
			    || str12.get("strid").charAt(str12.get("strid").trim().length() - 1) == 'Y'
			    || (str12.get("strid").charAt(str12.get("strid").trim().length() - 1) == 'G' && str12
				    .get("strid").charAt(0) == 'B')) {
			strok = str12.next();
			continue;
		    }
		    // For strid "D12G", saleCode is 'D' and incCode is 'G', the last non-blank character.
		    saleCode = str12.get("strid").charAt(0);
		    incCode = str12.get("strid").charAt(str12.get("strid").trim().length() - 1);
		    break;
		}
		// When no usable structure entry exists, highStrid from the current person file is used,
		// then from the old person file.
		if (saleCode == ' ') {
			if (person.equal(salesincome.get("salesID"))) {
				saleCode = person.get("highStrid").charAt(0);
				incCode = person.get("highStrid").charAt(person.get("highStrid").trim().length() - 1);
			} else if (operson.equal(salesincome.get("salesID"))) {
				saleCode = operson.get("highStrid").charAt(0);
				incCode = operson.get("highStrid").charAt(operson.get("highStrid").trim().length() - 1);
			}
		}
		// Type 1 needs saleCode in D, G, L or N and incCode in G, S, U or W, e.g. 'L' with 'S';
		// any other pair keeps type 2.
		if ("DGLN".indexOf(saleCode) >= 0 && "GSUW".indexOf(incCode) >= 0)
		    incomeType = "1";
	    } else if (salesincome.get("salesID").substring(0, 3).equals("OTH")) {
        incomeType = "2";
        }
	    if (salesincome.get("salesID").substring(0, 3).equals("EMP")) {
		String[] emp = EmployeeInfo.searchEmployeeInfo(salesincome.get("salesID").substring(3), remote);
		// Name parts come from elements 5 to 7 of the employee lookup; a blank result falls back
		// to the payroll files.
		temp.set("name", emp[5] + emp[6] + " " + emp[7]);
		if (temp.get("name").trim().length() == 0) {
		    if (employee.equal(salesincome.get("salesID").substring(3))) {
				if (eperson.equal(employee.get("nameID").substring(0, 10))) {
					temp.set("citizenID", eperson.get("referenceID"));
				}

				// Looking up nameID plus "99" with equalLess lands on the highest address record
				// at or below it, and the 10-character match confirms that it belongs to this
				// nameID.
				if (eaddress.equalLess(employee.get("nameID").substring(0, 10) + "99")
						&& M.match(10, eaddress.get("addressID"), 0, employee.get("nameID"), 0)) {
					String[] taddr = AddressFnc.format2LineAddress(false, eaddress.get("address"),
							eaddress.get("tumbon"), eaddress.get("zipcode"));
					temp.set("address", taddr[0] + " " + taddr[1]);
				}

				if (ename.equal(employee.get("nameID"))) {
					temp.set("name", Prename.getAbb(ename.get("preNameCode")) + ename.get("firstName") + " "
							+ ename.get("lastName"));
				}
		    }
		} else {
		    temp.set("address", " ");
		    // The citizen ID is taken only when the lookup returned at least 11 elements.
		    if (emp.length >= 11) {
		    	temp.set("citizenID", emp[10]);
			if (employee.equal(salesincome.get("salesID").substring(3))) {
				if (eaddress.equalLess(employee.get("nameID").substring(0, 10) + "99")
						&& M.match(10, eaddress.get("addressID"), 0, employee.get("nameID"), 0)) {
					String[] taddr = AddressFnc.format2LineAddress(false, eaddress.get("address"),
							eaddress.get("tumbon"), eaddress.get("zipcode"));
					temp.set("address", taddr[0] + " " + taddr[1]);
				}
			}
		    }
		}
	    } else if (salesincome.get("salesID").substring(0, 3).equals("OTH")) {
		if (othperson.equal(salesincome.get("salesID"))) {
		    temp.set("name", othperson.get("preName") + othperson.get("firstName") + " " + othperson.get("lastName"));
		    temp.set("citizenID", othperson.get("citizenID"));
        // Cut to 150 characters to fit the address field width.
        String address = othperson.get("address1").trim() + " " + othperson.get("address2").trim();
        if (address.length() > 150) {
        	temp.set("address", address.substring(0,150));
        }else {
        	temp.set("address", address);
        }
		}
	    } else {
		if (person.equal(salesincome.get("salesID"))) {
		    temp.set("citizenID", person.get("citizenID"));
            scitizenID = temp.get("citizenID");

		    if (name.equal(person.get("nameID"))) {
				String prename = name.get("preName").trim();
				if (prename.length() != 0) {
					temp.set("name", Prename.getAbb(prename) + name.get("firstName").trim() + " "
							+ name.get("lastName").trim());
				} else {
					temp.set("name", name.get("firstName").trim() + " " + name.get("lastName").trim());
				}
		    } else {
				temp.set("name", "");
		    }
            sname = temp.get("name");

		    // The contact address is preferred, then the local address, otherwise the address is
		    // left blank.
		    if (address.equal(person.get("contactAddressID"))) {
				String[] taddr = AddressFnc.format2LineAddress(false, address.get("address"), address
						.get("tumbon"), address.get("zipcode"));
				temp.set("address", taddr[0] + " " + taddr[1]);
		    } else if (address.equal(person.get("localAddressID"))) {
				String[] taddr = AddressFnc.format2LineAddress(false, address.get("address"), address
						.get("tumbon"), address.get("zipcode"));
				temp.set("address", taddr[0] + " " + taddr[1]);
		    } else {
				temp.set("address", " ");
		    }
            saddress = temp.get("address");
		} else if (operson.equal(salesincome.get("salesID"))) {
		    temp.set("citizenID", operson.get("citizenID"));
            scitizenID = temp.get("citizenID");

		    if (oname.equal(operson.get("nameID"))) {
				String oprename = oname.get("preName").trim();
				if (oprename.length() != 0) {
					temp.set("name", Prename.getAbb(oprename) + oname.get("firstName").trim() + " "
							+ oname.get("lastName").trim());
				} else {
					temp.set("name", oname.get("firstName").trim() + " " + oname.get("lastName").trim());
				}
		    } else {
				temp.set("name", "");
	    }
            sname = temp.get("name");
	    if (oaddress.equal(operson.get("contactAddressID"))) {
			String[] taddr = AddressFnc.format2LineAddress(false, oaddress.get("address"),
					oaddress.get("tumbon"), oaddress.get("zipcode"));
			temp.set("address", taddr[0] + " " + taddr[1]);
		    } else if (oaddress.equal(operson.get("localAddressID"))) {
			String[] taddr = AddressFnc.format2LineAddress(false, oaddress.get("address"),
					oaddress.get("tumbon"), oaddress.get("zipcode"));
			temp.set("address", taddr[0] + " " + taddr[1]);
		    } else {
			temp.set("address", " ");
            }
            saddress = temp.get("address");
	    }
	    }

	    temp.set("incomeType", incomeType);
	    temp.set("depositNo", salesincome.get("depositNo"));
            sdepno = salesincome.get("depositNo");

        // A type 1 record with a 402 VAT period covering the year is split into two rows: type 1
        // with salary and salary tax, and type 2 with other income and its tax. The second row's
        // fields are set again explicitly before it is inserted.
        if (incomeType.charAt(0) == '1' && is402Year(salesincome.get("salesID"), year)) {
    	  temp.set("income", salesincome.get("accumulateSalary"));
    	  temp.set("tax", salesincome.get("salaryTax"));
    	  temp.insert();

    	  temp.set("incomeType", "2");
    	  temp.set("depositNo", sdepno);
    	  temp.set("income", salesincome.get("otherIncome"));
    	  temp.set("tax", salesincome.get("otherIncomeTax"));
          temp.set("name", sname);
          temp.set("citizenID", scitizenID);
          temp.set("address", saddress);
    	  temp.insert();
    	}else {
    	  // Otherwise one row holds the sums at two decimals, e.g. 1000.00 + 250.50 = 1250.50.
    	  temp.set("income", M.addnum(salesincome.get("accumulateSalary"), salesincome.get("otherIncome"), 2));
    	  temp.set("tax", M.addnum(salesincome.get("salaryTax"), salesincome.get("otherIncomeTax"), 2));
    	  temp.insert();
    	}
        try {
            // Deduction (data[0]) and cancellation (data[1]) totals for codes "000" and "402" are
            // added together for this deposit.
            data = SalesBenefit.getRteTotalYearIncomeManager(incm, branch, salesincome.get("depositNo"), "000");
            deductamt = data[0];
            cancelamt = data[1];
            data = SalesBenefit.getRteTotalYearIncomeManager(incm, branch, salesincome.get("depositNo"), "402");
            deductamt = M.addnum(deductamt, data[0], 2);
            cancelamt = M.addnum(cancelamt, data[1], 2);

            System.out.println("bra: "+branch+" depno: "+salesincome.get("depositNo")+"\tdeduct: "+deductamt+"\tcancel: "+cancelamt);

      totdeductamt = M.addnum(totdeductamt, deductamt);
      totcancelamt = M.addnum(totcancelamt, cancelamt);

        // The type 2 row is adjusted when it exists, otherwise the type 1 row, so a split record
        // changes only its type 2 row. For example, 1250.50 - 100.00 + 20.00 = 1170.50.
        if (temp.equal("2"+salesincome.get("depositNo"))) {
            temp.set("income", M.subnum(temp.get("income"), deductamt, 2));
            temp.set("income", M.addnum(temp.get("income"), cancelamt, 2));
            temp.update();
        }else if (temp.equal("1"+salesincome.get("depositNo"))) {
            temp.set("income", M.subnum(temp.get("income"), deductamt, 2));
            temp.set("income", M.addnum(temp.get("income"), cancelamt, 2));
            temp.update();
        }
        System.out.println("=================================================================");
            System.out.println("branch: "+branch+"\tdepositNo: "+salesincome.get("depositNo"));
            System.out.println("deductamt: "+deductamt+"\tcancelamt: "+cancelamt);
        System.out.println("=================================================================");
        } catch (Exception e) {
        System.out.println(e.getMessage());
        throw e;
        }

    System.out.println("------------temp Size--"+temp.fileSize());
    con = salesincome.next();
    }
  System.out.println("totdeductamt: "+totdeductamt+"\ttotcancelamt: "+totcancelamt);
    }

  /**
   * Scans the 402 VAT records of salesID after the salesID+"402" key and returns true if any
   * period has a start year at or below year and an end year at or above it. The years are
   * compared as four-character strings, e.g. start 2019 and end 2024 with year "2023" gives true.
   */
  public boolean is402Year(String salesID, String year) throws Exception {
    boolean flag = false;
    boolean st = vat.great( salesID + "402");
    while( st && vat.get("salesID").equals(salesID) && vat.get("vatType").equals("402") ) {
      if( M.cmps(vat.get("endDate").substring(0,4), year) >= 0 && M.cmps(year, vat.get("startDate").substring(0,4)) >= 0 ) 
        flag = true;
    st = vat.next();
      }
    return flag;
  }

}
