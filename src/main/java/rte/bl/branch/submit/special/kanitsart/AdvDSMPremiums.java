/*
 * Reads a yearly advance-premium record file and turns its records into colon-separated report
 * text, which it writes to RandomAccessFile outputs; it also moves records of one rpNo into a
 * companion file. The file name is built from the instance's prefix and four-digit year on every
 * open, so the constructors and setFileName decide which file each later call reads, and
 * markAdvPremium changes the year while it searches. The date-range summary writers copy matching
 * records into a temporary keyed file from buildTemp or buildTempOrd. They then hand it to the
 * four-argument writeSummaryRandomFile, which walks it grouped by policy and by branch.
 * writeRandomFile and writeOrdRandomFile read the record file directly for one branch and one
 * month.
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

/**
 * Holds the file-name prefix and year shared by every method that opens the advance-premium file.
 */
public class AdvDSMPremiums
{
	private String fileName = "", year = "";
	/**
	 * The year is the first four characters of frDate, so frDate must start with a four-digit
	 * year.
	 */
	public AdvDSMPremiums(String companyAlpha, String frDate){		
		year = frDate.substring(0,4);		
		fileName = companyAlpha;
	}
	/**
	 * Uses the system date's year and the fixed prefix "dsm".
	 */
	public AdvDSMPremiums(){		
		year = DateInfo.sysDate().substring(0,4);		
		fileName = "dsm";
	}

	/**
	 * Sets the prefix of the advance premium file name.
	 * @param companyAlpha
	 * @throws Exception
	 */
	public  void setFileName(String companyAlpha) throws Exception{
		// Only the prefix changes; the year set by the constructor, or moved back by
		// markAdvPremium, stays.
		this.fileName = companyAlpha;
		System.out.println(" setFileName :"+fileName);
	}
	/**
	 * 
	 * @return true if file exist
	 * @throws Exception
	 */
	public boolean isFileExit() throws Exception {
		System.out.println(" year : "+year);
		// For the default object the name checked is "dsm" + "advprem" + year + "@glaccount", the
		// same name the other methods open.
		if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount")){
			return true;
		}
		return false;
	}

	/**
	 * Seeks the first key at or after frDate+submitBranch and inspects only that one record. The
	 * result is true when its sysDate has the same first six characters as frDate and its branch
	 * matches. frDate therefore needs at least six characters.
	 */
	public boolean checkSubmitBranch(String frDate, String submitBranch) throws Exception{

		Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
		if(advprem.equalGreat(frDate+submitBranch)){			
			if(advprem.get("sysDate").substring(0,6).equals(frDate.substring(0,6))
				&& advprem.get("submitBranch").equals(submitBranch)){		
				System.out.println(" date : "+frDate+" "+submitBranch);
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns element 2 of the array from RteGetPolicyNo.getInsuredName, so that array must have
	 * at least three entries.
	 */
	public String getInsuredName(String policyNo) throws Exception{
		String ar[] = RteGetPolicyNo.getInsuredName(policyNo);
		System.out.println(" ar[2] = "+ar[2]);
		return ar[2];
	}

	/**
	 * Type "I" always gives false; any other type gives PlanType.isNewPension(planCode). The "P"
	 * path of writeRandomFile and writeOrdRandomFile uses this to drop pension plans.
	 */
	public boolean checkPension(String typeOfPolicy, String planCode) throws Exception{

		if (!typeOfPolicy.equals("I")) {

			if (PlanType.isNewPension(planCode)){
				return true;
			}
		}
		return false;

	}

	/**
	 * Looks the code up by key in brafile@commontable and returns the trimmed name, or "" when no
	 * record matches; the branch summary lines get their name column from here.
	 */
	public String getBranchName(String branchCode) throws Exception{

		Mrecord bra = CFile.opens("brafile@commontable");
		if (bra.equal(branchCode)) {
			return bra.get("branchName").trim();
		}
		return "";
	}

		/**
		 * Builds the temporary "rptbranch" file used by the summary writers. The key is
		 * typeOfPolicy, tempPolicyNo and payPeriod, so walking it puts rows of one policy next to
		 * each other. submitBranch is not part of the key, so branches come in whatever order the
		 * policy numbers give.
		 */
		public static TempMasicFile buildTemp() throws Exception
		{
			// fn and lc are parallel arrays: fn[k] names a field and lc[k] is its width. All 14
			// slots must be filled, so a new field needs totalField raised and another pair added.
			int totalField =14;
			int[] lc = new int[totalField];
	
			String[] fn = new String[totalField];
	
			int i = 0;
			// The widths 1,3,8,12,8,8,12,3,1,1,15,1,8,6 add up to 87.
			lc[i] = 1;
			fn[i] = "typeOfPolicy";
			i++;
			lc[i] = 3;
			fn[i] = "submitBranch";
			i++;
			lc[i] = 8;
			fn[i] = "sysDate";
			i++;
			lc[i] = 12;
			fn[i] = "submitNo";
			i++;
			lc[i] = 8;
			fn[i] = "tempPolicyNo";
			i++;
			lc[i] = 8;
			fn[i] = "payDate";
			i++;
			lc[i] = 12;
			fn[i] = "premium";
			i++;
			lc[i] = 3;
			fn[i] = "forBranch";
			i++;
			lc[i] = 1;
			fn[i] = "mode";
			i++;
			lc[i] = 1;
			fn[i] = "payStatus";
			i++;
			lc[i] = 15;
			fn[i] = "reference";
			i++;
			lc[i] = 1;
			fn[i] = "premiumFlag";
			i++;
			lc[i] = 8;
			fn[i] = "dueDate";
			i++;
			lc[i] = 6;
			fn[i] = "payPeriod";
	
			TempMasicFile tempMasicFile = new TempMasicFile("rptbranch", fn, lc);
			// Only the three key fields decide the walk order in writeSummaryRandomFile; the
			// remaining fields are carried along.
			tempMasicFile.keyField(true, false, new String[] { "typeOfPolicy",
					"tempPolicyNo", "payPeriod"});
	
			tempMasicFile.buildTemp();
	
			return tempMasicFile;
		}
		
		/**
		 * Builds a temporary file with the same name, fields, widths and key as buildTemp; the two
		 * are interchangeable for the code that reads them.
		 */
		public static TempMasicFile buildTempOrd() throws Exception
		{
			int totalField =14;
			int[] lc = new int[totalField];
	
			String[] fn = new String[totalField];
	
			int i = 0;
			lc[i] = 1;
			fn[i] = "typeOfPolicy";
			i++;
			lc[i] = 3;
			fn[i] = "submitBranch";
			i++;
			lc[i] = 8;
			fn[i] = "sysDate";
			i++;
			lc[i] = 12;
			fn[i] = "submitNo";
			i++;
			lc[i] = 8;
			fn[i] = "tempPolicyNo";
			i++;
			lc[i] = 8;
			fn[i] = "payDate";
			i++;
			lc[i] = 12;
			fn[i] = "premium";
			i++;
			lc[i] = 3;
			fn[i] = "forBranch";
			i++;
			lc[i] = 1;
			fn[i] = "mode";
			i++;
			lc[i] = 1;
			fn[i] = "payStatus";
			i++;
			lc[i] = 15;
			fn[i] = "reference";
			i++;
			lc[i] = 1;
			fn[i] = "premiumFlag";
			i++;
			lc[i] = 8;
			fn[i] = "dueDate";
			i++;
			lc[i] = 6;
			fn[i] = "payPeriod";
	
			TempMasicFile tempMasicFile = new TempMasicFile("rptbranch", fn, lc);
			tempMasicFile.keyField(true, false, new String[] { "typeOfPolicy",
					"tempPolicyNo", "payPeriod"});
	
			tempMasicFile.buildTemp();
	
			return tempMasicFile;
		}

		/**
		 * Copies the records of one policy type whose plan is not a new pension into a temporary
		 * file, over the range frDate..toDate. It then passes that file to the walker, which
		 * writes the detail and summary text.
		 */
		public void writeSummaryRandomFile(String frDate, String toDate, RandomAccessFile submitFile, String policyType, RandomAccessFile temp) 
								throws Exception{

			TempMasicFile tempMasic;
			// "I" uses buildTemp and every other type uses buildTempOrd; both give the same
			// layout.
			if (policyType.equals("I"))
				tempMasic = buildTemp();
			else
				tempMasic = buildTempOrd();

			Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
			// Starts at the first key at or after frDate and stops at the first record whose
			// sysDate compares after toDate. This relies on the file being ordered by sysDate
			// first.
			for(boolean b0 = advprem.equalGreat(frDate); b0 && M.cmps(advprem.get("sysDate"),toDate)<=0; b0= advprem.next()){
				if ( advprem.get("typeOfPolicy").equals(policyType)){		
					if (!PlanType.isNewPension(advprem.get("planCode"))){

						// planCode is not copied because the temporary layout has no such field;
						// the pension filter is applied here instead.
						tempMasic.set("typeOfPolicy", advprem.get("typeOfPolicy"));
						tempMasic.set("submitBranch", advprem.get("submitBranch"));
						tempMasic.set("sysDate", advprem.get("sysDate"));
						tempMasic.set("submitNo", advprem.get("submitNo"));
						tempMasic.set("tempPolicyNo", advprem.get("tempPolicyNo"));
						tempMasic.set("submitNo", advprem.get("submitNo"));
						tempMasic.set("payDate", advprem.get("payDate"));
						tempMasic.set("premium", advprem.get("premium"));
						tempMasic.set("forBranch", advprem.get("forBranch"));
						tempMasic.set("mode", advprem.get("mode"));
						tempMasic.set("payStatus", advprem.get("payStatus"));
						tempMasic.set("reference", advprem.get("reference"));
						tempMasic.set("premiumFlag", advprem.get("premiumFlag"));
						tempMasic.set("dueDate", advprem.get("dueDate"));
						tempMasic.set("payPeriod", advprem.get("payPeriod"));
						tempMasic.insert();
					}
				}
			} 

			writeSummaryRandomFile(submitFile, temp, tempMasic, policyType);

		}

		/**
		 * Same scan as writeSummaryRandomFile, but it keeps only new-pension plans of any
		 * typeOfPolicy. The policyType argument only reaches the walker, which uses it for the
		 * heading.
		 */
		public void writeSummaryPensionRandomFile(String frDate, String toDate, RandomAccessFile submitFile, String policyType, RandomAccessFile temp) 
											throws Exception{


			// Always uses the buildTempOrd layout, whatever policyType is.
			TempMasicFile tempMasic = buildTempOrd();

			Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
			for(boolean b0 = advprem.equalGreat(frDate); b0 && M.cmps(advprem.get("sysDate"),toDate)<=0; b0= advprem.next()){
				
				if (PlanType.isNewPension(advprem.get("planCode"))){

					tempMasic.set("typeOfPolicy", advprem.get("typeOfPolicy"));
					
					tempMasic.set("submitBranch", advprem.get("submitBranch"));
					tempMasic.set("sysDate", advprem.get("sysDate"));
					tempMasic.set("submitNo", advprem.get("submitNo"));
					tempMasic.set("tempPolicyNo", advprem.get("tempPolicyNo"));
					tempMasic.set("submitNo", advprem.get("submitNo"));
					tempMasic.set("payDate", advprem.get("payDate"));
					tempMasic.set("premium", advprem.get("premium"));
					tempMasic.set("forBranch", advprem.get("forBranch"));
					tempMasic.set("mode", advprem.get("mode"));
					tempMasic.set("payStatus", advprem.get("payStatus"));
					tempMasic.set("reference", advprem.get("reference"));
					tempMasic.set("premiumFlag", advprem.get("premiumFlag"));
					tempMasic.set("dueDate", advprem.get("dueDate"));
					tempMasic.set("payPeriod", advprem.get("payPeriod"));
					tempMasic.insert();
				}
			} 

			writeSummaryRandomFile(submitFile, temp, tempMasic, policyType);

		}

		/**
		 * Walks the temporary file in key order and writes one detail line per tempPolicyNo group.
		 * It also builds one summary line per run of equal submitBranch and ends with a
		 * grand-total section. An empty file writes nothing.
		 */
		public void writeSummaryRandomFile(RandomAccessFile submitFile, RandomAccessFile temp, TempMasicFile tempMasic, String policyType) throws Exception {


			if (tempMasic.fileSize()==0){
				return;
			}

			// Premiums are kept as strings and added with M.addnum. rPremium and bPremium hold the
			// current group's sums, txtFirst and txtRen hold the current branch's sums, and totalR
			// and totalO hold the sums over all rows.
			String oldPolicyNo = "" , submitNo = "", payDate = "", tmpStr = "", oldBranch = "";
			String txtSummary = "", txtFirst="0", txtRen = "0";
			String nTotal = "0", oTotal = "0", totalAmount = "0";
			String MainPolicyNo = "", OldMainPolicyNo = "";
			String firstSch = "1";
			String rPremium = "0",bPremium = "0";
			String totalR = "0", totalO = "0";
			int	count = 1;
			Mrecord last = null;

			// Column heading, written only in front of the first detail line; it is cleared once
			// that line is out.
			String txtSubjct = "\r\n"+M.stou("\u00ca\u00d2\u00a2\u00d2")+":"+	
				M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+":"+
				M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8")+":"+
				M.stou("\u00e2\u00cb\u00c1\u00b4")+":"+
				M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+
				M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5") +":"+	
				M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.") +":"+
				M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1")+":"+
				M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd") +":"+
				M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba") + ":"+"\r\n";

			// Seeds the previous-group values from the first row, so the loop's first pass sees no
			// policy change. By the time a change is found, last already holds a copy.
			if(tempMasic.first()){
				oldPolicyNo = tempMasic.get("tempPolicyNo");
				payDate = tempMasic.get("payDate");
				submitNo = tempMasic.get("submitNo");

				oldBranch = tempMasic.get("submitBranch");
			}
			
			System.out.println(" tempppp .fileSize() = "+tempMasic.fileSize());

			// Each pass first closes the previous group if the policy changed, then closes the
			// previous branch if the branch changed, and only then adds this row's premium.
			// Example: a branch A group with premiumFlag "1" rows 100 and 20 yields rPremium 120
			// on its detail line.
			for(boolean b0 = tempMasic.first(); b0 ; b0= tempMasic.next()){

				// Everything written here belongs to the previous group: its branch, count, policy
				// number, submitNo, payDate and premium sums, and the reference, mode, dates,
				// forBranch and period of its last record. The branch switch comes after.
				if (!tempMasic.get("tempPolicyNo").equals(oldPolicyNo)) {
					// last is the copy of the row just before the current one, so the detail line
					// takes its sysDate, mode, reference, forBranch, dueDate and period.
					String reference = last.get("reference").trim();	
					if (!tempMasic.get("payStatus").equals("N")){
					}
					submitFile.write(M.utos(
							txtSubjct + oldBranch + ":"+
							last.get("sysDate") +":"+	count +":"+
							last.get("mode") +":"+
							oldPolicyNo +":" + 
							reference +":" + 
							submitNo +  "/" + DateInfo.formatDate(0,payDate) +":"+ 
							rPremium +":" +
							bPremium +":" +
							last.get("forBranch") +":" +
							DateInfo.formatDate(1,last.get("dueDate"))+":" + 
							SMFunction.formatPayPeriod(last.get("typeOfPolicy"), last.get("payPeriod")) + 
							"\r\n"));

					// count numbers the detail lines within a branch and goes back to 1 when the
					// branch changes.
					count++;
					rPremium = "0";
					bPremium = "0";
					/** sumtotal */
					totalAmount = M.addnum( totalAmount, nTotal);
					nTotal = "0";
					// After the first write the heading is empty, so later lines carry no heading.
					txtSubjct = "";

					oldPolicyNo = tempMasic.get("tempPolicyNo");
					submitNo = tempMasic.get("submitNo");
					payDate = tempMasic.get("payDate");
				}

				// Checked after the group write and before this row's premium is added. The old
				// branch's summary therefore excludes the row that starts the new branch.
				if (!oldBranch.equals(tempMasic.get("submitBranch"))){

					System.out.println(" total Amount : "+totalAmount);
					// Appends "branch:name:first:renewal:sum"; for sums 100 and 50 the line is
					// "A:<name>:100:50:150". These lines are held until the end.
					txtSummary = txtSummary+ oldBranch  +":"+ getBranchName(oldBranch)+ ":"+ txtFirst+":"+txtRen+":"+M.addnum(txtFirst, txtRen)+"\r\n";

					oldBranch = tempMasic.get("submitBranch");
					totalAmount = "0";
					txtFirst = "0";
					txtRen = "0";
					count = 1;
					
				}


				// premiumFlag "1" goes to the first-premium sums; any other value, blank included,
				// goes to the other sums.
				if (tempMasic.get("premiumFlag").equals("1")){
					rPremium =  M.addnum(rPremium, tempMasic.get("premium"));
					
					txtFirst = M.addnum(txtFirst, tempMasic.get("premium"));
					totalR =  M.addnum(totalR, tempMasic.get("premium"));
				}
				else{
					bPremium =  M.addnum(bPremium, tempMasic.get("premium"));
					
					txtRen = M.addnum(txtRen, tempMasic.get("premium"));
					totalO =  M.addnum(totalO, tempMasic.get("premium"));
				}
				// Keeps a copy because the cursor moves on before this row's fields are needed in
				// the next detail line.
				last = tempMasic.copy();



				
			}

			// Writes the final group only when either of its sums compares greater than "0" under
			// M.cmps. The last branch's summary line is added only in that case too.
			if((M.cmps(rPremium , "0")>0)|| (M.cmps(bPremium, "0") >0)){
				
				submitFile.write(M.utos(txtSubjct + oldBranch + ":"+
					last.get("sysDate") +":"+	count +":"+
					last.get("mode") +":"+
					oldPolicyNo +":" +
					last.get("reference").trim()+":" + 
					submitNo +  "/" + DateInfo.formatDate(0,payDate) +":"+ 
					rPremium +":" +
					bPremium +":" +
					last.get("forBranch") +":" +
					DateInfo.formatDate(1,last.get("dueDate"))+":" + 
					SMFunction.formatPayPeriod(last.get("typeOfPolicy"), last.get("payPeriod")) + 
					"\r\n"));
				
				txtSummary = txtSummary+ oldBranch  +":"+ getBranchName(oldBranch)+ ":"+ txtFirst+":"+txtRen+":"+M.addnum(txtFirst, txtRen)+"\r\n";
			}
			System.out.println(" tttttttttttttt rPremium = "+rPremium);
			System.out.println(" tttttttttttttt bPremium = "+bPremium);				
			System.out.println(" tttttttttttttt totalRenew = "+totalO);
			System.out.println(" tttttttttttttt totalFirst = "+totalR);
			System.out.println(" buff : "+txtSummary.length());
			// The grand-total section appears only when at least one branch summary line was
			// built; nTotal there is totalR plus totalO over all rows.
			if (txtSummary.length() > 0) {
				nTotal = M.addnum(totalR, totalO);
				// The heading is followed by the text StatusInfo.policyTypeStatus gives for the
				// policy type.
				txtSubjct = "\r\n"+M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7") + StatusInfo.policyTypeStatus(policyType)+"\r\n";
				submitFile.write(M.utos(txtSubjct+
						 ""+txtSummary+
						M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9") + ":" +
						":"+ totalR + ":" + 
						totalO + ":"+ 
						nTotal + ":"+ "\r\n"));

			}
		}

		/**
		 * Writes one branch's report for the month in frDate, reading the record file directly.
		 * Type "P" reads "O" records and skips new-pension plans. The scan stops at the first
		 * record whose month, branch or type differs, so it relies on date-then-branch ordering
		 * with each type kept together.
		 */
		public void writeRandomFile(String subcode, String bName, String frDate, RandomAccessFile submitFile, String policyType) throws Exception {

			int isPension = 0;
			
			if (policyType.equals("P")){
				isPension = 1;
				policyType = "O";
			}

			// frDate characters 4 to 6 give the month passed to M.getmonth and characters 0 to 4
			// the year, so frDate needs at least six characters.
			String txtSubjct = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+ StatusInfo.policyTypeStatus(policyType) +"\r\n"+
							M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ") + M.getmonth(M.ctoi(frDate.substring(4, 6))) + " " +	frDate.substring(0,4)+ " " + M.stou("\u00ca\u00d2\u00a2\u00d2 ")+ subcode+ " ("+bName+")" + "\r\n" +	
							M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba")+":"+
							M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+
							M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5")+":"+
							M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+
							M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9")+":"+
							M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+"\r\n";

			int cc = 1;
			String oldPolicyNo = "";
			String nPremium = "0" , totalOfPremium = "0", txtDetail ="";
			String submitNo = "", payDate = "", premiumType = "";
			
			Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
			for(boolean b0 = advprem.equalGreat(frDate+subcode); b0 
					&& advprem.get("sysDate").substring(0, 6).equals(frDate.substring(0,6)) 
					&& advprem.get("submitBranch").equals(subcode)
					&& advprem.get("typeOfPolicy").equals(policyType); b0= advprem.next()){
				
				// For types other than "P", isPension is 0 and every record in range is kept.
				if ((isPension ==0 ) || (!checkPension(policyType, advprem.get("planCode")))){
					
					// A line is added each time tempPolicyNo changes. It pairs the new policy
					// number and reference with the submitNo, payDate and premium sum held from
					// the records read before it, and then those held values are replaced.
					if (!oldPolicyNo.equals(advprem.get("tempPolicyNo"))) {	
						String reference = advprem.get("reference").trim();	
						if (!advprem.get("payStatus").equals("N")){
						}
						txtDetail +=  cc + ":" + 
						advprem.get("tempPolicyNo") +":" + 
						reference +":" + 
						submitNo +  "/" + DateInfo.formatDate(0,payDate) +":"+
						nPremium +":" +
						advprem.get("forBranch")+ "\r\n"  ;
						cc++;
						
						oldPolicyNo =  advprem.get("tempPolicyNo") ;
						submitNo = advprem.get("submitNo");
						payDate = advprem.get("payDate");
						// totalOfPremium grows only by the sum being replaced, so premiums added
						// after the last policy change are not in it.
						totalOfPremium =  M.addnum( totalOfPremium, nPremium);
						nPremium = "0";
						premiumType = "";
					}
					nPremium =  M.addnum( nPremium, advprem.get("premium"));
				}
			} //end of query data	   

			System.out.println(" txtDetail.length() = "+txtDetail.length());
			// Nothing is written when no policy change occurred in the range.
			if (txtDetail.trim().length() > 0) {
				String txtTotal = " : "+":"+
				M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+ ":" +
				" "+":" +
				totalOfPremium +":" +
				"\r\n";
				submitFile.write(M.utos(txtSubjct + txtDetail + txtTotal));
			}
		}

		/**
		 * Same scan and "P" handling as writeRandomFile. Each policy's premium is also split by
		 * the first character of mode into buckets '0', '4', '2' and '1', and those buckets are
		 * written as columns.
		 */
		public void writeOrdRandomFile(String subcode, String bName, String frDate, RandomAccessFile submitFile, String policyType) throws Exception {

			int isPension = 0;
			if (policyType.equals("P")){
				isPension = 1;
				policyType = "O";
			}

			String txtSubjct = M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")+ StatusInfo.policyTypeStatus(policyType) + "\r\n"+
							M.stou("\u00bb\u00c3\u00d0\u00a8\u00d3\u00e0\u00b4\u00d7\u00cd\u00b9 ") + M.getmonth(M.ctoi(frDate.substring(4, 6))) + " " +	frDate.substring(0,4)+ " " + M.stou("\u00ca\u00d2\u00a2\u00d2 ")+ subcode+ " ("+bName+")" + "\r\n" +	
						M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba")+":"+
						M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+
						M.stou("\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5")+":"+					
						M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00e0\u00b4\u00d7\u00cd\u00b9")+":"+
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 3 \u00e0\u00b4\u00d7\u00cd\u00b9")+":"+
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2 6 \u00e0\u00b4\u00d7\u00cd\u00b9") +":"+
						M.stou("\u00aa\u00d3\u00c3\u00d0\u00c3\u00d2\u00c2\u00bb\u00d5") +":"+
						M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba") +"\r\n";

			int cc = 1;
			String oldPolicyNo = "";
			String nPremium = "0" , totalOfPremium = "0", txtDetail ="";
			String premiumType = "";

			String mode0 = "0", mode4 = "0", mode2 = "0", mode1 = "0";
			String totalAll0 = "0", totalAll1 = "0", totalAll2 = "0", totalAll4 = "0";
			
			Mrecord advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
			for(boolean b0 = advprem.equalGreat(frDate+subcode); b0 
					&& advprem.get("sysDate").substring(0, 6).equals(frDate.substring(0,6)) 
					&& advprem.get("submitBranch").equals(subcode)
					&& advprem.get("typeOfPolicy").equals(policyType); b0= advprem.next()){

								
				if ((isPension ==0 ) || (!checkPension(policyType, advprem.get("planCode")))){
					if (!oldPolicyNo.equals(advprem.get("tempPolicyNo"))) {	
						String reference = advprem.get("reference").trim();	
						if (!advprem.get("payStatus").equals("N")){
						}
						// Columns are in the order mode0, mode4, mode2, mode1, and the totals line
						// keeps that order. The submitNo and payDate come from the record that
						// starts the new policy.
						txtDetail += cc + ":" + 
						advprem.get("tempPolicyNo") +":" + 
						reference +":" + 
						advprem.get("submitNo") +  "/" + DateInfo.formatDate(0,advprem.get("payDate")) +":"+ 
						mode0 +":" +
						mode4 +":" +
						mode2 +":" +
						mode1 +":" +
						advprem.get("forBranch") +	"\r\n";  

						cc++;
						
						oldPolicyNo =  advprem.get("tempPolicyNo") ;
						// Running totals add the buckets being reset; like totalOfPremium, they
						// leave out premiums added after the last policy change.
						totalOfPremium =  M.addnum(totalOfPremium, nPremium);
						totalAll0 =  M.addnum(totalAll0, mode0);
						totalAll1 =  M.addnum(totalAll1, mode1);
						totalAll2 =  M.addnum(totalAll2, mode2);
						totalAll4 =  M.addnum(totalAll4, mode4);
						nPremium = "0";
						mode0 = "0"; mode4 = "0"; mode2 = "0"; mode1 = "0"; 
						premiumType = "";
					}
					
					nPremium =  M.addnum( nPremium, advprem.get("premium"));
					// A mode whose first character is not 0, 1, 2 or 4 counts toward nPremium
					// only; an empty mode string makes charAt(0) throw
					// StringIndexOutOfBoundsException.
					switch (advprem.get("mode").charAt(0)) {
						case '0':
							mode0 =  M.addnum( mode0, advprem.get("premium"));
							break;
						case '1':
							mode1 =  M.addnum( mode1, advprem.get("premium"));
							break;
						case '2':
							mode2 =  M.addnum( mode2, advprem.get("premium"));
							break;
						case '4':
							mode4 =  M.addnum( mode4, advprem.get("premium"));
							break;
					}
				}
			} //end of query data	   

			System.out.println(" txtDetail.length() = "+txtDetail.length());
			if (txtDetail.trim().length() > 0) {
				
				// The totals row repeats the detail column order 0, 4, 2, 1, followed by a second
				// row with totalOfPremium.
				String modeTotal = " : "+":"+
					M.stou("\u00c3\u00c7\u00c1")+ ":" + " "+":" + totalAll0 +":" + totalAll4 +":" + totalAll2 +":" + totalAll1 +":" +"\r\n";
									
				String txtTotal = modeTotal+ " "+":"+" "+":"+
					M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+ ":" +
					" "+":" +
					totalOfPremium +":" +
					"\r\n";
				submitFile.write(M.utos(txtSubjct + txtDetail + txtTotal));
			}
		}


		/**
		 * Finds the newest year file that holds rpNo, searching downward. Every record with that
		 * rpNo is copied into the "cofadvprem" file for the system year, and each original whose
		 * copy was inserted is stamped. The year field keeps the year found, so later calls on
		 * this object open that year's file.
		 */
		public boolean markAdvPremium(String currentsta, String rpNo, String transDate) throws Exception{
		
			boolean isKey = false;
			
			Mrecord advprem = null;

			//step back to the latest year that has a file
			while (!(isFileExit())){
				// Steps the year back until prefix + "advprem" + year + "@glaccount" exists.
				year = M.subnum(year, "1");
			}
			
			//find year of rpNo
			while (isFileExit()){
				advprem = CFile.opens(fileName+"advprem"+year+"@glaccount");
				// equal(rpNo) is issued after start(2) on each newly opened file; the other
				// methods use the date-and-branch key and never call start.
				advprem.start(2);
				if (advprem.equal(rpNo)) break;
				// The search goes down one year at a time and ends at the first year that has no
				// file.
				year = M.subnum(year, "1");
			}

			// The loop ending on a missing file means no year searched held rpNo, so false is
			// returned.
			if (!isFileExit()) return isKey;
			
			Mrecord cofAdv = CFile.opens("cofadvprem"+DateInfo.sysDate().substring( 0, 4)+"@glaccount");
			
			// Positions on rpNo and continues while rpNo matches, so all consecutive records
			// sharing it are handled.
			for(boolean b0 = advprem.equal(rpNo); b0 && advprem.get("rpNo").equals(rpNo); b0= advprem.next()){
				
				//move data from advprem to newfile (cofadvprem)
				cofAdv.set("sysDate",	advprem.get("sysDate") );
				cofAdv.set("payDate",	advprem.get("payDate") );
				cofAdv.set("reference",	advprem.get("reference") );
				cofAdv.set("tempPolicyNo",	advprem.get("tempPolicyNo") );
				cofAdv.set("rpNo",	advprem.get("rpNo") );
				cofAdv.set("payPeriod",	advprem.get("payPeriod") );
				cofAdv.set("dueDate",	advprem.get("dueDate") );
				cofAdv.set("planCode",	advprem.get("planCode") );
				cofAdv.set("typeOfPolicy",	advprem.get("typeOfPolicy") );
				cofAdv.set("mode",	advprem.get("mode") );
				cofAdv.set("premium",	advprem.get("premium") );
				cofAdv.set("extraPrem",	advprem.get("extraPrem") );
				cofAdv.set("currentStatus",	advprem.get("currentStatus") );
				cofAdv.set("originalStatus",	advprem.get("originalStatus") );
				cofAdv.set("premiumFlag",	advprem.get("premiumFlag") );
				cofAdv.set("payStatus",	advprem.get("payStatus") );
				cofAdv.set("submitNo",	advprem.get("submitNo") );
				cofAdv.set("submitBranch",	advprem.get("submitBranch") );
				cofAdv.set("forBranch",	advprem.get("forBranch") );
				
				// The copy gets an empty cutoff, the system date as transactionDate and currentsta
				// as transactiontype; the original instead gets currentsta as cutoff and the
				// caller's transDate.
				cofAdv.set("cutoff",	"" );
				cofAdv.set("transactionDate",	DateInfo.sysDate() );
				cofAdv.set("transactiontype",	currentsta );

				// The original is stamped only after its copy is inserted. The method returns the
				// most recent update result, and false when no insert succeeds.
				if (cofAdv.insert()){
					advprem.set("cutoff", currentsta);
					advprem.set("transactionDate", transDate);
					isKey = advprem.update();

				}
				
			}
			
			return isKey;
		}
	}
