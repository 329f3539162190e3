/*
 * Answers whether a request record exists for a branch and deposit number. result takes opcode 0
 * with the two values and returns a Boolean from an exact-key lookup in the requestinfo file.
 * paramOK accepts only opcode 0 with a three-element array.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BLRequestInfo extends Mrte {
   /**
    * The only supported opcode.
    */
   final int searchByDepositNo     = 0;

    public BLRequestInfo() {
    }

   public boolean paramOK(Object o) {
    boolean result;
    Object obj[] = (Object[]) o;
    int opcode = ((Integer) obj[0]).intValue();
    switch (opcode) {
	case searchByDepositNo : // searchByDepositNo
		            // Three elements: opcode, branchCode, depositNo.
		            result = CheckParam.checkObjectArray(o, 3);
		            break;	
	default: result = false;
      }
    return result;
  }

  public Object result(Object objParam) throws Exception {
	// Stays null for any opcode other than searchByDepositNo.
	Boolean res = null;
    Object obj[] = (Object[]) objParam;
    int opcode = ((Integer) obj[0]).intValue();
    boolean isSuccess ;
    switch (opcode) {
    case searchByDepositNo:
    			isSuccess =  checkFoundRequest(obj[1].toString(),obj[2].toString());
    			res = new Boolean(isSuccess);
    }
    return res;
  }
    /**
     * The key is branchCode and depositNo joined with no separator, so their widths must match the
     * file's key layout.
     */
    public boolean checkFoundRequest(String branchCode,String depositNo) throws Exception {
    	System.out.println(" branchCode + deositNo = "+branchCode+depositNo);
    	Mrecord rec = CFile.opens("requestinfo@cbranch");
    	if(rec.equal(branchCode+depositNo))
				return true;
    	else
    		return false;	
    }
		
	/**
	 * Runs locally, with setRemote(false), and reads args[1] and args[2], so at least three
	 * arguments are needed.
	 */
	public static void main(String[] args) throws Exception{
		PublicRte.setRemote(false);
		BLRequestInfo ob = new BLRequestInfo();
		Object[] o = new Object[3];
		o[0] = new Integer(0);
		o[1] = args[1];
		o[2] = args[2];
		boolean v = ((Boolean) ob.result(o)).booleanValue();
		System.out.println(" --- >>> ob : "+v);		
 	}
}
