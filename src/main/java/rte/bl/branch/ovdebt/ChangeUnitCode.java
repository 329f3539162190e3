/*
 * Replaces a perid value in the monthly ovdebt files str, osal, unit, division and region, in the
 * new_perid field of separate, and then in the single paysep file. Each family is walked month by
 * month from the given start period (bra) up to the current system year-month, and months whose
 * file does not exist are skipped. Each month's file is searched with equal and walked with next
 * while the field still matches, then closed and nulled. On failure the catch therefore closes
 * only what is still open and rethrows. execute and main both call doChangeUnitCode with old
 * perid, new perid and start period.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ChangeUnitCode implements Task
{
  	public Result execute(Object param)
  	{
	  	try
	  	{
		  	String className = this.getClass().getName();
		  	System.out.println("RTE START = "+className+"     Account ");

		  	if (CheckParam.checkObjectArray(param, 3) == false)
			   return new Result("Invalid Parameter",-1);

		  	String [] args = (String []) param;
		  	doChangeUnitCode(args[0],args[1],args[2]);

	  	}
	  	catch (Exception e)
	  	{
		  	return new Result(e.getMessage(),-1);
	  	}
	  	return new Result(Boolean.TRUE,0);
  	}

  	public void doChangeUnitCode(String oldPerid,String newPerid, String bra) throws Exception
  	{
  		Mrecord str = null;
  		Mrecord osal = null;
  		Mrecord unit = null;
  		Mrecord division = null;
  		Mrecord region = null;
  		Mrecord sep = null;
  		Mrecord paysep = null;
  		String  branch = bra;
  		// eMonth is the first six characters of the system date and is the inclusive upper bound
  		// of every monthly walk.
  		String  eMonth = DateInfo.sysDate().substring(0, 6);
  		String  fname = "";
  		int ii = 0;
  		try {
//0
 			fname="str"+branch+"@ovdebt";
 			// The loop runs while M.cmps of branch against eMonth is not positive. A start period
 			// past eMonth changes no monthly file.
 			while (M.cmps(branch, eMonth) <= 0 ) {
	 			if (CFile.isFileExist(fname)) {
		  			str = CFile.opens(fname);
		  			// str and osal are searched after start(2), while unit, division, region and
		  			// separate use start(1).
		  			str.start(2);
		  			boolean find = str.equal(oldPerid);
		  			// Records are visited with next, starting from the equal match, and rewritten
		  			// while their perid still equals oldPerid exactly, without trimming.
		  			while (find && str.get("perid").equals(oldPerid)) {
		  				str.set("perid",newPerid);
		  				System.out.println(" found str "+fname+" "+oldPerid);
		  				if (str.update() == false)
		  				   throw new Exception("Update Fail filename : "+fname+"  errorno="+str.lastError());
		  				find = str.next();
		  			}
		  			str.close();
		  			str = null;
	  			}
	  			// When M.inc leaves "13" in characters five and six, the period is rebuilt from
	  			// M.inc of the first four characters followed by "01".
	  			branch=M.inc(branch);
	  			if (branch.substring(4,6).equals("13")) 
	  			   branch=M.inc(branch.substring(0,4))+"01";
	  			fname="str"+branch+"@ovdebt";
  			}
//1
  			branch=bra;
  			// Each later family restarts from bra, because the previous walk left branch past
  			// eMonth.
  			fname="osal"+branch+"@ovdebt";
  			while (M.cmps(branch, eMonth) <= 0 ) {
  				if (CFile.isFileExist(fname)) {
  					osal = CFile.opens(fname);
  					osal.start(2);
  					boolean find = osal.equal(oldPerid);
  					while (find && osal.get("perid").equals(oldPerid)) {
  						osal.set("perid",newPerid);
  						System.out.println(" found osal "+fname+" "+oldPerid);
  						if (osal.update() == false)
  						   throw new Exception("Update Fail filename : "+fname+"  errorno="+osal.lastError());
  						find = osal.next();
  					}
  					osal.close();
  					osal = null;
  				}
    			branch=M.inc(branch);
    			if (branch.substring(4,6).equals("13")) 
    			   branch=M.inc(branch.substring(0,4))+"01";
  				fname="osal"+branch+"@ovdebt";
  			}
//2
  			branch=bra;
  			fname="unit"+branch+"@ovdebt";
  			while (M.cmps(branch, eMonth) <= 0 ) {
  				if (CFile.isFileExist(fname)) {
  					unit = CFile.opens(fname);
  					unit.start(1);
  					boolean find = unit.equal(oldPerid);
  					while (find && unit.get("perid").equals(oldPerid)) {
  						unit.set("perid",newPerid);
  						System.out.println(" found unit "+fname+" "+oldPerid);
  						if (unit.update() == false)
  						   throw new Exception("Update Fail filename : "+fname+"  errorno="+unit.lastError());
  						find = unit.next();
  					}
  					unit.close();
  					unit = null;
  				}
    			branch=M.inc(branch);
    			if (branch.substring(4,6).equals("13")) 
    			   branch=M.inc(branch.substring(0,4))+"01";
  				fname="unit"+branch+"@ovdebt";
  			}
//3
  			branch=bra;
  			fname="division"+branch+"@ovdebt";
  			while (M.cmps(branch, eMonth) <= 0 ) {
  				if (CFile.isFileExist(fname)) {
  					division = CFile.opens(fname);
  					division.start(1);
  					boolean find = division.equal(oldPerid);
  					while (find && division.get("perid").equals(oldPerid)) {
  						division.set("perid",newPerid);
  						System.out.println(" found division "+fname+" "+oldPerid);
  						if (division.update() == false)
  						   throw new Exception("Update Fail filename : "+fname+"  errorno="+division.lastError());
  						find = division.next();
  					}
  					division.close();
  					division = null;
  				}
    			branch=M.inc(branch);
    			if (branch.substring(4,6).equals("13")) 
    			   branch=M.inc(branch.substring(0,4))+"01";
  				fname="division"+branch+"@ovdebt";
  			}
//4
  			branch=bra;
  			fname="region"+branch+"@ovdebt";
  			while (M.cmps(branch, eMonth) <= 0 ) {
  				if (CFile.isFileExist(fname)) {
  					region = CFile.opens(fname);
  					region.start(1);
  					boolean find = region.equal(oldPerid);
  					while (find && region.get("perid").equals(oldPerid)) {
  						region.set("perid",newPerid);
  						System.out.println(" found region "+fname+" "+oldPerid);
  						if (region.update() == false)
  						   throw new Exception("Update Fail filename : "+fname+"  errorno="+region.lastError());
  						find = region.next();
  					}
  					region.close();
  					region = null;
  				}
    			branch=M.inc(branch);
    			if (branch.substring(4,6).equals("13")) 
    			   branch=M.inc(branch.substring(0,4))+"01";
  				fname="region"+branch+"@ovdebt";
  			}
//5
  			branch=bra;
  			fname="separate"+branch+"@ovdebt";
  			while (M.cmps(branch, eMonth) <= 0 ) {
  				if (CFile.isFileExist(fname)) {
  					sep = CFile.opens(fname);
  					sep.start(1);
  					boolean find = sep.equal(oldPerid);
  					// In separate files the field matched and rewritten is new_perid rather than
  					// perid.
  					while (find && sep.get("new_perid").equals(oldPerid)) {
  						sep.set("new_perid",newPerid);
  						System.out.println(" found sep "+fname+" "+oldPerid);
  						if (sep.update() == false)
  						   throw new Exception("Update Fail filename : "+fname+"  errorno="+sep.lastError());
  						find = sep.next();
  					}
  					sep.close();
  					sep = null;
  				}
	  			branch=M.inc(branch);
  				if (branch.substring(4,6).equals("13")) 
	  			   branch=M.inc(branch.substring(0,4))+"01";
  				fname="separate"+branch+"@ovdebt";
  			}
// ----------------------------------------------
//6
  			fname="paysep@ovdebt";
  			// paysep has no month in its name, so it is handled once; if it is missing it is
  			// skipped.
  			if (CFile.isFileExist(fname)) {
 				paysep = CFile.opens(fname);
 				// The giver_perid change runs before start(1) is called, so this lookup uses the
 				// file as just opened, and at most one record is changed.
 				if (paysep.equal(oldPerid)) {
 					paysep.set("giver_perid",newPerid);
 					if (paysep.update() == false)
 					   throw new Exception("Update Fail filename : "+fname+"  errorno="+paysep.lastError());
 				}
 				// After start(1), each record reached from the equal match whose receiver_perid
 				// equals oldPerid is rewritten.
 				paysep.start(1);
 				boolean find = paysep.equal(oldPerid);
 				while (find && paysep.get("receiver_perid").equals(oldPerid)) {
 					paysep.set("receiver_perid",newPerid);
 					System.out.println(" found paysep "+oldPerid);
 					if (paysep.update() == false)
 					   throw new Exception("Update Fail filename : "+fname+"  errorno="+paysep.lastError());
 					find = paysep.next();
 				}
 				paysep.close();
  			}
  			
//end		    
		} catch (Exception e) {
		    System.out.println(" ChangeUnitCode : "+oldPerid+"  "+e.getMessage());
		    // Handles are nulled after each normal close, so this closes the file open at the
		    // failure along with any other non-null handle.
		    Mrecord[] opened = {str, osal, unit, division, region, sep, paysep};
		    for (int k = 0; k < opened.length; k++)
		       if (opened[k] != null) opened[k].close();
		    throw e;
		}		    
  	}  
  			    

  	public static void main(String[] args) 
	{
		try {
			// There is no argument count check: fewer than three arguments raise an exception,
			// which is printed like any other failure.
			new ChangeUnitCode().doChangeUnitCode(args[0],args[1],args[2]);
  		} catch (Exception ex) {
  			System.out.println(ex);
  		}	
	}
}
