package rte.bl.branch.submit;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

/**
 * Deletes requestinfo entries whose salesID has no person@sales record in the same branch, and
 * logs each deleted row as a colon-separated line in a dated file under /tmp.
 */
public class ScanSalesRequest implements Task {

  /**
   * The array's contents are never read. Code 0 returns the scan message, 2 returns an exception
   * message, and -1 means the argument was not an Object[].
   */
  public Result execute(Object argv) {
    System.out.println(" ========= ScanSalesRequest =========" );
    if ((argv instanceof Object[]) == false)
      return new Result("Invalid Parameter  : Object [] ", -1);

    try {

      return new Result(startScanDel(),0);

    } catch (Exception ex) {
      return new Result(ex.getMessage(), 2);
    }

  }


  public static void main( String argv[] )throws Exception{
    new ScanSalesRequest().startScanDel();

  }

  RandomAccessFile textFile = null;

  public String startScanDel()throws Exception{
    String del = ":";
    // The header line is written together with the first deleted row. A row is written, and text
    // cleared, only after its delete succeeds.
    String text = "branch:sysDate:requestDate:bookNo:userID:transactionTime"
                  +":depositNo:salesID:citizenID:preName:firstName:lastName"
                  +":bankCode:accountNo:status:statusDate:mobilePhone:reserve\r\n";
    // "rw" opens an existing file at offset 0 without truncating it, so a second run on the same
    // day that deletes rows overwrites from the start and cuts what is left of the earlier log.
    textFile = new RandomAccessFile("/tmp/ScanSales_"+DateInfo.sysDate()+".txt","rw");
    try {
    Mrecord psf  = CFile.opens("person@sales");
    Mrecord req = CFile.opens("requestinfo@cbranch");
    boolean isFound = false;
     
    // Scans from the first key at or above "000" to the end of the file.
    for(boolean hasMore = req.equalGreat("000"); hasMore; hasMore = req.next()){
      // A request is kept only when its salesID exists in person@sales and that person's
      // branchCode equals the request's branch.
      if(psf.equal(req.get("salesID"))&&
        psf.get("branchCode").equals(req.get("branch"))){
        //ignore sales
      }else{
         //delete req
         String row = req.get("branch") + del
                +req.get("sysDate")+ del
                +req.get("requestDate")+ del
                +req.get("bookNo")+ del
                +req.get("userID")+ del
                +req.get("transactionTime") + del
                +req.get("depositNo")+ del
                +req.get("salesID")+ del
                +req.get("citizenID")+ del
                +req.get("preName")+ del
                +req.get("firstName")+ del
                +req.get("lastName")+ del
                +req.get("bankCode") + del
                +req.get("accountNo")+ del
                +req.get("status")+ del
                +req.get("statusDate") + del
                +req.get("mobilePhone") +del
                +req.get("reserve")+"\r\n";
         
        if(req.delete()){
          text += row;
          textFile.write(M.utos(text));
          System.out.println(" text : " + text );
          isFound = true;
          text = "";
        }
      }
     
    }
    if (isFound)
      textFile.setLength(textFile.getFilePointer());
    // Returns "Successful" when at least one delete succeeded.
    return isFound ? "Successful": "No Item";
    } finally {
      textFile.close();
    }
  }
}
