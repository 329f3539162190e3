/*
 * Command-line check that appends to /tmp/map_<first name> each line of a first /tmp file that has
 * no identical line in a second /tmp file, and prints the lines that do match. For every line of
 * the first file, isFoundMoveRecord reopens and scans the second file from its start, so the work
 * grows with the product of both line counts.
 */
package rte.bl.branch.submit.cleardsmversion2;

import java.io.RandomAccessFile;

import manit.M;

class CheckLogFile {
  private RandomAccessFile map  = null;
  private RandomAccessFile svdtFile = null;
  private RandomAccessFile csmFile = null;

  public CheckLogFile() {
  }

  public static void main(String[] args) throws Exception {
    CheckLogFile chk = new CheckLogFile();
    chk.match(args[0],args[1]);
  }

  private void match(String csmFileName,String svdtFileName) throws Exception {
    //---- csmFile
    csmFile = new RandomAccessFile("/tmp/" + csmFileName ,"r");
    map     = new RandomAccessFile("/tmp/map_" + csmFileName,"rw");
    // Starting at the current end makes each run add to the output of earlier runs instead of
    // overwriting it.
    map.seek(map.length());

    System.out.println(" ================================== ");
    String submitNo = csmFile.readLine();
    while(submitNo != null){
      isFoundMoveRecord(submitNo,svdtFileName);
      submitNo = csmFile.readLine();
    }
    System.out.println(" ================================== ");
  }

  private void isFoundMoveRecord(String submitNo,String svdtFileName) throws Exception{
      svdtFile = new RandomAccessFile("/tmp/" + svdtFileName,"r");
      boolean nocaseRecord = true;
      String svdtNo = svdtFile.readLine();
      while(svdtNo != null){
          if(svdtNo.equals(submitNo)){
              System.out.println("submitNo - svdtNo : " + submitNo + " - " + svdtNo);
              svdtFile.close();
              return;
          }else{
          	nocaseRecord = false;
          }
          svdtNo = svdtFile.readLine();
      }

      svdtFile.close();
      //---- map unmaperror
      if(!nocaseRecord){
        map.write(M.utos(submitNo + "\r\n"));
      }
  }
}
