/*
 * Moves the submissions listed in a text file, one submitNo per line, from dsubmit and
 * summaryvoucher into the year files named by characters 3 to 5 of each submitNo. findStart opens
 * the source cursors and three log files, then passes each listed submission to startClearYear,
 * which moves dsubmit records first and summaryvoucher records second. Originals are deleted
 * through a second cursor on the same file after each copy. Deletions are logged to the Dsmdt and
 * Svdt files and false moves to the Unmove file, and a run summary is appended to the Dsmdt file.
 */
package rte.bl.branch.submit.cleardsmversion2;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

////////////////////////////////////////////////     
// Delete Submit Fullcontrol Delete Text file   //
//                                              //
// รับค่าทาง tank file                            //
////////////////////////////////////////////////  
public class ClearSubmitByText {

  private Mrecord dsm = null;
  private Mrecord sv = null;
  private Mrecord dsmdt = null;
  private Mrecord svdt = null;
  
  private Mrecord dsyy = null;
  private Mrecord svyy = null;
  
  private int count = 0;
  private String ipname = "203.0.113.10";

  private RandomAccessFile tgSmFile = null;
  private RandomAccessFile breakSmFile = null;
  private RandomAccessFile fileDsmdt = null;
  private RandomAccessFile fileSvdt = null;
  private RandomAccessFile fileUnmove = null;

  private String pathFile = "/logfile/service/";
  
  /**
   * The input file is read from pathFile, and the log file names embed its name with the current
   * date and time.
   */
  private void findStart(String fileName) throws Exception {
    System.out.println("findStart : " + fileName);
    System.out.println("findStart : " + count);
    String submitNo = "";
    
    dsm = CFile.opens("dsubmit@cbranch");
    sv = CFile.opens("summaryvoucher@cbranch");
    dsmdt = CFile.opens("dsubmit@cbranch");
    svdt = CFile.opens("summaryvoucher@cbranch");
    
    String sendfilename = fileName;
    tgSmFile = new RandomAccessFile(pathFile+fileName, "r");
    
    fileDsmdt = new RandomAccessFile(pathFile+"Dsmdt_"+sendfilename+"_"+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)+".text", "rw");
    fileSvdt = new RandomAccessFile(pathFile+"Svdt_"+sendfilename+"_"+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)+".text", "rw");
    fileUnmove = new RandomAccessFile(pathFile+"Unmove_"+sendfilename+"_"+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)+".text", "rw");
    
    System.out.println(" ================================== ");
    String breakSm = getBreak();
    submitNo = tgSmFile.readLine();
    
    System.out.println("start : "+submitNo+" "+breakSm);
    int i = 1;
    while (submitNo != null) {
      System.out.println(i+" : "+ submitNo+" : "+breakSm);
      // A line is skipped only when dsubmit holds a later key but not this one. If no key at or
      // after it exists, equalGreat is false and the line still goes to startClearYear, where no
      // record matches.
      if (dsm.equalGreat(submitNo) && !dsm.get("submitNo").equals(submitNo)) {
        submitNo = tgSmFile.readLine();
        System.out.println("........"+submitNo);
      }else {
        startClearYear(submitNo);
        submitNo = tgSmFile.readLine();
        // i starts at 1 and counts processed lines, so three processed lines print a count of 4.
        i++;
      }
    }
    System.out.println(" =============== Clear Submit ===========================");
    System.out.println(" Start       : "+DateInfo.sysDate()+"_"+DateInfo.sysTime(6));
    System.out.println(" breakSM     : "+ breakSm);
   
    System.out.println(" count       : "+i+"");
    // submitNo is null here, because the loop ends only when readLine returns null.
    System.out.println(" Finished At : "+ submitNo);
    System.out.println(" ========================================================");
   
    // The summary lines after the first are written without line breaks between them.
    fileDsmdt.write(M.utos(" =============== Clear Submit ===========================\r\n"));
    fileDsmdt.write(M.utos(" Start       : "+DateInfo.sysDate()+"_"+DateInfo.sysTime(6)));
    fileDsmdt.write(M.utos(" breakSM     : "+ breakSm));
    fileDsmdt.write(M.utos(" count       : "+i+""));
    fileDsmdt.write(M.utos(" Finished At : "+ submitNo));
    fileDsmdt.write(M.utos("========================================================"));
  }
 
  /**
   * The year files are reopened for every submission, since consecutive lines can belong to
   * different years. A submitNo shorter than five characters makes substring throw, which ends the
   * run.
   */
  public void startClearYear(String submitNo) throws Exception {
      String ts = DateInfo.sysTime(6);
      String YY = submitNo.substring(3,5);
      dsyy = CFile.opens("dsubmit"+YY+"@cbranch"); 
      svyy = CFile.opens("summaryvoucher"+YY+"@cbranch"); 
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
      
      System.out.println("---------- End_submitNo : "+submitNo+" ------------"+ts+"-"+DateInfo.sysTime(6));
  }
      
  /**
   * Copies each dsubmit record of the submission into dsyy and deletes the original through dsmdt.
   * unmoved counts records still left in dsubmit after a failed insert or delete, and dsmdt steps
   * past that many from the group's first record before deleting. Returns the insert result of the
   * last record, or false when none matches.
   */
  private boolean moverDsubmit(String submitNo) throws Exception {
    boolean move = false;
    int unmoved = 0;
    
    boolean ds = dsm.equalGreat(submitNo);
    while (ds && dsm.get("submitNo").equals(submitNo)) {
      move = dsyy.insert(dsm.copy());
      if (move) {
        boolean found = dsmdt.equalGreat(dsm.get("submitNo"));
        for (int k = 0; found && k < unmoved; k++) {
          found = dsmdt.next();
        }
        if (found && dsmdt.get("submitNo").equals(submitNo)) {
          if (dsmdt.delete()) {
            writeSubmit(fileDsmdt, submitNo);
          } else {
            unmoved++;
          }
        }
      } else {
        unmoved++;
      }
      ds = dsm.next();
    }
    return move;
  }
  /**
   * Same scheme as moverDsubmit for summaryvoucher, using svyy and svdt and logging deletions to
   * the Svdt file.
   */
  private boolean moveSummaryvoucher(String submitNo) throws Exception {
    boolean move = false;
    int unmoved = 0;
    
    boolean ssv = sv.equalGreat(submitNo);
    while (ssv && sv.get("submitNo").equals(submitNo)) {
      move = svyy.insert(sv.copy());
      if (move) {
        boolean found = svdt.equalGreat(submitNo);
        for (int k = 0; found && k < unmoved; k++) {
          found = svdt.next();
        }
        if (found && svdt.get("submitNo").equals(submitNo)) {
          if (svdt.delete()) {
            writeSubmit(fileSvdt, submitNo);
          } else {
            unmoved++;
          }
        }
      } else {
        unmoved++;
      }
      ssv = sv.next();
    }
    
    return move;
  }
  
  private void writeSubmit(RandomAccessFile file, String submitNo) throws Exception {
      file.write(M.utos(submitNo+"\r\n"));
  }
  
  /**
   * Returns a fixed value that is only printed and logged in the summary.
   */
  private String getBreak() throws Exception {
    return "000000000000";
  }
  
  /**
   * The only argument is the input file name; errors are printed, not rethrown.
   */
  public static void main(String args[]) throws Exception {
    try { 
      String fileName = args[0];
      String ts = DateInfo.sysTime(6);
      new ClearSubmitByText().findStart(fileName);
      System.out.println("============= Finished : "+ts+" - "+DateInfo.sysTime(6)+"============");
    }catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }
}
