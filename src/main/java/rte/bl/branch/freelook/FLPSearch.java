/*
 * Finds free-look entries by exact policy number or by name prefixes. A null policy number walks
 * index 2 backwards from its last record and stops at the first record older than eight months
 * before today, since the walk assumes index 2 is ordered by freelookDate. Each hit is rebuilt
 * through one shared FLPGet instance and collected in a Vector.
 */
package rte.bl.branch.freelook;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 *<li>FLPSearch.java
 *<p>  included in blbranch.jar
 */
public class FLPSearch extends Mrte{
    
    public boolean paramOK(Object params ){
        return CheckParam.checkStringArray(params,3);
    }
    
    public Object result(Object params)throws Exception{
        String []strings = (String[]) params;
        String policyNo = strings[0];
        String firstName = strings[1];
        String lastName = strings[2];
        Mrecord freelook;
        freelook =  CFile.opens("cunderwrite", "freelook");
        // The cutoff is the system date moved back eight months by DateInfo.nextMonth.
        String date = DateInfo.nextMonth(DateInfo.sysDate(), -8);
        Vector vReturn = new Vector();
        
        boolean found;
        FLPGet flpGet = new FLPGet();
        if(policyNo == null){
            freelook.start(2);
            System.out.println("Search By Name "+firstName+" "+lastName);
            // last and previous walk newest first, so results come back by descending
            // freelookDate.
            found = freelook.last();
            while(found && M.cmps(freelook.get("freelookDate"), date) >=0 ){
                System.out.println("loop");
                // startsWith treats the inputs as prefixes, so an empty firstName or lastName
                // matches every name.
                if(freelook.get("firstName").startsWith(firstName)
                        && freelook.get("lastName").startsWith(lastName)   )
                vReturn.add(flpGet.result(freelook.get("policyNo")));
                found = freelook.previous();
            }
        }else{
            // An exact key match yields at most one entry.
            if( freelook.equal(policyNo))
                vReturn.add(flpGet.result(freelook.get("policyNo") ));
        }
        
        return vReturn;
    }
}
