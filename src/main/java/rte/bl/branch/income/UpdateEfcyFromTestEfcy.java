/*
 * Recomputes one branch's monthly efcy counters from that month's testefcy detail records, and
 * carries the opening balance over from the previous month's efcy file. reformat walks the
 * branch's efcy records in key order. For each unit it looks up last month's record to get the
 * balance, then scans testefcy for the same branch and unitCode and counts the records per status
 * code. Any field whose stored value differs from the recomputed one is logged and overwritten,
 * and each visited record is written back. main is the command-line entry and takes the month and
 * the branch.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateEfcyFromTestEfcy {

  /**
   * Expects yyyymm as six digits, and efcy, testefcy and the previous month's efcy must all open.
   * Any failure, a rejected update included, is printed and rethrown as a RuntimeException, so
   * records already written stay changed.
   */
  public void reformat(String yyyymm,String branch){

System.out.println("****************** Start Update Efcy From Testefcy **********************");

  try{
    Mrecord efcy = CFile.opens("efcy"+yyyymm+"@cbranch");
    String prevMonth;
    Mrecord prevefcy;
    // January rolls back to December of the previous year
    if (M.match(2, yyyymm, 4, "01", 0))
       prevMonth = M.dec(yyyymm.substring(0, 4)) + "12";
    else
       prevMonth = yyyymm.substring(0, 4) + M.dec(yyyymm.substring(4));
    // For 202401 the name is efcy, then M.dec applied to 2024, then 12. For any other month, such
    // as 202405, the year 2024 is kept and M.dec is applied to the month digits 05.
    prevefcy = CFile.opens("efcy"+prevMonth+"@cbranch");
    Mrecord TestEfcy = CFile.opens("testefcy"+yyyymm+"@cbranch");

    // great on the branch prefix starts the scan, and the loop condition ends it at the first
    // record of another branch.
    boolean found = efcy.great(branch);

    String hkbalance,hkforce,hklapse,hknewcase,hkin,hkout,hkreinstate,hk37,hkdead,hkcancel,hkdecline,hkfreelook;

    while(found && M.cmps(efcy.get("branch"),branch)==0){
      System.out.println("------------- unitCode = "+efcy.get("unitCode")+"-------------");
      hkbalance = "00000";
      // Units with G at position 9 take a balance only from an exact branch+unitCode match last
      // month; otherwise the balance stays 00000.
      if (efcy.get("unitCode").charAt(9)=='G'){
        if (prevefcy.equal(efcy.get("branch")+efcy.get("unitCode"))) {
          // The balance is last month's forcePolicy plus lapsePolicy, set to five characters.
          hkbalance = M.setlen(M.addnum(prevefcy.get("forcePolicy"),prevefcy.get("lapsePolicy")),5);
        }
      }else{
        // Other units fall back to the first previous-month record past branch plus the first nine
        // unitCode characters, but only if it shares the same 3-character branch and 9-character
        // unitCode prefix.
        if (prevefcy.equal(efcy.get("branch")+efcy.get("unitCode"))) {
          hkbalance = M.setlen(M.addnum(prevefcy.get("forcePolicy"),prevefcy.get("lapsePolicy")),5);
        }else if(prevefcy.great(efcy.get("branch")+efcy.get("unitCode").substring(0,9))&&
                    M.match(3,prevefcy.get("branch"),0,efcy.get("branch"),0)&&
                    M.match(9,prevefcy.get("unitCode"),0,efcy.get("unitCode"),0)){
          hkbalance = M.setlen(M.addnum(prevefcy.get("forcePolicy"),prevefcy.get("lapsePolicy")),5);
        }else{
          //found deleted case
          prevefcy.start(1);
          // As a last resort, prevefcy is searched on index 1 by the 9-character unitCode prefix
          // alone, without the branch.
          if(prevefcy.great(efcy.get("unitCode").substring(0,9))&&M.match(9,prevefcy.get("unitCode"),0,efcy.get("unitCode"),0)){
            hkbalance = M.setlen(M.addnum(prevefcy.get("forcePolicy"),prevefcy.get("lapsePolicy")),5);
          }
          // Restores index 0 so the branch+unitCode lookups for the next unit use the expected
          // key.
          prevefcy.start(0);
        }
      }
      // Counters are zero-filled strings of width 4 or 3, raised with M.inc, and every unit starts
      // again from zero.
      hkforce = "0000";
      hklapse = "0000";
      hknewcase = "0000";
      hkin = "0000";
      hkout = "0000";
      hkreinstate = "000";
      hk37 = "0000";
      hkdead = "000";
      hkcancel = "000";
      hkdecline = "000";
      hkfreelook = "000";
      boolean found1 = TestEfcy.great(branch+efcy.get("unitCode"));

      while(found1&&M.cmps(TestEfcy.get("branch"),branch)==0&&M.cmps(TestEfcy.get("unitCode"),efcy.get("unitCode"))==0){
        // Only the first status character counts, and a code outside the listed ones is skipped
        // without effect.
        switch (TestEfcy.get("status").charAt(0)){
          case 'W':
            hknewcase = M.inc(hknewcase);
            break;
          case 'I':
            hkin = M.inc(hkin);
            break;
          case 'O':
            hkout = M.inc(hkout);
            break;
          case 'R':
            hkreinstate = M.inc(hkreinstate);
            break;
          case 'L':
            hklapse = M.inc(hklapse);
            break;
          case 'F':
            hkforce = M.inc(hkforce);
            break;
          case 'M':
            hk37 = M.inc(hk37);
            break;
          case 'N':
            hkdecline = M.inc(hkdecline);
            break;
          case 'D':
            hkdead = M.inc(hkdead);
            break;
          case 'X':
            hkcancel = M.inc(hkcancel);
            break;
          case '#':
            hkfreelook = M.inc(hkfreelook);
            break;
        }
        found1 =TestEfcy.next();
      }
      // Each field is logged and set only when it differs, but update is still called for every
      // unit.
      if(M.cmps(efcy.get("balance"),hkbalance)!=0){
        System.out.println("update balance : "+efcy.get("balance")+" ==> "+hkbalance);
         efcy.set("balance",hkbalance);
      }

      if(M.cmps(efcy.get("forcePolicy"),hkforce)!=0){
        System.out.println("update force : "+efcy.get("forcePolicy")+" ==> "+hkforce);
         efcy.set("forcePolicy",hkforce);
      }

      if(M.cmps(efcy.get("lapsePolicy"),hklapse)!=0){
        System.out.println("update lapse : "+efcy.get("lapsePolicy")+" ==> "+hklapse);
         efcy.set("lapsePolicy",hklapse);
      }

      if(M.cmps(efcy.get("newcasePolicy"),hknewcase)!=0){
        System.out.println("update newcase : "+efcy.get("newcasePolicy")+" ==> "+hknewcase);
         efcy.set("newcasePolicy",hknewcase);
      }

      if(M.cmps(efcy.get("inPolicy"),hkin)!=0){
        System.out.println("update in : "+efcy.get("inPolicy")+" ==> "+hkin);
         efcy.set("inPolicy",hkin);
      }

      if(M.cmps(efcy.get("outPolicy"),hkout)!=0){
        System.out.println("update out : "+efcy.get("outPolicy")+" ==> "+hkout);
         efcy.set("outPolicy",hkout);
      }

      if(M.cmps(efcy.get("reinstatePolicy"),hkreinstate)!=0){
        System.out.println("update rein : "+efcy.get("reinstatePolicy")+" ==> "+hkreinstate);
         efcy.set("reinstatePolicy",hkreinstate);
      }

      if(M.cmps(efcy.get("in37MonthPolicy"),hk37)!=0){
        System.out.println("update m37 : "+efcy.get("in37MonthPolicy")+" ==> "+hk37);
         efcy.set("in37MonthPolicy",hk37);
      }

      if(M.cmps(efcy.get("deadPolicy"),hkdead)!=0){
        System.out.println("update dead : "+efcy.get("deadPolicy")+" ==> "+hkdead);
         efcy.set("deadPolicy",hkdead);
      }

      if(M.cmps(efcy.get("cancelPolicy"),hkcancel)!=0){
        System.out.println("update cancel : "+efcy.get("cancelPolicy")+" ==> "+hkcancel);
         efcy.set("cancelPolicy",hkcancel);
      }

      if(M.cmps(efcy.get("declinePolicy"),hkdecline)!=0){
        System.out.println("update decline : "+efcy.get("declinePolicy")+" ==> "+hkdecline);
         efcy.set("declinePolicy",hkdecline);
      }

      if(M.cmps(efcy.get("freelookPolicy"),hkfreelook)!=0){
        System.out.println("update freelook : "+efcy.get("freelookPolicy")+" ==> "+hkfreelook);
         efcy.set("freelookPolicy",hkfreelook);
      }

       if (!efcy.update())
         throw new Exception("update rejected for unitCode "+efcy.get("unitCode"));

      found=efcy.next();
    }
  efcy.close();
  prevefcy.close();
  TestEfcy.close();

  }catch(Exception e){System.out.println("ERROR : "+e.getMessage()); throw new RuntimeException(e);}

  }


  /**
   * A wrong argument count prints usage and exits with status 0; an error from reformat exits with
   * status 1.
   */
  public static void main(String[] args) {
          if(args.length != 2) {
             System.out.println("Usage : UpdateEfcyFromTestEfcy [yyyymm] [branch]");
             System.exit(0);
          }

          try { new UpdateEfcyFromTestEfcy().reformat(args[0],args[1]); }
          catch(Exception e) { System.out.println("ERROR ="+ e.getMessage()); System.exit(1); }
  }

}
