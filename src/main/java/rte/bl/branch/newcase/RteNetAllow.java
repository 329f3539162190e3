/*
 * Records a permission on a temporary policy. It stops through exit if a sequence "0" nbnetpay row
 * already exists, or if the application's submitType is "P" or "B". Otherwise it sets submitType
 * to "P", inserts the nbnetpay row and adds a remark built from allowDesc and the promise date
 * through InsertRemark.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * x = [tempPolicyNo,userID,promiseDate,allowDesc]
 **/
public class RteNetAllow extends Mrte {

  public boolean paramOK(Object x) {
    return CheckParam.checkStringArray(x,0);
  }

  /**
   * Four elements are read, so a shorter array fails when the array is indexed.
   */
  public Object result(Object x) throws Exception {
    String param[] = (String[])x;
    String tempPolicyNo = param[0];
    String userID = param[1];
    String promiseDate = param[2];
    String allowDesc = param[3];
    Mrecord fnbpay = CFile.opens("cbranch","nbnetpay");
    Mrecord fapp = CFile.opens("cbranch","nbapplication");
    // The lookup key is tempPolicyNo followed by "0", which matches the sequence written below, so
    // a second call for the same policy exits here.
    if(fnbpay.equal(tempPolicyNo + "0"))
      exit(M.stou("\u00c1\u00d5\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1\u00e1\u00c5\u00e9\u00c7"));
    
    // When there is no application row, the submitType checks and the update are skipped, but the
    // nbnetpay row is still inserted.
    if(fapp.equal(tempPolicyNo)) {
      System.out.println("SUBMIT TYPE = " + fapp.get("submitType"));
      if(fapp.get("submitType").compareTo("P") == 0) {
        exit(M.stou("\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00ca\u00e8\u00a7\u00ca\u00d8\u00b7\u00b8\u00d4\u00e4\u00b4\u00e9\u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7"));
      } else if(fapp.get("submitType").compareTo("B") == 0) {
        exit(M.stou("\u00b5\u00e9\u00cd\u00a7\u00ca\u00e8\u00a7\u00e0\u00b5\u00e7\u00c1\u00b5\u00d2\u00c1\u00c3\u00d0\u00e0\u00ba\u00d5\u00c2\u00ba \u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1\u00e4\u00b4\u00e9"));
      }
      fapp.set("submitType","P");
      fapp.update();
    }
    
    fnbpay.set(' ');
    fnbpay.set("tempPolicyNo",tempPolicyNo);
    fnbpay.set("sequence","0");
    fnbpay.set("userID",userID);
    // allowDateTime is the system date followed by the unformatted time.
    fnbpay.set("allowDateTime",DateInfo.sysDate() + 
               DateInfo.unformatTime(DateInfo.sysTime(4)));
    fnbpay.set("promiseDate",promiseDate);
    fnbpay.set("allowDesc",allowDesc);
    fnbpay.insert();
    String newRem = M.stou("\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00e4\u00c1\u00e8\u00a4\u00c3\u00ba\u00b6\u00e9\u00c7\u00b9 \u00e1\u00b5\u00e8\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1\u00e3\u00cb\u00e9\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d8\u00b7\u00b8\u00d4 \u00e0\u00b9\u00d7\u00e8\u00cd\u00a7\u00a8\u00d2\u00a1 ")
                             + allowDesc;
    // The promise-date line is added only when M.itis(promiseDate,'0') is false.
    if(!M.itis(promiseDate,'0')) {
      newRem += M.stou("\n\u00a1\u00d3\u00cb\u00b9\u00b4\u00ca\u00e8\u00a7\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00c0\u00d2\u00c2\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ") + DateInfo.formatDate(1,promiseDate);
    }
    // The fifth element is passed to InsertRemark as null.
    String a[] = {tempPolicyNo,userID,M.stou("\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d8\u00b7\u00b8\u00d4"),newRem,null};
    new InsertRemark().result(a);
    return null;
  }
}
