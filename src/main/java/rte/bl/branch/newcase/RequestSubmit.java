/*
 * Prepares the submission package for a branch new-business application and returns it as a Vector
 * of five items. The application and insured records are loaded and the application's status is
 * checked, and InsertChange is run before the application's last change record is read. Rider
 * lines from earlier change records are netted into a temporary file by loadOldChange.
 * updateNewChange then merges the current premium payments into that file as new, adjusted or
 * terminated lines with commission. Both steps share one temp file and must run in that order. The
 * resulting lines are copied to a temp file under the branch key, whose name is returned with the
 * submit, sale, change and earlier-change record bytes.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import java.util.Vector;

import layout.branch.Nappsubmit;
import layout.branch.Ntchange;

import manit.M;
import manit.Masic;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMFunction;
import utility.branch.SMSaleException;
import utility.branch.newcase.NT;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.DateInfo;
import utility.support.TextUtility;
import utility.underwrite.SMC;

public class RequestSubmit extends Mrte
{	
	/**
	 * Accepts either a single application number or a String array, which result reads as branch
	 * or "ADJ", application number and optional temp number.
	 */
	public boolean paramOK(Object param) 
	{
		return (param instanceof String) || (CheckParam.checkStringArray(param,0));
	}
	public static void main(String[] param) throws Exception 
	{
		new RequestSubmit().result(param);
	}
	/**
	 * The returned Vector holds, in order: the rider-change file name (null when no file was
	 * made), the submit record bytes, the sale submit bytes, the change record bytes, and the
	 * earlier change record bytes or null.
	 */
	public Object result(Object param) throws Exception 
	{ 
		
		String branchKey,appNo,tempNo;
		String noFile = "";
		int noBranch = 0;
		tempNo = null;
		
		// A plain String uses the shared "tmpbranch" key, and no temp number is given, so the
		// temp-number checks below are skipped.
		if(param instanceof String)
		{
			branchKey = "tmpbranch";
			appNo = param.toString();
		}
		else
		{
			String[] aParam = (String[]) param;
			// "ADJ" also uses "tmpbranch" but sets noBranch, which forces a rider file to be
			// written even when it would be empty; any other code gives a key such as "bra" + code
			// + "app".
			if(aParam[0].compareTo("ADJ") == 0)
			{
				branchKey = "tmpbranch";
				noBranch = 1;
			}
			else
				branchKey = "bra" + aParam[0] + "app";
			appNo = aParam[1];
			tempNo = aParam.length > 2 ? aParam[2] : null;
		}
		
		Mrecord finApp = CFile.opens("cbranch","nbapplication");
		if(!finApp.equal(appNo))
			exit(NT.NB_APP_NOT_FOUND,9);
		
		// A non-zero application number that is not a smart application goes through
		// UpdateToBranch with the file name, yymm and application number.
		if(!M.itis(finApp.get("applicationNo"),'0') && !SMC.isSmartApp(finApp.get("applicationNo")))
		{
			String[] aParam = { 
					"cbranch", 
					appNo, 
					finApp.get("yymm"), 
					finApp.get("applicationNo")};
		
			new UpdateToBranch().result(aParam);
			// Re-reads the application after UpdateToBranch so that later fields come from the
			// updated record.
			finApp.equal(appNo);
		}
		else
		{
			if(finApp.get("applicationStatus").compareTo("E") == 0)
				exit(M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00a4\u00d3\u00a2\u00cd\u00e4\u00c1\u00e8\u00ca\u00d2\u00c1\u00d2\u00c3\u00b6\u00c3\u00d1\u00ba\u00e0\u00ba\u00d5\u00e9\u00c2\u00e4\u00b4\u00e9"));
			// For status F or N, a supplied temp number must equal the stored tempRpNo; without a
			// temp number this check is skipped.
			if((finApp.get("applicationStatus").compareTo("F") == 0 || finApp.get("applicationStatus").compareTo("N") == 0) 
					&& tempNo != null && tempNo.compareTo(finApp.get("tempRpNo")) != 0)
				exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00e3\u00ba\u00c3\u00d1\u00ba\u00e0\u00a7\u00d4\u00b9\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7\u00e1\u00c3\u00a1"));
		}
		// new or first-premium cases may only be submitted on the day they were recorded
		if((finApp.get("applicationStatus").compareTo("N") == 0 || finApp.get("applicationStatus").compareTo("F") == 0) 
			&& finApp.get("recordDate").compareTo(DateInfo.sysDate()) != 0)
			exit(M.stou("\u00e4\u00c1\u00e8\u00e3\u00aa\u00e8\u00a4\u00d3\u00a2\u00cd\u00b7\u00d5\u00e8\u00b5\u00c3\u00c7\u00a8\u00ca\u00cd\u00ba\u00c7\u00d1\u00b9\u00b9\u00d5\u00e9 ")+
							DateInfo.formatDate(1,finApp.get("recordDate"))+
							M.stou(" \u00a1\u00c3\u00d8\u00b3\u00d2\u00e0\u00a2\u00e9\u00d2\u00e4\u00bb\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00e0\u00a4\u00ca\u00e3\u00cb\u00c1\u00e8\u00cd\u00d5\u00a1\u00a4\u00c3\u00d1\u00e9\u00a7"),
							9);
		
		// The insured record is needed for the name fields of the submit record and for the age
		// used in the commission rate.
		Mrecord ins = CFile.opens("cbranch","nbinsured");
		if(!ins.equal(appNo))
			exit(NT.NB_INS_NOT_FOUND,9);
		
		Vector vc = new Vector();
		
		// InsertChange runs before the change file is read, so the last change record found below
		// can include the record it writes.
		new InsertChange().result(appNo);
		
		Ntchange chg = new Ntchange();
		
		// The change and change-rider files are chosen by the first six characters of the record
		// date.
		String yymmdd = finApp.get("recordDate").substring(0,6);
		Mrecord oldChange = CFile.opens("cbranch","nbchange" + yymmdd);
		Record oldChanRec = null;
		
		// last change record of this application, if any
		if(oldChange.equalLess(appNo + "Z"))
		{
			// equalLess positions on the last key at or below appNo + "Z", which may belong to
			// another application, so tempPolicyNo is compared before the record is kept.
			if(oldChange.get("tempPolicyNo").compareTo(appNo) == 0)
				oldChanRec = oldChange.copy();
		}
			
		Mrecord oldRider = CFile.opens("cbranch","nbchangerider" + yymmdd);
		Mrecord changeTmp = Masic.makeTemp("rptbranch",chg.getMasicSpec());
		String chgTemp = changeTmp.name();
		
		// loadOldChange fills changeTmp with the earlier rider lines and returns the sequences of
		// the first new SP and RP riders, or null where none exists.
		String[] ra = loadOldChange(changeTmp,oldRider,appNo);

		String sp = ra[0];
		String rp = ra[1];
		/*
		 * look up the branch the earlier SP / RP change was submitted for
		 */
		if(sp != null || rp != null)
		{
			// Each submission file for the pay date is searched for the submit number of the SP or
			// RP change record, and a later file's match replaces an earlier one. These equal
			// calls move the oldChange cursor, which is why oldChanRec was copied first.
			String[] fl = SMFunction.dsubFiles(finApp.get("payDate"));
			String spSeq = sp;
			String rpSeq = rp;
			sp = null;
			rp = null;
			for(int i = 0 ; i < fl.length ; i++)
			{
				Mrecord dSubmit = CFile.opens("cbranch",fl[i]);
				if(spSeq != null && oldChange.equal(appNo + spSeq))
				{
					String spNo = oldChange.get("submitNo");
					if(dSubmit.equalGreat(spNo) && dSubmit.get("submitNo").compareTo(spNo) == 0)
						sp = dSubmit.get("forBranch");
				}
				if(rpSeq != null && oldChange.equal(appNo + rpSeq))
				{
					String rpNo = oldChange.get("submitNo");
					if(dSubmit.equalGreat(rpNo) && dSubmit.get("submitNo").compareTo(rpNo) == 0)
						rp = dSubmit.get("forBranch");
				}
			}
		}
		
		// Without an earlier submission the commission branch falls back to the case owner branch.
		if(sp == null)
			sp = finApp.get("caseOwnerBranch");
		if(rp == null)
			rp = finApp.get("caseOwnerBranch");

		updateNewChange(changeTmp,finApp.copy(),ins.copy(),sp,rp,finApp.get("salesID"));

		String fileName = null;
		
		showTmp(changeTmp);
		
		// A file is written only for "ADJ" or when some rider line survived the netting; otherwise
		// fileName stays null.
		if(noBranch != 0 || changeTmp.fileSize() != 0)
		{
			Mrecord rptFile = Masic.makeTemp(branchKey,chg.getMasicSpec());
			fileName = rptFile.name();
			boolean has = changeTmp.first();
			while(has)
			{
				rptFile.insert(changeTmp.copy());
				has = changeTmp.next();
			}
		}
		
		// The working temp is closed and removed once its rows are copied, so only the branch-key
		// file remains.
		changeTmp.close();
		Masic.remove(chgTemp);
		
		// For status M the case owner branch comes from the master policy. This happens after
		// updateNewChange received its copy, so it changes only the submit and change records
		// built below.
		if(finApp.get("applicationStatus").compareTo("M") == 0)
		{
			Mrecord mst = CFile.opens("mstpolicy",
					PlanType.isIndustrialPlan(finApp.get("planCode")) ? "indmast" : "ordmast");
			if(mst.equal(finApp.get("policyNo")))
			{
				finApp.set("caseOwnerBranch",mst.get("branch"));
			}
		}
		Nappsubmit submit = new Nappsubmit();
		submit.set("submitType",finApp.get("submitType").toUpperCase());
		// Submit type D becomes B, or P when nbnetpay holds appNo + "0".
		if(finApp.get("submitType").compareTo("D") == 0)
		{
			submit.set("submitType","B");
			
			if(CFile.opens("cbranch","nbnetpay").equal(appNo + "0"))
				submit.set("submitType","P");
		}
		submit.set("medical",finApp.get("medical"));
		submit.set("approveLocation",finApp.get("approveLocation"));
		submit.set("preName",ins.get("preName"));
		submit.set("firstName",ins.get("firstName"));
		submit.set("lastName",ins.get("lastName"));
		submit.set("caseOwnerBranch",finApp.get("caseOwnerBranch"));
		submit.set("effectiveDate",finApp.get("effectiveDate"));
		submit.set("policyDate",finApp.get("policyDate"));
		// An all-zero policy number is replaced by the application number.
		submit.set("policyNo",M.itis(finApp.get("policyNo"),'0') ? appNo : finApp.get("policyNo") );
		submit.set("planCode",finApp.get("planCode"));
		submit.set("mode",finApp.get("mode"));

		submit.set("benefitRate",finApp.get("benefitRate"));
		
		// Smart-case marking applies only when the given temp number matches the stored tempRpNo.
		if(tempNo != null && finApp.get("tempRpNo").compareTo(tempNo) == 0)
		{
			Mrecord smc = CFile.opens("smartcase","smartcase");
			smc.start(1);
			// The smart case must exist under index 1 and belong to characters 3 to 5 of the
			// branch key, and it must be concluded today. For "bra123app" those characters are
			// "123".
			if(smc.equal(appNo) && 
				SMC.isSmartTime() &&
				smc.get("branch").compareTo(branchKey.substring(3,6)) == 0 &&
				smc.get("concludeDate").compareTo(DateInfo.sysDate()) == 0)
			{
				submit.set("smartCase","Y");
			}
		}		
		Record record = NCR.getChangeRecord(finApp.copy());

		byte[] ba = getSaleSubmit(finApp.get("salesID"));
		
		vc.add(fileName);
		vc.add(submit.getBytes());
		vc.add(ba);
		vc.add(record.getBytes());
		if(oldChanRec == null)
			vc.add(null);
		else
			vc.add(oldChanRec.getBytes());

		
		return vc;

	}
	private void showTmp(Mrecord tmp)
	{
		String[] fld =  tmp.layout().fieldName();
		
		for(boolean has = tmp.first() ; has ; has = tmp.next())
		{
			for(int i = 0 ; i < fld.length ; i++)
			{
			}
		}
	}
	private byte[] getSaleSubmit(String salesID) throws Exception
	{
		return new GetSaleSubmit().getSaleSubmit(salesID);
	}
	// returns the sequences of the first new SP rider and the first new RP rider
	private String[] loadOldChange(Mrecord tmp,Mrecord oldRider,String appNo) throws Exception
	{
		String sp = null;
		String rp = null;
		// Rider rows are keyed by application number first; the loop stops at the first row whose
		// tempPolicyNo differs.
		boolean has = oldRider.equalGreat(appNo);
		while(has && oldRider.get("tempPolicyNo").compareTo(appNo) == 0)
		{
			String standard = oldRider.get("premium");
			String extra = oldRider.get("extraPrem");
			String benefit = oldRider.get("saleBenefit");
			String sum = oldRider.get("sum");
			
			String payPeriod = TextUtility.fillString(oldRider.get("payPeriod"),6,false);
			
			// Terminated riders (type T) are negated with 0 minus the value, so they cancel
			// matching earlier lines. For example, premium 500 becomes -500.
			if(oldRider.get("changeType").compareTo("T") == 0)
			{
				standard = M.subnum("0",standard);
				extra = M.subnum("0",extra);
				benefit = M.subnum("0",benefit);
				sum = M.subnum("0",sum);
			}
			else if(oldRider.get("changeType").compareTo("N") == 0)
			{
				// Only changeType N rows can supply the SP or RP sequence, and only the first one
				// of each is kept.
				if(sp == null && RiderType.isAnySP(oldRider.get("riderType")))
					sp = oldRider.get("sequence");
				else if(rp == null && RiderType.isRp(oldRider.get("riderType")))
					rp = oldRider.get("sequence");
			}
				
			// Lines are keyed by flag, payPeriod padded to six and rider type, so rows with equal
			// keys are summed into one line.
			if(tmp.equal(oldRider.get("flag") + 
							payPeriod + 
							oldRider.get("riderType")))
			{
				tmp.set("sum",M.addnum(tmp.get("sum"),sum));
				tmp.set("premium",M.addnum(tmp.get("premium"),standard));
				tmp.set("extraPrem",M.addnum(tmp.get("extraPrem"),extra));
				tmp.set("saleBenefit",M.addnum(tmp.get("saleBenefit"),benefit));
				tmp.update();
			}
			else
			{
				// New lines are cleared with '0' and marked T, meaning they stand for amounts
				// already submitted.
				tmp.set('0');
				tmp.set("flag",oldRider.get("flag"));
				tmp.set("payPeriod",payPeriod);
				tmp.set("riderType",oldRider.get("riderType"));
				tmp.set("sum",sum);
				tmp.set("premium",standard);
				tmp.set("extraPrem",extra);
				tmp.set("saleBenefit",benefit);
				tmp.set("comRate",oldRider.get("comRate"));
				tmp.set("changeType","T");
				tmp.insert();
			}
			has = oldRider.next();
		}
		/*
		 * drop entries that net out to zero
		 */
		boolean not = tmp.first();
		// A line whose four amounts are all zero has been cancelled by a termination and is
		// removed.
		while(not)
		{
			if( M.cmps(tmp.get("sum"),"0") == 0 &&
			    M.cmps(tmp.get("premium"),"0") == 0 && 
				M.cmps(tmp.get("extraPrem"),"0") == 0 && 
				M.cmps(tmp.get("saleBenefit"),"0") == 0)
			{
				tmp.delete();
			}
			not = tmp.next();
		}
		return new String[] { sp,rp };
		
	}
	/**
	 * Merges each current premium payment into tmp. Lines still marked T afterwards are earlier
	 * riders with no current payment, N lines are new riders, and A lines are the difference
	 * between current and earlier amounts.
	 */
	private void updateNewChange(Mrecord tmp,Record finApp,Record ins,String sp,String rp,String salesID)
	throws Exception
	{	
		String flag = PlanType.isIndustrialPlan(finApp.get("planCode")) ? "I" : "O";

		
		Mrecord nbunderwrite = CFile.opens("cbranch","nbunderwrite");
		// Rider commission is paid unless nbunderwrite for the temp policy, or else firstissue for
		// an issued policy, holds "N".
		boolean payRiderComm = true;
		if( nbunderwrite.equal(finApp.get("tempPolicyNo")) && 
				nbunderwrite.get("payRiderComm").compareTo("N") == 0)
		{	
			payRiderComm = false;
		}
		else if(!M.itis(finApp.get("policyNo"),'0'))
		{
			Mrecord mst = CFile.opens("mstpolicy","firstissue");
			if(mst.equal(finApp.get("policyNo")))
				if(mst.get("payRiderComm").compareTo("N") == 0)
					payRiderComm = false;
		}
		TempFile pmt = NCR.getPremiumPayment(finApp);
		boolean bf = pmt.first();
		while(bf)
		{
			System.out.println("pmt " + pmt.get("riderType") + " " + pmt.get("standard"));
			
			String commFlag = SMFunction.getPremiumFlag(flag,finApp.get("effectiveDate"),pmt.get("yrpd"));
			
			// A zero pay date is replaced by the submit date derived from today.
			String payDate = M.itis(finApp.get("payDate"),'0') ? 
					DateInfo.getSubmitDate(false,DateInfo.sysDate()) : finApp.get("payDate");
			
			String commBranch = finApp.get("caseOwnerBranch");
			
			// SP and RP riders take their commission branch from the earlier submissions found in
			// result.
			if(RiderType.isAnySP(pmt.get("riderType")))
				commBranch = sp;
			if(RiderType.isRp(pmt.get("riderType")))
				commBranch = rp;
			
			String code = SMSaleException.inExceptionGroup(salesID);
			
			System.out.println("SMSaleException.inExceptionGroup : "+code);
			
			// Salespeople whose exception code starts with '2' get their sales ID appended to the
			// commission branch.
			if(code.charAt(0) == '2')
				commBranch += salesID;
			
			if(PlanType.isPlanCommissionAdjustBySum(finApp.get("effectiveDate"),finApp.get("planCode")))
				SMFunction.setSum(
						finApp.get("planCode"),
						pmt.get("riderType"),
						finApp.get("tempPolicyNo"),
						finApp.get("effectiveDate"));

			String commRate = SMFunction.getCommsRate(finApp.get("planCode"),
					flag,pmt.get("riderType"),payDate,ins.get("age"),pmt.get("yrpd"),
					commBranch,payDate,finApp.get("benefitRate"));
			
			if(commFlag.compareTo("1") == 0)
			{
				// When the premium flag is "1", the commission rate is scaled by the benefit rate
				// before use.
				commRate = M.undot(M.multiply(M.endot(commRate,4),M.endot(finApp.get("benefitRate"),2),4));
			}
			/*
			 * no commission on riders when rider commission is not paid
			 */
			String rider = pmt.get("riderType");
			// Life riders are keyed under the plan code, so they merge with the base plan line.
			if(RiderType.isLife(rider))
				rider = finApp.get("planCode");
			if( rider.compareTo(finApp.get("planCode")) != 0 &&
				!RiderType.isLife(rider) &&
				payRiderComm == false)
			{
				// A rider that is neither the base plan nor a life rider gets a zero rate when
				// rider commission is not paid.
				commRate = M.clears('0',5);
			}
			String sum = pmt.get("sum");
			String standard = pmt.get("standard");
			String extra = pmt.get("extra");
			// The sale benefit is the standard premium times the commission rate, kept to two
			// decimals.
			String saleBenefit = M.multiply(pmt.get("standard"),M.endot(commRate,4),2);
			commRate = M.setlen(commRate,5); 
			String yrpd;
			
			// Industrial plans key on the full yrpd, and ordinary plans on its first four
			// characters; both are then padded to six.
			if(flag.compareTo("I") == 0)
				yrpd = pmt.get("yrpd");
			else
				yrpd = pmt.get("yrpd").substring(0,4);
			yrpd = TextUtility.fillString(yrpd,6,false);
			// update sum
			
			if(tmp.equal(commFlag + 
						yrpd +
						rider))
			{
				// Matching N or A lines add the new amounts. A matching T line becomes A and holds
				// the current amount minus the earlier one; for example, 1200 minus 1000 gives
				// 200.
				switch(tmp.get("changeType").charAt(0))
				{
				case 'N':
				case 'A':
					tmp.set("premium",M.addnum(standard,tmp.get("premium")));
					tmp.set("extraPrem",M.addnum(extra,tmp.get("extraPrem")));
					tmp.set("saleBenefit",M.addnum(saleBenefit,tmp.get("saleBenefit")));
					tmp.update();
					break;
				case 'T':
					tmp.set("changeType","A");
					tmp.set("sum",M.subnum(sum,tmp.get("sum")));
					tmp.set("premium",M.subnum(standard,tmp.get("premium")));
					tmp.set("extraPrem",M.subnum(extra,tmp.get("extraPrem")));
					tmp.set("saleBenefit",M.subnum(saleBenefit,tmp.get("saleBenefit")));
					tmp.set("comRate",commRate);
					tmp.update();
					break;
				}
			}
			else
			{
				// An unmatched payment becomes a new N line with the computed rate.
				tmp.set(' ');
				tmp.set("flag",commFlag);
				tmp.set("payPeriod",yrpd);
				tmp.set("riderType",rider);
				tmp.set("sum",sum);
				tmp.set("premium",standard);
				tmp.set("extraPrem",extra);
				tmp.set("saleBenefit",saleBenefit);
				tmp.set("comRate",commRate);
				tmp.set("changeType","N");
				tmp.insert();
			}
			bf = pmt.next();
		}
		/*
		 * drop adjusted entries that net out to zero
		 */
		boolean not = tmp.first();
		// Only adjusted lines that net to zero are removed; T and N lines stay.
		while(not)
		{
			if(tmp.get("changeType").compareTo("A") == 0)
			{
				if( M.cmps(tmp.get("sum"),"0") == 0 &&
					M.cmps(tmp.get("premium"),"0") == 0 && 
					M.cmps(tmp.get("extraPrem"),"0") == 0 && 
					M.cmps(tmp.get("saleBenefit"),"0") == 0)
				{
					tmp.delete();
				}
			}
			not = tmp.next();
		}
		// The net premium and benefit subtract T lines and add the rest, and are only printed.
		String netPremium = "0";
		String netBenefit = "0.00";
		
		boolean has = tmp.first();
		while(has)
		{
			System.out.println("CHANGE : " + tmp.get("changeType") + " " + 
					tmp.get("payPeriod") + " " + 
					tmp.get("riderType") + " " + 
					tmp.get("premium") + " " +
					tmp.get("saleBenefit"));
			if(tmp.get("changeType").compareTo("T") == 0)
			{
				netPremium = M.subnum(netPremium,tmp.get("premium"));
				netBenefit = M.subnum(netBenefit,tmp.get("saleBenefit"),2);
			}
			else
			{
				netPremium = M.addnum(netPremium,tmp.get("premium"));
				netBenefit = M.addnum(netBenefit,tmp.get("saleBenefit"),2);
			}
			has = tmp.next();
		}
		System.out.println("NET Change ==> " + netPremium + " " + netBenefit);
		return;
	}

}
