/*
 * Writes every row of five consecutive monthly vret files, starting at the fixed period 255501, to
 * vret550105.txt, one comma-separated line per row. Each line adds the branch name from brafile
 * and a position from EmployeeInfo. Rows are copied one to one without totalling.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.service.EmployeeInfo;

public class WriteVretForAudit {

    
    
    public void prepareData() throws Exception {
        Mrecord vretF = null;
        String currYM = "";
        String branchName = "";
        
        
        Mrecord branchF = CFile.opens("brafile@commontable");
        FileOutputStream fw = null;
        try {
            //Cal all vret 
            currYM = "255501";
            fw = new FileOutputStream("vret550105.txt"); 
            
            EmployeeInfo ei = new EmployeeInfo();
            
            for(int i=0; i<5; i++) {
                vretF = CFile.opens("vret"+currYM+"@cbranch");
                for(boolean result = vretF.first(); result; result = vretF.next()) {
                    // When the branch is not found in brafile, branchName is left blank.
                    if(branchF.equal(vretF.get("branch"))) {
                        branchName = branchF.get("branchName");
                    } else {
                        branchName = "";
                    }
                    String[] empData = ei.searchEmployeeInfo(vretF.get("employeeID"),true);
                    // The position comes from empData[2] of the EmployeeInfo lookup.
                    String pos = empData[2];
                    // Columns are period, branch, branch name, depositNo, employeeID, position and
                    // income.
                    fw.write(M.utos(currYM+","+vretF.get("branch")+","+branchName+","+vretF.get("depositNo")+","+vretF.get("employeeID")+","+pos+","+vretF.get("income")));
                    fw.write(10);
                }
                vretF.close();
                // Clearing vretF after closing means the finally block only closes a vret file
                // that was still open when an exception occurred.
                vretF = null;
                currYM = M.inc(currYM);
            }
            fw.close();
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            throw e;
        } finally {
            branchF.close();
            if (vretF != null) vretF.close();
            if (fw != null) fw.close();
        }
        
    }
    
	public static void  main(String[] argv) {
	    try {
            new WriteVretForAudit().prepareData();
        } catch (Exception e) {
            e.printStackTrace(System.out);
            // A failure exits with status 1, so a calling script can tell it apart from success.
            System.exit(1);
        }
	}
}
