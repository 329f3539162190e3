/*
 * Runtime service that gathers what is shown for one branch inform, from a string array of branch
 * and informNo. It needs the inform, the application and the insured record, plus a successful
 * sales-structure lookup from the blcunderwrite service, and calls exit with a message when any is
 * missing or fails. The result is a Vector of tempPolicyNo, insured name, employeeID, sendDate,
 * receiveDate, sales structure, a hold note, a Vector of detail descriptions, planCode and
 * payDate, in that order.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.service.EmployeeInfo;
import utility.support.DateInfo;
import utility.underwrite.UNW;

public class RteInformInfo extends Mrte {

    public boolean paramOK(Object o) {
        return true;
    }

    public Object result(Object o) throws Exception {
        String []param = (String [])o;
        String branch = param[0];
        String informNo = param[1];
        
        Mrecord inform = CFile.opens("cbranch","nbinform");
        Mrecord detail = CFile.opens("cbranch","nbinformdet");
        Mrecord insured = CFile.opens("cbranch","nbinsured");
		Mrecord main = CFile.opens("cbranch","nbapplication");
        Mrecord hold = CFile.opens("cbranch","nbnetpay");
        Vector v = new Vector();        
        if(!inform.equal(branch + informNo))
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00e0\u00b5\u00d4\u00c1"));
        String tempPolicyNo = inform.get("tempPolicyNo");
        if(!main.equal(tempPolicyNo))
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8. \u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
        if(!insured.equal(tempPolicyNo))
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8. \u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
        Result r = PublicRte.getResult("blcunderwrite",
                                       "rte.bl.underwrite.urte.GetSaleStruct",
                                       tempPolicyNo);        
        if(r.status() != 0)
            exit(r.value().toString());
        v.add(tempPolicyNo);
        v.add(UNW.getFullName(insured));
        v.add(inform.get("employeeID"));
        v.add(inform.get("sendDate"));
        v.add(inform.get("receiveDate"));
        v.add(r.value().toString());
        // The hold note comes from the nbnetpay record keyed by tempPolicyNo plus "0": a fixed
        // text, the formatted promiseDate and the name of the user on that record; it is empty
        // when no such record exists.
        if(hold.equal(tempPolicyNo+"0")){
            String []emp = EmployeeInfo.searchEmployeeInfo(hold.get("userID"),
                                                           true);
            // Elements 6 and 7 of the employee info are joined as the user's name.
            String name = emp[6]+" "+emp[7];
            String s = M.stou("\u00cd\u00b9\u00d8\u00e2\u00c5\u00c1\u00ca\u00e8\u00a7\u00e0\u00ba\u00d5\u00e9\u00c2\u00ca\u00d8\u00b7\u00b8\u00d4 \u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00cd\u00a1\u00ca\u00d2\u00c3\u00c0\u00d2\u00c2\u00e3\u00b9\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8 ")
                +DateInfo.formatDate(1,hold.get("promiseDate"));
            v.add(s+"("+name+")");
        }else
            v.add("");
        Vector vDet = new Vector();
        String key = branch + informNo;
        // Detail rows share the header key branch+informNo; the scan stops at the first row with a
        // different key, so vDet keeps their file order.
        boolean dok = detail.great(key);
        while(dok &&  (detail.get("branch")+detail.get("informNo")).
              compareTo(key)  == 0) {
            vDet.add(detail.get("description"));
            dok = detail.next();	
        }
        v.add(vDet);	
        v.add(main.get("planCode"));          
        v.add(main.get("payDate"));
        return v;
    }
}
