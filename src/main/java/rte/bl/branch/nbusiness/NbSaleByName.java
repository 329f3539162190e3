/*
 * Finds agents in one branch whose first and last names start with the given prefixes. It walks
 * the name table on index 2 and checks each candidate in the person table. Each hit becomes a
 * six-string row, collected in a Vector.
 */
package rte.bl.branch.nbusiness;

import java.util.Vector;

import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class NbSaleByName extends Mrte
{
	static final long serialVersionUID = 20120423;

	public boolean paramOK(Object arg)
	{
		return CheckParam.checkStringArray(arg, 0);
	}

	public Object result(Object arg)
	throws Exception
	{
		String arr[] = (String [])arg;

		String branchCode = arr[0];
		String firstName = arr[1];
		String lastName = arr[2];
					
		Mrecord name = CFile.opens("name@sales");
		Mrecord person = CFile.opens("person@sales");
		name.start(2);
				
		Vector rr = new Vector();
				
		// The scan starts at equalGreat(firstName) and stops at the first name without that
		// prefix; an empty firstName never stops it early.
		for(boolean b = name.equalGreat(firstName);
			b && name.get("firstName").startsWith(firstName);
			b = name.next()
		)
		{
			// The conditions run in order, so the person lookup happens only after the last name
			// matches, and branchCode is read only when equal found the person.
			if(
				name.get("lastName").startsWith(lastName)  &&
				person.equal(name.get("salesID")) &&
				person.get("branchCode").compareTo(branchCode) == 0   
				
			)		
			{
	
				
				Record rLicense = NbProcess.licenseByCitizenID(person.get("citizenID"));
				
				String tmp[] = NbProcess.initString(6);
					
				tmp[0] = person.get("salesID");
				tmp[1] = person.get("depositNo");
				tmp[2] = person.get("personID");
				tmp[3] = name.get("firstName");
				tmp[4] = name.get("lastName");
				// An agent without a license record still appears, with an empty license number.
				tmp[5] = (rLicense == null) ? "" : rLicense.get("licenseNo");
				
				rr.add(tmp);
			}
			
			
		}
		
		return rr;
	}
}
