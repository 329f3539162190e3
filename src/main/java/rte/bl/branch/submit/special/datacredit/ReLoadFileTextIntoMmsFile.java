/*
 * Reads a whole text file, splits it into lines on newline and each line on '|', and prints every
 * column on its own line. It then prints the size of the dsubmitinfo@cbranch file it opened.
 * Nothing from the text is stored into that file.
 */
package rte.bl.branch.submit.special.datacredit;

import java.io.FileInputStream;

import manit.Mrecord;

import utility.cfile.CFile;

class ReLoadFileTextIntoMmsFile {
  ReLoadFileTextIntoMmsFile(String fname) {
    FileInputStream fs = null;
    try {
        Mrecord masicFile = CFile.openbuild("dsubmitinfo@cbranch");
        
        System.out.println(" - fileName : "+fname);
        fs = new FileInputStream(fname);
                
        masicFile.layout().fieldName();
        // The buffer is sized by available() and filled by a single read call.
        byte[] b = new byte[fs.available()];
        fs.read(b);
        System.out.println(" 1 ");
        String s = new String(b);
        System.out.println(" 2  ");
        String[] lines = s.split("\n");
        System.out.println(" 3  ");
        for (int i=0; i<lines.length; i++) {
          String[] col = lines[i].split("\\|");
          for (int j=0; j<col.length; j++) {
              System.out.println(col[j]);
              
          }
        }
        System.out.println(" masicFile.fileSize() = "+masicFile.fileSize());
      } catch (Exception e) {
        // Errors are printed and not rethrown, so main returns normally.
        System.out.println(" err :"+e.getMessage());
      } finally {
        if (fs != null) {
          try {
            fs.close();
          } catch (Exception e) {
          }
        }
      }
    }
     
  public static void main(String args[]) throws Exception {
      // args[0] is the text file path; with no argument, this throws before the constructor runs.
      new ReLoadFileTextIntoMmsFile(args[0]);
  }
}
