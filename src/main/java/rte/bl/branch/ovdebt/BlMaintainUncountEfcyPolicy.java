/*
 * Runs maintenance commands on the uncountefcypolicy@salesbenefit file, whose rows are keyed by
 * policy number. The first character of param[0] selects the command: insert a row with modify
 * date and user ID, delete a row, look one up, or resolve the insured's name. The remaining
 * elements are the command's arguments. searchProcess combines the stored row with getInsureName,
 * which finds the policy in several master files in turn and then reads the name file by the
 * nameID it found. Every outcome becomes a Result, either status 0 with the operation's value or
 * -1 with a message.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;

/**
 * Task that maintains the uncountefcypolicy file. Each operation opens its own handle and closes
 * it before it returns or throws its own error.
 */
public class BlMaintainUncountEfcyPolicy implements Task{
  
    public BlMaintainUncountEfcyPolicy() {
    }
    /**
     * Only the first character of param[0] is compared, so "I" and "Insert" both select insert. A
     * non-String[] argument or an unknown letter falls through to "Invalid Parameter". Missing
     * array elements raise an exception that is caught below and returned as status -1.
     */
    public Result execute(Object obj){
        try{
            System.out.println(this.getClass().getName());
            if (obj instanceof String[]){
                String[] param = (String[]) obj;
                if (param[0].charAt(0) == 'I'){ // ADD
                     // Insert expects param[1] to be the policy number, param[2] the modify date
                     // and param[3] the user ID.
                     return new Result(insertProcess(param[1], param[2], param[3]), 0);
                } else if (param[0].charAt(0) == 'D'){ // DELETE
                     return new Result(deleteProcess(param[1]), 0);
                } else if (param[0].charAt(0) == 'S'){ // SEARCH
                     return new Result(searchProcess(param[1]), 0);   
                } else if (param[0].charAt(0) == 'C'){ // insurename         
                     return new Result(getInsureName(param[1]), 0);             
                }  
            }
            return new Result("Invalid Parameter",-1);
        } catch (Exception e){
            // Duplicates, not-found cases and file errors from the operations all arrive here as
            // exceptions, so the caller only sees their message text with status -1.
            return new Result(e.getMessage(),-1);
        } 
    }
    
    /**
     * The method never returns false. It returns true after a successful insert; a duplicate
     * policy number or a failed insert throws after the handle has been closed.
     */
    public boolean insertProcess(String policyno, String modifydate, String userID)throws Exception {
        boolean flag = false;
        /*
            ต้องนำเลขที่กรมธรรม.ต์ดังกล่าว
            ไป check ที่ file uncountefcypolicy ก่อน
            1. ถ้าไม่มีทำการบันทึก .. ถ้ามี ยกเว้น (เลขที่กรมธรรม.ต์ ซ้ำ) 
        */ 
        try{
            System.out.println("========== insertProcess: "+policyno+"  "+ modifydate +"  "+userID);
            Mrecord uncountefcypolicy = CFile.opens("uncountefcypolicy@salesbenefit");      
            // equal looks the key up; a hit means the policy is already listed, which is refused.
            if (uncountefcypolicy.equal(policyno)){
                uncountefcypolicy.close();
                throw new Exception("มีข้อมูลของกรมธรรรม์ "+policyno+" แล้ว ไม่สามารถเพิ่มได้อีก"); 
            } else {
                /*  insert into uncountefcypolicy */
                uncountefcypolicy.set("policyNo",policyno);
                uncountefcypolicy.set("modifyDate",modifydate);
                uncountefcypolicy.set("userID",userID);
                flag = uncountefcypolicy.insert();
                if (!flag){
                    // The error code is read before close so that it belongs to this insert.
                    int error = uncountefcypolicy.lastError();
                    uncountefcypolicy.close();
                    throw new Exception("ไม่สามารถเพิ่มข้อมูลได้ "+error);            
                }             
            }
            uncountefcypolicy.close();
            return flag;
        }catch (Exception e) {
            // Rethrowing as a new Exception keeps only the message, which is all that execute
            // passes on.
            throw new Exception(e.getMessage());
        }  
        
    }
  
    /**
     * Returns false without throwing when no row has this policy number; otherwise it returns the
     * result of delete.
     */
    public boolean deleteProcess(String policyno) throws Exception{
        boolean flag = false;
        try{
            System.out.println("========== deleteProcess: "+policyno);
            Mrecord uncountefcypolicy = CFile.opens("uncountefcypolicy@salesbenefit");      
            if (uncountefcypolicy.equal(policyno)){
                flag = uncountefcypolicy.delete();
            }
            uncountefcypolicy.close();
            return flag;
        }catch (Exception e){
            throw new Exception(e.getMessage());
        }     
        
    }
    /**
     * Returns {policyno, modifyDate, userID, insured name}. The name is resolved first, so a
     * policy missing from the master files fails here even if it is listed in uncountefcypolicy.
     */
    public String[] searchProcess(String policyno) throws Exception{
        String user = "", modifydate = "", insurename = "";
        try{
            System.out.println("========== searchProcess: "+policyno);
            Mrecord uncountefcypolicy = CFile.opens("uncountefcypolicy@salesbenefit");  
 
            try{
                insurename = getInsureName(policyno);
            } catch (Exception ne){
                // The handle opened above is closed before the name lookup error propagates.
                uncountefcypolicy.close();
                throw ne;
            }
            if (uncountefcypolicy.equal(policyno)){
                user = uncountefcypolicy.get("userID");
                modifydate = uncountefcypolicy.get("modifyDate");
                System.out.println("modifydate: "+modifydate +"  userID: "+user);
                uncountefcypolicy.close();          
            } else {
                uncountefcypolicy.close();
                throw new Exception("ไม่พบข้อมูลกรมธรรรม์ ที่ไม่นับตัวตั้ง "+policyno);
            }
        } catch (Exception e){
            throw new Exception(e.getMessage());
        }
        return new String[]{policyno,modifydate,user,insurename};
        
    }  
    
    /**
     * Tries indmast, ordmast, whlmast and universallife in that order, and the first file holding
     * the policy supplies nameID. Failing all four, the unit-link record from SalesPolicy is used.
     * The result is firstName and lastName joined by one space.
     */
    public String getInsureName(String policyno) throws Exception{
        String insurename = "";
        try{
            Mrecord indmast = CFile.opens("indmast@mstpolicy");
            Mrecord ordmast = CFile.opens("ordmast@mstpolicy");
            Mrecord whlmast = CFile.opens("whlmast@mstpolicy");
            Mrecord ulmast = CFile.opens("universallife@universal");
            Mrecord name = CFile.opens("name@mstperson");
            Record rc = null;
            String nameID = "";
            if (indmast.equal(policyno)){
                nameID = indmast.get("nameID");
            } else if (ordmast.equal(policyno)){
                nameID = ordmast.get("nameID");
            } else if (whlmast.equal(policyno)){
                nameID = whlmast.get("nameID");
            } else if (ulmast.equal(policyno)){
                nameID = ulmast.get("nameID");
            } else {
                // A null record means the policy is in none of the sources, so every handle is
                // closed before throwing.
                if ((rc = SalesPolicy.getRteUnitLinkRecordByPolicy(policyno)) == null){
                  closeAll(new Mrecord[]{indmast, ordmast, whlmast, ulmast, name});
                  throw new Exception("ไม่พบข้อมูลของเลขที่กรมธรรรม์ (mstpolicy) "+policyno);
                } 
                nameID = rc.get("nameID");
            }
            // A nameID with no row in the name file is an error rather than an empty name.
            if (name.equal(nameID)){
                insurename = name.get("firstName") + " " + name.get("lastName");
            } else {
                closeAll(new Mrecord[]{indmast, ordmast, whlmast, ulmast, name});
                throw new Exception("ไม่พบชื่อผู้เอาประกันของเลขที่กรมธรรรม์ (mstpolicy) "+policyno);
            }
            indmast.close();
            ordmast.close();
            whlmast.close();
            ulmast.close(); 
            name.close();
            return insurename; 
        } catch (Exception e){
            throw new Exception(e.getMessage());
        }
    
    }

    /**
     * Closes the handles in array order; it is called on the error paths of getInsureName.
     */
    private void closeAll(Mrecord[] files) throws Exception{
        for (int i = 0; i < files.length; i++){
            files[i].close();
        }
    }
}
