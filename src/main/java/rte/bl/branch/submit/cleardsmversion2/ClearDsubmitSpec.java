/*
 * Moves one branch's submissions for a given two-digit year out of dsubmit and summaryvoucher into
 * the year files dsubmitYY and summaryvoucherYY, with year, branch code and a limit given on the
 * command line. findStart scans dsubmit for that branch and year and keeps the submission numbers
 * that pass an eligibility check in vdm, writing them to a list file. startClearYear then copies
 * each submission's records into the year files and deletes the originals through a second cursor
 * on the same file. Deletions are logged to Dsmdt and Svdt files, and submissions whose move
 * returned false go to an Unmove file.
 */
package rte.bl.branch.submit.cleardsmversion2;

import java.io.RandomAccessFile;
import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

////////////////////////////////////////////////
// Clear Status Dsubmit & Summary Voucher 
// รับค่าทาง command line         
///////////////////////////////////////////////     
public class ClearDsubmitSpec {

  private String branchCode = "";
  private String YY = "00";
  /**
   * Value that every dsubmit record's submitLinker is compared with in isCanAgentMove.
   */
  private String smStart = "000000000000";

  /**
   * dsm and sv read and copy records; dsmdt and svdt are separate cursors on the same files, used
   * only to find and delete the copied originals.
   */
  private Mrecord dsm = null;
  private Mrecord sv = null;
  private Mrecord dsmdt = null;
  private Mrecord svdt = null;
  
  private Mrecord dsyy = null;
  private Mrecord svyy = null;
  
  /**
   * Submission numbers chosen by findStart, in dsubmit key order; startClearYear moves them in
   * that order.
   */
  private Vector vdm = new Vector();
  /**
   * Upper limit on the size of vdm; 999 means no limit.
   */
  private int count = 0;
  private RandomAccessFile fileDsmdt = null;
  private RandomAccessFile fileSvdt = null;
  private RandomAccessFile fileUnmove = null;
  
  private String pathFile = "/logfile/service/";
  
  private void findStart(String YY, String branchCode, int count) throws Exception {
    this.YY = YY;
    this.count = count;
    this.branchCode = branchCode;
    System.out.println("findStart : " + YY);
    System.out.println("findStart : " + this.branchCode);
    System.out.println("findStart : " + this.count);
    String lastDsm = "";
    
    // All four cursors are opened here because startClearYear uses them and only runs after this
    // scan.
    dsmdt = CFile.opens("dsubmit@cbranch");
    svdt = CFile.opens("summaryvoucher@cbranch");
    
    dsm = CFile.opens("dsubmit@cbranch");
    sv = CFile.opens("summaryvoucher@cbranch");

    // The scan starts at the first key at or after the branch code and ends at the first submitNo
    // whose first three characters differ; for a submitNo beginning 80467, substring(0,3) gives
    // 804 and substring(3,5) gives 67 to compare with YY.
    boolean ds = dsm.equalGreat(this.branchCode);
    while (ds && dsm.get("submitNo").substring(0,3).equals(this.branchCode)) {
      String yearDS = dsm.get("submitNo").substring(3,5);
      System.out.println(" year :" + yearDS);
      if (yearDS.equals(YY)) {
        System.out.println(" dsm : " + dsm.get("submitNo"));
        
        // Branches 804 and 805 use the benefitType rule in isCanMove; every other branch uses the
        // status rule in isCanAgentMove.
        if (branchCode.equals("804")||branchCode.equals("805")) {
          if (isCanMove(dsm.get("submitNo"))) {
            vdm.add(dsm.get("submitNo"));
          }
        }else {
          if (isCanAgentMove(dsm.get("submitNo"))) {
            vdm.add(dsm.get("submitNo"));
          }
        }
        // With count 50 the scan stops as soon as vdm holds 50 entries; with 999 it runs to the
        // end of the branch.
        if (this.count != 999) {
          if (vdm.size() == this.count) {
            break;
          }
        }
      }
      ds = dsm.next();
    }

    System.out.println("findStart => vdm.size() ="+vdm.size());

    // The list file is written before anything is moved, even when vdm is empty.
    writeTextFile(vdm);
    System.out.println("== write file ==");
     
    if (vdm.size() > 0) {
      startClearYear();
    } 
    
      // An empty list means nothing is left for this branch and year; otherwise the message asks
      // for another run, because count may have cut the list short.
      if  (vdm.size()==0){
    	System.out.println(" ========================================================");
        System.out.println(" YY         : "+YY);
        System.out.println(" branchCode : "+this.branchCode);
        System.out.println(" count/item : "+this.count+"/"+vdm.size()+"");
        System.out.println(" Start      : "+DateInfo.sysDate()+"_"+DateInfo.sysTime(6));
        System.out.println(" Command    : Finised !!! ");
        System.out.println(" ========================================================");
    
    }else {
    	System.out.println(" =============== Clear Submit ===========================");
        System.out.println(" YY         : "+YY);
        System.out.println(" branchCode : "+this.branchCode);
        System.out.println(" count/item : "+this.count+"/"+vdm.size()+"");
        System.out.println(" Start      : "+DateInfo.sysDate()+"_"+DateInfo.sysTime(6));
        System.out.println(" Command    : You must clear dsubmit continue " );
        
        System.out.println(" ========================================================");
    }
  }
  
  /**
   * Opens three log files named with branch, year, count and the current date and time, then the
   * year files for YY. For each submission the dsubmit move runs before the summaryvoucher move. A
   * false result from either is written to the Unmove file with a ds: or sv: prefix.
   */
  public void startClearYear() throws Exception {
      fileDsmdt = new RandomAccessFile(pathFile+"Dsmdt"+branchCode+"_"+YY+"_"+count+"_"+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)+".text", "rw");
      fileSvdt = new RandomAccessFile(pathFile+"Svdt"+branchCode+"_"+YY+"_"+count+"_"+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)+".text", "rw");
      fileUnmove = new RandomAccessFile(pathFile+"Unmove"+branchCode+"_"+YY+"_"+count+"_"+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)+".text", "rw");
      System.out.println("startClearYear : "+YY);
      dsyy = CFile.opens("dsubmit"+YY+"@cbranch"); 
      svyy = CFile.opens("summaryvoucher"+YY+"@cbranch"); 

      for (int i=0; i<vdm.size(); i++) {
        String submitNo = (String)vdm.elementAt(i);
        System.out.println("---------- Start_submitNo : "+submitNo+" ------------");  
        
        if (moverDsubmit(submitNo)) {
          System.out.println("move_ds:"+submitNo);
        }else {
          System.out.println("unmove_ds:"+submitNo);
          fileUnmove.write(M.utos("ds:"+submitNo+"\r\n"));
        }
      
        if (moveSummaryvoucher(submitNo)) {
          System.out.println("move_sv: "+submitNo);
        }else {
          System.out.println("unmove_sv: "+submitNo);
          fileUnmove.write(M.utos("sv:"+submitNo+"\r\n"));
        }
        System.out.println("---------- End_submitNo : "+submitNo+" ------------");
      }
    }
  
  /**
   * dsflag is overwritten on every record, so only the last dsubmit record of the group decides:
   * its benefitType must be blank. A summaryvoucher record with the same submitNo must also exist.
   * If there is no dsubmit record, the result is false. The method uses its own cursors, so the
   * caller's dsm scan is not repositioned.
   */
  private boolean isCanMove(String submitNoMain) throws Exception {
	  Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
	  Mrecord summaryVoucher  = CFile.opens("summaryvoucher@cbranch");
	  int i = 0;
	  boolean ds = dsubmit.equalGreat(submitNoMain);
	  boolean dsflag = false;
	  while (ds && dsubmit.get("submitNo").equals(submitNoMain)){
	      System.out.println(" ------- >>. 0.. ");
		  if (dsubmit.get("benefitType").trim().length() > 0) {
	          dsflag = false;
	           System.out.println(" ------- >>. 0 ");
	        }else {
	           System.out.println(" ------- >>. 1 ");
	          dsflag = true;
	        }
	      ds = dsubmit.next();
	      }
          System.out.println(" dsflag : "+dsflag);
	       if( dsflag == false) {
	        return false;
	    }else {
	    	boolean ss = summaryVoucher.equalGreat(submitNoMain) && summaryVoucher.get("submitNo").equals(submitNoMain);
	        System.out.println(" ss : "+ss);
	        if( ss && dsflag) {
	        	return true;
	        }else {
	        	return false;
	        }
	    }
	  }
  
  /**
   * Like isCanMove, but the last record of the group must have currentStatus P or E,
   * originalStatus N and submitLinker equal to smStart.
   */
  private boolean isCanAgentMove(String submitNoMain) throws Exception {
	  Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
	  Mrecord summaryVoucher  = CFile.opens("summaryvoucher@cbranch");
	  int i = 0;
	  boolean ds = dsubmit.equalGreat(submitNoMain);
	  boolean dsflag = false;
	  while (ds && dsubmit.get("submitNo").equals(submitNoMain)){
	      System.out.println(" ------- >>. 0.. ");
	      if(dsubmit.get("currentStatus").equals("P") && dsubmit.get("originalStatus").equals("N") && (dsubmit.get("submitLinker").equals(smStart))) {
	    	  dsflag = true;
	      }else if(dsubmit.get("currentStatus").equals("E") && dsubmit.get("originalStatus").equals("N") && (dsubmit.get("submitLinker").equals(smStart))) {
	    	  dsflag = true;
	      }else {
	          dsflag = false;
	      }
	      ds = dsubmit.next();
	      }
          System.out.println(" dsflag : "+dsflag);
	      boolean ss = summaryVoucher.equalGreat(submitNoMain) && summaryVoucher.get("submitNo").equals(submitNoMain);
	        System.out.println(" ss : "+ss);
	        if( ss && dsflag) {
	        	return true;
	        }else {
	        	return false;
	        }
	    
	  }
  
  /**
   * Copies each dsubmit record of the submission into dsyy and deletes the original through dsmdt.
   * kept counts this submission's records still in dsubmit after a failed insert or delete, and
   * dsmdt steps past that many from the group's first record. Example: if the first insert fails,
   * kept becomes 1, so for the second record dsmdt skips the first and deletes the second. Returns
   * the insert result of the last record, or false when none matches.
   */
  private boolean moverDsubmit(String submitNoMain) throws Exception {
    boolean move = false;
    
    int kept = 0;
    boolean ds = dsm.equalGreat(submitNoMain);
    while (ds && dsm.get("submitNo").equals(submitNoMain)) {
      move = dsyy.insert(dsm.copy());
      if (move) {
        boolean dt = dsmdt.equalGreat(dsm.get("submitNo"));
        for (int k = 0; dt && k < kept; k++) {
          dt = dsmdt.next();
        }
        if (dt && dsmdt.get("submitNo").equals(submitNoMain)) {
          if (dsmdt.delete()) {
            writeSubmit(fileDsmdt, submitNoMain);
          } else {
            kept++;
          }
        }
      } else {
        kept++;
      }
      ds = dsm.next();
    }
    
    return move;
  }
  
  /**
   * Same scheme as moverDsubmit for summaryvoucher, copying into svyy and deleting through svdt.
   */
  private boolean moveSummaryvoucher(String submitNoMain) throws Exception {
    boolean move = false;
    
    int kept = 0;
    boolean ssv = sv.equalGreat(submitNoMain);
    while (ssv && sv.get("submitNo").equals(submitNoMain)) {
      move = svyy.insert(sv.copy());
      if (move) {
        boolean dt = svdt.equalGreat(submitNoMain);
        for (int k = 0; dt && k < kept; k++) {
          dt = svdt.next();
        }
        if (dt && svdt.get("submitNo").equals(submitNoMain)) {
          if (svdt.delete()) {
            writeSubmit(fileSvdt, submitNoMain);
          } else {
            kept++;
          }
        }
      } else {
        kept++;
      }
      ssv = sv.next();
    }
    
    return move;
  }
  
  /**
   * Writes the candidate list to a csm file, one submitNo per line ending in CRLF.
   */
  private void writeTextFile(Vector vdm) throws Exception {
    RandomAccessFile file = new RandomAccessFile(pathFile+"csm"+branchCode+"_"+YY+"_"+count+"_"+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)+".text", "rw");
    for (int i=0; i<vdm.size(); i++) {
      file.write(M.utos((String)vdm.elementAt(i)+"\r\n"));
    }
  }
  
  
  private void writeSubmit(RandomAccessFile file, String submitNoMain) throws Exception {
    file.write(M.utos(submitNoMain+"\r\n"));
  }
  
  /**
   * Arguments are year, branch code and count; a missing argument or a non-numeric count throws,
   * and the exception is printed, not rethrown.
   */
  public static void main(String args[]) throws Exception {
    try {
      String YY = args[0];
      String branchCode = args[1];
      int count = Integer.parseInt(args[2]);
      String t = DateInfo.sysTime(6);
      new ClearDsubmitSpec().findStart(YY, branchCode, count);
      System.out.println("============= Finished : "+t+" - "+DateInfo.sysTime(6)+"============");
    }catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }
}
