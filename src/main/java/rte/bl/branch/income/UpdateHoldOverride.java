/*
 * Releases pending hold-override records (status N becomes Y) for one branch and month, run as a
 * Task with four strings: month, branch, type and a cheque or policy number. Type N matches holds
 * of kind N, D or # by policyNo; any other type matches kind Q holds whose data points, through
 * the cheque file, to a payment with the given chequeNo.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateHoldOverride implements Task {
  Mrecord cheque;

  /**
   * Success returns Boolean.TRUE with code 0; bad parameters or any exception return the message
   * with code -1.
   */
  public Result execute(Object p) {
    try {
      if(!CheckParam.checkStringArray(p,4)) return(new Result("Invalid Parameter",-1));
      String[] parm = (String[])p;
      updateHoldOverride(parm[0],parm[1],parm[2],parm[3]);
    } catch(Exception e) { return(new Result(e.getMessage(),-1)); 
    }
    return(new Result(Boolean.TRUE,0));
  }

  /**
   * data holds a 3-character branch, then the payment ID. For example, 001P123 is looked up on
   * cheque index 1, and the result is true on the first record of that payment whose chequeNo
   * matches.
   */
  boolean chequeNoOK(String data,String chequeNo) {
    String branch=data.substring(0,3);
    String paymentID=data.substring(3);
    boolean ok=false;
    for(boolean found=cheque.equal(branch+paymentID);found&&M.cmps(cheque.get("branch"),branch)==0&&
      M.cmps(cheque.get("paymentID"),paymentID)==0;found=cheque.next())
      if(M.cmps(chequeNo,cheque.get("chequeNo"))==0) {
        ok=true;
        break;
      }
    return(ok);
  }

  void updateHoldOverride(String month,String branch,String type,String chequeNo) throws Exception {
    Mrecord override=null;
    cheque=null;
    try {
      String policyNo=chequeNo;
      override=CFile.opens("holdoverride"+month+"@cbranch");
      // chequeNoOK reads this field, so it must be opened on index 1 before the scan.
      cheque=CFile.opens("cheque@cbranch");
      cheque.start(1);
      for(boolean found=override.great(branch);found&&M.cmps(override.get("branch"),branch)==0;
        found=override.next()) {
        if(type.equals("N")) {
          if(override.get("status").equals("N")&&"ND#".indexOf(override.get("typeOfHold").charAt(0))>=0&&
            M.cmps(override.get("policyNo"),policyNo)==0) {
            override.set("status","Y");
            override.update();
          }
        } else {
          if(override.get("status").equals("N")&&override.get("typeOfHold").equals("Q")&&
            chequeNoOK(override.get("data"),chequeNo)) {
            override.set("status","Y");
            override.update();
          }
        }
      }
    } catch(Exception e) { throw(new Exception(e.getMessage())); }
    finally {
      if(override!=null) override.close();
      if(cheque!=null) cheque.close();
    }
  }
}
