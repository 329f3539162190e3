/*
 * Reads advance-premium records from a yearly keyed file whose name is the prefix, "advprem", the
 * four-digit year and "@glaccount", and turns them into colon-separated text lines written to
 * RandomAccessFile targets. The constructors fix the prefix and year, and isFileExit and
 * checkSubmitBranch probe that file before a report is built. writeSummaryRandomFile and
 * writeSummaryPensionRandomFile copy matching records into a temporary keyed file made by
 * buildTemp or buildTempOrd. The four-argument writeSummaryRandomFile then walks that file in key
 * order and writes one line per record. writeRandomFile and writeOrdRandomFile instead read one
 * month of one submit branch straight from the file, group adjacent records by tempPolicyNo, and
 * write a heading, numbered group lines and totals.
 */
package rte.bl.branch.submit.special.kanitsart;

import rte.bl.branch.TempMasicFile;

import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.submit.RteGetPolicyNo;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.StatusInfo;

public class AdvDSMPremiums2{
	
	/**
	 * fileName is the prefix of the data file name and year is its four-digit part; every
	 * CFile.opens call in this class builds the name from both.
	 */
	private String fileName ="";
	private String year="";
	/**
	 * date needs at least four characters; for fn "dsm" and date "20240115", year is "2024" and
	 * the file opened later is "dsmadvprem2024@glaccount".
	 */
	public AdvDSMPremiums2(String fn,String date) {
		year = date.substring(0,4);
		fileName = fn;
	}
	/**
	 * Takes the year from the current system date and uses prefix "dsm".
	 */
	public AdvDSMPremiums2() {
		year = DateInfo.sysDate().substring(0,4);
		fileName = "dsm";
	}
	/**
	 * Changes only the prefix; the year chosen by the constructor stays.
	 */
	public void setFileName(String fn) throws Exception  {
		fileName = fn;
		System.out.println(" setFileName :"+fileName);
		
		
	}	
	/**
	 * Checks the same file name that the other methods open, so a false result means those opens
	 * would target a missing file.
	 */
	public boolean isFileExit() throws Exception {
		System.out.println(" year : "+year);
		if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount")) {
			return true;
		}
		return false;
	}
	/**
	 * Positions at the first key equal to or greater than date+branch and checks only that one
	 * record: true when its sysDate falls in the same yyyyMM month as date and its submitBranch
	 * equals branch. For example, date "20240115" with branch "001" matches a record dated
	 * "20240120" for branch "001", but not one dated "20240201".
	 */
	public boolean checkSubmitBranch(String date,String branch)throws Exception{
		Mrecord glaccount = CFile.opens(fileName+"advprem"+year+"@glaccount");
		if(glaccount.equalGreat(date+branch)) {
			if(glaccount.get("sysDate").substring(0,6).equals(date.substring(0,6))) {
				if(glaccount.get("submitBranch").equals(branch)) {
					System.out.println(" date : "+date+" "+branch);	
					return true;
				}
			}				
		}
		return false;
	}
	/** 
	*get insured name
	*
	*/
	public String getInsuredName(String policyNo)throws Exception {
		// Returns the third element of the array from RteGetPolicyNo, so that array must hold at
		// least three entries or an index exception is thrown.
		String[] ar = RteGetPolicyNo.getInsuredName(policyNo);
		System.out.println(" ar[2] = "+ar[2]);
		return ar[2];
	}
	/**
	* check policy fit pension
	* policyType= I or O
	**/
	public boolean checkPension(String policyType, String planCode) throws Exception {
		if(policyType.equals("I")){
			return false;
		}else{
			if (PlanType.isNewPension(planCode)) {
				return true;
			} 
		}
		return false;
	}
	/**
	 * Exact-key lookup in the common branch table; returns the trimmed branch name, or an empty
	 * string when the code is not found.
	 */
	public String getBranchName(String sbranchCode) throws Exception {
		Mrecord brafile =CFile.opens("brafile@commontable");
		if(brafile.equal(sbranchCode)){
				return brafile.get("branchName").trim();
		}
		return "";
	}	
	/**
	 * Creates the temp file "rptbranch" with 15 fields whose widths pair by position with the
	 * names, e.g. typeOfPolicy 1, submitBranch 3, premium 12, rpNo 12. The key
	 * typeOfPolicy+tempPolicyNo+payPeriod fixes the order in which the writer later reads the
	 * rows.
	 */
	public static TempMasicFile buildTemp() throws Exception {

		int[] size = {1,3,8,12,8,8,12,3,1,1,15,1,8,6,12};
		String[] f = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate","premium","forBranch","mode","payStatus","reference","premiumFlag","dueDate","payPeriod","rpNo"};
		TempMasicFile temp = new TempMasicFile("rptbranch",f,size);
		temp.keyField(true,false,new String[] {"typeOfPolicy","tempPolicyNo","payPeriod"});
		temp.buildTemp();
		return temp;
	}	
	/**
	 * Same name, field layout and key as buildTemp, so both branches of the policy-type choice
	 * produce identical temp files.
	 */
	public static TempMasicFile buildTempOrd() throws Exception {

		int[] size = {1,3,8,12,8,8,12,3,1,1,15,1,8,6,12};
		String[] f = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate","premium","forBranch","mode","payStatus","reference","premiumFlag","dueDate","payPeriod","rpNo"};
		TempMasicFile temp = new TempMasicFile("rptbranch",f,size);
		temp.keyField(true,false,new String[] {"typeOfPolicy","tempPolicyNo","payPeriod"});
		temp.buildTemp();
		return temp;
	}	
	
	/*
	* policyType I or O; new pension plans are left out
	*/
	public void writeSummaryRandomFile(String date,String branchCode,RandomAccessFile raf,String policyType,RandomAccessFile raf1) throws Exception {
		TempMasicFile temp = null;
		if(policyType.equals("I")){
			temp = buildTemp();
		}else{
			temp = buildTempOrd();
		}	
		
		// The scan starts at the first key at or after date and continues while sysDate compares
		// less than or equal to the branchCode argument through M.cmps, so that argument is the
		// upper bound on sysDate here.
		Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
		boolean isGet = advprem.equalGreat(date);
		/* keep records of the policy type that are not new pension plans */
		while(isGet && M.cmps(advprem.get("sysDate"),branchCode)<=0) {
			if(advprem.get("typeOfPolicy").equals(policyType)){				
				if(!PlanType.isNewPension(advprem.get("planCode"))){
					// Each kept record copies all fifteen fields, and insert then adds one temp
					// row keyed by type, policy number and pay period.
					temp.set("typeOfPolicy",advprem.get("typeOfPolicy"));
					temp.set("submitBranch",advprem.get("submitBranch"));
					temp.set("sysDate",advprem.get("sysDate"));
					temp.set("submitNo",advprem.get("submitNo"));
					temp.set("tempPolicyNo",advprem.get("tempPolicyNo"));
					temp.set("submitNo",advprem.get("submitNo"));
					temp.set("payDate",advprem.get("payDate"));
					temp.set("premium",advprem.get("premium"));
					temp.set("forBranch",advprem.get("forBranch"));
					temp.set("mode",advprem.get("mode"));
					temp.set("payStatus",advprem.get("payStatus"));
					temp.set("reference",advprem.get("reference"));
					temp.set("premiumFlag",advprem.get("premiumFlag"));
					temp.set("dueDate",advprem.get("dueDate"));
					temp.set("payPeriod",advprem.get("payPeriod"));
					temp.set("rpNo",advprem.get("rpNo"));
					temp.insert();
				}
			}
			// The cursor moves on whether or not the record was kept, so records that are skipped
			// do not end the loop.
			isGet = advprem.next();
		}	
		// The arguments are passed on in order, so raf becomes rafmessage and raf1 receives the
		// written lines.
		writeSummaryRandomFile(raf,raf1,temp,policyType);
										
	}
	/**
	 * Unlike the method above, records are filtered only by a new-pension plan code, whatever
	 * their typeOfPolicy; policyType is only passed on to the writer.
	 */
	public void writeSummaryPensionRandomFile(String date,String branchCode,RandomAccessFile raf,String policyType,RandomAccessFile raf1) throws Exception {
		TempMasicFile temp = buildTempOrd();	
		Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
		boolean isGet = advprem.equalGreat(date);
		/* get all new pension records */
		while(isGet && M.cmps(advprem.get("sysDate"),branchCode)<=0) {
				if(PlanType.isNewPension(advprem.get("planCode"))){
					temp.set("typeOfPolicy",advprem.get("typeOfPolicy"));
					temp.set("submitBranch",advprem.get("submitBranch"));
					temp.set("sysDate",advprem.get("sysDate"));
					temp.set("submitNo",advprem.get("submitNo"));
					temp.set("tempPolicyNo",advprem.get("tempPolicyNo"));
					temp.set("submitNo",advprem.get("submitNo"));
					temp.set("payDate",advprem.get("payDate"));
					temp.set("premium",advprem.get("premium"));
					temp.set("forBranch",advprem.get("forBranch"));
					temp.set("mode",advprem.get("mode"));
					temp.set("payStatus",advprem.get("payStatus"));
					temp.set("reference",advprem.get("reference"));
					temp.set("premiumFlag",advprem.get("premiumFlag"));
					temp.set("dueDate",advprem.get("dueDate"));
					temp.set("payPeriod",advprem.get("payPeriod"));
					temp.set("rpNo",advprem.get("rpNo"));
					temp.insert();
				}
			isGet = advprem.next();
		}
		writeSummaryRandomFile(raf,raf1,temp,policyType);

	}
	/**
	 * An empty temp file writes nothing. Otherwise one CRLF-terminated line is written to raf for
	 * each temp row, in key order.
	 */
	public void writeSummaryRandomFile(RandomAccessFile rafmessage,RandomAccessFile raf,TempMasicFile temp,String policyType) throws Exception {

		if(temp.fileSize()==0) {
			return;
		}	
		
		String policyNo = "";				
		String borTitle = "";
		String pentitle = "";
		String tpolicyNo = "";
		String paydate ="";
		String submitNum ="";		
		String sbranch ="";		
		String detail = "";					
		String rp ="";
		int no = 1;
		String stotalPrim = "0";
		String sprim ="0";
		String sFirstPremium="0";
		String sRenewdPremium="0";
		
		String stotalFirstPremium="0";
		String stotalRenewdPremium="0";
		
		String sGranTotalFirstPremium="0";
		String sGranTotalRenewedPremium="0";
		
		String premiumFlag = "1";
		String title= "\r\nbranchCode:payDate:mode:policyNo:receiptNo:submitDetail:FirstPremium:RenewPremium:forBranch:dueDate:payPeriod\r\n";

		boolean isGet =temp.first();
		if(isGet){
			rp = temp.get("tempPolicyNo");
			paydate = temp.get("payDate");
			submitNum = temp.get("submitNo");
			sbranch = temp.get("submitBranch");
		}
		System.out.println(" tempppp .fileSize() = "+temp.fileSize());
		// Rewinds to the first row so that the loop starts from the beginning.
		isGet = temp.first();
		while(isGet ) {
				// premiumFlag "1" puts the premium in the first-premium column, and any other flag
				// puts it in the renew column; both are reset to "0" after each line, so each line
				// shows its own premium in one column and "0" in the other.
				if(temp.get("premiumFlag").equals("1")) { 
					sFirstPremium = M.addnum(sFirstPremium,temp.get("premium"));
					stotalFirstPremium = M.addnum(stotalFirstPremium,temp.get("premium"));
					sGranTotalFirstPremium = M.addnum(sGranTotalFirstPremium,temp.get("premium"));
				}else{
					sRenewdPremium =M.addnum(sRenewdPremium,temp.get("premium"));
					stotalRenewdPremium = M.addnum(stotalRenewdPremium,temp.get("premium"));
					sGranTotalRenewedPremium = M.addnum(sGranTotalRenewedPremium,temp.get("premium"));
				}	
				// Line layout: submitBranch:sysDate:mode:tempPolicyNo:rpNo:submitNo/formatted
				// sysDate:first:renew:forBranch:dueDate formatted in style 1:pay period formatted
				// for the policy type.
				raf.write(M.utos(detail+temp.get("submitBranch")+":"+
						  temp.get("sysDate")+":"+
						  temp.get("mode")+":"+
						  temp.get("tempPolicyNo")+":"+
						  temp.get("rpNo")+":"+						  
						  temp.get("submitNo")+"/"+DateInfo.formatDate(0,temp.get("sysDate"))+":"+
						  sFirstPremium+":"+sRenewdPremium+":"+
						  temp.get("forBranch")+":"+
						  DateInfo.formatDate(1,temp.get("dueDate"))+":"+
						  SMFunction.formatPayPeriod(temp.get("typeOfPolicy"),temp.get("payPeriod"))+"\r\n"));
				no++;
				sFirstPremium ="0";
				sRenewdPremium ="0";
				stotalPrim = M.addnum(stotalPrim,sprim);
				sprim ="0";
				detail = "";
				rp = temp.get("tempPolicyNo");
				submitNum = temp.get("submitNo");
				paydate = temp.get("payDate");
			isGet =temp.next();
		}
		System.out.println(" ---------- >>> Finished  ");	
	}
	public void writeRandomFile(String branchName,String branchCode,String date,RandomAccessFile raf,String policyType)throws Exception {
			// "P" is treated as type "O" with isPension set, so the scan reads ordinary-policy
			// records and then drops the new-pension plans.
			int isPension = 0;
			if(policyType.equals("P")) {
				isPension = 1;
				policyType = "O";
			}		
			// The heading has three CRLF-terminated lines: the title with the policy type status,
			// then the month name from characters 4–6 of date with the year, branch name and code,
			// then the column names.
			String txtTitle = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+
										StatusInfo.policyTypeStatus(policyType);
			txtTitle += "\r\n";
			txtTitle += M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ")+
										M.getmonth(M.ctoi(date.substring(4,6))) +								
										" "+
										date.substring(0,4)+
										" "+
										M.stou("\u00ca\u00d2\u00a2\u00d2 ")+
										branchName+" "+
										"("+branchCode+")";
			txtTitle += "\r\n";
			txtTitle = 	txtTitle+
						M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba")+":"+
						M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+
						M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5")+":"+
						M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+ 
						M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9")+":"+
						M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+"\r\n";
			int l = 1;
			String paydate = "";
			String submitNum ="";		
			String stotalPrim = "0";
			String detail = "";	
			String reference = "";	
			String forBranch = "";
			/* check last policyNo  */
			String last = "";
			String stotalTmp ="0";	
	
			Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
			// The key is date+branchName, and the loop stops at the first record outside date's
			// month, or whose submitBranch is not branchName, or whose typeOfPolicy differs from
			// the (possibly replaced) policyType.
			boolean isGet = advprem.equalGreat(date+branchName);
			while(isGet
			   && advprem.get("sysDate").substring(0,6).equals(date.substring(0,6)) 
			   && advprem.get("submitBranch").equals(branchName) 
			   && advprem.get("typeOfPolicy").equals(policyType)) {
				/* for "P" the new pension plans are skipped */
				if(isPension==1) {
					if(checkPension(policyType,advprem.get("planCode"))){
						isGet = advprem.next();
						continue;
					}
				}	
				// A new tempPolicyNo closes the previous group, so records of one policy must be
				// adjacent in file order; a policy number that appears again after another one
				// starts a second numbered line.
				if(!last.equals(advprem.get("tempPolicyNo"))) {
					if(last.length()>0) {
						// The group line is counter:tempPolicyNo:reference:submitNo/formatted
						// payDate:group premium sum:forBranch, with every value but the sum taken
						// from the group's first record.
						detail  = detail+l+":"+last+":"+reference+":"+
		  				   submitNum+"/"+DateInfo.formatDate(0,paydate)+":"+
		   				   stotalTmp+":"+
		   				   forBranch+
		  				   "\r\n";
						l++;
						stotalPrim = M.addnum(stotalPrim,stotalTmp);
						stotalTmp = "0";
					}
					reference = advprem.get("reference").trim();
					if(!advprem.get("payStatus").equals("N")) {
					}	
					last = advprem.get("tempPolicyNo");
					submitNum = advprem.get("submitNo");
					paydate = advprem.get("payDate");
					forBranch = advprem.get("forBranch");
				}			
						// Every record, including a group's first one, adds its premium to the
						// group sum; for policy A with 100 and 250 followed by policy B, the line
						// for A carries 350 and l moves to 2.
						stotalTmp = M.addnum(stotalTmp,advprem.get("premium"));
				 isGet = advprem.next();
			}
						System.out.println(" txtDetail.length() = "+detail.length());	
			// The last group has no following policy number to close it, so it is flushed here.
			if(last.length()>0) {
				detail  = detail+l+":"+last+":"+reference+":"+
						submitNum+"/"+DateInfo.formatDate(0,paydate)+":"+
						stotalTmp+":"+
						forBranch+
						"\r\n";
				stotalPrim = M.addnum(stotalPrim,stotalTmp);
			}
			// Nothing is written when no group was found; otherwise a final line with two blank
			// columns, a label and the grand total follows the heading and detail.
			if(detail.trim().length()>0){
						detail =detail+" "+":"+" "+":"+
		   						M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+ 
		   						" "+":"+
		  						stotalPrim+":"+
		   						"\r\n";
				raf.write(M.utos(txtTitle+detail));
			}	
	}	

	/**
	 * Same scan and grouping as writeRandomFile, but each group's premiums are split by the first
	 * character of mode into four columns printed in the order mode 0, 4, 2, 1.
	 */
	public void writeOrdRandomFile(String branchName,String branchCode,String date,RandomAccessFile raf,String policyType)throws Exception {
			int isPension = 0;
			if(policyType.equals("P")) {
				isPension = 1;
				policyType = "O";
			}		
			String txtTitle = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+
										StatusInfo.policyTypeStatus(policyType);
			txtTitle += "\r\n";
			txtTitle += M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ")+
										M.getmonth(M.ctoi(date.substring(4,6))) +								
										" "+
										date.substring(0,4)+
										" "+
										M.stou("\u00ca\u00d2\u00a2\u00d2 ")+
										branchName+" "+
										"("+branchCode+")";
			txtTitle += "\r\n";
			txtTitle = 	txtTitle+
						M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba")+":"+
						M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+
						M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5")+":"+
						M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+ 
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9")+":"+ 
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 3 \u00e0\u00b4\u00d7\u00cd\u00b9")+":"+ 
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 6 \u00e0\u00b4\u00d7\u00cd\u00b9")+":"+ 
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00bb\u00d5")+":"+ 
						M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+"\r\n";
			int l = 1;
			String last = "";
			String stotalPrim = "0";
			String stotalMode0 = "0";
			String stotalMode1 = "0";
			String stotalMode2 = "0";
			String stotalMode4 = "0";			
			String stotalRPrim = "0";
			String stotalTmpR1 = "0";
			String stotalTmpR2 = "0";
			String stotalTmpR4 = "0";
			String sprim ="0";
			String submitNum = "";
			String paydate = "";
			String forBranch = "";
			String detail = "";	
			String reference = "";	


			Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
			boolean isGet = advprem.equalGreat(date+branchName);
			while(isGet
			   && advprem.get("sysDate").substring(0,6).equals(date.substring(0,6)) 
			   && advprem.get("submitBranch").equals(branchName) 
			   && advprem.get("typeOfPolicy").equals(policyType)) {
				/* for "P" the new pension plans are skipped */
				if(isPension==1) {
					if(checkPension(policyType,advprem.get("planCode"))){
						isGet = advprem.next();
						continue;
					}
				}	
				if(!last.equals(advprem.get("tempPolicyNo"))) {
					if(last.length()>0) {
						detail  = detail+l+":"+last+":"+reference+":"+
		  				    submitNum+"/"+DateInfo.formatDate(0,paydate)+":"+

		   				   stotalMode0+":"+
		   				   stotalMode4+":"+
		   				   stotalMode2+":"+
		   				   stotalMode1+":"+
		   				   forBranch+
		  				   "\r\n";
						l++;
						// Closing a group moves its column sums into the column totals and its
						// overall sum into the grand total, then clears them for the next policy.
						stotalPrim = M.addnum(stotalPrim,sprim);
						stotalRPrim =  M.addnum(stotalRPrim,stotalMode0);
						stotalTmpR1 =  M.addnum(stotalTmpR1,stotalMode1);
						stotalTmpR2 =  M.addnum(stotalTmpR2,stotalMode2);
						stotalTmpR4 =  M.addnum(stotalTmpR4,stotalMode4);
						sprim = "0";
						stotalMode0 = "0";
						stotalMode1 = "0";
						stotalMode2 = "0";
						stotalMode4 = "0";
					}
					reference = advprem.get("reference").trim();
					if(!advprem.get("payStatus").equals("N")) {
					}	
					last = advprem.get("tempPolicyNo");
					submitNum = advprem.get("submitNo");
					paydate = advprem.get("payDate");
					forBranch = advprem.get("forBranch");
				}			
						sprim = M.addnum(sprim,advprem.get("premium"));
						// mode must not be empty or charAt throws. A mode outside 0, 1, 2 and 4
						// still counts in sprim but in no column; for mode '0' 100 and mode '4' 50
						// the columns read 100:50:0:0 and the group sum is 150.
						switch(advprem.get("mode").charAt(0)) { 
									case '0': stotalMode0 = M.addnum(stotalMode0,advprem.get("premium"));break;
						    		case '1': stotalMode1 = M.addnum(stotalMode1,advprem.get("premium"));break;
						    		case '2': stotalMode2 = M.addnum(stotalMode2,advprem.get("premium"));break;
						    		case '4': stotalMode4 = M.addnum(stotalMode4,advprem.get("premium"));break; 						    	
						}
				 isGet = advprem.next();
			}
						System.out.println(" txtDetail.length() = "+detail.length());	
			if(last.length()>0) {
				detail  = detail+l+":"+last+":"+reference+":"+
						submitNum+"/"+DateInfo.formatDate(0,paydate)+":"+
						stotalMode0+":"+
						stotalMode4+":"+
						stotalMode2+":"+
						stotalMode1+":"+
						forBranch+
						"\r\n";
				// Flushes the last group into the detail and the totals, as the loop cannot close
				// it.
				stotalPrim = M.addnum(stotalPrim,sprim);
				stotalRPrim =  M.addnum(stotalRPrim,stotalMode0);
				stotalTmpR1 =  M.addnum(stotalTmpR1,stotalMode1);
				stotalTmpR2 =  M.addnum(stotalTmpR2,stotalMode2);
				stotalTmpR4 =  M.addnum(stotalTmpR4,stotalMode4);
			}
			// Two trailer lines follow: the per-column totals in the same 0, 4, 2, 1 order, then
			// the grand total of all premiums, which also counts modes that have no column.
			if(detail.trim().length()>0){
						detail =detail+" "+":"+" "+":"+
		   						M.stou("\u00c3\u00c7\u00c1")+":"+ 
		   						" "+":"+
		   						stotalRPrim+":"+
		   						stotalTmpR4+":"+
		   						stotalTmpR2+":"+
		   						stotalTmpR1+":"+
		   						"\r\n";		   						
						detail =detail+" "+":"+" "+":"+
		   						M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+ 
		   						" "+":"+
		  						stotalPrim+":"+
		   						"\r\n";
				raf.write(M.utos(txtTitle+detail));
			}	
	}
}
