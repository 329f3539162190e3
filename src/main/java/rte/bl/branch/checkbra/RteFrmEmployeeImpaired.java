/*
 * Keeps disciplinary book records for each branch in two shared cbranch files. employeeimpaired is
 * looked up by branchCode followed by bookNo, and remarkimpaired holds remark lines grouped by id.
 * execute dispatches on an opcode string in o[0] to search, save, update, delete a branch, or
 * delete one book. Search copies one branch's book rows and remark rows into two temp files and
 * returns both names. Save and update both rewrite rows through delete_add_employeeImpaired and
 * delete_add_remarkImpaired; save refuses if any incoming book exists, and update requires the
 * branch to already have rows. A branch's remarks are found by an id prefix of "e" plus the branch
 * code, but deleteBookNo finds them by the book's fraud value.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteFrmEmployeeImpaired implements Task{
    
    /**
     * Parallel arrays for the book temp file, pairing each of the 8 fields with the width at the
     * same index.
     */
    private String[] tfields1 = {"branchCode","bookNo","bookDate","name","fraud","pBookNo","pBookDate","punish"};
    private int[] tlens1 = {3,6,8,80,10,6,8,30};
    
    /**
     * Remark temp layout: id is 10 wide, seq 2 wide and remark 100 wide.
     */
    private String[] tfields2 = {"id","seq","remark"};
    private int[] tlens2 = {10,2,100};
    
    /**
     * Opcodes 1, 4 and 5 take a String[] in o[1], and opcodes 2 and 3 take a Vector. Any other
     * opcode returns null.
     */
    public Result execute(Object object){
        Result result = null;
        System.out.println("******************************* RteFrmEmployeeImpaired **************************");
        try{
            Object[] o = (Object[])object;
            switch(Integer.parseInt((String)o[0])){
                case 1:
                    result = searchProcess((String[])o[1]);//branch
                break;
                case 2:
                    result = saveProcess((Vector)o[1]);//vAll(branchCode,vemployee,vRemark)
                break;
                case 3:
                    result = updateProcess((Vector)o[1]);//vAll(branchCode,vemployee,vRemark)
                break;
                case 4:
                    result = deleteProcess((String[])o[1]);//branchCode
                break;
                case 5:
                    result = deleteBookNo((String[])o[1]);//branchCode,bookNo
                break;
            }
        }catch(Exception e){
            result = new Result("error RteFrmEmployeeImpaired:"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * Only branch[0] is read. equalGreat lands on the first key not below the branch code. If the
     * branch has no rows, that key belongs to a later branch, the branchCode test ends the loop at
     * once, and two empty temp files are returned.
     */
    public Result searchProcess(String[] branch){
        System.out.println("******************* searchProcess (RteFrmEmployeeImpaired) ****************************");
        Result result = null;
        TempMasicFile f1 = null;
        TempMasicFile f2 = null;
        Mrecord recEmployee = null;
        Mrecord recRemark = null;
        Vector vFilename = null;
        
        try{
            f1 = new TempMasicFile("rptbranch",tfields1,tlens1);
            // The book temp file is ordered by bookNo then bookDate, not by branch, because it
            // only ever holds one branch.
            f1.keyField(true, true, new String[] {"bookNo","bookDate"});
            f1.buildTemp();
            
            f2 = new TempMasicFile("rptbranch",tfields2,tlens2);
            f2.keyField(true, true, new String[] {"id","seq"});
            f2.buildTemp();
            
            recEmployee = CFile.opens("employeeimpaired@cbranch");
            recRemark = CFile.opens("remarkimpaired@cbranch");
            
            boolean found1 = recEmployee.equalGreat(branch[0]);// branch
            boolean remarksCopied = false;
            while(found1 && recEmployee.get("branchCode").equals(branch[0])){
                
                f1.set("branchCode",recEmployee.get("branchCode"));
                f1.set("bookNo",recEmployee.get("bookNo"));  //  ************key**********
                f1.set("bookDate",recEmployee.get("bookDate"));//*********key**********    
                f1.set("name",recEmployee.get("name"));
                f1.set("fraud",recEmployee.get("fraud"));
                f1.set("pBookNo",recEmployee.get("pBookNo"));
                f1.set("pBookDate",recEmployee.get("pBookDate"));
                f1.set("punish",recEmployee.get("punish"));
                f1.insert();
                
                // remark ids of this branch start with "e" + branchCode
                boolean found2 = !remarksCopied && recRemark.equalGreat("e"+branch[0]+"000000");
                // substring(0,4) equals "e" + a 3-character branch code. An id shorter than 4
                // characters throws and the whole search returns -1. Remarks are copied only when
                // at least one book record of the branch exists, and only once.
                while(found2 && recRemark.get("id").substring(0,4).equals("e"+branch[0])){
                    
                    // For a 3-character branch code, the seek key is 10 characters, the width of
                    // id; for example, "001" gives "e001000000".
                    f2.set("id",recRemark.get("id"));
                    f2.set("seq",recRemark.get("seq"));
                    f2.set("remark",recRemark.get("remark"));
                    f2.insert();
                    
                    found2 = recRemark.next();
                }
                // Set after the first book row, so the remark range is copied once. Without it,
                // every later book row would insert the same remarks into f2 again.
                remarksCopied = true;
                found1 = recEmployee.next();
            }
            // Index 0 holds the book temp file name and index 1 the remark temp file name, and
            // callers read them in that order.
            vFilename = new Vector();
            vFilename.add(f1.name());
            vFilename.add(f2.name());
            return result  = new Result(vFilename, 0);
            
        }catch(Exception e){
            result = new Result("error searchProcess(RteFrmEmployeeImpaired):"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * vAll is [branch, book rows, remark rows]. Every incoming book is checked before anything is
     * written. If any exists, the whole save is refused with -1, so a save never partly overwrites
     * existing books.
     */
    public Result saveProcess(Vector vAll){
        System.out.println("******************* saveProcess (RteFrmEmployeeImpaired) ****************************");
        Result result = null;
        Mrecord recEmployee = null;
        String branch = "";
        Vector vEmployee = null;
        Vector vRemark = null;
        String mbr="";boolean found;
        
        try{
            recEmployee = CFile.opens("employeeimpaired@cbranch");
            
            branch = (String)vAll.elementAt(0);
            vEmployee = (Vector)vAll.elementAt(1);
            vRemark = (Vector)vAll.elementAt(2);
            for(int i=0;i<vEmployee.size();i++){
                String[] s = (String[])vEmployee.elementAt(i);//s = branchCode,bookNo,bookDate,name,fraud,pBookNo,pBookDate,punish
                // The lookup key is branchCode (3) followed by bookNo (6). A row with a different
                // branchCode is checked against its own branch.
                found = recEmployee.equal(s[0]+s[1]);// branchCode+bookNo
                if(found){
                    // Collects every clashing bookNo into the message. For example, existing books
                    // 000012 and 000034 give "000012,000034,", trailing comma included.
                    mbr = mbr+s[1]+",";
                }
            }
            
            if(mbr.trim().length()!=0){
                return result = new Result(M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00cb\u00b9\u00d1\u00a7\u00ca\u00d7\u00cd\u00b7\u00d5\u00e8\u00c1\u00d5\u00cd\u00c2\u00d9\u00e8\u00e1\u00c5\u00e9\u00c7 :")+mbr,-1);
            }else{
                delete_add_employeeImpaired(branch,vEmployee);
                delete_add_remarkImpaired(branch,vRemark);
                return result = new Result(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
            }
        }catch(Exception e){
            result = new Result("error saveProcess(RteFrmEmployeeImpaired):"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * Only checks that the branch has at least one book row, then rewrites the rows through the
     * same helpers as saveProcess. A branch with no rows returns code 1 rather than -1, so the
     * caller can tell "nothing to update" from an error.
     */
    public Result updateProcess(Vector vAll){
        System.out.println("******************* updateProcess (RteFrmEmployeeImpaired) ****************************");
        Result result = null;
        Mrecord recEmployee = null;
        Mrecord recRemark = null;
        String branch = "";
        boolean found;
        
        try{
            recEmployee = CFile.opens("employeeimpaired@cbranch");
            recRemark = CFile.opens("remarkimpaired@cbranch");
            
            branch = (String)vAll.elementAt(0);
            
            found = recEmployee.equalGreat(branch);
            if(found && recEmployee.get("branchCode").equals(branch)){
                delete_add_employeeImpaired(branch,(Vector)vAll.elementAt(1));
                delete_add_remarkImpaired(branch,(Vector)vAll.elementAt(2));
                return result = new Result(M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
            }else{
                return result = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00e1\u00a1\u00e9\u00e4\u00a2"),1);
            }
        }catch(Exception e){
            result = new Result("error updateProcess(RteFrmEmployeeImpaired):"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * Deletes every book row whose branchCode matches branch[0], then every remark whose id starts
     * with "e" plus that code. Remarks are deleted even when the branch had no book rows.
     */
    public Result deleteProcess(String[] branch){
        System.out.println("******************* deleteProcess (RteFrmEmployeeImpaired) ****************************");
        Result result = null;
        Mrecord recEmployee = null;
        Mrecord recRemark = null;
        
        try{
            recEmployee = CFile.opens("employeeimpaired@cbranch");
            recRemark = CFile.opens("remarkimpaired@cbranch");
            
            boolean found1 = recEmployee.equalGreat(branch[0]);//branchCode
            while(found1 && recEmployee.get("branchCode").equals(branch[0])){
                recEmployee.delete();
                
                found1 = recEmployee.next();
            }
            
            boolean found2 = recRemark.equalGreat("e"+branch[0]+"000000");
            // substring(0,4) throws on an id shorter than 4 characters, which turns the result
            // into -1 after the book rows have already been deleted.
            while(found2 && recRemark.get("id").substring(0,4).equals("e"+branch[0])){
                recRemark.delete();
                
                found2 = recRemark.next();
            }
            return result = new Result(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2"),0);
        }catch(Exception e){
            result = new Result("error deleteProcesss(RteFrmEmployeeImpaired):"+e.getMessage(),-1);
        }
        return result;
    }
    
    /**
     * Replaces each incoming book by key and leaves branch books absent from the vector untouched.
     * A null or empty vector writes nothing. Errors are rethrown with this method's name so the
     * caller's catch reports -1.
     */
    public void delete_add_employeeImpaired(String branch,Vector vEmployee)throws Exception{
        System.out.println("*************** delete_add_employeeImpaired (RteFrmEMployeeImpaired) ******************");
        Mrecord recEmployee=null;
        boolean found;
        try{
            recEmployee = CFile.opens("employeeimpaired@cbranch");
            if(vEmployee == null || vEmployee.size()==0){
                return;
            }else{
                for(int i=0;i<vEmployee.size();i++){
                    String[] s = (String[])vEmployee.elementAt(i);//s = branchCode,bookNo,bookDate,name,fraud,pBookNo,pBookDate,punish
                    found = recEmployee.equal(s[0]+s[1]);// branchCode+bookNo
                    // Deleting the existing row first means each branchCode+bookNo ends with
                    // exactly one row holding the incoming values. The set() calls after it fill
                    // the record that insert() writes.
                    if(found)recEmployee.delete();
                    recEmployee.set("branchCode",s[0]);
                    recEmployee.set("bookNo",s[1]);
                    recEmployee.set("bookDate",s[2]);
                    recEmployee.set("name",s[3]);
                    recEmployee.set("fraud",s[4]);
                    recEmployee.set("pBookNo",s[5]);
                    recEmployee.set("pBookDate",s[6]);
                    recEmployee.set("punish",s[7]);
                    recEmployee.insert();
                }
            }
        }catch(Exception e){
            throw new Exception("error delete_add_employeeImpaired(RteFrmEmployeeImparied):"+e.getMessage());
        }
    }
    
    /**
     * Works in three passes: gather the distinct ids, delete every stored line of those ids, then
     * insert all incoming lines. Deleting by id before inserting means a remark that shrinks loses
     * its extra lines. For example, stored seq 01,02,03 with incoming 01,02 leaves two rows.
     */
    public void delete_add_remarkImpaired(String branch,Vector vRemark)throws Exception{
        System.out.println("*************** delete_add_remarkImpaired (RteFrmEMployeeImpaired) ******************");
        Mrecord recRemark = null;
        try{
            recRemark = CFile.opens("remarkimpaired@cbranch");
            if(vRemark == null || vRemark.size()==0){
                return;
            }else{
                Vector vAll = new Vector();
                
                // distinct remark ids
                for(int i=0;i<vRemark.size();i++){
                    String[] s = (String[])vRemark.elementAt(i);
                    // Vector.contains compares with equals, so an id spread over several incoming
                    // lines is deleted once.
                    if(!vAll.contains(s[0])){
                        vAll.add(s[0]);
                    }
                }
                
                for(int i=0;i<vAll.size();i++){
                    boolean found = recRemark.equalGreat((String)vAll.get(i));
                    while(found && recRemark.get("id").equals((String)vAll.get(i))){
                        recRemark.delete();
                        found = recRemark.next();
                    }
                }
                
                for(int i=0;i<vRemark.size();i++){
                    String[] s = (String[])vRemark.elementAt(i);
                    recRemark.set("id",s[0]);
                    // M.setlen brings seq to length 2, the width seq has in tlens2.
                    recRemark.set("seq",M.setlen(s[1],2));
                    recRemark.set("remark",s[2]);
                    recRemark.insert();
                }
                
                return ;
            }
        }catch(Exception e){
            throw new Exception("error delete_add_remarkImpaired(RteFrmEmployeeImparied):"+e.getMessage());
        }
    }
    
    /**
     * branchBook is [branchCode, bookNo]. fraud is read from the located book record, so its
     * remark lines are removed while that record still exists, and the book row is deleted
     * afterwards.
     */
    public Result deleteBookNo(String[] branchBook){
        Result result = null;
        Mrecord recEmployee = null;
        Mrecord recRemark = null;
        
        try{    
            recEmployee = CFile.opens("employeeimpaired@cbranch");
            recRemark = CFile.opens("remarkimpaired@cbranch");
            boolean found = recEmployee.equal(branchBook[0]+branchBook[1]);//branchCode,bookNo
            if(found){
                boolean found2 = recRemark.equalGreat(recEmployee.get("fraud"));
                while(found2 && recRemark.get("id").equals(recEmployee.get("fraud"))){
                    recRemark.delete();
                    found2 = recRemark.next();
                }
                recEmployee.delete();
            }
            // Returns code 0 even when no book matched, with branchCode and bookNo appended to the
            // message.
            return result = new Result("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2 "+"\u00d4branchCode="+branchBook[0]+" bookNo="+branchBook[1],0);
            
        }catch(Exception e){
            result = new Result("error deleteBookNo(RteFrmEmployeeImparied):"+e.getMessage(),-1);
        }
        return result;
    }
}
