/*
 * Writes debt transaction rows to debttransaction@ovdebt from vectors of String arrays, one row
 * per array. Each of the three insertDebtBy methods maps array positions to row fields, and all
 * rows go through insertDebtTransaction. For cheques and underwriting, hold-override records are
 * released first and a replacement unit code is looked up. The record handle, the date stamped on
 * every row and the working unit code are fields shared across calls.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class DebtFunction {

	Mrecord dtrn = null;
	/**
	 * This is taken once at construction, so every row written by one instance carries the same
	 * refdebtdate.
	 */
	String sysdate;
	/**
	 * This is overwritten for each array before its row is written: it starts from s[5] and is
	 * replaced by the tmpover bcode when one is found.
	 */
	String unitCode;
	public DebtFunction()
	{
		// If opening fails, only a message is printed and dtrn stays null; insertDebtTransaction
		// opens it again when a row is to be written.
		try {
			dtrn = CFile.opens("debttransaction@ovdebt");
			System.out.println(" dtrn.canopen : "+dtrn.first());
			sysdate  = DateInfo.sysDate();
		} catch (Exception e) {
			System.out.println("Error : "+e.getMessage());
		}
	}
	public void insertDebtByReturnPremium(Vector v) throws Exception 
	{
		System.out.println(" ----- insretDebtByReturnPremium : v.size() "+v.size());
		for(int m = 0 ;m < v.size();m++)
		{
			String [] s = (String [])v.elementAt(m);
			
		}
		insertDebtProcess(v);
	}
	void insertDebtProcess(Vector v) throws Exception 
	{
		{
			Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
			try {
			for(int m = 0 ;m < v.size();m++)
			{
				String [] s = (String [])v.elementAt(m);
				// Return-premium arrays map as follows: s[0] is the department code, s[1] the
				// policy number, s[2] the policy type, s[3] and s[4] are joined as insured (e.g.
				// "A" and "B" give "A/B"), and s[5] is the plan code. Month, unit and premium type
				// are empty, and premium and commission are 0.
				insertDebtTransaction(s[0],"09",s[1],s[2],"","",s[3]+"/"+s[4],"","0","0","",s[5]);			
			}
			} finally {
			dsubmit.close();
			}
		}		
	}
	public void insertDebtByCheque(Vector v){
		System.out.println(" ----- insretDebtByC : v.size() "+v.size());
		for(int m = 0 ;m < v.size();m++)
		{
			String [] s = (String [])v.elementAt(m);

			System.out.println(" --- >>. str {4] : "+s[4]);
			
			try	{
				// s[4] names the month-specific holdoverride and tmpover files and is also written
				// as the sale month. Exceptions here are swallowed, so a failed open or update
				// only skips the hold release or the unit lookup.
				Mrecord holdOverride = CFile.opens("holdoverride"+s[4]+"@cbranch");
				try {
				holdOverride.start(2);
				// Key 2 is searched with s[0]+s[1], and a single matching hold is set to status Y.
				if(holdOverride.equal(s[0]+s[1]))
				{
					holdOverride.set("status","Y");
					holdOverride.update();
				}
				} finally {
			 	holdOverride.close();
				}
			} 
		 	catch (Exception e)  {}		
			unitCode = s[5] ;
			System.out.println(" ---------- 2) before open tmpver unit[5] = "+unitCode);
			try	{
				Mrecord tmpOver = CFile.opens("tmpover"+s[4]+"@cbranch");
				try {
				tmpOver.start(1);
				if(tmpOver.equal(s[2]))
				{
					unitCode = tmpOver.get("bcode");
				}
				} finally {
				tmpOver.close();
				}
			} catch (Exception e)  {}
		
			// Row fields come from s[2], s[3], s[4] and s[6] to s[10], together with the resolved
			// unit code and flagperformance fixed at N.
			System.out.println(" ---------- Before insertDebTranaction ");
			//refdepcode 06,refdebttype 04,policyNo,typeOfPolicy,yyyymm,bstrid,insured,premType,premium,commission,lagPerformance,planCode
			insertDebtTransaction("06","04",s[2],s[3],s[4],unitCode,s[6],s[7],s[8],s[9],"N",s[10]);
		}
	}
	public void insertDebtByUnderwrite(Vector v) {
		for(int m = 0 ;m < v.size();m++)
		{
			String [] s = (String [])v.elementAt(m);
			// Only debt types 01, 02 and 05 release holds; other types go straight to the unit
			// lookup and the insert.
			if( (s[0].equals("01")) || (s[0].equals("02")) || (s[0].equals("05")) )
			{
				try	
				{
					Mrecord holdOverride = CFile.opens("holdoverride"+s[4]+"@cbranch");
					try {
					holdOverride.start(1);
	
					
					boolean xhole = holdOverride.equal(s[1]);
					// Walks every hold on key 1 for the policy in s[1], then repeats the walk
					// below for s[2].
					while(xhole == true && M.cmps(holdOverride.get("policyNo"),s[1]) == 0)
					{
						// Only holds whose type starts with N, D or # and whose status is N are
						// set to Y. Holds with an empty typeOfHold are skipped.
						if(("ND#".indexOf(holdOverride.get("typeOfHold").charAt(0))  >=  0) && (holdOverride.get("status").equals("N")) ) 
						{
							holdOverride.set("status","Y");
							holdOverride.update();
						}
						xhole = holdOverride.next();
					}
	
					xhole = holdOverride.equal(s[2]);
					while(xhole == true && M.cmps(holdOverride.get("policyNo"),s[2]) == 0)
					{
						if(("ND#".indexOf(holdOverride.get("typeOfHold").charAt(0))  >=  0) && (holdOverride.get("status").equals("N")) ) 
						{
							holdOverride.set("status","Y");
							holdOverride.update();
						}
						xhole = holdOverride.next();				
					}
		
	
					} finally {
					holdOverride.close();
					}
				} 
			 	catch (Exception e)  {}
			}
			
			unitCode = s[5] ;
			try	{
				Mrecord tmpOver = CFile.opens("tmpover"+s[4]+"@cbranch");
				try {
				tmpOver.start(1);
				// s[1] is tried first, and s[2] only when s[1] has no tmpover record.
				if(tmpOver.equal(s[1]))
				{
					unitCode = tmpOver.get("bcode");
				}
				else if(tmpOver.equal(s[2]))
				{
					unitCode = tmpOver.get("bcode");
				}
				} finally {
				tmpOver.close();
				}
			} catch (Exception e)  {}
			
			// Underwrite rows use department 02, take the debt type from s[0], and write s[2], not
			// s[1], as the policy number.
			insertDebtTransaction("02",s[0],s[2],s[3],s[4],unitCode,s[6],s[7],s[8],s[9],s[10],s[11]);
		}		
	}

	public void insertDebtTransaction(String depCode,
											String debtType,
											String policyNo,
											String policyType,
											String yyyymm,
											String bstrid,
											String insured,
											String premType,
											String premium,
											String commission,
											String lagPerformance,
											String planCode
											)
	{
		System.out.println(" ----- InsertDebtTransaction ");
		System.out.println("  refdepcode  : "+depCode);
		System.out.println("  refdebttype : "+debtType);
		System.out.println("  refdebttype : "+policyNo);
		System.out.println("  typeOfPolicy: "+policyType);
		System.out.println("  yyyymm\t  : "+yyyymm);
		System.out.println("  bstrid\t  : "+bstrid);
		System.out.println("  insured\t  : "+insured);
		System.out.println("  premtype\t  : "+premType);
		System.out.println("  premium\t  : "+premium);
		System.out.println("  commission  : "+commission);
		System.out.println("  lagperformance : "+lagPerformance);
		System.out.println("  plancode    : "+planCode);
		if (dtrn == null) dtrn = CFile.opens("debttransaction@ovdebt");
		dtrn.set(' ');
		
		dtrn.set("refdepcode"			,	depCode);
		dtrn.set("refdebtdate"			,	sysdate);
		dtrn.set("refdebttype"			,	debtType);
		dtrn.set("msttype"				, 	policyType);
		dtrn.set("policyno"				,	policyNo);
		
		dtrn.set("flag"					,	"N");
		dtrn.set("saleyymm"				,	yyyymm);
		dtrn.set("bstrid"				,	bstrid);
		dtrn.set("refbookno"			,	"");
		dtrn.set("insured"				,	insured);
		
		dtrn.set("premtype"				,	premType);
       	dtrn.set("premium"				, 	premium);
       	dtrn.set("commission"			,	commission);
       	dtrn.set("flagperformance"		,	lagPerformance);
       	dtrn.set("plancode"				,	planCode);
       	// The boolean result is only printed, so a false return does not stop the caller's loop.
       	boolean insert = dtrn.insert();
       	System.out.println(" ----- InsertDebtTransaction ok "+insert);
	}	
	


}
