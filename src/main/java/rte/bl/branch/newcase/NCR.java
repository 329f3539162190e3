/*
 * Static helpers for the new-case flow. They hand out temp policy numbers from per-branch counter
 * files and allocate counter prefixes when a branch has none. They also build change records,
 * premium schedules and submit totals for a temp policy, and pick the latest paid period with its
 * commission rate. Every lookup opens its own files, keyed mainly by temp policy number. Several
 * methods end the process through Mrte.exit with TEMP_POL_NOT_FOUND when the insured or
 * application row is missing. getLastPeriod and getTotalSubmit rely on getDsubmit to gather submit
 * rows, and newTempPolicy calls newTempCode and then retries itself once a counter row exists.
 */
package rte.bl.branch.newcase;

import insure.Mpremium;
import insure.PlanType;

import java.util.Vector;

import layout.branch.Nchange;
import layout.branch.Rsalesubmit;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.Mrte;
import rte.bl.branch.sales.GetSaleSubmit;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;
import utility.support.Branch;
import utility.support.TextUtility;
import utility.underwrite.BankAssure;

public class NCR {
  public static String BOUND_SALES = "ABDGHL";


  public static String newTempPolicy(String branch, String type) throws Exception{
  	// Several branch codes are folded onto a shared counter branch before the counter file is
  	// read, so those branches draw numbers from one sequence.
  	if (Branch.isNonAgent(branch)) branch = "814";
  	if (
  		branch.compareTo("806") == 0
  			|| branch.compareTo(BankAssure.TLBRANCH_PLS) == 0
  			|| branch.compareTo("893") == 0
  			|| branch.compareTo("894") == 0
  			|| branch.compareTo("895") == 0
  			|| branch.compareTo("896") == 0
  			|| branch.compareTo("897") == 0
  			) branch = "804";
  	
  	if (Branch.isTLP(branch)) branch = "898";
  	if (branch.compareTo("795") == 0) branch = "799";	
  	
    System.out.println(" = new temp "+branch+" "+type);
    Mrecord m = CFile.opens(
      "cbranch",
      "nbtmppol"+type.toLowerCase());
    System.out.println(" = new temp lock");
    // The counter is read, advanced and updated between lock and release.
    m.lock();
    // With no counter row for the branch, the lock is dropped, newTempCode creates the row, and
    // the whole call repeats.
    if(m.equal(branch)==false){
      m.release();
      m.close();
      newTempCode(branch);
      return newTempPolicy(branch,type);
    } 
    String s = m.get("nextSequence");
    System.out.println(" = temp = "+s);
    // The first two characters are a prefix that is kept. The rest is advanced with M.inc, or
    // replaced by M.setlen("1",6) when it is all nines.
    String nx = M.itis(s.substring(2),'9')
        ? M.setlen("1",6)
        : M.inc(s.substring(2));
    System.out.println(" = next = "+nx);
    m.set("nextSequence",s.substring(0,2)+nx);
    m.update();
    m.release();
    m.close();
    System.out.println("OK return temp = "+s);
    // The value returned is the one read before the increment, so the stored nextSequence is
    // always the number the next caller receives.
    return s;
  }
 

  /**
   * Advances a two-letter prefix like a base-26 counter. "AB" gives "AC", "AZ" gives "BA", and
   * "ZZ" gives null because no pair is left.
   */
  private static String nextTempAlphabet(String seq){
    String eng = "ABCDEFGHIJKLMNOPQRSTUVWXYZ"; 
    char x0 = seq.charAt(0);
    char x1 = seq.charAt(1);
    int ix0 = eng.indexOf(x0);
    int ix1 = eng.indexOf(x1);
    System.out.println(""+x0+" = "+ix0+" "+x1+" =  "+ix1);
    ix1++;
    if(ix1==eng.length()){
      ix1=0;
      ix0++;
      if(ix0==eng.length()){
        return null;
      }
    }
    System.out.println("new x : "+ix0+" "+ix1);
    return eng.substring(ix0,ix0+1)+eng.substring(ix1,ix1+1);
  }

  /**
   * Creates counter rows for a branch in both the "o" and "i" counter files. It first recycles a
   * row whose branch starts with 'C'; if none exists, it takes fresh prefixes from the "XXX" row.
   * The "o" file's lock is held throughout and released in finally.
   */
  private static void newTempCode(String branch) throws Exception {
    Mrecord o = CFile.opens(
                  "cbranch", 
                  "nbtmppolo");
    Mrecord i = CFile.opens(
                  "cbranch", 
                  "nbtmppoli");
    o.lock();
    try {
    // Recycling copies the 'C' row's sequences under the new branch in both files, then deletes
    // the old 'C' rows.
    if(o.great("C") && o.get("branch").charAt(0)=='C'){
      String c = o.get("branch");
      o.set("branch",branch);
      o.insert();
      if(i.equal(c)){
        i.set("branch",branch);
        i.insert();
      }
      if(o.equal(c)){
        o.delete();
      }
      if(i.equal(c)){
        i.delete();
      }
    }
    else if(o.equal("XXX")){
      // The "XXX" row holds the next free prefix. With "AC000001" there, the branch gets
      // "AC000001" in the "o" file and "AD000001" in the "i" file, and "XXX" moves to "AE000001".
      String oseq = o.get("nextSequence");
      System.out.println("oSEQ = "+oseq);
      String iseq = nextTempAlphabet(oseq);
      System.out.println("iSEQ = "+iseq);
      String nseq = nextTempAlphabet(iseq);
      System.out.println("nSEQ = "+nseq);
      o.set("nextSequence",nseq+"000001");
      o.update();
      o.set(' ');
      o.set("branch",branch);
      o.set("nextSequence",oseq);
      o.insert();
      i.set(' ');
      i.set("branch",branch);
      i.set("nextSequence",iseq+"000001");
      i.insert();
    }
    } finally {
      o.release();
      o.close();
      i.close();
    }
  }
        
  /**
   * Builds an Nchange record from the application fields, the insured's sex and age, and dependent
   * or guardian data, for use as a change-record template.
   */
  public static Record getChangeRecord(Record na) throws Exception{
    String tpol = na.get("tempPolicyNo");
    Mrecord ni = CFile.opens("cbranch","nbinsured");
    if(ni.equal(tpol)==false){
      Mrte.exit(NCRTE.TEMP_POL_NOT_FOUND, 9);
    }
    Mrecord nd = CFile.opens("cbranch","nbdependent");
    Record m = new Nchange();
    m.set('0');    
    m.set("tempPolicyNo",tpol);    
    m.set("employeeNo",M.clears('0',7));
    m.set("modifyDate",na.get("recordDate"));
    m.set("reference","");
    m.set("planCode",na.get("planCode"));
    m.set("mode",na.get("mode"));
    m.set("occupationType",na.get("occupationType"));
    m.set("sex",ni.get("sex"));
    m.set("age",ni.get("age"));
    m.set("firstPay",na.get("firstPay"));
    // PA plans store planPA in kbSex. Industrial plans take the guardian's sex and age when a
    // guardian row exists. Other plans leave both fields at their '0' fill.
    if(PlanType.isIndustrialPlan(na.get("planCode")) == false){
    	  if (PlanType.isPAPlan(na.get("planCode"))){
    	  	m.set("kbSex",na.get("planPA"));
    	  }
    }
    else{
      Mrecord nk = CFile.opens("cbranch","nbguardian");
      if(nk.equal(tpol)){
        m.set("kbSex",nk.get("sex"));
        m.set("kbAge",nk.get("age"));
      }
    }
    // "99" means "none". It also seeds the minimum search, so the childAge that survives is the
    // youngest child's age.
    m.set("spouseAge","99");
    m.set("childAge","99");
    boolean more = nd.equalGreat(tpol);
    while(more && nd.get("tempPolicyNo").compareTo(tpol)==0){
      // Only dependents in status N count. Type S sets spouseAge, with the last one found winning.
      // For other types, children aged 05 and 12 leave childAge at "05".
      if(nd.get("status").compareTo("N")==0){
        if(nd.get("type").compareTo("S")==0){
          m.set("spouseAge",nd.get("age"));
        }
        else{
          if(M.cmps(nd.get("age"),m.get("childAge")) < 0){
            m.set("childAge",nd.get("age"));
          }
        }
      }
      more = nd.next();
    }
    return m;
  }

  /**
   * Runs the sales-submit query and wraps its byte result in an Rsalesubmit, or returns null on
   * any non-zero status.
   */
  public static Record getSales(String s){
    GetSaleSubmit gs = new GetSaleSubmit();
    Result r = gs.execute(s);
    if(r.status()!=0){
      return null;
    }
    Rsalesubmit rs = new Rsalesubmit();
    rs.putBytes((byte [])r.value());
    return rs;
  }

  public static TempFile getPremiumPayment(Record na) throws Exception {
    String tpol = na.get("tempPolicyNo");
    Mrecord ni = CFile.opens("cbranch","nbinsured");
    if(ni.equal(tpol)==false){
      Mrte.exit(NCRTE.TEMP_POL_NOT_FOUND, 9);
    }
    Mrecord ng = CFile.opens("cbranch","nbguardian");
    Mrecord nd = CFile.opens("cbranch","nbdependent");
    Mrecord nr = CFile.opens("cbranch","nbrider");
    Vector vr = new Vector();
    Vector vd = new Vector();
    boolean more = nr.equalGreat(tpol);
    while(more && nr.get("tempPolicyNo").compareTo(tpol)==0){
      System.out.println("NR = "+nr.get("contract"));
      // copy() keeps a snapshot, because the shared cursor moves on the next call.
      vr.add(nr.copy());
      more = nr.next();
    }
    more = nd.equalGreat(tpol);
    while(more && nd.get("tempPolicyNo").compareTo(tpol)==0){
      vd.add(nd.copy());
      more = nd.next();
    }
    // Premium is computed from the application, the insured, the guardian (or null when absent)
    // and all dependent and rider rows of the temp policy.
    Mpremium mprm = Mpremium.calForNewCase(
                        na,
                        ni.copy(),
                        ng.equal(tpol) ? ng.copy() : null,
                        vd,
                        vr);
    // Returns the schedule periods counted from the firstPay period.
    return mprm.getSomePeriod(M.ctoi(na.get("firstPay")));
  }

  /**
   * Builds the same premium schedule as getPremiumPayment and returns the total of standard plus
   * extra over the rows of its last period, or "0" when the schedule is empty.
   */
  public static String getLastPremiumPayment(Record na) throws Exception {
    String tpol = na.get("tempPolicyNo");
    Mrecord ni = CFile.opens(
              "cbranch",
              "nbinsured");
    if(ni.equal(tpol)==false){
      Mrte.exit(NCRTE.TEMP_POL_NOT_FOUND, 9);
    }
    Mrecord ng = CFile.opens(
              "cbranch",
              "nbguardian");
    Mrecord nd = CFile.opens(
              "cbranch",
              "nbdependent");
    Mrecord nr = CFile.opens(
              "cbranch",
              "nbrider");
    Vector vr = new Vector();
    Vector vd = new Vector();
    boolean more = nr.equalGreat(tpol);
    while(more && nr.get("tempPolicyNo").compareTo(tpol)==0){
      vr.add(nr.copy());
      more = nr.next();
    }
    more = nd.equalGreat(tpol);
    while(more && nd.get("tempPolicyNo").compareTo(tpol)==0){
      vd.add(nd.copy());
      more = nd.next();
    }
    Mpremium mprm = Mpremium.calForNewCase(
                        na,
                        ni.copy(),
                        ng.equal(tpol) ? ng.copy() : null,
                        vd,
                        vr);
    TempFile tmp = mprm.getSomePeriod(M.ctoi(na.get("firstPay")));
    if(tmp.last()==false){
      return "0";
    }
    String p = tmp.get("yrpd");
    String sum = "0";
    // The yrpd of the last row is looked up again with equal, and the loop then sums forward while
    // yrpd stays the same.
    more = tmp.equal(p);
    while(more && tmp.get("yrpd").compareTo(p)==0){
      sum=M.addnum(sum,M.addnum(tmp.get("standard"),tmp.get("extra")));
      more = tmp.next();
    }
    return sum;
  }
     
  /**
   * Collects every dsubmit row of one temp policy, read through key 1, into a TempFile keyed by
   * submitNo. The dsubmit handle is closed before the TempFile is returned.
   */
  public static TempFile getDsubmit(String s) throws Exception {
    Mrecord ds = CFile.opens("cbranch","dsubmit");
    ds.start(1);
    TempFile m_ds = new TempFile(ds);
    m_ds.setNoOfKey(1);
    m_ds.setKey(0,new String[] {"submitNo"});
    boolean more = ds.equal(s);
    while(more && ds.get("tempPolicyNo").compareTo(s)==0){
      m_ds.insertRecord(ds.copy());
      more = ds.next();
    }
    ds.close();
    return m_ds;
  }

  /**
   * Returns the latest pay period submitted for the application's pay date (padded to six),
   * whether the pay date and submitDate fall in the same performance month, and the new-business
   * commission rate.
   */
  public static Object [] getLastPeriod(String s, String submitDate) throws Exception{
    String pp = "0000";
    String comRate = "00000";
    Mrecord nb = CFile.opens(
      "cbranch",
      "nbapplication");
    if(nb.equal(s)==false){
      // An unknown application gives a two-element result without comRate.
      return new Object [] {pp, new Boolean(false)};
    }
    TempFile ds = getDsubmit(s);
    boolean more = ds.first();
    while(more){
    System.out.println(
      "ds.get(payPeriod "
      + ds.get("payPeriod")
      + " "
      + pp
      + " "
      + nb.get("payDate")
      );

      // The first submit row seeds pp. Later rows raise pp only when their payDate equals the
      // application's payDate and their period is higher.
      if(M.itis(pp,'0')){
        pp = ds.get("payPeriod");
      }
      if(ds.get("payDate").compareTo(nb.get("payDate"))==0
          && M.cmps(ds.get("payPeriod"),pp)>0){
        pp = ds.get("payPeriod");
      }
      more = ds.next();
    }
    nb.close();
    // With no pay date (all zeros), the month test is false and comRate keeps "00000".
    if(M.itis(nb.get("payDate"),'0')){
      return new Object [] {
              TextUtility.fillString(pp,6,false),
              new Boolean(false),
              comRate };
    }
    Mrecord nbc = CFile.opens("nbchangerider"
      +nb.get("payDate").substring(0,6)
      +"@cbranch");
    // In the monthly change-rider file, rows for period "0101" with a change type starting with
    // 'N' are scanned, and the last comRate seen is kept.
    more = nbc.equalGreat(s+"110101");
    while(more && nbc.get("tempPolicyNo").compareTo(s)==0
      && nbc.get("payPeriod").compareTo("0101")==0
      && nbc.get("changeType").charAt(0)=='N'){
      comRate = nbc.get("comRate");
      more = nbc.next();
    }
    nbc.close();
System.out.println("NB ComRate = "+comRate);
    return new Object [] {
      TextUtility.fillString(pp,6,false),
      new Boolean(SMFunction.getPerformanceYYMM(nb.get("payDate")).compareTo(SMFunction.getPerformanceYYMM(submitDate))==0),
      comRate
    };
  }

  /**
   * Advances a sequence and rolls past all nines into a letter: "999" becomes "A00". Any other
   * value goes through M.inc.
   */
  public static String inc(String seq){
    if(M.itis(seq,'9')){
      return "A"+M.clears('0',seq.length()-1);
    }
    else{
      return M.inc(seq);
    }
  }


  /**
   * Totals submitted premium, extra premium and sales benefit for a case, each split into two
   * slots by premiumFlag.
   */
  public static String [][] getTotalSubmit(String tempNo) throws Exception {
    Mrecord na = CFile.opens("cbranch","nbapplication");
    if(na.equal(tempNo) == false){
      Mrte.exit(NCRTE.TEMP_POL_NOT_FOUND, 9);
    }
    // The issued policy number is used when one is set (not all zeros); otherwise the temp number
    // is used.
    TempFile tmp = getDsubmit(M.itis(na.get("policyNo"),'0') ? tempNo : na.get("policyNo"));
    String [] prem = {"0","0"};
    String [] extra = {"0","0"};
    String [] sales = {"0","0"};
    boolean more = tmp.first();
    while(more){
      // Rows with originalStatus "B" are ignored. premiumFlag must be 0 or 1 because it indexes
      // the two-slot arrays.
      if(tmp.get("originalStatus").compareTo("B")!=0){
        int x = M.ctoi(tmp.get("premiumFlag"));
        // For status "X", the whole premium counts as extra. Other rows split the premium into
        // base (premium minus extraPrem) and extraPrem.
        if(tmp.get("originalStatus").compareTo("X")==0){
          extra[x] = M.addnum(extra[x],tmp.get("premium"));
        }
        else{
          prem[x] =
            M.addnum(prem[x],M.subnum(tmp.get("premium"),tmp.get("extraPrem")));
          extra[x] = M.addnum(extra[x],tmp.get("extraPrem"));
        }
        sales[x] = M.addnum(sales[x],tmp.get("saleBenefit"));
      }
      more = tmp.next();
    }
    return new String [][] { prem, extra, sales };
  }

		/**
		 * Command-line check of getLastPeriod: the first argument is the temp policy number and
		 * the second is the submit date; it prints the padded period.
		 */
		public static void main(String [] args) throws Exception { 
	   
		 Object [] o = getLastPeriod(args[0],args[1]);
		 	 	System.out.println((String) o[0]);
		}			
		/**
		 * Converts a period into a payment count: the year part minus one, times payments per year
		 * ("9" gives 1, "0" gives 12, otherwise the mode itself), plus the remaining part. For
		 * example, pp "0203" with mode "4" gives (2-1)*4+3 = 7.
		 */
		public static String toFirstpay(String pp, String mode){
			String yy = M.dec(pp.substring(0,2));
			String pmode = pp.substring(2);
			String pmode2 = mode.compareTo("9")==0 ? "1" : mode.compareTo("0")==0 ? "12" : mode;
			yy = M.multiply(yy,pmode2,0);
			return M.addnum(yy, pmode);
		}
}
