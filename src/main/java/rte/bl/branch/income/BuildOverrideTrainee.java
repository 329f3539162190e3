/*
 * Builds the override income rows of one period. Each over record of an AEC unit yields an OVB row
 * from the unit's own commission and, when the commission reaches a threshold, an OVD row credited
 * to the unit's parent division. Rates come from OV tables and are scaled by force and lapse
 * percentages read from efcy. They are cut to 80% for starred codes in salestar and then rounded,
 * and holds found in holdoverride mark a row "H". Both kinds of row go through one reused output
 * buffer, so each row's fields are set in full before its insert. execute and main both run
 * buildOverrideTrainee, which opens every file itself and closes each one in its finally block.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.OV;
import utility.cfile.CFile;

/**
 * Holds no fields; each run opens its own files, so one instance can build several periods in
 * turn.
 */
public class BuildOverrideTrainee implements Task {
        /**
         * obj must be a String[] whose first element is the period. A bad argument (not a
         * String[], or an empty array) or an error of the build gives -1 with its message.
         */
        public Result execute(Object obj) {
                Result result = null;
                try {
                        buildOverrideTrainee( ((String[])obj)[0]);
                        result = new Result("OK",0);
                } catch (Exception e) {
                        result = new Result( e.getMessage(), -1);
                }
                return result;
        }

        /**
         * Sums forcePolicy and lapsePolicy over the efcy records of every child of division
         * branchBrid and turns the two sums into a percentage with OV.calPercent. f must already
         * be on the index where a division's children lie together by parentStrid (strD after
         * start(2)), because the loop stops at the first record with another parent. f and efcy
         * are left moved, so callers must position them again before further use.
         */
        public String getDPercent( String branchBrid, Mrecord f,  Mrecord efcy) {
                boolean found = f.equal(branchBrid );
                // Both sums start at six zeros, so a division with no counted child still reaches
                // calPercent with zero totals.
                String forcePolicy ="000000"  ;
                String lapsePolicy = "000000" ;
                while(found  && f.get("parentStrid").equals(branchBrid)){
                    // The efcy key is the child's branchCode followed by its strid. Only records
                    // whose countFlag begins with '1' or '3' are added, and an empty countFlag
                    // would make charAt throw out of the whole build.
                    if(efcy.equal(f.get("branchCode")+f.get("strid")) && "13".indexOf(efcy.get("countFlag").charAt(0)) >=0 ){
                                forcePolicy = M.addnum( forcePolicy , efcy.get("forcePolicy")) ;
                                lapsePolicy = M.addnum( lapsePolicy , efcy.get("lapsePolicy")) ;
                        }
                    found = f.next() ;
                }
                String bpercent  = OV.calPercent( forcePolicy , lapsePolicy ) ;
                System.out.println( "            divisionCode = "+branchBrid + " dforce= "+forcePolicy +
                          " dlapse = "+lapsePolicy + " percent = "+ M.endot(bpercent,2)) ;
                return bpercent  ;
         }
    /**
     * Reads every over record. For each AEC unit with an efcy record it inserts one OVB record
     * and, when the commission reaches 15000, one OVD record for the unit's parent division. The
     * first four characters of branch are the year and the rest the month. Any exception is
     * printed, ends the run and is thrown on with its message.
     */
    void buildOverrideTrainee( String branch) {
                // Every handle starts null so the finally block can tell which files were opened
                // before a failure.
                Mrecord  holdoverride = null, efcy = null, salestar = null, strF = null, strD = null ;
                Mrecord  prevHoldoverride = null, t = null, over = null ;
                try {
                        holdoverride = CFile.opens("holdoverride"+branch+"@cbranch") ;
                        efcy = CFile.opens("efcy"+branch+"@cbranch") ;
                        salestar = CFile.opens("salestar"+branch+"@cbranch") ;
                        // Both str handles open the same file, named from the period without its
                        // first two characters (period 202405 gives str2405). strF stays on its
                        // first key for the unit lookup at the OVD step, while strD is switched to
                        // its second key, which getDPercent and the division hold loop walk by
                        // parent.
                        strF = CFile.opens("str"+branch.substring(2)+"@sales") ; //all area
                        strD = CFile.opens("str"+branch.substring(2)+"@sales") ; //one area
                        strD.start(2) ;
                        String previousBranch = "" ;
                        // branch is read as yyyymm; in any month but 01 the year is kept and only
                        // the month part goes through M.dec.
                        if( M.match( 2,branch,4,"01",0))      //first month: previous is December of last year
                                previousBranch = M.dec(branch.substring(0,4))+"12" ;
                            else
                                previousBranch  = branch.substring(0,4)+M.dec(branch.substring(4)) ;
                        prevHoldoverride = CFile.opens("holdoverride"+previousBranch+"@cbranch") ;
                        prevHoldoverride.start(2) ;
                         String  efcyAEC   ;
                        // The output file is built before it is opened, and every row below is
                        // inserted through t.
                        CFile.build("overridetrainee"+branch+"@cbranch") ;
                        t = CFile.opens("overridetrainee"+branch+"@cbranch") ;
                        over = CFile.opens("overtrainee"+branch+"@cbranch") ;
                        System.out.println("**************** Start BuildOverrideTrainee **********") ;
                        String  tcom  ;
                        String unitcode = "";
                        String tid =""  ;
                        String sid = "" ;
                        // The threshold is compared against the commission alone and against
                        // commission plus comPerformance before any OVD row is considered.
                        String tahd  =  "15000";
                        String bid = "" ;
                        String tov = "0" ;
                        // One pass over over. Between records, the only things carried over are
                        // the reused buffer t and the cursors of the other files.
                        boolean found = over.first()   ;

                        while( found) {
                                        // Only units whose tenth unitCode character is 'A' and
                                        // that have an efcy record keyed by branch plus unitCode
                                        // are handled. This equal also leaves efcy on the unit's
                                        // own record, which the percentage step below reads.
                                        if(over.get("unitCode").charAt(9)=='A' && efcy.equal(over.get("branch")+over.get("unitCode"))){
                                                // Record ovb AEC status
                                                bid = over.get("branch") ;
                                                unitcode = over.get("unitCode") ;
                                                tid = over.get("traineeID") ;
                                                sid = over.get("salesID") ;
                                                tcom= over.get("commission") ;
                                                System.out.println("\nOVB AEC --> unitCode = "+unitcode + " trainee = "+ tid + " tcom="+tcom) ;
                                                String ovBRate = OV.calRateUnit( bid , tcom,branch )  ;
                                                // The lower table is tried only when the first rate
                                                // is all zeros and comPerformance is not. The input
                                                // is then commission plus comPerformance, so a zero
                                                // comPerformance leaves the rate at zero.
                                                if( M.itis(ovBRate,'0') && ! M.itis(M.undot(over.get("comPerformance")),'0') ){ //get ovBRate from comPerformance
                                                        System.out.println("            COMPERFORMANCE = "+over.get("comPerformance")) ;
                                                        ovBRate = OV.calRateUnitLower( over.get("branch") , M.addnum(tcom , over.get("comPerformance")),branch) ;
                                                }
                                                System.out.println("            rate="+ovBRate) ;
                                                // A zero rate still writes an OVB row, with income
                                                // "0".
                                                if( M.itis(ovBRate,'0')) tov ="0"  ;         //no rate, no override
                                                     else {
                                                         // This product is only printed; tov is set again by
                                                         // OV.calOver from the commission, the rate and the
                                                         // unit's efcy percentage.
                                                         tov = M.multiply(tcom , M.endot(ovBRate,2) ,2) ;    //ov * tovB's rate
                                                         System.out.println("            over*rate = "+tov) ;
                                                         String bpercent  = OV.calPercent( efcy.get("forcePolicy") , efcy.get("lapsePolicy") ) ;
                                                         System.out.println("            bpercent = "+ M.endot(bpercent,2) ) ;
                                                         tov  = OV.calOver( tcom , ovBRate , bpercent ) ;
                                                         System.out.println("            tover = "+ M.endot(tov,2) ) ;
                                                         // for concern Star: starred units get 80%
                                                         String starmark  = (salestar.equal(efcy.get("branch")+efcy.get("unitCode")) && M.cmps( salestar.get("status") , "0") >0 )?"*":" " ;
                                                         // A unit counts as starred only when salestar has a
                                                         // record for its branch plus unitCode whose status
                                                         // compares above "0"; otherwise the amount stays
                                                         // whole.
                                                         if( starmark.equals("*") ){
                                                                 System.out.println("            star = "+ salestar.get("status")) ;
                                                                 tov =  M.undot( M.multiply( M.endot(tov,2),"0.80",2)) ;
                                                         }
                                                         System.out.println("            tover* = "+ M.endot(tov,2) ) ;
                                                         // Adding 50 to the two-decimal digit string and
                                                         // shifting off two digits rounds to whole units,
                                                         // e.g. 123456 (1234.56) becomes 123506 and then
                                                         // 1235.
                                                         tov = M.rshift( M.addnum(tov,"50"),2,'0') ;
                                                         System.out.println("            netpay = "+ tov ) ;
                                                     }
                                                   // t is one buffer reused for every row, so each
                                                   // field is set again before each insert, including
                                                   // the status flags the hold check may change. A
                                                   // field left unset would keep the previous row's
                                                   // value.
                                                   t.set("branch",bid) ;
                                                   t.set("incomeType","OVB") ;
                                                   t.set("salesCode",unitcode) ;
                                                   t.set("seqNo","1") ;
                                                   t.set("salesID",sid) ;
                                                   t.set("traineeID",tid) ;
                                                   t.set("income", tov ) ;
                                                   // AEC's share is 70%
                                                   t.set("incomeAEC", M.multiply(tov,"0.70",0)) ;
                                                   System.out.println("            incomeAEC = "+M.multiply(tov,"0.70",0) ) ;
                                                   t.set("taxAmount","0") ;
                                                   t.set("seizeAmount","0") ;
                                                   t.set("depositAmount","0") ;
                                                   t.set("unpaidAmount","0") ;
                                                   t.set("unpaidStatus","N") ;
                                                   t.set("status","N") ;
                                                   t.set("statusAEC","N") ;

                                                   // holdoverride is positioned from the key of this
                                                   // unit's OVB hold with seqNo 1. The four field
                                                   // checks confirm the record still belongs to this
                                                   // branch, OVB, this unit and seqNo 1, and the loop
                                                   // then visits each following record that matches. A
                                                   // hold whose status is not "Y" marks the row "H" for
                                                   // both parties, and a typeOfHold starting with 'U'
                                                   // also sets unpaidStatus to "Y". Holds with status
                                                   // "Y" change nothing.
                                                   if( holdoverride.great( bid+"OVB"+unitcode+"1") &&
                                                       M.cmps(holdoverride.get("branch"), bid ) == 0 &&
                                                       M.cmps(holdoverride.get("incomeType") , "OVB") == 0 &&
                                                       M.cmps( holdoverride.get("salesCode") , unitcode ) == 0 &&
                                                       holdoverride.get("seqNo").equals("1")
                                                     ){
                                                      do{
                                                              if( ! holdoverride.get("status").equals("Y") ){
                                                                      if( holdoverride.get("typeOfHold").charAt(0) == 'U'){  //unpaid
                                                                              t.set("unpaidStatus" ,"Y") ;
                                                                          }
                                                                      t.set("status","H") ;
                                                                      t.set("statusAEC","H") ;
                                                                      System.out.println("HOLD : "+unitcode) ;
                                                                  }
                                                              } while( holdoverride.next() && M.cmps(holdoverride.get("branch"), bid ) == 0 &&
                                                                   M.cmps(holdoverride.get("incomeType") , "OVB") == 0 && M.cmps(holdoverride.get("salesCode") , unitcode) == 0 &&
                                                                   holdoverride.get("seqNo").equals("1")) ;
                                                      }
                                                   t.set("payStatus","N") ;
                                                   t.set("payStatusAEC","N") ;
                                                   // Both the general and the AEC pay columns start
                                                   // unpaid with a zero date.
                                                   t.set("payDate","00000000") ;
                                                   t.set("payDateAEC","00000000") ;
                                                   t.insert() ;
                                                   // Record ovd AEC status
                                                   String strid = "" ;
                                                   // strid is reset for every unit, so a unit with no
                                                   // str record cannot inherit the previous unit's
                                                   // division.
                                                   efcyAEC = "0";
                                                   System.out.println("\nOVD AEC --> unitCode = "+unitcode + " trainee = "+ tid + " tcom="+tcom) ;
                                                   // Either the commission or commission plus
                                                   // comPerformance reaching tahd is enough; below
                                                   // both, no OVD row is written for the unit.
                                                   if( M.cmps( tcom, tahd) >= 0 ||
                                                       M.cmps( M.addnum(tcom, over.get("comPerformance") ), tahd)  >=0 ){      //AEC's standard = 15000
                                                           String ovDRate  = "0.00"  ;
                                                           ovDRate = OV.calRateDivision( bid , tcom,branch )  ;
                                                           System.out.println("            ovDRate = "+ovDRate) ;
                                                           // Unlike the OVB step, the lower table is retried
                                                           // whenever the division rate is all zeros, even with
                                                           // a zero comPerformance. A rate that is still all
                                                           // zeros writes no OVD row.
                                                           if( M.itis(ovDRate,'0') ){                                              //retry with comPerformance
                                                                   ovDRate = OV.calRateDivisionLower( bid , M.addnum(tcom, over.get("comPerformance")),branch )  ;
                                                                   System.out.println("            ovDRate( with comPerformance =) "+ovDRate) ;
                                                              }
                                                           if( ! M.itis(ovDRate,'0') ) {
                                                           // The division is the unit's parentStrid in the str
                                                           // file. When the unit has no str record or a blank
                                                           // parentStrid, no OVD record is written.
                                                           if(strF.equal(unitcode)) strid = strF.get("parentStrid") ;
                                                           if(!strid.trim().equals("")) {
                                                                   // getDPercent walks the division's children through
                                                                   // strD and efcy and leaves both moved. efcy is not
                                                                   // read again for this unit, and strD is looked up
                                                                   // afresh before the hold loop.
                                                                   String  percent1  = OV.calPercentDivision( getDPercent(strid,strD,efcy) ) ;
                                                                   System.out.println("            percentRate = "+percent1) ;
                                                                   // The division amount is the commission times the
                                                                   // division rate, then times the division percentage,
                                                                   // then 80% if the division is starred, then rounded
                                                                   // to whole units as for OVB.
                                                                   String  ov1 = M.multiply( tcom , M.endot(ovDRate,2),2) ;          // ov * upper's rate : (ov1)
                                                                   System.out.println("            ov1 (com*rate) = "+ov1) ;
                                                                   ov1 = M.undot( M.multiply( ov1 , M.endot(percent1,2) , 2) ) ;     //ov1 * percent1: (over1)
                                                                   System.out.println("            ov1 (com*rate*percent) = "+M.endot(ov1,2) ) ;
                                                                   // for concern Star: starred divisions get 80%
                                                                   String starmark = ( salestar.equal(bid+strid) && M.cmps( salestar.get("status") , "0") >0 )?"*":" " ;
                                                                   // The star lookup here is keyed by the over record's
                                                                   // branch plus the division's strid, not by the
                                                                   // unit's own code.
                                                                   if( starmark.equals("*")   ){
                                                                           System.out.println("            Star = "+ salestar.get("status")) ;
                                                                           ov1 = M.undot( M.multiply( M.endot(ov1,2) , "0.80" ,2) ) ;           // over1 *.8: (over1*)
                                                                       }
                                                                   System.out.println("            over1 = "+M.endot(ov1,2) ) ;
                                                                   ov1 = M.rshift( M.addnum( ov1,"50") ,2,'0') ;                            // round off the two decimal digits
                                                                   System.out.println("            netpay = "+ ov1 ) ;
                                                                   t.set("branch",bid) ;
                                                                   t.set("incomeType","OVD") ;
                                                                   // The OVD row is filed under the division's strid,
                                                                   // while salesID and traineeID stay those of the over
                                                                   // record.
                                                                   t.set("salesCode", strid) ;
                                                                   t.set("seqNo","1") ;
                                                                   t.set("salesID",sid) ;
                                                                   t.set("traineeID",tid) ;
                                                                   t.set("income",ov1) ;
                                                                   // AEC's share is 70%
                                                                   t.set("incomeAEC",  M.multiply(ov1,"0.70",0) ) ;
                                                                   System.out.println("            incomeAEC = "+M.multiply(ov1,"0.70",0) ) ;
                                                                   t.set("taxAmount","0") ;
                                                                   t.set("seizeAmount","0") ;
                                                                   t.set("depositAmount","0") ;
                                                                   t.set("unpaidAmount","0") ;
                                                                   // unpaidStatus and status must be reset here because
                                                                   // t still holds whatever the OVB hold check set for
                                                                   // this unit.
                                                                   t.set("unpaidStatus","N") ;
                                                                   t.set("status","N") ;
                                                                   t.set("statusAEC","N") ;
                                                                   String  code  = unitcode   ;
                                                                   // strD is found again by strid because getDPercent
                                                                   // left it past the division's children.
                                                                   boolean strFound = strD.equal( strid)  ;
                                                                   // Holds are gathered over every child of the
                                                                   // division, not only this unit: any OVB hold of a
                                                                   // child without status "Y" marks the OVD row held,
                                                                   // and the key here carries no seqNo. unpaidStatus
                                                                   // becomes "Y" only when typeOfHold is exactly "U",
                                                                   // the hold belongs to this very unit (code) and the
                                                                   // seventh character of its data is not 'A'.
                                                                   while( strFound && M.cmps(strD.get("parentStrid"), strid) == 0 )  {
                                                                                 if( holdoverride.great( bid+"OVB"+strD.get("strid") ) &&
                                                                                     M.cmps(holdoverride.get("branch"), bid) ==0 &&
                                                                                     M.cmps(holdoverride.get("incomeType") , "OVB") ==0 &&
                                                                                     M.cmps(holdoverride.get("salesCode"), strD.get("strid") )==0
                                                                                   ){
                                                                                         // This follows the same walk as the OVB do-while: it
                                                                                         // handles the current hold, then stops at the first
                                                                                         // record of another branch, type or child.
                                                                                         while(true){
                                                                                                 if( ! holdoverride.get("status").equals("Y") ){
                                                                                                         if( holdoverride.get("typeOfHold").equals("U")  &&
                                                                                                             holdoverride.get("salesCode").equals(code) && holdoverride.get("data").charAt(6) != 'A'
                                                                                                           )
                                                                                                                   t.set("unpaidStatus" ,"Y") ;
                                                                                                         t.set("status","H") ;
                                                                                                         t.set("statusAEC","H") ;
                                                                                                     }
                                                                                                 if(!( holdoverride.next() && M.cmps( holdoverride.get("branch"), bid ) == 0 &&
                                                                                                         M.cmps(holdoverride.get("incomeType") , "OVB") == 0 && M.cmps(holdoverride.get("salesCode") , strD.get("strid") ) == 0
                                                                                                      )) break ;
                                                                                                 }
                                                                                 }
                                                                         strFound = strD.next() ;
                                                                         }
                                                                   t.set("payStatus","N") ;
                                                                   t.set("payStatusAEC","N") ;
                                                                   t.set("payDate","00000000") ;
                                                                   t.set("payDateAEC","00000000") ;
                                                                   t.insert() ;
                                                                   }
                                                           }
                                                  }
                                        }
                                // over advances whether or not the record produced rows.
                                found  = over.next();
                          }

                      System.out.println("OK") ;
                 } catch( Exception e ){
                         System.out.println("Error : "+e.getMessage()) ;
                         // Wrapping keeps the original message, which execute hands back with -1.
                         throw new RuntimeException(e.getMessage(), e) ;
                 } finally {
                      // Each handle is closed on its own, so a handle never opened or a failing
                      // close does not keep the others open.
                      closeQuietly(t) ;
                      closeQuietly(holdoverride) ;
                      closeQuietly(over) ;
                      closeQuietly(efcy) ;
                      closeQuietly(salestar) ;
                      closeQuietly(strF) ;
                      closeQuietly(strD) ;
                      closeQuietly(prevHoldoverride) ;
                 }
    }

    /**
     * Null handles are skipped and a failing close is only printed, so cleanup never replaces an
     * exception already on its way out.
     */
    private static void closeQuietly( Mrecord r ) {
                if( r == null ) return ;
                try {
                        r.close() ;
                } catch( Exception e ){
                        System.out.println("Error : "+e.getMessage()) ;
                }
    }
        /**
         * Runs one period from the command line. An error of the build is printed and thrown on,
         * ending the run with a nonzero exit status.
         */
        public static void main( String[] args)  {
                                // args[0] is the yyyymm period; with no argument an index
                                // exception ends the run before any file is opened.
                                String branch = args[0] ;
                                BuildOverrideTrainee  ob =  new BuildOverrideTrainee() ;
                                ob.buildOverrideTrainee(branch) ;
        }
}
