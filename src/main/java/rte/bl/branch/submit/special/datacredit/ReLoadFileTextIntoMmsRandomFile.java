/*
 * Loads records into dsubmitinfo@cbranch from a colon-separated text file, one line per record.
 * Fields are set by position from the file's own field layout, and each line is inserted.
 */
package rte.bl.branch.submit.special.datacredit;

import java.io.RandomAccessFile;

import manit.Mrecord;

import utility.cfile.CFile;

class ReLoadFileTextIntoMmsRandomFile {
  ReLoadFileTextIntoMmsRandomFile(String fname) {
    RandomAccessFile rf = null;
    Mrecord masicFile = null;
    try {
        
        String s = "";
        rf = new RandomAccessFile(fname, "r");
        masicFile = CFile.openbuild("dsubmitinfo@cbranch");
        String[] flds = masicFile.layout().fieldName();
        
        // Reading stops at end of file or at the first blank line, so any lines after a blank one
        // are never loaded.
        while ( (s = rf.readLine()) != null) {
            if (s.trim().length() == 0) {
                break;
            }
            // Part i goes into field i, so each line needs at least as many parts as there are
            // fields. Java's split drops trailing empty parts, so empty values at the end of a
            // line shorten the array.
            String[] lines = s.split(":");
            System.out.println(lines[0]);
            for (int i=0; i<flds.length; i++) {
                // field 25 is left unset
                if(i != 25)
                masicFile.set(flds[i], lines[i]);
            }
            masicFile.insert();
        }
        System.out.println(" masicFile.fileSize() = "+masicFile.fileSize());
      } catch (Exception e) {
        System.out.println(" err :"+e.getMessage());
        // Failures are printed and rethrown as RuntimeException; finally still closes both files
        // first.
        throw new RuntimeException(e);
      } finally {
        // Each close has its own try, so a failure closing the text file still lets the table
        // close.
        try { if (rf != null) rf.close(); } catch (Exception e) {}
        try { if (masicFile != null) masicFile.close(); } catch (Exception e) {}
      }
    }
     
  public static void main(String args[]) throws Exception {
      new ReLoadFileTextIntoMmsRandomFile(args[0]);
  }
}
