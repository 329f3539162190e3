/*
 * For each submit number in dsubmittemp, compares the total from its detail rows with the total
 * from its summaryvoucher rows. When the two differ, it writes an error row with code 05 to
 * submiterrortest. The constructor walks dt one submit-number group at a time, using dt, ok and
 * the policy fields as state shared with searchDsub.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteCheckDateSubmitError05{
	Mrecord dt = null;
	Mrecord se = null;
	Mrecord sm = null;
	String submitD="";
	String submitNo="";
	String tmpSubmitNo="";
	String premiumFlag="";
	String policyNo="";
	String payPeriod="";
	String rpNo="";
	String sysDate="";
	/**
	 * Shared loop flag that stays true while dt still sits on a record. The constructor loop ends
	 * when it turns false.
	 */
	boolean ok = false;

	RteCheckDateSubmitError05()
		throws Exception
	{
		System.out.println("============  RteCheckDateSubmitError05  =============");
		dt = CFile.opens("dsubmittemp" + "@" + "cbranch");
		dt.start(0);
		se = CFile.opens("submiterrortest" + "@" + "cbranch");
		sm = CFile.opens("summaryvoucher" + "@" + "cbranch");
		ok = dt.first();
		tmpSubmitNo = dt.get("submitNo").trim();
		// searchDsub advances dt and updates ok
		while(ok){
			submitNo = tmpSubmitNo;
			String sumPremiumD = searchDsub(submitNo);
			String sumPremiumS = searchSum(submitNo);
			System.out.println("if---cmps--sS-" +sumPremiumS);
			System.out.println("if---cmps--sD-" +sumPremiumD);
			if(M.cmps(sumPremiumS , sumPremiumD)!=0){
				System.out.println("insert--flag1--sub"+submitNo + "--pol---->"+policyNo +"--pay-->"+payPeriod +"--rpNo-->"+rpNo +"--sysDate-->"+sysDate);
				insertFile(submitNo,policyNo,payPeriod,rpNo,sysDate, "05");
			}
			System.out.println(" Before  ok.next(submitNo) : " + dt.get("submitNo"));
			System.out.println(" After ok.next(submitNo) : " + dt.get("submitNo"));
		}
	}

	public String searchDsub(String submitNo) throws Exception{
		String sum = "000000000";

		System.out.println(" Trace_searchDsub(submitNo) : " + dt.get("submitNo"));
		// The policy fields come from the first detail row of the group and are what insertFile
		// reports.
		premiumFlag = dt.get("premiumFlag");
		policyNo	= dt.get("policyNo");
		payPeriod	= dt.get("payPeriod");
		rpNo	    = dt.get("rpNo");
		sysDate	    = dt.get("sysDate");
		 while(ok && submitNo.compareTo(dt.get("submitNo"))==0){
			System.out.println("************* dt.getsubmit *****************"+dt.get("submitNo"));
			String saleBenefit = M.undot(dt.get("saleBenefit"));
			// The premium is counted when originalStatus occurs in NAX and either currentStatus
			// starts with B, or it occurs in PE and M.itis(saleBenefit,'0') holds. Every other row
			// adds its saleBenefit instead.
			if((dt.get("currentStatus").charAt(0)=='B' && "NAX".indexOf(dt.get("originalStatus"))>=0)||
				("PE".indexOf(dt.get("currentStatus"))>=0 && "NAX".indexOf(dt.get("originalStatus"))>=0 && M.itis(saleBenefit,'0'))
				){
				System.out.println("dt.getsubmit--------------------"+dt.get("submitNo"));
				sum = M.addnum(sum, dt.get("premium"));
			}else{
				sum = M.addnum(sum,dt.get("saleBenefit"));
			}
			ok = dt.next();
		}

		System.out.println("sumPremiumD"+sum);
		// dt now sits past the group, and its submitNo becomes the key of the next group.
		tmpSubmitNo = dt.get("submitNo");
		return sum;
	}

	public String searchSum(String submitNo) throws Exception{
		System.out.println("************* SN *****************"+submitNo);
		String sum = "000000000";
		for(boolean ok = sm.equalGreat(submitNo);
			ok && submitNo.compareTo(sm.get("submitNo"))==0; ok=sm.next())
		{
			// A row with zero commission and zero travel adds fyPremium plus rwPremium. Otherwise
			// it adds commission plus travel, so commission 100 and travel 20 adds 120.
			if(M.cmps(sm.get("commission"), "0")==0 && M.cmps(sm.get("travel"), "0")==0){
				System.out.println("************* for *****************" + sm.get("submitNo")+"***"+sm.get("typeOfPolicy") + "**" + sm.get("payStatus"));
				sum = M.addnum(sum, M.addnum(sm.get("fyPremium"), sm.get("rwPremium")));
			}
			else{
			      sum = M.addnum(sum,M.addnum(sm.get("commission"), sm.get("travel")));
			}
		}
		return 	sum;
	}

public void insertFile(String submitNo,String policyNo,String payPeriod,String rpNo,String sysDate,String errCode)
	throws Exception{
		se.set("submitNo",submitNo);
		se.set("policyNo",policyNo);
		se.set("payPeriod",payPeriod);
		se.set("rpNo",rpNo);
		se.set("sysDate",sysDate);
		se.set("errorCode",errCode);
		se.insert();
	}

	public static void main(String[] args) {
		try {
			 RteCheckDateSubmitError05 go = new RteCheckDateSubmitError05();
		} catch (Exception e) {
			System.out.println("error = " + e.getMessage());
	    }
	}
};
