/*
 * Totals each employee's income over the twelve monthly vret files of one year and writes one
 * comma-separated line per employee to vretadmin<year>.txt. A temporary file keyed on pid serves
 * as the accumulator in a first pass. A second pass walks it and adds department, position, branch
 * code and branch name from EmployeeInfo and brafile. brafile is opened before the try, and the
 * finally block closes it together with the temp file and the output stream.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.service.EmployeeInfo;

public class WriteVretForAdmin {

    
    
    /**
     * currYM starts at year + "01", and M.inc advances it after each of the 12 passes. For year
     * "2555" the first file read is vret255501@cbranch.
     */
    public void prepareData(String year) throws Exception {
        Mrecord vretF = null;
        TempMasicFile accviF = null;
        String currYM = "";
        String branchName = "";
        
        
        Mrecord branchF = CFile.opens("brafile@commontable");
        FileOutputStream fw = null;
        try {
            String[] vreFieldName = { "year","branch","pid","amount" };
            int[] vreFieldLen = { 4, 3, 7, 10 };
            // The temp record has four fields: year (4), branch (3), pid (7) and amount (10).
            accviF = new TempMasicFile("rptbranch", vreFieldName, vreFieldLen);
            accviF.setNoOfKey(1);
            // A single key on pid lets equal() find an employee's running total.
            accviF.setKey(0, false, true, new String[] { "pid" });
            accviF.buildTemp();
            //Cal all vret 
            currYM = year + "01";
            fw = new FileOutputStream("vretadmin"+year+".txt"); 
            
            EmployeeInfo ei = new EmployeeInfo();
            
            for(int i=0; i<12; i++) {
                vretF = CFile.opens("vret"+currYM+"@cbranch");
                for(boolean result = vretF.first(); result; result = vretF.next()) {
                    // The first month an employee appears inserts a new row with that month's
                    // income; later months add to the stored amount and update it. For example,
                    // incomes 100 and 250 give an amount of 350, sized to 10 by M.setlen.
                    if(accviF.equal(vretF.get("employeeID"))==false) {
                        accviF.set(' ');
                        // The year is cut from currYM, so it always equals the year argument.
                        accviF.set("year", currYM.substring(0, 4));
                        // Branch stays blank here; it is resolved from employee data in the second
                        // pass.
                        accviF.set("branch", "");
                        accviF.set("pid", vretF.get("employeeID"));
                        accviF.set("amount", M.setlen(vretF.get("income"),10));
                        accviF.insert();
                    }
                    else {
                        accviF.set("amount", M.setlen(M.addnum(accviF.get("amount"), vretF.get("income"),0),10));
                        accviF.update();
                    }
                }
                vretF.close();
                currYM = M.inc(currYM);
            }
            for(boolean result = accviF.first(); result; result = accviF.next()) {
                String pid = accviF.get("pid");
                String depcode,pos,branchCode;
                String[] empData = ei.searchEmployeeInfo(pid,true);                
                // An empty empData[1] is treated as no employee found. The line then gets
                // department "X", a fixed position text and a blank branch code and name.
                if(empData[1].equals("")) {
                    depcode = "X";
                    pos = M.stou("\u00c5\u00d2\u00cd\u00cd\u00a1");
                    branchName = "";
                    branchCode = "";
                }
                else {
                    for(int i=0;i<empData.length;i++) {
                        System.out.print(empData[i] + "  ");
                    }
                    System.out.println("");
                    // Only the first character of the department code is kept, and the position is
                    // cut to at most 50 characters.
                    depcode = empData[1].substring(0,1);
                    pos = empData[2];
                    if(pos.length() > 50) pos = pos.substring(0, 50);
                    // A non-empty empData[11] overrides empData[3] as the branch code used for the
                    // brafile lookup.
                    if(empData[11].equals("")) branchCode = empData[3];
                    else branchCode = empData[11];
                    if(branchF.equal(branchCode)) {
                        branchName = branchF.get("branchName").trim();
                    }
                    else {
                        branchName = "";
                    }
                }
                // Columns are year, branch code, branch name, department, position, pid and total
                // amount. The write of byte 10 that follows ends the line.
                fw.write(M.utos(accviF.get("year")+","+branchCode+","+branchName+","+depcode+","+pos+","+accviF.get("pid")+","+accviF.get("amount")));
                fw.write(10);
            }
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            // The exception is rethrown so that main prints its stack trace.
            throw e;
        } finally {
            // The nested finally makes sure branchF and the temp file are closed even if closing
            // the output stream throws.
            try {
                if (fw != null) fw.close();
            } finally {
                branchF.close();
                if (accviF != null) accviF.close();
            }
        }
        
    }
    
	public static void  main(String[] argv) {
	    try {
            new WriteVretForAdmin().prepareData(argv[0]);
        } catch (Exception e) {
            e.printStackTrace(System.out);
        }
	}
}
