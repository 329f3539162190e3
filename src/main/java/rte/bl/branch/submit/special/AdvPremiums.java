/*
 * Reads a yearly advance-premium file, opened as fileName + "advprem" + year + "@glaccount", and
 * turns its records into colon-separated, CRLF-ended text reports written through M.utos to
 * RandomAccessFile targets. The summary path first copies filtered records into a sorted
 * TempMasicFile built by buildTemp or buildTempOrd. The four-argument writeSummaryRandomFile then
 * walks that temp file in key order, writing policy lines to one output and per-branch totals to
 * another. writeRandomFile and writeOrdRandomFile instead scan the advance-premium file directly
 * for one branch and month. markAdvPremium copies the records of one receipt number into the
 * current year's cofadvprem file and stamps them; it changes the year field, which every later
 * file name on the same object uses.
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

public class AdvPremiums{

	/**
	 * Prefix put in front of "advprem" in every advance-premium file name; "dsm" with the
	 * no-argument constructor.
	 */
	private String fileName = "";
	/**
	 * Four-character year that is part of every advance-premium file name; markAdvPremium moves it
	 * back one year at a time.
	 */
	private String year = "";

	/**
	 * Only the first four characters of sDate are kept, so a shorter string throws; with the
	 * year-month-day form the report methods slice, this is the year.
	 */
	public AdvPremiums(String fileName, String sDate){
		year = sDate.substring(0, 4);
		this.fileName = fileName;
	} 
	
	/**
	 * Takes the year from the system date and uses the fixed prefix "dsm".
	 */
	public AdvPremiums(){
		year = DateInfo.sysDate().substring(0, 4);	
		String fname = "dsm";
		fileName = fname;
	} 
	

	/**
	 * Changes only the prefix; the year stays as it was set.
	 */
	public void setFileName(String fileName) throws Exception{
		this.fileName = fileName;
		System.out.println(" setFileName :" + this.fileName);
	} 

	/**
	 * True when the advance-premium file for the current prefix and year exists; markAdvPremium
	 * uses this to walk between years.
	 */
	public boolean isFileExit() throws Exception{
		System.out.println(" year : " + year);
		if(CFile.isFileExist(fileName+"advprem"+year+"@"+"glaccount")){
			return true;
		}else{
			return false;
		}
	}

	/**
	 * Looks only at the single record that equalGreat lands on for key dat+bch. It returns true
	 * when that record's sysDate shares dat's first six characters and its submitBranch equals
	 * bch; later records are never examined.
	 */
	public boolean checkSubmitBranch(String dat, String bch) throws Exception{
		Mrecord mf = CFile.opens(fileName+"advprem"+year+"@"+"glaccount");
		if(mf.equalGreat(dat+bch)){
			if((mf.get("sysDate").substring(0,6)).equals(dat.substring(0,6))){
				if((mf.get("submitBranch")).equals(bch)){
					System.out.println(" date : " + dat +" "+ bch);
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Returns the third element of the array from RteGetPolicyNo.getInsuredName; an array with
	 * fewer than three elements throws ArrayIndexOutOfBoundsException.
	 */
	public String getInsuredName(String rpno) throws Exception{
		String[] ar = RteGetPolicyNo.getInsuredName(rpno);
		System.out.println(" ar[2] = " + ar[2]);
		return ar[2];
	}
	
	/**
	 * Type "I" never counts as pension, whatever the plan; any other type defers to
	 * PlanType.isNewPension.
	 */
	public boolean checkPension(String tpolicy, String planCode) throws Exception{
		if (tpolicy.equals("I")){
			return false;		
		} else {
			if (PlanType.isNewPension(planCode)){
				return true;
			}else{
				return false;
			}		
		}		
	}
	
	/**
	 * Looks up the code in brafile@commontable and returns the trimmed branch name, or an empty
	 * string when no record matches, so report lines still get their column.
	 */
	public String getBranchName(String bcode) throws Exception{
		Mrecord mf = CFile.opens("brafile@commontable");
		if (mf.equal(bcode)){
			return mf.get("branchName").trim();
		}
		return "";
	}
	
	/**
	 * Both builders create a "rptbranch" temp file with the same twelve fields; only the key
	 * differs, and the key sets the order the summary writer visits records in. This one orders by
	 * type, branch, sysDate and temp policy number.
	 */
	public static TempMasicFile buildTemp() throws Exception{

		// Widths pair with fldName by position, so both arrays must keep the same length and
		// order; for example, premium is the seventh name and gets width 12.
		int[] maxLen = { 1, 3, 8, 12, 8, 8, 12, 3, 1, 1, 15, 1};
        String[] fldName = { "typeOfPolicy",
		                     "submitBranch",
                             "sysDate",
							 "submitNo",
							 "tempPolicyNo",
							 "payDate",
							 "premium",
							 "forBranch",
							 "mode",
							 "payStatus",
							 "reference",
							 "premiumFlag" };
		
		TempMasicFile tMf = new TempMasicFile("rptbranch", fldName, maxLen);
		tMf.keyField(true, false, new String[]{"typeOfPolicy", "submitBranch", "sysDate", "tempPolicyNo"});
		tMf.buildTemp();
		
		return tMf;
	}
	
	/**
	 * Same layout as buildTemp, but keyed on mode instead of sysDate, so within a branch records
	 * group by payment mode before policy number.
	 */
	public static TempMasicFile buildTempOrd() throws Exception{

		int[] maxLen = { 1, 3, 8, 12, 8, 8, 12, 3, 1, 1, 15, 1 };
        String[] fldName = { "typeOfPolicy",
		                     "submitBranch",
                             "sysDate",
							 "submitNo",
							 "tempPolicyNo",
							 "payDate",
							 "premium",
							 "forBranch",
							 "mode",
							 "payStatus",
							 "reference",
							 "premiumFlag" };
		
		TempMasicFile tMf = new TempMasicFile("rptbranch", fldName, maxLen);
		tMf.keyField(true, false, new String[]{"typeOfPolicy", "submitBranch", "mode", "tempPolicyNo"});
		tMf.buildTemp();
		
		return tMf;
	}
	
	/**
	 * Collects records of one policy type from key dat onward, excluding new pension plans, then
	 * hands the filled temp file to the four-argument overload.
	 */
	public void writeSummaryRandomFile(String dat, 
									   String submitDate, 
									   RandomAccessFile sAcc,
                                       String typePolicy,
									   RandomAccessFile sAcc2) throws Exception{

		TempMasicFile tMf = null;
		// Type "I" sorts by date; any other type sorts by mode.
		if (typePolicy.equals("I")){
			tMf = buildTemp();
		}else{
			tMf = buildTempOrd();
		}
									   
		Mrecord mf = CFile.opens(fileName+"advprem"+year+"@"+"glaccount");
		// The scan stops at the first record whose sysDate compares after submitDate under M.cmps,
		// so only the run of records from dat up to that point is read.
		for(boolean f=mf.equalGreat(dat);f;f=mf.next()){
			if (M.cmps(mf.get("sysDate"), submitDate) <= 0){
				if ( (mf.get("typeOfPolicy")).equals(typePolicy) &&
					  !PlanType.isNewPension(mf.get("planCode"))){
					tMf.set("typeOfPolicy", mf.get("typeOfPolicy"));
					tMf.set("submitBranch", mf.get("submitBranch"));
					tMf.set("sysDate", mf.get("sysDate"));
					tMf.set("submitNo", mf.get("submitNo"));
					tMf.set("tempPolicyNo", mf.get("tempPolicyNo"));
					tMf.set("submitNo", mf.get("submitNo"));
					tMf.set("payDate", mf.get("payDate"));
					tMf.set("premium", mf.get("premium"));
					tMf.set("forBranch", mf.get("forBranch"));
					tMf.set("mode", mf.get("mode"));
					tMf.set("payStatus", mf.get("payStatus"));
					tMf.set("reference", mf.get("reference"));	
					tMf.set("premiumFlag", mf.get("premiumFlag"));
					tMf.insert();
				}
			}else{
				break;
			}
		}

		writeSummaryRandomFile(sAcc, sAcc2, tMf, typePolicy);
	}

	/**
	 * Counterpart that keeps only new-pension plans, regardless of policy type, and always uses
	 * the mode-ordered layout; typePolicy is only passed on.
	 */
	public void writeSummaryPensionRandomFile(String dat, 
									   String submitDate, 
									   RandomAccessFile sAcc,
                                       String typePolicy,
									   RandomAccessFile sAcc2) throws Exception{

		TempMasicFile tMf = null;

		tMf = buildTempOrd();
		Mrecord mf = CFile.opens(fileName+"advprem"+year+"@"+"glaccount");
		for(boolean f=mf.equalGreat(dat);f;f=mf.next()){
			if (M.cmps(mf.get("sysDate"), submitDate) <= 0){
				if (PlanType.isNewPension(mf.get("planCode"))){
					tMf.set("typeOfPolicy", mf.get("typeOfPolicy"));
					tMf.set("submitBranch", mf.get("submitBranch"));
					tMf.set("sysDate", mf.get("sysDate"));
					tMf.set("submitNo", mf.get("submitNo"));
					tMf.set("tempPolicyNo", mf.get("tempPolicyNo"));
					tMf.set("submitNo", mf.get("submitNo"));
					tMf.set("payDate", mf.get("payDate"));
					tMf.set("premium", mf.get("premium"));
					tMf.set("forBranch", mf.get("forBranch"));
					tMf.set("mode", mf.get("mode"));
					tMf.set("payStatus", mf.get("payStatus"));
					tMf.set("reference", mf.get("reference"));	
					tMf.set("premiumFlag", mf.get("premiumFlag"));
					tMf.insert();
				}
			}else{
				break;
			}
		}

		writeSummaryRandomFile(sAcc, sAcc2, tMf, typePolicy);
	}

	/**
	 * Walks the sorted temp file, grouping records by submitBranch and tempPolicyNo. Each policy's
	 * amounts are split by premiumFlag into rPremium and bPremium and are also added to branch
	 * sums (rPremium1, bPremium1) and grand totals (totalRenew, totalFirst). Policy lines go to
	 * sAcc2, and the branch summary goes to sAcc.
	 */
	public void writeSummaryRandomFile(RandomAccessFile sAcc,
									   RandomAccessFile sAcc2,
									   TempMasicFile tMf,
									   String typePolicy) throws Exception{

		// An empty temp file writes nothing to either output.
		if (tMf.fileSize() == 0){
			return;
		}
		
		String srcPolicyNo = "";
		String srcSubmitNo = "";
		String srcPayDate = "";
		String submitNo = "";
		String submitBranch = "";
		String buff = "";
		String txt = "0";
		String txt2 = "0";
		String passNo = "0";
		String srcReference = "";
		String summaryDetail = "";
		String no = "1";
		String rPremium = "0";
		String bPremium = "0";
		String rPremium1 = "0";
		String bPremium1 = "0";
		String totalRenew = "0";
		String totalFirst = "0";
		int icn = 1;

		// Column heading line; it is emitted as the prefix of the first policy line and then
		// cleared.
		buff = "\r\n" +
			   M.stou("\u00ca\u00d2\u00a2\u00d2") + ":" +
			   M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8") + ":" +
			   M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8") + ":" +
			   M.stou("\u00e2\u00cb\u00c1\u00b4") + ":" +
               M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec") + ":" +
			   M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5") + ":" +
               M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.") + ":" +
			   M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1") + ":" + 
			   M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd") + ":" + 
			   M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba") + ":" + "\r\n"; 

		// Seeding from the first record keeps the first iteration from being treated as a branch
		// or policy change.
		if (tMf.first()){
			srcPolicyNo = tMf.get("tempPolicyNo");
			srcPayDate = tMf.get("payDate");
			srcSubmitNo = tMf.get("submitNo");
			submitBranch = tMf.get("submitBranch");
		}

		System.out.println(" tempppp .fileSize() = " + tMf.fileSize());
		for(boolean f1=tMf.first();f1;f1=tMf.next()){
			// branch changed: close the summary line of the previous branch
			if (!submitBranch.equals(tMf.get("submitBranch"))){
				System.out.println(" total Amount : " + txt);		
				summaryDetail = summaryDetail +
	                submitBranch + ":" +
		            getBranchName(submitBranch) + ":" +
			        rPremium1 + ":" +
				    bPremium1 + ":" +
				    M.addnum(rPremium1,bPremium1) + "\r\n";	
				submitBranch = tMf.get("submitBranch");
				txt = "0";
				rPremium1 = "0";
				bPremium1 = "0";
				// icn numbers the policy lines and restarts at 1 for each branch.
				icn = 1;
			}
			// policy changed: write the detail line of the previous policy
			if (!tMf.get("tempPolicyNo").equals(srcPolicyNo)){
				srcReference = tMf.get("reference").trim();
				// With payStatus "N" the stored reference is kept; any other status replaces it
				// with the name from getInsuredName.
				if (!tMf.get("payStatus").equals("N")){
					srcReference = getInsuredName(srcPolicyNo);
				}
				
				sAcc2.write(M.utos(buff+
					                submitBranch + ":" + 
									tMf.get("sysDate") + ":" +
									icn + ":" + 
									tMf.get("mode") + ":" + 
                                    srcPolicyNo + ":" + 
									srcReference + ":" + 
									srcSubmitNo + "/" + DateInfo.formatDate(0, srcPayDate)+ ":" + 
									rPremium + ":" + 
									bPremium + ":" + 
									tMf.get("forBranch") + ":" + "\r\n")
					       );
				icn++;
				rPremium = "0";
				bPremium = "0";
				txt = M.addnum(txt,passNo);
				passNo = "0";
				srcReference = "";
				// Clearing buff keeps the heading to the first line written.
				buff = "";
				
				// The record that caused the change starts the new group; its submit number and
				// pay date are printed when that group's line is written.
				srcPolicyNo = tMf.get("tempPolicyNo");
				srcSubmitNo = tMf.get("submitNo");
				srcPayDate = tMf.get("payDate");
			}
		
			// Example: a policy with records of 100 flagged "1" and 40 flagged "2" ends with
			// rPremium 100 and bPremium 40; both amounts also go into the branch and grand totals.
			if (tMf.get("premiumFlag").equals("1")){
				rPremium = M.addnum(rPremium, tMf.get("premium"));
				rPremium1 = M.addnum(rPremium1, tMf.get("premium"));
				totalRenew = M.addnum(totalRenew, tMf.get("premium"));
			}else{
				bPremium = M.addnum(bPremium, tMf.get("premium"));
				bPremium1 = M.addnum(bPremium1,tMf.get("premium"));
				totalFirst = M.addnum(totalFirst, tMf.get("premium"));
			}
		}
	
		// The last group never meets a change inside the loop, so its policy line and its branch
		// line are written here, but only when either policy sum compares above "0".
		if ((M.cmps(rPremium,"0") > 0) || (M.cmps(bPremium,"0") > 0)){
			srcReference = getInsuredName(srcPolicyNo);
			
			sAcc2.write(M.utos(buff +
					submitBranch + ":" + 
					tMf.get("sysDate") + ":" +
					icn + ":" + 
					tMf.get("mode") + ":" + 
					srcPolicyNo + ":" + 
					srcReference + ":" + 
					srcSubmitNo + "/" + DateInfo.formatDate(0, srcPayDate) + ":" + 
					rPremium + ":" + 
					bPremium + ":" + 
					tMf.get("forBranch") + ":" + "\r\n"));
			summaryDetail = summaryDetail +
	                submitBranch + ":" +
		            getBranchName(submitBranch) + ":" +
			        rPremium1 + ":" +
				    bPremium1 + ":" +
				    M.addnum(rPremium1,bPremium1) + "\r\n";	
		}	
		
		System.out.println(" tttttttttttttt rPremium = " + rPremium);
		System.out.println(" tttttttttttttt bPremium = " + bPremium);
		System.out.println(" tttttttttttttt totalRenew = " + totalFirst);
		System.out.println(" tttttttttttttt totalFirst = " + totalRenew);
		System.out.println(" buff : " + summaryDetail.length());
		// summaryDetail stays empty when no branch line was added, and then sAcc gets nothing.
		if (summaryDetail.length() > 0){
			String totalPremium = M.addnum(totalRenew,totalFirst);
			// Prepends a title that includes the StatusInfo.policyTypeStatus text and appends one
			// total line with totalRenew, totalFirst and their sum.
			summaryDetail = "\r\n" + M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7") + 
							StatusInfo.policyTypeStatus(typePolicy) + "\r\n" + 
                summaryDetail +
                M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9") + ":" + 
				":" + 
				totalRenew + ":" + 
				totalFirst + ":" + 
				totalPremium + ":" + "\r\n";	

			sAcc.write(M.utos(summaryDetail));
		}
	}

	/**
	 * Detail report for branch bc and the year and month of sDate. Lines build up in txtDetail and
	 * are written together with heading t2 in one write, only when something was collected.
	 */
	public void writeRandomFile(String bc, String bn,String sDate, RandomAccessFile sAcc, String typePolicy) throws Exception{

		String srcPolicyNo = "";
		String srcSubmitNo = "";
		String srcPayDate = "";
		String txt = "0";
		String txt2 = "0";
		String srcReference = "";
		String txtDetail = "";
		boolean pension = false;
		
		// "P" reports ordinary policies without the pension plans
		if (typePolicy.equals("P")){
			pension = true;
			typePolicy = "O";
		}

		// n1 is the title. t1 adds the month name from the fifth and sixth characters of sDate,
		// its first four characters, and the branch code and name. t2 adds the column headings.
		String n1 = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7") +
			   	StatusInfo.policyTypeStatus(typePolicy) + "\r\n";

		String t1 = n1 + M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ") +
			   M.getmonth(M.ctoi(sDate.substring(4, 6))) + " " +
			   sDate.substring(0, 4) + " " +
			   M.stou("\u00ca\u00d2\u00a2\u00d2 ") +
			   bc + " "	+ "(" + bn + ")" + "\r\n";

		String t2 = t1 + M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba") + ":" +
			   M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec") + ":" +
			   M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5") + ":" +
			   M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.") + ":" +
			   M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9") + ":" +
			   M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba") + "\r\n" ;

		int icn = 1;
		Mrecord mf = CFile.opens(fileName+"advprem"+year+"@"+"glaccount");
		// Starting at key sDate+bc, the loop ends at the first record from another month, branch
		// or policy type. Skipped pension records use continue and do not end the scan.
		for(boolean f=mf.equalGreat(sDate+bc);f;f=mf.next()){
			if (mf.get("sysDate").substring(0,6).equals(sDate.substring(0,6))){
				if((mf.get("submitBranch")).equals(bc)){
					if ((mf.get("typeOfPolicy")).equals(typePolicy)){
						if (pension){
							if (checkPension(typePolicy, mf.get("planCode"))){
								continue;
							}
						}
						// A new tempPolicyNo closes the previous group: a line goes out, icn
						// advances, and the group sum txt is added to the running total txt2 and
						// then reset.
						if (!srcPolicyNo.equals(mf.get("tempPolicyNo"))){
							srcReference = mf.get("reference").trim();
							if (!mf.get("payStatus").equals("N")){
								srcReference = getInsuredName(srcPolicyNo);
							}
							txtDetail = txtDetail +
									   icn + ":" +
									   mf.get("tempPolicyNo") +
									   srcReference + ":" + 
									   srcSubmitNo + "/" + DateInfo.formatDate(0, srcPayDate) + ":" +
									   txt + ":" +
									   mf.get("forBranch") + "\r\n";
							icn++;
							
							srcPolicyNo = mf.get("tempPolicyNo");
							srcSubmitNo = mf.get("submitNo");
							srcPayDate = mf.get("payDate");
							txt2 = M.addnum(txt2,txt);
							txt = "0";
							srcReference = "";
						}	
						// txt sums the premium of every record in the current policy group.
						txt = M.addnum(txt,mf.get("premium"));
					}else{
						break;
					}
                }else{
                    break;
                }
            }else{
				break;
			}
		}
		
		System.out.println(" txtDetail.length() = " + txtDetail.length());
		// The trim() means a detail made only of blanks counts as empty; the closing line carries
		// txt2.
		if (txtDetail.trim().length() > 0){
			txtDetail = txtDetail +
					" : :" + M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9") + ":" + " " + ":" +
					txt2 + ":" + 
					"\r\n";
			sAcc.write(M.utos(t2+txtDetail));
		}
	}


	/**
	 * Same scan and grouping as writeRandomFile, but each policy's premium is split into columns
	 * by payment mode and is also summed across all modes.
	 */
	public void writeOrdRandomFile(String bc, String bn,String sDate, RandomAccessFile sAcc, String typePolicy) throws Exception{

		String srcPolicyNo = "";
		String txt = "0";
		String txt1 = "0";
		String txt2 = "0";
		String txt3 = "0";
		String txt4 = "0";
		String txt5 = "0";
		String txt6 = "0";
		String txt8 = "0";
		String txt9 = "0";
		String txtD = "0";
		String srcReference = "";
		String txtDetail = "";
		boolean pension = false;
		
		// "P" reports ordinary policies without the pension plans
		if (typePolicy.equals("P")){
			pension = true;
			typePolicy = "O";
		}
	
		String n1 = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7") +
			   	StatusInfo.policyTypeStatus(typePolicy) + "\r\n";

		String t1 = n1 + M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ") +
			   M.getmonth(M.ctoi(sDate.substring(4, 6))) + " " +
			   sDate.substring(0, 4) + " " +
			   M.stou("\u00ca\u00d2\u00a2\u00d2 ") +
			   bc + " "	+ "(" + bn + ")" + "\r\n";

		String t2 = t1 + M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba") + ":" +
			   M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec") + ":" +
			   M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5") + ":" +
			   M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.") + ":" +
			   M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9") + ":" +
			   M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 3 \u00e0\u00b4\u00d7\u00cd\u00b9") + ":" +
			   M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 6 \u00e0\u00b4\u00d7\u00cd\u00b9") + ":" +
			   M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00bb\u00d5") + ":" +
			   M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba") + "\r\n" ;

		int icn = 1;
		Mrecord mf = CFile.opens(fileName+"advprem"+year+"@"+"glaccount");
		for(boolean f=mf.equalGreat(sDate+bc);f;f=mf.next()){
			if (mf.get("sysDate").substring(0,6).equals(sDate.substring(0,6))){
				if((mf.get("submitBranch")).equals(bc)){
					if ((mf.get("typeOfPolicy")).equals(typePolicy)){
						if (pension){
							if (checkPension(typePolicy, mf.get("planCode"))){
								continue;
							}
						}

						// On a new policy, the per-mode group sums go into the line, are added to
						// the report totals (txt6, txt4, txt5 and txtD, plus txt9 for all modes),
						// and are reset to "0".
						if (!srcPolicyNo.equals(mf.get("tempPolicyNo"))){
							srcReference = mf.get("reference").trim();
							if (!mf.get("payStatus").equals("N")){
								srcReference = getInsuredName(srcPolicyNo);
							}
							
							txtDetail = txtDetail +
									   icn + ":" +
									   mf.get("tempPolicyNo") +
									   srcReference + ":" + 
									   mf.get("submitNo") + "/" + DateInfo.formatDate(0, mf.get("payDate")) + ":" +
									   txt3 + ":" +
									   txt1 + ":" + 
									   txt2 + ":" + 
									   txt + ":" + 
									   mf.get("forBranch") + "\r\n";

							icn++;
							
							srcPolicyNo = mf.get("tempPolicyNo");
							txtD = M.addnum(txtD,txt);
							txt4 = M.addnum(txt4,txt1);
							txt5 = M.addnum(txt5,txt2);
							txt6 = M.addnum(txt6,txt3);
							txt9 = M.addnum(txt9,txt8);

							txt8 = "0";
							txt = "0";
							txt1 = "0";
							txt2 = "0";
							txt3 = "0";
							srcReference = "";
						}	
						txt8 = M.addnum(txt8,mf.get("premium"));
						// premium per payment mode
						switch((mf.get("mode")).charAt(0)){
							// Mode '0' feeds txt3, '4' feeds txt1, '2' feeds txt2 and '1' feeds
							// txt, matching the column order txt3, txt1, txt2, txt. Any other mode
							// counts only in txt8. Example: records of 300 in mode '4' and 100 in
							// mode '1' give txt1 300, txt 100 and txt8 400.
							case '1':
								txt = M.addnum(txt,mf.get("premium"));
								break;
							case '4':
								txt1 = M.addnum(txt1,mf.get("premium"));
								break;
							case '2':
								txt2 = M.addnum(txt2,mf.get("premium"));
								break;
							case '0':
								txt3 = M.addnum(txt3,mf.get("premium"));
								break;
						}
	
					}else{
						break;
					}
                }else{
                    break;
                }
            }else{
				break;
			}
		}
		
		System.out.println(" txtDetail.length() = " + txtDetail.length());
		// Two closing lines follow: the per-mode column totals, then the all-mode total txt9.
		if (txtDetail.trim().length() > 0){
			txtDetail = txtDetail +
					" : :" + M.stou("\u00c3\u00c7\u00c1") + ":" + " " + ":" +
					txt6 + ":" + 
					txt4 + ":" + 
					txt5 + ":" + 
					txtD + ":" + "\r\n";
			txtDetail = txtDetail +
				" " + ":" + " " + ":" +
				M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9") + ":" + " " + ":" +
				txt9 + ":" + 
				"\r\n";
			sAcc.write(M.utos(t2+txtDetail));
		}
	}

	/**
	 * Finds the advance-premium file that holds receipt rpNo, copies each of its records into the
	 * system year's cofadvprem file tagged with lockNo, and stamps each copied source record.
	 * Returns the result of the last source update that ran, or false when the receipt is not
	 * found or no copy is inserted. Because year changes here, later calls on this object read the
	 * year where the search ended.
	 */
	public boolean markAdvPremium(String lockNo, String rpNo, String usr) throws Exception{
		boolean f1 = false;
		Mrecord mf = null;
		
		// step back to the latest year that has an advance-premium file
		while(!isFileExit()){
			year = M.subnum(year,"1");
		}		

		// search earlier years until the receipt number is found
		while(isFileExit()){
			mf = CFile.opens(fileName+"advprem"+year+"@"+"glaccount");
			// start(2) comes before the rpNo lookup, and the copy loop below reuses mf as it is
			// left here.
			mf.start(2);
			if (mf.equal(rpNo)){
				break;	
			}
			year = M.subnum(year,"1");
		}
		
		// year is left at a missing file only when no year held rpNo, so the method returns false.
		if (!isFileExit()){
			return f1;
		}	
		
		// The target file name comes from the system date, not from year, so copies from older
		// years land in the current year's file.
		Mrecord mf1 = CFile.opens("cofadvprem"+DateInfo.sysDate().substring(0, 4)+"@"+"glaccount");
		
		// Reads forward from the first record matching rpNo and stops at the first record with
		// another rpNo.
		for (boolean f=mf.equal(rpNo);f;f=mf.next()){
			if (mf.get("rpNo").equals(rpNo)){
				mf1.set("sysDate",mf.get("sysDate"));
				mf1.set("payDate",mf.get("payDate"));
				mf1.set("reference",mf.get("reference"));
				mf1.set("tempPolicyNo",mf.get("tempPolicyNo"));
				mf1.set("rpNo",mf.get("rpNo"));
				mf1.set("payPeriod",mf.get("payPeriod"));
				mf1.set("dueDate",mf.get("dueDate"));
				mf1.set("planCode",mf.get("planCode"));
				mf1.set("typeOfPolicy",mf.get("typeOfPolicy"));
				mf1.set("mode",mf.get("mode"));
				mf1.set("premium",mf.get("premium"));
				mf1.set("extraPrem",mf.get("extraPrem"));
				mf1.set("currentStatus",mf.get("currentStatus"));
				mf1.set("originalStatus",mf.get("originalStatus"));
				mf1.set("premiumFlag",mf.get("premiumFlag"));
				mf1.set("payStatus",mf.get("payStatus"));
				mf1.set("submitNo",mf.get("submitNo"));
				mf1.set("submitBranch",mf.get("submitBranch"));
				mf1.set("forBranch",mf.get("forBranch"));
				// The copy gets an empty cutoff, the system date as transactionDate and lockNo as
				// transactiontype.
				mf1.set("cutoff","");
				mf1.set("transactionDate",DateInfo.sysDate());
				mf1.set("transactiontype",lockNo);
				// The source record is stamped only after its copy is inserted: cutoff gets lockNo
				// and transactionDate gets usr.
				if (mf1.insert()){
					mf.set("cutoff",lockNo);
					mf.set("transactionDate",usr);
					f1 = mf.update();
				}
			}else{
				break;
			}
		} 	
			
		return f1;			
	}
}
