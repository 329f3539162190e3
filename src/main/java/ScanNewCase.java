/*
 * Counts, per plan code, the submissions in a date range that pass payment and status filters. The
 * chosen rows go into a temp file keyed by planCode, which is then read back to print plan:count
 * of paymentType "1":count of others for each plan.
 */
import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.cfile.Rtemp;

class ScanNewCase {
    public static void main(String[] args) throws Exception { 
    	String startDate = args[0];
    	String lastDate = args[1];
 
    	Mrecord ds = CFile.opens("dsubmit@cbranch");
    	ds.start(2);  // 2 = วันที่
    	int[] siz = {4,3,1,1,12,1};
    	String[] nam = {"planCode","paymentType","originalStatus","currentStatus","submitLinker","benefitType"};
    	Rtemp tempTape = new Rtemp(nam,siz);
    	TempMasicFile tmp = new TempMasicFile("bra938app", tempTape.layout());
    	tmp.keyField(true, false, new String[]{"planCode"});
    	tmp.buildTemp();
    	System.out.println(" buildTemp Success");
    	
    	boolean ans = ds.equalGreat(startDate);
    	while(ans && M.cmps(ds.get("sysDate"),lastDate) <= 0) {
    		// The indexOf test excludes paymentType "7" and also an empty paymentType, since
    		// indexOf of an empty string is 0.
    		if(ds.get("payStatus").equals("N") && "7".indexOf(ds.get("paymentType"))<0 &&
    				ds.get("originalStatus").equals("N")) {
    			System.out.println(ds.get("sysDate"));
    			// With currentStatus "P" a row counts if its linker is all zeros or its
    			// benefitType is blank; any other status counts only if it is "B" with an all-zero
    			// linker.
    			boolean chk = (ds.get("currentStatus").equals("P") ? ds.get("submitLinker").equals("000000000000") ||
        				ds.get("benefitType").trim().equals("") : ds.get("currentStatus").equals("B") &&
        				ds.get("submitLinker").equals("000000000000"));
    			if(chk) {
    				tmp.set("planCode", ds.get("planCode"));
    				tmp.set("originalStatus", ds.get("originalStatus"));
    				tmp.set("paymentType", ds.get("paymentType"));
    				tmp.set("currentStatus", ds.get("currentStatus"));
    				tmp.set("benefitType", ds.get("benefitType"));
    				tmp.set("submitLinker", ds.get("submitLinker"));
    				tmp.insert();
    			}
    		}
    		ans = ds.next();
    	}
    	System.out.println("tmp.fileSize ----> "+tmp.fileSize());
    	ans = tmp.first();
    	boolean first = true;
    	String plan = "";
    	int c1 = 0;
    	int c2 = 0;
    	// Control break over rows grouped by planCode, e.g. rows A/1, A/2, B/1 print "A:1:1" then
    	// "B:1:0".
    	while(ans) {
    		if(first) {
    			plan = tmp.get("planCode");
    			first = false;
    		}
    		
    		if(tmp.get("planCode").equals(plan)) {
    			if(tmp.get("paymentType").trim().equals("1")) c1++;
    			else c2++;
    		}else {
    			System.out.println(plan+":"+c1 +":"+c2);
    			plan = tmp.get("planCode");
    			c1 = 0;
    			c2 = 0;
    			if(tmp.get("paymentType").trim().equals("1")) c1++;
    			else c2++;
    		}
    		ans = tmp.next();
    	}
    	// Prints the last plan's counts; skipped when tmp is empty.
    	if(!first) System.out.println(plan+":"+c1 +":"+c2);
    }
}
