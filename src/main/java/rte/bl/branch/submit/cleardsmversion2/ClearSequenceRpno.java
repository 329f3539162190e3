/*
 * Repairs dsubmit records whose sequenceRpno does not trim to three characters, starting from the
 * submitNo stored in srvsm.log. For the log line it reads, it scans dsubmit from the first key at
 * or after that value to the end of the file. Each bad record is replaced by a delete and insert,
 * and the old record is inserted back if the new insert fails.
 */
package rte.bl.branch.submit.cleardsmversion2;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

class ClearSequenceRpno {

  public static void main(String args[]) throws Exception {
    try  {
      RandomAccessFile tranOut = new RandomAccessFile("/logfile/service/srvsm.log", "rw");
      Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
      int i = 0;
      Object record = null;
      String data = "";
      String submitNo = "";
      
      while (true) {
        data = tranOut.readLine();

        if (data == null) {
          break;
        }
        boolean ds = dsubmit.equalGreat(data);
        while (ds){
          System.out.println("Scan SN. : "+ dsubmit.get("submitNo"));
          if (dsubmit.get("sequenceRpno").trim().length() != 3 ) {
            submitNo = dsubmit.get("submitNo");
            System.out.println("STILL DONE ------------------ >>> submitNo : "+dsubmit.get("submitNo"));
            System.out.println("Before : sequenceRpno : "+dsubmit.get("sequenceRpno"));
            Record rsm = dsubmit.copy();
            Record old = dsubmit.copy();
            rsm.set("sequenceRpno",M.setlen(dsubmit.get("sequenceRpno"),3));
            if (dsubmit.delete()) {
              if (!dsubmit.insert(rsm.copy())) {
                dsubmit.insert(old);
              }
            }
            System.out.println("Before : sequenceRpno : "+dsubmit.get("sequenceRpno"));
            System.out.println();
            // the log file is rewritten with the last fixed submitNo
            tranOut.close();
            tranOut = new RandomAccessFile("/logfile/service/srvsm.log", "rw");
            tranOut.write(M.utos(submitNo));
            // setLength removes any leftover text from a longer earlier key, so a later run starts
            // from this submitNo. The pointer now sits at end of file, so the outer readLine
            // returns null once the current scan ends.
            tranOut.setLength(tranOut.getFilePointer());
          }
          ds = dsubmit.next();
        }
      }
    }catch (Exception e) {
      e.printStackTrace(System.out);
    }
  }
}
