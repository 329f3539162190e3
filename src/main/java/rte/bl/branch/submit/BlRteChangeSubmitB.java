/*
 * Copies the submit records of one submit number whose current status starts with 'B' into a newly
 * built temporary file keyed by policy number and pay period, and returns that file's name.
 * execute unpacks branch, deposit number and submit number from an Object array, runs
 * doGetSalesInfo, and reports success as code 0 and any exception as code 2 with its message. The
 * tempFile field is created by doGetSalesInfo and then read by execute, so execute must call it
 * first.
 */
package rte.bl.branch.submit;

import layout.branch.Rchangeb;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class BlRteChangeSubmitB implements Task {
	TempMasicFile tempFile;
	Mrecord submitFile;
	String branch;
	String depositNo;
	String submitNo;
	public Result execute(Object param) {
		if(!(param instanceof Object[])) {
			// A parameter that is not an Object array is rejected with code -1 before any file is
			// opened.
			return new Result("Invalid Parameter  : Object [] {branch}",-1);
		}
		Object[] args = (Object[])param;
		branch = (String)args[0];
		depositNo = (String)args[1];
		submitNo = (String)args[2];
		try {
			doGetSalesInfo(branch,depositNo,submitNo);
		} catch(Exception e) {
			return new Result(e.getMessage(),2);
		}
		return  new Result(tempFile.name(),0);
	}
	public void doGetSalesInfo(String branch,String depositNo,String submitNo)	throws Exception
	{
	

		submitFile= CFile.opens("dsubmit@cbranch");
		Rchangeb rchangeb = new Rchangeb();
		// The temp name embeds the branch, so branch "01" gives "bra01app".
		tempFile = new TempMasicFile("bra" + branch + "app",rchangeb.layout());	
		// Keys must be declared before buildTemp creates the file.
		tempFile.keyField(true,true,new String[] {"policyNo","payPeriod"});
		tempFile.buildTemp();
		System.out.println("doGetSalesInfo..Start.");
		boolean status;
 
	// If great returns false, the loop never runs and the temp file stays empty.
	status = submitFile.great(submitNo);

	// stop at the first record belonging to another submit number
	while( status && submitNo.compareTo( submitFile.get("submitNo") ) == 0 )
	{
		 // An empty status string would make charAt throw, and execute would return code 2.
		 if( submitFile.get("currentStatus").charAt(0) == 'B' )
     		 { 
			System.out.println("----------------------------L8");
	    		tempFile.set("policyNo"   ,submitFile.get("tempPolicyNo"));
			System.out.println("----------------------------L9" + submitFile.get("tempPolicyNo") );
         		tempFile.set("rpNo"   	  ,submitFile.get("rpNo"));
			System.out.println("----------------------------L10" + submitFile.get("rpNo")   );
         		tempFile.set("payPeriod"   ,submitFile.get("payPeriod"));
			System.out.println("----------------------------L11" + submitFile.get("payPeriod") );
         		tempFile.set("premium" 	   ,submitFile.get("premium"));
			System.out.println("----------------------------L12" + submitFile.get("premium") );
         		tempFile.set("currentStatus"  ,submitFile.get("currentStatus"));
			System.out.println("----------------------------L13" + submitFile.get("currentStatus") );
         		// The temp depositNo comes from the supervisor's deposit number, not from the
         		// depositNo argument.
         		tempFile.set("depositNo"      ,submitFile.get("supervisorDepositNo"));
         		tempFile.set("ownerDepositNo" ,submitFile.get("ownerDepositNo"));
         		tempFile.insert();
	  	}
	status = submitFile.next();
  	}
 	}
}
