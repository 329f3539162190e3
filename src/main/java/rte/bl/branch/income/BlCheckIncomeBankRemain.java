/*
 * Reports whether any income line passed in already has a detail record in incomebankdetail for a
 * given branch and deposit. execute expects an Object[] holding the branch, the deposit number and
 * a Vector of String[] lines. It returns the boolean with code 0, and returns code -1 with a
 * message for a wrong parameter type or any exception.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlCheckIncomeBankRemain implements Task {
	public Result execute(Object obj) {		
		try {
			System.out.println(this.getClass().getName());
			if(obj instanceof Object[])	{
				Object arg[] = (Object[])obj;
				return new Result(checkIncomeBankRemain((String)arg[0],(String)arg[1],(Vector)arg[2]), 0);
			} else  
				return new Result("Invalid Parameter",-1);
      }catch ( Exception e ) {
			return new Result(e.getMessage(), -1);	
		}
	}
	
   /**
    * Each vector element is read as type, yyyymm, sales ID, an unread slot and income code. These
    * are joined after "OV", branch and deposit into a single key. The first hit returns true; an
    * empty vector returns false.
    */
   public boolean checkIncomeBankRemain(String branch, String depositNo, Vector vec)throws Exception	{
		Mrecord incb = null;
		Mrecord incbd = null;
		try	{
			System.out.println("checkIncomeBankRemain ===================================================================");
			System.out.println("	branch: "+branch+"	depositNo: "+depositNo+"	vec.size(): "+vec.size());
			
			incb = CFile.opens("incomebank@cbranch");
			incbd = CFile.opens("incomebankdetail@cbranch");
			incbd.start(1);
			boolean found = false;
										
			String []incomedetail = null;
			String divpart = "";
			String deposit = "";
			String wildcard = "";
			String refno = "";
			String incomeType = "";
			String yyyymm = "";
			String salesid = "";
			String incCode = "";
			
			for (int i=0; i<vec.size(); i++) {		
				incomedetail = (String[])vec.elementAt(i);	
				incomeType = incomedetail[0];
				yyyymm = incomedetail[1];
				// The sales ID is padded to 10 characters so that the income code lands at the
				// right position in the key.
				salesid = setLength(incomedetail[2],10);
				incCode	= incomedetail[4];
				System.out.println("	yyyymm: "+yyyymm+"	incomeType: "+incomeType+"	salesCode: "+salesid+"	seqNo: "+incCode);
				found = incbd.equal("OV"+branch+depositNo+yyyymm+incomeType+salesid+incCode);
				if (found) {
					incb.close();
					incbd.close();
					return true;
				}
			}		
			incb.close();
			incbd.close();
			return false;
		}catch (Exception e) {
			if (incb != null) incb.close();
			if (incbd != null) incbd.close();
			throw new Exception (e.getMessage());
		}
   }
 
	/**
	 * Pads on the right with spaces up to size, so ("AB",4) gives "AB  ". A longer value comes
	 * back unchanged. A null value fails and is rethrown with the "setLength error:" prefix.
	 */
	public String setLength(String val, int size)throws Exception{
		try{
			while (val.length()<size)
				val = val +' ' ;
			return val;
		}catch(Exception e){throw new Exception("setLength error: "+e.getMessage()); }
	}
		
}
