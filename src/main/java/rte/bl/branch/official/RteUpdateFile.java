/*
 * Sets new premium and netprem values on one policy record in the monthly pwb file named by yymm.
 * The result data is a Boolean, with code 0. It is false when no record has that policy key;
 * otherwise it is whatever update returns. An exception returns its message with code 2.
 */
package rte.bl.branch.official;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/** 
 * Update Premium and NetPremium Owner List PWB 
 */
public class RteUpdateFile implements Task {
	Mrecord fpwb;
	
	String pol;
	String yymm;
	String premium;
	String netPrem;
		
/** 
 * @see Task#execute 
 */
 public Result execute(Object obj)
  {
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter : Object []", -1);
		Object[] param = (Object[]) obj;
	
		// Parameters arrive in the order policy, yymm, premium, netPrem.
		pol = (String)param[0];
		yymm = (String)param[1];
		premium  = (String)param[2];
		netPrem  = (String)param[3];
					
		try {
			fpwb   = CFile.opens("pwb"+yymm+"@" + "cbranch"); 
			boolean status = searchData();
		  return new Result( new Boolean(status), 0);
		  
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		}
  }
	
	/**
	 * This method relies on execute having opened fpwb first. The record is updated in place only
	 * after an exact key match.
	 */
	public boolean searchData() throws Exception {
		System.out.println("RteUpdateFile--pol-->"+pol+"  yymm-->"+yymm+"   premium-->"+premium+"   netPrem-->"+netPrem);
		boolean status = false;
		if(fpwb.equal(pol)) {
				fpwb.set("premium", premium);
				fpwb.set("netprem", netPrem);
				status = fpwb.update();
			}
		return status;
	}

}// end class
