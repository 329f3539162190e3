/*
 * Runs as a task that inserts raw records into a named file, taking a Vector whose element 0 is
 * the file name and whose later elements are one byte array per record. Records are inserted in
 * Vector order. The first insert that fails throws, and records inserted before it stay in the
 * file. Failure returns code 1 with the message, and success returns code 0.
 */
package rte.bl.branch;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteInsertData  implements Task
{
	public Result execute(Object prm)
	{			
		// prm is a Vector: file name followed by the records to insert as byte arrays.
		
		String tableName ="";	
		
		if(!( prm instanceof Vector ) )
		{
			return new Result(M.stou( 
			"Parameter must be Vector  Of FileName and data( arrry of byte) "), -1);	
		}
		
		Vector data = (Vector) prm;		
		// An empty Vector makes elementAt(0) throw here, outside the try, rather than return a
		// Result.
		if(!(data.elementAt(0) instanceof String))
		{
			return new Result(M.stou( 
			"Parameter must be Vector  Of FileName and data( arrry of byte) "), -1);		
		}
		tableName = (String)data.elementAt(0);//file name
		
		// Every element is type-checked before the file is opened, so one wrong element rejects
		// the whole call with -1 and nothing is written.
		for(int i=1;i<data.size();i++ )
		{
			if(!(data.elementAt(i) instanceof byte []))
			{
				return new Result(M.stou( 
				"Parameter must be Vector  Of FileName and data( arrry of byte) "), -1);		
			}		
		}		
		
		try
		{
			// insert user data here
			System.out.println("openfile ==== "+tableName);
			Mrecord trec =CFile.opens(tableName);
			Object lock=null;
			System.out.println("openfile  succenss vdata size == "+ data.size());
			// A Vector holding only the file name opens the file, inserts nothing and still
			// returns 0.
			for(int i=1;i<data.size();i++ )
			{
				byte [] updata =(byte [])data.elementAt(i);
				System.out.println("start insertFile  "+(new String(updata)));
				trec.putBytes(updata);
				// A false return becomes an exception carrying lastError and the record bytes,
				// which the catch turns into code 1.
				if ( !trec.insert())
				{ 					
					throw new Exception("insert  : "+tableName+"  Error = "+trec.lastError()+"\n"
					+(new String(trec.getBytes() ))	);	
				}
			
			}//for
		} 
		catch(Exception obj)
		{
		  	return new Result(  obj.getMessage(),1);		
		}// catch		
		
		return new Result(M.stou( 
		"\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);	
	}//exe	
}//class
