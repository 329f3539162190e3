/*
 * Replaces one record of the monthly file over<month>@cbranch, keyed by branch+unitCode, with
 * bytes supplied by the caller. It then replaces every spprem<month>@cbranch row for that branch
 * and unit with the rows in the vector. str holds the month, branch and unitCode. When the over
 * record does not exist, neither file is changed.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateOverYYYYMM implements Task{

    public Result execute(Object obj) {
		try {
			// receive (String[0],byte[1],Vector[2])
			if(!CheckParam.checkObjectArray(obj,3))  
				return new Result("Invalid Parameter",-1);
				
			Object[] object  = (Object[]) obj;

			updateOverYYYYMM(
				 ((String[])object[0]) //str
				,((byte[])object[1])  // bytes
				,((Vector)object[2]) // vector
			);
		}catch(Exception e){
			return new Result(e.getMessage(), -1);
		}
		return new Result(Boolean.TRUE,0);
    }
    
    void updateOverYYYYMM(String[] str,byte[] bytes,Vector vector) throws Exception{
		String month 	= str[0];
		String branch   = str[1];
		String unitCode = str[2];
		
		System.out.println("In updateOverYYYYMM month="+month+" branch="+branch+" unitCode="+unitCode);		

		Mrecord mfile = null;
		Mrecord spprem = null;
		try {
		mfile = CFile.opens("over"+month+"@cbranch");
		spprem = CFile.opens("spprem"+month+"@cbranch");
		
		// The old bytes are kept so that a failed insert puts the previous record back before
		// throwing, leaving the spprem rows untouched.
		if(mfile.equal(branch+unitCode)==true){
			byte[] oldBytes = mfile.getBytes();
			mfile.delete();
			mfile.putBytes(bytes);
			if(!mfile.insert()){
				mfile.putBytes(oldBytes);
				mfile.insert();
				throw new Exception("Insert over"+month+" failed for "+branch+unitCode);
			}
			// great is repeated with the same key after each delete, so the loop removes every
			// spprem row for the branch and unit. It stops at the first row where either of them
			// differs.
			while(	spprem.great(branch+unitCode)==true 
						&& M.cmps(spprem.get("branch"),branch)==0
						&& M.cmps(spprem.get("unitCode"),unitCode)==0
			){
				spprem.delete();
			}
			// Each vector element must be a byte[] laid out as an spprem record.
			for(int i=0;i< vector.size();i++){
				spprem.putBytes((byte[])vector.elementAt(i));
				spprem.insert();
			}
		}
		} finally {
		if(mfile != null) mfile.close();
		if(spprem != null) spprem.close();
		}
    }
}
