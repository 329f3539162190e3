/*
 * Adds one governmentdetail record built from five strings in arg, returning Boolean true when the
 * insert succeeds; exceptions come back as code 2 with the message.
 */
package rte.bl.branch.official;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertOff implements Task {
	
	Mrecord fgovern;
	String governCode, governName, address1, address2, zipCode;
	
	public Result execute(Object argu){
		if (!(argu instanceof Object [])) return new Result("Invalid Parameter : Object []" , -1) ;
		Object [] arg=(Object [])argu;
		
		// arg needs at least five String elements; a shorter array throws before the try and
		// escapes execute.
		governCode=(String)arg[0] ;
		governName=(String)arg[1] ;
		address1=(String)arg[2] ;
		address2=(String)arg[3] ;
		zipCode=(String)arg[4] ;
		
		try {
			fgovern= CFile.opens("governmentdetail@mstpolicy");
			boolean save=insertData();
			return new Result(new Boolean(save) , 0);
		} catch (Exception ex) {			
			return new Result(ex.getMessage() , 2) ;			
		} finally {
			if (fgovern != null) {
				fgovern.close();
				fgovern = null;
			}
		}		
	}
		
	public boolean insertData() throws Exception {
		
		System.out.println("RteInsertOff"+"--governCode-->"+governCode);
		boolean save=false;
		// An existing code is left untouched, and false is returned.
		if (!fgovern.equal(governCode)){
			fgovern.set("governCode", governCode);
			fgovern.set("governName", governName);
			fgovern.set("address1", address1);
			fgovern.set("address2", address2);
			fgovern.set("zipcode", zipCode);
			save=fgovern.insert();
		}
		return save;
	}
}
