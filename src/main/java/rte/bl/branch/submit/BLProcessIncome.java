/*
 * Dispatches income requests by the opcode in element 0 of an Object array. Option 0 clears the
 * period's bank income for a branch through BLIncomeService, and only if that succeeds does it
 * rerun sales benefits for the branch, period and month. Option 2 asks BLIncomeService whether a
 * paid date falls in an income period. Both return a Boolean. paramOK accepts only these two
 * options, each with four elements.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;

import rte.CheckParam;
import rte.Mrte;

public class BLProcessIncome extends Mrte {
									 
									 
	/**
	 * Opcode values read from element 0; paramOK and result handle only CLEAR_INCOMEBANK and
	 * CHECK_PERIOD.
	 */
	final int CLEAR_INCOMEBANK = 0;
	final int INSERT_INCOMEBANK = 1;	
	final int CHECK_PERIOD = 2;			
	

	String saleID = M.setlen("0",10);
	String branchCode     = "";	
	String depositNo    = "";		
	String periodic = M.setlen("0",8);
	String yyyymm = M.setlen("0",6);

    public BLProcessIncome(){
	}

	public boolean paramOK(Object o)
	{
		boolean result;	
    	Object obj[] = (Object[]) o;
    	int opt = ((Integer)obj[0]).intValue();
    		
    		switch(opt){

            case CLEAR_INCOMEBANK :	
            	// Four elements: opcode, branchCode, periodic, yyyymm.
            	result = CheckParam.checkObjectArray(o,4);
            break;	
            
            case CHECK_PERIOD :	
            	// Four elements, in a different order: opcode, paidDate, branchCode, period.
            	result = CheckParam.checkObjectArray(o,4);
            break;

       		default: 
               		result = false;
			}
		return result;

    }

	public Object result(Object objParam) throws Exception  {
    	
		Vector trails = new Vector();
		try{
			boolean isOk;
	        Object obj[] = (Object[]) objParam;
	    	int opt = ((Integer)obj[0]).intValue();	    	
	    	System.out.println("option : " + opt);
	    	switch(opt){
			
	            case CLEAR_INCOMEBANK :	
					branchCode = (String)obj[1];	
					periodic = (String)obj[2];
					yyyymm = (String)obj[3];					
					System.out.println(" ------------------AOIL ------------- ");
					System.out.println(" branchCode = "+branchCode);					
					System.out.println(" periodic   = "+periodic);
					System.out.println(" yyyymm     = "+yyyymm);
					BLIncomeService incm = new BLIncomeService();
					isOk = incm.clearPeriodIncomeBank(periodic,branchCode);
					
					System.out.println(" isOk : "+isOk  + " ... branchCode : "+ branchCode + "...periodic : "+periodic);
					if(isOk){
						// The constructor does the work and leaves its outcome in the static
						// GetSalesBenefits.result, which is read on the next line.
						new GetSalesBenefits(branchCode,periodic,yyyymm,true);
						isOk = GetSalesBenefits.result;
						
						System.out.println(" --- >> calB.isOk : "+isOk);
					}
					return new Boolean(isOk);
		      
				case CHECK_PERIOD :	
	
					String paidDate= (String)obj[1];
					branchCode = (String)obj[2];					
					String period = (String)obj[3];	
																	
					BLIncomeService In = new BLIncomeService();
					
					isOk = In.checkIncomePeriod(paidDate,branchCode,period);
					return new Boolean(isOk);
                           
	            default:

           }
           // Any other opcode gets an empty Vector instead of a Boolean.
           return trails;
		}

		catch(Exception E){

			// The exception is rethrown as a plain Exception that keeps only the message, so the
			// original type and stack trace are lost.
			throw new Exception(E.getMessage());

           }
           
 		}
}
