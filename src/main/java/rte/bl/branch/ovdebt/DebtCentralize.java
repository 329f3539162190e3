/*
 * Holds the server and task names for the ovdebt module and sends requests to business-logic
 * tasks, either through a remote task server or in-process via LocalTask. Both call families turn
 * the Result status into an exception unless it is 0, so callers receive only successful results.
 * The REMOTE and active flags are static and shared by every caller in the process.
 */
package rte.bl.branch.ovdebt;

import manit.rte.RemoteTask;
import manit.rte.Result;

import utility.rteutility.LocalTask;

public class DebtCentralize {
	public static String BL_SERVER = "blbranch";
	public static String BL_SALES = "blsales";
	public static String BL_MASTER = "blmaster";
	public static String SEARCH_SERVER = "searchbranch";
	public static String SEARCH_SALES = "searchsales";
	public static String SEARCH_MASTER = "searchmaster";
	public static String BL_CLASS = "rte.PassageResult";
	public static String SCHEMA_NAME = "ovdebt";
	public static boolean REMOTE=true;
	private static boolean active = false;
	public static boolean isFullSystem()
	{
		return false;
	}	
	public static boolean isExitStatus(int status)
	{
		// Only -1 and 1 count as exit statuses, and 0 is the only OK status.
		return (status == -1 || status == 1) ? true : false;
	}
	public static boolean isOkStatus(int status)
	{
		return (status == 0) ? true : false;
	}
	public static void setActive(boolean isLoadRte)
	{
		DebtCentralize.active = isLoadRte;
	}
	public static boolean active()
	{
		return DebtCentralize.active;
	}
	public static boolean isRemote()
	{
		return REMOTE;
	}	
	public static String getRemote()
	{
		return isRemote() ? "true" : "false";
	}	
	public static Result callSearchRte(String searchTask, Object obj) throws Exception
	{
		// The two shortest overloads pass searchTask in the blTask position and SEARCH_SERVER as
		// the search task name, always on BL_SERVER.
		return callSearchRte(BL_SERVER,searchTask,SEARCH_SERVER,obj,REMOTE);
	}
	public static Result callSearchRte(String searchTask, Object obj, boolean isRemote) throws Exception
	{
		return callSearchRte(BL_SERVER,searchTask,SEARCH_SERVER,obj,isRemote);
	}
	public static Result callSearchRte(String blTask, String searchTask, Object obj, boolean isRemote) throws Exception
	{
		return callSearchRte(BL_SERVER,blTask,searchTask,obj,isRemote);
	}
	/**
	 * Remotely, the call goes to the rte.PassageResult task with the parameters {searchTask,
	 * blTask, obj}, which carries both names to the server. Locally, only blTask runs with obj,
	 * and searchTask is not used.
	 */
	public static Result callSearchRte(String rteServer, String blTask, String searchTask, Object obj, boolean isRemote) throws Exception
	{
		System.out.println("Entrance calSearchRte..."+rteServer+" "+blTask+" "+searchTask+" "+isRemote);
		Result rs = null;
		if(isRemote)
		{
			String res = "rte.PassageResult";			
			Object param[] = {searchTask,blTask,obj};
			rs = new RemoteTask(rteServer).exec(res,param);
		}
		else
			rs = LocalTask.exec(blTask, obj);
		
		// Status mapping: -1 throws a system error, 1 or 2 an application error, 0 succeeds, and
		// any other value throws an unknown error. Each message carries blTask and the Result
		// value.
		switch ( rs.status() )
		{
		    case -1:   
		        throw  new Exception(blTask+":: System error\n"+rs.value().toString());
		    case 1:  
			case 2:
		        throw  new Exception(blTask+":: Application error\n"+rs.value().toString());
		    case 0:
				System.out.println("Request: "+blTask+" success..");
				break;			
			default: 
				throw  new Exception(blTask+":: Unknown error\n"+rs.value().toString());							
		}
		return rs;
	}
	public static Result callBlRte(String blTask, Object obj) throws Exception
	{
		return callBlRte(BL_SERVER,blTask,obj,REMOTE);
	}
	public static Result callBlRte(String blTask, Object obj, boolean isRemote) throws Exception
	{
		return callBlRte(BL_SERVER,blTask,obj,isRemote);
	}
	public static Result callBlRte(String rteServer,String blTask, Object obj, boolean isRemote) throws Exception
	{
		System.out.println("Entrance callBlRte..."+rteServer+" "+blTask+" "+isRemote);
		Result rs = null;
		// Unlike callSearchRte, the remote path runs blTask directly on rteServer, with obj as its
		// only parameter.
		if(isRemote)
			rs = new RemoteTask(rteServer).exec(blTask,obj);
		else
			rs = LocalTask.exec(blTask, obj);
		
		switch ( rs.status() )
		{
		    case -1:   
		        throw  new Exception(blTask+":: System error\n"+rs.value().toString());
		    case 1:  
			case 2:
		        throw  new Exception(blTask+":: Application error\n"+rs.value().toString());
		    case 0:
				System.out.println("Request: "+blTask+" success..");
				break;			
			default: 
				throw  new Exception(blTask+":: Unknown error\n"+rs.value().toString());							
		}
		return rs;
	}
	
}
