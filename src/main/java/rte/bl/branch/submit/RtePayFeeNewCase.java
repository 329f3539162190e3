/*
 * Builds a temporary report of fees owed on a fixed set of new credit cases and returns the temp
 * file's name in the Result. execute opens the credit, branch and submit files, defines the temp
 * file keyed on branch plus submit number, and fills it through loadFileToTemp. That method walks
 * every branch and then that branch's credit records. For each credit record that passes the
 * filters, it scans the submit rows with the same submit number and writes one row for the first
 * match. The fee on that row is derived from the credit amount, and the name is the supervisor's.
 * An exception yields status 2 with its message.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.branch.SMFunction;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;

public class RtePayFeeNewCase implements Task {

  TempMasicFile tmp;
  /**
   * Widths pair by position with the field names below, e.g. branch 3 characters and name 100.
   */
  int len[] = {3,100,12,13,12};
  String field[] = {"branch","name","submitNo","money","paymentID"};
  Mrecord credit,brafile,ds;
  String  strSearch;
  BraSales sale = new BraSales();


  public Result execute(Object arg) {
    if (!(arg instanceof Object[])) {
      return new Result("Invalid Parameter", -1);
    }

    Object obj[] = (Object[])arg;

    strSearch = (String)obj[0];

    Result result;
    try {
      System.out.println("---RTE---");
      credit = CFile.opens("credit@cbranch");
      brafile = CFile.opens("brafile@commontable");
      ds = CFile.opens("dsubmit@cbranch");

      tmp = new TempMasicFile("rptbranch",field,len);
      tmp.keyField(true,false,new String[]{"branch","submitNo"});
      tmp.buildTemp();

      this.loadFileToTemp();

      System.out.println("tmpName" + tmp.name());

      result = new Result(tmp.name(), 0);
    }
    catch(Exception e) {
      result = new Result(e.getMessage(),2);
    }
    return result;
  }

  private void loadFileToTemp() throws Exception{
    boolean stbra = brafile.first();
    while(stbra){
      String keyst = brafile.get("branch")+"25520731";  // 31/07/2552..
      boolean st = credit.great(keyst);
      // Only credit records whose branch plus sysDate equal the key are read; the first mismatch
      // ends this branch.
      while(st && (keyst.compareTo(credit.get("branch")+credit.get("sysDate")))==0){

        // charAt(0) throws on an empty status, printCRFee or currentStatus, which aborts the whole
        // run with status 2.
        if(credit.get("status").charAt(0)=='N'){
            if(credit.get("printCRFee").charAt(0)=='N'){
                if(credit.get("approveDate").compareTo("25520801")==0){

                    // The inner loop walks the submit rows whose submitNo equals the credit
                    // record's.
                    boolean stds = ds.equalGreat(credit.get("submitNo"));
                    while(stds && (credit.get("submitNo")).compareTo((ds.get("submitNo")))==0){
                        String testPay[] = {"007520008744","494520000048","987520005849",
                                              "987520005837","998520002137","998520002138"};  // paymentID  ที่ต้องตัดออก
                        // A listed paymentID stops the scan of this submit number without writing
                        // a row.
                        if((testPay[0]).compareTo(ds.get("paymentID"))==0
                         || (testPay[1]).compareTo(ds.get("paymentID"))==0
                         || (testPay[2]).compareTo(ds.get("paymentID"))==0
                         || (testPay[3]).compareTo(ds.get("paymentID"))==0
                         || (testPay[4]).compareTo(ds.get("paymentID"))==0
                         || (testPay[5]).compareTo(ds.get("paymentID"))==0)
                        break;

                        // A row matches when the trimmed reference equals tempPolicyNo,
                        // currentStatus starts with 'P', and paymentType passes isStringOK with
                        // "7".
                        if((credit.get("reference").trim()).compareTo(ds.get("tempPolicyNo"))==0
                         && (ds.get("currentStatus").charAt(0))=='P'
                         && SMFunction.isStringOK("7",ds.get("paymentType"))) {


                            // The fee is 1.5% of the amount at two decimals, e.g. 1000.00 gives
                            // 15.00; it is undotted and passed to creditFeeVatAmount.
                            String menyAfter = M.multiply(credit.get("amount"),"0.015",2);
                                   menyAfter = CreditProcedure.creditFeeVatAmount(M.undot(menyAfter));
                            tmp.set("branch",credit.get("branch"));
                            tmp.set("money",menyAfter);
                            tmp.set("submitNo",credit.get("submitNo"));
                            tmp.set("paymentID",credit.get("paymentID"));

                            sale.getBySalesID(ds.get("supervisorSalesID"));
                            // A failure in getStruct is ignored, so the name is built from
                            // whatever getSnRec returns.
                            try {
                                sale.getStruct();
                            }catch(Exception e){}

                            String name = sale.getSnRec("preName")+sale.getSnRec("firstName")+"  "+sale.getSnRec("lastName");
                            tmp.set("name",name);
                            tmp.insert();
                            // Only the first matching submit row gives a row for each credit
                            // record.
                            break;
                        }
                        else
                        stds = ds.next();
                    }
                }
            }
        }
        // The credit cursor moves on whether or not the record passed the filters.
        st = credit.next();
      }
      stbra = brafile.next();
    }
  }
}
