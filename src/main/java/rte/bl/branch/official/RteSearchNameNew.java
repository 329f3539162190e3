/*
 * Builds a temporary file of policy rows, keyed on policyNo, from the monthly pwb file chosen by
 * yymm, and returns that temp file's name with code 0. The flag picks the rows: "1" steps to the
 * record after the given policy (or the first if the policy is blank), "2" steps to the record
 * before it, "3" reloads that exact policy, "4" scans the whole file for name matches, "5" takes
 * the first record and "6" the last. When stepping, records whose premium and netprem are both
 * "000000" are passed over. loadData copies the current pwb record into the temp file and takes
 * the person's names from the indmast and name files.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class RteSearchNameNew implements Task {

	
	Mrecord fpwb;
	Mrecord fmast;
	Mrecord fname;
	
	String branch;
	String yymm;
	String policy;
	String flag;

	TempMasicFile temp;
	/**
	 * Widths pair with the field names below by index, so policyNo is 8 wide, firstName and
	 * lastName 30, and idNo, premium and netPrem 6 each.
	 */
	int []  len = new int[] { 8,30,30,6,6,6};
	String [] field = new String[]{"policyNo", "firstName", "lastName","idNo","premium","netPrem"};
	
	
	/**
	 * @see manit.rte.Task#execute(Object)
	 */
	public Result execute(Object obj) {
		
		if (!(obj instanceof Object[]))
			return new Result("Invalid Parameter  : Object [] {branch,yymm,policy,flag}", -1);
			
		Object[] param = (Object[]) obj;
		
		// Parameters arrive in the order branch, yymm, policy, flag.
		branch = (String) param[0];
		yymm =(String) param[1];
		policy =(String) param[2];
		flag =(String) param[3];
		
		try {

			fpwb   = CFile.opens("pwb"+yymm+"@cbranch");
			fmast   = CFile.opens("indmast@mstpolicy");
			fname   = CFile.opens("name@mstperson");
	
			// For example, branch "001" gives a temp file named "bra001app". keyField and
			// buildTemp must run before loadData can set and insert rows.
			temp = new TempMasicFile("bra"+ branch + "app" ,field,len);
			temp.keyField(false, false, new String[] {"policyNo"});	
			temp.buildTemp();
			
			System.out.println("flag"+flag);
			if (M.cmps(flag, "1") == 0) {
				
				// The code first finds the last record with a nonzero premium or netprem, because
				// when the caller already holds that policy there is nothing after it and the
				// exception is thrown instead.
				fpwb.last();
				
				while((M.cmps("000000", fpwb.get("premium")) == 0)
						&& (M.cmps("000000", fpwb.get("netprem")) == 0)) {
					fpwb.previous();
				}
				
				String rp = fpwb.get("policyno") ;
				
				if(policy.compareTo(rp)==0)
					throw new Exception(M.stou("\u00b7\u00e9\u00d2\u00c2\u00e1\u00bf\u00e9\u00c1"));
				
				if(policy.trim().length()==0)
				{
					fpwb.first();
					System.out.println("rpNo*if*first"+fpwb.get("policyno"));
					while((M.cmps("000000", fpwb.get("premium")) == 0)
							&& (M.cmps("000000", fpwb.get("netprem")) == 0)) {
						fpwb.next();
					}
					loadData();
				}
				else 
				{
					// equalGreat positions at the first key at or above policy, and the loop walks
					// to the exact match. next() then moves one record past it; if there is no
					// next record, the cursor goes back to last. For example, from 10000005, if
					// 10000006 has both amounts "000000", the row loaded is 10000007.
					boolean found = fpwb.equalGreat(policy);
					while(found && policy.compareTo(fpwb.get("policyno")) != 0)
						found = fpwb.next();
					if(!fpwb.next())
						fpwb.last();
					System.out.println("1--next---->"+fpwb.get("policyno"));
					while((M.cmps("000000", fpwb.get("premium")) == 0)
							&& (M.cmps("000000", fpwb.get("netprem")) == 0)) {
						fpwb.next();
					}
					System.out.println("2--next---->"+fpwb.get("policyno"));
					loadData();
				}
				
			}
			else if (M.cmps(flag, "2") == 0) {
				
				// This mirrors flag "1" in reverse. A policy equal to the first nonzero record, or
				// a blank policy, has no previous record and throws.
				fpwb.first();
				
				while((M.cmps("000000", fpwb.get("premium")) == 0)
						&& (M.cmps("000000", fpwb.get("netprem")) == 0)) {
					fpwb.next();
				}
				
				String rp = fpwb.get("policyno") ;
				
				if(policy.compareTo(rp)==0 || policy.trim().length()==0)
				{
					System.out.println("***** in IF");
					throw new Exception(M.stou("\u00b5\u00e9\u00b9\u00e1\u00bf\u00e9\u00c1"));
				}				
				else
				{
					boolean found = fpwb.equalGreat(policy);
					while(found && policy.compareTo(fpwb.get("policyno")) != 0)
						found = fpwb.next();
					if(!fpwb.previous())
						fpwb.first();
					System.out.println("1-previous---->"+fpwb.get("policyno"));
					while((M.cmps("000000", fpwb.get("premium")) == 0)
							&& (M.cmps("000000", fpwb.get("netprem")) == 0)) {
						fpwb.previous();
					}
					System.out.println("2-previous---->"+fpwb.get("policyno"));
					loadData();
				}
				
			}
			else if (M.cmps(flag, "3") == 0) { //refresh
				
				// On refresh, a row is loaded only when both premium and netprem differ from
				// "000000". This test is stricter than the skip loops, which pass over a record
				// only when both amounts are zero.
				if(fpwb.equal(policy) )
				{	if((M.cmps("000000", fpwb.get("premium")) != 0) 
							&& (M.cmps("000000", fpwb.get("netprem")) != 0))
						loadData();
				}					
					
			}
			else if (M.cmps(flag, "4") == 0) { // searh
				System.out.println("zzzzzzzzzzzzzzzzzzzzzzzzzzzzzz");
				boolean find =false;
				
				String rpNo = "";
				String rpName = "";
				
				
				// In search, policy holds "part/prefix". For "Som/Cha", fname must contain "Som"
				// and lname must start with "Cha". With no "/", rpName stays empty and any lname
				// matches.
				String []strSplit = policy.split("/");
				
				System.out.println("1111111111111111111111");
				if(strSplit.length==1) {
					rpNo = strSplit[0];
					rpName = "";
					System.out.println("222222222222222222222"+rpNo);
				}
				else {
					rpNo= strSplit[0];
					rpName= strSplit[1];
					System.out.println("333333333333333333333333333"+rpName);
				}
				System.out.println("+++++++++++"+rpNo+"/"+rpName);
				find = fpwb.first(); 
				while(find) {
					System.out.println("+++++++++++L1");
					String name = fpwb.get("fname");
					
					// Matching uses the names stored in the pwb record, while loadData writes
					// names taken from the name file. Every match is inserted, so one call can
					// return many rows.
					if( name.indexOf(rpNo.trim())>=0 )
					{
						System.out.println("+++++++++++L2"+rpNo+"/"+rpName);
						if((rpName.trim().equals("")
								|| fpwb.get("lname").startsWith(rpName.trim()))
								&& 
								(M.cmps("000000", fpwb.get("premium")) != 0) 
							&& (M.cmps("000000", fpwb.get("netprem")) != 0) )
							loadData();
					}
					find = fpwb.next();					
				}
				
			}
			else if (M.cmps(flag, "5") == 0) {
				fpwb.first();
				while((M.cmps("000000", fpwb.get("premium")) == 0)
						&& (M.cmps("000000", fpwb.get("netprem")) == 0)) {
					fpwb.next();
				}
				loadData();
			}
			else if (M.cmps(flag, "6") == 0) {
				fpwb.last();
				while((M.cmps("000000", fpwb.get("premium")) == 0)
						&& (M.cmps("000000", fpwb.get("netprem")) == 0)) {
					fpwb.previous();
				}
				loadData();
			}
			
			// Any failure inside the try returns the exception message with code 2.
			return new Result(temp.name(), 0);
			
		} catch (Exception e) {
			return new Result(e.getMessage(), 2);
		} 
	}
	
	
	/**
	 * The indmast record for the current policy supplies nameID, which is then looked up in the
	 * name file. firstName and lastName are written blank when that lookup finds no record. The
	 * other columns come trimmed from the current pwb record.
	 */
	private void loadData() throws Exception {
		String nameID = "";
		if(fmast.equal(fpwb.get("policyno"))) {
			nameID = fmast.get("nameID");
		}
		if(fname.equal(nameID)) { 
			temp.set("firstName",fname.get("firstName").trim());
			temp.set("lastName",fname.get("lastName").trim());
		}
		else 
		{
			temp.set("firstName","");
			temp.set("lastName","");
		}
		
		temp.set("policyNo",fpwb.get("policyno").trim());	
		temp.set("premium",fpwb.get("premium").trim());	
		temp.set("netPrem",fpwb.get("netprem").trim());	
		temp.set("idNo",fpwb.get("idno").trim());	
		temp.insert();
		
	}

}
