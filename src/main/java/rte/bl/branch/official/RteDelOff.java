/*
 * Deletes the governmentdetail record whose code is arg[0]. Boolean true means it was found and
 * deleted, false means no record matched, and code 2 carries the message of any exception.
 */
package rte.bl.branch.official;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDelOff implements Task {
	
	Mrecord fgovern;
	String governCode;
	
	public Result execute(Object argu){
		if (!(argu instanceof Object [])) return new Result("Invalid Parameter : Object []" , -1) ;
		Object [] arg=(Object [])argu;
		
		governCode=(String)arg[0] ;
		
		try {
			fgovern= CFile.opens("governmentdetail@mstpolicy");
			boolean save=delData();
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
		
	public boolean delData() throws Exception {
		
		System.out.println("RteDelOff"+"--governCode-->"+governCode);
		boolean save=false;
		// equal positions the file on the matching record, which delete then removes.
		if (fgovern.equal(governCode)){
			save=fgovern.delete();
		}
		return save;
	}
}
