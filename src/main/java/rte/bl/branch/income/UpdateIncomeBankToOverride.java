/*
 * Posts pending bank-income batches of type OV for one branch into the monthly override and spt
 * files. Each incomebank header with status N is expanded through its incomebankdetail lines. A
 * line whose override record is still unpaid gets the tax, seize, deposit and unpaid amounts,
 * payStatus Y and the header's payDate. For SP income, the salesperson's unreserved spt records
 * are flagged as well. The header is then set to P. Nested try/finally blocks close each opened
 * file in reverse order.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

//this object will automatic update Income Bank file to Override,spt file which status=N and override.payStatus=N.
public class UpdateIncomeBankToOverride implements Task {
  /**
   * The parameter must be a String array whose first element is the branch; failures come back as
   * the message with code -1.
   */
  public Result execute(Object p) {
    try {
      updateIncomeBankToOverride(((String[])p)[0]);
    } catch(Exception e) { return(new Result(e.getMessage(),-1));
    }
    return(new Result(Boolean.TRUE,0));
  }

  void updateIncomeBankToOverride(String branch) throws Exception {
    System.out.println("In updateIncomeBankToOverride branch="+branch);
    Mrecord incomeBank=CFile.opens("incomebank@cbranch");
    try {
    Mrecord incomeBankDetail=CFile.opens("incomebankdetail@cbranch");
    try {
    incomeBankDetail.start(1);
    String type="OV";
    for(boolean found=incomeBank.great(type+branch);found&&incomeBank.get("type").equals(type)&&
      M.cmps(incomeBank.get("branch"),branch)==0;found=incomeBank.next()) {
      if(incomeBank.get("status").equals("N")) {
        String payDate=incomeBank.get("payDate");
        for(boolean found1=incomeBankDetail.great(incomeBank.get("type")+incomeBank.get("branch")+
          incomeBank.get("depositNo"));found1&&incomeBankDetail.get("type").equals(
          incomeBank.get("type"))&&M.cmps(incomeBankDetail.get("branch"),incomeBank.get("branch"))==0&&
          M.cmps(incomeBankDetail.get("depositNo"),incomeBank.get("depositNo"))==0;found1=
          incomeBankDetail.next()) {
          String salesCode=incomeBankDetail.get("salesCode");
          // Sales codes are space-padded to 10 characters to form the override key, so 12345
          // becomes 12345 followed by five spaces.
          if(salesCode.length()<10) salesCode+=M.clears(' ',10-salesCode.length());
          // The month comes from each detail line, so override and spt are opened and closed once
          // per line.
          Mrecord override=CFile.opens("override"+incomeBankDetail.get("month")+"@cbranch");
          try {
          override.start(1);
          Mrecord spt=CFile.opens("spt"+incomeBankDetail.get("month")+"@cbranch");
          try {
          // Looks up override index 1 by incomeType, padded salesCode and seqNo; records whose
          // payStatus is not N are left unchanged.
          if(override.equal(incomeBankDetail.get("incomeType")+salesCode+
            incomeBankDetail.get("seqNo"))&&
            override.get("payStatus").charAt(0)=='N') {
            override.set("taxAmount",incomeBankDetail.get("tax"));
            override.set("seizeAmount",incomeBankDetail.get("seize"));
            override.set("depositAmount",incomeBankDetail.get("deposit"));
            override.set("unpaidAmount",
              M.setlen(incomeBankDetail.get("unpaid"),7));
            override.set("payStatus","Y");
            override.set("payDate",payDate);
            // A rejected update throws with the file's lastError and ends the run, and the header
            // keeps status N because it is set only after all of its lines.
            if(!override.update()) throw new Exception(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : overrideyyyymm"+
              "     Error no = ")+override.lastError());
            if(M.match(2,incomeBankDetail.get("incomeType"),0,"SP",0)) {
              for(boolean found2=spt.great(override.get("branch")+salesCode);found2&&
                M.cmps(spt.get("branch"),override.get("branch"))==0&&M.cmps(spt.get("majorityCode"),
                salesCode)==0;found2=spt.next()) {
                // Only spt records whose reserve begins with a blank are set to Y, so earlier
                // flags are not rewritten.
                if(spt.get("reserve").charAt(0)==' ') {
                  spt.set("reserve","Y");
                  if(!spt.update()) throw new Exception(M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : sptyyyymm"+
                    "     Error no = ")+spt.lastError());
                }
              }
            }
          }
          } finally {
          spt.close();
          }
          } finally {
          override.close();
          }
        }
        // Set even when no detail line matched an unpaid override.
        incomeBank.set("status","P");
        if(!incomeBank.update()) throw new Exception("Cannot update incomebank     Error no = "+
          incomeBank.lastError());
      }
    }
    } finally {
    incomeBankDetail.close();
    }
    } finally {
    incomeBank.close();
    }
  }
}
