/*
 * Builds an income and withholding-tax report with one row per deposit, for one branch and one
 * year. makeReport takes the branch, deposit range and year from its arguments. startSearch
 * creates the temp file keyed on depositNo and opens the year's sales income, income manager, VAT
 * and structure files. searchFileTax then walks the sales income records and fills each temp row
 * from the person, name, address and payroll files that the constructor opened and every record
 * shares. After a successful walk the rows are copied into the named report file, a status row is
 * written and the files are closed.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.address.AddressFnc;
import utility.branch.income.SalesBenefit;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;

public class SearchFileTaxByFile implements InterfaceRpt {

    /**
     * Lookup handles shared by every sales record; sales and fstr12 are only opened by
     * startSearch, which is why closeFile null-checks them.
     */
    Mrecord sales,oaddress,address,person,operson,name,oname,femployee,
            feaddress,fstr12, othperson;
    /**
     * Receives one row per reported deposit; it stays null until startSearch builds it.
     */
    TempMasicFile temp;
    Mrecord incm;
    /**
     * Holds the last two-element result from SalesBenefit, with the deduction amount first and the
     * cancellation amount second.
     */
    String[] data = null;
    /**
     * Set for each deposit from the income manager file, and to zero when that lookup fails.
     */
    String deductamt = "0",cancelamt = "0";
    Mrecord vat;
    BraSales bs;
    /**
     * Passed to PublicRte and to each employee lookup; nothing in this class ever sets it to true.
     */
    boolean remote = false;

   /**
    * Opens only the handles that do not depend on the report year, so a failure here propagates
    * before any report work starts.
    */
   public SearchFileTaxByFile() throws Exception {

      oaddress = CFile.opens( "oldaddress@sales" ) ;
      address = CFile.opens( "address@sales" ) ;
      operson  = CFile.opens( "oldperson@sales" ) ;
      person  = CFile.opens( "person@sales" ) ;
      oname  = CFile.opens( "oldname@sales" ) ;
      name  = CFile.opens( "name@sales" ) ;
      femployee  = CFile.opens( "employee@srvpayroll" ) ;
      feaddress  = CFile.opens( "address@srvpayroll" ) ;

      othperson = CFile.opens("othertaxperson@cbranch");
    }

    /**
     * args[0] is never read; args[1] is the application server, args[2] the output file name, and
     * args[3] to args[6] are the branch, first deposit, last deposit and year handed to
     * startSearch.
     */
    public void makeReport( String [] args )throws Exception {

        System.out.println("args === "+args.length);
        String appserv = args[1];
        System.out.println("appesrv = "+appserv);
        String filename = args[2];
        System.out.println("filename = "+filename);

        try {
          startSearch(args[3],args[4],args[5],args[6]);
        } catch( Exception err ) {
          // The message names the deposit being processed when the failure hit, or is blank there
          // if the sales file never opened; files are closed before rethrowing so no handle is
          // left open.
          String msg = "ERROR at DeposiNo = "+(sales == null ? "" : sales.get("depositNo"))+"  >> "+err.getMessage();
          closeFile();
          throw new Exception(msg);
        }
        System.out.println("End startSearch process!  "+ temp.fileSize());

        // Reached only after the whole walk succeeds, so a failed run writes neither report rows
        // nor the status row.
        RteRpt.recToTemp( temp, filename);
        System.out.println("write temp --> complete");

        RteRpt.insertReportStatus(appserv, filename, 1);
        System.out.println("write status report --> complete");

        temp.close();
        closeFile();
    }

    /**
     * Must run before searchFileTax, which needs temp, sales, incm, vat and fstr12 to be open.
     */
    public void startSearch( String branch,String startDep,String endDep,String yyyy )throws Exception {
        String[] field = {"depositNo","name","address","citizenID",
                          "providentFund","scWelfarePM","income",
                          "tax","otherIncome","otherIncomeTax"};
        // Widths pair with the field names by position, so both arrays must change together; the
        // 150 here is why OTH addresses are cut to 150 characters.
        int[] flen = {5,90,150,13,12,12,12,12,12,12};
        temp = new TempMasicFile("rptbranch", field, flen);
        temp.keyField(false,false,new String[]{"depositNo"});
        temp.buildTemp();
        System.out.println("can buildTemp !!!");

        sales  = CFile.opens("salesincome"+yyyy+"@cbranch");
        incm = CFile.opens("incomemanager"+yyyy+"@cbranch");
        vat = CFile.opens("salesvat@sales");
        // If the system year differs from the report year, structure codes come from a
        // year-specific file named from the year's last two digits; for the current year the live
        // structure file is used.
        if(M.cmps(DateInfo.sysDate().substring(0,4),yyyy.substring(0,4)) != 0){
        fstr12  = CFile.opens( "str"+yyyy.substring( 2,4 )+"12@sales" ) ;
        }
        else{
       fstr12  = CFile.opens( "struct@sales" ) ;
        }
        fstr12.start(1);
        PublicRte.setRemote(remote);
        searchFileTax(branch,startDep,endDep,yyyy);
    }

    public void closeFile() {
      try {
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
        if(incm != null) incm.close();
        if(vat != null) vat.close();
      } catch( Exception err ){}
    }

    public void searchFileTax(String branch,String startDep,String endDep,String yyyy)throws Exception {
                                                  
       String income = "0",tax="0";
       String accumulateSalary = "0";
       String otherIncome = "0";
       String salaryTax ="0";
       String otherIncomeTax ="0";
       String salesCode = M.clears(' ',10);

       // Positions at the first key not below branch plus startDep; the loop ends once depositNo
       // passes endDep or the branch changes.
       boolean ok = sales.equalGreat(branch+startDep);
       while(ok && M.cmps(endDep,sales.get("depositNo")) >= 0
                && M.cmps(sales.get("branch"),branch) == 0 ){
          income = M.addnum(sales.get("accumulateSalary"),sales.get("otherIncome")); 
          tax = M.addnum(sales.get("salaryTax"),sales.get("otherIncomeTax")); 
          // For example, a salary of 0.00 plus other income of 0.00, with both tax fields at 0.00,
          // writes no row for that deposit.
          if(M.cmps(income,"0.00") <= 0 && M.cmps(tax,"0.00") <= 0){
            ok = sales.next();
            continue;
          }
          // Identity columns are blanked first, so a record whose lookups all fail still gets a
          // row with empty name, address and citizen ID.
          temp.set("depositNo",sales.get("depositNo"));
          temp.set("name","");
          temp.set("address","");
          temp.set("citizenID","");
          salesCode = M.clears(' ',10);
          // The salesID prefix picks the name source: EMP is a payroll employee, OTH another
          // taxpayer, then the current person file, then the old person file. salesCode is
          // reset per record, so a record matching none keeps a blank code.
          if(sales.get("salesID").substring(0,3).equals("EMP")){
            String[] emp = EmployeeInfo.searchEmployeeInfo(sales.get("salesID").substring(3),remote);
            // A code starting with P always lands in the salary branch further down.
            salesCode = "P" + sales.get("depositNo")+ emp[1]; 
            System.out.println("*-------"+emp[0]+" "+emp[5]+" "+emp[6]+" "+ emp[7]);
            temp.set("name",emp[5]+emp[6]+" "+emp[7]);
            String _address = "";
          // equalLess on the first ten characters of nameID plus 99 lands on the highest address
          // key up to 99. The match check rejects it if it belongs to another name, and then the
          // address stays empty.
          if (femployee.equal(emp[0]) &&
              feaddress.equalLess(femployee.get("nameID").substring(0,10)+ "99") &&
              M.match(10,feaddress.get("addressID"),0,femployee.get("nameID"),0)) { 
              String[] xadd = AddressFnc.format2LineAddress( false,feaddress.get("address"), 
                              feaddress.get("tumbon"),feaddress.get("zipcode"));
              _address = xadd[0] + " " + xadd[1];  
          }
             temp.set("address",_address);
             temp.set("citizenID",emp[10]);
          }
          else if(sales.get("salesID").substring(0,3).equals("OTH")){
          // An OTH code passes neither the 402 test nor the salary test below, so these records
          // take the final else branch.
          salesCode = sales.get("salesID"); 
          if(othperson.equal(sales.get("salesID"))){
          temp.set("name",othperson.get("preName")+othperson.get("firstName")+" "+
                                               othperson.get("lastName"));
          String _address =   othperson.get("address1").trim() + " " + 
                              othperson.get("address2").trim();
             if(_address.length() > 150) {
             temp.set("address", _address.substring(0,150));
             } 
             else { temp.set("address", _address);}

          temp.set("citizenID", othperson.get("citizenID"));
          }
          }  
          else if(person.equal(sales.get("salesID"))){
            temp.set("citizenID",person.get("citizenID"));
            salesCode = person.get("highStrid"); 
            // use the first structure code not ending in A or Y and not a B...G code
            boolean strok = fstr12.equal(sales.get("salesID"));
            // Example: for strids that end in A, then one starting with B and ending in G, then
            // one ending in S, the first two are skipped and the third is taken; if none
            // qualifies, highStrid stays.
            while(strok && M.cmps(sales.get("salesID"),fstr12.get("salesID")) == 0 ){
              if(fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'A' 
                  && fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'Y' 
                  && ((fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'G'
                  || fstr12.get("strid").charAt(0) != 'B'))){
                salesCode = fstr12.get("strid"); 
                break;
              }
              strok = fstr12.next();
            }
            if(name.equal(person.get("nameID"))){
               temp.set("name",Prename.getAbb(name.get("preName"))+name.get("firstName")+" "+name.get("lastName"));
            }
            else{
               temp.set("name","");
            }
            if( address.equal(person.get("contactAddressID"))){
              String[] taddr = AddressFnc.format2LineAddress(false,address.get("address"),
                                  address.get("tumbon"),address.get("zipcode"));
              temp.set("address",taddr[0]+" "+taddr[1]);
            }
            else{
              temp.set("address"," ");
            }

          }
          else if(operson.equal(sales.get("salesID"))){
            temp.set("citizenID",operson.get("citizenID"));
            salesCode = operson.get("highStrid"); 
            // use the first structure code not ending in A or Y and not a B...G code
            boolean strok = fstr12.equal(sales.get("salesID"));
            // Same selection as for current persons, run against the same fstr12 file.
            while(strok && M.cmps(sales.get("salesID"),fstr12.get("salesID")) == 0 ){
              if(fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'A' 
                  && fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'Y' 
                  && ((fstr12.get("strid").charAt(fstr12.get("strid").trim().length() - 1) != 'G'
                  || fstr12.get("strid").charAt(0) != 'B'))){
                salesCode = fstr12.get("strid"); 
                break;
              }
              strok = fstr12.next();
            }
            if(oname.equal(operson.get("nameID"))){
               temp.set("name",Prename.getAbb(oname.get("preName"))+oname.get("firstName")+" "+oname.get("lastName"));
            }
            else{
               temp.set("name","");
            }
            if( oaddress.equal(operson.get("contactAddressID"))){
              String[] taddr = AddressFnc.format2LineAddress(false,oaddress.get("address"),
                                  oaddress.get("tumbon"),oaddress.get("zipcode"));
              temp.set("address",taddr[0]+" "+taddr[1]);
            }
            else{
              temp.set("address"," ");
            }
          }

          temp.set("providentFund",sales.get("providentFund").trim());
          temp.set("scWelfarePM",sales.get("scWelfarePM").trim());
          System.out.println("---------salesCode-------------"+salesCode);

          accumulateSalary = sales.get("accumulateSalary").trim();
          otherIncome = sales.get("otherIncome").trim();
          salaryTax = sales.get("salaryTax").trim();
          otherIncomeTax = sales.get("otherIncomeTax").trim();

          System.out.println("------accoumulateSalary-----" + accumulateSalary );
          System.out.println("------otherIncome-----" + otherIncome);
          System.out.println("------salaryTax-----" + salaryTax);
          System.out.println("------otherIncomeTax-----" + otherIncomeTax);

          // Zeroed so that any column a later branch leaves untouched is written as 0.00.
          temp.set("income","0.00");
          temp.set("tax","0.00");
          temp.set("otherIncome","0.00");
          temp.set("otherIncomeTax","0.00");

          // These amounts are the sums for income-manager codes "000" and "402", rounded to two
          // decimals. On failure the message is printed and both amounts are set to zero.
          try{
                data = SalesBenefit.getRteTotalYearIncomeManager(incm,
                       sales.get("branch"),sales.get("depositNo"),"000");
                deductamt = data[0];
                cancelamt = data[1];

                data = SalesBenefit.getRteTotalYearIncomeManager(incm,
                       sales.get("branch"),sales.get("depositNo"),"402");
                deductamt = M.addnum(deductamt,data[0],2);
                cancelamt = M.addnum(cancelamt,data[1],2);
                System.out.println("bra: "+sales.get("branch")+" depno: "+sales.get("depositNo")+"\tdeduct: "+deductamt+"\tcancel: "+cancelamt);

          }catch(Exception e){
                System.out.println(e.getMessage());
                deductamt = "0";
                cancelamt = "0";
          }
          // Example: a code starting with D whose trimmed form ends in S, with a 402 VAT period
          // covering the year, reports salary and salary tax as income and tax, and other income
          // less the deduction plus the cancellation. Zeroing the local otherIncome stops the
          // later adjustment from running a second time.
          if(is402Year(sales.get("salesID"),yyyy) && "DGLN".indexOf(salesCode.charAt(0)) >= 0 &&
                            "GSUW".indexOf(salesCode.charAt(salesCode.trim().length() - 1)) >= 0){
            otherIncome ="0";
            otherIncomeTax = "0";
            temp.set("income",sales.get("accumulateSalary"));
            temp.set("tax",sales.get("salaryTax"));
            temp.set("otherIncome",sales.get("otherIncome"));
            temp.set("otherIncomeTax",sales.get("otherIncomeTax"));
            temp.set("otherIncome", M.subnum(temp.get("otherIncome"), deductamt,2));
            temp.set("otherIncome", M.addnum(temp.get("otherIncome"), cancelamt,2));
          }  
          else if(salesCode.charAt(0) == 'P' ||
                    (salesCode.charAt(0) == 'D' && salesCode.charAt(9) == 'S')||
                    (salesCode.charAt(0) == 'D' && salesCode.charAt(9) == 'G') ||
                    (salesCode.charAt(0) == 'G' && salesCode.charAt(7) == 'G')  || (salesCode.charAt(0) == 'G' && salesCode.charAt(7) == 'S') ||
                    (salesCode.charAt(0) == 'H' && salesCode.charAt(4) == 'S') ||
                    (salesCode.charAt(0) == 'L' && salesCode.charAt(4) == 'S') ||
                    (salesCode.charAt(0) == 'L' && salesCode.charAt(4) == 'U') ||
                    salesCode.charAt(0) == 'N' ||
                    (salesCode.charAt(0) == 'O' && !M.match(3,salesCode,0,"OTH",0))
                    ) {
                   otherIncome="0"; otherIncomeTax= "0";
                   temp.set("income",income.trim());
                   temp.set("tax",tax.trim());
                   temp.set("income", M.subnum(temp.get("income"), deductamt,2));
                   temp.set("income", M.addnum(temp.get("income"), cancelamt,2));
          }
          else {
          // Every other code, including OTH and a blank code, reports salary only when the
          // deduction type is P and the salary is not zero under M.itis.
          if(sales.get("typeOfDeduct").charAt(0) == 'P' && !M.itis(sales.get("accumulateSalary"),'0')){
                   temp.set("income",sales.get("accumulateSalary").trim());
                   temp.set("tax",sales.get("salaryTax").trim());
          }
          }
          // With salary already reported, the other-income columns get the other amounts alone.
          // Otherwise the combined income and tax move into them, so the whole amount shows as
          // other income. On this path the deduction and cancellation are applied only here.
          if(!M.itis(otherIncome,'0')) {
            if(sales.get("typeOfDeduct").charAt(0) == 'P' && !M.itis(sales.get("accumulateSalary"),'0'))
            {
              temp.set("otherIncome",otherIncome.trim());
              temp.set("otherIncomeTax",otherIncomeTax.trim());
            }
            else{
              temp.set("otherIncome",income.trim());
              temp.set("otherIncomeTax",tax.trim());
            }
            temp.set("otherIncome", M.subnum(temp.get("otherIncome"), deductamt,2));
            temp.set("otherIncome", M.addnum(temp.get("otherIncome"), cancelamt,2));
          }

       // One row per deposit in range that has a positive income or tax total.
       temp.insert();

       ok = sales.next();
       }
    }
     /**
      * Returns true when any 402 salesvat record for salesID has a start year no later than the
      * given year and an end year no earlier than it. Years are compared as four-character
      * strings, and the scan runs on past a match to the end of that ID's 402 records.
      */
     public boolean is402Year(String salesID,String year) throws Exception{
       boolean flag = false;
       // Starts at the first key above salesID plus 402 and stops at the first record with another
       // salesID or VAT type.
       boolean st = vat.great(salesID+"402");
       while(st && vat.get("salesID").equals(salesID) &&
           vat.get("vatType").equals("402")){
           if(M.cmps(vat.get("endDate").substring(0,4),year) >=0 &&
               M.cmps(year,vat.get("startDate").substring(0,4)) >=0 ){
              flag = true;
           }
           st = vat.next();
       }
       return flag;
    }
}
