/*
 * Reads and updates repayment records kept in one file per year. execute takes a seven-element
 * String array: S lists a person's unpaid entries through searchRePay, and U records one entry as
 * paid through updateData. Both begin with the year taken from the first four characters of
 * DateInfo.sysDate(), move yr through M.dec after each file, and stop at the first yr with no
 * file. insertTsum finds a person's salesID and writes tsum income rows for each matching deposit.
 * The Mrecord fields are shared, so execute can close whatever a called method left open.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlRePayBenefit implements Task {

	Mrecord repayFile = null;
	Mrecord perFile = null;
	Mrecord operFile = null;
	Mrecord siFile = null;
	Mrecord tFile = null;

	public Result execute(Object obj) { 

		Result retObj = null;		
		Vector retData = null;			
	
		try {			
	
			String arg[] = (String[])obj;
			System.out.println("Type = "+ arg[0]);												
			// Both operations need exactly seven arguments, though S uses only arg[1]; any other
			// length returns "Invalid Parameter" with -1.
			if(arg.length==7) {		// check length of parameter
				
				if(arg[0].equals("S")){ 

					retData = searchRePay(arg[1]);
					retObj = new Result(retData ,0);
				}
				else if(arg[0].equals("U")) { 
					
					String upTrans = updateData(arg[1],arg[2],arg[3],arg[4],arg[5],arg[6]);
					retObj = new Result(upTrans,0);
				}				    
			}
			else				
				retObj = new Result("Invalid Parameter",-1);		
				
			if(repayFile!=null) repayFile.close();				
			if(perFile!=null) perFile.close();					
			if(operFile!=null) operFile.close();				
			if(siFile!=null) siFile.close();			
			if(tFile!=null) tFile.close();	
									
		}
		catch (Exception ex){
			retObj = new Result(ex.getMessage(),-1);	
		}
		return retObj;
	}
	
	/**
	 * Reads key 1 from the first record at or after pid while pid still matches, and adds only
	 * entries whose paidDate is eight spaces. Each entry holds voidNo, voidDate, debtBookNo,
	 * amount, branch, rcpNo, rcpDate and deductFlag.
	 */
	public Vector searchRePay(String pid) throws Exception {			
		System.out.println("BlRePayBenefit : "+pid);
		Vector rePayData = new Vector();	
		String yr = DateInfo.sysDate().substring(0,4);
		int sh = 1;
		
		try {						
			while(CFile.isFileExist("repaybenefit"+yr+"@ovdebt")) {
				// The previous year's file is closed before the field is reused for the next one.
				if(repayFile!=null) repayFile.close();
				repayFile = CFile.opens("repaybenefit"+yr+"@ovdebt");
				repayFile.start(sh);
				System.out.println("--------1 "+yr);
				boolean lop = repayFile.equalGreat(pid);
				while(lop && pid.equals(repayFile.get("pid"))) {					
					if(repayFile.get("paidDate").equals("        "))				
						rePayData.addElement(new String[]{
							repayFile.get("voidNo"),repayFile.get("voidDate"),repayFile.get("debtBookNo"),
							repayFile.get("amount"),repayFile.get("branch"), repayFile.get("rcpNo"),
							repayFile.get("rcpDate"), repayFile.get("deductFlag")
						});
					lop = repayFile.next();
				}		
				yr = M.dec(yr);						
			}									
		}
		catch (Exception ex){
			System.out.println("BlRePayBenefit Error : "+ex.getMessage());
			throw ex;
		}
		return rePayData;
	}
	
	/**
	 * Matches key 0 on br, pid and id joined together, and on a match sets the paid date, document
	 * date and document number, with updateTsumFlag set to Y.
	 */
	public String updateData(String pid, String br, String id, String docno, String docdate, String paiddate) throws Exception {
		 String upTrans = "E";		// E = error, S = success
		 String yr = DateInfo.sysDate().substring(0,4);
		 int sh = 0;
		 System.out.println("BlRePayBenefit updateData: pid = "+pid+" docNo = "+docno+" docDate = "+docdate+" paidDate = "+paiddate);
		try 
		{						
			// Every existing year file is visited, so upTrans shows the last file in which the key
			// matched. If the key matches in two files and only the first update succeeds, the
			// result is "E"; with no match anywhere it stays "E".
			while(CFile.isFileExist("repaybenefit"+yr+"@ovdebt"))
			{
				if(repayFile!=null) repayFile.close();
				repayFile = CFile.opens("repaybenefit"+yr+"@ovdebt");
				repayFile.start(sh);
				System.out.println("--------1 "+yr);
				if(repayFile.equal(br+pid+id))
				{
					repayFile.set("paidDate", paiddate);
					repayFile.set("docDate", docdate);
					repayFile.set("docNo", docno);
					repayFile.set("updateTsumFlag","Y");
					boolean lop = repayFile.update();
					if(!lop)
					{
						upTrans = "E";
					}	
					else
					{
						upTrans = "S";
					}	
				}
				yr = M.dec(yr);
			}									
		}
		catch (Exception ex)
		{
			System.out.println(ex);
			throw ex;
		}
		return upTrans;
	}
	
	/**
	 * Takes the year from the first four characters of paiddate and the tsum month from its first
	 * six, so paiddate needs at least six characters.
	 */
	public String insertTsum(String pid, String br, String paiddate, String sum) throws Exception {
		String Flag = "";	
		System.out.println("In method insertTsum parameter pid = "+pid+" branch = "+br+" date = "+paiddate+" sum = "+sum);
		boolean fnd = true;
		String fndslsid = "";
		String branch = "";
		try 
		{						
			perFile = CFile.opens("person@sales");
			operFile = CFile.opens("oldperson@sales");
			siFile = CFile.opens("salesincome"+paiddate.substring(0, 4) + "@cbranch");
			tFile = CFile.opens("tsum"+paiddate.substring(0,6) + "@cbranch");
			perFile.start(1);
			operFile.start(1);
			siFile.start(2);

			// Takes a salesID from person while personID and branchCode both match, keeping the
			// last one seen; oldperson is searched only when person gave none.
			boolean lop = perFile.equal(pid);
			while(lop && perFile.get("personID").equals(pid) && perFile.get("branchCode").equals(br))
			{					
				fnd = false;
				fndslsid = perFile.get("salesID");
				lop = perFile.next();
			}		

					// not found then start operFile
			if(fnd){
				boolean lop1 = operFile.equal(pid);
				while(lop1 && operFile.get("personID").equals(pid) && operFile.get("branchCode").equals(br))
				{					
					fndslsid = operFile.get("salesID");
					lop1 = operFile.next();
				}
			}
			System.out.println("SalesID = "+fndslsid);
			// A missing salesID sets the flag but does not stop the method, so the search below
			// runs with an empty ID.
			if(fndslsid.equals("")){	
				Flag = "BlRePayBenefit not found salesID";
			}
			
			// Inserts one tsum row for each salesincome record with this salesID and branch, each
			// row carrying the full sum as OTH income with zero tax.
			boolean lop2 = siFile.equal(fndslsid);
			while(lop2 && siFile.get("salesID").equals(fndslsid) && siFile.get("branch").equals(br))
			{
				
				String depo = siFile.get("depositNo");
				System.out.println("deposit = " + depo);
				
				if(depo.equals("")){	
					Flag = "BlRePayBenefit not found deposit";
				}
				
				tFile.set("branch",br);
				tFile.set("sysDate",paiddate);
				tFile.set("depositNo",depo);
				tFile.set("incomeCode","OTH");
				tFile.set("salesID",fndslsid);
				tFile.set("income",sum);
				tFile.set("tax","0.00");
				tFile.set("depositAmount","0.00");
				tFile.set("updateStatus","N");	
				tFile.set("incomeOfMonth",paiddate.substring(0, 6));
				tFile.set("accountFlag","Y");
				tFile.set("reserve","");
				
				// Flag keeps only the latest outcome, so a later success overwrites an earlier
				// message; with no matching income record it stays "" or holds the salesID
				// message.
				if(!tFile.insert()){
					Flag = "BlRePayBenefit insert error";
				}
				else
				{
					Flag = "S";
				}
				lop2 = siFile.next();
			}										
			
		}
		catch (Exception ex)
		{
			System.out.println(ex);
			throw ex;
		}
		return Flag;
	}
	
}
