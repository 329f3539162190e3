/*
 * Computes the net bank-transfer amount per account for one branch and pay type, then replaces
 * that branch's pay rows in tcrbpay and its control row in tcrbctrl for the pay date. For each
 * incomebank row, net is the detail income minus tax, deposit, seize and unpaid, less the header's
 * debts, interest, advance, loan and other debt. Nonzero nets are added up per account in two temp
 * files. tFile holds the name and employee data and feeds tcrbpay; tFile2 gives the account count
 * and total returned to the Task caller.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.prename.Prename;

public class IncomeThaiCredit implements Task
{
    Mrecord incbank , incbankd, person , name ;
    String inc , ded ;
    TempFile tFile;
    public Result execute(Object arg)
    {
        Result r = null ;
        try
        {
            // Any argument that CheckParam does not accept as three strings is rejected with code
            // -1 before any file is opened.
            if(!CheckParam.checkStringArray(arg,3))
                return new Result("Invalid Parameter",-1) ;

            String []in = (String[])arg ;
            // Arguments are branch, pay date and flag in that order; the result array is the
            // account count, the summed amount and the pay date.
            String []st = incomeThaiCredit(in[0],in[1],in[2]) ;
            r = new Result(st,0);

        }catch(Exception e){
            r = new Result(e.getMessage(),-1) ;
        }
        return r ;
    }
    String[] tString={"ovFlag","pType","accountNo","depositNo","income","employeeID","preName","firstName","lastName"};
    int[] tLength={1,1,16,5,10,8,30,30,30};
    /**
     * One row per flag, "S" type and account number, so several deposits sharing an account are
     * merged into one row.
     */
    String tKey0[]={"ovFlag","pType","accountNo"};
    TempFile tFile2;
    String[] tString2={"accountNo","income"};
    int[] tLength2={16,10};
    /**
     * Keyed by account only; its rows give the count and total returned to the caller.
     */
    String tKey2[]={"accountNo"};
    String []incomeThaiCredit (String branch, String paydate, String ovFlag ) throws Exception {
        incbank = null; incbankd = null; person = null; name = null;
        Mrecord tcrbctrl = null, tcrbpay = null;
        try {
        incbank = CFile.opens("incomebank@cbranch");
        incbankd = CFile.opens("incomebankdetail@cbranch");
        incbankd.start(1);
        person = CFile.opens("person@sales");
        name = CFile.opens("name@sales");
        tcrbctrl=CFile.opens("tcrbctrl@glaccount");
        tcrbpay=CFile.opens("tcrbpay@glaccount");

        tFile =new  TempFile(tString,tLength) ;
        tFile.setNoOfKey(1);
        tFile.setKey(0,tKey0);

        tFile2 =new  TempFile(tString2,tLength2) ;
        tFile2.setNoOfKey(1);
        tFile2.setKey(0,tKey2);

        // Seeks from flag+branch; the loop ends at the first row whose type or branch differs.
        boolean get_cb=incbank.great(ovFlag+branch);
        while(get_cb==true && incbank.get("type").equals(ovFlag) && M.cmps(incbank.get("branch"), branch)==0){
            inc = "0" ;
            // Details are matched on type, branch and depositNo of the current header row.
            boolean get_cbd=incbankd.great(incbank.get("type")+incbank.get("branch")+incbank.get("depositNo"));
            while(get_cbd==true && incbankd.get("type").equals(incbank.get("type"))&& M.cmps(incbank.get("branch"), incbankd.get("branch")) == 0
                    && M.cmps(incbank.get("depositNo"), incbankd.get("depositNo")) == 0){
                inc = M.addnum(inc, incbankd.get("income"), 0);
                inc = M.subnum(inc, incbankd.get("tax"), 0);
                inc = M.subnum(inc, incbankd.get("deposit"), 0);
                inc = M.subnum(inc, incbankd.get("seize"), 0);
                inc = M.subnum(inc, incbankd.get("unpaid"), 0);
                get_cbd=incbankd.next();
            }
            //Find deduct
            ded = M.addnum(incbank.get("debt"), incbank.get("interest"), 0);
            ded = M.addnum(ded, incbank.get("advance"), 0);
            ded = M.addnum(ded, incbank.get("loan"), 0);
            ded = M.addnum(ded, incbank.get("otherDebt"), 0);
           //cal inc
            inc = M.subnum(inc, ded, 0);
            // Nets made only of '0' characters are skipped.
            if (!M.itis(inc, '0')) {
                // "OV" produces rows flagged "O"; any other flag value produces "C" rows.
                if (ovFlag.equals("OV")) {
                    if (!tFile.equal("OS" + incbank.get("accountNo"))) {
                        tFile.newRecord();
                        tFile.set("ovFlag", "O");
                        tFile.set("pType", "S");
                        tFile.set("accountNo", incbank.get("accountNo"));
                        tFile.set("depositNo", incbank.get("depositNo"));
                        tFile.set("employeeID", "        ");
                        tFile.set("preName", M.clears(' ', 30));
                        tFile.set("firstName", M.clears(' ', 30));
                        tFile.set("lastName", M.clears(' ', 30));
                        // Employee ID and name stay blank when the salesID or the nameID has no
                        // match.
                        if (person.equal(incbank.get("salesID"))) {
                            tFile.set("employeeID", person.get("personID"));
                            if (name.equal(person.get("nameID"))) {
                                tFile.set("preName", Prename.getAbb(name.get("preName")));
                                tFile.set("firstName", name.get("firstName"));
                                tFile.set("lastName", name.get("lastName"));
                            }
                        }
                        // The whole net amount is fitted to eight characters and "00" is appended
                        // as two decimal places.
                        tFile.set("income", M.setlen(inc, 8) + "00");
                        tFile.add();
                    }else {
                        // The stored amount is read back with M.endot at two decimals, the new net
                        // is added, and it is re-stored in the same eight-plus-"00" form.
                        tFile.set("income", M.setlen(M.addnum(M.endot(tFile.get("income"), 2), inc, 0), 8) + "00");
                        tFile.update();
                    }
                    if (!tFile2.equal(incbank.get("accountNo"))) {
                        tFile2.newRecord();
                        tFile2.set("accountNo", incbank.get("accountNo"));
                        tFile2.set("income", M.setlen(inc, 8) + "00");
                        tFile2.add();
                    }else {
                        tFile2.set("income", M.setlen(M.addnum(M.endot(tFile2.get("income"), 2), inc, 0), 8) + "00");
                        tFile2.update();
                    }
                }else {
                    if (!tFile.equal("CS" + incbank.get("accountNo"))) {
                        tFile.newRecord();
                        tFile.set("ovFlag", "C");
                        tFile.set("pType", "S");
                        tFile.set("accountNo", incbank.get("accountNo"));
                        tFile.set("depositNo", incbank.get("depositNo"));
                        tFile.set("employeeID", "        ");
                        tFile.set("preName", M.clears(' ', 30));
                        tFile.set("firstName", M.clears(' ', 30));
                        tFile.set("lastName", M.clears(' ', 30));
                        if (person.equal(incbank.get("salesID"))) {
                            tFile.set("employeeID", person.get("personID"));
                            if (name.equal(person.get("nameID"))) {
                                tFile.set("preName", Prename.getAbb(name.get("preName")));
                                tFile.set("firstName", name.get("firstName"));
                                tFile.set("lastName", name.get("lastName"));
                            }
                        }
                        tFile.set("income", M.setlen(inc, 8) + "00");
                        tFile.add();
                    }else {
                        tFile.set("income", M.setlen(M.addnum(M.endot(tFile.get("income"), 2), inc, 0), 8) + "00");
                        tFile.update();
                    }
                    if (!tFile2.equal(incbank.get("accountNo"))) {
                        tFile2.newRecord();
                        tFile2.set("accountNo", incbank.get("accountNo"));
                        tFile2.set("income", M.setlen(inc, 8) + "00");
                        tFile2.add();
                    }else {
                        tFile2.set("income", M.setlen(M.addnum(M.endot(tFile2.get("income"), 2), inc, 0), 8) + "00");
                        tFile2.update();
                    }
                }
            }
            get_cb=incbank.next();
          }
          String oFlag = "";
          if(ovFlag.equals("OV")) { oFlag="O";}else { oFlag ="C";}
          // Removing earlier control and pay rows for this branch, date and flag makes a rerun
          // replace them rather than add duplicates.
          if(tcrbctrl.equal(branch+paydate+oFlag))
              tcrbctrl.delete();
          // Each pass seeks again from the same prefix, so deletes continue until no matching row
          // remains.
          while (tcrbpay.great(branch+paydate+oFlag) == true && M.cmps(tcrbpay.get("branch"), branch) == 0
                  && M.cmps(tcrbpay.get("paydate"), paydate) == 0 && tcrbpay.get("ovflag").equals(oFlag)) {
              tcrbpay.delete();
          }
          String total="0";
          boolean Find=false;
          for(boolean get=tFile.first();get==true;get=tFile.next()){
              tcrbpay.set(' ');
              tcrbpay.set("branch", branch);
              tcrbpay.set("paydate",paydate);
              tcrbpay.set("ovflag", tFile.get("ovFlag"));
              tcrbpay.set("pType", tFile.get("pType"));
              // Drops the first six characters of the 16-character account number.
              tcrbpay.set("empAccno",tFile.get("accountNo").substring(6));
              tcrbpay.set("amount",  M.endot(tFile.get("income"),2));
              tcrbpay.set("preName", tFile.get("preName"));
              tcrbpay.set("firstName", tFile.get("firstName"));
              tcrbpay.set("lastName", tFile.get("lastName"));
              tcrbpay.set("postflag", "N");
              tcrbpay.set("docdate", "00000000");
              tcrbpay.set("docno", "00000");
              tcrbpay.insert();
              // Totals are summed in the raw "00"-suffixed form and converted with M.endot only
              // when stored in the control row.
              total=M.addnum(total,tFile.get("income"),0);
              Find=true;
          }
          // A control row is written only when at least one pay row was inserted.
          if(Find==true){
              tcrbctrl.set(' ');
              tcrbctrl.set("branch",branch);
              tcrbctrl.set("paydate",paydate);
              tcrbctrl.set("ovflag", oFlag);
              tcrbctrl.set("totalpay", M.endot(total,2));
              tcrbctrl.set("status", "N");
              tcrbctrl.insert();
          }
          String totalAmt = "0" ;
          int cc = 0;
          for(boolean get=tFile2.first();get==true;get=tFile2.next())
          {
              cc=cc+1;
              totalAmt = M.addnum(totalAmt, tFile2.get("income"),0) ;
          }
      // totalAmt stays in the raw "00"-suffixed form, unlike the control row's totalpay.
      return new String[]{M.itoc(cc),totalAmt,paydate} ;
        } finally {
      if (incbank != null) incbank.close() ;
      if (incbankd != null) incbankd.close() ;
      if (person != null) person.close() ;
      if (name != null) name.close() ;
      if (tcrbctrl != null) tcrbctrl.close() ;
      if (tcrbpay != null) tcrbpay.close() ;
        }
    }

}
