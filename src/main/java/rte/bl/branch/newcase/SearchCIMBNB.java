/*
 * Finds applications whose insured matches a first-name and last-name prefix, whose case owner
 * branch is 804 and whose salesman has a parent structure matching BankAssure.CIMB. Matching
 * temporary numbers are first gathered from the insured name index. Each number is then checked
 * against the application, salesman, parent and insured records, and every case that passes yields
 * an eight-string row. Boolean.FALSE is returned when no name matches or when no case passes the
 * checks.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;
import utility.underwrite.UNW;

public class SearchCIMBNB extends Mrte {

    public boolean paramOK(Object obj) {
        return rte.CheckParam.checkStringArray(obj, 2);
    }

    public Object result(Object obj) throws Exception {
        String[] ss = (String[]) (obj);
        String firstName = ss[0];
        String lastName = ss[1];

        Mrecord  application = CFile.opens("cbranch","nbapplication");
        Mrecord  insured = CFile.opens("cbranch","nbinsured");
        System.out.println(firstName+" "+lastName);

        DateInfo.nextMonth(DateInfo.sysDate(),-1);

        boolean found;
        Vector insuredNames = new Vector();
        insured.start(1);// lastName+firstName;
        // Scans from the first key not below lastName for as long as the prefix holds. An empty
        // lastName matches only blank last names, and an empty firstName accepts every first name.
        found = insured.equalGreat(lastName);
        while(found && (lastName.length()>0 ? insured.get("lastName").startsWith(lastName) : insured.get("lastName").trim().length()==0)){
            if (insured.get("firstName").startsWith(firstName))
                insuredNames.add(insured.get("tempPolicyNo"));
            found = insured.next();
        }
        if(insuredNames.isEmpty()) return Boolean.FALSE;

        Vector result = new Vector();
        // Switched back to index 0 so that equal(key) looks up by temporary policy number.
        application.start(0);
        insured.start(0);
        int i;
        //Salesman
        Mrecord salesman = CFile.opens("cunderwrite", "distributor");
        //Account Executive (parent structure of the salesman)
        Mrecord ae = CFile.opens("cunderwrite", "distributor");
        // Index 3 lets the parent record be found by the salesman's parentStrID, while salesman
        // stays on its default index for the salesID lookup.
        ae.start(3);
        for(i = 0; i < insuredNames.size(); i++){
            String key = insuredNames.get(i).toString();
            if(application.equal(key) && application.get("caseOwnerBranch").compareTo("804") == 0){
                // Characters 1 to 3 of parentStrID are compared with the CIMB code.
                if (salesman.equal(application.get("salesID"))
                        && salesman.get("parentStrID").substring(1,4).compareTo(BankAssure.CIMB) == 0 ) {
                    if( ae.equal(salesman.get("parentStrID"))){
                        if (insured.equal(key)){
                            // Row layout: temporary number, receipt number, insured full name,
                            // plan, total premium, salesman name, parent name and pay date.
                            String[] tmp = new String[8];
                            tmp[0] = key;
                            tmp[1] = application.get("tempRpNo");
                            tmp[2] = UNW.getFullName(insured);
                            tmp[3] = application.get("planCode");
                            tmp[4] = application.get("totalPremium");
                            tmp[5] = salesman.get("firstName")+" "+salesman.get("lastName");
                            tmp[6] = ae.get("firstName").trim()+" "+ae.get("lastName").trim();
                            tmp[7] = application.get("payDate");
                            result.add(tmp);
                        }
                    }
                }
            }
        }

        if(result.isEmpty()) return Boolean.FALSE;

        return result;
    }

    public static void main(String[] args) throws Exception {
        String[] s = new String[6];
        s[0] = "1";
        s[1] = "2";
        s[2] = "3";
        s[3] = "4";
        s[4] = "5";
        s[5] = "6";
        SearchCIMBNB x = new SearchCIMBNB();
        String y = x.result(s).toString();
        System.out.println("RESULT = "+y);
    }

}
