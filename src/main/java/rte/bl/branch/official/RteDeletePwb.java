/*
 * Deletes the record keyed by pol from a month file chosen per call, so yymm "5301" opens
 * "pwb5301@cbranch". Boolean true means the record was found and deleted, false means no match.
 */
package rte.bl.branch.official;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDeletePwb implements Task {
	
	Mrecord fpwb;
	String pol,yymm;
	
	public Result execute(Object argu){
		if (!(argu instanceof Object [])) return new Result("Invalid Parameter : Object [pol,yymm]" , -1) ;
		Object [] arg=(Object [])argu;
		
		pol=(String)arg[0] ;
		yymm=(String)arg[1] ;
		
		try {
			fpwb= CFile.opens("pwb"+yymm+"@cbranch");
			boolean save=delData();
			return new Result(new Boolean(save) , 0);
		} catch (Exception ex) {			
			return new Result(ex.getMessage() , 2) ;			
		} finally {
			if (fpwb != null) {
				// Close errors are swallowed so they cannot replace the Result already being
				// returned.
				try {
					fpwb.close();
				} catch (Exception e) {
				}
				fpwb = null;
			}
		}
	}
		
	public boolean delData() throws Exception {
		
		System.out.println("RteDeletePwb"+"--pol-->"+pol+"  yymm-->"+yymm);
		boolean save=false;
		if (fpwb.equal(pol)){
			save=fpwb.delete();
		}
		return save;
	}
}
