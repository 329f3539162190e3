/*
 * Returns the name, lineHead and departCode of every staff record whose status is not "Q", as a
 * Vector of three-element String arrays.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteGetAllStaff implements Task{
	/**
	 * Set by execute and read by getName, so getName needs execute to have opened the file first.
	 */
	Mrecord fstaff;

	public Result execute(Object mt){
		try{
			fstaff	= CFile.opens("staff@cbranch");
			Vector ret = getName();
			return new Result(ret,0);
		}catch(Exception e){
			// Failures return code 2 with the exception message.
			return new Result(e.getMessage(),2);
		}
	}
	//---------------------------------------------------------------//
	public Vector getName() throws Exception{
		Vector vec	= new Vector();
		for(boolean b=fstaff.first();b;b=fstaff.next()){
			if(!fstaff.get("status").equals("Q")){
				vec.add(new String[]{fstaff.get("name"),fstaff.get("lineHead"),fstaff.get("departCode")});
			}
		}
		return vec;
	}
}
