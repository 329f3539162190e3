/*
 * For one department and report in a given year, gathers the rows from fraudattach, fraudreference
 * and fraudremark into one Vector. The result holds four parts in this order: file pairs,
 * reference names, descriptions, remarks. All three files must exist before any is opened.
 * Failures come back as Result code 2 with the message.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchAttachAndRef implements Task {

	Mrecord fat = null; 
    Mrecord fref = null;  
    Mrecord frem = null;
	Vector v;
	String yyyy = "";
	String departCode = "";
	String reportNo = "";

	public SearchAttachAndRef() 
	{		
	} 

	public Result execute(Object dataIn) 
	{
		// Check type of Parameter
		if(!(dataIn instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {policyNo,reqDate}", -1);
		
		Object[] para = (Object [])dataIn;

		this.yyyy = (String)para[0];
		this.departCode = (String)para[1];
		this.reportNo = (String)para[2];				
		
		try
		{
			v = searchData();			
			return new Result(v,0);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),2);
		}
	}

	private Vector searchData() throws Exception
	{ 		
		String key = "";

		Vector fileList = new Vector(); 
		Vector refList = new Vector(); 
		Vector desList = new Vector(); 
		Vector remList = new Vector();
		Vector all = new Vector();
			
		// Checking every file first means a missing year fails without opening anything.
		if (! CFile.isFileExist("fraudattach"+this.yyyy+"@cbranch"))
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudattach"+this.yyyy+"@cbranch)"));
		if (! CFile.isFileExist("fraudreference"+this.yyyy+"@cbranch"))
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudreference"+this.yyyy+"@cbranch)"));        
		if (! CFile.isFileExist("fraudremark"+this.yyyy+"@cbranch"))
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudremark"+this.yyyy+"@cbranch)"));
           	   	     	       
		try
		{
		fat = CFile.opens("fraudattach"+this.yyyy+"@cbranch");            		
		fref = CFile.opens("fraudreference"+this.yyyy+"@cbranch");
		frem = CFile.opens("fraudremark"+this.yyyy+"@cbranch");
		
		key = (this.departCode+this.reportNo);
		// Each of the three scans uses the same key, departCode+reportNo. It starts at the first
		// key at or after that value and ends at the first mismatch.
		boolean have = fat.equalGreat(key);	

		while ( have && (fat.get("departCode")+fat.get("reportNo")).equals(key) )	
		{	
			// Holds filename and oldfilename. The description goes into desList at the same index,
			// so the two lists stay parallel.
			String [] tmp = new String[2]; 	
			tmp[0] = fat.get("filename");
			tmp[1] = fat.get("oldfilename");

			fileList.add(tmp);
			desList.add(fat.get("description")); 

			have = fat.next(); 
		} 

 		all.add(fileList);
		
		key = (this.departCode+this.reportNo);
		have = fref.equalGreat(key);
		while	(	have	&& (fref.get("departCode")+fref.get("reportNo")).equals(key)	)
		{
            String [] tmp = new String[3];
            tmp[0] = fref.get("preName");
            tmp[1] = fref.get("firstName");
            tmp[2] = fref.get("lastName");
            
            refList.add(tmp);
			have = fref.next();
		}
		
 		all.add(refList);
 		// desList is added after refList, so callers read it at index 2, not next to the file
 		// pairs at index 0.
 		all.add(desList);
		
		key = (this.departCode+this.reportNo);
		have = frem.equalGreat(key);	

		while ( have && (frem.get("departCode")+frem.get("reportNo")).equals(key) )	
		{	
			remList.add(frem.get("remark")); 
			
			have = frem.next(); 
		} 
 		all.add(remList);
		return all;
		}
		finally
		{
			// Fields are reset to null after closing so a later call on this instance does not
			// close a stale handle. The null checks cover opens that threw before assignment.
			if (fat != null) { fat.close(); fat = null; }
			if (fref != null) { fref.close(); fref = null; }
			if (frem != null) { frem.close(); frem = null; }
		}
	}
}
