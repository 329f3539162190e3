/*
 * Sets the submit and work flags of one changedepnobook@cbranch record to "Y". The first four
 * parameters are joined into the record key, the fifth asks for the submit flag and the sixth for
 * the work flag. If no record matches, nothing is changed and the task still returns true.
 */
package rte.bl.branch.ovdebt;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlUpdateChangeDepNoBook implements Task  {
	
	Mrecord cdnbFile = null;
	
	public Result execute(Object param) {
		
		try {
			
        	// Requires six elements before the cast to String[].
        	if(!CheckParam.checkObjectArray(param, 6)) 
                return new Result("Invalid Parameter", -1);
             
            String[] str = (String[])param;
            for(int i=0;i<str.length;i++)
            	System.out.println(" BlUpdateChangeDepNoBook parameter = "+str[i]);
            
            updateCDNB(str);
            
            
		} catch(Exception e) {
		      return new Result(e.getMessage(), -1);   
	    }
	    return new Result(true, 0);   
	}
	
	private void updateCDNB(String[] str) throws Exception{
		cdnbFile = CFile.opens("changedepnobook@cbranch");
		try {
		if(cdnbFile.equal(str[0]+str[1]+str[2]+str[3])){
			// A flag changes only from "N" to "Y"; the submit date is stamped only when the submit
			// flag changes.
			if(cdnbFile.get("updateSubmitStatus").equals("N") && str[4].equals("Y")){
				cdnbFile.set("updateSubmitStatus","Y");
				cdnbFile.set("updateSubmitStatusDate",DateInfo.sysDate());
			}
			
			if(cdnbFile.get("updateWorkStatus").equals("N") && str[5].equals("Y"))
				cdnbFile.set("updateWorkStatus","Y");
			
			// Update runs whenever the key matched, even if neither flag changed.
			if (!cdnbFile.update())
				throw new Exception("BlUpdateChangeDepNoBook  update error no = " + cdnbFile.lastError());
		}
		
		} finally {
			if(cdnbFile!=null) cdnbFile.close();
		}
		
	}
	
}
