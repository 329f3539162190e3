/*
 * Totals one year's premiums for forBranch "801" through "803" into credit, cash and other
 * amounts. It reads the dsubmit file first and then that year's history file. A row counts when
 * the first four characters of sysDate equal the year and its current/original status pair is B/N,
 * B/A, P/N, E/N or E/A. Since && binds tighter than ||, each pair is tested as a unit. Both loops
 * add into the same three totals, so the summary is their combined sum.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetDMCredit {
  public static void main(String[] a) throws Exception {
  String YYYY = a[0];
  String totalDMC = "0";
  String cash = "0";
  String others = "0";
  Mrecord ds = CFile.opens("dsubmit@cbranch");
  ds.start(3);
  // Index 3 is walked from the first key at or above "801" while M.cmps(forBranch, "803") is not
  // positive.
  for(boolean line = ds.equalGreat("801"); 
    line && M.cmps(ds.get("forBranch"),"803") <= 0; 
      line = ds.next()){
    if(M.cmps(ds.get("sysDate").substring(0,4),YYYY) == 0) {         
      if(ds.get("currentStatus").equals("B")
         && ds.get("originalStatus").equals("N")
        || ds.get("currentStatus").equals("B")
            && ds.get("originalStatus").equals("A")
        || ds.get("currentStatus").equals("P")
            && ds.get("originalStatus").equals("N")
        || ds.get("currentStatus").equals("E")
            && ds.get("originalStatus").equals("N")
        || ds.get("currentStatus").equals("E")
            && ds.get("originalStatus").equals("A")) {         
        // paymentType "7" or "C" counts as credit only, "1" as cash only, any other as others.
        if("7C".indexOf(ds.get("paymentType")) >= 0){ 
          totalDMC = M.addnum(totalDMC,ds.get("premium"));
          // Each credit row prints the running credit total with its submitNo, planCode and
          // forBranch.
          System.out.println(" ---------------------> "+totalDMC
            +" "+ds.get("submitNo")+" "+ds.get("planCode")+" "+ds.get("forBranch"));
        }     
        else if("1".indexOf(ds.get("paymentType")) >= 0){
          cash = M.addnum(cash,ds.get("premium"));
          }
        else{
         others = M.addnum(others,ds.get("premium"));
         }
       }
     }
   }
   ds.close();
   /* move to hist year */
   ds = CFile.opens("dsubmit"
         +YYYY.substring(2)+"@cbranch");
   ds.start(3);
   for(boolean line = ds.equalGreat("801"); 
      line && M.cmps(ds.get("forBranch"),"803") <= 0; 
        line = ds.next()){
     if(M.cmps(ds.get("sysDate").substring(0,4),YYYY) == 0) {         
        if(ds.get("currentStatus").equals("B")
         && ds.get("originalStatus").equals("N")
        || ds.get("currentStatus").equals("B")
            && ds.get("originalStatus").equals("A")
        || ds.get("currentStatus").equals("P")
            && ds.get("originalStatus").equals("N")
        || ds.get("currentStatus").equals("E")
            && ds.get("originalStatus").equals("N")
        || ds.get("currentStatus").equals("E")
            && ds.get("originalStatus").equals("A")) {  
        if("7C".indexOf(ds.get("paymentType")) >= 0){ 
          totalDMC = M.addnum(totalDMC,ds.get("premium"));
          System.out.println(" ---------------------> "+totalDMC
            +" "+ds.get("submitNo")+" "+ds.get("planCode")+" "+ds.get("forBranch"));
        }     
        else if("1".indexOf(ds.get("paymentType")) >= 0){
          cash = M.addnum(cash,ds.get("premium"));
          }
        else{
         others = M.addnum(others,ds.get("premium"));
         }
       }
     }   
   }    
    

  ds.close();
  System.out.println(" =========== Summary =========== ");
  System.out.println(" creditAmount = "+totalDMC);
  System.out.println(" cashAmount   = "+ cash);
  System.out.println(" otherAmount  = "+ others);
  System.out.println(" =============================== ");

  }

}
