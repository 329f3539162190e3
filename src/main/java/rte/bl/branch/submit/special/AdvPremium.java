/*
 * Builds per-branch monthly text reports from a yearly advance-premium record file, and marks the
 * records of one rpNo as cut off after copying them to a second yearly file. The report and lookup
 * methods open fileName + "advprem" + year + "@glaccount". The fileName prefix and the year field
 * therefore pick the file; the constructors set them, setFileName changes the prefix and
 * markAdvPremium lowers the year. checkSubmitBranch tells a caller whether a branch has records in
 * a month, and writeRandomFile and writeOrdRandomFile then scan that same range. Report text goes
 * through M.utos and is written to the RandomAccessFile the caller passes in.
 */
package rte.bl.branch.submit.special;

import insure.PlanType;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.submit.RteGetPolicyNo;

import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.support.StatusInfo;

public class AdvPremium{
	private String fileName = "";
	/**
	 * Four-character year taken from the start of a date string. markAdvPremium lowers it in
	 * place, so later calls on the same object use the year where its search stopped.
	 */
	private String year = "";
	
 	/**
 	 * The first four characters of date become the year, so a date shaped yyyymmdd yields yyyy and
 	 * date must be at least four characters long.
 	 */
 	public AdvPremium(String fileName ,String date) {
		year = date.substring(0,4);
		this.fileName = fileName;
 	}
 	/**
 	 * Without arguments the year comes from the system date and the prefix is "dsm".
 	 */
 	public AdvPremium() {
		year = DateInfo.sysDate().substring(0,4);
		fileName = "dsm";
 	}
 	
 	public void setFileName(String fileName) throws Exception{
 		this.fileName = fileName;
		System.out.println(" setFileName :" + this.fileName);
 	} 
	/**
	 * True when the yearly file for the current prefix and year exists; markAdvPremium relies on
	 * this to end its year-by-year search.
	 */
	public boolean isFileExit() throws Exception{
		System.out.println( " year : " + year );
		if(CFile.isFileExist(fileName + "advprem"+ year + "@glaccount")){
			return true;
		} else {
			return false;
		}
	}
	/**
	 * Seeks to the first record whose key is at or after date + branch and decides from that
	 * single record: true only if its sysDate has the same yyyymm as date and its submitBranch
	 * equals branch.
	 */
	public boolean checkSubmitBranch(String date,String branch) throws Exception {
		Mrecord r = CFile.opens(fileName + "advprem" + year + "@glaccount");
		if(r.equalGreat(date + branch) && r.get("sysDate").substring(0,6).equals(date.substring(0,6)) && r.get("submitBranch").equals(branch)){
			System.out.println(" date : "+ date +" "+ branch);
			return true;	
		}else{
			return false;
		}
	}
	/**
	 * Returns the third element of the array from RteGetPolicyNo.getInsuredName; an array shorter
	 * than three elements throws.
	 */
	public String getInsuredName(String policyNo) throws Exception{
			String[] ar = RteGetPolicyNo.getInsuredName(policyNo);
			System.out.println(" ar[2] = " + ar[2]);
			return ar[2];
	}
	/**
	 * Type "I" is never treated as pension. Any other type counts as pension only when
	 * PlanType.isNewPension accepts the plan code.
	 */
	public boolean checkPension(String typeOfPolicy,String planCode) throws Exception{
			if(typeOfPolicy.equals("I")){
					return false;
			}		
					
			if(PlanType.isNewPension(planCode)){
					return true;
			}
			return false;
	}
	/**
	 * Writes one report for a branch, month and policy type: a three-line header, one numbered
	 * detail line per run of consecutive records sharing tempPolicyNo, and a closing total line.
	 * Nothing is written when no detail line was produced, so an empty month leaves outputAccess
	 * untouched.
	 */
	public void writeRandomFile(String branch,String branchName,String date,RandomAccessFile outputAccess,String typeOfPolicy)
	throws Exception{
		// "P" reports ordinary policies, leaving out new pension plans
		boolean premFlag  = false;
		// From here on the type is "O", so the header and the record filter both use "O", while
		// premFlag keeps pension plans out.
		if(typeOfPolicy.equals("P")){
			premFlag = true;
			typeOfPolicy = "O";
		}
		// Header lines join fixed text passed through M.stou, the policy-type label from
		// StatusInfo, the month name from characters 4-5 of date and the year from characters 0-3,
		// each line ending in \r\n.
		String header = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+ StatusInfo.policyTypeStatus(typeOfPolicy)+"\r\n";
			   header = header + M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ")+ M.getmonth(M.ctoi(date.substring(4,6)))+" "+ date.substring(0,4)+" " + M.stou("\u00ca\u00d2\u00a2\u00d2 ")+ branch+" ("+branchName+")"+"\r\n";
		       header = header + M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba")+":"+ M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+ M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5")+":"+M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9")+":"+M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+"\r\n";
		   
		    int count = 1;
			String preNo = "";
			String premium = "0";
			String totPrem = "0";
			String txtDetail = "";
			String claim = "";
					   		
   		   Mrecord r = CFile.opens(fileName + "advprem" + year + "@glaccount");
		   // The scan starts at the first key at or after date + branch and stops at the first
		   // record whose yyyymm, submitBranch or typeOfPolicy differs, so records beyond such a
		   // break are never read.
		   for(boolean flag = r.equalGreat(date + branch);flag && r.get("sysDate").substring(0,6).equals(date.substring(0,6)) && r.get("submitBranch").equals(branch) && r.get("typeOfPolicy").equals(typeOfPolicy);flag = r.next()){
					// continue still runs r.next() in the loop update, so a skipped pension record
					// does not stall the scan.
					if(premFlag && checkPension(typeOfPolicy,r.get("planCode"))){
						continue;
					}
		   			// A new tempPolicyNo starts a detail line, and the premium summed so far is
		   			// added into totPrem and reset. Premium thus accumulates per run of equal
		   			// tempPolicyNo values: records A 100, A 50, B 70 hold premium 150 at the
		   			// switch to B, which makes totPrem 150.
		   			if(!preNo.equals(r.get("tempPolicyNo"))){
						String tmp = r.get("reference").trim();
						// The name column is the trimmed reference when payStatus is "N", and the
						// insured name from the policy lookup for any other status.
						if(!r.get("payStatus").equals("N")){
							tmp = getInsuredName(r.get("tempPolicyNo"));
						}
		   				// Colon-separated fields: count, tempPolicyNo joined directly to the name,
		   				// submitNo/formatted payDate, premium, forBranch.
		   				txtDetail  = txtDetail + count +":" +r.get("tempPolicyNo")+tmp +":"+ r.get("submitNo")+"/"+DateInfo.formatDate(0,r.get("payDate")) +":"+ premium+":"+ r.get("forBranch")+"\r\n";

		   				count = count + 1;
						preNo = r.get("tempPolicyNo");

			            totPrem = M.addnum(totPrem,premium);
						premium = "0";
						
						String claimNo = "";
		   			}
		   			premium = M.addnum(premium,r.get("premium"));
		   }
		   System.out.println(" txtDetail.length() = " + txtDetail.length());
	       // trim() makes detail text of only whitespace count as empty; header, details and total
	       // are written in one call.
	       if(txtDetail.trim().length() > 0){
			   claim  = claim + " : :"+ M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+" "+":"+ totPrem+":"+"\r\n";
			   outputAccess.write( M.utos(header+txtDetail+claim) ) ;
			}   
	}		
	/**
	 * Uses the same scan, grouping and "P" handling as writeRandomFile, but also splits each
	 * record's premium into buckets by the first character of its mode. The buckets are printed
	 * per policy in the order mode0, mode4, mode2, mode1 and summed into the tmpMode totals.
	 */
	public void writeOrdRandomFile(String branch,String branchName,String date,RandomAccessFile outputAccess,String typeOfPolicy)
	throws Exception{
		// "P" reports ordinary policies, leaving out new pension plans
		boolean premFlag  = false;
		if(typeOfPolicy.equals("P")){
			premFlag = true;
			typeOfPolicy = "O";
		}
		String header = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+ StatusInfo.policyTypeStatus(typeOfPolicy)+"\r\n";
			   header = header + M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ")+ M.getmonth(M.ctoi(date.substring(4,6)))+" "+ date.substring(0,4)+" " + M.stou("\u00ca\u00d2\u00a2\u00d2 ")+ branch+" ("+branchName+")"+"\r\n";
		       header = header + M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba")+":"+ M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+ M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5")+":"+M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9")+":"+M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 3 \u00e0\u00b4\u00d7\u00cd\u00b9")+":"+
					   	   M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 6 \u00e0\u00b4\u00d7\u00cd\u00b9")+":"+M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00bb\u00d5")+":"+M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+"\r\n";
		   
		    int count = 1;
			String preNo = "";
			String premium = "0";
			// Per-policy bucket sums; the tmpMode variables hold their running totals across
			// policies.
			String mode0 = "0";
			String mode1 = "0";
			String mode2 = "0";
			String mode4 = "0";
			String tmpMode0 = "0";
			String tmpMode1 = "0";
			String tmpMode2 = "0";
			String tmpMode4 = "0";
			String totPrem = "0";
			String txtDetail = "";
			String claim = "";
					   		
   		   Mrecord r = CFile.opens(fileName + "advprem" + year + "@glaccount");
		   for(boolean flag = r.equalGreat(date + branch);flag && r.get("sysDate").substring(0,6).equals(date.substring(0,6)) && r.get("submitBranch").equals(branch) && r.get("typeOfPolicy").equals(typeOfPolicy);flag = r.next()){
					if(premFlag && checkPension(typeOfPolicy,r.get("planCode"))){
						continue;
					}														   		
		   			if(!preNo.equals(r.get("tempPolicyNo"))){
						String tmp = r.get("reference").trim();
						if(!r.get("payStatus").equals("N")){
							tmp = getInsuredName(r.get("tempPolicyNo"));
						}
		   				txtDetail  = txtDetail + count +":" +r.get("tempPolicyNo")+tmp +":"+ r.get("submitNo")+"/"+DateInfo.formatDate(0,r.get("payDate")) +":"+
						 			 	mode0+":"+ mode4+":"+mode2+":"+mode1+":"+r.get("forBranch")+"\r\n";

		   				count = count + 1;
						preNo = r.get("tempPolicyNo");

						// All five sums move into their totals and reset together, so buckets
						// never carry across a tempPolicyNo change.
						totPrem = M.addnum(totPrem,premium);
						tmpMode0 = M.addnum(tmpMode0,mode0);
						tmpMode1 = M.addnum(tmpMode1,mode1);
						tmpMode2 = M.addnum(tmpMode2,mode2);
						tmpMode4 = M.addnum(tmpMode4,mode4);

						premium = "0";
						mode0 = "0";
						mode1 = "0";
						mode2 = "0";
						mode4 = "0";
						
						String claimNo = "";
		   			}
		   			premium = M.addnum(premium,r.get("premium"));
		   			// A mode whose first character is not 0, 1, 2 or 4 still adds to premium but
		   			// to no bucket. For example, mode '2' 100 and mode '4' 50 under one policy
		   			// give mode2 100, mode4 50 and premium 150.
		   			switch(r.get("mode").charAt(0)){
		   				case '0' : mode0 = M.addnum(mode0 , r.get("premium"));
		   						   break;
		   				case '1' : mode1 = M.addnum(mode1 , r.get("premium"));
		   						   break;
		   				case '2' : mode2 = M.addnum(mode2 , r.get("premium"));
						   		   break;
						case '4' : mode4 = M.addnum(mode4 , r.get("premium"));
   						   		   break;
		   			}
		   }
		   System.out.println(" txtDetail.length() = " + txtDetail.length());
	       if(txtDetail.trim().length() > 0){
			   // Two closing lines: bucket totals in the same column order as the detail lines,
			   // then the grand total.
			   claim  = " : :"+ M.stou("\u00c3\u00c7\u00c1")+":"+" "+":"+ tmpMode0+":"+ tmpMode4 +":"+ tmpMode2 +":"+tmpMode1+":"+"\r\n";
			   claim  = claim + " "+":"+" "+":"+ M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+" "+":"+ totPrem+":"+"\r\n";
			   outputAccess.write( M.utos(header+txtDetail+claim) ) ;
			}   
	}		
	/**
	 * Finds the yearly file holding rpNo and copies each record of that rpNo into the cofadvprem
	 * file of the system year, with cutoff blank, the system date and transaction type code. After
	 * each successful insert it marks the source record with code and transactionDate.
	 */
	public boolean markAdvPremium(String code,String rpNo,String transactionDate) throws Exception{
		   boolean flag = false;
		   Mrecord r = null;
		   // step back year by year until the file holding rpNo is found
		   while(isFileExit()){
		   	   // Each pass opens the file for the current year and looks rpNo up through index 2.
		   	   // On a miss the year drops by one, and the loop ends when the file for that year
		   	   // does not exist.
		   	   r = CFile.opens(fileName + "advprem" + year + "@glaccount");
		   	   r.start(2);
		   	   if(r.equal(rpNo)){
		   	   		break;
		   	   }
			   year = M.subnum(year,"1");
		   }
		   System.out.println(" ====>>> dddd : 1 ");
		   // The loop ends either on a hit or on a missing file, and rechecking existence tells
		   // the two apart. It also returns before r is used when no file existed at all.
		   if(!isFileExit()){
		   		return false;
		   }	
		   System.out.println(" ====>>> dddd : 2 ");
		   // The copy target's year comes from the system date, not from the year where rpNo was
		   // found.
		   Mrecord c = CFile.opens("cofadvprem" + DateInfo.sysDate().substring(0,4) + "@glaccount");
		   System.out.println(" ====>>> dddd : 4 ");
		   // equal(rpNo) repositions to the first match, and the loop runs while rpNo stays the
		   // same.
		   for(boolean frags = r.equal(rpNo);frags && r.get("rpNo").equals(rpNo);frags = r.next()){
		   		// flag turns true for a record that already holds a non-blank cutoff and a
		   		// non-zero transactionDate. A successful insert below replaces flag with the
		   		// update result, so the returned value is what flag holds after the last record.
		   		if(!r.get("cutoff").equals(" ") && !r.get("transactionDate").equals("00000000")){
		   			flag = true;	
		   		}
				c.set("sysDate"			,r.get("sysDate"));
				c.set("payDate"			,r.get("payDate"));
				c.set("reference" 		,r.get("reference"));
				c.set("tempPolicyNo"	,r.get("tempPolicyNo"));
				c.set("rpNo"			,r.get("rpNo")); 
				c.set("payPeriod"	    ,r.get("payPeriod")); 
				c.set("dueDate"      	,r.get("dueDate")); 
				c.set("planCode"     	,r.get("planCode")); 
				c.set("typeOfPolicy" 	,r.get("typeOfPolicy")); 
				c.set("mode"    		 ,r.get("mode")); 
				c.set("premium" 	     ,r.get("premium")); 
				c.set("extraPrem"        ,r.get("extraPrem")); 
				c.set("currentStatus"    ,r.get("currentStatus")); 
				c.set("originalStatus"   ,r.get("originalStatus")); 
				c.set("premiumFlag"      ,r.get("premiumFlag")); 
				c.set("payStatus"        ,r.get("payStatus")); 
				c.set("submitNo"         ,r.get("submitNo")); 
				c.set("submitBranch"     ,r.get("submitBranch")); 
				c.set("forBranch"        ,r.get("forBranch")); 
				c.set("cutoff"  		,"");
				c.set("transactionDate"	,DateInfo.sysDate());
				c.set("transactiontype" ,code);
				// The source record is marked only when the copy was inserted.
				if(c.insert()){
		   			r.set("cutoff",code);
		   			r.set("transactionDate",transactionDate);
		   			flag = r.update();
				}
		   }
		   System.out.println(" result :" + flag);
		   return flag;
	}				    
}
