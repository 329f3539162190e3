/*
 * Gathers submissions dated from startDate to lastDate out of the current file and every year
 * file. It keeps those whose forBranch is 799, 804, 805 or 806 and whose submitBranch passes
 * Branch.isNonAgent, and prints them sorted by branch, date, time and temp policy. Each kept row
 * gets a bank name from BankAssure when its plan has a bank code, otherwise from tmpBank, a
 * plan-to-bank table filled from the four bank arrays. main must set the static dates before
 * constructing, and the constructor must build both temp files before loading, since loadDsubmit
 * writes them.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.Branch;
import utility.support.DateInfo;
import utility.underwrite.BankAssure;

class ScanNonAgent {
    /**
     * Output rows; built in buildTemp and read back by main in key order.
     */
    public static TempMasicFile tmp;
    /**
     * Plan code to bank name table, filled by getBankFromOtherPlan and looked up by planCode in
     * loadDsubmit.
     */
    public static TempMasicFile tmpBank;

    public static Mrecord ds = null;
    public static Mrecord st = null;
    /**
     * Defaults, overwritten by main from args; the constructor needs at least four characters for
     * substring(2,4).
     */
    public static String startDate = "00000000";
    public static String lastDate = "00000000";
    
    /**
     * Each pair is a code passed with "799" to BankAssure.planCode and the bank name stored for
     * the plans it returns; the other three arrays work the same way with 806, 805 and 804.
     */
    public static final String[][] bank799 = 
    		  {{"034","BAAC"},{"035","UOBO"},{"066","IBANK"}};
    
    public static final String[][] bank806 = 
    	     {{"071","TCRB"},{"067","TISCO"},{"070","ICBC"},{"024","UOB"},
    	      {"069","KK"}};
    
    public static final String[][] bank805 = 
  	     {{"025","BAY"}};
  
    public static final String[][] bank804 = 
    	     {{"022","CIMB"}};
    
    
    /**
     * Reads the current file once, then runs one pass per year file, taking the two year digits at
     * positions 2-4 of each date, e.g. 20190101 to 20201231 gives passes "19" and "20". If
     * lastDate's year is before startDate's, no pass runs and tmp stays empty.
     */
    ScanNonAgent() throws Exception {
    	ds = CFile.opens("dsubmit@cbranch");
    	// Same key as the year files, so equalGreat(startDate) in loadDsubmit positions by date.
    	ds.start(2);
    	String s = startDate.substring(2,4);
    	int allStart = Integer.parseInt(s);
    	// One tmp and tmpBank collect the rows of the current file and of every year file.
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
    
    /**
     * Widths pair with names by index; the 8-wide sysDate holds yyyymmdd. Calling it again
     * replaces both static temp files.
     */
    public void buildTemp() throws Exception {
    	int siz[] = {8,6,8,11,11,10,3,12}; 
    	String []nam = {"sysDate","sysTime","tempPolicy","firstPremium","renewalPremium",
    					"bank","submitBranch","submitNo"};
    	
    	tmp = new TempMasicFile("rptbranch", nam , siz);
    	tmp.keyField(true, false, new String[]{"submitBranch","sysDate","sysTime","tempPolicy"});	
    	tmp.buildTemp();
    	
    	siz = new int[2];
    	siz[0] = 4;
    	siz[1] = 10;
    	nam = new String[2];
    	nam[0] = "planCode";
    	nam[1] = "bank";
    	tmpBank = new TempMasicFile("rptbranch", nam , siz);
    	tmpBank.keyField(false, false, new String[]{"planCode"});	
    	tmpBank.buildTemp();
    }
    
    public static String startTime = "";
    public static RandomAccessFile rFile = null;
    
    public static void main(String[] args) throws Exception { 
    	startTime = DateInfo.sysTime(6);
    	startDate = args[0];
    	lastDate = args[1];
    	
    	new ScanNonAgent();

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
    
    /**
     * For each code in a bank array, inserts one tmpBank row per plan code BankAssure.planCode
     * returns, pairing it with that code's bank name.
     */
    public void getBankFromOtherPlan() throws Exception {
    	System.out.println("bank799.length --> "+bank799.length);
 	    for(int i=0;i<bank799.length;i++) {  
 	    	String ans[] = BankAssure.planCode("799", bank799[i][0]);
 	    	System.out.println("ans --> "+ans.length);
 	    	for(int j=0;j<ans.length;j++) {
 	    		System.out.println("ans["+j+"] ===> "+ans[j]);
 	    		tmpBank.set("planCode", ans[j]);
 	    		tmpBank.set("bank", bank799[i][1]);
 	    		tmpBank.insert();
 	    	}
 	    	System.out.println("AAAAAAAAA");
	    }
 	    
 	    for(int i=0;i<bank806.length;i++) {  
 	    	String ans[] = BankAssure.planCode("806", bank806[i][0]);
 	    	for(int j=0;j<ans.length;j++) {
 	    		tmpBank.set("planCode", ans[j]);
 	    		tmpBank.set("bank", bank806[i][1]);
 	    		tmpBank.insert();
 	    	}
	    }
 	    
 	    for(int i=0;i<bank805.length;i++) {  
 	    	String ans[] = BankAssure.planCode("805", bank805[i][0]);
 	    	for(int j=0;j<ans.length;j++) {
 	    		tmpBank.set("planCode", ans[j]);
 	    		tmpBank.set("bank", bank805[i][1]);
 	    		tmpBank.insert();
 	    	}
	    }
 	    
 	    for(int i=0;i<bank804.length;i++) {  
 	    	String ans[] = BankAssure.planCode("804", bank804[i][0]);
 	    	for(int j=0;j<ans.length;j++) {
 	    		tmpBank.set("planCode", ans[j]);
 	    		tmpBank.set("bank", bank804[i][1]);
 	    		tmpBank.insert();
 	    	}
	    }
    	 System.out.println("tmpBank.fileSize() ---> "+tmpBank.fileSize());
    }
    
    public void loadDsubmit(Mrecord ds,String startDate,String lastDate) throws Exception  {
    	// Filled first because the planCode lookup below reads tmpBank.
    	getBankFromOtherPlan();
    	// load เข้า tmp
    	/**
    	 *   sysDate,sysTime , tempPolicy , first , renewal
    	 */
	    boolean ans = ds.equalGreat(startDate);
	    String firstBank = "";
    	while(ans && M.cmps(ds.get("sysDate"),lastDate) <= 0) {
    		firstBank = "";
    		if(!ds.get("forBranch").equals("799") && !ds.get("forBranch").equals("804") &&
    				!ds.get("forBranch").equals("805") && !ds.get("forBranch").equals("806")) {
     			// Each skip advances ds before continue; without next() the loop would test the
     			// same record forever.
     			ans = ds.next();
    			continue;
    		}
    		if(!Branch.isNonAgent(ds.get("submitBranch"))) {
    			 ans = ds.next();
    			continue;
    		}
    		
    		String bank = BankAssure.bankCodeFromPlan(ds.get("planCode"));
    		// With no bank code the row is loaded only if tmpBank has its plan; otherwise it is
    		// dropped.
    		if(bank == null) {
    			if(tmpBank.equal(ds.get("planCode"))) 
    				loadIntoFile(ds,tmpBank.get("bank"));
       		}
    		else {
    			String sbank = BankAssure.findBankInfo(0, 1, bank, true);
    			loadIntoFile(ds,sbank);
    		}
    		ans = ds.next();
    	} // end while
    }
    
    /**
     * payPeriod decides which premium column gets the premium and which gets "-". A 4-character
     * "0101", or a longer value with "01" at positions 4-6 such as "202001", counts as first;
     * "0201" or "202002" count as renewal. A trimmed value of 5 characters, or fewer than 4, makes
     * substring throw.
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
		// Kept as yyyymmdd so the key sorts by date; main prints it as ddmmyyyy.
		tmp.set("sysDate", ds.get("sysDate"));
		tmp.set("sysTime", ds.get("sysTime"));
		tmp.set("tempPolicy", ds.get("tempPolicyNo"));
		tmp.set("bank", sbank);
		tmp.set("submitBranch", ds.get("submitBranch"));
		tmp.set("submitNo", ds.get("submitNo"));
		tmp.insert();
    }
}
