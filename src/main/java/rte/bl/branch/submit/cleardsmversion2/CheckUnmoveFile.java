/*
 * Command-line report on where each submit number listed in a /logfile/service/ file is stored:
 * the base dsubmit and summaryvoucher tables or their year-suffixed copies. match opens the four
 * tables once, then writes one colon-separated status line per input line to Result_<name> and
 * finally prints the counters.
 */
package rte.bl.branch.submit.cleardsmversion2;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class CheckUnmoveFile {
  private RandomAccessFile result  = null;
  private RandomAccessFile unmoveFile = null;

  private Mrecord ds = null;
  private Mrecord sv = null;
  private Mrecord dsyy = null;
  private Mrecord svyy = null;
  private String  yy = "";


  private String pathFile = "/logfile/service/";

  /**
   * Each line adds one to total and exactly one to complete or occur, so total equals complete
   * plus occur at the end.
   */
  private int total    = 0;
  private int complete = 0;
  private int occur    = 0;

  public CheckUnmoveFile() {
  }

  public static void main(String[] args) throws Exception {
    CheckUnmoveFile chk = new CheckUnmoveFile();
    chk.match(args[0]);
  }

  private void match(String fileName) throws Exception {
    //---- unmoveFile & result
	unmoveFile = new RandomAccessFile(pathFile + fileName ,"r");
    result     = new RandomAccessFile(pathFile + "Result_"+ fileName,"rw");
    // Truncating makes each run replace the previous result file rather than append to it.
    result.setLength(0);

    System.out.println(" ================================== ");
    String submitNo = unmoveFile.readLine();
    if(submitNo != null){
      // The year comes only from the first line and is used for every later line; for a line such
      // as ABC6512345, substring(3,5) gives 65, and a first line shorter than five characters
      // throws.
      yy      = submitNo.substring(3,5);
    }
    dsyy =  CFile.opens("dsubmit" + yy +"@cbranch");
    svyy =  CFile.opens("summaryvoucher"  + yy +"@cbranch");
    ds   =  CFile.opens("dsubmit@cbranch");
    sv   =  CFile.opens("summaryvoucher@cbranch");

    String finalResult = "";
    while(submitNo != null){
      total++;
      finalResult = "";

      //-------- check move table
      if(unMoveDsubmit(submitNo)){
        finalResult = yy + ":" + submitNo + ":" + "unMove->dsubmit";
      }else{
        finalResult = yy + ":" + submitNo + ":" + "okMove->dsubmit";
      }
      if(unMoveSummaryvoucher(submitNo)){
        finalResult =  finalResult + ":" + ":" + "unMove->summaryvoucher";
      }else{
        finalResult =  finalResult + ":" + ":" + "okMove->summaryvoucher";
      }

      // Completed needs the number in both year tables; otherwise occur is counted and each year
      // table is reported on its own.
      if(isFoundMoveRecord(submitNo)){
          finalResult =  finalResult +  ":" + submitNo + ":" + "completed!";
          complete++;
      }else{
          //-------- check move table strict & yy
          occur++;
          if(unMoveDsubmitYY(submitNo)){
            finalResult = finalResult + ":" + "unMove->dsubmit" + yy;
          }else{
            finalResult = finalResult + ":" + "okMove->dsubmit" + yy;
          }
          if(unMoveSummaryvoucherYY(submitNo)){
            finalResult =  finalResult + ":" + "unMove->summaryvoucher" + yy;
          }else{
            finalResult =  finalResult + ":" + "okMove->summaryvoucher" + yy;
          }
      }

      result.write(M.utos(finalResult + "\r\n"));
      submitNo = unmoveFile.readLine();

    }
    System.out.println(" Check Unmove File : " + fileName);
    System.out.println(" submit total= " + total + "");
    System.out.println(" completed   = " + complete + "");
    System.out.println(" occur prob. = " + occur + "");
    System.out.println(" Command     = Finised !!! ");
    System.out.println("================================== ");

  }

  private boolean isFoundMoveRecord(String submitNo) throws Exception{
      // A lookup is a hit only when equalGreat succeeds and the record it lands on has a submitNo
      // equal to the argument, so a larger key is not taken as a match.
      boolean dsFound = dsyy.equalGreat(submitNo) && dsyy.get("submitNo").equals(submitNo);
      boolean svFound = svyy.equalGreat(submitNo) && svyy.get("submitNo").equals(submitNo);
      return dsFound && svFound;
  }
  private boolean unMoveDsubmit(String submitNo) throws Exception{
   return ds.equalGreat(submitNo) && ds.get("submitNo").equals(submitNo);
  }
  private boolean unMoveSummaryvoucher(String submitNo) throws Exception{
   return sv.equalGreat(submitNo) && sv.get("submitNo").equals(submitNo);
  }
  private boolean unMoveDsubmitYY(String submitNo) throws Exception{
   return dsyy.equalGreat(submitNo) && dsyy.get("submitNo").equals(submitNo);
  }
  private boolean unMoveSummaryvoucherYY(String submitNo) throws Exception{
   return svyy.equalGreat(submitNo) && svyy.get("submitNo").equals(submitNo);
  }




}
