/*
 * Produces a branch cheque report from a list of arguments. makeReport takes a branch, a date and,
 * optionally, a policy number, and hands them to one of two startSearch overloads, which build the
 * shared temp file. It then copies that file to the requested name and marks the report as
 * complete. The date overload walks the cheque file, opened in the constructor, from a key made of
 * the branch and the date, keeping cheques of that date that are not in status "C". The policy
 * overload looks up the policy type, then asks a remote master search for the insured name and
 * writes one row. startSearch has to run before the copy and close in makeReport.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.master.Rname;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class SearchBraChequeByFile1 implements InterfaceRpt{
    /**
     * Recreated by whichever startSearch overload runs; makeReport relies on it existing when it
     * copies and closes the file.
     */
    TempMasicFile temp;
    Mrecord       brachq;
    /**
     * Filled from args[3]; it forms the start of the scan key and also the stop condition of the
     * date scan.
     */
    String branch="";
    /**
     * The system-date default never survives makeReport, which assigns args[4].
     */
    String date=DateInfo.sysDate();
    
public SearchBraChequeByFile1()throws Exception{
                    brachq =CFile.opens("brachq@accountbranch");
                  }
@Override
public void makeReport(String[] args) throws Exception{
	    System.out.println("args === "+args.length);
        for(int i=0;i<args.length;i++){
            System.out.println(" args [ "+i+" ] = "+args[i]);
        }
        String remote       = args[0];
        String appserv       = args[1];
        System.out.println("appesrv = "+appserv);
        String filename       = args[2];
        System.out.println("filename = "+filename);
        
        
        branch= args[3];
        date  = args[4];
        System.out.println("  === branch = "+branch);                      
        System.out.println("  === date   = "+date);          
        System.out.println("  === args.length= "+args.length);          
        
        // A sixth argument is treated as a policy number, and the cheque date is then not used for
        // the search.
        if (args.length < 6) {
			startSearch(date);
		} else {
			String policyNo = args[5];
			String typeOfpolicy = searchPolicyType(policyNo);
			startSearch(typeOfpolicy, policyNo);
		}
        
        System.out.println("End startSearch process!  "+temp.fileSize());
        RteRpt.recToTemp(temp, filename);                   // copy user create report file 
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appserv,filename, 1); // notify complete to end user process
		System.out.println("write status report --> complete");
		System.out.println(" ----------------- End startSearch ---------------------- "+temp.fileSize());		
		temp.close();
 	
}
/**
 * Returns the remote result value on status 0 and an empty string otherwise; the caller passes
 * that value on either way.
 */
public String searchPolicyType(String policyNo) throws Exception{
	System.out.println("searhPolicyType_policyNo>>> "+policyNo);
	String typeOfPolicy = "";
	
	Result result = PublicRte.getResult("searchmaster","rte.search.master.FindPolicyTypeByPolicyNo",policyNo);
	System.out.println(" ------------------------------- > result of searchmaster for find typeofpolicy = "+result.status());
	if(result.status()==0){
		typeOfPolicy = (String)result.value();
	}
		
	return typeOfPolicy;
}

public void startSearch(String typeOfpolicy, String policyNo) throws Exception {
    System.out.println("startSearch_typeOfpolicy>>>> "+typeOfpolicy);
    System.out.println("startSearch_policyNo>>>>>>>> "+policyNo);
    
	String[] field = { "branch", "policyNo", "typeOfpolicy", "name" };
	int[] flen = { 3, 8, 1, 100 };
	// The name column is 100 wide, which is why the insured name is truncated to 100 below.
	temp = new TempMasicFile("rptbranch",field,flen);
	temp.keyField(true, false, new String[] {"policyNo" });
	temp.buildTemp();
	System.out.println("can buildTemp !!!");
	Object[] o = { typeOfpolicy, policyNo };

	Result result = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit",o);
	System.out.println(" ------------------------------- > result of searchmaster = " + result.status());

	// Any other status leaves the temp file empty, and makeReport still copies it and reports
	// completion.
	if (result.status() == 0) {
		
		String insuredName ="";
		Vector mstVec = (Vector)result.value();
		System.out.println(" ------------------------- >>. after searchmaster 1 "+mstVec.size());
		
		// The name record comes from element 1 as bytes; a vector of size 0 or 1 leaves the name
		// empty, but the row is still written.
		if(mstVec.size()>1){
			Record  mName = new Rname().copy();
			mName.putBytes((byte[])mstVec.elementAt(1));
			System.out.println(" ------------------------- >>. after searchmaster 2");
			// The abbreviated prefix has no space after it, while the first and last names are
			// separated by one space.
			insuredName =Prename.getAbb(mName.get("preName").trim())+mName.get("firstName").trim()+" "+mName.get("lastName").trim();
			System.out.println(" insuredName =  "+insuredName+" "+insuredName.length());
			System.out.println(" ------------------------- >>. after searchmaster 3");
			// For example, 120 characters become the first 100 characters.
			if(insuredName.length()>100){
				insuredName = insuredName.substring(0, 100);
				
			}
		}
		System.out.println(" insureName : "+insuredName);
		temp.set("branch",         branch);
		temp.set("policyNo",          policyNo);
		temp.set("typeOfpolicy", typeOfpolicy);
		temp.set("name",    insuredName);
		temp.insert();
	}
}

/**
 * Collects the cheques of the current branch whose date equals the argument into a new temp file
 * keyed on chequeNo.
 */
public void startSearch(String date) throws Exception {
	System.out.println(" ----------------- startSearch ---------------------- ");
	String[] field;
	int[] flen;
	field = new String[] { "branch", "chequeDate", "indexOfBankServ", "accCode", "chequeNo", "policyNo", "amount", "purpose", "forWhom", };
	flen = new int[] { 3, 8, 1, 16, 10, 20, 10, 79, 80, };
	temp = new TempMasicFile("rptbranch",field,flen);
	temp.keyField(true, false, new String[] { "chequeNo" });
	temp.buildTemp();
	System.out.println("can buildTemp !!!");
	// The 3-character branch and the 8-character date give an 11-character key for equalGreat to
	// position on.
	String key1 = branch+date;
	System.out.println(" ---- >>> key1 = "+key1);
	brachq.start(1);
		boolean sc = brachq.equalGreat(key1);
	// The loop ends at the first record of another branch or at the end of the file, not at the
	// end of the date.
	while (sc && branch.compareTo(brachq.get("branch").trim()) == 0) {
		System.out.println("111>>> "+branch);
		System.out.println("222>>> "+branch.compareTo(brachq.get("branch").trim()));
		System.out.println("333>>> "+brachq.get("chequeStatus"));
		System.out.println("444>>> "+brachq.get("chequeStatus").trim().compareTo("N"));
		
		System.out.println(" ---------- >>> 1");
		if (branch.compareTo(brachq.get("branch").trim()) == 0) {
			System.out.println(" ---------- >>> 2");
			// Only status "C", after trimming, excludes a cheque from the report.
			if (!brachq.get("chequeStatus").trim().equals("C")) {
				System.out.println(" ---------- >>> 3");
				if (date.compareTo(brachq.get("chequeDate").trim()) == 0) {
					System.out.println(" ---------- >>> 4");
					temp.set("branch",                         brachq.get("branch").trim());
					temp.set("chequeDate",                 brachq.get("chequeDate").trim());
					temp.set("accCode",                       brachq.get("accCode").trim());
					temp.set("indexOfBankServ",      brachq.get("indexOfBankServ").trim());
					temp.set("chequeNo",                   brachq.get("chequeNo").trim());
					temp.set("policyNo",                      brachq.get("policyNo").trim());
					temp.set("amount",                        brachq.get("amount").trim());
					temp.set("purpose",                      brachq.get("purpose").trim());
					temp.set("forWhom",                    brachq.get("forWhom").trim());
					temp.insert();
				}
			}
		}
		sc = brachq.next();
	}

	System.out.println(" ##### temp.fileSize() = " + temp.fileSize());
}

}
