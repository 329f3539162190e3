/*
 * A stand-alone batch run: constructing it scans every indmast policy starting with "52" and skips
 * some by status. For each remaining policy it derives a maturity date from the plan and the
 * insured person's birth date. It inserts a matureindind record with branch "799" for each policy
 * maturing in year "2553" or earlier. The four files are opened in searchData and closed in its
 * finally block.
 */
package rte.bl.branch.official;

import insure.Insure;
import insure.PlanSpec;
import insure.TLPlan;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

public class RteMat {
	
	Mrecord fnat = null;

	String  fyPremium = "000000000";
	String  rwPremium = "000000000"; 
	String  commission = "0000000000.00";
	String  travel = "0000000000.00";
	String	branch = "";
	
	/**
	 * All the work happens during construction, and searchData's exceptions propagate out of the
	 * constructor.
	 */
	RteMat() throws Exception {
		System.out.println("============  RteMat =============");
		boolean werr = false;
		// True means matureindind holds records after the run, which can include records that were
		// already there.
		werr = searchData();
		if (werr) 
			System.out.println("============END=============");
		else
			System.out.println("===========NOT END=============");			
	}
	
	public boolean searchData() throws Exception {
		boolean err = false;
		int count = 0;
				
		Mrecord findmast = null;
		Mrecord fmatureindind = null;
		Mrecord fname = null;
		Mrecord fperson = null;
		
		String system = "0";
		String ratedown = "2";
		try {
			String INDMAST = "indmast@mstpolicy";
			// Each of the four files must report a fileStatus of at least 2 before it is opened,
			// so a missing file stops the run before any insert.
			if(Masic.fileStatus(INDMAST) < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+INDMAST);
			findmast = CFile.opens(INDMAST);			
			
			String NAME = "name@mstperson";
			if(Masic.fileStatus(NAME) < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+NAME);
			fname = CFile.opens(NAME);
			String PERSON = "person@mstperson";
			if(Masic.fileStatus(PERSON) < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+PERSON);
			fperson = CFile.opens(PERSON);
			
			String MATUREINDIND = "matureindind@mstpolicy";
			if(Masic.fileStatus(MATUREINDIND) < 2)
				throw new Exception(M.stou("\u00e0\u00bb\u00d4\u00b4\u00e1\u00bf\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : ")+MATUREINDIND);
			fmatureindind = CFile.opens(MATUREINDIND);
			
			int status = 0;
			String temp = "";
			String key = "52000000";
			
			for (boolean chkpol = findmast.equalGreat(key); chkpol && findmast.get("policyNo").substring(0,2).compareTo("52") <= 0; chkpol = findmast.next()) {					
				if (findmast.get("policyNo").substring(0,2).compareTo("52") == 0) {
					// The code of the status character is switched on: listed statuses skip the
					// policy, L gets a pay-date test, and any other status goes straight on.
					status = findmast.get("policyStatus1").charAt(0);
					// policies in these statuses are skipped
					switch (status) {
						case 'D' :
						case 'G' :
						case 'M' :
						case 'P' :
						case 'S' :
						case 'T' :
						case 'V' :
						case 'W' :
						case 'X' :
						case 'Y' :
						case 'Z' :
							continue;
						case 'L' : {
														
							String checkpydate = findmast.get("effectiveDate");
							// The cut-off joins two parts, each fitted to two characters. The
							// first is the two year digits of effectiveDate plus ratedown, so "47"
							// becomes "49". The second is the decremented remainder of the date.
							checkpydate = 
								M.setlen(M.addnum(checkpydate.substring(2, 4), ratedown, 0), 2) + 
								M.setlen(M.dec(checkpydate.substring(4)), 2);
							
							// When the trailing part comes out all zeros, the first two
							// characters are decremented instead and "12" is appended.
							if (M.itis(checkpydate.substring(2), '0')) {
								// Example: "4900" becomes "48" followed by "12", giving "4812".
								checkpydate = 
									M.setlen(M.dec(checkpydate.substring(0, 2)), 2) + "12";
							}
							// lapsed policies paid before the cut-off are skipped
							if(M.cmps(findmast.get("payDate"), checkpydate) == -1)
								continue;
							break;
						}
						default : {}
					}
					
					// A policy with no matching name record, or whose name has no person record,
					// is skipped silently.
					if(fname.equal(findmast.get("nameID")) && fperson.equal(fname.get("personID"))){
					
						TLPlan pl = PlanSpec.getPlan(findmast.get("planCode"));
						  
						// Plans unknown to PlanSpec yield null and are skipped.
						if(pl != null){
							String matureDate = Insure.matureDate(
									findmast.get("effectiveDate"), 
									pl.endowmentYear(findmast.get("insuredAge")), 
									findmast.get("planCode"), 
									fperson.get("birthDate"));
							String payflag = "2";							
							// The date is stored in the output record first, and the checks below
							// read it back from there.
							fmatureindind.set("matureDate", matureDate);
							// Example: a date starting "2540" gets payFlag "4", one starting
							// "2550" keeps "2", and one starting "2560" is not written at all.
							if(M.cmps(fmatureindind.get("matureDate").substring(0, 4), "2543") <= 0){
								payflag = "4";
								System.out.println("over ten year-->"+findmast.get("policyNo"));
							}							
							if(M.cmps(fmatureindind.get("matureDate").substring(0, 4), "2553") <= 0 ){
								count += 1;
								System.out.println((count)+". pol-->"+findmast.get("policyNo"));
								fmatureindind.set("branch", "799");
								fmatureindind.set("policyNo", findmast.get("policyNo"));
	  			  				fmatureindind.set("matureAmount", M.clears('0', 9));
	  			  				fmatureindind.set("addAmount", M.clears('0', 8));
	  			  				fmatureindind.set("payDate", M.clears('0', 8));	  			  				
	  			  				// Policies effective before month "253404" get flag D, later ones
	  			  				// I.
	  			  				if (M.cmps(findmast.get("effectiveDate").substring(0, 6), "253404") < 0)
	  			  					fmatureindind.set("addAmountFlag", "D");
	  			  				else
	  			  					fmatureindind.set("addAmountFlag", "I");
	  			  				fmatureindind.set("payFlag", payflag);	  			  
	  			  				// A failed insert is only logged, and the scan continues with the
	  			  				// next policy.
	  			  				if(!fmatureindind.insert())
	  			  					System.out.println("write fail "+findmast.get("policyNo"));
							}
						}
					}				
				}
			}
			if (fmatureindind.fileSize() <= 0)
				err = false;
			else
				err = true;			
						
		} catch (Exception ex) {			
			// Rethrowing keeps only the message, not the original exception type.
			throw new Exception(ex.getMessage());
		} finally {
			if(findmast != null)
				findmast.close();
			if(fmatureindind != null)
				fmatureindind.close();
			if(fname != null)
				fname.close();
			if(fperson != null)
				fperson.close();			
		}
		return err;
	}
	public static void main(String args[]){
		try{	
			new RteMat();
					
		}catch(Exception e){
			System.out.println("error = "+e.getMessage());
		}
	}	
}
