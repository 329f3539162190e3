/*
 * Gathers submissions dated from startDate to lastDate out of the current file and every year
 * file. It keeps those whose forBranch is 799, 804, 805 or 806 and whose submitBranch passes
 * Branch.isNonAgent, and prints them sorted by branch, date, time and temp policy with a bank name
 * from BankAssure. Every kept row is loaded, with an empty bank when its plan has no bank code.
 * main sets the static dates before constructing, and the constructor builds tmp before the first
 * load.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;

class ScanPlan {
    /**
     * Output rows; rebuilt by buildTemp and read back by main in key order.
     */
    public static TempMasicFile tmp;
    public static Mrecord ds = null;
    public static Mrecord st = null;
    /**
     * Defaults, overwritten by main from args; the constructor needs at least four characters for
     * substring(2,4).
     */
    public static String startDate = "00000000";
    public static String lastDate = "00000000";
  
    /**
     * Reads the current file once, then runs one pass per year file, from the two year digits at
     * positions 2-4 of startDate through those of lastDate, e.g. 20190101 to 20201231 gives "19"
     * then "20". If lastDate's year is earlier, tmp stays empty.
     */
    ScanPlan() throws Exception {
    	ds = CFile.opens("dsubmit@cbranch");
    	ds.start(2);
    	String s = startDate.substring(2,4);
    	int allStart = Integer.parseInt(s);
    	// One temp file collects the rows of the current file and of every year file.
    	buildTemp();
    	loadDsubmit(ds,startDate,lastDate);
    	while(allStart <= Integer.parseInt(lastDate.substring(2,4))) {
	    	System.out.println("yesr "+s);
	    	if(allStart > Integer.parseInt(lastDate.substring(2,4))) break;
	    	// Year file name from the two digits, e.g. "dsubmit19@cbranch".
	    	st = CFile.opens("dsubmit"+s+"@cbranch");
	    	st.start(2);  // 2 = วันที่ 
	    	loadDsubmit(st,startDate,lastDate);
	    	s = M.inc(s);
	    	allStart++;
    	} 
    }
    
    public void buildTemp() throws Exception {
    	int siz[] = {8,6,8,11,11,10,3,12}; 
    	String []nam = {"sysDate","sysTime","tempPolicy","firstPremium","renewalPremium",
    					"bank","submitBranch","submitNo"};
    	
    	tmp = new TempMasicFile("rptbranch", nam , siz);
    	tmp.keyField(true, false, new String[]{"submitBranch","sysDate","sysTime","tempPolicy"});	
    	tmp.buildTemp();
    }
    
    public static String startTime = "";
    public static RandomAccessFile rFile = null;
    
    public static void main(String[] args) throws Exception { 
    	startTime = DateInfo.sysTime(6);
    	startDate = args[0];
    	lastDate = args[1];
    	
    	new ScanPlan();

    	String line  = "";
    	// เรียงตามสาขา วันที่
        String oldProvince = "";
        int seg = 0;
        String oldDate = "00000000";

        // Prints branch:ddmmyyyy:time:submitNo:tempPolicy:first:renewal:bank, e.g. sysDate
        // 20200315 becomes 15032020.
        boolean ans = tmp.first();
        while(ans) {
        	line = tmp.get("submitBranch")+":"+tmp.get("sysDate").substring(6, 8)+tmp.get("sysDate").substring(4, 6)+
          tmp.get("sysDate").substring(0, 4)+":"+tmp.get("sysTime")+":"+
          tmp.get("submitNo")+":"+tmp.get("tempPolicy")+":"+tmp.get("firstPremium")+":"+
          tmp.get("renewalPremium")+":"+tmp.get("bank");
          System.out.println(line);
            ans = tmp.next();
        }
        System.out.println("END .... DATE :"+args[0]+"-"+args[1]+" Time : start "+startTime+" -  "+DateInfo.sysTime(6));
        
    }
    
    public void loadDsubmit(Mrecord ds,String startDate,String lastDate) throws Exception  {
	    boolean ans = ds.equalGreat(startDate);
	    String firstBank = "";
    	while(ans && M.cmps(ds.get("sysDate"),lastDate) <= 0) {
    		// Reset for each record so a bank found for an earlier row is not carried onto one
    		// whose plan has no bank code.
    		firstBank = "";
    		if(!ds.get("forBranch").equals("799") && !ds.get("forBranch").equals("804") &&
    				!ds.get("forBranch").equals("805") && !ds.get("forBranch").equals("806")) {
     			// Each skip advances ds before continue, else the same record would be tested
     			// forever.
     			ans = ds.next();
    			continue;
    		}
    		if(!Branch.isNonAgent(ds.get("submitBranch"))) {
    			 ans = ds.next();
    			continue;
    		}
    		
    		// Prints a trace line for plan BE01; the row is still loaded.
    		if(ds.get("planCode").trim().equals("BE01")) {
    			System.out.println("plan --- > " + ds.get("planCode")+" "+ds.get("tempPolicyNo")+" "+ds.get("payDate"));
    		}
    		String bank = BankAssure.bankCodeFromPlan(ds.get("planCode"));
    		if(bank != null) {
    			firstBank = BankAssure.findBankInfo(0, 1, bank, true);
    		}
    		loadIntoFile(ds, firstBank);
    		ans = ds.next();
    	} // end while
    }
    
    /**
     * A 4-character payPeriod "0101", or a longer one with "01" at positions 4-6 such as "202001",
     * fills firstPremium; others such as "202002" fill renewalPremium, and the other column gets
     * "-". A trimmed length of 5, or under 4, makes substring throw.
     */
    public void loadIntoFile(Mrecord ds, String sbank) throws Exception  {
		if(ds.get("payPeriod").trim().length() == 4) {
			if(ds.get("payPeriod").trim().equals("0101")) {
				tmp.set("firstPremium", ds.get("premium"));
				tmp.set("renewalPremium", "-");
			} else {
				tmp.set("firstPremium", "-");
				tmp.set("renewalPremium", ds.get("premium"));
			}
		}else if(ds.get("payPeriod").trim().substring(4, 6).equals("01")) {
			tmp.set("firstPremium", ds.get("premium"));
			tmp.set("renewalPremium", "-");
		} else {
			tmp.set("firstPremium", "-");
			tmp.set("renewalPremium", ds.get("premium"));
		}
		tmp.set("sysDate", ds.get("sysDate"));
		tmp.set("sysTime", ds.get("sysTime"));
		tmp.set("tempPolicy", ds.get("tempPolicyNo"));
		tmp.set("bank", sbank);
		tmp.set("submitBranch", ds.get("submitBranch"));
		tmp.set("submitNo", ds.get("submitNo"));
		tmp.insert();
    }
}
