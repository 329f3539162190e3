/*
 * Serves two commands picked by the first string of the request array. "saveAud" reads an uploaded
 * file's bytes, marks the matching auditbook record with status "O" and the system date, then
 * returns the bytes. "searchAud" lists branch and sendDate pairs from a yearly auditbook file for
 * one user. Both reject names containing '/', '\\', '@' or "..", because those values go into file
 * names. The fields aud and result hold the open record and the last result, and execute turns any
 * exception into a Result with code -1.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.MasicInputStream;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteReadAud implements Task{
	Mrecord aud;
	Result result;	
		
	public Result execute(Object rqData){
		try{
			String[] p = (String[]) rqData;
			if(p[0].equals("searchAud")){
				result = searchAud(p[1],p[2],p[3]);
			}else if(p[0].equals("saveAud")){
				result = saveAud(p[1]);
			}			
		}catch(Exception e){
			result = new Result(e.getMessage(), -1);
		}
		
		// If p[0] matches neither command, result keeps the value from the previous call, or null
		// on a new instance.
		return result;
	}

	public Result saveAud(String fileName) throws Exception {
		System.out.println("Write data in Rte ((saveAud))" + "\n");
		
		String tmp1 = "";
		String tmp2 = "";
		String tmp3 = "";
		
		if(!isPlainName(fileName))
			throw new Exception("Invalid file name ");
		
		// Fields come from fixed offsets: for "xxxBBB_YYYYMMDD.xls", branch is "BBB", sendDate is
		// "YYYYMMDD" and year is "YYYY". A name shorter than 15 characters, or one without ".xls",
		// throws here and execute returns code -1.
		String branch = fileName.substring(3, 6);
		String sendDate = fileName.substring(7,15);
		String year = fileName.substring(7,11);
		String baseName = fileName.substring(0,fileName.indexOf(".xls"));
				
		System.out.println("branch = " + branch);
		System.out.println("sendDate = " + sendDate);
		System.out.println("year " + year);
		
		
		System.out.println("FileName in ((saveAud)) " + baseName);		
		
		// The file read is the name without ".xls" onward; available() sets the buffer size and
		// one read fills it.
		MasicInputStream msic = new MasicInputStream(baseName + "@serviceapp");
		byte[] data;
		try{
			data = new byte[msic.available()];
			msic.read(data);
		}finally{
			msic.close();
		}
		
		// The year taken from the file name chooses which auditbook file is updated.
		aud = CFile.opens("auditbook" + year + "@cbranch");
		try{
		aud.start(3);
		// The record keyed by branch plus sendDate must exist, otherwise nothing is changed and
		// the call fails.
		if(!aud.equal(branch + sendDate))
			throw new Exception("Open Aud Error ");
		
		aud.set("status","O");
		aud.set("receiveDate",M.sysdate());

		if(!aud.update())
			throw new Exception("Open Aud Error ");
		
		// Reads the record again only to print the stored values.
		if(aud.equal(branch + sendDate)){
			System.out.println("status == " + aud.get("status"));
			System.out.println("receiveDate == " + aud.get("receiveDate") + "\n");
		}
		}finally{
			aud.close();
		}
			
		// The uploaded bytes are returned with code 0 only after the update has succeeded.
		return new Result(data,0);

	}
	
	public Result searchAud(String year,String userId,String status) throws Exception{
		System.out.println("Read data in Rte ((searchAud))");
		Vector retVct = new Vector();
		boolean success;
		
		// Only year is checked, since it is the only parameter placed in a file name; userId is
		// used as a key value.
		if(!isPlainName(year))
			throw new Exception("Invalid year ");
		
		System.out.println("Aud FileName " + "auditbook" + year + "@cbranch");
		aud = CFile.opens("auditbook" + year + "@cbranch");
		String tmp1 = "";
		String tmp2 = "";
		
		Mrecord n = null;
		try{
		n = CFile.opens("line@cbranch");
		String start; 
		String nameID; 
		System.out.println("userID " + userId);
		// If userId is found in line@cbranch, key 1 is used and records are matched on approveID.
		// Otherwise key 2 is used and they are matched on headID. The start string is only
		// printed.
		if(n.equal(userId)){
			System.out.println("EQUAL");
			aud.start(1);
			nameID = "approveID";
			start = "1"; 
		}else{
			System.out.println("NOT EQUAL");
			aud.start(2);
			nameID = "headID";
			start = "2"; 
		}
		
		System.out.println("start = " + start + "   nameID = " + nameID);
		
		// A status of "E" returns only E records, and any other value returns both E and O
		// records. A null status throws, and execute then returns -1.
		if(status.equals("E")){
			// The loop ends at the first record whose nameID field differs from userId, so
			// matching records must sort together under the chosen key.
			for(success = aud.equalGreat(userId); success && aud.get(nameID).equals(userId) ; success = aud.next()){
				if(aud.get("status").equals("E")){
					retVct.add(new String[]{aud.get(("branch"))
								,aud.get("sendDate")});
					System.out.println(" Status(E) = " + aud.get("status"));
				}else{
					System.out.println("status not (E) " + aud.get("status"));
				}
			}
		}else{
			for(success = aud.equalGreat(userId); success && aud.get(nameID).equals(userId) ; success = aud.next()){
				if(aud.get("status").equals("E")||aud.get("status").equals("O")){
					retVct.add(new String[]{aud.get(("branch"))
								,aud.get("sendDate")});
					System.out.println(" Status(EO) = " + aud.get("status"));
				}else{
					System.out.println("status not (EO) " + aud.get("status"));
				}
			}
		}
		}finally{
			aud.close();
			if(n!=null)n.close();
		}

		result = new Result(retVct, 0);
		
		return result;
	}
	
	/**
	 * Null is rejected, but an empty string passes.
	 */
	private static boolean isPlainName(String name){
		return name != null
			&& name.indexOf('/') < 0
			&& name.indexOf('\\') < 0
			&& name.indexOf('@') < 0
			&& name.indexOf("..") < 0;
	}
}
