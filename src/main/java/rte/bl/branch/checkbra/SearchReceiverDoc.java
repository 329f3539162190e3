/*
 * Lists the attachment sequence numbers and file names linked to one department's receiver
 * records, writing them into a new two-field temp file whose name is returned. searchData walks
 * the receiver file from the department code while departCode still matches. For each record it
 * splits attachseq and looks each part up in the attachment file by departCode+reportNo+sequence,
 * and each hit becomes one temp row through loadData. The attachment file is opened first, and the
 * finally block closes both files.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchReceiverDoc implements Task
{
	Mrecord fat = null;
	Mrecord frec = null;
	TempMasicFile temp;
	int len[] = { 2,20 };
	String field[] = { "seq","filename"};
	String yyyy = "";
	String depCode = "";
	
	
	public Result execute(Object pobj)
	{
		if(!(pobj instanceof Object[]))
			return(new Result("Invalid Parameter  : Object [] {seq,filename}",-1));
		
		Object [] V = (Object []) pobj;
		
		// V[0] is the suffix that names both files and V[1] the department code; a wrong argument
		// type returns -1, a failure returns its message with code 2.
		yyyy = (String)V[0];
		depCode = (String)V[1];		

		
		try
		{
			temp = new TempMasicFile("rptbranch",field,len);
			temp.keyField(true,true,new String []{"seq","filename"});
			temp.buildTemp();
			searchData();
			return (new Result(temp.name(),0));
		}
		catch (Exception e)
		{
			return(new Result(e.getMessage(),2));			
		}
	}
	
	private void searchData () throws Exception
	{	
		if(!CFile.isFileExist("fraudattach"+yyyy+"@cbranch"))
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudattach"+yyyy+"@cbranch)"));	
		fat = CFile.opens("fraudattach"+yyyy+"@cbranch");
		try {
	    
	    if(!CFile.isFileExist("fraudreceiver"+yyyy+"@cbranch"))
			throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5 (fraudreceiver"+yyyy+"@cbranch)"));	
	    frec = CFile.opens("fraudreceiver"+yyyy+"@cbranch");
	    
	    boolean r = frec.equalGreat(depCode);
	    while(r && frec.get("departCode").equals(depCode)) {
	    	// attachseq holds the attachment sequence numbers separated by ':'
	    	String [] attsq = frec.get("attachseq").split(":");
	    	for (int i = 0 ; i < attsq.length ; i++) {
	    		// An attachseq holding two sequences gives two lookups, one for each part, each
	    		// appended to the same departCode+reportNo prefix.
	    		if(fat.equal(frec.get("departCode")+frec.get("reportNo")+attsq[i])){
	    			loadData(fat.get("seq"),fat.get("filename"));
	    		}
	    	}
	    	r = frec.next();
	    }
		} finally {
			// frec can still be null here when the receiver file is missing, so it is checked; fat
			// was already opened before this try block.
			if(frec != null) { frec.close(); frec = null; }
			fat.close();
			fat = null;
		}
	    
	}
	private void loadData(String seq,String f) throws Exception
	{
		System.out.println("&&&&&&&--loadData");
		

		// Blanks the temp record before filling it, so each insert writes only this seq and file
		// name.
		temp.set(' ');
		temp.set("seq"	,	seq	);
		temp.set("filename"	,	f);
		temp.insert();
		
	}
}
