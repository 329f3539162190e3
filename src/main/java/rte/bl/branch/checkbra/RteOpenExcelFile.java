/*
 * Serves two requests against branch storage, chosen by a flag in the call argument. With flag "1"
 * it lists a branch's document entries from approvedoc@cbranch, reading records with flag A first
 * and then flag F. With any other flag it reads one named stored file and returns its bytes with
 * result code 1. Failures return the exception message with code -1.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteOpenExcelFile implements Task
{
	/**
	 * vData is a field, so entries add up across getAllData calls on the same instance.
	 */
	Vector vFileName = new Vector(), vData = new Vector();
	Result result;
	Mrecord rec;
	MasicInputStream inFile;
	
	public Result execute(Object obj)
	{
		System.out.println("------------------------(( rte ))-----------------------------");
	
		try
		{
			// filedata
			rec = CFile.opens("approvedoc@cbranch");
			
			// Element 1 is the flag; element 0 is a String[] of branch codes for flag "1",
			// otherwise a file name.
			Object[] object  = (Object[]) obj;
			
			String flag = (String)object[1];
			if(flag.equals("1")){
				System.out.println("------------------------(( case getAllData ))-----------------------------");
				String[] strs = (String[]) object[0];
				result = new Result(getAllData(strs), 0);
			}else {
				System.out.println("------------------------(( case getOneFile and savefile In Path ))-----------------------------");
				String filename = (String) object[0];
                result = new Result(getData(filename), 1);
			}
			
		}
		catch (Exception e)
		{
			result = new Result(e.getMessage(), -1);
		}

		return result;
	}
	public Vector getAllData(String[] branchCode) throws Exception
	{
		System.out.println("------------------------ (( Method getAllData() )) -----------------------------");
		int count = 0;
		rec.start(0);
		
		// Keys on index 0 start with the flag character followed by the branch code, so each loop
		// stops when either changes.
		Boolean isFound = rec.great("A"+branchCode[0]);
		while ( isFound && rec.get("branchCode").equals(branchCode[0]) && rec.get("flag").charAt(0) == 'A' )
		{
			// Each entry is saveDate, seq and fileName.
			vData.add(new String[]{rec.get("saveDate"), rec.get("seq"), rec.get("fileName")});
			
			isFound = rec.next();
		}
		
		isFound = rec.great("F"+branchCode[0]);
		while ( isFound && rec.get("branchCode").equals(branchCode[0]) && rec.get("flag").charAt(0) == 'F' )
		{
			vData.add(new String[]{rec.get("saveDate"), rec.get("seq"), rec.get("fileName")});

			isFound = rec.next();
		}
		
		// An empty result is reported as an exception with a fixed message.
		if(vData.size() == 0)throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"));
		
		return vData;
	}
	
	public byte[] getData(String filename) throws Exception{
		System.out.println("------------------------ (( Method getData() )) -----------------------------");
		String name = filename; 
		// Names with path separators, '@' or NUL are rejected because the name is spliced into the
		// "checkbra" + name + "@cbranch" storage name.
		if ( name == null || name.indexOf('/') >= 0 || name.indexOf('\\') >= 0
			 || name.indexOf('@') >= 0 || name.indexOf('\0') >= 0 )
			throw new Exception("Invalid file name : " + name);
		int count = 0;
		 inFile = new MasicInputStream("checkbra"+name+"@cbranch");
		 try {
		 // Reads the whole stream in one read sized by available(); the stream is closed even on
		 // failure.
		 byte[] b = new byte[inFile.available()];
		 inFile.read(b);
		
		return b;
		 } finally {
			 inFile.close();
		 }
	}
}
