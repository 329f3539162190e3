/*
 * Runtime service that records a new branch inform for an application and returns its inform
 * number. The parameter is an Object array of branch, tempPolicyNo, employeeID and a Vector of
 * description items. It takes the next number from getNextNo, writes one header record and one
 * detail record per item, adds a remark through InsertRemark listing the items, and then notifies
 * NBPending.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.NBPending;

public class RteInformBranch extends Mrte {

    public boolean paramOK(Object o) {
        return true;
    }

    public Object result(Object o) throws Exception {
        Object[] param = (Object [])o;
        String branch = param[0].toString();
        String tempPolicyNo = param[1].toString();
        String employeeID = param[2].toString();
        Vector v = (Vector)param[3];
        String date = DateInfo.sysDate();
        Mrecord inform = CFile.opens("cbranch","nbinform");
        Mrecord detail = CFile.opens("cbranch","nbinformdet");
        String informNo = getNextNo(date,branch);
        inform.set("branch",branch);  
        inform.set("informNo",informNo);    
        inform.set("tempPolicyNo",tempPolicyNo);     
        inform.set("sendDate",date);    
        // The zero receiveDate is replaced later when RteInformProcess records the receipt.
        inform.set("receiveDate","00000000");
        inform.set("employeeID",employeeID);
        inform.insert();
        
        detail.set("branch",branch);
        detail.set("informNo",informNo);
        // remarks holds tempPolicyNo, employeeID, a title, a body and a null fifth element for
        // InsertRemark.
        String []remarks = {tempPolicyNo,
                            employeeID,
                            M.stou("\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00b5\u00d4\u00c1 "),
                            "",
                            null};
        // informNo's first four characters are the date prefix and the rest is the counter, so for
        // branch B and informNo made of P then S the title ends "(B-S/P)".
        remarks[2] += "("+branch+"-"+informNo.substring(4)+
                             "/"+informNo.substring(0,4)+")";
        remarks[3] = M.stou("\u00a2\u00cd\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00b5\u00d4\u00c1\n");
        for(int i=0;i<v.size();i++){
            // seq is the 1-based item position fitted to two characters by M.setlen; each item
            // also becomes a tab-indented line of the remark body.
            detail.set("seq",M.setlen(M.itoc(i+1),2));
            detail.set("description",v.get(i).toString());
            detail.insert();
            remarks[3] += "\t"+v.get(i).toString()+"\n";
        }
        remarks[3] = remarks[3].toString();
        (new InsertRemark()).result(remarks);        
        NBPending.branchInform(tempPolicyNo,informNo,branch);
        return informNo;
    }
    
    /**
     * Returns the next inform number for the branch and stores the one after it. Numbers are the
     * date's first four characters plus a six-character counter part; when the stored prefix
     * differs from the date's, counting restarts from the "1" form, and a branch without a record
     * gets one created. The counter record is locked from the read until after the write.
     */
    private String getNextNo(String dt,String branch) throws Exception {
        String nextNo = dt.substring(0,4)+M.setlen("1",6);
        Mrecord form = CFile.opens("cbranch","nbinformno");
        form.lock();
        if(form.equal(branch)){
            nextNo = form.get("nextNo");
            if(nextNo.substring(0, 4).compareTo(dt.substring(0, 4)) !=0)
                nextNo = dt.substring(0,4)+M.setlen("1",6);
            form.set("nextNo",M.inc(nextNo));
            form.update();
        }
        else{
            form.set("branch",branch);
            form.set("nextNo",M.inc(nextNo));
            form.insert();
        }
        form.release();
        return nextNo;
    }
}
