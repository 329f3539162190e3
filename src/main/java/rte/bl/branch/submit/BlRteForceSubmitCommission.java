/*
 * Lets a branch user force-adjust one submitted commission entry. The search call finds a dsubmit
 * record under a submit number that matches a temporary policy number and pay period, is in status
 * 'B' and has not been adjusted; it returns that record together with the owner's deposit, branch,
 * unit and division names. The update call marks the dsubmit record with adjustStatus 'F' and
 * today's date, which stops search from matching it again, and then appends the given remarks to
 * submitremark.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.support.AppException;
import utility.support.BranchMsg;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class BlRteForceSubmitCommission extends Mrte{

  final int search = 1;
  final int update = 2;

  @Override
  public boolean paramOK(Object param){
    //param = Object[]{search, submitNo, tempPolicyNo, payPeriod}
    //param = Object[]{update, vRemark, submitNo, userID}
    return CheckParam.checkObjectArray(param,4);
  }

  @Override
  public Object result(Object param)throws Exception{
    Object[] x = (Object[])param;
    // x[0] must be an Integer equal to search or update; update returns null, as does any other
    // code.
    switch((Integer) x[0]){
      case search:
        return doSearch((String)x[1], (String)x[2], (String)x[3]);
      case update:
        doUpdate((Vector)x[1], (String)x[2], (String)x[3]);
    }

    return null;
  }

  public Vector doSearch(String submitNo, String tempPolicyNo, String payPeriod)throws Exception{

    Mrecord mr = CFile.opens("dsubmit@cbranch");
    Vector v = new Vector();

    // The first record past submitNo must carry the same submitNo; otherwise the number is
    // rejected before any scan.
    boolean ok = (mr.great(submitNo) && submitNo.compareTo(mr.get("submitNo")) == 0)?true:false;

    if(!ok){
      mr.close();
      throw new AppException(BranchMsg.InvalidSubmitNo + ":" + submitNo);
    }

    boolean found = false;

    // Only records of this submitNo are scanned; the first match breaks out with mr still on it,
    // so its fields are read below.
    while(ok){
      if((tempPolicyNo.compareTo(mr.get("tempPolicyNo")) == 0)
        &&(payPeriod.compareTo(mr.get("payPeriod").trim()) == 0)
        && mr.get("currentStatus").charAt(0) == 'B'
        && mr.get("adjustStatus").charAt(0) == ' '){
        found = true;
        break;
      }
      ok = (mr.next() && (submitNo.compareTo(mr.get("submitNo")) == 0)) ? true : false;
    }

    if(found){

      String branchName = UNW.getBranchName(mr.get("forBranch"));

      BraSales sales = new BraSales();
      Rsalesubmit rs = sales.getSaleSubmit(mr.get("ownerSalesID"));

      // Element 0 of the result is this name record and element 1 is the matched dsubmit record.
      String[] field = {"depositNo","depositName","branchName","unitName","divisionName"};
      int[] size = {5,100,100,100,100};
      Rtemp rtemp = new Rtemp(field, size);
      Record rt = rtemp.copy();

      rt.set("depositNo",rs.get("depositNo"));
      rt.set("depositName",rs.get("aName"));
      rt.set("branchName",branchName);
      rt.set("unitName",rs.get("uName"));
      rt.set("divisionName",rs.get("dName"));

      v.addElement(rt.getBytes());

      Record rd = mr.copy();
      v.addElement(rd.getBytes());

      mr.close();

      return v;
    }

    mr.close();

    throw new AppException("BlRteForceSubmitCommission:dsubmit.." + M.stou("\u00a4\u00e9\u00b9\u00cb\u00d2\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00be\u00ba\u00b5\u00d2\u00c1\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3 \u00cb\u00c3\u00d7\u00cd \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b9\u00d5\u00e9\u00e4\u00b4\u00e9\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e1\u00c5\u00e9\u00c7"));
  }

  public void doUpdate(Vector vRemark, String submitNo, String userID)throws Exception{

    Mrecord mr = CFile.opens("dsubmit@cbranch");
    // Unlike doSearch, the record is found by exact key.
    boolean ok = mr.equal(submitNo);

    if(ok){

      // adjustStatus 'F' no longer matches the blank adjustStatus that doSearch requires.
      mr.set("adjustStatus","F");
      mr.set("adjustDate", DateInfo.sysDate());

      if(!mr.update()){
        mr.close();
        throw new AppException("BlRteForceSubmitCommission:dsubmit..." + BranchMsg.UpdateFail);
      }

      try{
        // Remarks are filed under the first twelve characters of submitNo, so submitNo must be at
        // least that long; the dsubmit record is already updated when this runs.
        insertDsubmitRemark(vRemark, userID, submitNo.substring(0,12));
      }catch(Exception e){
        mr.close();
        throw e;
      }
    }else{
      mr.close();
      throw new AppException("BlRtFoorceSubmitCommission:dsubmit..." + BranchMsg.UpdateFail);
    }

    mr.close();
  }

  public void insertDsubmitRemark(Vector vRemark, String userID, String submitNo)throws Exception{

    Mrecord mr = CFile.opens("submitremark@cbranch");

    String sysDate = DateInfo.sysDate();
    String seqNo = "00";

    // Searching at or below today's key ending in "99" lands on the highest sequence number
    // already used today for this submit number, if one exists; numbering continues from it, or
    // from "00" for the first remark of the day.
    boolean ok = mr.equalLess(submitNo + sysDate + "99");

    if(ok && mr.get("submitNo").compareTo(submitNo) == 0 && mr.get("sysDate").compareTo(sysDate) == 0){
      seqNo = mr.get("seqNo");
    }

    // Each remark gets the next seqNo, so remarks keep their vector order; the same mr buffer is
    // refilled for every insert, and a failed insert stops the remaining ones.
    for(int i = 0; i < vRemark.size(); i++){
      String remark = (String) vRemark.elementAt(i);
      seqNo = M.inc(seqNo);

      mr.set("submitNo", submitNo);
      mr.set("sysDate", sysDate);
      mr.set("seqNo", seqNo);
      mr.set("userID", userID);
      mr.set("description", remark);
      mr.set("reserve", " ");

      if(!mr.insert()){
        mr.close();
        throw new AppException("RteSubmitAgentChange(update):submitremark " + BranchMsg.InsertFail + ":" + mr.get("submitNo"));
      }
    }
    mr.close();
  }
}
