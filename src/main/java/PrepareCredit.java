/*
 * Lists credit transactions against their dsubmit rows. For each branch not marked opened "N",
 * start scans the credit rows from branch+startSub through endDate, skips status "C" and rows from
 * a year other than startDate's, and passes the rest to insertTrns. insertTrns finds the dsubmit
 * rows for that submit number and reference, and prints one colon-separated line for each.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class PrepareCredit {
  public static void main (String[] args) throws Exception {
      String startDate = args[0];
      String startSub = args[1];
      // Arguments are startDate, the start of the submit range and endDate, in that order. The
      // dates are compared as strings.
      String endDate = args[2];    
                            
      new PrepareCredit().start (startDate,startSub,endDate);
  }
  
  public void start (String startDate,String startSub,String endDate) throws Exception {
     Mrecord dbranch = CFile.opens("brafile@commontable");
     Mrecord dcredit = CFile.opens("credit@cbranch");
     for(boolean sk = dbranch.first() ; sk ;sk = dbranch.next()) {
     		if (!dbranch.get("opened").equals("N")) {
     		   	// The scan stops at the first row dated after endDate or at a change of branch.
     		   	for(boolean sk2 = dcredit.equalGreat(dbranch.get("branch")+startSub) ;sk2 && dcredit.get("branch").equals(dbranch.get("branch")) && M.cmps(dcredit.get("sysDate"),endDate) <= 0 ;sk2 = dcredit.next()) {
     		   	    	if(dcredit.get("status").equals("C")) continue;
     		   	    	// Only the first four characters, the year part, are compared, so rows
     		   	    	// from other years within the key range are skipped.
     		   	    	if (M.cmps(dcredit.get("sysDate").substring(0,4),startDate.substring(0,4)) != 0) continue;
     		   	    	this.insertTrns(dcredit.get("sysDate").substring(0,6), dcredit.get("reference"),dcredit.get("submitNo"),dcredit.get("amount"));
     		  }     		
		}  		
     }	
}

public void insertTrns(String sysDate,String forTemp, String submitNo , String amount) throws Exception {
	Mrecord ddsubmit = CFile.opens("dsubmit@cbranch");
	// The current dsubmit file is used only when it has a row with exactly this submit number.
	boolean ok = ddsubmit.equalGreat(submitNo) && submitNo.equals(ddsubmit.get("submitNo"));
	if(!ok){
		  		// fall back to the yearly dsubmit file
		  		ddsubmit = CFile.opens("dsubmit"+sysDate.substring(2,4)+"@cbranch");
		  		ok=ddsubmit.equalGreat(submitNo);
	}
	for(;ok&&ddsubmit.get("submitNo").equals(submitNo);ok=ddsubmit.next()) {
		// A dsubmit row matches only if its tempPolicyNo equals the credit row's reference with
		// surrounding spaces removed.
		if(!ddsubmit.get("tempPolicyNo").equals(forTemp.trim())) continue;
		String channel = getChannel(ddsubmit.get("forBranch"));
		getTransType(ddsubmit.get("payStatus"));
		System.out.println(sysDate+":"+channel+":"+ ddsubmit.get("typeOfPolicy") +":"+ forTemp + ":" + amount + ":" + ddsubmit.get("submitNo")+":"+ddsubmit.get("sysDate")); 		
	}	
}

/**
 * Maps the listed forBranch codes to "0", "3" or "2". Any other code gives "1".
 */
public static String getChannel (String data) throws Exception {
	if (data.equals("799"))	  return "0";
	else if (data.equals("801") || data.equals("802") || data.equals("803")) return "3";
	else if (data.equals("804") || data.equals("805")) return "2";
	else return "1" ;
}

public static String getTransType (String data) throws Exception {
	if (data.equals("N")) return "1";
	else return "2";
}
  
}
