/*
 * Builds a temporary file of dsubmit rows that an old supervisor holds for a new owner in one
 * performance period, and returns the temp file's name. execute copies the five string parameters
 * into fields and calls doGetSalesInfo, which creates the temp file and fills it. The name is read
 * only after doGetSalesInfo completes without error. Each call replaces the fields and the temp
 * file from the previous call.
 */
package rte.bl.branch.submit;

import rte.bl.branch.TempMasicFile;

import layout.branch.Rdsubmit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 * write new file contain Ds$ for S// Table
 */

public class BlRteGetSubmitPerformYYMM implements Task
{

    /**
     * Created anew by every doGetSalesInfo call; execute reads its name only after a successful
     * fill.
     */
    TempMasicFile dstemp;
    String branch,depositNo,oldSalesID ="" ,performYYMM="",newSalesID="";	
    public BlRteGetSubmitPerformYYMM(){}
	 /**
	  * @param o - Object[5] branch , depositNo , oldSalesID , performYYMM , newSalesID
	  * @return name of the temp file
	  */
    public Result execute(Object o){
        if(!(o instanceof Object[]))  return new Result("Invalid Parameter  : Object [] {branch}",-1);
        Object[] objs =(Object[]) o;
        branch       =(String) objs[0];
        depositNo   =(String) objs[1];
        oldSalesID   =(String) objs[2];
        performYYMM  =(String) objs[3];
        newSalesID   =(String) objs[4]; 
        try{
            doGetSalesInfo(branch,depositNo,oldSalesID,performYYMM,newSalesID);
            return new Result( this.dstemp.name(),0);
        }catch(Exception e){
            return new Result(e.getMessage(),2);	
        }
    }


    public void doGetSalesInfo( String branch,String depositNo,String oldSalesID,String performYYMM, String newSalesID ) throws Exception{
        System.out.println(" doGetSalesInfo :"+depositNo+" - "+oldSalesID);

        // Uses the Rdsubmit layout keyed on submitNo, so each copied row keeps the dsubmit
        // submitNo it came from.
        dstemp = new TempMasicFile("rptbranch",new Rdsubmit().layout());
        dstemp.keyField(true,true,new String[] {"submitNo"});
        dstemp.buildTemp();


        System.out.println(" ----- doGetSalesInfo..Start. ------ ");
        Mrecord ds$   = CFile.opens("summaryvoucher@cbranch");
        ds$.start(3);// key 3: by superSalesID
        Mrecord ds  = CFile.opens("dsubmit@cbranch");
          //  record for S// File		
        for( boolean more = ds$.equal( oldSalesID); more && ds$.get("superSalesID").equals(oldSalesID) ; more= ds$.next() ){
        	if( ds$.get("recordStatus").equals("C") ) continue;	
			// Reads every dsubmit row with this voucher's submitNo, stopping once submitNo
			// changes.
			for( boolean dsfile = ds.equalGreat(ds$.get("submitNo") ); dsfile && ds.get("submitNo").equals(ds$.get("submitNo") );dsfile  = ds.next() ){
                // A row is copied only when all five conditions hold: current status "B", matching
                // performance period, pay status "N", old supervisor and new owner.
                if( ds.get("currentStatus").equals("B") && ds.get("performanceYYMM").equals(performYYMM) &&
                    ds.get("payStatus").equals("N") && ds.get("supervisorSalesID").equals(oldSalesID) &&  ds.get("ownerSalesID").equals(newSalesID) ){

				// -- writing the transfer Ds record to the temp file.
                   	dstemp.set("tempPolicyNo", ds.get("tempPolicyNo") );
                   	dstemp.set("rpNo", ds.get("rpNo") );
                   	dstemp.set("payPeriod", ds.get("payPeriod")  );
                   	dstemp.set("premium", ds.get("premium")  );
                   	dstemp.set("currentStatus", ds.get("currentStatus") );
                   	dstemp.set("typeOfPolicy", ds.get("typeOfPolicy"));
                   	dstemp.set("supervisorDepositNo",ds.get("supervisorDepositNo") );
                   	dstemp.set("ownerDepositNo" , ds.get("ownerDepositNo") );             	    	    	    			       										        
                   	dstemp.set("submitNo" , ds.get("submitNo") );
                   	dstemp.insert();
                }
           }
        }
    }

}
