/*
 * Finds one policy's branch move in the monthly move files and joins it with the holder's name.
 * execute opens the policy master files and the name file, then tries months "01" to "03". For
 * each month it opens that month's files and calls searchprocess, which uses the shared fields
 * policyNo, nameID and v. The search ends at the first month that yields a row.
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.prename.Prename;

public class MyTestFirst implements Task{

	/**
	 * After the month loop runs, res refers to the same vector as v, because searchprocess returns
	 * v.
	 */
	Vector res = new Vector();
	Vector v = new Vector();
	Mrecord fmove;
	Mrecord fallmove;
	Mrecord fname;
	String policyNo;
	String nameID = "";
	Mrecord find,ford,fwhl;

	public Result execute(Object par){
		if( !(par instanceof Object[]) )
						return new Result("Invalid Parameter  : Object [] {policy}",-1);

		// Only element 0 is read, as the policy number. A non-String element throws
		// ClassCastException here, outside the try.
		policyNo = (String)((Object[]) par)[0];
		v = new Vector();
		nameID = "";
		try{

			find = CFile.opens("indmast@mstpolicy");
			ford = CFile.opens("ordmast@mstpolicy");
			fwhl = CFile.opens("whlmast@mstpolicy");
			fname = CFile.opens("name@mstperson");
			// v grows by at most one row per month, so a size of 1 means a row was found and the
			// loop stops.
			for (String month="01"; month.compareTo("03")<=0 && v.size()!=1; month=M.inc(month)){
				fmove = CFile.opens("move2553"+month+"@cbranch");
				fallmove = CFile.opens("allmove2553"+month+"@cbranch");
				fmove.start(1);
				fallmove.start(1);
				res = searchprocess();
			}
			// The result wraps a copy of the rows with code 0; an exception gives code 2, and an
			// invalid parameter gives -1.
			return new Result(new Vector(res),0);
		} catch(Exception e) { return new Result(e.getMessage(),2); }
	}

	public Vector searchprocess() throws Exception{
		if (fmove.equal(policyNo)){
			if (fallmove.equal(policyNo)){

				// Type letters I, O and W pick the master file. Any other letter, or a miss, keeps
				// the earlier nameID; with none found the move is not listed.
				if ( fmove.get("typeOfPolicy").charAt(0)=='I' ){
					if ( find.equal(policyNo) ){		nameID = find.get("nameID"); }
				}else if ( fmove.get("typeOfPolicy").charAt(0)=='O' ){
					if ( ford.equal(policyNo) ){		nameID = ford.get("nameID"); }
				}else if ( fmove.get("typeOfPolicy").charAt(0)=='W' ){
					if ( fwhl.equal(policyNo) ){		nameID = fwhl.get("nameID"); }
				}

				if ( nameID.length() > 0 && fname.equal(nameID) ){

					String[] detail = new String[]{
					  fmove.get("policyNo")
					, fmove.get("senderBranch")
					, fmove.get("senderUnitName")
					, fmove.get("receiverBranch")
					, fmove.get("receiverUnitName")
					, fmove.get("receiverDivisionName")
					, fmove.get("senderDivisionName")
					, fallmove.get("senderUnitCode")
					, fallmove.get("receiverUnitCode")
					, fallmove.get("senderDepositNo")
					, fallmove.get("receiverDepositNo")
					, fmove.get("moveDate") //11
					, Prename.getAbb(fname.get("preName"))+fname.get("firstName")+" "+fname.get("lastName")
					};
					v.addElement(detail);
				}
			}
		}
		return v;
	}
}
