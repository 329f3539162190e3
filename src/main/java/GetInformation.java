/*
 * Totals premiums from dsubmitinfo between two sysDate bounds by plan code and prints one report
 * line per plan. main puts each record in one of three groups: unpaid (payStatus N), first year,
 * or renewal. Each group has a card table keyed by plan code plus card type, and a cash table and
 * an other-payment table keyed by plan code. All files and tables are static fields that main
 * opens and builds before any scan method runs. After the scan, main walks tmpM and reads every
 * table for each plan.
 */
import insure.Insure;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.branch.CreditProcedure;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.TextUtility;

class GetInformation
{
	/**
	 * Shared record handles: ds is the current submit record read by every scan method, cr is the
	 * credit file searched by branch plus payment ID, and ind is the policy master used by
	 * isFirstYear.
	 */
	public static Mrecord ds = null;
	public static Mrecord cr = null;
	public static Mrecord ind = null;
	/**
	 * Card totals per group: tmp for unpaid, tmpF for first year, tmpR for renewal. tmpM holds the
	 * plan codes to report.
	 */
	public static TempMasicFile tmp;
	public static TempMasicFile tmpF;
	public static TempMasicFile tmpR;
	public static TempMasicFile tmpM;
	/**
	 * Cash and other totals per group, in pairs: tCN and tON for unpaid, tCF and tOF for first
	 * year, tCR and tOR for renewal. The first of each pair takes paymentType 1.
	 */
	public static TempMasicFile tCN;
	public static TempMasicFile tON;
	public static TempMasicFile tCF;
	public static TempMasicFile tOF;
	public static TempMasicFile tCR;
	public static TempMasicFile tOR;
	public static String startDate;
	public static String endDate;
	public static CreditProcedure crp;
	public static void main(String args[]) throws Exception
	{
		String bas  = args[0];
		startDate = args[1];
		endDate   = args[2];
		String str1 = DateInfo.sysTime(6);
		GetInformation get = new GetInformation();
		ds = CFile.opens("dsubmitinfo@information");
		cr = CFile.opens("credit@cbranch");
		cr.start(3); 
		ind = CFile.opens("indmast@mstpolicy");
		int len1[] = new int[]{4};
		String[] cName = new String[]{"planCode"};
		tmpM = new TempMasicFile("rptbranch",cName,len1);
		tmpM.keyField(false,false,new String[]{"planCode"});
		tmpM.buildTemp();
			
		crp = new CreditProcedure(); 
		tmp  = get.buildTemp();
		tmpF = get.buildTemp();
		tmpR = get.buildTemp();
	
		tCN = get.build();
		tON = get.build();
		tCF = get.build();
		tOF = get.build();
		tCR = get.build();
		tOR = get.build();
		// Starts at the first key not below startDate and stops at the first record whose sysDate
		// compares after endDate.
		boolean flg = ds.equalGreat(startDate);
		while (flg && M.cmps(ds.get("sysDate"),endDate) <= 0)
		{     
			if (ds.get("payStatus").equals("N"))
			{
				get.startScan(bas);
			}
			else
			if ((ds.get("typeOfPolicy").equals("O") && M.cmps(ds.get("payPeriod").substring(0,2),"01") == 0) ||
				 (ds.get("typeOfPolicy").equals("I") && get.isFirstYear(ds.get("tempPolicyNo"),ds.get("payPeriod"))))
			{
				get.startScanFirstYear(bas);
			}
			else
			{
				get.startScanRenewalYear(bas);
			}
			flg = ds.next();
		}
		System.out.println(" ============== "+bas+"============ ");
		flg = tmpM.first();
		while (flg)
		{
			// Defaults of 0:0 and 0 make a plan with no entry in a table print zeros in that
			// position.
			String DdC = "0:0";
			String DdR = "0:0";
			String DdF = "0:0";
			String DoC = "0:0";
			String DoR = "0:0";
			String DoF = "0:0";
			String ODc = "0";
			String ODo = "0";
			String FDc = "0";
			String FDo = "0";
			String RDc = "0";
			String RDo = "0";
			// Lookups fill planCode to its 4-character field width and append card type B or N,
			// matching how the card tables are keyed.
			if (tmp.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"B")) 
				DdC = M.addnum(tmp.get("edcAmount"),"0")+":"+
						M.addnum(tmp.get("ordAmount"),"0");
			if (tmp.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"N"))
				DoC = M.addnum(tmp.get("edcAmount"),"0")+":"+
						M.addnum(tmp.get("ordAmount"),"0");
			if (tmpF.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"B")) 
				DdF = M.addnum(tmpF.get("edcAmount"),"0")+":"+
						M.addnum(tmpF.get("ordAmount"),"0");		
			if (tmpF.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"N"))
				DoF = M.addnum(tmpF.get("edcAmount"),"0")+":"+
						M.addnum(tmpF.get("ordAmount"),"0");
			if (tmpR.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"B")) 
				DdR = M.addnum(tmpR.get("edcAmount"),"0")+":"+
						M.addnum(tmpR.get("ordAmount"),"0");		
			if (tmpR.equal(TextUtility.fillString(tmpM.get("planCode"),4,false)+"N"))
				DoR = M.addnum(tmpR.get("edcAmount"),"0")+":"+
						M.addnum(tmpR.get("ordAmount"),"0");
			if (tCN.equal(TextUtility.fillString(tmpM.get("planCode"),4,false))) 
				ODc = tCN.get("amount");			
			if (tON.equal(TextUtility.fillString(tmpM.get("planCode"),4,false))) 
				ODo = tON.get("amount");
			if (tCF.equal(TextUtility.fillString(tmpM.get("planCode"),4,false))) 
				FDc = tCF.get("amount");			
			if (tOF.equal(TextUtility.fillString(tmpM.get("planCode"),4,false))) 
				FDo = tOF.get("amount");
			if (tCR.equal(TextUtility.fillString(tmpM.get("planCode"),4,false))) 
				RDc = tCR.get("amount");			
			if (tOR.equal(TextUtility.fillString(tmpM.get("planCode"),4,false))) 
				RDo = tOR.get("amount");
			// Line layout: plan, unpaid cash, unpaid other, then EDC:ordinary for cards where
			// isBAYCardType is true, then EDC:ordinary for other cards. The same four values
			// follow after F: for first year and after R: for renewal.
			System.out.println(tmpM.get("planCode")+":"+ODc+":"+ODo+":"+DdC+":"+DoC+":"+"F:"+FDc+":"+FDo+":"+DdF+":"+DoF+":"+"R:"+RDc+":"+RDo+":"+DdR+":"+DoR);
			flg = tmpM.next();		
		}
		String str2 = DateInfo.sysTime(6);
		System.out.println(" =============================================== "+str1+" - "+str2); 
	}

	/**
	 * Each call makes a new card table with a 4-character plan code, a 1-character card type and
	 * two 20-character amounts, keyed on plan code plus card type.
	 */
	public TempMasicFile buildTemp() throws Exception
	{
		int[] len1 = new int[]{4,1,20,20};
		String[] cName = new String[]{"planCode","cardType","edcAmount","ordAmount"};
		TempMasicFile tmp = new TempMasicFile("rptbranch",cName,len1);
		tmp.keyField(false,false,new String[]{"planCode","cardType"});
		tmp.buildTemp();
		return tmp;
	}

	/**
	 * Each call makes a new table of 20-character amounts keyed on the plan code alone.
	 */
	public TempMasicFile build() throws Exception
	{
		int[] len1 = new int[]{4,20};
		String[] cName = new String[]{"planCode","amount"};
		TempMasicFile tmp = new TempMasicFile("rptbranch",cName,len1);
		tmp.keyField(false,false,new String[]{"planCode"});
		tmp.buildTemp();
		return tmp;
	}

	public static void startScan(String bas) throws Exception
	{	
	    String ccNo = "";
		String ccTy = "";
		String cType = "";
		// paymentType 7 or C is a card payment. Because indexOf finds an empty string at 0, an
		// empty paymentType is also treated as a card.
		if ("7C".indexOf(ds.get("paymentType")) < 0)
			insertCashAndOther(ds,tCN,tON);
		else
		{
			String creditNo = "";
			// When no credit record matches, creditNo stays empty and that empty value is what
			// isBAYCardType receives.
			if (cr.equal(ds.get("submitBranch") + ds.get("paymentID")))
				creditNo = cr.get("creditNo");
			String planCode = TextUtility.fillString(ds.get("planCode"),4,false);
			String cardTyp  = "N"; 
			if (crp.isBAYCardType(creditNo))
			{
				cardTyp = "B";
			}
			String chk = planCode + cardTyp;
			if (tmp.equal(chk))
			{
				if (ds.get("cardForm").equals("C"))
					tmp.set("edcAmount",M.addnum(ds.get("premium"),tmp.get("edcAmount")));
				else
					tmp.set("ordAmount",M.addnum(ds.get("premium"),tmp.get("ordAmount")));
				tmp.update();
			}
			else
			{	
				tmp.set("planCode",ds.get("planCode"));
				tmp.set("cardType",cardTyp);
				// A new row sets both amounts to 0 before writing the premium into the one chosen
				// by cardForm, so the other column holds 0.
				tmp.set("edcAmount","0");
				tmp.set("ordAmount","0");
				if (ds.get("cardForm").equals("C"))
					tmp.set("edcAmount",ds.get("premium"));
				else
					tmp.set("ordAmount",ds.get("premium"));
				tmp.insert();
			}
			// Only card payments register a plan in tmpM, so a plan seen only in cash or other
			// payments is not printed by main.
			if (!tmpM.equal(ds.get("planCode")))
			{
				tmpM.set("planCode",ds.get("planCode"));
				tmpM.insert();
			}
		}
	}

	/**
	 * Same steps as startScan, but writes to the first-year tables tmpF, tCF and tOF.
	 */
	public static void startScanFirstYear(String bas) throws Exception
	{
	    String ccNo = "";
		String ccTy = "";
		String cType = "";
		if ("7C".indexOf(ds.get("paymentType")) < 0)
			insertCashAndOther(ds,tCF,tOF);
		else
		{
			String creditNo = "";
			if (cr.equal(ds.get("submitBranch") + ds.get("paymentID")))
				creditNo = cr.get("creditNo");
			String planCode = TextUtility.fillString(ds.get("planCode"),4,false);
			String cardTyp  = "N"; 
			if (crp.isBAYCardType(creditNo))
			{
				cardTyp = "B";
			}
			String chk = planCode + cardTyp;
			if (tmpF.equal(chk))
			{
				if (ds.get("cardForm").equals("C"))
					tmpF.set("edcAmount",M.addnum(ds.get("premium"),tmpF.get("edcAmount")));
				else
					tmpF.set("ordAmount",M.addnum(ds.get("premium"),tmpF.get("ordAmount")));
				tmpF.update();
			}
			else
			{	
				tmpF.set("planCode",ds.get("planCode"));
				tmpF.set("cardType",cardTyp);
				tmpF.set("edcAmount","0");
				tmpF.set("ordAmount","0");
				if (ds.get("cardForm").equals("C"))
					tmpF.set("edcAmount",ds.get("premium"));
				else
					tmpF.set("ordAmount",ds.get("premium"));
				tmpF.insert();
			}
			if (!tmpM.equal(ds.get("planCode")))
			{
				tmpM.set("planCode",ds.get("planCode"));
				tmpM.insert();
			}
		}
	}

	/**
	 * Same steps as startScan, but writes to the renewal tables tmpR, tCR and tOR.
	 */
	public static void startScanRenewalYear(String bas) throws Exception
	{
	    String ccNo = "";
		String ccTy = "";
		String cType = "";
		if ("7C".indexOf(ds.get("paymentType")) < 0)		  
			insertCashAndOther(ds,tCR,tOR);
		else
		{
			String creditNo = "";
			if (cr.equal(ds.get("submitBranch") + ds.get("paymentID")))
				creditNo = cr.get("creditNo");
			String planCode = TextUtility.fillString(ds.get("planCode"),4,false);
			String cardTyp  = "N"; 
			if (crp.isBAYCardType(creditNo))
			{
				cardTyp = "B";
			}
			String chk = planCode + cardTyp;
			if (tmpR.equal(chk))
			{
				if (ds.get("cardForm").equals("C"))
					tmpR.set("edcAmount",M.addnum(ds.get("premium"),tmpR.get("edcAmount")));
				else
					tmpR.set("ordAmount",M.addnum(ds.get("premium"),tmpR.get("ordAmount")));
				tmpR.update();
			}
			else
			{	
				tmpR.set("planCode",ds.get("planCode"));
				tmpR.set("cardType",cardTyp);
				tmpR.set("edcAmount","0");
				tmpR.set("ordAmount","0");
				if (ds.get("cardForm").equals("C"))
					tmpR.set("edcAmount",ds.get("premium"));
				else
					tmpR.set("ordAmount",ds.get("premium"));
				tmpR.insert();
			}
			if (!tmpM.equal(ds.get("planCode")))
			{
				tmpM.set("planCode",ds.get("planCode"));
				tmpM.insert();
			}
		}
	}

	/**
	 * A non-numeric policy number counts as first year. A numeric one not found in indmast counts
	 * as renewal.
	 */
	public static boolean isFirstYear(String policyNo,String payPeriod) throws Exception
	{
		if (!M.numeric(policyNo))
			return true;
		else
		{
			if (ind.equal(policyNo))
			{
				String sDate = ind.get("effectiveDate");
				// First year when the policy age from Insure.calPolicyAge starts with 00. The age
				// runs from effectiveDate to payPeriod with 01 appended.
				if (M.cmps(Insure.calPolicyAge(ind.get("effectiveDate"),payPeriod+"01").substring(0,2),"00") == 0)
					return true;
			}
			return false;
		}
	}

	/**
	 * Adds the premium to tmp when paymentType is 1 and to tm otherwise. An empty paymentType also
	 * goes to tmp, as indexOf returns 0 for it. A missing plan gets a new row holding the premium
	 * alone.
	 */
	public static void insertCashAndOther(Mrecord ds,TempMasicFile tmp,TempMasicFile tm) throws Exception
	{
		if ("1".indexOf(ds.get("paymentType")) >= 0)
		{
			if (tmp.equal(TextUtility.fillString(ds.get("planCode"),4,false)))
			{
				tmp.set("amount",M.addnum(ds.get("premium"),tmp.get("amount")));
				tmp.update();
			}
			else
			{
				tmp.set("planCode",ds.get("planCode"));
				tmp.set("amount",ds.get("premium"));
				tmp.insert();
			}
		}
		else
		{
			if (tm.equal(TextUtility.fillString(ds.get("planCode"),4,false)))
			{
				tm.set("amount",M.addnum(ds.get("premium"),tm.get("amount")));
				tm.update();
			}
			else
			{
				tm.set("planCode",ds.get("planCode"));
				tm.set("amount",ds.get("premium"));
				tm.insert();
			}
		}
	}
}
