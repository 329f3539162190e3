/*
 * Selects premium records from a year's advance-premium file whose due date falls after a
 * reporting period, and writes them as colon-separated detail lines. The two scan methods read the
 * file named by fileName, "advprem" and year. They copy matching rows into a keyed temporary table
 * and then hand it to the four-argument writeSummaryRandomFile, which walks it and writes one line
 * per row. fileName and year are the shared state, and setFileName switches the source file
 * between calls. The helper checks look up submissions, pension plans and branch names.
 */
package rte.bl.branch.submit.special.kanitsart;

import rte.bl.branch.TempMasicFile;

import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class COFDSMPremiums{

	/**
	 * Prefix of the source file name; together with year it selects the file that every lookup and
	 * scan in this class opens.
	 */
	private String fileName = "";
	/**
	 * Four-character year taken from the start of a date string; only the constructors set it.
	 */
	private String year = "";

	/**
	 * The year is the first four characters of date, so date must have at least four characters or
	 * substring throws.
	 */
	public COFDSMPremiums(String fileName , String date ) {
		this.year = date.substring(0,4);
		this.fileName = fileName;
	}

	/**
	 * Defaults to the "dsm" file for the year of the current system date.
	 */
	public COFDSMPremiums(){
		this.year = DateInfo.sysDate().substring(0,4);
		this.fileName = "dsm";
	}
	public void setFileName(String fileName) throws Exception{
		this.fileName = fileName;
		System.out.println(" setFileName :"+this.fileName);
	}
	
	public boolean isFileExit() throws Exception {

		System.out.println(" year : "+year);
		if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount")){

			return true;
		}else{

			return false;
		}
	}
			
	/**
	 * Seeks the first record at or after the key startDate + branchCode. It returns true only if
	 * such a record exists, its sysDate has the same first six characters as startDate, and its
	 * submitBranch equals branchCode. The conditions short-circuit, so no field is read when the
	 * seek fails.
	 */
	public boolean checkSubmitBranch(String startDate , String branchCode) throws Exception{
		Mrecord mm = CFile.opens(fileName+"advprem"+year+"@glaccount");
		if(mm.equalGreat(startDate+branchCode) && mm.get("sysDate").substring(0,6).equals(startDate.substring(0,6)) && mm.get("submitBranch").equals(branchCode)){
			System.out.println(" date : "+startDate+" "+branchCode);
			return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Type "I" is never treated as a pension; for any other type the answer comes from
	 * PlanType.isNewPension on the plan code.
	 */
	public boolean checkPension(String typeOfPolicy ,String planCode) throws Exception{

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
	 * Exact-key lookup in the branch table; an unknown code yields an empty string rather than an
	 * exception.
	 */
	public String getBranchName(String branchCode) throws Exception {

		Mrecord branch = CFile.opens("brafile@commontable");
		if(branch.equal(branchCode)){
			return branch.get("branchName").trim();
		}else{
			return "";
		}
	}	

	/**
	 * Each width in the int array belongs to the field name at the same position, giving 15
	 * fields. The table is keyed on typeOfPolicy, tempPolicyNo and payPeriod.
	 */
	public static TempMasicFile buildTemp() throws Exception {

		 int typeOfPolicy1[] = {  1,  3,  8,  12, 8, 8,12 , 3 ,1 ,1 ,15 ,  1 ,8   ,  6   ,12  }; 
         String FM1[] = { "typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo" ,"payDate","premium","forBranch" ,"mode" ,"payStatus" ,"reference","premiumFlag" , "dueDate" ,"payPeriod" ,"rpNo"}; 
        //	  1           2         3        4         5         6       7         8               9         10      11              12          13        14         15
         TempMasicFile temp = new TempMasicFile("rptbranch",FM1,typeOfPolicy1);
		 temp.keyField(true , false ,new String[] {"typeOfPolicy","tempPolicyNo","payPeriod"});
		 temp.buildTemp();
		 return temp;
	}
	
	/**
	 * Builds a table with the same field layout and key as buildTemp; the scans use it for every
	 * type other than "I".
	 */
	public static TempMasicFile buildTempOrd() throws Exception {

		 int typeOfPolicy1[] = {  1,  3,  8,  12, 8, 8,12 , 3 ,1 ,1 ,15 ,  1 ,8   ,  6   ,12  }; 
         String FM1[] = { "typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo" ,"payDate","premium","forBranch" ,"mode" ,"payStatus" ,"reference","premiumFlag" , "dueDate" ,"payPeriod" ,"rpNo"}; 
        //	  1           2         3        4         5         6       7         8               9         10      11              12          13        14         15
         TempMasicFile temp = new TempMasicFile("rptbranch",FM1,typeOfPolicy1);
		 temp.keyField(true , false ,new String[] {"typeOfPolicy","tempPolicyNo","payPeriod"});
		 temp.buildTemp();
		 return temp;
	}

	/**
	 * Type "I" uses buildTemp and every other type uses buildTempOrd; rf becomes the summary
	 * stream and rf1 the detail stream of the final call.
	 */
	public void writeSummaryRandomFile (String startDate ,String lastDate ,RandomAccessFile rf , String typeOfPolicy , RandomAccessFile rf1) throws Exception{
	
		TempMasicFile temp = null;
		if(typeOfPolicy.equals("I")){

			 temp = buildTemp();	

		}else{
			
			temp = buildTempOrd();
		}

		Mrecord policy = CFile.opens(fileName+"advprem"+year+"@glaccount");

		// Starts at the first record whose key is at or after startDate and stops at the first
		// whose sysDate sorts after lastDate. M.cmps compares strings, so both dates must share
		// the file's date format for this bound to hold.
		for(boolean x = policy.equalGreat(startDate);x && (M.cmps(policy.get("sysDate") , lastDate) <= 0);x = policy.next()){	

			// premiums due after the period, of the requested policy type, excluding new pension plans
			if((M.cmps(policy.get("dueDate") ,lastDate) > 0) && policy.get("typeOfPolicy").equals(typeOfPolicy)&& (!(PlanType.isNewPension(policy.get("planCode"))))){
				temp.set("typeOfPolicy" , policy.get("typeOfPolicy"));
				temp.set("submitBranch" , policy.get("submitBranch"));
				temp.set("sysDate" , policy.get("sysDate"));
				temp.set("submitNo" , policy.get("submitNo"));
				temp.set("tempPolicyNo" , policy.get("tempPolicyNo"));
				temp.set("submitNo" , policy.get("submitNo"));
				temp.set("payDate" , policy.get("payDate"));
				temp.set("premium" , policy.get("premium"));
				temp.set("forBranch" , policy.get("forBranch"));
				temp.set("mode" , policy.get("mode"));
				temp.set("payStatus" , policy.get("payStatus"));
				temp.set("reference" , policy.get("reference"));	
				temp.set("premiumFlag" , policy.get("premiumFlag"));
				temp.set("dueDate" , policy.get("dueDate"));
				temp.set("payPeriod" , policy.get("payPeriod"));
				temp.set("rpNo" ,policy.get("rpNo"));	
				// All 15 fields are set before each insert, so no value carries over from the
				// previous matching record.
				temp.insert();
			}
		}
		writeSummaryRandomFile(rf ,rf1,temp ,typeOfPolicy);
	}

	/**
	 * Runs the same scan as writeSummaryRandomFile but keeps only new pension plans, whatever
	 * their policy type; typeOfPolicy is just passed on to the writer.
	 */
	public void writeSummaryPensionRandomFile (String startDate ,String lastDate ,RandomAccessFile rf , String typeOfPolicy , RandomAccessFile rf1) throws Exception{
	TempMasicFile temp = null;
			 temp = buildTempOrd();

		Mrecord policy = CFile.opens(fileName+"advprem"+year+"@glaccount");

		for(boolean x = policy.equalGreat(startDate);x && (M.cmps(policy.get("sysDate") , lastDate) <= 0);x = policy.next()){	

			// premiums due after the period for new pension plans
			if((M.cmps(policy.get("dueDate") ,lastDate) > 0) && PlanType.isNewPension(policy.get("planCode"))){

					temp.set("typeOfPolicy" , policy.get("typeOfPolicy"));
					temp.set("submitBranch" , policy.get("submitBranch"));
					temp.set("sysDate" , policy.get("sysDate"));
					temp.set("submitNo" , policy.get("submitNo"));
					temp.set("tempPolicyNo" , policy.get("tempPolicyNo"));
					temp.set("submitNo" , policy.get("submitNo"));
					temp.set("payDate" , policy.get("payDate"));
					temp.set("premium" , policy.get("premium"));
					temp.set("forBranch" , policy.get("forBranch"));
					temp.set("mode" , policy.get("mode"));
					temp.set("payStatus" , policy.get("payStatus"));
					temp.set("reference" , policy.get("reference"));
					temp.set("premiumFlag" , policy.get("premiumFlag"));
					temp.set("dueDate" , policy.get("dueDate"));
					temp.set("payPeriod" , policy.get("payPeriod"));
					temp.set("rpNo" ,policy.get("rpNo"));	
					temp.insert();
			}
		}
		writeSummaryRandomFile(rf ,rf1 , temp , typeOfPolicy);

	}

	/**
	 * An empty temp table writes nothing at all.
	 */
	public void writeSummaryRandomFile( RandomAccessFile writeRsummary ,RandomAccessFile writeRDetail ,TempMasicFile temp , String typeOfPolicy) throws Exception{

		if(temp.fileSize() == 0){
			return;
		}
	
		String renew = "0";
		String first = "0";
		String recall = "0" ;
		String totalRecall="0";
		String tempS = "";
		int sY = 1;
		String allFirst = "0";
		String allRenew = "0";
		String policyNo = "";
		String payDate = "";
		String submitNo = "";
		String branch = "";

		String head = "\r\nbranchCode:payDate:mode:policyNo:receiptNo:submitDetail:FirstPremium:RenewPremium:forBranch:dueDate:payPeriod\r\n";

		if(temp.first()){
				policyNo = temp.get("tempPolicyNo");
				payDate = temp.get("payDate");
				submitNo = temp.get("submitNo");
				branch = temp.get("submitBranch");
		}

		System.out.println(" tempppp .fileSize() = "+temp.fileSize());

		// Walks every temp row once and writes exactly one detail line per row.
		for(boolean x = temp.first(); x;x = temp.next()){

			// Flag "1" counts as first-year premium; any other value, including blank, counts as
			// renewal. allFirst and allRenew keep running totals across rows.
			if(temp.get("premiumFlag").equals("1")){
				first = M.addnum(first,temp.get("premium"));
				allFirst = M.addnum(allFirst ,temp.get("premium"));
			}else{
				renew = M.addnum(renew,temp.get("premium"));
				allRenew = M.addnum(allRenew,temp.get("premium"));
			}
				// Layout is branch, formatted sysDate, mode, policy number, rpNo,
				// submitNo/sysDate, first, renew, forBranch, dueDate in format 1, and pay period.
				// Example: a row with flag "1" and premium "100" shows first "100" and renew "0".
				// A following row with flag "2" and premium "50" shows "0" and "50".
				writeRDetail.write(M.utos(tempS
						+temp.get("submitBranch")
						+":"
						+DateInfo.formatDate(0,temp.get("sysDate"))
						+":"
						+temp.get("mode")
						+":"
						+temp.get("tempPolicyNo")
						+":"
						+temp.get("rpNo")
						+":"
						+temp.get("submitNo")+"/"+DateInfo.formatDate(0,temp.get("sysDate"))
						+":"
						+first
						+":"
						+renew
						+":"
						+temp.get("forBranch")
						+":"
						+DateInfo.formatDate(1,temp.get("dueDate"))
						+":"
						+SMFunction.formatPayPeriod(temp.get("typeOfPolicy"),temp.get("payPeriod"))
						+"\r\n"));
				sY++;

				// Resetting first and renew here makes each line carry only its own row's premium
				// instead of a cumulative sum.
				first = "0";
				renew = "0";
				recall = M.addnum(recall,totalRecall);
				totalRecall = "0";
				tempS = "";

				policyNo = temp.get("tempPolicyNo");
				submitNo = temp.get("submitNo");
				payDate = temp.get("payDate");
			}

		System.out.println(" ---------- >>> Finished  ");

	}
}
