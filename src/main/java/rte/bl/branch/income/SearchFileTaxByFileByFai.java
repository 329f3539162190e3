/*
 * Builds a report of income and tax per deposit number for one branch and deposit range from the
 * sales income file of a process month, then writes it to the named output and records the report
 * status. makeReport reads the arguments and calls startSearch, which builds the temp file and
 * opens the month's sales and structure files before searchFileTax walks the sales records. For
 * each record, searchFileTax may filter it through chkFai, then looks up the name, address and
 * citizen ID by one of several paths and inserts a temp row. All record handles are shared fields
 * that closeFile closes; when the search fails, makeReport closes them and rethrows with the
 * current deposit number.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;

public class SearchFileTaxByFileByFai  implements InterfaceRpt
{
    //---------------------------------------------------------------------------------------------
    Mrecord	sales, oaddress, address, person, operson, name, oname, 
		femployee, feaddress, fstr12, othperson,upcode,personforfai,oldpersonforfai;
    /**
     * Created in startSearch, so it stays null if the search fails before that point, which is why
     * closeFile checks it.
     */
    TempMasicFile	temp;
    //---------------------------------------------------------------------------------------------
    BraSales	bs;
    //---------------------------------------------------------------------------------------------
    boolean	remote = false;
    //---------------------------------------------------------------------------------------------
    public SearchFileTaxByFileByFai() throws Exception
    {
        // Every handle is opened up front and stays open across reports until closeFile runs.
        oaddress = CFile.opens("oldaddress@sales");
        address = CFile.opens("address@sales");
        operson = CFile.opens("oldperson@sales");
        person = CFile.opens("person@sales");
        oname = CFile.opens("oldname@sales");
        name = CFile.opens("name@sales");
        femployee = CFile.opens("employee@srvpayroll");
        feaddress = CFile.opens("address@srvpayroll");
        othperson = CFile.opens("othertaxperson@cbranch");
        upcode = CFile.opens("upcode@rsale");
        personforfai = CFile.opens("person@sales");
        oldpersonforfai = CFile.opens("oldperson@sales");
    }
    //---------------------------------------------------------------------------------------------
    public void makeReport(String[] arg) throws Exception
    {
        // Uses arg[0] to arg[7]: remote flag, application server, output file name, then branch,
        // first and last deposit number, process month and the fai filter passed to startSearch.
        System.out.println("args === " + arg.length);
        // Boolean.valueOf returns true only for "true" in any letter case; any other text gives
        // false.
        remote = Boolean.valueOf(arg[0]).booleanValue();
        String appserv = arg[1];
        System.out.println("appesrv = " + appserv);
        String filename = arg[2];
        System.out.println("filename = " + filename);
        
        try
        {
            startSearch(arg[3], arg[4], arg[5], arg[6],arg[7]);
        }
        catch(Exception e)
        {
            // sales is still null when the failure came before the sales file was opened, so the
            // deposit number is reported as empty; otherwise it is the record under the cursor.
            String depositno = (sales == null) ? "" : sales.get("depositNo");
            closeFile();
            throw new Exception("ERROR at DeposiNo = " + depositno + "  >> " + e.getMessage());
        }

        // Reached only after the search finished, so the temp file holds every inserted row when
        // it is written out.
        System.out.println("End startSearch process!  " + temp.fileSize());
        RteRpt.recToTemp(temp, filename);
        System.out.println("write temp --> complete");
        RteRpt.insertReportStatus(appserv, filename, 1);
        System.out.println("write status report --> complete");
        temp.close();
        closeFile();
    }
    //---------------------------------------------------------------------------------------------
    public void startSearch(String brn, String from, String to, String procmonth,String fai) throws Exception
    {
        // Field names pair by position with the widths in lenzero, e.g. name is 90 characters and
        // address 150, which is the limit applied to other-person addresses in searchFileTax.
        String[] zero = {"depositNo", "name", "address", "citizenID", "providentFund", "scWelfarePM", "income",
            "tax", "otherIncome", "otherIncomeTax"};
        int[] lenzero = {5, 90, 150, 13, 12, 12, 12, 12, 12, 12};
        temp = new TempMasicFile("rptbranch", zero, lenzero);
        // Rows are keyed on depositNo alone.
        temp.keyField(false, false, new String[]{"depositNo"});
        temp.buildTemp();
        System.out.println("can buildTemp !!!");
        // The month's sales income file, e.g. procmonth "202312" opens
        // "salesincome202312@cbranch".
        sales = CFile.opens("salesincome" + procmonth + "@cbranch");
        // When the first four characters of the system date differ from those of procmonth, a
        // structure file named from characters 2 and 3 of procmonth is used, e.g. "202312" gives
        // "str2312@sales"; otherwise the current "struct@sales" is used.
        if(M.cmps(DateInfo.sysDate().substring(0,4),procmonth.substring(0,4)) != 0)
        {
            fstr12 = CFile.opens("str" + procmonth.substring(2,4) + "12@sales");
        }else{
            fstr12 = CFile.opens("struct@sales");
        }
        fstr12.start(1);
        PublicRte.setRemote(remote);
        searchFileTax(brn, from, to, procmonth,fai);
    }
    //---------------------------------------------------------------------------------------------
    public void closeFile()
    {
        // Handles created in startSearch are null-checked. An exception from any close skips the
        // closes after it and is not reported.
        try
        {
            oaddress.close();
            address.close();
            operson.close();
            person.close();
            oname.close();
            name.close();
            femployee.close();
            feaddress.close();
            if(temp != null) temp.close();
            if(sales != null) sales.close();
            if(fstr12 != null) fstr12.close();
            othperson.close();
            upcode.close();
            personforfai.close();
            oldpersonforfai.close();
        } catch(Exception e){}
    }
    //---------------------------------------------------------------------------------------------
    public void searchFileTax(String brn, String from, String to, String procmonth,String fai) throws Exception
    {
        String tincome = "0", tax = "0", tincomeof = "0", taxof = "0", strid = "0", nmin = "0", zmakedate = "0";
        // Ten spaces; the no-person path resets salesid to this same value, so salesid.charAt(9)
        // in the income test stays in range.
        String salesid = M.clears(' ', 10);
        // Starts at the first key at or after brn followed by from, and the loop ends when
        // depositNo passes to, when the branch changes or when the file ends.
        boolean more = sales.equalGreat(brn + from);
        while(more && M.cmps(to, sales.get("depositNo")) >= 0 && M.cmps(sales.get("branch"), brn) == 0)
        {
            // Combined salary plus other income, and combined tax; a record where both compare at
            // or below "0.00" is skipped without a row.
            String income = M.addnum(sales.get("accumulateSalary"), sales.get("otherIncome"));
            String tax1 = M.addnum(sales.get("salaryTax"), sales.get("otherIncomeTax"));
            int cincome = income.indexOf(".");
            int ctax = tax1.indexOf(".");
            if(M.cmps(income, "0.00") <= 0 && M.cmps(tax1, "0.00") <= 0)
            {
                more = sales.next();
                continue;
            }
            
            // A five-character fai keeps only sales that chkFai matches to it; a one-character fai
            // drops sales that match any of the four listed codes; any other length applies no
            // filter.
            if(fai.trim().length() == 5) { // chk fai wthen fai lenth = 5
            if(!this.chkFai(sales.get("salesID"),fai)){
            more = sales.next();
            continue;
            }
            }
            if(fai.trim().length() == 1) { // chk fai wthen fai lenth = 1
                // skip sales under any of these codes
                if(this.chkFai(sales.get("salesID"),"L506S") || this.chkFai(sales.get("salesID"),"L512S") 
                   || this.chkFai(sales.get("salesID"),"L504S") || this.chkFai(sales.get("salesID"),"L529L")){
                    more = sales.next();
                    continue;
                }
                
            }
            // The temp record is reused across iterations, so each path below sets name, address
            // and citizenID itself, and the amount fields are reset further down.
            temp.set("depositNo", sales.get("depositNo"));
            
            // The path is chosen by the salesID prefix: "EMP" uses employee data, "OTH" uses other
            // tax persons, and anything else tries the current then the old person files; salesID
            // must be at least three characters.
            if(sales.get("salesID").substring(0, 3).equals("EMP"))
            {
                // Indices used: 0 is the key into femployee, 1 is appended to salesid, 5 to 7 form
                // the name, and 10 is the citizen ID. Because salesid starts with 'P', the income
                // test always takes its first branch, e.g. deposit "00123" gives "P00123" plus
                // empinfor[1].
                String[] empinfor = EmployeeInfo.searchEmployeeInfo(sales.get("salesID").substring(3), remote);
                salesid = "P" + sales.get("depositNo") + empinfor[1];
                System.out.println("*-------" + empinfor[0] + " " + empinfor[5] + " " + empinfor[6] + " " + empinfor[7]);
                temp.set("name", empinfor[5] + empinfor[6] + " " + empinfor[7]);
                String address = "";
                // The address stays empty unless both the employee and the address for its nameID
                // are found.
                if(femployee.equal(empinfor[0]))
                {
                    if(feaddress.equal(femployee.get("nameID")))
                    {
                        String[] addr =	AddressFnc.format2LineAddress(false, feaddress.get("address"), feaddress.get("tumbon"), feaddress.get("zipcode"));
                        address = addr[0] + " " + addr[1];
                    }
                }
                temp.set("address", address);
                temp.set("citizenID", empinfor[10]);
            }
            else if(sales.get("salesID").substring(0, 3).equals("OTH"))
            {
                salesid = sales.get("salesID");
                if(othperson.equal(sales.get("salesID")))
                {
                    temp.set("name", othperson.get("preName") + othperson.get("firstName")+ " " + othperson.get("lastName"));
                    // Trimmed address1 and address2 are joined by a space and cut to the
                    // 150-character field width, e.g. 160 characters keep only the first 150.
                    String tempaddress = othperson.get("address1").trim() + " " + othperson.get("address2").trim();
                    if(tempaddress.length() > 150 )
                    {
                        temp.set("address", tempaddress.substring(0,150));
                    }
                    else
                    {
                        temp.set("address", tempaddress);
                    }
                    temp.set("citizenID", othperson.get("citizenID"));
                }
                else
                {
                    temp.set("name", "");
                    temp.set("address", " ");
                    temp.set("citizenID", "");
                }
            }
            else
            {
                if(person.equal(sales.get("salesID")))
                {
                    temp.set("citizenID", person.get("citizenID"));
                    // highStrid is the default. The scan then takes the first structure record for
                    // this salesID whose strid, judged by its last non-blank character, does not
                    // end in 'A' or 'Y' and is not a 'B'-prefixed code ending in 'G'.
                    strid = person.get("highStrid");
                    boolean want = fstr12.equal(sales.get("salesID"));
                    // Stops when the structure file moves to another salesID or runs out, leaving
                    // highStrid in place if no record qualifies.
                    while(want && M.cmps(sales.get("salesID"), fstr12.get("salesID")) == 0)
                    {
                        if(fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'A' && fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'Y' && !(fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) == 'G' && (fstr12.get("strid").charAt(0) == 'B')))
                        {
                            strid = fstr12.get("strid");
                            break;
                        }
                        else
                        {
                            want = fstr12.next();
                        }
                    }
                    
                    if(name.equal(person.get("nameID")))
                    {
                        temp.set("name", Prename.getAbb(name.get("preName")) + name.get("firstName") + " " + name.get("lastName"));
                    }
                    else
                    {
                        temp.set("name", "");
                    }
                    if(address.equal(person.get("contactAddressID")))
                    {
                        String[] addr = AddressFnc.format2LineAddress(false, address.get("address"), address.get("tumbon"), address.get("zipcode"));
                        temp.set("address", addr[0] + " " + addr[1]);
                    }
                    else
                    {
                        temp.set("address", " ");
                    }
                    // From here the income test reads the chosen structure code, not the salesID.
                    salesid = strid;
                }
                else
                {
                    // Same steps as the current-person path, using the old person, name and
                    // address files.
                    if(operson.equal(sales.get("salesID")))
                    {
                        temp.set("citizenID", operson.get("citizenID"));
                        strid = operson.get("highStrid");
                        boolean want = fstr12.equal(sales.get("salesID"));
                        while(want && M.cmps(sales.get("salesID"), fstr12.get("salesID")) == 0)
                        {
                            if(fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'A' && fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'Y' && !(fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) == 'G' && (fstr12.get("strid").charAt(0) == 'B')))
                            {
                                strid = fstr12.get("strid");
                                break;
                            }
                            else
                            {
                                want = fstr12.next();
                            }
                        }
                        if(oname.equal(operson.get("nameID")))
                        {
                            temp.set("name", Prename.getAbb(oname.get("preName")) + oname.get("firstName") + " " + oname.get("lastName"));
                        }
                        else
                        {
                            temp.set("name", "");
                        }
                        if(oaddress.equal(operson.get("contactAddressID")))
                        {
                            String[] addr = AddressFnc.format2LineAddress(false, oaddress.get("address"), oaddress.get("tumbon"), oaddress.get("zipcode"));
                            temp.set("address", addr[0] + " " + addr[1]);
                        }
                        else
                        {
                            temp.set("address", " ");
                        }
                        salesid = strid;
                    }
                    else
                    {
                        temp.set("name", "");
                        temp.set("address", " ");
                        temp.set("citizenID", "");
                        // With no person found, the ten-space salesid matches none of the prefixes
                        // in the income test, so the else branch decides the amounts.
                        salesid = M.clears(' ', 10);
                    }
                }
            }
            
            temp.set("providentFund", sales.get("providentFund").trim());
            temp.set("scWelfarePM", sales.get("scWelfarePM").trim());
            System.out.println("---------salesCode-------------" + salesid);
            String y11 = sales.get("accumulateSalary").trim();
            String y12 = sales.get("otherIncome").trim();
            String y13 = sales.get("salaryTax").trim();
            String y14 = sales.get("otherIncomeTax").trim();
            cincome = y11.indexOf(".");
            cincome = y12.indexOf(".");
            ctax = y13.indexOf(".");
            ctax = y14.indexOf(".");
            System.out.println("------accoumulateSalary-----"+y11);
            System.out.println("------otherIncome-----"+y12);
            System.out.println("------salaryTax-----"+y13);
            System.out.println("------otherIncomeTax-----"+y14);
            // Amounts are reset so a value left from the previous record cannot reach this row.
            temp.set("income","0.00");
            temp.set("tax","0.00");
            temp.set("otherIncome","0.00");
            temp.set("otherIncomeTax","0.00");
            // Prefixes 'P' and 'N' always match, as does 'O' unless it starts "OTH"; 'D' needs 'S'
            // or 'G' at index 9, 'G' needs 'G' or 'S' at index 7, 'H' needs 'S' at index 4, and
            // 'L' needs 'S' or 'U' at index 4. A match puts the combined totals in income and tax
            // and zeroes y12, so the other-income block below is skipped.
            if(salesid.charAt(0) == 'P' || (salesid.charAt(0) == 'D' && salesid.charAt(9) == 'S') || (salesid.charAt(0) == 'D' 
                && salesid.charAt(9) == 'G') || (salesid.charAt(0) == 'G' && salesid.charAt(7) == 'G') || (salesid.charAt(0) == 'G' && salesid.charAt(7) == 'S')
                    || (salesid.charAt(0) == 'H' && salesid.charAt(4) == 'S') ||  (salesid.charAt(0) == 'L' && salesid.charAt(4) == 'S') || (salesid.charAt(0) == 'L' && salesid.charAt(4) == 'U')
                    || salesid.charAt(0) == 'N' || (salesid.charAt(0) == 'O' && !M.match(3,salesid,0,"OTH",0))) 
            {
                y12 = "0";
                y14 = "0";
                temp.set("income",income.trim());
                temp.set("tax",tax1.trim());
            }
            else
            {
                // Otherwise income and tax are filled from salary alone, and only when
                // typeOfDeduct starts with 'P' and M.itis does not report accumulateSalary as all
                // '0'; in every other case they stay "0.00".
                if(sales.get("typeOfDeduct").charAt(0) == 'P' && (!(M.itis(sales.get("accumulateSalary"),'0'))))
                { 
                    temp.set("income", sales.get("accumulateSalary").trim());
                    temp.set("tax", sales.get("salaryTax").trim());
                }
            }
            // Runs only when other income is non-zero on the non-matching path. With a 'P'
            // deduction and a salary, other income is reported on its own; otherwise the combined
            // totals go here, e.g. typeOfDeduct 'X', salary 1000 and other income 200 give
            // otherIncome 1200 with income left at "0.00".
            if(!(M.itis(y12,'0')))
            { 
                if(sales.get("typeOfDeduct").charAt(0) == 'P' && (!(M.itis(sales.get("accumulateSalary"),'0'))))
                {
                    temp.set("otherIncome", y12.trim());
                    temp.set("otherIncomeTax", y14.trim());
                }
                else
                {
                    temp.set("otherIncome",income.trim());
                    temp.set("otherIncomeTax",tax1.trim());
                }
                
            }	
            temp.insert();
            more = sales.next();
        }
    }
    //---------------------------------------------------------------------------------------------
    public boolean chkFai(String salesid,String lcode)throws Exception
    {
        // Looks up salesid in the current person file first, then the old one, takes its
        // highStrid, and returns true only if upcode has that strid and its lstrid or strid equals
        // lcode exactly, with equals, so padding must match.
        boolean okfai = false;
        try
        {
            System.out.println("lcode: " + lcode + "\tsalesid: " + salesid);
            String strid = "";
            if(personforfai.equal(salesid))
            {
                strid = personforfai.get("highStrid");
            }
            else
            {
                if(oldpersonforfai.equal(salesid))
                    strid = oldpersonforfai.get("highStrid");
            }
            if(upcode.equal(strid))
            {
                if(upcode.get("lstrid").equals(lcode) || upcode.get("strid").equals(lcode))
                {
                    okfai = true;
                }
            }
            System.out.println("strid: " + strid + "\tupcode.lcode: " + upcode.get("lstrid"));
        }
        catch(Exception e)
        {
            // Any lookup failure is rethrown with this prefix; makeReport then closes the files
            // and adds the deposit number.
            throw new Exception("chkFai error: " + e.getMessage());
        }
        return okfai;
    }
}
