/*
 * Lists the payments recorded for one application, one entry per submit number, each with its paid
 * amount. result finds the application and scans the dsubmit tables for its pay date for
 * qualifying rows. It collects distinct submit numbers in a temporary file keyed on submitNo, then
 * asks one TestPayDetail instance for the TOTAL of each. A "CHQ" prefix on the parameter switches
 * the answer to a waiting-cheque flag and overall total. extendDs is also used by TestPayDetail.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.SMFunction;
import utility.branch.newcase.NT;
import utility.cfile.CFile;
import utility.cfile.TempFile;

public class TestPayment extends Mrte
{
	public boolean paramOK(Object param) {
		return (param instanceof String);
	}
	
	public static void main(String[] args) throws Exception
	{
		TestPayment app = new TestPayment();	
		app.result(args[0]);
	}
	
	/**
	 * Returns a new array one longer than table with "dsubmitss" last, so ["a","b"] becomes
	 * ["a","b","dsubmitss"]; table must not be null.
	 */
	public static String[] extendDs(String[] table)
	{
		String[] tableDS = new String[table.length + 1];
		for (int i = 0; i < tableDS.length - 1; i++)
		{
			tableDS[i] = table[i];
		}
		tableDS[tableDS.length - 1] = "dsubmitss";
		System.out.println("DS : " + tableDS[tableDS.length - 1] );
		return tableDS;
	}
	
	public Object result(Object param) throws Exception
	{
		String policyNo = param.toString();
		System.out.println("TestPayment - a " + policyNo);
		Mrecord app = CFile.opens("cbranch", "nbapplication");
		// "CHQ0012345" becomes "0012345" with gpCheque set, and the method then returns a
		// flag-and-total pair instead of the row list.
		boolean gpCheque = policyNo.startsWith("CHQ");
		System.out.println("TestPayment - " + gpCheque);
		if (gpCheque)
			policyNo = policyNo.substring(3);
		
		// Numeric input is looked up on nbapplication's third key; other input uses the table's
		// current key.
		if (M.numeric(policyNo))
			app.start(3);
		if (!app.equal(policyNo))
			exit(NT.NB_APP_NOT_FOUND, 9);
				
		System.out.println("gp 1 " + app.get("totalPremium"));
		System.out.println("gp 2");
		
		String[] rStructure = new String[] { "payDate", "submitNo", "tempRpNo" };
		String[] sStructure = new String[] { "submitNo" };
		int[] sSize = new int[] { 8, 12, 12 };
	    TempFile receive = new TempFile(rStructure, sSize);
	    receive.setNoOfKey(1);
		receive.setKey(0, sStructure);
		
		System.out.println("gp 3");
		// Rows are matched on tempPolicyNo, using the parameter itself when M.itis(policyNo, '0')
		// holds for the application, and otherwise the application's tempPolicyNo.
		String ds = (M.itis(app.get("policyNo"), '0') ? policyNo : app.get("tempPolicyNo"));
		String source = "PBE";
		System.out.println("gp 4");
		Vector preFound = new Vector();
    	
		String[] tableDS = SMFunction.dsubFiles(app.get("payDate"));
		tableDS = extendDs(tableDS);
	    for (int t = 0; tableDS != null && t < tableDS.length; t++)
	    {
	    	System.out.println(tableDS[t]);
	    	CFile.opens("cbranch", tableDS[t].replaceAll("dsubmit", "summaryvoucher"));
	    	Mrecord subTable = CFile.opens("cbranch", tableDS[t]);
	    	subTable.start(1);
	    	for (boolean chk = subTable.equal(ds);	
	    		chk && subTable.get("tempPolicyNo").compareTo(ds) == 0; chk = subTable.next())
	    	{
    			if (subTable.get("originalStatus").compareTo("B") == 0) 
    				continue;
    		
	    		// Keeps statuses found inside "PBE"; by String.indexOf an empty status or a
	    		// substring such as "PB" also passes.
	    		if (source.indexOf(subTable.get("currentStatus")) < 0) 
	    			continue;
	    		
    			if (!subTable.get("submitNo").startsWith(subTable.get("submitBranch"))) 
    				continue;
    		
    			String checkWithRpNo = subTable.get("submitNo") + subTable.get("rpNo") + subTable.get("sequenceRpno");
    			if (preFound.contains(checkWithRpNo)) 
    				continue;
    			else 
    				preFound.add(checkWithRpNo);

    			// Only the first qualifying row per submit number is stored, so its payDate and
    			// rpNo stand for that submit.
    			if (!receive.equal(subTable.get("submitNo")))
    			{
    				receive.newRecord();
    				receive.set("payDate", subTable.get("payDate"));
					receive.set("submitNo", subTable.get("submitNo"));    					
					receive.set("tempRpNo", subTable.get("rpNo"));    					
	    			receive.add();
    			}
	    	}
	    }

	    Vector ret = new Vector();
    	boolean waitingCheque = false;
	    String itsPay = "0";
	    
	    if (receive.fileSize() != 0)
	    {
	    	System.out.println("gp 5");
			// One TestPayDetail instance serves every submit, and its waitingCheque stays set once
			// any call sets it.
			TestPayDetail subApp = new TestPayDetail();
			for (boolean b = receive.first(); b; b = receive.next())
	    	{
	    		String amount = (String) subApp.forReturn(TestPayDetail.TOTAL, 
	    			app.get("tempPolicyNo"), 
	    			receive.get("submitNo")
	    			);

				System.out.println(receive.get("payDate") + " "
					+ receive.get("submitNo") 
	    			+ " " + receive.get("tempRpNo")
	    			+ " " + amount);
	    			
	    		ret.add(new String[] {
	    		   	 receive.get("payDate")
	    			,receive.get("submitNo") 
	    			,receive.get("tempRpNo")
	    			, amount });
    			
	    		if (gpCheque)
	    			waitingCheque = waitingCheque || subApp.waitingCheque;
 				// itsPay adds up the truncated totals; each row holds pay date, submit number, rp
 				// number and that total.
 				itsPay = M.addnum(itsPay, amount);
	    	}
	    }
		
    	System.out.println("TOTAL PAID=  " + itsPay);
    	if (gpCheque)
    		return new Object[] {new Boolean(waitingCheque), itsPay};
    		
		System.out.println("gp 6");
	    return ret;
	}
}
