/*
 * Serves sales-benefit requests by option code. It returns master and detail vectors from
 * CalculateSalesBenefit for one deposit number or for every deposit of a branch, or reports
 * whether a period's file opens. It can also run GetSalesBenefits for one deposit or a whole
 * branch and return that class's static result flag. The fields branchCode, depositNo and periodic
 * keep the last request's values, and getByBranch reads branchCode from them.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class BLSalesBenefits extends Mrte{	
	final int searchByDepositNo = 0;
	final int searchByBranch = 1;
	final int checkFileExist = 2;
	final int calculateByBranch = 9;
	final int calculateByDepositNo = 8;
	String saleID = M.setlen("0",10);
    String branchCode = "";
    String depositNo = "";
    String periodic = M.setlen("0",8);
	/**
	 * Options 0, 8 and 9 are checked with size four, option 1 with three and option 2 with two.
	 * Unknown codes fail.
	 */
	public boolean paramOK(Object obj){
		Object[] aobj = (Object[]) obj;
		int op = ((Integer)aobj[0]).intValue();
		switch(op){
		case searchByDepositNo : 	return CheckParam.checkObjectArray(obj,4);
		case searchByBranch : 		return CheckParam.checkObjectArray(obj,3);
		case checkFileExist : 		return CheckParam.checkObjectArray(obj,2);
		case calculateByDepositNo : 				return CheckParam.checkObjectArray(obj,4);
		case calculateByBranch : 				return CheckParam.checkObjectArray(obj,4);
		}
	return false;
	}
	public Object result(Object obj) throws Exception{	
		try{
		Vector v = new Vector();		
		Object aobjs[] = (Object[])obj;
		int op = ((Integer)aobjs[0]).intValue();
		System.out.println("option : "+op);
		switch(op){
		case searchByDepositNo :			
			branchCode = (String)aobjs[1];
			depositNo = (String)aobjs[2];
			periodic = (String)aobjs[3];
			// The single result is wrapped as one Object pair of master and detail vectors inside
			// a Vector, the same shape getByBranch adds per deposit.
			CalculateSalesBenefit csb = new CalculateSalesBenefit(periodic, branchCode, depositNo);			
			System.out.println(" vMaster.size() : " + csb.vMaster.size());
			System.out.println(" vDeail.size() : " + csb.vDetail.size());
			v.add(new Object[]{csb.vMaster, csb.vDetail});
			System.out.println(" option : "+op +" "+v.size());
			return v;
		case searchByBranch :			
			branchCode = (String)aobjs[1];
			periodic = (String)aobjs[2];
			return getByBranch(periodic, branchCode);
			
		case checkFileExist :
		    periodic = (String)aobjs[1];
			CalculateSalesBenefit csbCheck = new CalculateSalesBenefit();
			return new Boolean(csbCheck.openfile(periodic));
		case calculateByDepositNo:
			branchCode = (String)aobjs[1];
			depositNo = (String)aobjs[2];
			periodic = (String)aobjs[3];
			// The object is built only for its work. The outcome is read afterwards from the
			// static GetSalesBenefits.result, so it is whatever the most recent construction left
			// there.
			new GetSalesBenefits(branchCode, periodic,depositNo);			
			return new Boolean(GetSalesBenefits.result);
		case calculateByBranch :
			branchCode = (String)aobjs[1];			
			// Element 3 is the period for this option and element 2 is not read. The system date
			// and true go to the branch form of the constructor.
			periodic = (String)aobjs[3];
			new GetSalesBenefits(branchCode, periodic,DateInfo.sysDate(),true);			
			return new Boolean(GetSalesBenefits.result);
		}
		// An option with no case returns the empty Vector.
		return v;
		}catch(Exception e){
			// Any failure is rethrown as a plain Exception that carries only the original message.
			throw new Exception(e.getMessage());
		}
	}
	
	public Vector getByBranch(String periodic, String branch) throws Exception{
		System.out.println(" *** " + periodic );
		System.out.println(" *** " + branchCode );
		Vector v = new Vector();
		CalculateSalesBenefit csb;
		Mrecord dp = CFile.opens("requestinfo@cbranch");		
		// Starts at the first requestinfo key at or after the branch code and stops when the
		// branch changes. It adds one master/detail pair per deposit number, so a branch with no
		// records gives an empty Vector.
		boolean found = dp.equalGreat(branchCode);
		System.out.println(" ------ >>> found  "+ found);
		while (found && branchCode.equals(dp.get("branch"))){
			System.out.println(" branchCode : "+ dp.get("branch")+ " - " + dp.get("depositNo"));
			csb = new CalculateSalesBenefit(periodic, branchCode, dp.get("depositNo"));			
			v.add(new Object[]{csb.vMaster, csb.vDetail});
			found = dp.next();
		}	
		return v;
	}
	public static void main(String[] args) throws Exception {
		PublicRte.setRemote(false);
		BLSalesBenefits blSales = new BLSalesBenefits();		
		Object [] aobj = new Object[3];
		aobj[0] = new Integer(blSales.searchByDepositNo);
		aobj[1] = args[1];
		aobj[2] = args[2];
	}


}
