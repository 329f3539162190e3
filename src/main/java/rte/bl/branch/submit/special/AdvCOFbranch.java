/*
 * Totals and reports advance premium records kept in a per-year ledger file whose name joins a
 * prefix, "advprem", a four-character year and "@glaccount". The static methods scan a hard-coded
 * ledger from a starting key while sysDate stays at or before an end date, summing premium strings
 * with M.addnum and printing the totals. The instance methods use the fileName and year fields to
 * pick the ledger. The writeSummary methods copy filtered ledger rows into a keyed temporary file
 * from buildTemp or buildTempOrd. The four-argument writeSummaryRandomFile then walks that file to
 * write per-policy detail lines and per-branch totals to two RandomAccessFile outputs, looking up
 * branch and insured names along the way.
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

public class AdvCOFbranch {
	
	/**
	 * args[0] picks the ledger: "1" runs runDSMALL and any other value runs runCUTALL. args[1] is
	 * the start key and args[2] the last sysDate to include, so at least three arguments are
	 * needed.
	 */
	public static void main(String[] args) throws Exception{ 
	    new AdvCOFbranch();
		if(args[0].equals("1")){
			runDSMALL(args[1],args[2]);
		}else{
			runCUTALL(args[1],args[2]);
		}
	}
	/**
	 * Prints each premium of one branch in the hard-coded dsm ledger from key date up to sysDate
	 * date2, then prints the branch total. The scan stops at the first record past date2 instead
	 * of skipping it.
	 */
	public static void runtest(String branch,String date,String date2)throws Exception{
		String cut = "0";
		Mrecord fil = CFile.opens("dsmadvprem2556@glaccount");
		boolean result = fil.equalGreat(date);
		while(result){
			if(M.cmps(fil.get("sysDate"),date2)<=0){	
				if(branch.equals(fil.get("submitBranch"))){
					System.out.println(" branch:"+fil.get("submitBranch")+"sysdate : "+fil.get("sysDate")+" = "+fil.get("premium"));
					cut = M.addnum(cut,fil.get("premium"));
				}
			}else{
				break;
			}
			result = fil.next();
		}	
		System.out.println(" total branch: "+branch+" = "+cut);
	}

	/**
	 * Sums every premium in the same range and splits it by premiumFlag: "1" goes to the
	 * first-year total cfy, any other value goes to the renewal total crnw, and cut holds both.
	 */
	public static void runDSMALL(String date,String date2)throws Exception{
		String cut = "0";
		String cfy = "0";
		String crnw = "0";
		Mrecord fil = CFile.opens("dsmadvprem2556@glaccount");
		boolean result = fil.equalGreat(date);
		while(result){
			if(M.cmps(fil.get("sysDate"),date2)<=0){	
				if(fil.get("premiumFlag").equals("1")){
					cfy = M.addnum(cfy,fil.get("premium"));
				}else{
					crnw = M.addnum(crnw,fil.get("premium"));
				}
				cut = M.addnum(cut,fil.get("premium"));
			}else{
				break;
			}
			result = fil.next();
		}	
		System.out.println(" Total firstYear = "+cfy);
		System.out.println(" ..... renewYear = "+crnw);
		System.out.println(" firstYear + renewYear = "+cut);
		System.out.println(" ----------------------------------------- ");
	}
	public static void runCUTALL(String date,String date2)throws Exception{
		String cut = "0";
		String cfy = "0";
		String crnw = "0";
		Mrecord fil = CFile.opens("cofadvprem2556@glaccount");
		fil.start(0);
		// Uses equal rather than equalGreat, so nothing is summed unless a record matches date
		// exactly. The loop then follows next until sysDate passes date2.
		boolean result = fil.equal(date);
		while(result){
			if(M.cmps(fil.get("sysDate"),date2)<=0){
				if(fil.get("premiumFlag").equals("1")){
					cfy = M.addnum(cfy,fil.get("premium"));
				}else{
					crnw = M.addnum(crnw,fil.get("premium"));
				}
				cut = M.addnum(cut,fil.get("premium"));
System.out.println(" branch:"+fil.get("submitBranch")+"duedate : "+fil.get("dueDate")+" = "+fil.get("premium"));
			}else{
				break;
			}
			result = fil.next();
		}	
		System.out.println(" Total CfirstYear = "+cfy);
		System.out.println(" ..... CrenewYear = "+crnw);
		System.out.println(" CfirstYear + renewYear = "+cut);
		System.out.println(" ----------------------------------------- ");
	}
	/**
	 * Gives the same per-branch listing as runtest, but over the cof ledger and starting only from
	 * an exact key match.
	 */
	public static void cuttest(String branch,String date,String date2)throws Exception{
		String cut = "0";
		Mrecord fil = CFile.opens("cofadvprem2556@glaccount");
		fil.start(0);
		boolean result = fil.equal(date);
		while(result){
			if(M.cmps(fil.get("sysDate"),date2)<=0){	
				if(branch.equals(fil.get("submitBranch"))){
					System.out.println(" branch:"+fil.get("submitBranch")+"duedate : "+fil.get("dueDate")+" = "+fil.get("premium"));
					cut = M.addnum(cut,fil.get("premium"));
				}
			}else{
				break;
			}
			result = fil.next();
		}	
		System.out.println(" total branch: "+branch+" = "+cut);
	}

	private String fileName = "";
	private String year = "";
	
	/**
	 * Takes year from the first four characters of date, so date must be at least four characters
	 * long.
	 */
	public AdvCOFbranch(String fileName,String date){
		super();
		year = date.substring(0,4);
		this.fileName = fileName;
	}
	/**
	 * Defaults to the "dsm" ledger of the year taken from DateInfo.sysDate().
	 */
	public AdvCOFbranch(){
		super();
		year = DateInfo.sysDate().substring(0,4);
		fileName = "dsm";
	}
	public void setFileName(String fileName)throws Exception{
		this.fileName = fileName;
System.out.println(" setFileName :"+fileName);
	}
	public boolean isFileExit()throws Exception{
System.out.println(" year : "+year);
		if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount")) {
	    	return true;
		}
		return false;
	}	
	/**
	 * Seeks the first record at or after the key date+branch. It accepts that record only if its
	 * sysDate shares the first six characters of date and its submitBranch equals branch. For
	 * example, date "25560315" with branch "001" seeks "25560315001".
	 */
	public boolean checkSubmitBranch(String date, String branch)throws Exception {
		Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
		boolean result = advprem.equalGreat(date+branch);
		if(result&&advprem.get("sysDate").substring(0,6).equals(date.substring(0,6))&&
		advprem.get("submitBranch").equals(branch)){
System.out.println(" date : "+date+" "+branch);
			return true;
		}else{
			return false;
		}
	}
	/**
	 * Returns element 2 of the array from RteGetPolicyNo.getInsuredName. The report uses it for
	 * policies whose payStatus is not "N".
	 */
	public String getInsuredName(String policyNo) throws Exception{
	    String ar[] = RteGetPolicyNo.getInsuredName(policyNo);  
System.out.println(" ar[2] = "+ar[2]);
	    return ar[2];
	}
    /**
     * Type "I" is never treated as pension. Other types count as pension only when
     * PlanType.isNewPension accepts the plan code.
     */
    public  boolean checkPension(String typeOfPolicy,String planCode)throws Exception {
    	if(typeOfPolicy.equals("I")) {
    		return false;
    	}else{
    		if(PlanType.isNewPension(planCode)){
    			return true;
    		}
    		return false;
    	}
    }   
    /**
     * Returns the trimmed branchName on an exact code match in brafile, or an empty string when
     * the code is absent.
     */
    public String getBranchName(String branchCode)throws Exception{
    	Mrecord brafile = CFile.opens("brafile@commontable");
    	if(brafile.equal(branchCode)){
    		return brafile.get("branchName").trim();
    	}
    	return "";
    }
    /**
     * Defines a 12-field temporary file with widths 1,3,8,12,8,8,12,3,1,1,15,1, which is 73
     * characters per record. It is keyed on policy type, branch, sysDate and then tempPolicyNo,
     * and is used for type "I".
     */
    public static TempMasicFile buildTemp()throws Exception{
        int intFormKey[] = new int[12];
        intFormKey[0] = 1;
        intFormKey[1] = 3;
        intFormKey[2] = 8;
        intFormKey[3] = 12;
        intFormKey[4] = 8;
        intFormKey[5] = 8;
        intFormKey[6] = 12;
        intFormKey[7] = 3;
        intFormKey[8] = 1;
        intFormKey[9] = 1;
        intFormKey[10] = 15;
        intFormKey[11] = 1;
        String fieldName[] = new String[12];
        fieldName[0] = "typeOfPolicy";
        fieldName[1] = "submitBranch";
        fieldName[2] = "sysDate";
        fieldName[3] = "submitNo"; 
        fieldName[4] = "tempPolicyNo";
        fieldName[5] = "payDate";
        fieldName[6] = "premium";
        fieldName[7] = "forBranch";
        fieldName[8] = "mode";
        fieldName[9] = "payStatus";
        fieldName[10] ="reference";
        fieldName[11] ="premiumFlag";
      	TempMasicFile tmp = new TempMasicFile("rptbranch",fieldName,intFormKey);
        String group[] = new String[4];
        group[0] = "typeOfPolicy";
        group[1] = "submitBranch";
        group[2] = "sysDate";
        group[3] = "tempPolicyNo";
        tmp.keyField(false,false,group);
        tmp.buildTemp();
    	return tmp;
    }
    // same layout as buildTemp, keyed by mode instead of sysDate
    public static TempMasicFile buildTempOrd()throws Exception{
        int intFormKey[] = new int[12];
        intFormKey[0] = 1;
        intFormKey[1] = 3;
        intFormKey[2] = 8;
        intFormKey[3] = 12;
        intFormKey[4] = 8;
        intFormKey[5] = 8;
        intFormKey[6] = 12;
        intFormKey[7] = 3;
        intFormKey[8] = 1;
        intFormKey[9] = 1;
        intFormKey[10] = 15;
        intFormKey[11] = 1;
        String fieldName[] = new String[12];
        fieldName[0] = "typeOfPolicy";
        fieldName[1] = "submitBranch";
        fieldName[2] = "sysDate";
        fieldName[3] = "submitNo"; 
        fieldName[4] = "tempPolicyNo";
        fieldName[5] = "payDate";
        fieldName[6] = "premium";
        fieldName[7] = "forBranch";
        fieldName[8] = "mode";
        fieldName[9] = "payStatus";
        fieldName[10] ="reference";
        fieldName[11] ="premiumFlag";
      	TempMasicFile tmp = new TempMasicFile("rptbranch",fieldName,intFormKey);
        String group[] = new String[4];
        group[0] = "typeOfPolicy";
        group[1] = "submitBranch";
        group[2] = "mode";
        group[3] = "tempPolicyNo";
        tmp.keyField(false,false,group);
        tmp.buildTemp();
    	return tmp;
    }
	/**
	 * Copies ledger rows of the given policy type whose plan is not a new pension into a temporary
	 * file, covering the seek key date to sysDate date2. It then hands the file to the report
	 * writer. Type "I" uses the sysDate-keyed layout and other types use the mode-keyed one.
	 */
	public void writeSummaryRandomFile(String date,String date2,RandomAccessFile header,String typeOfPolicy,
	RandomAccessFile detail
	)throws Exception {
	    TempMasicFile tmp;
	    if(typeOfPolicy.equals("I")) {
	 		tmp = buildTemp();
	 	}else{
	 		tmp = buildTempOrd();
	 	}
	    
	    
		Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
		// The seek and scan run after start(3). The loop ends at the first row whose sysDate is
		// after date2, not at the end of the file.
		advprem.start(3);
	    boolean result = advprem.equalGreat(date);
		while(result){
			if(M.cmps(advprem.get("sysDate"),date2)<=0){
		    	if(advprem.get("typeOfPolicy").equals(typeOfPolicy)&&!PlanType.isNewPension(advprem.get("planCode"))){
		    		tmp.set("typeOfPolicy",advprem.get("typeOfPolicy"));
		    		tmp.set("submitBranch",advprem.get("submitBranch"));
		    		tmp.set("sysDate",advprem.get("sysDate"));
		    		tmp.set("submitNo", advprem.get("submitNo")); 
		    		tmp.set("tempPolicyNo",advprem.get("tempPolicyNo"));
		    		tmp.set("submitNo",advprem.get("submitNo"));
		    		tmp.set("payDate",advprem.get("payDate"));
		    		tmp.set("premium",advprem.get("premium"));
		    		tmp.set("forBranch",advprem.get("forBranch"));
		    		tmp.set("mode",advprem.get("mode"));
		    		tmp.set("payStatus",advprem.get("payStatus"));
		    		tmp.set("reference",advprem.get("reference"));
		    		tmp.set("premiumFlag",advprem.get("premiumFlag"));
		    		tmp.insert();
		    	}
			}else{
				break;
			}
			result = advprem.next();
		}
		writeSummaryRandomFile(header,detail,tmp,typeOfPolicy);
  	}
	/**
	 * Works like the method above, but keeps only new-pension plans of any policy type and always
	 * uses the mode-keyed layout. typeOfPolicy is used only in the report heading.
	 */
	public void writeSummaryPensionRandomFile(String date,String date2,RandomAccessFile header,String typeOfPolicy,
	RandomAccessFile detail
	)throws Exception {
        TempMasicFile tmp;
        tmp = buildTempOrd();
		Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
		advprem.start(3);
	    boolean result = advprem.equalGreat(date);
		while(result){
			if(M.cmps(advprem.get("sysDate"),date2)<=0){
		    	if(PlanType.isNewPension(advprem.get("planCode"))){
		    		tmp.set("typeOfPolicy",advprem.get("typeOfPolicy"));
		    		tmp.set("submitBranch",advprem.get("submitBranch"));
		    		tmp.set("sysDate",advprem.get("sysDate"));
		    		tmp.set("submitNo", advprem.get("submitNo")); 
		    		tmp.set("tempPolicyNo",advprem.get("tempPolicyNo"));
		    		tmp.set("submitNo",advprem.get("submitNo"));
		    		tmp.set("payDate",advprem.get("payDate"));
		    		tmp.set("premium",advprem.get("premium"));
		    		tmp.set("forBranch",advprem.get("forBranch"));
		    		tmp.set("mode",advprem.get("mode"));
		    		tmp.set("payStatus",advprem.get("payStatus"));
		    		tmp.set("reference",advprem.get("reference"));
		    		tmp.set("premiumFlag",advprem.get("premiumFlag"));
		    		tmp.insert();
		    	}
			}else{
				break;
			}
			result = advprem.next();
		}

		writeSummaryRandomFile(header,detail,tmp,typeOfPolicy);
  	}
  
	/**
	 * Reads temporary records in key order and groups them by tempPolicyNo. Each finished group
	 * with a positive total becomes one detail line. Each change of submitBranch adds a branch
	 * line to buf, which is written to header together with the grand total.
	 */
	public void writeSummaryRandomFile(
		RandomAccessFile header,
		RandomAccessFile detail,
		TempMasicFile tmp,
		String typeOfPolicy
	)throws Exception{
		// An empty temporary file writes nothing to either output.
		if(tmp.fileSize()==0){
			return;
		}
		 
		String high = "";
		String policy = "";
		String payDate = "";
		String insuredName = "";
		String branch = "";
		String buf = "";
		String cBranch = "0";
		String cTotal = "0";
		String total = "0";
		String reference = "";
		String status  = "";
		// Decides first-year versus renewal for the current group. It starts as "1" and is
		// refreshed only at a group change, so records of the first group are always counted as
		// first-year.
		String premFlag = "1";
		String cfy="0",crnw = "0";
		// Line number within the current branch, reset to 1 on each branch change.
		int recno = 1;
		// column header, written once before the first detail line
		String head = "\r\n"+
					M.stou("\u00ca\u00d2\u00a2\u00d2")+":"+
					M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+":"+
					M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8")+":"+
					M.stou("\u00e2\u00cb\u00c1\u00b4")+":"+
					M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+
					M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5")+":"+
					M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+
					M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1")+":"+
					M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd")+":"+
					M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba") +":"+
					"\r\n";
     	// Seeds the group state from the first record, so the loop sees no group change on that
     	// record.
     	if(tmp.first()){
    		high = tmp.get("tempPolicyNo");
    		payDate = tmp.get("payDate");
    		policy = tmp.get("submitNo");
    		branch = tmp.get("submitBranch");
    	}
    	boolean result = tmp.first();
    	while(result){
    		// A new tempPolicyNo closes the previous group. Its detail line uses the saved high,
    		// policy and payDate, but reads sysDate, mode, forBranch, reference and payStatus from
    		// the record now under the cursor.
    		if(!tmp.get("tempPolicyNo").equals(high)){
    			if(M.cmps(total,"0")>0){
    				insuredName=tmp.get("reference").trim();
    				// The name is the trimmed reference. When payStatus is not "N", the name is
    				// fetched instead by the finished group's tempPolicyNo.
    				if(!tmp.get("payStatus").equals("N")){
    				    insuredName = getInsuredName(high);
    				}
    				// Line layout is
    				// branch:sysDate:recno:mode:tempPolicyNo:name:submitNo/formatted
    				// payDate:first-year:renewal:forBranch: followed by CRLF. The column header
    				// goes in front only while head is still set.
    				detail.write(M.utos(
    				head+branch+":"+tmp.get("sysDate")+":"+recno+":"+tmp.get("mode")+":"+
	    			high+":"+insuredName+
	    			":"+policy+"/"+
	    			DateInfo.formatDate(0,payDate)+":"+cfy+":"+crnw+":"+
    				tmp.get("forBranch")+":"+"\r\n"
    				));
	    		recno++;
	    		cfy="0";
	    		crnw="0";
	    		
	    		}
	    		// The finished group's total joins the branch total before the branch check below,
	    		// so it is credited to the branch it belonged to. head is cleared here whether or
	    		// not a line was written.
	    		cTotal = M.addnum(cTotal,total);
	    		total = "0";
	    		head = "";
    			high = tmp.get("tempPolicyNo");
    			policy = tmp.get("submitNo");
    			payDate = tmp.get("payDate");
    			status = tmp.get("payStatus");
    			premFlag=tmp.get("premiumFlag");
			}
			// On a branch change, the old branch gets a line code:name:total in buf when its total
			// is positive, and that total is added to the grand total cBranch.
			if(!branch.equals(tmp.get("submitBranch"))){
System.out.println(" total Amount : "+cTotal);
    			if(M.cmps(cTotal,"0")>0){
    				buf = buf+branch+":"+getBranchName(branch)+":"+cTotal+"\r\n";
    				cBranch = M.addnum(cBranch,cTotal);
    			}
    			branch=tmp.get("submitBranch");
    			cTotal = "0";
    			recno = 1;
    			
    		}
			// The current record's premium is added after both break checks, so it counts toward
			// the new group and branch.
			total = M.addnum(total,tmp.get("premium"));
			if(premFlag.equals("1")){
				cfy = M.addnum(cfy,tmp.get("premium"));
			}else{
				crnw = M.addnum(crnw,tmp.get("premium"));
			}
    		result = tmp.next();
    	}
		// Adds the branch still open when the scan ends.
		if(M.cmps(cTotal,"0")>0){
			buf = buf+branch+":"+getBranchName(branch)+":"+cTotal+"\r\n";
			cBranch=M.addnum(cBranch,cTotal);
		}
System.out.println(" buff : "+buf.length());
		// Writes the heading, the branch lines and a closing line holding cBranch to header, but
		// only when at least one branch line exists.
		if(buf.length()>0){
			String head2 = "\r\n"+M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+
							StatusInfo.policyTypeStatus(typeOfPolicy)+
							"\r\n";
							
			header.write(M.utos(head2+buf+M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+":"+cBranch+"\r\n"));
		}
	}
}
