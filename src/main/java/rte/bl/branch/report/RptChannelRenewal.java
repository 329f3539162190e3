/*
 * Returns, as a Vector of record strings, the payments for one plan code booked under forBranch
 * "799" in a given month. Each row is filled in with policy, distributor and insured-name data.
 * result scans each file that SMFunction.dsubFiles names for the month, keeps rows whose plan
 * matches and whose payStatus is not "N", and drops rows sold by a distributor under another
 * branch. Rows are read back in the temp key order of branch, employee number and policy number.
 */
package rte.bl.branch.report;

import java.util.Vector;

import layout.branch.RrptUOB;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.underwrite.BankAssure;
import utility.underwrite.UNW;

public class RptChannelRenewal extends Mrte
{
	public boolean paramOK(Object paramObj)
	{
		return CheckParam.checkStringArray(paramObj, 0);
	}
	
	public Object result(Object paramObj) throws Exception
	{
		// The branch is compared with characters 1 to 3 of the distributor's parentStrID. dtMonth
		// is appended to "799" and to "01".
		String[] params = (String[]) paramObj;
		String branch = params[0];
		String dtMonth = params[1];
		String planCode = params[2];
		
		RrptUOB layout = new RrptUOB();
		TempFile tmp = new TempFile(layout);
		tmp.setNoOfKey(1);
		tmp.setKey(0, 
			new String[] 
				{
					"branch", 
					"employeeNo", 
					"policyNo" }
		);
		
		
		// Two handles on the distributor file let dis look up the seller while distr, which is
		// switched to index 3, looks up the parent without moving dis.
		Mrecord dis = CFile.opens("cunderwrite", "distributor");
		Mrecord distr = CFile.opens("cunderwrite", "distributor");
		Mrecord name = CFile.opens("mstperson", "name");
		Mrecord mast = CFile.opens("mstpolicy", "ordmast");
		distr.start(3);

		String[] files = SMFunction.dsubFiles(dtMonth + "01");
		for(int i = 0; i < files.length; i++)
		{
			Mrecord rec = CFile.opens("cbranch", files[i]);
			rec.start(3);
			// The loop ends when forBranch plus the first six characters of payDate stop matching
			// this key, so dtMonth must be six characters long.
			String key = "799" + dtMonth;
			boolean found = rec.equalGreat(key);
			while(found && 
				(rec.get("forBranch") + rec.get("payDate").substring(0, 6)).compareTo(key) == 0)
			{
				if(rec.get("planCode").compareTo(planCode) == 0 &&
					rec.get("payStatus").compareTo("N") != 0)
				{
					String policyNo = rec.get("reference").trim();
					tmp.newRecord();
					tmp.initRecord(' ');
					
					tmp.set("premium", rec.get("premium"));
					tmp.set("policyNo", policyNo);
					tmp.set("submitNo", rec.get("submitNo"));
					tmp.set("planCode", rec.get("planCode"));
					tmp.set("payPeriod", rec.get("payPeriod").trim());
					// If the policy is missing, the row is still added with payment fields only,
					// and employeeNo, branch and insured stay blank.
					if(mast.equal(policyNo))
					{
						if(dis.equal(mast.get("salesID")))
						{
							if(dis.get("parentStrID").substring(1, 4).compareTo(branch) == 0)
							{
								tmp.set("employeeNo",
									BankAssure.chEmpID(branch, 
									dis.get("employeeID")));
								if(distr.equal(dis.get("parentStrID")))
								{
									// Characters 6 to 8 of the parent's strID become the branch
									// column.
									tmp.set("branch", distr.get("strID")
										.substring(6, 9));
									tmp.set("branchName", distr.get("firstName"));
								}
							}
							else
							{
								// sold under another branch: skip this record
								found = rec.next();
								// rec is advanced here because continue skips the next() call at
								// the bottom of the loop. tmp.add is never reached, so the started
								// record is discarded.
								continue;
							}
						}

						tmp.set("effectiveDate", mast.get("effectiveDate"));
						if(name.equal(mast.get("nameID")))
						{
							tmp.set("insured", UNW.getFullName(name));
						}
					}
					// A row is also added when the seller is not in the distributor file; only a
					// branch mismatch drops it.
					tmp.add();	
				}
				found = rec.next();
			}
		}
		Vector v = new Vector();
		boolean found = tmp.first();
		while(found)
		{
			// Each temp record is turned into a string in key order, so the Vector comes back
			// sorted by branch, employee number and policy number.
			v.add(CFile.toString(tmp.tempRecord()));
			found = tmp.next();
		}
		return v;
	}

}
