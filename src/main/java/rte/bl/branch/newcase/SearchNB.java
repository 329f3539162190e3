/*
 * Searches new-business applications by one of several criteria, writes the hits to a temporary
 * report file and returns that file's name. The seven arguments are temporary number, policy
 * number, receipt payment ID, first name, last name, ID number and branch; only the first
 * criterion present, in that order, is used. A found temporary number is kept only when its
 * application exists, the branch matches or the branch argument passes M.itis with '0', and an
 * insured row exists. Kept rows are then numbered from 001, and Boolean.FALSE is returned when
 * nothing is found.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.newcase.NCUtil;
import utility.cfile.CFile;
import utility.underwrite.UNW;

public class SearchNB extends Mrte {

    public boolean paramOK(Object obj) {
        return rte.CheckParam.checkStringArray(obj, 7);
    }

    public Object result(Object obj) throws Exception {
        String[] ss = (String[]) (obj);
        Mrecord application = CFile.opens("cbranch", "nbapplication");
        Mrecord insured = CFile.opens("cbranch", "nbinsured");
        System.out.println(ss[0] +","+ss[1]+","+ss[2]+","+ss[3]+","+ss[4]+","+ss[5]);
        boolean found;
        Vector insuredNames = new Vector();

        if (ss[0].length() > 0) {
            // temppolicyno
            if (application.equal(ss[0]))
                insuredNames.add(application.get("tempPolicyNo"));
        } else if (!M.itis(ss[1],'0')) {
            // The policy number is used only when ss[1] fails the M.itis test with '0'.
            application.start(3); //policyNo
            if (application.equal(ss[1]))
                insuredNames.add(
                        application.get("tempPolicyNo"));
        } else if (ss[2].length() > 0) {
            // retail payidno
            application.start(1); //rpNo
            if (application.equal(ss[2]))
                insuredNames.add(application.get("tempPolicyNo"));
            else {
                // When no application carries the receipt number, the receipt control table is
                // tried instead. Its policyNo is either an all-digit policy number, looked up on
                // index 3, or taken directly as a temporary number without a lookup here.
                Mrecord trpctrl =CFile.opens("receipt", "trpctrl");
                if (trpctrl.equal(ss[2])
                        && ! M.itis(trpctrl.get("policyNo"),'0')) {
                    if (M.numeric(
                            trpctrl.get(
                                    "policyNo"))) {
                        // is a policyno?
                        application.start(3); //policyNo ;
                        if (application.equal(
                                trpctrl.get(
                                        "policyNo")))
                            insuredNames.add(
                                    application.get(
                                            "tempPolicyNo"));
                    } else
                        // assume it is temppolicyno
                        insuredNames.add(
                                trpctrl.get(
                                        "policyNo"));
                }
            }
        } else if (ss[3].length() > 0) {
            insured.start(1);// lastName+firstName;
            found = insured.equalGreat(ss[4]);
            // This branch is entered only with a first name present; an empty last name then
            // matches blank last names only.
            while(found && (ss[4].length()>0 ? insured.get("lastName").startsWith(ss[4]) : insured.get("lastName").trim().length()==0)){
                if (insured.get("firstName").startsWith(ss[3]))
                    insuredNames.add(insured.get("tempPolicyNo"));
                found = insured.next();
            }
        } else if (ss[5].length() > 0) { 
            insured.start(2);
            found = insured.equal(ss[5]); 
			// Index 2 is searched by ID number, and every insured row with exactly that ID adds
			// its temporary number.
			while(found && insured.get("idNo").compareTo(ss[5])==0) { 
				insuredNames.add(insured.get("tempPolicyNo")); 
				found = insured.next(); 
			} 
        }
        if (insuredNames.isEmpty())
            return Boolean.FALSE;
        Mrecord record = Masic.makeTemp("rptbranch", NCUtil.getSearchSpec());
        String recordname = record.name();
        application.start(0);
        insured.start(0);
        int i;
        for (i = 0; i < insuredNames.size(); i++) {
            String key = insuredNames.get(i).toString();
            // A temporary number taken from the receipt path is first checked against the
            // application here; a repeated number inserts one row per occurrence.
            if (application.equal(key)
                    && (M.itis(ss[6],'0')
                    || application.get("caseOwnerBranch").compareTo(ss[6]) == 0)) {
                if (insured.equal(key)) {
                    record.set("tempPolicyNo", key);
                    record.set("policyNo", application.get("policyNo"));
                    record.set("insuredName", UNW.getFullName(insured));
                    record.set("planCode", application.get("planCode"));
                    // Placeholder sequence, replaced in file order below.
                    record.set("sequence", "00");
                    record.insert();
                }
            }
        }
        
        // An empty temporary file is purged and removed so that it is not left behind.
        if (record.fileSize() == 0L) {
            Masic.purge(recordname);
            Masic.remove(recordname);
            return Boolean.FALSE;
        }
        String seq = "001";
        for (found = record.first(); found; found = record.next()) {
            // Each row gets the current value, then M.inc advances it for the next row.
            record.set("sequence", seq);
            record.update();
            seq = M.inc(seq);
        }
        return recordname;
    }

    public static void main(String[] args) throws Exception {
        String[] s = new String[7];
        s[0] = "1";
        s[1] = "2";
        s[2] = "3";
        s[3] = "4";
        s[4] = "5";
        s[5] = "6";
        s[6] = "0";
        SearchNB x = new SearchNB();
        String y = x.result(s).toString();
        System.out.println("RESULT = "+y);
    }

}
