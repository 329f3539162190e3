/*
 * Returns the seq, filename and description of every fraudattach record for one department and
 * report, read from the yearly file named by yyyy. execute stores the three parameters and calls
 * searchData, which fills the results Vector. Errors come back as Result code 2 with the message.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/*
 *   <p> class for search seq, filename and description from fraudattach file </p>
 */


public class SearchAttach implements Task {

	Mrecord fat = null; 
    /**
     * Kept on the instance and never cleared, so repeated calls on one object accumulate earlier
     * matches.
     */
    Vector results = new Vector(); // result
	String yyyy = "";
	String departCode = "";
	String reportNo = "";


	public SearchAttach() 
	{		
	} 


    /**
	 * @param dataIn 
	 *			Object[] {String yyyy, String departCode, String reportNo}
     * @return Result
     */
	public Result execute(Object dataIn) {

		// Check type of Parameter
		if(!(dataIn instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {policyNo,reqDate}", -1);
		
		Object[] para = (Object [])dataIn;

		this.yyyy = (String)para[0];
		this.departCode = (String)para[1];
		this.reportNo = (String)para[2];				
		
		try
		{
            searchData();
            return new Result(results,0);
		}
		catch(Exception e)
		{
			return new Result(e.getMessage(),2);
		}
	}

	public void searchData() throws Exception
	{ 

		String key = "";
		
		if (! CFile.isFileExist("fraudattach"+this.yyyy+"@cbranch"))
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudattach"+this.yyyy+"@cbranch)"));

		fat = CFile.opens("fraudattach"+this.yyyy+"@cbranch");
		try
		{
		
		key = (this.departCode+this.reportNo);
		// Positions on the first key at or after departCode+reportNo. The loop stops at the first
		// record whose concatenated fields differ, so only exact matches are collected.
		boolean have = fat.equalGreat(key);	
		
		while ( have && (fat.get("departCode")+fat.get("reportNo")).equals(key) )	{	
			
			String [] tmp = new String[3]; 	
			
			tmp[0] = fat.get("seq");
			tmp[1] = fat.get("filename");
			tmp[2] = fat.get("description"); 

			results.add(tmp);

			have = fat.next(); 
		} 
		}
		finally
		{
			fat.close();
		}

	}	
	
}
