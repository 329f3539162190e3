/*
 * Looks up and updates branch and underwriting records for new insurance cases, and works out the
 * premium and commission totals for one case. Each method opens its table through the file
 * helpers, which join a schema name, a table name and sometimes a plan-type letter or a month
 * suffix. Single-record lookups that miss a required record call Mrte.exit with code 9. Cheque
 * clearing reads the submission rows, marks the month's hold-override rows, then sends the
 * application either to print or to the region check queue. getFinalPremium walks a case's premium
 * payments and adds up standard, extra and commission amounts into one string array.
 */
package rte.bl.branch.newcase;

import insure.PlanType;
import insure.RiderType;

import java.util.Vector;

import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.Mrte;

import utility.branch.PayBy;
import utility.branch.SMFunction;
import utility.branch.SMSaleException;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.rteutility.PublicRte;
import utility.ul.ULCommission;
import utility.underwrite.AppFnc;

public class PublicNC {

	/**
	 * Each table constant holds a pair: the schema name first, then the table name, as passed to
	 * CFile.opens.
	 */
	private static final String[] HOLDOV = {"cbranch","holdoverride"};
	private static final String[] DSUBMIT = {"cbranch","dsubmit"};
	private static final String[] CHEQUE = {"cbranch","cheque"};
	private static final String[] CLCHQ = {"cbranch","clearcheque"};
	private static final String[] NBAPP = {"cbranch","nbapplication"};
	private static final String[] INSURED = {"cbranch","nbinsured"};
	private static final String[] UND = {"cbranch","nbunderwrite"};
	
	private static final String[] REFUSE = {"cunderwrite","refuse"};
	private static final String[] APPCHQ = {"cunderwrite","appcheque"};
	private static final String[] CHQWRN = {"cunderwrite","chequewarning"};
	private static final String[] PENDING = {"cunderwrite","pendingpolicy"};
	private static final String[] APPLN = {"cunderwrite","appln"};
	private static final String[] CKQUEUE = {"cunderwrite","region_checkqueue"};
	private static final String[] PORT = {"cunderwrite","portbook"};
	
	public static void clearCheque(String submitNo, String data) throws Exception {
		// dsubmitBySubmitNo returns null when no row matches, so null here means the submission
		// number is unknown.
		Record[] rec = dsubmitBySubmitNo(submitNo);
		if (rec == null) Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00b9\u00d3\u00ca\u00e8\u00a7 ")+submitNo,9);
		// The billing month is the first six characters of the first row's sysDate, and it picks
		// the month's hold-override table.
		String billYymm = rec[0].get("sysDate").substring(0,6);
		Record app = getNbApp(rec[0].get("tempPolicyNo"));
		String yymm = app.get("yymm");
		String applicationNo = app.get("applicationNo");
		clearHoldoverride(billYymm,data);
		// An application whose yymm and applicationNo are both all zeros has nothing pending, so
		// processing stops once the hold overrides are cleared.
		if (M.itis(yymm,'0')&&M.itis(applicationNo,'0')) return;
		Record appRec = getAppRec(yymm,applicationNo);
		processPending(yymm,applicationNo,appRec);		
	}
	public static void dishonorCheque(String tempPolicyNo) throws Exception {
		// This only checks that the nbapplication record exists and exits with code 9 when it does
		// not; no record is changed.
		if (!file(NBAPP).equal(tempPolicyNo)) {
			Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ")+tempPolicyNo,9);
		}
	}
	public static void processPending(String yymm, String applicationNo, Record appRec) throws Exception {
		Mrecord fn = file(PENDING);
		// Pending rows are keyed by applicationNo followed by yymm, the reverse of the argument
		// order; with no row there is nothing to do.
		if (!fn.equal(applicationNo+yymm)) return;
		// A non-blank attachment marks the pending row for printing; otherwise the application
		// goes to the region check queue.
		if (appRec.get("attachment").trim().length()>0) {
			fn.set("printStatus","Y");
			fn.update();
		}
		else {
			insertRegionCheckQueue(yymm,appRec);
		}
	}
	public static void insertRegionCheckQueue(String yymm, Record appRec) throws Exception {
		char plantype = AppFnc.whichPlanType(appRec.get("planCode"));
		// The queue is split into one table per plan type, named with the lower-case letter from
		// AppFnc.whichPlanType.
		Mrecord fn = file(CKQUEUE,Character.toLowerCase(plantype));
		String rcode = getRegionCode(appRec.get("branch"));
		// An existing regionCode+applicationNo row means the application is already queued, so it
		// is not inserted twice.
		if (fn.equal(rcode+appRec.get("applicationNo")))	{
			return;
		}
		fn.set("regionCode",rcode);
		fn.set("yymm",yymm);
		fn.set("applicationNo",appRec.get("applicationNo"));
		fn.insert();
	}
	public static String getRegionCode(String branch) throws Exception {
		Mrecord fn = file(PORT);
		if (fn.equal(branch)) {
			return fn.get("regionCode");
		}
		Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00ca\u00d2\u00a2\u00d2\u00e3\u00b9 portbook ")+branch,9);
		return null;
	}
	public static String getRegionBranch(String branch) throws Exception {
		Mrecord fn = file(PORT);
		// The branch must be in portbook; after that, a branch flagged isRegionBranch "Y" is
		// returned as is.
		if (!fn.equal(branch)) {
			Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00ca\u00d2\u00a2\u00d2\u00e3\u00b9 portbook ")+branch,9);
		}
		if (fn.get("isRegionBranch").compareTo("Y")==0) {
			return branch;
		}
		String rcode = fn.get("regionCode");
		// Key 1 orders portbook by regionCode, so the loop scans only branches of the same region
		// and returns the first one flagged as the region branch.
		fn.start(1);
		for (boolean found = fn.equal(rcode);found&&fn.get("regionCode").compareTo(rcode)==0;found=fn.next()) {
			if (fn.get("isRegionBranch").compareTo("Y")==0) return fn.get("branch");
		}
		Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00ca\u00d2\u00a2\u00d2\u00a8\u00d8\u00b4\u00cd\u00cd\u00a1\u00e3\u00b9 portbook ")+branch+" /"+rcode,9);
		return null;
	}
	public static void clearHoldoverride(String billYymm, String data) throws Exception {
		Mrecord fn = file(HOLDOV,billYymm);
		fn.start(1);
		// Every row in that month's table whose data field equals the given value gets status "Y";
		// the loop ends at the first row with different data.
		for (boolean found = fn.equal(data);found&&fn.get("data").compareTo(data)==0;found=fn.next()) {
			fn.set("status","Y");
			fn.update();
		}
	}
	public static String getTotalPaid(Record[] rect) throws Exception {
		String PBN = "NAX";
		String PBA = "PBE";
		String totalPaid = "0";
		file(CHEQUE);
		for (int i=0;rect!=null&&i<rect.length;i++) {
			// A row counts only when its originalStatus is one of the letters in "NAX" and its
			// currentStatus is one of "PBE"; cheque payments are left out.
			if (PBN.indexOf(rect[i].get("originalStatus"))<0) continue;
			if (PBA.indexOf(rect[i].get("currentStatus"))<0) continue;
			if (PayBy.isCheque(rect[i].get("payType"))) continue;
			totalPaid = M.addnum(totalPaid,rect[i].get("premium"));
		}
		return totalPaid;
	}
	public static String clearAmount(String submitNo, String policyNo) throws Exception {
		Mrecord fn = file(CLCHQ);
		String key = submitNo+policyNo;
		String amount = "0";
		// The key is submitNo+policyNo, compared with each row's paymentID+policyNo, so amounts
		// are summed over all consecutive rows for that pair.
		for (boolean found = fn.equal(key);found&&key.compareTo(fn.get("paymentID")+fn.get("policyNo"))==0;
		                                                                 found=fn.next())  {
			amount = M.addnum(amount,fn.get("amount"));
		}
		return amount;		
	}
	public static Record[] dsubmitByPolicy(String policyNo) throws Exception {
		Mrecord fn = file(DSUBMIT);
		// Key 1 is selected so the search runs on tempPolicyNo rather than the default key.
		fn.start(1);
		Vector vect = new Vector();
		for (boolean found = fn.equal(policyNo);found&&fn.get("tempPolicyNo").compareTo(policyNo)==0;found=fn.next())
		{
			vect.add(fn.copy());
		}
		return recArray(vect); 
	}
	public static Record[] dsubmitBySubmitNo(String submitNo) throws Exception {
		Mrecord fn = file(DSUBMIT);
		Vector vect = new Vector();
		// equalGreat positions on the first row at or after submitNo, and the loop keeps rows
		// while submitNo still matches.
		for (boolean found = fn.equalGreat(submitNo);found&&fn.get("submitNo").compareTo(submitNo)==0;found=fn.next())
		{
			vect.add(fn.copy());
		}
		return recArray(vect); 
	}
	
	private static Record getNbIns(String tempPolicyNo) throws Exception {
		Mrecord fn = file(INSURED);
		if (!fn.equal(tempPolicyNo)) Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ")+tempPolicyNo,9);
		return fn.copy();
	}
	private static Record getNbUnd(String tempPolicyNo) throws Exception {
		Mrecord fn = file(UND);
		// Unlike the other lookups, a missing underwriting record is not fatal and comes back as
		// null.
		if (!fn.equal(tempPolicyNo)) return null;
		return fn.copy();
	}
	
	private static Record getNbApp(String tempPolicyNo) throws Exception {
		Mrecord fn = file(NBAPP);
		if (!fn.equal(tempPolicyNo)) Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba \u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7 ")+tempPolicyNo,9);
		return fn.copy();
	}

	private static Record getAppRec(String yymm, String applicationNo) throws Exception {
		Mrecord fn = file(APPLN,yymm);
		if (!fn.equal(applicationNo)) Mrte.exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a4\u00d3\u00a2\u00cd\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1 appln"),9);
		return fn.copy();
	}

	
	private static Record[] recArray(Vector vect) {
		// Returns null rather than an empty array, and the dsubmit callers use null to mean no
		// match.
		if (vect.isEmpty()) return null;
		Record rect[] = new Record[vect.size()];
		for (int i=0;i<vect.size();i++) rect[i] = (Record) vect.get(i);
		return rect;
	}
	
    private static Mrecord file(String[] str) throws Exception {		
		return CFile.opens(str[0],str[1]);
	}	
    private static Mrecord file(String[] str, char plantype) throws Exception {		
		// The plan-type letter is appended to the table name, for example region_checkqueue plus
		// 'o'.
		return CFile.opens(str[0],str[1]+plantype);
	}
    private static Mrecord file(String[] str, String yymm) throws Exception {		
		return CFile.opens(str[0],str[1]+yymm);
	}
    public static String[] checkCasemovement(String tempPolicyNo){
    	// Runs the case-movement program in the blcunderwrite RTE and casts its value to a String
    	// array; getFinalPremium reads elements 0 and 1.
    	Result result = PublicRte.getResult("blcunderwrite","rte.bl.underwrite.newmis.RteCheckCasemovement",tempPolicyNo);

    	System.out.println("Status : "+result.status());
    	System.out.println("Value  : "+result.value());    	
    	return (String[])result.value();
    }

    public static String[] getFinalPremium(String tempPolicyNo) throws Exception {
    	return getFinalPremium(true,tempPolicyNo);
    }

    /**
     * Slots 1–2 hold first-year standard and extra premium, 3–4 renewal standard and extra, 5
     * first-year commission, 6 renewal commission; slot 0 is the policy month and year.
     */
    public static String[] getFinalPremium(boolean considerPolicy, String tempPolicyNo) throws Exception {
    	Record nbApp = getNbApp(tempPolicyNo);
        // first-year and renewal slots; the extra premium sits right after each standard slot
        int acIdx = 1; 
        int rwIdx = 3;
        int acbIdx = 5;
        int rwbIdx = 6;

    	// With considerPolicy set, a case whose policyNo is all zeros yields null instead of
    	// totals.
    	if (considerPolicy&&M.itis(nbApp.get("policyNo"),'0')) return null; 
    	Record nbUnd = getNbUnd(tempPolicyNo);
    	Record nbIns = getNbIns(tempPolicyNo);
    	String plantype = "O";
    	if (PlanType.isUL(nbApp.get("planCode"))) plantype = "U";
    	else if (PlanType.isIndustrialPlan(nbApp.get("planCode"))) plantype = "I";
    	TempFile trpp = NCR.getPremiumPayment(nbApp);
    	boolean wod = true;
    	// Without an underwriting record rider commission stays payable; payRiderComm "N" turns it
    	// off for later single-premium rows.
    	if (nbUnd!=null) {
    		if (nbUnd.get("payRiderComm").compareTo("N")==0) wod = false;
    	}
    	String[] rect = {"", "0", "0", "0", "0", "0", "0.00", "0.00"};
    	// Characters 5–6 of policyDate, a slash, then the first four characters.
    	rect[0] = nbApp.get("policyDate").substring(4,6)+"/"+nbApp.get("policyDate").substring(0,4);
    	Rsalesubmit St = new BraSales().getSaleSubmitByDate(nbApp.get("salesID"), nbApp.get("payDate"));
    	for (boolean found=trpp.first();found;found=trpp.next()) {
    		String singlePremium = SMFunction.getPremiumFlag(plantype,nbApp.get("effectiveDate"),
    				trpp.get("yrpd"));
   	        String exFlag = SMSaleException.inExceptionGroup(nbApp.get("salesID"));
	        System.out.println("SMSaleException.inExceptionGroup : "+exFlag);
	        String pcode = nbApp.get("caseOwnerBranch"); 
	        // When the first character of the sales exception flag is '2', the rate lookup code is
	        // the branch followed by the sales ID.
	        if (exFlag.charAt(0)=='2') pcode += nbApp.get("salesID");
	        if (PlanType.isPlanCommissionAdjustBySum(nbApp.get("effectiveDate"),nbApp.get("planCode")))  {
	        	SMFunction.setSum(nbApp.get("planCode"),trpp.get("riderType"),nbApp.get("policyNo"),nbApp.get("effectiveDate")); 
	        }

	        String cmRate = SMFunction.getCommsRate(nbApp.get("planCode"),plantype,trpp.get("riderType"),nbApp.get("effectiveDate"),
	        		nbIns.get("age"), trpp.get("yrpd"),pcode,nbApp.get("payDate"),nbApp.get("benefitRate"));	        
	        
	        cmRate = M.endot(cmRate,4);
    		if (PlanType.isUL(nbApp.get("planCode")))
    		{
    			if (RiderType.isLife(trpp.get("riderType")))
    			{
    				Vector stans = new Vector();
    				stans.add(trpp.get("standard"));
    				// For a UL life rider the rate from the plan table is replaced; if several
    				// rates come back, the last one wins.
    				Vector svect = ULCommission.getRegularCommissionRate(stans,nbApp.get("planCode"),
    					    plantype,RiderType.LIFE,nbApp.get("effectiveDate"),nbIns.get("age"),
							trpp.get("yrpd"),nbApp.get("caseOwnerBranch"), nbApp.get("payDate"));
    				for (int i=0;i<svect.size();i++) {
    					Record grec = (Record) svect.get(i);
    					cmRate = M.endot(grec.get("commsRate"),4);
    				}
    			}
    			else if (RiderType.isTopUp(trpp.get("riderType")))
    			{
    				cmRate = M.endot(ULCommission.getTopupCommissionRate(),4);
    			}
    		}
	    	// Attendance-type sales scale the rate by percentAttend, kept at four decimals.
	    	if (St.get("typeAttend").charAt(0)=='Y'){
	    	   System.out.println("PublicNC "+" == 22222 "+cmRate+":"+St.get("percentAttend")+" "+M.undot(cmRate));	    		
	           cmRate = M.multiply(cmRate ,St.get("percentAttend"),4);
 	    	   System.out.println("show cmRate "+" == 22222 "+cmRate);	    		
	    	}
	        // A "1" flag scales the rate by benefitRate, and when rider commission is off,
	        // non-life riders get a zero rate.
	        if (singlePremium.compareTo("1")==0) {
	        	cmRate = M.multiply(cmRate, M.endot(nbApp.get("benefitRate"),2),4) ;
	        	cmRate = M.undot(cmRate);
	        	if (!wod) {
	        		if (!RiderType.isLife(trpp.get("riderType"))) cmRate = "00000";
	        	}
	        }
	        else
	        {
	        	cmRate = M.multiply(cmRate,"1",4);
	        	cmRate = M.undot(cmRate);
	        }
	        trpp.get("sum");
	        String sta = trpp.get("standard"); 
	        String ext = trpp.get("extra");
	        // Commission is the standard premium times the rate, for example 1000 at rate 0.0500
	        // gives 50.00.
	        String ben = M.multiply(trpp.get("standard"),M.endot(cmRate,4),2);
    		
    		String[] cxx = checkCasemovement(tempPolicyNo);
   		
    		String cx = cxx[0];
    		String ch = cxx[1];
    		
   	        System.out.println("ben==="+ben+" "+trpp.get("standard")+" "+cmRate+":"+cx+":"+ch);

    		// When the premium is non-zero and the case-movement code is non-blank and not all
    		// zeros, commission is cut by 5% for code "7" or 10% for "14", for example 900.00 with
    		// "14" becomes 810.00; other codes leave it as is.
    		if (!M.itis(trpp.get("standard"),'0') && cx.trim().length() != 0){
    			if (!M.itis(cx.trim(),'0')){

    				System.out.println("SUBNUM --------------------------- benf ");

    		        String benTmp = "0";
    				if (cx.trim().length() == 0) benTmp = "0";

    				if  (ch.trim().compareTo("7")==0) benTmp = M.multiply(ben, "0.05",2);
    		        else if (ch.trim().compareTo("14")==0) benTmp = M.multiply(ben, "0.10",2);
    		        
    	 			ben = M.subnum(ben, benTmp);
    			}
    		}
            System.out.println("cmRate "+cmRate+" "+ben+" "+tempPolicyNo);

    		// The "1" flag sends the row's amounts to the first-year slots, all other rows to the
    		// renewal slots.
    		if (singlePremium.compareTo("1")==0) {
    			
    			rect[acIdx] = M.addnum(rect[acIdx],sta);
    			rect[acIdx+1] = M.addnum(rect[acIdx+1],ext);
    			rect[acbIdx] = M.addnum(rect[acbIdx],ben,2);
    		}
    		else 
    		{
    			rect[rwIdx] = M.addnum(rect[rwIdx],sta);
    			rect[rwIdx+1] = M.addnum(rect[rwIdx+1],ext);
    			rect[rwbIdx] = M.addnum(rect[rwbIdx],ben,2);
    		}
    	}
    	// A positive renewal commission loses 1.5% of the FindCreditX amount, capped at the
    	// renewal standard premium; for example renewal 20000 and 30000 from FindCreditX gives
    	// 20000 × 0.015 = 300.00 off.
    	if (M.cmps(rect[rwbIdx],"0")>0)
    	{
    	  String pprem = (String) (new FindCreditX()).result(tempPolicyNo);
    	  if (M.cmps(pprem,rect[rwIdx])>0) pprem = rect[rwIdx];
    	  rect[rwbIdx] = M.subnum(rect[rwbIdx],M.multiply(pprem,"0.015",2));
    	}
    	return rect;
    }			
}
