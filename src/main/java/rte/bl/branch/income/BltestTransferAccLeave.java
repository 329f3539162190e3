/*
 * Looks up one policy and submission number in two branch accrual files and reports the commission
 * and transport amounts found. execute checks for a two-string parameter and calls loadAcc. It
 * returns code 0 with "commission|transport" on a match, 1 when nothing matched, and -1 on bad
 * input or any exception.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BltestTransferAccLeave implements  Task{
    /**
     * Refilled by each loadAcc call: slot 0 holds accru56 and slot 1 holds accru57.
     */
    Mrecord[] accFile = new Mrecord[2];
    
    public Result execute(Object param){
        String rtn = "";
        try{
            System.out.println("===================== c.rte.bl.love.BltestTransferAccLeave");

            if(!CheckParam.checkStringArray(param, 2)) return new Result("Invalid Parameter",-1);

            String[] pm = (String[] ) param;
           
            rtn = loadAcc(pm[0],pm[1]);
            if(rtn.equals("")){
               return new Result("Record Not Found ",1);
            }else{
               return new Result(rtn,0);
            }
        }catch(Exception e){
          return new Result(e.getMessage(),-1);
        }
    }
   
    private String loadAcc(String xpolicy, String submitNo){
        String result = "";
        Exception err = null;
        try{ 
            accFile[0] = CFile.opens("accru56@accountbranch");
            accFile[1] = CFile.opens("accru57@accountbranch");

            accFile[0].start(4);
            accFile[1].start(4);

            for(int f = 0; f < 2; f++){
               boolean found = accFile[f].equal(xpolicy);
               // Reads index 4 from the first record keyed by the policy while the policy field
               // still matches. Every hit overwrites result, so a match in accru57 replaces one
               // found in accru56.
               while(found && accFile[f].get("xpolicy").equals(xpolicy)){
                  if(accFile[f].get("submitNo").equals(submitNo)){           
                     result = accFile[f].get("commission") + "|" + 
                              accFile[f].get("transport");
                  }
                  found = accFile[f].next();
               }
            }
        }catch(Exception e){
            e.printStackTrace(System.out);
            System.out.println("Error : " + e.getMessage());
            err = e;
        }

        // Both files are closed before any error is rethrown, and execute turns that error into a
        // -1 Result.
        if(accFile[0] != null) accFile[0].close();
        if(accFile[1] != null) accFile[1].close();
        if(err != null) throw new RuntimeException(err.getMessage(), err);
        return result;
    }
}
