/*
 * Stores a subject and an optional free-text remark for one application in the remark tables named
 * after the first six characters of its recordDate. It can then mirror all of that policy's
 * remarks into a target section's remark tables. A blank remark only sets the subject on header
 * sequence 00. A nonblank remark adds a new numbered header plus detail lines of at most 200
 * characters.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Input parameter protocol:
 *   String tempPolicyNo = data[0], employeeNo = data[1], 
 *          subject = data[2], remark = data[3], target = data[4];
 */
public class InsertRemark extends Mrte {
    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o, 0);
    }

    public Object result(Object o) throws Exception {
        String[] data = (String[])o;
        String tempPolicyNo = data[0], employeeNo = data[1], 
               subject = data[2], remark = data[3].trim(), target = data[4];

        System.out.println("insert 1");
        Mrecord nb = CFile.opens("cbranch", "nbapplication");
System.out.println("insert 2");
        // Stops with code 9 and a message when no application exists. Otherwise the found record's
        // recordDate selects the dated remark and detail tables.
        if (!nb.equal(tempPolicyNo))
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7"), 9);
        
        String sequence, date = DateInfo.sysDate();
        Mrecord remarkTb = CFile.opens("cbranch", "nbremark"
                                       + nb.get("recordDate").substring(0, 6)),
                remarkl = CFile.opens("cbranch", "nbremarkdetail"
                                      + nb.get("recordDate").substring(0, 6));

System.out.println("insert 3");
        // With a blank remark only the subject is kept, on the 00 header, which is updated in
        // place when it already exists.
        if (remark.length() == 0) {
            if (remarkTb.equal(tempPolicyNo + "00")) {
                remarkTb.set("subject", subject);
                remarkTb.update();
            }
            else {            
                remarkTb.set("tempPolicyNo", tempPolicyNo);
                remarkTb.set("sequence", "00");  
                remarkTb.set("employeeNo", employeeNo);
                remarkTb.set("sysDate", date);
                remarkTb.set("modifyDate", "00000000");
                remarkTb.set("subject", subject);
                remarkTb.insert();
            }
        }
        else {
System.out.println("insert 4");
            // equalLess on tempPolicyNo + 99 lands on the highest key not above it. If that record
            // belongs to this policy the new sequence follows it, so existing 00 and 01 give 02;
            // otherwise the sequence starts at 01.
            sequence = "01";
            if (remarkTb.equalLess(tempPolicyNo + "99")) {
               if (remarkTb.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) 
                   sequence = M.inc(remarkTb.get("sequence"));
            }
            remarkTb.set("tempPolicyNo", tempPolicyNo);
            remarkTb.set("sequence", sequence);
            remarkTb.set("employeeNo", employeeNo);
            remarkTb.set("sysDate", date);
            remarkTb.set("modifyDate", "00000000");
            remarkTb.set("subject", subject);
            remarkTb.insert();

            String remark1, seq2 = "01";
            while (remark.length() > 0) {
                if (remark.length() > 200)
                    remark1 = remark.substring(0, 200);
                else
                    remark1 = remark;

                remarkl.set("tempPolicyNo", tempPolicyNo);
                remarkl.set("sequence", sequence);
                remarkl.set("lineNo", seq2);
                remarkl.set("messageText", remark1);
                remarkl.insert();

                seq2 = M.inc(seq2);
                if (remark.length() > 200)
                    remark = remark.substring(200);
                else
                    remark = "";
            }
       }

System.out.println("insert 5");
       // A null target ends here. Otherwise the target's undated remark tables are first emptied
       // for this policy, then refilled with every record it has in the dated tables.
       if (target == null) return null;

System.out.println("insert 6");
       Mrecord other = CFile.opens(target, "nbremark");
       Mrecord otherl = CFile.opens(target, "nbremarkdetail");

System.out.println("insert 7");
       // Each delete is followed by a fresh equalGreat, so the loop ends once no record of this
       // policy remains.
       while (other.equalGreat(tempPolicyNo) 
              && other.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) {
          other.delete();
       }

       while (otherl.equalGreat(tempPolicyNo)
              && otherl.get("tempPolicyNo").compareTo(tempPolicyNo) == 0) {
          otherl.delete();
       }

System.out.println("insert 8");
       for (boolean r = remarkTb.equalGreat(tempPolicyNo); r;
            r = remarkTb.next()) {
           if (remarkTb.get("tempPolicyNo").compareTo(tempPolicyNo) != 0)
               break;
           other.insert(remarkTb.copy());
       }

       for (boolean r = remarkl.equalGreat(tempPolicyNo); r;
            r = remarkl.next()) {
           if (remarkl.get("tempPolicyNo").compareTo(tempPolicyNo) != 0)
               break;
           otherl.insert(remarkl.copy());
       }
System.out.println("insert 9");
       return null;
    }
}
