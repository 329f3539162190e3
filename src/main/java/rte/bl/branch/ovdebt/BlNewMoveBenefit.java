/*
 * Keeps newmovebenefit and its history file in step with a receipt number for a policy's move.
 * execute reads an action code and passes policy and receipt number to updateNewMove (U) or
 * deleteNewMove (D). The update path stamps rpNo on the move row and appends a history copy via
 * insertNewHisMoveBenefit. That method reads both files through the shared fields, so it needs
 * them opened and the move row positioned first. The delete path resets rpNo to zeros and removes
 * every history row for that policy and receipt.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlNewMoveBenefit implements Task{

    /**
     * Shared between updateNewMove and insertNewHisMoveBenefit; each public method opens them
     * itself.
     */
    Mrecord newmovebenefit;
    Mrecord newhismovebenefit;
    public Result execute(Object param){
        try{
           System.out.println(getClass().getName());
           if(param instanceof String[]){
               String[] fields = (String[])param;
               // fields[1] is the policy number and fields[2] the receipt number; any other first
               // character gives Invalid Parameter.
               if(fields[0].charAt(0) == 'U'){//update
                   return new Result(updateNewMove(fields[1], fields[2]), 0);
               }
               else if(fields[0].charAt(0) == 'D'){
                   return new Result(deleteNewMove(fields[1], fields[2]), 0);
               }
           }
           return new Result("Invalid Parameter", -1);
        }
        catch(Exception e){
            return new Result(e.getMessage(), -1);
        }
    }

    public boolean updateNewMove(String policyNo, String rpNo) throws Exception{
        boolean	flag = false;
        newmovebenefit = CFile.opens("newmovebenefit@cbranch");
        newhismovebenefit = CFile.opens("newhismovebenefit@cbranch");
        try{
            // No move row for the policy means no update, no history row and a false result.
            if(newmovebenefit.equal(policyNo)){
                newmovebenefit.set("rpNo",rpNo);
                if(!newmovebenefit.update())
                    throw new Exception("updateNewMove err: "+policyNo+" "+rpNo+" "+newmovebenefit.lastError());
                // Called while newmovebenefit still sits on the updated row, whose fields the
                // history copy reads.
                flag = insertNewHisMoveBenefit(rpNo);
            }
        }
        finally{
            newmovebenefit.close();
            newhismovebenefit.close();
        }
        return flag;
    }

    public boolean deleteNewMove(String policyNo, String rpNo) throws Exception{
        boolean	flag = false;
        newhismovebenefit = CFile.opens("newhismovebenefit@cbranch");
        // Key 2 lets equal(policyNo + rpNo) find history rows by policy and receipt.
        newhismovebenefit.start(2); // by policyNo + rpNo
        newmovebenefit = CFile.opens("newmovebenefit@cbranch");

        //Update newmovebenefit
        if(newmovebenefit.equal(policyNo)){
            newmovebenefit.set("rpNo","000000000000");
            if(!newmovebenefit.update())
                throw new Exception("deleteNewMove err: "+policyNo+" "+rpNo+" "+newmovebenefit.lastError());
        }

        // Repeats lookup and delete until no history row matches, so duplicates are all removed.
        // flag ends true only if at least one row was deleted.
        do{
            if(!newhismovebenefit.equal(policyNo+rpNo))
                break;

            flag = newhismovebenefit.delete();
            if(!flag)
                throw new Exception("deleteNewMove err: "+policyNo+" "+rpNo+" "+newhismovebenefit.lastError());
        }while(true);
        newmovebenefit.close();
        newhismovebenefit.close();
        return flag;
    }

    public boolean insertNewHisMoveBenefit(String rpNo) throws Exception{
        boolean	flag = false;
        // transID follows the last history record's, or is incremented from 00000000 when the file
        // has no records.
        boolean lastRecord = newhismovebenefit.last();
        String transID = "00000000";
        if(lastRecord)
            transID = newhismovebenefit.get("transID");
        transID = M.inc(transID);
        newhismovebenefit.set("transID",transID);
        newhismovebenefit.set("policyNo",newmovebenefit.get("policyNo"));
        newhismovebenefit.set("hisDate",DateInfo.sysDate());
        newhismovebenefit.set("oldSalesID",newmovebenefit.get("oldSalesID"));
        newhismovebenefit.set("newSalesID",newmovebenefit.get("newSalesID"));
        newhismovebenefit.set("moveType",newmovebenefit.get("moveType"));
        newhismovebenefit.set("rpNo",rpNo);
        newhismovebenefit.set("sysDate",newmovebenefit.get("sysDate"));
        newhismovebenefit.set("mode",newmovebenefit.get("mode"));
        newhismovebenefit.set("startPayPeriod",newmovebenefit.get("startPayPeriod"));
        newhismovebenefit.set("endPayPeriod",newmovebenefit.get("endPayPeriod"));
        newhismovebenefit.set("recordDate",newmovebenefit.get("recordDate"));
        newhismovebenefit.set("remark",newmovebenefit.get("remark"));
        newhismovebenefit.set("reserve"," ");

        flag = newhismovebenefit.insert();
        if(!flag)
            throw new Exception("insertNewHisMoveBenefit err: "+transID+" "+rpNo+" "+newhismovebenefit.lastError());
        return flag;
    }
}
