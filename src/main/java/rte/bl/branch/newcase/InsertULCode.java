/*
 * Standalone setup routine that maps sections 1 to 5 through MiscFnc.toSectionCode and, in
 * cbranch's code table, copies each section's 001 record into a new 026 record with its own
 * subject2.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.underwrite.MiscFnc;

public class InsertULCode {

    private InsertULCode() throws Exception {
        String[] section = new String[]{"1", "2","3","4","5"};
        Mrecord cbranch = Masic.opens("code@cbranch");
        for (int i = 0; i < section.length; i++) {
            section[i] = MiscFnc.toSectionCode(section[i]);
        }
 
        // This is an all-or-nothing check: it returns without writing if any section already has
        // 026 or lacks 001. Inserts therefore happen only when every section has 001 and none has
        // 026.
        for(int i = 0; i < section.length; i++) {
            if(cbranch.equal(section[i] + "026")) {       //Check have?
              System.out.println("already have = " + section[i]);
                return;
            }
            else if(!cbranch.equal(section[i] + "001")) {
                System.out.println("no have = " + section[i]);
                return;
            }
        }
        
        for(int i = 0; i < section.length; i++) {
            // The found 001 record keeps its other fields; changing code and inserting adds it as
            // a separate 026 record.
            if(cbranch.equal(section[i] + "001")) {       //Check have?
                cbranch.set("code", section[i] + "026");
                cbranch.set("subject2", M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00c2\u00d9\u00b9\u00d4\u00e0\u00c7\u00cd\u00c3\u00ec\u00e1\u00ab\u00c5\u00e4\u00c5\u00bf\u00ec"));
                cbranch.insert();
            }
        }
    }
    
    public static void main(String[] arg)
    {
      try{
            new InsertULCode();
      }
      catch(Exception e)
      {
          System.out.println("Exception : " + e.getMessage());
      }
    }
}
