/*
 * Builds a yearly unit file for one year from that year's December and January upcode files, as a
 * Task whose execute takes the year as its only string parameter. execute fills the year and month
 * fields. loadNewUnit scans each upcode file in gstrid groups and filters rows against the person,
 * oldperson and saleseparate files. Each finished group is written through insertNewUnitG, with
 * January groups first passing through insertJanuaryUnitG. All file handles are instance fields
 * opened in loadNewUnit, shared with the insert methods, and closed and nulled in its finally
 * block.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlLoadNewUnitG extends Object implements Task{
  /**Initialize Constant Variable*/
  String ovServer = "ovdebt",rsServer = "rsale";
  /**Declare working variable*/
  String pDate = DateInfo.sysDate(), monthPr = pDate.substring(0,6),year = "",month1 = "",month12 = "";
  /**File */
  Mrecord nugFile = null, upFile1 = null, upFile12 = null, upFile = null,psFile = null,opsFile = null,
          ssprMaj = null, ssprSpl = null;

  public Result execute(Object par){
    String result = "";
    try{
      System.out.println("===================== c.rte.bl.branch.ovdebt.BlLoadNewUnitG" );
      // Anything that fails the one-element string array check is refused with code -1 before any
      // file is touched.
      if ( !CheckParam.checkStringArray(par, 1) ) return new Result("Invalid Parameter",-1);
      // For a four-character year, month12 is the year followed by "12", so month12.substring(2,6)
      // is the last two year characters followed by "12" and month12.substring(4,6) is "12";
      // month1 works the same way with "01".
      year = ((String[])par)[0];month1 = year+"01";month12 = year+"12";
      result = loadNewUnit();
      // An empty result is reported with code 1; other texts from loadNewUnit are passed back with
      // code 0, and any exception becomes code -1 carrying its message.
      if ( result.equals("") ) return new Result("Record Not Found ",1);
      return  new Result(result,0);
    }catch(Exception ex) {return  new Result(ex.getMessage(),-1);}
  }
  private String loadNewUnit() throws Exception {
    // successID restarts at "00000" for each group, goes through M.inc once per accepted row, and
    // is written as unitAmount; strid and personID hold the current group's last accepted row, and
    // pstrid holds the previous row's gstrid.
    int cnt = 0; String successID = "00000",strid = "", pstrid = "",personID = "",
        upfile1 = "upcode"+month1.substring(2,6)+"@"+rsServer,
        upfile12 = "upcode"+month12.substring(2,6)+"@"+rsServer,
        newunitfile = "unitg"+year+"@"+ovServer;
    System.out.println("loadNewUnit = "+year+"  "+month12+"  "+month1);
    try{
     // Both upcode files must exist; otherwise nothing is built or opened and "NoData" is
     // returned, with the finally block still running.
     if ( CFile.isFileExist(upfile1) && CFile.isFileExist(upfile12) ) {
       CFile.build(newunitfile);
       upFile1 = CFile.opens(upfile1);
       upFile12 = CFile.opens(upfile12);

       // upFile is a second handle on the December file with its own cursor, used only by
       // insertJanuaryUnitG for lookups during the January pass.
       upFile = CFile.opens(upfile12);
       psFile = CFile.opens("person@sales");
       opsFile = CFile.opens("oldperson@sales");
       nugFile = CFile.opens(newunitfile);

       upFile1.start(4);
       upFile12.start(4);
       // The saleseparate file is opened twice so the majority check on index 5 and the split
       // check on index 4 each keep their own cursor.
       ssprMaj = CFile.opens("saleseparate@cbranch");
       ssprSpl = CFile.opens("saleseparate@cbranch");

       ssprMaj.start(5);
       ssprSpl.start(4);

       System.out.println("-------------------------------------- Month 12 ----------------------------------------------");
       // A group is written when gstrid changes, and the last one after the loop, so rows of one
       // gstrid must be adjacent in index 4 order from the first key above "G".
       for ( boolean avail = upFile12.great("G"); avail; avail = upFile12.next() ){
         // On a gstrid change the previous group is flushed only if it accepted a row, then the
         // counters reset so nothing carries into the next group.
         if ( !pstrid.equals(upFile12.get("gstrid")) ){
           if ( !strid.equals("") ||  !personID.equals("") )
           insertNewUnitG(strid,personID,month12.substring(4,6),successID);
           successID = "00000"; strid = ""; personID = "";
         }
         // A row counts only if gstrid is not blank and ends in S, V, T or G, strid starts with B,
         // and strid's character at index 9 is A, V or T; a gstrid ending in X, for example, is
         // skipped but still updates pstrid below.
         if ( upFile12.get("gstrid").trim().length() != 0 ) {
           if ( "SVTG".indexOf(upFile12.get("gstrid").charAt( (upFile12.get("gstrid").length()-1) )) >= 0 ) {
             if ( upFile12.get("strid").substring(0,1).equals("B") ) {
               if ( "AVT".indexOf( upFile12.get("strid").charAt(9)) >= 0 ){
                 /** Check Person*/
                 if ( psFile.equal(upFile12.get("gsalesID")) ) {
                   System.out.println("STRID_G|"+upFile12.get("gstrid")+"|"+ psFile.get("salesID") );
                   // ssprMaj is positioned with the sales ID plus the year, and the row is skipped
                   // only when the record found has that ID as majoritySalesID and a splitDate in
                   // the same year. The split check does the same with splitSalesID, so a
                   // positioned record for another ID lets the row through.
                   if ( ssprMaj.great( psFile.get("salesID")+year ) && ssprMaj.get("majoritySalesID").equals(psFile.get("salesID"))
                        && M.cmps(ssprMaj.get("splitDate").substring(0,4),year) == 0 ) {
                     System.out.println("SkipMajority Separate = "+upFile12.get("gstrid")+"|"+psFile.get("salesID"));
                   }else if ( ssprSpl.great( psFile.get("salesID")+year ) && ssprSpl.get("splitSalesID").equals(psFile.get("salesID"))
                              && M.cmps(ssprSpl.get("splitDate").substring(0,4),year) == 0 ){
                     System.out.println("SkipSplit Separate = "+upFile12.get("gstrid")+"|"+psFile.get("salesID"));
                   }else{
                     // Each accepted row overwrites strid and personID, so a group is written with
                     // its last accepted row's values.
                     strid = upFile12.get("gstrid");
                     personID = psFile.get("personID");
                     successID = M.inc(successID);
                     System.out.println(M.edits(successID)+" "+strid+" "+upFile12.get("gstrid"));
                   }
                 }else if ( opsFile.equal(upFile12.get("gsalesID")) ) {
                   System.out.println("STRID_G|"+upFile12.get("gstrid")+"|"+ opsFile.get("salesID") );
                   if ( ssprMaj.great( opsFile.get("salesID")+year ) && ssprMaj.get("majoritySalesID").equals(opsFile.get("salesID"))
                        && M.cmps(ssprMaj.get("splitDate").substring(0,4),year) == 0 ) {
                     System.out.println("SkipMajority Separate = "+upFile12.get("gstrid")+"|"+opsFile.get("salesID"));
                   }else if ( ssprSpl.great( opsFile.get("salesID")+year ) && ssprSpl.get("splitSalesID").equals(opsFile.get("salesID"))
                              && M.cmps(ssprSpl.get("splitDate").substring(0,4),year) == 0 ){
                     System.out.println("SkipSplit Separate = "+upFile12.get("gstrid")+"|"+opsFile.get("salesID"));
                   }else{
                     strid = upFile12.get("gstrid");
                     personID = opsFile.get("personID");
                     successID = M.inc(successID);
                     System.out.println(M.edits(successID)+"  "+strid+"  "+upFile12.get("gstrid"));
                   }
                 }else{
                   System.out.println(" ==> Notfound strid in person and oldperson "+upFile12.get("gstrid"));
                 }
               }
             }
           }
         }
         // pstrid is set for every row, filtered or not, so group boundaries follow the raw gstrid
         // sequence.
         pstrid = upFile12.get("gstrid");
       }
       // Flushes the final December group, since no later gstrid change triggers it.
       if ( !strid.equals("") ||  !personID.equals("") )
         insertNewUnitG(strid,personID,month12.substring(4,6),successID);
       // State is reset so nothing from December leaks into the January pass.
       pstrid = ""; successID = "00000"; strid = ""; personID = "";
       System.out.println("-------------------------------------- Month 1 ----------------------------------------------");
        // January groups are formed and filtered as in December, but are written through
        // insertJanuaryUnitG with month "01".
        for ( boolean availb = upFile1.great("G"); availb; availb = upFile1.next() ){
           if ( !pstrid.equals(upFile1.get("gstrid")) ){
             if ( !strid.equals("") ||  !personID.equals("") )
               insertJanuaryUnitG(strid,personID,month1.substring(4,6),successID);
             successID = "00000"; strid = ""; personID = "";
          }
          if ( upFile1.get("gstrid").trim().length() != 0 ) {
            // The January pass tests index 7 of gstrid, its last character.
            if ( "SVTG".indexOf(upFile1.get("gstrid").charAt(7)) >= 0 ) {
              if ( upFile1.get("strid").substring(0,1).equals("B") ) {
                if ( "AVT".indexOf( upFile1.get("strid").charAt(9)) >= 0 ){
                  /** Check Person*/
                  if ( psFile.equal(upFile1.get("gsalesID")) ) {
                    System.out.println("STRID_G|"+upFile1.get("gstrid")+"|"+ psFile.get("salesID") );
                    if ( ssprMaj.great( psFile.get("salesID")+year ) && ssprMaj.get("majoritySalesID").equals(psFile.get("salesID"))
                         && M.cmps(ssprMaj.get("splitDate").substring(0,4),year) == 0 ) {
                      System.out.println("SkipMajority Separate = "+upFile1.get("gstrid")+"|"+psFile.get("salesID"));
                    }else if ( ssprSpl.great( psFile.get("salesID")+year ) && ssprSpl.get("splitSalesID").equals(psFile.get("salesID"))
                               && M.cmps(ssprSpl.get("splitDate").substring(0,4),year) == 0 ){
                      System.out.println("SkipSplit Separate = "+upFile1.get("gstrid")+"|"+psFile.get("salesID"));
                    }else{
                      strid = upFile1.get("gstrid");
                      personID = psFile.get("personID");
                      successID = M.inc(successID);
                      System.out.println(M.edits(successID)+"  "+strid+"  "+upFile1.get("gstrid"));
                    }
                  }else if ( opsFile.equal(upFile1.get("gsalesID")) ) {
                    System.out.println("STRID_G|"+upFile1.get("gstrid")+"|"+ opsFile.get("salesID") );
                    if ( ssprMaj.great( opsFile.get("salesID")+year ) && ssprMaj.get("majoritySalesID").equals(opsFile.get("salesID"))
                         && M.cmps(ssprMaj.get("splitDate").substring(0,4),year) == 0 ) {
                      System.out.println("SkipMajority Separate = "+upFile1.get("gstrid")+"|"+opsFile.get("salesID"));
                    }else if ( ssprSpl.great( opsFile.get("salesID")+year ) && ssprSpl.get("splitSalesID").equals(opsFile.get("salesID"))
                               && M.cmps(ssprSpl.get("splitDate").substring(0,4),year) == 0 ){
                      System.out.println("SkipSplit Separate = "+upFile1.get("gstrid")+"|"+opsFile.get("salesID"));
                    }else{
                      strid = upFile1.get("gstrid");
                      personID = opsFile.get("personID");
                      successID = M.inc(successID);
                      System.out.println(M.edits(successID)+"  "+strid+"  "+upFile1.get("gstrid"));
                    }
                  }else{
                    System.out.println(" ==> Not found strid in person and oldperson "+upFile1.get("gstrid"));
                  }
                }
              }
            }
         }
        pstrid = upFile1.get("gstrid");
       }
       // Flushes the final January group.
       if ( !strid.equals("") ||  !personID.equals("") )
         insertJanuaryUnitG(strid,personID,month1.substring(4,6),successID);
     }else return "NoData";
   }catch(Exception e) {e.printStackTrace(System.out); System.out.println("Error : "+e.getMessage()); throw e;
   }finally{
     // Every handle is closed and nulled whether the load returned, ended with NoData or threw;
     // thrown exceptions were logged and rethrown so execute turns them into code -1.
     if ( upFile1 != null ) { upFile1.close(); upFile1 = null; }
     if ( upFile12 != null ) { upFile12.close(); upFile12 = null; }
     if ( upFile != null ) { upFile.close(); upFile = null; }
     if ( nugFile != null ) { nugFile.close(); nugFile = null; }
     if ( psFile != null ) { psFile.close(); psFile = null; }
     if ( opsFile != null ) { opsFile.close(); opsFile = null; }
     if ( ssprMaj != null ) { ssprMaj.close(); ssprMaj = null; }
     if ( ssprSpl != null ) { ssprSpl.close(); ssprSpl = null; }
   }
   return "Success";
  }

  /**
   * Writes a January group: its gstrid is replaced by the December strid that shares its first
   * seven characters, if one exists.
   */
  private void insertJanuaryUnitG(String strid,String personID,String month,String unitAmount) throws Exception {
    // upFile is positioned with great on the first seven characters of the January gstrid; only
    // when the record found shares those seven characters is its strid used instead.
    if ( upFile.great(strid.substring(0,7)) && strid.substring(0,7).equals(upFile.get("strid").substring(0,7)) ){
      strid = upFile.get("strid");
    }
    System.out.println("iiiinnnsert 01 = "+strid+"    12  "+upFile.get("strid"));
    // After any swap, the character at index 7 must still be S, V, T or G, so a December strid
    // with another character there drops the group.
    if ( "SVTG".indexOf( strid.charAt(7) ) >= 0 ) {
      insertNewUnitG(strid,personID,month,unitAmount);
    }
  }

  private void insertNewUnitG(String strid,String personID,String month,String unitAmount) throws Exception {
    String chk = "";
    try{
      System.out.println("Insert = "+strid+"  "+personID+"  "+month+"  "+unitAmount);
      // Output records are keyed by strid, two spaces and the two-character month; an existing key
      // is updated, otherwise a new record is inserted, so a rerun for the same year rewrites
      // records in place.
      if ( nugFile.equal(strid+"  "+month) ) chk = "U"; else chk = "I";
      nugFile.set("strid",strid);
      nugFile.set("personID",personID);
      nugFile.set("month",month);
      nugFile.set("date",pDate);
      nugFile.set("unitAmount",unitAmount);
      nugFile.set("reserve","");
      if ( chk.equals("I") ) {
        // A failed insert or update is only logged, and exceptions are caught here, so one bad
        // record does not stop the scan.
        if ( !nugFile.insert() ) System.out.println("Error Insert newunitGperformance = "+strid+"|"+month+"|"+pDate);
      }else if ( chk.equals("U") ) {
        if ( !nugFile.update() ) System.out.println("Error Update newunitGperformance = "+strid+"|"+month+"|"+pDate);
      }
    }catch(Exception e) {e.printStackTrace(System.out); System.out.println("Error : "+e.getMessage()); }
  }

}
