/*
 * Collects submissions in a date range whose originalStatus is "N" and currentStatus "P" or "B".
 * It finds each one's effective date from one of three sources and stores it, with a due date from
 * Insure.dueDate, in a temp file. A second pass marks with unpaidCom "A", and prints, each row
 * whose due month is at or after the month DateInfo.nextMonth gives for startDate's month. The
 * lookup helpers open and close their files on every call.
 */
import rte.bl.branch.TempMasicFile;

import insure.Insure;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class ScanPremiumAdvance {
    
    
    /**
     * Widths pair with names by index; rows are keyed by typeOfPolicy, submitNo, tempPolicyNo and
     * payPeriod.
     */
    public static TempMasicFile buildTemp() throws Exception { 
    	int sizes[] = new int[11];
    	sizes[0] = 1;
    	sizes[1] = 12;
    	sizes[2] = 8;
    	sizes[3] = 6;
    	sizes[4] = 12;
    	sizes[5] = 8;
    	sizes[6] = 8;
    	sizes[7] = 1;
    	sizes[8] = 8;
    	sizes[9] = 8;
    	sizes[10] = 1;
    	
    	String[] names = new String[11];
    	names[0] = "typeOfPolicy";
        names[1] = "submitNo";
        names[2] = "tempPolicyNo";
        names[3] = "payPeriod";
        names[4] = "rpNo";
        names[5] = "sysDate";
        names[6] = "payDate";
        names[7] = "unpaidCom";
        names[8] = "dueDate";
        names[9] = "effectiveDate";
        names[10] = "mode";
        
        TempMasicFile tmp = new TempMasicFile("rptbranch", names, sizes);
		tmp.keyField(false, false, new String[]{"typeOfPolicy","submitNo","tempPolicyNo","payPeriod"});	
		tmp.buildTemp();
		return tmp;
    }
    
    /**
     * Tries orctrl first, then wrctrl, and returns "" when neither has rpNo; finally closes both
     * even after a return.
     */
    public static String getReceipt(String rpNo) throws Exception { 
    	Mrecord od = CFile.opens("orctrl@receipt");
    	Mrecord wr = CFile.opens("wrctrl@receipt");
    	try {
        if(od.equal(rpNo))
        	return od.get("effectiveDate");
        else if (wr.equal(rpNo))
        	return wr.get("effectiveDate");
        return "";
    	} finally {
    		od.close();
    		wr.close();
    	}
    }
    
    /**
     * Looks up nbapplication by the value passed, which main gives as tempPolicyNo. When it is
     * absent, it falls back to DateInfo.sysDate() rather than "".
     */
    public static String getNReceipt(String submitNo) throws Exception {
    	Mrecord ds = CFile.opens("nbapplication@cbranch");
    	try {
    	if(ds.equal(submitNo)) return ds.get("effectiveDate") ;
    	else return DateInfo.sysDate();
    	} finally {
    		ds.close();
    	}
    }
    
    /**
     * Returns "" when indmast has no such policy.
     */
    public static String indEffectiveDate(String policyNo) throws Exception {
    	Mrecord ds = CFile.opens("indmast@mstpolicy");
    	try {
    	if(ds.equal(policyNo)) return ds.get("effectiveDate");
    	else return "";
    	} finally {
    		ds.close();
    	}
    }
    
    public static void main(String[] args) throws Exception { 
    	String startTime = DateInfo.sysTime(6);
    	String startDate = args[0];
    	String lastDate = args[1];
        int count = 0;
        new ScanPremiumAdvance();
	    
    	TempMasicFile tmp = buildTemp();
        
        Mrecord ds = CFile.opens("dsubmit@cbranch");
        ds.start(2);
        
        boolean ans = ds.equalGreat(startDate);
        while(ans && M.cmps(ds.get("sysDate"),lastDate) <= 0) {
        	if((ds.get("currentStatus").equals("P") && ds.get("originalStatus").equals("N")) ||
        			(ds.get("currentStatus").equals("B") && ds.get("originalStatus").equals("N"))) {
        		tmp.set("typeOfPolicy", ds.get("typeOfPolicy"));
        		tmp.set("submitNo", ds.get("submitNo"));
        		tmp.set("tempPolicyNo", ds.get("tempPolicyNo"));
        		tmp.set("payPeriod", ds.get("payPeriod"));
        		tmp.set("rpNo", ds.get("rpNo"));
        		tmp.set("sysDate",ds.get("sysDate"));
        		tmp.set("payDate",ds.get("payDate"));
        		System.out.println(" rpNo : "+ds.get("rpNo"));
        		String effDate = "00000000";
        		// payStatus "N" takes the date from nbapplication; otherwise typeOfPolicy "I"
        		// takes it from indmast and any other type from the receipt files.
        		if(ds.get("payStatus").equals("N")) {
        			effDate = getNReceipt(ds.get("tempPolicyNo"));
        		}else {
        			if(ds.get("typeOfPolicy").equals("I")) {
        				effDate = indEffectiveDate(ds.get("tempPolicyNo"));
        			}
        			else effDate = getReceipt(ds.get("rpNo"));
        		}
        		tmp.set("effectiveDate", effDate);
        		tmp.set("mode", ds.get("mode"));
        		System.out.println(" submitno : "+ds.get("submitNo")+" "+effDate+" "+ds.get("mode"));
        		tmp.set("dueDate", Insure.dueDate(ds.get("mode"),effDate,ds.get("payPeriod")));
        		// Blank until the second pass marks it.
        		tmp.set("unpaidCom","");
        		tmp.insert();
        		count++;
        	}
        	// count only grows on inserts, so the 10-second pause comes right after every 10000th
        	// inserted row.
        	if(count == 10000) {
        		Thread.sleep(10000);
        		count = 0;
        	}
        	ans = ds.next();
        }
        
        // เดือนในการรายงาน 
        String yyyymm1 = DateInfo.nextMonth(startDate.substring(0, 6));
        System.out.println(" yyyymm : "+yyyymm1);
        System.out.println(" START : "+startDate.substring(0,6));
        ans = tmp.first();
        while(ans) {
        	// Only dueDate's first six characters take part, so a dueDate shorter than six makes
        	// substring throw.
        	if((M.cmps(tmp.get("dueDate").substring(0, 6), yyyymm1)) >= 0) {
        		tmp.set("unpaidCom","A");
        		// Rewrites the current row in place.
        		tmp.update();
        		System.out.println(tmp.get("submitNo")+" "+tmp.get("tempPolicyNo")+" "+tmp.get("payPeriod")+ " "+
        				tmp.get("payDate")+" "+tmp.get("dueDate"));
        	}
        	ans = tmp.next();
        }
        System.out.println(" ------------ End startTime : "+startTime+" - "+DateInfo.sysTime(6)
        		+" tmp.fileSize() = "+tmp.fileSize());
        
    }
}
