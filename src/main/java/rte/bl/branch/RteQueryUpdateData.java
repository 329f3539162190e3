package rte.bl.branch;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteQueryUpdateData  implements Task
{
	/**
	 * Reopened on every call; it keeps no state between calls that the code relies on.
	 */
	Mrecord trec;
	public Result execute(Object prm)
	{	
		if(!(prm instanceof String))
		{
			return new Result(M.stou("Parameter must be query to update "), -1);	
		}
		String query= (String ) prm;
		// indexOf(...)==0 means a prefix test, so keywords are case-sensitive: "Delete x where
		// 1=A" is rejected.
		if(!(query.indexOf("update")==0) && !(query.indexOf("delete")==0))
		{
			return new Result(M.stou(
			"Invalid Query (not have 'update' or 'delete' ) : see manual to use "), -1);	
		}	
		if(query.indexOf("delete")==0)//delete data
		{
			// 6 is the length of "delete", and also of "update" at the matching step below.
			query =query.substring(6).trim();//skip 'delete'
			int i =query.indexOf("where");
			if(i<0)
			{
				return new Result(M.stou(
				"Invalid Query (not have 'where') : see manual to use "), -1);		
			}
			String tableName = query.substring(0,i).trim();
			query=query.substring(i+5).trim();//skip where
			// The condition must split into exactly two parts, for example "1=A001" into "1" and
			// "A001"; a value containing '=' is rejected. res[0] is passed to M.ctoi without
			// trimming.
			String res[] =query.split("=");			
			try
			{
				if( res.length != 2 )
				{
					return new Result( 
					M.stou("Invalid key to search ")+query, -1);
				}//if	
				trec =CFile.opens(tableName);					
				if(!trec.start( M.ctoi(res[0])))
				{
					return new Result( 
					M.stou("Invalid Key to start  ")+res[0], 1);
				}//if
				
				// equal leaves the matching record current, which is the record that delete then
				// removes.
				if( !trec.equal( res[1].trim() ) ) 
				{
					return new Result( 
					M.stou("Can not Key value ")+res[1], 1);
				}//if
				System.out.println("start delete record key ="+res[1]);				
				if(!trec.delete())
				{
					return new Result( 
					M.stou("Can not delete record ")+res[1], 1);
				}//if
				return new Result(M.stou("\u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);				
				
			}catch(Exception obj)
			{
				return new Result(  obj.getMessage(),1);
			}
			
		}else
		{
			query =query.substring(6).trim();//skip 'update'
			int index =query.indexOf("setvalues") ;
			if(index<0)
			{
				return new Result(M.stou(
				"Invalid Query (not have 'setvalues') : see manual to use "), -1);		
			}
			
			System.out.println("-----------------------------Query update data------------------------------------");
			
			String tableName = query.substring(0,index).trim();
			// 9 is the length of "setvalues", and 5 is the length of "where" below.
			query =query.substring(index+9).trim();//skip 'setvalues'			
			index= query.indexOf("where"); // get index of where
			if(index<0)
			{
				return new Result(M.stou(
				"Invalid Query (not have 'where') : see manual to use "), -1);		
			}
			System.out.println("query == "+query+" idx of where  "+index);	
			String values = query.substring(0,index).trim();	
			query=query.substring(index+5).trim();//skip where
			String res[] =query.split("=");//split key name  value
			try
			{
				if( res.length != 2 )
				{
					return new Result( 
					M.stou("Invalid key to search ")+query, -1);
				}//if	
				trec =CFile.opens(tableName);
				
					
				if(!trec.start( M.ctoi(res[0])))
				{
					return new Result( 
					M.stou("Invalid Key to start  ")+res[0], 1);
				}//if
				
				if( !trec.equal( res[1].trim() ) ) 
				{
					return new Result( 
					M.stou("Can not Key value ")+res[1], 1);
				}//if
				System.out.println("value to update =="+values);
				// Pairs are separated by ':', so "status=A:note=blank" sets status to "A" and note
				// to a single space; a value cannot contain ':' or '='.
				String tval[] =values.split(":");//split name =value			
				for(int i=0;i<tval.length;i++)
				{					
					System.out.println("tvalue "+i+" =======  " +tval[i]);
					String t[] = tval[i].split("=");
					if(t.length != 2)
					{
						return new Result( 
						M.stou("Invalid value to update ")+tval[i], -1);
					}
					if(t[1].trim().compareTo("blank")==0) // blank value
					{	
						trec.set(t[0].trim()," ");						
					}else
					{
						trec.set(t[0].trim(),t[1].trim());	
					}					
				}//for
				// Writes every field set above back to the record located by equal.
				if(!trec.update())
				{
					return new Result( 
					M.stou("Can not update record ")+res[1], 1);
				}//if
			}catch(Exception obj)
			{
				return new Result(  obj.getMessage(),1);
			}			
		}
		// Only the update path reaches this line, because the delete path returns inside its own
		// branch.
		return new Result(M.stou("UPDATE \u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00c3\u00d5\u00c2\u00ba\u00c3\u00e9\u00cd\u00c2\u00e1\u00c5\u00e9\u00c7"), 0);		
		
	}
	
	
}// class
