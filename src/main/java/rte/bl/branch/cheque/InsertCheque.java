/*
 * Inserts one cheque row into the branch cheque file and returns whether the insert succeeded as a
 * Boolean Result with code 0. execute copies eleven strings from an Object[] into fields, then
 * opens the file. It asks getPaymentID for a new id scanned through the file's key 1, and
 * insertData then fills the row from those fields and the current system date. Exceptions thrown
 * inside the try come back as code 2 with their message.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class InsertCheque implements Task {
  Mrecord fcheque;


  String branch,
	 bankCode,
	 accountNo,
	 chequeNo,
	 chequeDate,
	 amount,
	 branchName,
	 citizenID,
	 payerFirstName,
	 payerFlag,
	 status;



  public Result execute(Object in) {
    if (!(in instanceof  Object[])) {
      return new Result("Invalid Parameter : Object []",-1);
    }
    Object[] next = (Object[])in;
    // These casts and indexes run before the try, so an array with fewer than 11 elements or a
    // non-String element throws out of execute rather than returning a Result.
    branch = ( String )next[0];
    bankCode = ( String )next[1];
    accountNo = ( String )next[2];
    chequeNo = ( String )next[3];
    chequeDate = ( String )next[4];
    amount = ( String )next[5];
    branchName = ( String )next[6];
    citizenID = ( String )next[7];
    payerFirstName = (String)next[8];
    payerFlag = (String)next[9];
    status = (String)next[10];
    try {
      fcheque = CFile.opens("cheque@cbranch");
      boolean ready = insertData(getPaymentID(branch),
				 branch,
				 bankCode,
				 accountNo,
				 chequeNo,
				 chequeDate,
				 amount,
				 branchName,
				 citizenID,
				 payerFirstName,
				 payerFlag,
				 status);
      return new Result(new Boolean(ready),0);
    }catch(Exception e) {
      return new Result(e.getMessage(),2);
    }
  }

  private String getPaymentID(String branch)  throws Exception{
    String paymentID;
    String year2d;

    fcheque.start(1);
    // Characters 2 and 3 of the system date serve as the year part of every paymentID built here.
    year2d = DateInfo.sysDate().substring(2,4);
    // The search key is the branch followed by "CL", M.inc applied to the year part, and eight
    // zeros; less() is then asked for a row before that key.
    paymentID = "CL"+M.inc(year2d)+"00000000";
    if (fcheque.less(branch+paymentID)) {
      // A found row from the same year gives the next id, derived from that row's paymentID.
      // Otherwise numbering restarts at "CL" + year2d + "00000001", as it also does when less()
      // finds nothing.
      if ((fcheque.get("paymentID").substring(2,4)).compareTo(year2d)==0) {
	paymentID = M.inc(fcheque.get("paymentID"));
      }else {
	paymentID = "CL"+year2d+"00000001";
      }
    }else {
      paymentID = "CL"+year2d+"00000001";
    }
    return paymentID;
  }

  private boolean insertData(String  paymentID,
			     String  branch,
			     String  bankCode,
			     String  accountNo,
			     String  chequeNo,
			     String  chequeDate,
			     String  amount,
			     String  branchName,
			     String  citizenID,
			     String  payerFirstName,
			     String  payerFlag,
			     String  status)  throws Exception{
    boolean ready = false;

    fcheque.set("paymentID",     paymentID);
    fcheque.set("branch"  ,      branch);
    fcheque.set("bankCode",      bankCode);
    fcheque.set("accountNo",     accountNo);
    fcheque.set("chequeNo",      chequeNo);
    fcheque.set("sysDate",       DateInfo.sysDate());
    fcheque.set("chequeDate"     ,chequeDate);
    // The same amount string is written to virtualAmount, amount and balance.
    fcheque.set("virtualAmount"  ,amount);
    fcheque.set("amount"     ,amount);
    fcheque.set("branchName" ,branchName);

    // For payerFlag "3" the citizen ID is stored as a single space, whatever value was passed in.
    if(payerFlag.compareTo("3")==0)
    fcheque.set("citizenID"  ," ");
    else
    fcheque.set("citizenID"  ,citizenID);

    fcheque.set("payerFirstName",payerFirstName);
    fcheque.set("status",        status);
    fcheque.set("statusDate",    DateInfo.sysDate());
    fcheque.set("submitSysDate", DateInfo.sysDate());
    fcheque.set("payerFlag",     payerFlag);
    fcheque.set("mprint",        "");
    fcheque.set("ctbRefNo",      "000000000000");
    fcheque.set("forBranch",     branch);
    fcheque.set("submitBranch",  branch);
    fcheque.set("submitNo",      "000000000000");
    fcheque.set("linkDishonourCheque",   "");
    fcheque.set("count",         "N");
    fcheque.set("confirmCheque",  "");
    fcheque.set("balance" , amount)	;

    ready = fcheque.insert();
	System.out.println("A"+ready);
    return ready;
  }
}
