/*
 * Lists split rows for one branch and one majority code from the monthly spt file in cbranch.
 * execute needs three strings: the month, the branch and the majority code. It returns a vector of
 * eight-field String[] rows with code 0, or the error message with code -1.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchSptYYYYMMByStrid implements Task{
    
    public SearchSptYYYYMMByStrid(){
    }
    
    public Result execute(Object obj) {
        Result result = null;
        try{      
            // Any argument other than an array of three strings returns -1.
            if(!CheckParam.checkStringArray(obj, 3)){
                return new Result("Invalid Parameter",-1);
            }
            String[] param = (String[])obj;   
            Vector returnVector = null;
            returnVector = accessSpt(param[0], param[1], param[2]);
            result = new Result(returnVector, 0);
            
        } catch(Exception e){
            result = new Result(e.getMessage(),-1);
            
        }
        return result;
        
    }
    
    /**
     * yyyymm picks the monthly file, for example "spt" followed by yyyymm.
     */
    public Vector accessSpt(String yyyymm, String strId, String biztype) {
        System.out.println("SearchSptYYYYMMByStrid : " + yyyymm + " " + strId + " " + biztype);
        
        Mrecord file = null;
        
        //Vector retrieves values.
        Vector returnVector = null;
        
        try{
            
            file = CFile.opens("spt" + yyyymm + "@cbranch");
            
            returnVector = new Vector();
            
            // Positioning uses strId (the branch) followed by biztype, and the scan stops at the
            // first row of another branch or majorityCode.
            boolean status = file.great(strId + biztype);
            
            while(status){
                // Both fields are trimmed before comparing, so padded stored values still match
                // the arguments.
                if(!biztype.equals(file.get("majorityCode").trim()) || !strId.equals(file.get("branch").trim())) break;
                
                // Unlike the regiondetail rows, these rows have no branch or payFlag, so indexes 2
                // onward shift down by one.
                String[] objs = new String[]{
                    
                    //Assign value to objs.
                    file.get("majorityCode"),   //0
                    file.get("splitCode"),    //1
                    file.get("splitChoice"),		//2
                    file.get("numberOfMonth"),		//3
                    file.get("splitAmount"),  //4
                    file.get("commission"),   //5
                    file.get("splitDate"),    //6
                    file.get("override1")     //7
            };
            
            returnVector.addElement(objs);
            
            status = file.next();
        }
        } catch(Exception e){
            // Errors are printed and passed on, so the caller gets code -1 rather than a partial list.
            System.out.println("SearchSptByStrid Error : " + e.getMessage());
            throw new RuntimeException(e.getMessage());
        } finally {
            // The file is closed whether the scan finished or threw.
            if(file != null) file.close();
        }
        return returnVector;
    }
}
