/*
 * Reads and records policy delivery details in commissionover. Every call to execute opens
 * commissionover and nbapplication into fields before dispatching. In "search" mode it finds the
 * policy's nameID through ordmast, indmast, whlmast, universallife or SalesPolicy. It then returns
 * the name with the temporary policy number, user and delivery date from commissionover, falling
 * back to nbapplication. In any other mode it stores a delivery date by updating a commissionover
 * row whose date is still "00000000" or by inserting a new row.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;

public class RteManageFileCommission implements Task {

	Mrecord commission;
	Mrecord nbapp;
	Mrecord ord;
	Mrecord ind;
	Mrecord whl;
	Mrecord ul;
	Mrecord name;

	public RteManageFileCommission() { }

	/**
	 * objParam is an Object[] of mode, a Vector of arguments and a Boolean isCOMP. Search uses
	 * vector element 0 as the policy number, and any other mode passes the whole vector to
	 * saveFile.
	 */
	public Result execute(Object objParam) {

		Result rt     = null;
		Object[] objTemp  = null;
		
		String [] search = null;
		boolean save = false;
		
		String mode = "";
		
		try {
			System.out.println("--------------RTE MANAGE FILE");
			commission  = CFile.opens("commissionover@cbranch");
			nbapp 		= CFile.opens("nbapplication@cbranch");
			
			objTemp		= (Object[])objParam;
				
			mode 		= (String)objTemp[0];			
			Vector vtTemp 	= (Vector)objTemp[1];
			boolean isCOMP 		= ((Boolean)objTemp[2]).booleanValue();
			
			if(mode.equals("search"))
			{
				search 		= searchFile( (String)vtTemp.elementAt(0), isCOMP );
			}
			else 
			{		
				save 		= saveFile( vtTemp );				
			}			
		}		
		catch(Exception e) { return new Result(e.getMessage(),-1); }		
		
		// A search whose policy number slot res[1] is empty gives status 1 with a fixed message;
		// otherwise the array is returned with status 0. A save gives Boolean false with status 1
		// or Boolean true with status 0.
		if(mode.equals("search"))
			if(search[1].equals("")) { rt = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3"), 1);	}	else	{ rt = new Result(search, 0);	}		
		else
			if(!save) 	{ rt = new Result(new Boolean(false),1); } else { rt = new Result(new Boolean(true), 0); }		

		return rt;
	}
	
	/**
	 * Returns a String[7] of tempPolicyNo, policyNo, preName, firstName, lastName, userID and
	 * deliverDate. When no master file holds the policy, it returns early with only res[1] set to
	 * "" and the other slots null, which execute reports as not found.
	 */
	public String [] searchFile(String policyNo, boolean isCOMP)	throws Exception
	{
		String [] res = new String [7];
		ord  = CFile.opens("ordmast@mstpolicy");
		ind  = CFile.opens("indmast@mstpolicy");
		whl  = CFile.opens("whlmast@mstpolicy");
		ul   = CFile.opens("universallife@universal");
		name = CFile.opens("name@mstperson");
		
		Record rte = null;
		
		res[1] = "";
		
		String nameID = "";		
		String preName = "";
		String firstName = "";
		String lastName = "";
		String tempPM = "";
		String userID = "0000000";
		String deliverDate = "00000000";
		String tempNo = "";
		
		// The first master file that matches supplies nameID and policyNo, and the later files are
		// not consulted.
		if(ord.equal(policyNo))
		{
			nameID = ord.get("nameID");
			tempNo = ord.get("policyNo");
		}
		else if(ind.equal(policyNo))
		{
			nameID = ind.get("nameID");
			tempNo = ind.get("policyNo");
		}
		else if(whl.equal(policyNo))
		{
			nameID = whl.get("nameID");
			tempNo = whl.get("policyNo");
		}
		else if(ul.equal(policyNo))
		{
			nameID = ul.get("nameID");
			tempNo = ul.get("policyNo");
		}
		else if(( rte = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo) ) != null)
		{
			nameID = rte.get("nameID");
			tempNo = rte.get("policyNo");
		}

		if(tempNo.equals("")) return res;
		if(name.equal(nameID))
		{			
			preName = Prename.getAbb(name.get("preName"));
			firstName = name.get("firstName");
			lastName = name.get("lastName");			
		}
		
		// commissionover takes precedence. nbapplication, under start(3), is consulted only when
		// commissionover has no row, and in that case deliverDate stays "00000000".
		commission.start(1);
		if(commission.equal(policyNo))
		{
			tempPM = commission.get("tempPolicyNo");
			// The caller's policy number is replaced by the value stored in the matched row.
			policyNo = commission.get("policyNo");
			userID = commission.get("userID");
			deliverDate = commission.get("deliverPolicyDate");
		}
		else
		{	
			nbapp.start(3);
			if(nbapp.equal(policyNo))
			{
				tempPM = nbapp.get("tempPolicyNo");
				policyNo = nbapp.get("policyNo");
				userID = nbapp.get("userID");
			}		
		}
		res[0] = tempPM;
		res[1] = policyNo;
		res[2] = preName;
		res[3] = firstName;
		res[4] = lastName;
		res[5] = userID;
		res[6] = deliverDate;
		
		return res;
	}
	
	/**
	 * The vector holds policyNo, tempPM, deliverDate and userID in that order. An existing row
	 * whose date is "00000000" gets the new date and user. When no row exists, a new one is
	 * inserted. An existing row whose date is already set passes neither test, so nothing is
	 * written and false is returned.
	 */
	public boolean saveFile(Vector vtTemp) throws Exception
	{
		boolean isComplete = false;
		
		String policyNo = (String)vtTemp.elementAt(0);
		String tempPM	= (String)vtTemp.elementAt(1);
		String deliverDate = (String)vtTemp.elementAt(2);
		String userID = (String)vtTemp.elementAt(3);
		
		commission.start(1);
		if(commission.equal(policyNo) &&
		   M.cmps(commission.get("deliverPolicyDate"), "00000000")==0)
		{
			commission.set("deliverPolicyDate", deliverDate);
			commission.set("userID", userID);
			isComplete=commission.update();
		}
		else if(!commission.equal(policyNo) || M.cmps(commission.get("deliverPolicyDate"), "00000000")==0)
		{		
			commission.set("tempPolicyNo", tempPM);
			commission.set("policyNo", policyNo);
			commission.set("deliverPolicyDate", deliverDate);
			commission.set("userID", userID);
			
			isComplete = commission.insert();
		}
		
		return isComplete;
	}	
}
