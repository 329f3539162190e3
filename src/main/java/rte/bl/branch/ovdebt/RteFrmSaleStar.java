/*
 * Handles requests on a branch's monthly "salestar" records: search, insert, update, delete, or
 * look up a sales person's display name by code. execute expects an Object[] whose first element
 * is a numeric action string and whose second is a String[] of keys: branch, a yyyymm month, code,
 * and, for insert and update, a month value and a status. Each action opens its files through
 * CFile, positions on a key, and then reads or writes fields. The search and the name lookup
 * compare the first accfile date with the month to choose between the live structure file and a
 * per-month copy.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteFrmSaleStar implements Task {
	/**
	 * Set to a new Vector by each searchData call, then handed out by execute for action 1.
	 */
	private Vector vResult;
	/**
	 * @param  object
	 * @return Result
	 */
	public Result execute(Object object) {
		System.out.println("******************* in RteFrmSaleStar ******************");
		Result result = null;
		try {
			Object ob[] = (Object[])object;
			// Action 1 searches, 2 inserts, 3 updates, 4 deletes and 5 looks up a name; any other
			// number leaves result null, and null is returned.
			int keyNo = Integer.parseInt((String)ob[0]) ; 
			String []keyfield = (String[])ob[1]; 
		
			switch(keyNo) {
				case 1 : {
					searchData(keyfield);
					result = new Result(vResult,0);
					break;
				}	
				case 2 : {
					result = new Result(insertData(keyfield),0);
					break;
				}	
				case 3 : {
					result = new Result(updateData(keyfield),0);
					break;
				}	
				case 4 : {
					result = new Result(deleteData(keyfield),0);
					break;
				}	
				case 5 : {
					result = new Result(chkCode(keyfield),0);
					break;
				}
					
			}
		
		}catch(Exception ex) {
			// Any exception from the cast, the parse or an action, including the "not found" and
			// "exists" ones thrown by insertData, becomes a Result with code -1.
			result = new Result(
					"ERROR in rte :" + ex.getMessage(),
					-1);
		}
		
			
				
		return result;
	}
	
	/**
	 * @param data
	 * @throws Exception
	 */
	public void searchData(String [] data) 
	throws Exception {
		System.out.println("******************* in searchData *********************");
		vResult = new Vector();
		// One result row holds code, full name, the stored month field, status and salesID; the
		// lookups use exact keys, so at most one row is added.
		String temp [] = new String[5];
		
		try {
			String branch = data[0];
			String month = data[1];
			String code = data[2];

			System.out.println("month yyyymm => " + month);
			// month must hold at least six characters: substring(2,6) turns "202403" into "2403",
			// and a shorter string throws.
			System.out.println("month yymm => " + month.substring(2,6));	
			System.out.println("branch = " + branch);
			System.out.println("code = " + code);
			
			Mrecord Maccfile = CFile.opens ("accfile@cbranch");
			// Only the first accfile record is read; its yyyymmdd field decides which structure
			// file counts as current.
			Maccfile.first();
			
			Mrecord Mstr;
			
			// Example: an accfile date of 20240315 gives "2403", so month 202403 uses struct@sales
			// and month 202402 uses str2402@sales.
			if (Maccfile.get("yyyymmdd").substring(2,6).compareTo(month.substring(2,6)) == 0 )
				Mstr = CFile.opens("struct@sales");
			else
				Mstr = CFile.opens("str" + month.substring(2,6) + "@sales");
			
			Mrecord Mstar = CFile.opens("salestar" + month + "@cbranch");
			Mrecord Mname = CFile.opens("name@sales");

			Mstr.start(0);
			Mstar.start(0);
			// The name file is positioned on key 1, because it is looked up by salesID rather than
			// by its key 0.
			Mname.start(1);
			
			// The lookups chain: salestar by branch+code, then the structure record by that code,
			// then the name by the structure's salesID; a miss at any step leaves vResult empty
			// with no error.
			if (Mstar.equal(branch+code)){
				if (Mstr.equal(Mstar.get("code"))){
					if (Mname.equal(Mstr.get("salesID"))){
						temp[0] = Mstar.get("code");
						// The name is the abbreviated prefix, then the first name, a space and the
						// last name, with no space after the prefix.
						temp[1] = Prename.getAbb(Mname.get("preName"))
							 		+ Mname.get("firstName")
									+ " " + Mname.get("lastName");
						temp[2] = Mstar.get("month");
						temp[3] = Mstar.get("status");
						temp[4] = Mstr.get("salesID");

						vResult.add(temp);
					}
				}
			}
			Maccfile.close();
			Mstr.close();
			Mstar.close();
			Mname.close();
		}
		catch(Exception ex){
				throw ex;
		}
	}
	
	/**
	 * @param data
	 * @return boolean
	 * @throws Exception
	 */
	public Boolean insertData(String [] data) 
	throws Exception {
		Boolean blRet = new Boolean (false);
		System.out.println("******************* in insertData *********************");						
		try {
			String branch = data[0];
			String month = data[1];
			String code = data[2];

			System.out.println("month yyyymm => " + month);
			System.out.println("month yymm => " + month.substring(2,6));	
			System.out.println("branch = " + branch);
			System.out.println("code = " + code);
			
			Mrecord Mperson = CFile.opens("person@sales");
			Mrecord Mstar = CFile.opens("salestar" + month + "@cbranch");
			
			Mperson.start(5);
			Mstar.start(0);
			
			// The person file is searched on key 5 by code; a missing person or an existing
			// branch+code record throws, so the caller gets -1 with the message rather than false.
			if (!Mperson.equal(code)){
				blRet = new Boolean (false);
				throw new Exception("Sales not found ");
			}else if (Mstar.equal(branch+code)){
				blRet = new Boolean (false);
				throw new Exception("Record is Exist");
			}else {
				Mstar.set("branch",branch);
				// The stored month field comes from data[3], not from the data[1] month that picks
				// the file.
				Mstar.set("month",data[3]);
				Mstar.set("code",code);
				Mstar.set("salesID",Mperson.get("salesID"));
				Mstar.set("status",data[4]);
				// The result is whatever insert returns.
				blRet = new Boolean (Mstar.insert());
			}
			
			return blRet;
			
		}
		catch(Exception ex){
			throw ex;
		}	
	}

	/**
	 * @param data
	 * @return boolean
	 * @throws Exception
	 */
	public Boolean updateData(String [] data) 
	throws Exception {
		Boolean blRet = new Boolean (false);
		System.out.println("******************* in updateData *********************");						
		try {
			String branch = data[0];
			String month = data[1];
			String code = data[2];

			System.out.println("month yyyymm => " + month);
			System.out.println("month yymm => " + month.substring(2,6));	
			System.out.println("branch = " + branch);
			System.out.println("code = " + code);
			
			Mrecord Mstar = CFile.opens("salestar" + month + "@cbranch");
			Mstar.start(0);
			
			// No match returns false without an error; on a match true is reported whatever update
			// returns, and salesID is left as it was.
			if (Mstar.equal(branch+code)){
				Mstar.set("branch",branch);
				Mstar.set("month",data[3]);
				Mstar.set("code",code);
				Mstar.set("status",data[4]);
				Mstar.update();
				blRet = new Boolean (true);
			}
			return blRet;
	
		}
		catch(Exception ex){
			throw ex;
		}	
	}

	/**
	 * @param data
	 * @return boolean
	 * @throws Exception
	 */
	public Boolean deleteData(String [] data) 
	throws Exception {
		Boolean blRet = new Boolean (false);
		System.out.println("***************** in deleteData ****************");
		try {
			String branch = data[0];
			String month = data[1];
			String code = data[2];

			System.out.println("month yyyymm => " + month);
			System.out.println("month yymm => " + month.substring(2,6));	
			System.out.println("branch = " + branch);
			System.out.println("code = " + code);
			
			Mrecord Mstar = CFile.opens("salestar" + month + "@cbranch");
			Mstar.start(0);
			
			// Returns false when no record matches branch+code.
			if (Mstar.equal(branch+code)){
				Mstar.delete();
				System.out.println("******* delete complete *********");
				blRet = new Boolean(true);
			}
		
			return blRet;
	
		}
		catch(Exception ex){
			throw ex;
		}	
		
	}

	/**
	 * @param data
	 * @return vTemp
	 * @throws Exception
	 */
	public Vector chkCode(String [] data) 
	throws Exception {
		Vector vTemp = new Vector();
		try {
			String branch = data[0];
			String month = data[1];
			String code = data[2];

			System.out.println("month yyyymm => " + month);
			System.out.println("month yymm => " + month.substring(2,6));	
			System.out.println("branch = " + branch);
			System.out.println("code = " + code);
			
			Mrecord Maccfile = CFile.opens ("accfile@cbranch");
			Maccfile.first();
			
			Mrecord Mstr;
			
			if (Maccfile.get("yyyymmdd").substring(2,6).compareTo(month.substring(2,6)) == 0 )
				Mstr = CFile.opens("struct@sales");
			else
				Mstr = CFile.opens("str" + month.substring(2,6) + "@sales");
				
			Mrecord Mname = CFile.opens("name@sales");

			Mstr.start(0);
			Mname.start(1);
			
			// Unlike searchData, this looks up the structure file by code alone without going
			// through salestar; the Vector holds one name string, or nothing when the code or the
			// salesID is not found.
			if (Mstr.equal(code)){
				if (Mname.equal(Mstr.get("salesID"))){
					vTemp.add(Prename.getAbb(Mname.get("preName"))		
								 + Mname.get("firstName")
								 + " " + Mname.get("lastName"));
				}
			}
			
			return vTemp;
	
		}
		catch(Exception ex){
			throw ex;
		}
	}

}
