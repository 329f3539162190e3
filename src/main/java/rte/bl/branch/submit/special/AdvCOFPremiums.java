/*
 * Builds advance-premium report text from a yearly record file named from a prefix, "advprem", a
 * four-character year and "@glaccount". The scanning methods walk that file from a start date
 * until dueDate passes an end date. They copy matching rows into a sorted temporary file and pass
 * it to the four-argument writeSummaryRandomFile, which writes one detail line per temporary
 * policy number and one summary line per submitting branch. The fields fileName and year are set
 * by the constructors and read by every file lookup, so setFileName must be called before a scan
 * for it to take effect.
 */
package rte.bl.branch.submit.special;

import rte.bl.branch.TempMasicFile;

import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.submit.RteGetPolicyNo;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.StatusInfo;

public class AdvCOFPremiums{
	private String fileName = "";
	private String year = "";

	/**
	 * The year is the first four characters of date, so a date shorter than four characters makes
	 * substring throw.
	 */
	public AdvCOFPremiums(String name,String date){
		year = date.substring(0,4);
		fileName = name ;
	}
	/**
	 * Defaults to the system date's year and the "dsm" prefix.
	 */
	public AdvCOFPremiums(){
		year = DateInfo.sysDate().substring(0,4);
		fileName = "dsm";
	}
	public void setFileName(String name)throws Exception{
		fileName = name;
		System.out.println(" setFileName :"+fileName);
	}
	/**
	 * Checks for the yearly file built from the current prefix and year.
	 */
	public boolean isFileExit()throws Exception{
		System.out.println(" year : "+year);
		if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount")){
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Seeks the first key at or after date+branch and returns true only if that record's sysDate
	 * has the same first six characters as date and its submitBranch equals branch. For example,
	 * date "20240115" and branch "001" match a record with sysDate "20240102" and branch "001".
	 * The date must have at least six characters.
	 */
	public boolean checkSubmitBranch(String date,String branch)throws Exception{
		Mrecord file = CFile.opens(fileName+"advprem"+year+"@glaccount");
		if(file.equalGreat(date+branch)){
			if((file.get("sysDate")).substring(0,6).equals(date.substring(0,6))
				&& file.get("submitBranch").equals(branch)){
				System.out.println(" date : "+date +" "+branch);
				return true;
			}
		}
		return false;
	}
	/**
	 * Returns the third element of the lookup result, so the array must hold at least three
	 * entries.
	 */
	public String getInsuredName(String policyNo)throws Exception{
		String [] ar = RteGetPolicyNo.getInsuredName(policyNo);
		System.out.println(" ar[2] = "+ar[2]);
		return ar[2];
	}
	/**
	 * Type "I" is never treated as pension; for any other type the plan code alone decides.
	 */
	public boolean checkPension(String typeOfPolicy,String planCode)throws Exception{
		if(typeOfPolicy.equals("I")){
			return false;
		}else{
			if(PlanType.isNewPension(planCode)){
				return true;
			}else{
				return false;
			}
		}
	}
	/**
	 * Returns the trimmed branch name, or an empty string when the branch key is not found.
	 */
	public String getBranchName(String branch)throws Exception{
		Mrecord file = CFile.opens("brafile@commontable");
		if(file.equal(branch)){
			return (file.get("branchName")).trim();
		}else{
			return "";
		}
	}
	/**
	 * Lays out twelve fields, each given its length from len at the same index. Rows are keyed by
	 * type, submitting branch, sysDate and then temporary policy number.
	 */
	public static TempMasicFile buildTemp()throws Exception{
		int len[] = {1,3,8,12,8,8,12,3,1,1,15,1};
		String field[] = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate"
							,"premium","forBranch","mode","payStatus","reference","premiumFlag"};
		TempMasicFile temp = new TempMasicFile("rptbranch",field,len);
		String [] sortKey = {"typeOfPolicy","submitBranch","sysDate","tempPolicyNo"};
		temp.keyField(true,false,sortKey);
		temp.buildTemp();
		return temp;
	}
	/**
	 * Uses the same layout as buildTemp, but mode replaces sysDate in the key, so rows within a
	 * branch are grouped by mode.
	 */
	public static TempMasicFile buildTempOrd()throws Exception{
		int len[] = {1,3,8,12,8,8,12,3,1,1,15,1};
		String field[] = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate"
							,"premium","forBranch","mode","payStatus","reference","premiumFlag"};
		TempMasicFile temp = new TempMasicFile("rptbranch",field,len);
		String [] sortKey = {"typeOfPolicy","submitBranch","mode","tempPolicyNo"};
		temp.keyField(true,false,sortKey);
		temp.buildTemp();
		return temp;
	}
	/**
	 * Type "I" rows are sorted by sysDate and all other types by mode. Only rows of the given type
	 * whose plan is not a new pension are kept.
	 */
	public void writeSummaryRandomFile(String startDate,String endDate,RandomAccessFile file,String typeOfPolicy,RandomAccessFile detailFile)throws Exception{
		TempMasicFile temp;
		if(typeOfPolicy.equals("I")){
			temp = buildTemp();
		}else{
			temp = buildTempOrd();
		}
		Mrecord advFile = CFile.opens(fileName+"advprem"+year+"@glaccount");
		// Switches to key 3 before the seek. Because the loop stops at the first record whose
		// dueDate is past endDate, it relies on this key running in dueDate order.
		advFile.start(3);
		boolean check = advFile.equalGreat(startDate) ;
		while(check ){
			// Only a dueDate strictly after endDate ends the scan, so records due on endDate are
			// included.
			if(M.cmps(advFile.get("dueDate"),endDate) > 0){
				break;
			}
			if(advFile.get("typeOfPolicy").equals(typeOfPolicy)){
				// pension plans are reported separately
				if(!PlanType.isNewPension(advFile.get("planCode"))){
					temp.set("typeOfPolicy",advFile.get("typeOfPolicy"));
					temp.set("submitBranch",advFile.get("submitBranch"));
					temp.set("sysDate",advFile.get("sysDate"));
					temp.set("submitNo",advFile.get("submitNo"));
					temp.set("tempPolicyNo",advFile.get("tempPolicyNo"));
					temp.set("submitNo",advFile.get("submitNo"));
					temp.set("payDate",advFile.get("payDate"));
					temp.set("premium",advFile.get("premium"));
					temp.set("forBranch",advFile.get("forBranch"));
					temp.set("mode",advFile.get("mode"));
					temp.set("payStatus",advFile.get("payStatus"));
					temp.set("reference",advFile.get("reference"));
					temp.set("premiumFlag",advFile.get("premiumFlag"));
					temp.insert();
				}
			}
			check = advFile.next();
		}
		writeSummaryRandomFile(file,detailFile,temp,typeOfPolicy);
	}
	/**
	 * Keeps every new-pension row whatever its type. Here typeOfPolicy only feeds the heading of
	 * the summary.
	 */
	public void writeSummaryPensionRandomFile(String startDate,String endDate,RandomAccessFile file,String typeOfPolicy,RandomAccessFile detailFile)throws Exception{
		TempMasicFile temp = buildTempOrd();
		Mrecord advFile = CFile.opens(fileName+"advprem"+year+"@glaccount");
		advFile.start(3);
		boolean check = advFile.equalGreat(startDate) ;
		while(check ){
			if(M.cmps(advFile.get("dueDate"),endDate) > 0){
				break;
			}
			if(PlanType.isNewPension(advFile.get("planCode"))){
				temp.set("typeOfPolicy",advFile.get("typeOfPolicy"));
				temp.set("submitBranch",advFile.get("submitBranch"));
				temp.set("sysDate",advFile.get("sysDate"));
				temp.set("submitNo",advFile.get("submitNo"));
				temp.set("tempPolicyNo",advFile.get("tempPolicyNo"));
				temp.set("submitNo",advFile.get("submitNo"));
				temp.set("payDate",advFile.get("payDate"));
				temp.set("premium",advFile.get("premium"));
				temp.set("forBranch",advFile.get("forBranch"));
				temp.set("mode",advFile.get("mode"));
				temp.set("payStatus",advFile.get("payStatus"));
				temp.set("reference",advFile.get("reference"));
				temp.set("premiumFlag",advFile.get("premiumFlag"));
				temp.insert();
			}
			check = advFile.next();
		}
		writeSummaryRandomFile(file,detailFile,temp,typeOfPolicy);
	}

	/**
	 * If the temporary file is empty, nothing is written to either output.
	 */
	public void writeSummaryRandomFile(RandomAccessFile file,RandomAccessFile detailFile,TempMasicFile temp,String typeOfPolicy)throws Exception{
		if(temp.fileSize() == 0){
			return;
		}
		String buff = "",lastBranch = "";
		String lastPolicyNo = "",lastSubmitNo = "",lastPayDate = "";
		String temp1 = "",total = "0";
		String totalPolicy = "0",totalBranch = "0";
		String reference = "",payStat = "";
		String totalFlag1Policy = "0",totalFlag0Policy = "0";
		String totalFlag1Branch = "0",totalFlag0Branch = "0";
		String totalFlag1File = "0",totalFlag0File = "0";
		int count = 1;
		// The header goes in front of the first detail line only and is cleared after that line is
		// written.
		String text = "\r\n" +
						M.stou("\u00ca\u00d2\u00a2\u00d2") +":"+
						M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8") +":"+
						M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8") +":"+
						M.stou("\u00e2\u00cb\u00c1\u00b4") +":"+
						M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec") +":"+
						M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5") +":"+
						M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.") +":"+
						M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1") + ":" +
						M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd") + ":" +
						M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba") + ":" +
						"\r\n";
		// Seeds the last-seen values from the first row so that this row does not trigger a policy
		// or branch break.
		if(temp.first()){
			lastPolicyNo = temp.get("tempPolicyNo");
			lastPayDate = temp.get("payDate");
			lastSubmitNo = temp.get("submitNo");
			lastBranch = temp.get("submitBranch");
		}
		boolean check = temp.first();
		while(check){
			// When the temporary policy number changes, the detail line for the previous policy is
			// written with the two flag totals gathered for it.
			if(!(temp.get("tempPolicyNo")).equals(lastPolicyNo)){
				reference = (temp.get("reference")).trim();
				payStat = temp.get("payStatus");
				// Any payStatus other than "N" replaces the stored reference with the previous
				// policy's insured name.
				if(!payStat.equals("N")){
					reference = getInsuredName(lastPolicyNo);
				}
				detailFile.write(M.utos(text+
					lastBranch + ":" +
					(temp.get("sysDate"))+":" +
					count + ":" +
					temp.get("mode") + ":" +
					lastPolicyNo + ":" +
					reference + ":" +
					lastSubmitNo + "/" + DateInfo.formatDate(0,lastPayDate) + ":" +
					totalFlag1Policy + ":" +
					totalFlag0Policy + ":" +
					(temp.get("forBranch")) + ":" +
					"\r\n"));
				// The count numbers detail lines within a branch and is reset to 1 at each branch
				// change.
				count++;
				totalFlag1Policy = "0";
				totalFlag0Policy = "0";
				// The finished policy's premium moves into the branch total before the policy
				// total is cleared.
				totalBranch = M.addnum(totalBranch,totalPolicy);
				totalPolicy = "0";
				text = "";
				lastPolicyNo = temp.get("tempPolicyNo");
				lastSubmitNo = temp.get("submitNo");
				lastPayDate = temp.get("payDate");
				payStat = temp.get("payStatus");
				reference = temp.get("premiumFlag");
			}
			// This check runs after the policy break, so the old branch's last detail line is
			// written before its summary line. A summary line holds branch, name, flag-1 total,
			// other-flag total and their sum.
			if(!(lastBranch.equals(temp.get("submitBranch")))){
				System.out.println(" total Amount : "+totalBranch);
				buff = buff + lastBranch + ":" +
					getBranchName(lastBranch) +":" +
					totalFlag1Branch + ":" +
					totalFlag0Branch + ":" +
					M.addnum(totalFlag1Branch,totalFlag0Branch)+"\r\n";
				total = M.addnum(total,totalBranch);
				lastBranch = temp.get("submitBranch");
				totalBranch = "0";
				totalFlag1Branch = "0";
				totalFlag0Branch = "0";
				count = 1;
			}
			// Adds the current row's premium at policy, branch and file level. Flag "1" goes to
			// one column and any other flag goes to the second. For example, rows of 100 with flag
			// 1 and 50 with flag 0 give a policy with 100 and 50 and a branch sum of 150.
			totalPolicy = M.addnum(totalPolicy,temp.get("premium"));
			if((temp.get("premiumFlag")).equals("1")){
				totalFlag1Policy = M.addnum(totalFlag1Policy,temp.get("premium"));
				totalFlag1Branch = M.addnum(totalFlag1Branch,temp.get("premium"));
				totalFlag1File = M.addnum(totalFlag1File,temp.get("premium"));
			}else{
				totalFlag0Policy = M.addnum(totalFlag0Policy,temp.get("premium"));
				totalFlag0Branch = M.addnum(totalFlag0Branch,temp.get("premium"));
				totalFlag0File = M.addnum(totalFlag0File,temp.get("premium"));
			}
			total = M.addnum(total,temp.get("premium"));
			check = temp.next();
		}
		//write temp data
		if(M.cmps(totalFlag1Policy,"0") > 0 || M.cmps(totalFlag0Policy,"0") > 0){
			// The last policy and branch are still pending after the loop and are written only if
			// either policy flag total is positive. In this final line the insured name is always
			// used, whatever the payStatus.
			reference = getInsuredName(lastPolicyNo);
			detailFile.write(M.utos(text+
				lastBranch + ":" +
				(temp.get("sysDate"))+":" +
				count + ":" +
				temp.get("mode") + ":" +
				lastPolicyNo + ":" +
				reference + ":" +
				lastSubmitNo + "/" + DateInfo.formatDate(0,lastPayDate) + ":" +
				totalFlag1Policy + ":" +
				totalFlag0Policy + ":" +
				(temp.get("forBranch")) + ":" +
				"\r\n"));

			buff = buff + lastBranch + ":" +
				getBranchName(lastBranch) +":" +
				totalFlag1Branch + ":" +
				totalFlag0Branch + ":" +
				M.addnum(totalFlag1Branch,totalFlag0Branch)+"\r\n";
		}
		//total
		System.out.println(" buff : "+buff.length());
		// The summary is written only when at least one branch line exists. It holds a heading
		// with the policy-type status, the branch lines, and a grand-total line of the file-wide
		// flag totals and their sum.
		if(buff.length() > 0){
			temp1 = M.addnum(totalFlag1File,totalFlag0File);
			buff = "\r\n" + M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7") + StatusInfo.policyTypeStatus(typeOfPolicy)+"\r\n"+
					buff +
					M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9") + ":" +
					":" +
					totalFlag1File + ":" +
					totalFlag0File + ": " + temp1 + ":" +
					"\r\n";
			file.write(M.utos(buff));
		}
	}
}
