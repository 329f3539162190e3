/*
 * Overwrites address1, address2 and zipcode on the governmentdetail record with the given code,
 * and returns a Boolean of the outcome with code 0, or the exception message with code 2. It is
 * false when no record has that code. Once the try block is entered, the file is closed and the
 * field reset on every path.
 */
package rte.bl.branch.official;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/** 
 * Update address and zip code of Government Official 
 */
public class RteUpdateOff implements Task {
	Mrecord fgovern;
	
	String governCode;
	String address1;
	String address2;
	String zipCode;
	
	
/** 
 * @see Task#execute 
 */
 public Result execute(Object obj)
  {
	if (!(obj instanceof Object[]))
		return new Result("Invalid Parameter : Object []", -1);
	Object[] param = (Object[]) obj;

	// Parameters arrive in the order governCode, address1, address2, zipCode.
	governCode = (String)param[0];
	address1 = (String)param[1];
	address2  = (String)param[2];
	zipCode  = (String)param[3];
					
	try {
		fgovern   = CFile.opens("governmentdetail@mstpolicy"); 
		boolean status = updateData();
		return new Result( new Boolean(status), 0);
		    
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		} finally {
			// The null check covers the case where opens throws before fgovern is assigned.
			if (fgovern != null) {
				fgovern.close();
				fgovern = null;
			}
		}
  }
	
	public boolean updateData() throws Exception {
		System.out.println("RteUpdateOff--governCode-->"+governCode);
		boolean status = false;
		if(fgovern.equal(governCode)) {
			fgovern.set("address1", address1);
			fgovern.set("address2", address2);
			fgovern.set("zipcode", zipCode);
			status = fgovern.update();
		}
		return status;
	}

}// end class
