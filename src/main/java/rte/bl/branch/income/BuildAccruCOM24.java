/*
 * Builds a month's accrual file of commission and transport amounts from one daily submission
 * file, merged into an output file keyed by branch, policy type, submission number and policy.
 * main either takes five explicit arguments or derives them from a single month, then calls
 * process. process scans submission records in a date range, drops cancelled, unpaid, uncleared or
 * excluded ones, resolves the policy number and its master record, then calls insertAccru for each
 * survivor. The record handles are instance fields that process opens and closes, so insertAccru
 * and chkacru42 depend on process having opened accru and accru42 first.
 */
package rte.bl.branch.income;

import insure.PlanType;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.support.DateInfo;

public class BuildAccruCOM24 {
    TempMasic tmpFile;
    /**
     * Record handles shared by the methods below; process opens each one from CFile and closes
     * each non-null one in its finally block.
     */
    Mrecord nbapp = null;
    Mrecord summary = null;
    Mrecord dsubmit = null;
    Mrecord cheque = null;
    Mrecord ordmast = null;
    Mrecord indmast = null;
    Mrecord whlmast = null;
    Mrecord name = null;
    /**
     * accru is the output file that insertAccru reads and writes; accru42 is the lookup table used
     * by chkacru42.
     */
    Mrecord accru = null, 
            accru42 = null,
            ac_accru = null;
  /**
   * Drives the whole build: it validates the arguments, opens the inputs, then walks dsubmit from
   * startDate while sysDate stays at or before endDate. Each record must pass every filter in
   * order before insertAccru is called, and a failed check skips just that record with continue.
   */
  public void process( String round, String startDate, String endDate, String month, String dsDate ) {
    try {
      // Only rounds "1" and "2" are accepted, because the payDate filter below has a branch for
      // each.
      if( !round.equals("1") && !round.equals("2") ){
        System.out.println(" BuildAccruCom24 Error -->  invalid paramiter round --> "+round);
        System.exit(-1);
      }
      if( M.cmps( startDate,endDate)>0){
        System.out.println(" BuildAccruCom24 Error  invalid paramiter --> "+startDate +" "+endDate+" "+month+" "+dsDate );
        System.exit(-1);
      }
      String startTime = DateInfo.sysTime( 6 );
      System.out.println("** Start BuildAccruCOM24 ** "+ startTime );
      String forBranch = "", submitBranch, policyNo, planCode,
             firstName, sid, supID, planGroup = "", nameID="",
             pasa = "";
        // The dsubmit file name embeds dsDate and the output name embeds month, so one run reads
        // one submission file and writes one month's accrual file.
        nbapp = CFile.opens("nbapplication@cbranch");
        summary = CFile.opens("summaryvoucher@cbranch");
        dsubmit = CFile.opens("dsubmit"+ dsDate +"@cbmail");
        dsubmit.start(2);
        cheque = CFile.opens("cheque@cbranch");
        cheque.start(1);
        ordmast = CFile.opens("ordmast@mstpolicy");
        indmast = CFile.opens("indmast@mstpolicy");
        whlmast = CFile.opens("whlmast@mstpolicy");
        name = CFile.opens("name@mstperson");
        accru42  = CFile.opens("acru42@accounttable");
        accru = CFile.openbuild("accrucom"+ month +"@cbranch"); 
          
      // equalGreat positions at the first record at or after startDate, and the loop ends either
      // at the end of the file or at the first sysDate later than endDate.
      for( boolean has=dsubmit.equalGreat( startDate ); has && M.cmps(dsubmit.get("sysDate") , endDate)<=0 ;has=dsubmit.next() ) {
        // These are reset on every record; a typeOfPolicy other than I, X, W, Y, O or Z matches no
        // branch below, so it reaches insertAccru with forBranch, planGroup and nameID all empty.
        planGroup = nameID ="";
        forBranch = pasa = "";
        // Records for the listed forBranch codes are not considered at all; every other branch
        // continues through the filters.
        if ( !dsubmit.get("forBranch").equals("000") && 
             !dsubmit.get("forBranch").equals("798") && !dsubmit.get("forBranch").equals("801") && 
             !dsubmit.get("forBranch").equals("804") && !dsubmit.get("forBranch").equals("805") && 
             !dsubmit.get("forBranch").equals("806") && !dsubmit.get("forBranch").equals("899") && 
             !dsubmit.get("forBranch").equals("811") ) {
          if( !dsubmit.get("currentStatus").equals("B") ) {
            continue;
          }
          // A saleBenefit that compares equal to "0" carries nothing to accrue, so it is skipped.
          if( M.cmps(dsubmit.get("saleBenefit") , "0" )==0){
              continue;
          }
          // summary is positioned from the submission number, and the record counts as cancelled
          // only if the found row has exactly the same submitNo and its recordStatus is "C".
          if( summary.great( dsubmit.get("submitNo") )) {
            if( M.cmps(summary.get( "submitNo" ), dsubmit.get( "submitNo" ))==0) {
              if( summary.get("recordStatus").equals("C")) {
                pasa = "Cancel";
              }
            }
          }
          if( pasa.equals("Cancel")){
            System.out.println(" -- cancel dsubmit -- "+dsubmit.get( "submitNo" ));
              continue;
          }
          System.out.println("\n --> sbn ="+dsubmit.get( "submitNo" )+" branch="+dsubmit.get( "submitBranch" )+
            " forBranch =" + dsubmit.get("forBranch") +
            " current ="+dsubmit.get("currentStatus")+" amt="+dsubmit.get("saleBenefit") + 
            " payDate="+dsubmit.get("payDate") + " sysDate="+dsubmit.get("sysDate")+
            " payStatus ="+dsubmit.get("payStatus")+ " temp ="+dsubmit.get("tempPolicyNo") +
            " plancode ="+dsubmit.get("planCode")+ " reference ="+dsubmit.get("reference") +
            " typeOfPolicy ="+dsubmit.get("typeOfPolicy")+" paymentType ="+dsubmit.get("paymentType"));
            // Round 1 keeps only payDates inside startDate..endDate. Round 2 has no lower bound
            // and keeps payDates before month+"31"; for month 255812 the bound is 25581231, so a
            // payDate of 25581231 itself is rejected.
            if (round.equals("1")){
                if( M.cmps( dsubmit.get("payDate"), startDate)<0 || M.cmps( dsubmit.get("payDate"), endDate )>0 ){  
                    System.out.println(" invalid payDate =  "+dsubmit.get( "submitNo")+" paydate =  "+ dsubmit.get("payDate") + " dsub.sysdate = "+dsubmit.get( "sysDate"));
                    continue;
                }
            }else if ( round.equals("2")){
                if( M.cmps( dsubmit.get("payDate"), month+"31" )>=0 ){
                    System.out.println(" invalid payDate =  "+dsubmit.get( "submitNo")+" paydate =  "+ dsubmit.get("payDate") + " dsub.sysDate = "+dsubmit.get( "sysDate"));
                    continue;
                }
            }  
          // With payStatus "N" the policy number comes from nbapplication via tempPolicyNo, and
          // the record is skipped if no application is found or if M.itis(policyNo,'0') holds,
          // which the log reports as not issued. Any other payStatus uses dsubmit's reference
          // directly as the policy number.
          if( dsubmit.get("payStatus").equals("N") ) {
            System.out.println(dsubmit.get("tempPolicyNo")+"  "+ dsubmit.get("submitNo")+" plancode = "+dsubmit.get("planCode")+"  "+dsubmit.get("reference"));
            if( !nbapp.equal( dsubmit.get("tempPolicyNo") ) ) {
              System.out.println(" Get nbapp  Not Found  tempPolicyNo = "+dsubmit.get("tempPolicyNo"));
              continue;
            }
            if( M.itis(nbapp.get("policyNo"),'0') ) {
              System.out.println(" not issued policyNo = "+dsubmit.get("tempPolicyNo"));
              continue;
            }
            policyNo = nbapp.get( "policyNo" );
          }else {
            policyNo = dsubmit.get( "reference" );
          }
          // Payment types 2 to 6 need a cheque row keyed by submitBranch plus paymentID whose
          // status is Y or M; a missing row or any other status skips the record. Other payment
          // types bypass this check.
          if (dsubmit.get("paymentType").equals("2") ||
              dsubmit.get("paymentType").equals("3") ||
              dsubmit.get("paymentType").equals("4") ||
              dsubmit.get("paymentType").equals("5") ||
              dsubmit.get("paymentType").equals("6") ){
              if( cheque.equal ( dsubmit.get("submitBranch") + dsubmit.get("paymentID")) ) {
                  if( cheque.get("status").equals("Y") ||
                      cheque.get("status").equals("M") ){
                          // cheque cleared, keep the record
                  }
                  else {
                    continue;
                  }
              }
              else
                  continue;
          }
          // Each policy type reads its own master file. The record is skipped when the policy is
          // absent, its status is rejected by policyStatusOK, or chkacru42 excludes it.
          if ( dsubmit.get("typeOfPolicy").equals("I") || dsubmit.get("typeOfPolicy").equals("X") ){
            if( !indmast.equal( policyNo ) ) {
              continue;
            }
            if( !policyStatusOK( indmast.get( "policyStatus1" ))){
              continue;
            }
            if( !chkacru42( dsubmit.get("planCode"), indmast.get("effectiveDate")) ){
              continue;
            }
            planGroup = "I";
            nameID = indmast.get( "nameID" );
            // A forBranch of "012" is replaced by the branch stored on the policy master; any
            // other code is kept as submitted.
            if (dsubmit.get("forBranch").equals("012")){
               forBranch = indmast.get("branch");
            }else{
               forBranch = dsubmit.get("forBranch");
            }
          }
          else if ( dsubmit.get("typeOfPolicy").equals("W") || dsubmit.get("typeOfPolicy").equals("Y") ){
            if( !whlmast.equal( policyNo ) ) {
              continue;
            }
            if( !policyStatusOK( whlmast.get( "policyStatus1" ))){
              continue;
            }
            if( !chkacru42( dsubmit.get("planCode"), whlmast.get("effectiveDate")) ){
              continue;
            }
            planGroup = "W";
            nameID = whlmast.get( "nameID" );
            if (dsubmit.get("forBranch").equals("012")){
               forBranch = whlmast.get("branch");
            }else{
               forBranch = dsubmit.get("forBranch");
            }
          }
          else if ( dsubmit.get("typeOfPolicy").equals("O") || dsubmit.get("typeOfPolicy").equals("Z") ){
            if( !ordmast.equal( policyNo ) ) {
              continue;
            }
            if( !policyStatusOK( ordmast.get( "policyStatus1" ))){
              continue;
            }
            if( !chkacru42( dsubmit.get("planCode"), ordmast.get("effectiveDate")) ){
              continue;
            }
            if (dsubmit.get("forBranch").equals("012")){
               forBranch = ordmast.get("branch");
            }else{
               forBranch = dsubmit.get("forBranch");
            }
            nameID = ordmast.get("nameID");
            // Ordinary policies are sub-grouped: PA plans become "A", new pension plans "P", and
            // the rest "O".
            if( PlanType.isPAPlan( dsubmit.get("planCode") ) ){
              planGroup = "A";
              System.out.println("policyNo = "+policyNo+" planCode = "+dsubmit.get("planCode")+" planGroup = PA  "+ planGroup);
            } 
            else if(PlanType.isNewPension( dsubmit.get("planCode") ) ){
              planGroup = "P";
              System.out.println("policyNo = "+policyNo+" planCode = "+dsubmit.get("planCode")+" planGroup = Pension  "+ planGroup);
            }
            else {
              planGroup = "O";
            }
          }
          // When no name row matches nameID, the first name falls back to dsubmit's reference.
          if( name.equal( nameID )) {
            firstName = name.get("firstName");
          }
          else {
            firstName = dsubmit.get("reference");
          }

          System.out.println( "insert  forBranch="+ forBranch +
                              " submitBranch="+ dsubmit.get("submitBranch")+
                              "  submitNo="+ dsubmit.get("submitNo")+
                              " policyNo="+ policyNo +
                              " sid="+ dsubmit.get("supervisorSalesID")+
                              " paydate="+ dsubmit.get("payDate") +
                              " sysdate="+ dsubmit.get("sysDate") +
                              " planGroup="+ planGroup +
                              " fname="+ firstName );

          // The resolved forBranch is passed as the first argument, which insertAccru stores in
          // "branch", and submitBranch is passed as the eighth, which it stores in "forBranch".
          insertAccru( forBranch,
                       dsubmit.get("typeOfPolicy"),
                       dsubmit.get("submitNo"),
                       policyNo,
                       firstName,
                       dsubmit.get("saleBenefit"),
                       dsubmit.get("benefitType"),
                       dsubmit.get("submitBranch"),
                       dsubmit.get("payDate"),
                       planGroup,
                       dsubmit.get("supervisorSalesID"));
        }
      }
      System.out.println(" BuildAccruCom24  "+ month +" Success " + startTime+ " - " + DateInfo.sysTime( 6 ) );
    } catch( Exception e ) {
      System.out.println(" BuildAccruCom24 error  : " + e.toString());
      e.printStackTrace(System.out);
      System.exit(-1);
    } finally {
      if( dsubmit != null ){ dsubmit.close(); }
      if( ordmast != null ){ ordmast.close(); }
      if( indmast != null ){ indmast.close(); }
      if( name !=null ){ name.close(); }
      if( accru42 !=null ){ accru42.close(); }
      if( nbapp != null ){ nbapp.close(); }
      if( summary != null ){ summary.close(); }
      if( cheque != null ){ cheque.close(); }
      if( whlmast != null ){ whlmast.close(); }
      if( accru != null ){ accru.close(); }
    }
  }

  /**
   * Adds one submission's amount to the accrual file. Calls that share the key
   * branch+typep+submitNo+xpolicy merge into one row instead of duplicating it. Exceptions are
   * printed and swallowed, so a failed write does not stop the scan in process.
   */
  public void insertAccru (String branch, 
                           String typep,
                           String submitNo,
                           String xpolicy,
                           String fname,
                           String amount,
                           String benefitType,
                           String forBranch,
                           String submitDate,
                           String planGroup,
                           String ownerSalesID){
    try{
      String commission = "0000000000.00",
             transport = "0000000000.00";

      // Only benefitType "C" counts as commission, and every other value goes to transport; the
      // other column stays at the zero string so the sums below stay unchanged.
      if (benefitType.equals("C")){
          commission = amount;
      }else{
          transport = amount;
      }

      // On a key match both columns are summed with M.addnum; for example, an existing commission
      // of 100.00 plus a new "C" amount of 50.00 gives 150.00, and transport receives the zero
      // string. The other fields of the existing row keep the values from its first insert.
      if( accru.equal( branch + typep + submitNo + xpolicy ) ){
        accru.set("commission", M.addnum(accru.get("commission"), commission, 2) );
        accru.set("transport", M.addnum(accru.get("transport"), transport, 2) );
        accru.update();
      }else{
        accru.set("branch", branch);
        accru.set("typep", typep);
        accru.set("submitNo", submitNo);
        accru.set("xpolicy", xpolicy);
        accru.set("fname", fname);
        accru.set("commission", commission);
        accru.set("transport", transport);
        accru.set("forBranch", forBranch);
        accru.set("submitDate", submitDate);
        accru.set("planGroup", planGroup);
        accru.set("ownerSalesID", ownerSalesID);
        accru.insert();
      }
    } catch(Exception e){
        System.out.println("BuildAccruCom24 Error "+e.getMessage() );
        e.printStackTrace(System.out);
    }
  }
  /**
   * Rejects a status whose first character is one of G, N, X, Z, * or #. An empty status makes
   * charAt(0) throw StringIndexOutOfBoundsException, which process's catch turns into an exit.
   */
  public boolean policyStatusOK( String status ) {
    if( "GNXZ*#".indexOf( status.charAt( 0 ) ) >= 0 ) {
      return false;
    }
    return true;
  }
  /**
   * Returns false, which excludes the record, only when the effective date's first four characters
   * are "2542" and planCode exists in acru42; every other case keeps the record. substring(0,4)
   * throws if effectiveDate is shorter than four characters.
   */
  public boolean chkacru42( String planCode, String effectiveDate ){
    if( !effectiveDate.substring(0,4).equals("2542")  ){
      return true;
    }
    if( !accru42.equal( planCode ) ){
      return true;
    }
    else{
      System.out.println("accru42-->"+planCode+"  "+effectiveDate);
      return false;
    }
  }
  /**
   * Any argument count other than 1 or 5 ends in printError, which exits the program. Five
   * arguments are passed to process unchecked, so process does its own validation.
   */
  public static void main(String[] args) {
        String round = "", startDate = "", endDate = "", month = "", dsDate = "";
        String[] temp = null;
        if (args.length != 5 && args.length != 1){
            printError();
        }
        try {
            BuildAccruCOM24 buildAccruCOM24 = new BuildAccruCOM24();
            if (args.length == 5){
                temp = new String[5];
                temp[0] = args[0];
                temp[1] = args[1];
                temp[2] = args[2];
                temp[3] = args[3];
                temp[4] = args[4];
            }else{
                // In the one-argument form, round is fixed at "1", the range runs from
                // DateInfo.nextMonth(month, -23) to the month's last day, and dsDate equals
                // endDate, so the submission file used is the one named after that last day.
                if (checkMonth(args[0])){
                    round = "1";
                    startDate = DateInfo.nextMonth(args[0], -23);
                    endDate = DateInfo.lastDayOfMonth(args[0]);
                    month = args[0];
                    dsDate = endDate;
                    temp = new String[5];
                    temp[0] = round;
                    temp[1] = startDate;
                    temp[2] = endDate;
                    temp[3] = month;
                    temp[4] = dsDate;
                }else{
                    printError();
                }
            }

            System.out.println("========================================================================");
            System.out.println("[Round] : " + temp[0]);
            System.out.println("[startDate] : " + temp[1]);
            System.out.println("[endDate] : " + temp[2]);
            System.out.println("[Month] : " + temp[3]);
            System.out.println("[dsDate] : " + temp[4]);
            System.out.println("========================================================================");
            buildAccruCOM24.process(temp[0],temp[1],temp[2],temp[3],temp[4]);
        } catch (Exception ex) {
            System.out.println("Insert AccruOV24 ERROR  = " + ex.getMessage());
            ex.printStackTrace(System.out);
            System.exit (-1);
        } 
  }
  /**
   * Accepts exactly six characters that start with "25" and whose last two digits are 01 to 12;
   * for example, 255812 passes and 255813 fails.
   */
  public static boolean checkMonth(String month){
    if (month.length() != 6){
        return false;
    }

    if (!month.substring(0, 2).equals("25")){
        return false;
    }

    if (M.ctoi(month.substring(4, 6)) < 1 || M.ctoi(month.substring(4, 6)) > 12){
        return false;
    }

    return true;
}
/**
 * Prints both usage forms and always exits with -1, so no caller continues after it.
 */
public static void printError(){
    System.out.println("========================================================================");
    System.out.println("Usage : BuildAccruCOM24 [month] ");
    System.out.println("Usage : BuildAccruCOM24 255812 ");
    System.out.println("or");
    System.out.println("Usage : BuildAccruCOM24 [round] [startDate] [endDate] [month] [dsDate] ");
    System.out.println("Usage : BuildAccruCOM24 1 25570101 25581231 255812 25581231 ");
    System.out.println("Usage : BuildAccruCOM24 2 25590101 25590106 255812 25590106 ");
    System.out.println("========================================================================");
    System.exit (-1);
}
}
