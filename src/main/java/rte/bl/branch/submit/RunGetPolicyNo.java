/*
 * Reads the policy master file named by args[0] through key 2 from branch "007" onward. It prints
 * policies of that branch whose pay period starts with "01" and whose due-date year is not "2554".
 * For any file other than indmast, records with mode "1" are skipped, and the printed fields
 * differ between indmast and the other files.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;

class RunGetPolicyNo {

  public static void main(String args[]) throws Exception {
    System.out.println(" -------------- Start Get File :" + args[0]+ " ----------------- ");
    String fileName = args[0];
    Mrecord ms      = CFile.opens(fileName + "@mstpolicy");
    ms.start(2);
    // equalGreat starts at the first key not below "007", and the loop ends as soon as the branch
    // changes; if nothing qualifies, only the two banners are printed.
    boolean sf = ms.equalGreat("007");
    while(sf && "007".compareTo(ms.get("branch")) == 0) {
      if(fileName.equals("indmast") || !ms.get("mode").equals("1")) {
        if(ms.get("payPeriod").substring(0, 2).compareTo("01") == 0) {
           if(ms.get("dueDate").substring(0, 4).compareTo("2554") != 0) {
             if(fileName.equals("indmast")) {
                System.out.println("policyNo.:" + ms.get("policyNo") + " policyStatus1 :" + ms.get("policyStatus1") + " payPeriod :" + ms.get("payPeriod")); 
             } else {
               System.out.println("policyNo.:" + ms.get("policyNo") + " mode :" + ms.get("mode") + " policyStatus1 :" + ms.get("policyStatus1")); 
             }  
           }
         }
      }
      sf = ms.next();
    }
    System.out.println(" ------------------------- End -------------------------------- ");
  }
} //< class RunGetPolicyNo >
