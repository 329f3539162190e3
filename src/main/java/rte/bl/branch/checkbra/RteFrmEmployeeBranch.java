/*
 * Serves a branch staff screen through a numbered dispatch: execute parses an opcode string from
 * o[0] and hands the other array slots to one of four operations. Three of them read a monthly
 * cbranch file whose name is built from yearMonth, copy one branch's rows into a fresh temp file
 * laid out by a matching field/width pair, and return that temp file's name. saveData writes rows
 * sent by the client back into the same three monthly files. It handles employees first, then
 * transfers (which also move the employee to the new branch), then retirements (which remove the
 * employee row). Failures come back as a Result with code -1 and are not thrown.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteFrmEmployeeBranch implements Task {
    
    /**
     * Parallel arrays for the getDataByBranch temp layout: the field at index i has the width at
     * tlens[i], so all 7 names need 7 widths. Changing one array without the other misaligns the
     * layout.
     */
    private String[] tfields =  {"employeeID","name","position","entryDate","branch","dataDate","remark"};
    private int[]    tlens   =  {7,80,1,8,3,8,50};
    /**
     * Temp layout for getEmployeeRetire, with the same pairing of name and width by index.
     */
    private String[] tfields2 = {"employeeID","name","branch","retireDate","flag"};
    private int[] tlens2 =      {7,80,3,8,1};
    /**
     * Temp layout for getEmployeeTransferOut. Its 7 fields follow the element order of the
     * transfer rows that saveData expects.
     */
    private String[] tfields3 = {"employeeID","name","transferDate","oldbranch","newbranch","entryDate","position"};
    private int[] tlens3 = {7,80,8,3,3,8,1};


    /**
     * An opcode outside 1 to 4 matches no case and returns null. A non-numeric opcode or an
     * argument of the wrong type ends in the catch with -1. For example, {"3", yearMonth, branch}
     * calls getEmployeeRetire.
     */
    public Result execute(Object object){
        Result result = null;        
        try{
            Object[] o = (Object[])object;
            switch(Integer.parseInt((String)o[0])){
                case 1:
                    result = getDataByBranch((Vector)o[1],(String)o[2],(String)o[3]);//vEmployee,yearMonth,branch              
                break;
                case 2:
                    result = saveData((String)o[1],(Vector)o[2],(Vector)o[3],(Vector)o[4]);//yearMonth,vEmployee,vTransfer,vRetire
                break;
                case 3:
                    result = getEmployeeRetire((String)o[1],(String)o[2]);//yearMonth,branch
                break;
                case 4:
                    result = getEmployeeTransferOut((String)o[1],(String)o[2]);//yearMonth,branch
                break;
            }
        }catch(Exception e){
            result = new Result("error RteFrmEmployeeBranch:"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * The branch must exist in brafile with group M or P and opened Y. Otherwise a fixed -1
     * message returns before any employee row is read, leaving the temp file empty. Matching
     * employees are then copied into a temp file keyed by employeeID.
     */
    public Result getDataByBranch(Vector vEmployee, String yearMonth, String branch){
        System.out.println("***************** getDataByBranch(RteFrmEmployeeBranch) *********************");
        Result result = null;
        TempMasicFile f = null;
        Mrecord recBranch = null;
        Mrecord recEmployee = null;
        
        try{
            f = new TempMasicFile("rptbranch",tfields,tlens);
            f.keyField(true, true, new String[] {"employeeID"});
            f.buildTemp();
            
            recEmployee = CFile.opens("auditemployee"+yearMonth+"@cbranch");
            recBranch = CFile.opens("brafile@commontable");
            // The then-block is empty on purpose: passing all three tests falls through to the
            // scan, and failing any one of them returns.
            if(recBranch.equal(branch) && (recBranch.get("group").equals("M")||recBranch.get("group").equals("P")) && recBranch.get("opened").equals("Y")){
            }else{
                return result = new Result(M.stou("\u00ca\u00d2\u00a2\u00d2\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8 group M or P  \u00cb\u00c3\u00d7\u00cd \u00c2\u00d1\u00a7\u00e4\u00c1\u00e8\u00e0\u00bb\u00d4\u00b4"),-1);
            }
            
            // start(1) switches the employee file to its second index, so equal(branch) seeks by
            // branch rather than by employeeID. The scan relies on one branch's rows being
            // adjacent in that index order.
            recEmployee.start(1);
            boolean found = recEmployee.equal(branch);
            // Ends when next() reports no more records or when the current row belongs to another
            // branch. A branch with no rows stops at once and yields an empty temp file.
            while(found && recEmployee.get("branch").equals(branch)){
                f.set("employeeID",recEmployee.get("employeeID"));
                f.set("name",recEmployee.get("name"));
                // Only position is trimmed. remark is always written blank because the monthly
                // employee file's columns copied here include no remark.
                f.set("position",recEmployee.get("position").trim());
                f.set("entryDate",recEmployee.get("entryDate"));
                f.set("branch",recEmployee.get("branch"));
                f.set("dataDate",recEmployee.get("dataDate"));
                f.set("remark","");
                f.insert();
                
                found = recEmployee.next();
            }

            // The caller gets only the temp file's name and opens it itself.
            result = new Result(f.name(), 0);
            
        }catch(Exception e){
            result = new Result("error getDataByBranch(RteFrmEmployeeBranch):"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * Each vector element is a String[]. Employee rows are
     * id,name,position,entryDate,branch,dataDate. Transfer rows follow tfields3, and retire rows
     * are id,name,branch,retireDate,flag.
     */
    public Result saveData(String yearMonth, Vector vEmployee, Vector vTransfer, Vector vReTire){
        Result result = null;
        Mrecord recEmp = null;
        Mrecord recTransfer = null;    
        Mrecord recRetire = null;
        
        try{
            recEmp = CFile.opens("auditemployee"+yearMonth+"@cbranch");
            recTransfer = CFile.opens("transfer"+yearMonth+"@cbranch");
            recRetire = CFile.opens("retire"+yearMonth+"@cbranch");
            boolean found, found1, found2;
            
            for(int i=0;i<vEmployee.size();i++){
                String[] s = (String[])vEmployee.elementAt(i);
                // This is an upsert by employeeID. On a hit, set() and update() change the located
                // record. On a miss, every field including the key is set and a new row is
                // inserted.
                found = recEmp.equal(s[0]);
                if(found){
                    recEmp.set("name",s[1]);
                    recEmp.set("position",s[2]);
                    recEmp.set("entryDate",s[3]);
                    recEmp.set("branch",s[4]);
                    recEmp.set("dataDate",s[5]);
                    recEmp.update();
                    System.out.println("******** update employee ******** employeeID="+s[0]);
                }else{
                    recEmp.set("employeeID",s[0]);
                    recEmp.set("name",s[1]);
                    recEmp.set("position",s[2]);
                    recEmp.set("entryDate",s[3]);
                    recEmp.set("branch",s[4]);
                    recEmp.set("dataDate",s[5]);
                    recEmp.insert();
                    System.out.println("******** insert employee ******** employeeID="+s[0]);
                }
            }
            
            System.out.println("----- vTranfer size="+vTransfer.size());
            for(int i=0;i<vTransfer.size();i++){
                String[] s =  (String[])vTransfer.elementAt(i);// employeeID,name,transferDate,oldbranch,newbranch,entryDate,position
                // Several transfer rows may exist for one employee with different dates. Each
                // record of that employee is compared by transferDate.
                found = recTransfer.equal(s[0]);//employeeID
                // On a hit, the located row is that employee's first transfer. The inner while
                // steps through later rows of the same employee until a transferDate matches,
                // next() fails or the employeeID changes. For example, with stored dates A and B
                // and an incoming B, the match is on the second row and the row is skipped.
                if(found){
                    found2 = recTransfer.get("transferDate").equals(s[2]);
                    while(!found2 && recTransfer.next() && recTransfer.get("employeeID").equals(s[0]))
                        found2 = recTransfer.get("transferDate").equals(s[2]);
                    if(found2){
                        System.out.println("---------- warning dup transfer employeeID"+s[0]+" transferdate="+s[2]);
                        // continue also skips the employee branch update below, so a transfer
                        // already recorded does not move the employee again.
                        continue;
                    }else{
                        recTransfer.set("employeeID",s[0]);
                        recTransfer.set("name",s[1]);
                        recTransfer.set("transferDate",s[2]);
                        recTransfer.set("oldbranch",s[3]);
                        recTransfer.set("newbranch",s[4]);
                        recTransfer.set("entryDate",s[5]);
                        recTransfer.set("position",s[6]);
                        recTransfer.insert();
                        System.out.println("******** insert transfer ******** employeeID="+s[0]);
                    }
                }else{
                    recTransfer.set("employeeID",s[0]);
                    recTransfer.set("name",s[1]);
                    recTransfer.set("transferDate",s[2]);
                    recTransfer.set("oldbranch",s[3]);
                    recTransfer.set("newbranch",s[4]);
                    recTransfer.set("entryDate",s[5]);
                    recTransfer.set("position",s[6]);
                    recTransfer.insert();
                    System.out.println("******** insert transfer (firstTransfer) ******** employeeID="+s[0]);
                }
                    // This runs for each newly inserted transfer. The employee gets newbranch s[4]
                    // and today's date as dataDate. Because the employee loop ran first, rows
                    // saved in the same call are moved too. An employee missing from this month's
                    // file is left unchanged.
                    found1 = recEmp.equal(s[0]);//employeeID
                    if(found1){
                        System.out.println("********** update auditemplyee ******");
                        recEmp.set("branch",s[4]);//newbranch
                        recEmp.set("dataDate",DateInfo.sysDate());
                        recEmp.update();
                    }
                    
            }
            
            System.out.println("---------- vRetire size="+vReTire.size());
            // This runs after transfers, so an employee who is both transferred and retired in one
            // call ends with no row in the monthly employee file. Each retirement row is then
            // upserted by employeeID.
            for(int i=0;i<vReTire.size();i++){
                String[] s =  (String[])vReTire.elementAt(i);
                if(recEmp.equal(s[0])) 
                    recEmp.delete();
                if(recRetire.equal(s[0])){
                    recRetire.set("name",s[1]);
                    recRetire.set("branch",s[2]);
                    recRetire.set("retireDate",s[3]);
                    recRetire.set("flag",s[4]);
                    recRetire.update();
                    System.out.println("******** update retire ******** employeeID="+s[0]);
                }else{
                    recRetire.set("employeeID",s[0]);
                    recRetire.set("name",s[1]);
                    recRetire.set("branch",s[2]);
                    recRetire.set("retireDate",s[3]);
                    recRetire.set("flag",s[4]);
                    recRetire.insert();
                    System.out.println("******** insert retire ******** employeeID="+s[0]);
                }
            }
            // A fixed success text decoded with M.stou, returned with code 0. An exception in any
            // loop skips it and returns -1 instead.
            return result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
            
        }catch(Exception e){
            result = new Result("error saveData(RteFrmEmployeeBranch):"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * Uses the same pattern as getDataByBranch on the retire file: index 1 and a seek by branch,
     * copying rows until the branch changes.
     */
    public Result getEmployeeRetire(String yearMonth, String branch){
        Result result = null;
        TempMasicFile f = null;
        Mrecord recRetire = null;
        
        try{
            f = new TempMasicFile("rptbranch",tfields2,tlens2);//employeeID,name,branch,retireDate,flag
            f.keyField(true, true,new String[] {"employeeID"});
            f.buildTemp();
            
            recRetire = CFile.opens("retire"+yearMonth+"@cbranch");
            recRetire.start(1);
            boolean found = recRetire.equal(branch);
            while(found && recRetire.get("branch").equals(branch)){
                f.set("employeeID",recRetire.get("employeeID"));
                f.set("name",recRetire.get("name"));
                f.set("branch",recRetire.get("branch"));
                f.set("retireDate",recRetire.get("retireDate"));
                f.set("flag",recRetire.get("flag"));
                f.insert();
                
                found = recRetire.next();
            }
            return result = new Result(f.name(),0);
        }catch(Exception e){
            result = new Result("error getEmployeeRetire(RteFrmEmployeeBranch):"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * The seek on index 1 is compared against oldbranch, so only employees leaving the branch are
     * listed. Transfers into the branch have another oldbranch and are not included.
     */
    public Result getEmployeeTransferOut(String yearMonth, String branch){
        Result result = null;
        TempMasicFile f = null;
        Mrecord recTransfer = null;
        
        try{
            f = new TempMasicFile("rptbranch",tfields3,tlens3);//employeeID,name,transferDate,oldbranch,newbranch,entryDate,position
            f.keyField(true, true, new String[] {"employeeID"});
            f.buildTemp();
            
            recTransfer = CFile.opens("transfer"+yearMonth+"@cbranch");
            recTransfer.start(1);
            boolean found = recTransfer.equal(branch);
            // Stops at the first row whose oldbranch differs or when next() fails.
            while(found && recTransfer.get("oldbranch").equals(branch)){
                f.set("employeeID",recTransfer.get("employeeID"));
                f.set("name",recTransfer.get("name"));
                f.set("transferDate",recTransfer.get("transferDate"));
                f.set("oldbranch",recTransfer.get("oldbranch"));
                f.set("newbranch",recTransfer.get("newbranch"));
                f.set("entryDate",recTransfer.get("entryDate"));
                f.set("position",recTransfer.get("position"));
                f.insert();
                found = recTransfer.next();
            }
            // Returns the temp file name with code 0, as the other two read operations do.
            return result = new Result(f.name(),0);
        }catch(Exception e){
            result = new Result("error getEmployeeTranferOut(RteFrmEmployeeBranch):"+e.getMessage(),-1);
        }
        return result;
    }
}
