/*
 * Copies the change-log entries of one policy within a date range into a new temporary file keyed
 * on changeDate and returns its name. execute() opens the control log and file-name tables, builds
 * the temp file, then runs searchData for the policy type as given and again for its lowercase
 * form when it starts with I, O or W.
 */
package rte.bl.branch;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteDetailMaster implements Task {
	Mrecord fcontrol ;
	Mrecord fname ;
	String  policyType ;
	String  policyNo ;
	String  startDate ;
	String  endDate ;
	TempMasicFile temp; 
	/**
	 * Field widths, paired by position with the names in field.
	 */
	int[] len = {8, 6, 7, 1, 30, 1, 10, 3}; 
	String[] field = {"changeDate", "changeTime", "userID", "operationType", "filename", "logType", "logID", "filenameNo"};

public Result execute(Object obj) {
  if ( !(obj instanceof Object[]) ) {
  	return new Result("Invalid Parameter  : Object [] {policyType,policyNo,startDate,endDate}",-1) ;
  }		
  Object[] param = (Object[])obj;
  policyType = (String)param[0];
  policyNo = (String)param[1];
  startDate = (String)param[2];
  endDate = (String)param[3];
  try {
	  fcontrol = CFile.opens("controlmasterlog@mstlogfile");
	  fname = CFile.opens("filename@mstlogfile");
	  temp = new TempMasicFile("rptbranch", field, len);
	  temp.keyField(true, true, new String[]{"changeDate"});
	  temp.buildTemp();

	  searchData(policyType, policyNo, startDate, endDate);

	  // An empty policyType throws here and gives code 2.
	  if (policyType.charAt(0) == 'I')
	      searchData("i", policyNo, startDate, endDate);
	  else if (policyType.charAt(0) == 'O')
	      searchData("o", policyNo, startDate, endDate);
	  else if (policyType.charAt(0) == 'W')
	      searchData("w", policyNo, startDate, endDate);

	  return new Result(temp.name(), 0);
	  
	} catch (Exception ex) {
	return new Result (ex.getMessage(),2);
  }
}

  // copies the control log entries of the policy between startDate and endDate into the temp file
  private void searchData(String prefix, String policyNo, String startDate, String endDate) throws Exception {
	  String key = prefix + policyNo + startDate;

	  boolean ok = fcontrol.equalGreat(key);
	  while (ok) {
	      key = fcontrol.get("policyType") + fcontrol.get("policyNo") + fcontrol.get("changeDate");
	      // The whole key, prefix and policy number included, must stay at or below the end key,
	      // so the first row with a later date or past this policy ends the scan.
	      if (key.compareTo(prefix + policyNo + endDate) <= 0) {
	          temp.set("changeDate", fcontrol.get("changeDate"));
	          temp.set("changeTime", fcontrol.get("changeTime"));
	          temp.set("userID", fcontrol.get("userID"));
	          temp.set("operationType", fcontrol.get("operationType"));
	          temp.set("logType", fcontrol.get("logType"));
	          temp.set("logID", fcontrol.get("logID"));
	          temp.set("filenameNo", fcontrol.get("filenameNo"));
	          // filename is set only when the number is found in the filename table.
	          if (fname.equal(fcontrol.get("filenameNo"))) {
	              temp.set("filename", fname.get("filename"));
	          }
	          temp.insert();
	      } else
	          break;
	      ok = fcontrol.next();
	  }
	}
}
