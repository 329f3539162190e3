/*
 * execute takes a String[] of branch and search word. For each of the two master files it walks
 * the branch's policies and looks up each policyNo in nbapplication to get its tempPolicyNo. It
 * then formats every nbaddress record of that tempPolicyNo with AddressFnc.formatAddress and keeps
 * those containing the word. An exception ends the search with its message and code 1.
 */
package rte.bl.branch.checkbra;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.address.AddressFnc;
import utility.cfile.CFile;

/**
 * Builds a Vector of (tempPolicyNo, addressType, sequence, address) from nbaddress@cbranch
 * for the policies of a branch in indmast@mstpolicy and ordmast@mstpolicy
 * whose formatted address contains the given word.
**/
public class RteCheckNBAddress implements Task {
	public Result execute(Object pObj) {
		String[] param = (String[])pObj;
		return checkNBAddress(param[0], param[1]);
	}

//indmast,ordmast and nbaddress
	Result checkNBAddress(String branch, String toCheckWord) {
		Result result = new Result("Start checkNBAddress",2);
		try {
			Vector vfield = new Vector();
			String[] indordmast = {"indmast@mstpolicy", "ordmast@mstpolicy"};
			Mrecord ford = null;
			ford = CFile.opens("nbapplication@cbranch");
			
			Mrecord fnaddr = null;
			fnaddr = CFile.opens("nbaddress@cbranch");
			ford.start(3);
			
			for (int i=0; i < indordmast.length; i++) {
				Mrecord finxord;
				finxord = CFile.opens(indordmast[i]);
				finxord.start(2);
				// The loop runs only while the record's branch equals the requested one, so it
				// stops at the first record of another branch.
				for (boolean finxAvail = finxord.great(branch);
						finxAvail && M.cmps(branch, finxord.get("branch")) == 0;
						finxAvail = finxord.next()) {
					if (ford.equal(finxord.get("policyNo"))) { // using policyno to find tempPolicyNo in ford
						// Every nbaddress record sharing the tempPolicyNo is read, so one policy
						// can add several rows.
						for (boolean fnaddrAvail = fnaddr.great(ford.get("tempPolicyNo")); 
								fnaddrAvail && M.cmps(fnaddr.get("tempPolicyNo"), ford.get("tempPolicyNo")) == 0;
								fnaddrAvail = fnaddr.next()) { // by tempPolicyNo
							String address = AddressFnc.formatAddress(fnaddr.get("address"), fnaddr.get("tumbon"), fnaddr.get("zipCode"));
							if (address.indexOf(toCheckWord) >= 0) 
							vfield.add(new String[] { 
									fnaddr.get("tempPolicyNo"),
									fnaddr.get("addressType"),
									fnaddr.get("sequence"),
									address
								});
						}
					}
				}
				finxord.close();
			}
			result = new Result(vfield, 0);
			ford.close();
			fnaddr.close();
		} catch (Exception e) {
			result = new Result(e.getMessage(),1);
		}
		return result;
	}
}
