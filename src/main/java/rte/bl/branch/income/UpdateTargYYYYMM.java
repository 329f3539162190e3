/*
 * Decodes one target record from raw bytes with the Rtargyyyymm layout. It copies amount, loan,
 * interest, liability, percentDep, taxRate and seizeRate onto the matching branch+depositNo row of
 * the targ file for yyyymm.
 */
package rte.bl.branch.income;

import layout.branch.Rtargyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateTargYYYYMM implements Task {
	public Result execute(Object obj){
		try{
			if( !CheckParam.checkObjectArray( obj, 2) ){
				return new Result( "Invalid Parameter", -1 );
			}
			Object os[] = (Object[])obj;
			updateTargYYYYMM( (String)os[0], (byte[])os[1] );
		}catch(Exception e){
			return new Result( e.getMessage(), -1 );
		}
		return new Result( Boolean.TRUE, 0 );
	}
	void updateTargYYYYMM(String yyyymm, byte[] data) throws Exception {
		Mrecord ftarg = CFile.opens("targ"+yyyymm+"@cbranch");
		try{
		Rtargyyyymm rtg = new Rtargyyyymm();   
		rtg.defineLayout();
		rtg.putBytes(data);
		// A missing row is left alone and execute still returns TRUE. Only an exception gives -1.
		if(ftarg.equal(rtg.get("branch")+rtg.get("depositNo"))){
			ftarg.set("amount",rtg.get("amount"));
			ftarg.set("loan",rtg.get("loan"));
			ftarg.set("interest",rtg.get("interest"));
			ftarg.set("liability",rtg.get("liability"));
			ftarg.set("percentDep",rtg.get("percentDep"));
			ftarg.set("taxRate",rtg.get("taxRate"));
			ftarg.set("seizeRate",rtg.get("seizeRate"));
			ftarg.update();		
			
		}
		}finally{
			ftarg.close();
		}
		
	}
}
