/*
 * Reads the yearly advance-premium ledger and keeps the entries whose due date falls after a
 * quarter key and whose cutoff field is blank. It then prints those entries as branch reports. One
 * of two scans, either ordinary plans of one policy type or new-pension plans, copies the matching
 * records into a sorted temporary file. The four-argument writer walks that file in key order,
 * writing one colon-separated detail line per policy to one file and one summary line per
 * submitting branch, plus a grand total, to the other. The ledger name is built from the two
 * fields, and lookup helpers supply insured and branch names for the lines.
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

public class AdvNotInQuater  {

	private String fileName = "";
	/**
	 * Four-character year cut from a date string; it only selects which yearly ledger is opened.
	 */
	private String year = "";

	public AdvNotInQuater(String fName, String dd ) {
		super();
		// dd needs at least four characters, or substring throws before any field is set.
		year = dd.substring(0,4) ;
		fileName = fName ;

	}

	/**
	 * Defaults to the prefix "dsm" and the year of the current system date.
	 */
	public AdvNotInQuater() {
		year = DateInfo.sysDate().substring(0,4) ;
		fileName = "dsm";

	}

	public void setFileName( String fname ) throws Exception {
		// Only the prefix changes; year keeps the value set by the constructor.
		fileName = fname ;
		System.out.println(" setFileName :"+fileName);
	}
	/**
	 * Builds the same ledger name as the scans, so a true result means the file they will open
	 * exists under that name.
	 */
	public boolean isFileExit() throws Exception {
		System.out.println(" year : "+year);
		if( CFile.isFileExist(fileName+"advprem"+year+"@glaccount")){
			return true;
		}
		return false;
	}

	/**
	 * True only when the entry positioned by equalGreat on the joined key date + submitBranch has
	 * a sysDate whose first six characters match those of date and the same submitBranch; date
	 * needs at least six characters.
	 */
	public boolean checkSubmitBranch( String date, String submitBranch ) throws Exception {
		Mrecord file  = CFile.opens(fileName+"advprem"+year+"@glaccount");
		if( file.equalGreat( date+submitBranch ) && file.get("sysDate").substring(0,6).equals(date.substring(0,6)) && file.get("submitBranch").equals(submitBranch)){
			System.out.println(" date : "+date+" "+submitBranch);
			return true;
		}
		return false;
	}

	/**
	 * Returns the third element of the looked-up array, so that array must hold at least three
	 * entries.
	 */
	public String getInsuredName(String policyNo) throws Exception{
		String[] ar = RteGetPolicyNo.getInsuredName(policyNo);
		System.out.println(" ar[2] = "+ar[2]);
		return ar[2];
	}

	/**
	 * Type "I" gives false even for a new-pension plan; any other type follows
	 * PlanType.isNewPension on planCode.
	 */
	public boolean checkPension( String typeOfPolicy, String planCode ) throws Exception {
		if( typeOfPolicy.equals("I") )
			return false;
		if (PlanType.isNewPension(  planCode ))
			return true;
		return false;
	}


	/**
	 * Gives the trimmed branch name when brafile.equal matches branchCode, else an empty string,
	 * which then shows as a blank name field in the summary line.
	 */
	public String getBranchName( String branchCode) throws Exception {
		Mrecord brafile = CFile.opens("brafile@commontable");
		if( brafile.equal( branchCode )) {
			return brafile.get("branchName").trim();
		}
		return "";
	}


	public static TempMasicFile buildTemp() throws Exception {
		// Twelve entries, each paired with the name at the same index in key, for example 3 with
		// submitBranch and 12 with premium.
		int[] aa = { 1, 3, 8, 12, 8 , 8, 12, 3 , 1, 1, 15, 1  };
		String[] key = { "typeOfPolicy", "submitBranch" ,"sysDate","submitNo" ,"tempPolicyNo","payDate","premium","forBranch", "mode", "payStatus","reference","premiumFlag" };
		TempMasicFile tempFile = new TempMasicFile("rptbranch", key , aa );
		// Order for type "I" is submitBranch, sysDate, tempPolicyNo, submitNo, so all records of
		// one branch lie together and the writer sees each branch as one run.
		tempFile.keyField( true,false,  new String[] {"submitBranch","sysDate","tempPolicyNo","submitNo"} );
		tempFile.buildTemp();
		return tempFile;
	}

	public static TempMasicFile buildTempOrd() throws Exception {
		int[] aa = { 1, 3, 8, 12, 8 , 8, 12, 3 , 1, 1, 15, 1  };
		String[] key = { "typeOfPolicy", "submitBranch" ,"sysDate","submitNo" ,"tempPolicyNo","payDate","premium","forBranch", "mode", "payStatus","reference","premiumFlag" };
		TempMasicFile tempFile = new TempMasicFile("rptbranch", key , aa );
		// Order is typeOfPolicy, submitBranch, mode, tempPolicyNo; branches form runs only within
		// one typeOfPolicy, so when several types are mixed a branch can appear again under the
		// next type.
		tempFile.keyField( true,false,  new String[] {"typeOfPolicy","submitBranch","mode","tempPolicyNo"} );
		tempFile.buildTemp();
		return tempFile;
	}

	/**
	 * Collects the not cut-off, non-pension advance premiums of the given policy type
	 * with a due date after the quarter key and writes the detail and summary reports.
	 */
	public void writeSummaryRandomFile( String yymm, String quater  , RandomAccessFile totalFile, String typeOfPolicy, RandomAccessFile detailFile ) throws Exception {

		TempMasicFile tempFile ;

			// Type "I" gets branch-then-date order; any other type gets type-then-branch-then-mode
			// order.
			tempFile = ((typeOfPolicy.equals("I"))?buildTemp():buildTempOrd());

			Mrecord advprem  = CFile.opens(fileName+"advprem"+year+"@glaccount");
			advprem.start(3);
			// When great finds no entry past quater, eg is false, nothing is inserted, and the
			// writer returns at once on the empty temp file.
			boolean eg = advprem.great( quater );
			System.out.println(" --- >>. st :"+eg);
			// The scan starts at the first key-3 entry after quater and goes to the end of file.
			while( eg && M.cmps(advprem.get("dueDate"),quater)>0 ) {
				System.out.println(" --- >> 1 ");
				// Three filters, in order: same policy type, plan not a new pension, and a cutoff
				// that is empty after trim, so all-space values pass.
				if( advprem.get("typeOfPolicy").equals(typeOfPolicy) ) {
					System.out.println(" --- >> 2 ");
					if( !PlanType.isNewPension(advprem.get("planCode"))){
						System.out.println(" --- >> 3 ");
						if( advprem.get("cutoff").trim().length()==0 ) {
							System.out.println(" --- >> 4 ");


							// The copied values form the sort key of the inserted row, so each row
							// lands in the order chosen above.
							tempFile.set("typeOfPolicy",advprem.get("typeOfPolicy"));
							tempFile.set("submitBranch",advprem.get("submitBranch"));
							tempFile.set("sysDate",advprem.get("sysDate"));
							tempFile.set("submitNo",advprem.get("submitNo"));
							tempFile.set("tempPolicyNo",advprem.get("tempPolicyNo"));
							tempFile.set("submitNo",advprem.get("submitNo"));
							tempFile.set("payDate",advprem.get("payDate"));
							tempFile.set("premium",advprem.get("premium"));
							tempFile.set("forBranch",advprem.get("forBranch"));
							tempFile.set("mode",advprem.get("mode"));
							tempFile.set("payStatus",advprem.get("payStatus"));
							tempFile.set("reference",advprem.get("reference"));
							tempFile.set("premiumFlag",advprem.get("premiumFlag"));
							tempFile.insert();
							System.out.println(" --- >> 5 ");
						}
					}
				}
				eg = advprem.next() ;
			} // end while

			writeSummaryRandomFile( totalFile, detailFile, tempFile,  typeOfPolicy );

	}


	/**
	 * Unlike the ordinary scan, this one has no typeOfPolicy filter, so qualifying pension entries
	 * of every type are taken, always in buildTempOrd order; typeOfPolicy is only passed on to the
	 * writer.
	 */
	public void writeSummaryPensionRandomFile( String yymm, String quater  , RandomAccessFile totalFile, String typeOfPolicy, RandomAccessFile detailFile ) throws Exception {

		TempMasicFile tempFile ;

			tempFile = buildTempOrd();

			Mrecord advprem  = CFile.opens(fileName+"advprem"+year+"@glaccount");
			advprem.start(3);
			boolean eg = advprem.great( quater );
			// The loop ends at the first entry whose dueDate fails the comparison with quater or
			// when next returns false.
			while( eg && M.cmps(advprem.get("dueDate"),quater)>0 ) {
					if( PlanType.isNewPension(advprem.get("planCode"))){
						if( advprem.get("cutoff").trim().length()==0 ) {
							tempFile.set("typeOfPolicy",advprem.get("typeOfPolicy"));
							tempFile.set("submitBranch",advprem.get("submitBranch"));
							tempFile.set("sysDate",advprem.get("sysDate"));
							tempFile.set("submitNo",advprem.get("submitNo"));
							tempFile.set("tempPolicyNo",advprem.get("tempPolicyNo"));
							tempFile.set("submitNo",advprem.get("submitNo"));
							tempFile.set("payDate",advprem.get("payDate"));
							tempFile.set("premium",advprem.get("premium"));
							tempFile.set("forBranch",advprem.get("forBranch"));
							tempFile.set("mode",advprem.get("mode"));
							tempFile.set("payStatus",advprem.get("payStatus"));
							tempFile.set("reference",advprem.get("reference"));
							tempFile.set("premiumFlag",advprem.get("premiumFlag"));
							tempFile.insert();
						}
				}
				eg = advprem.next() ;
			} // end while

			writeSummaryRandomFile( totalFile, detailFile, tempFile,  typeOfPolicy );

	}

   public void writeSummaryRandomFile( RandomAccessFile totalFile
   										,RandomAccessFile detailFile
   										,TempMasicFile tempFile
   										,String typeOfPolicy ) throws Exception {

   	// Neither file is written when no ledger entry passed the filters.
   	if(tempFile.fileSize()==0 )
   		return ;

   	String temp = "";
   	String policyNoOld = "";
   	String insuredName = "";
    String submitBranch="" ,forBranch="";
    String reason="";
    String submitNo="";
    String buff = "" ;
    String premiumTotal = "0";
    String premiumGrand = "0";
    String premiumGrandFull = "0";
    String premiumBranchPaid= "0", premiumBranchUnPaid="0";
    String premiumGrandPaid= "0", premiumGrandUnPaid="0";
    // Despite their names, premiumCount and premiumCountUnPaid receive premium values, not counts;
    // they are the paid and unpaid sums of the current policy.
    String premiumCount = "0", premiumCountUnPaid = "0";
    String premiumCountFull="";
    // Running line number within the current branch, starting at 1 and reset to 1 at each branch
    // change.
    int premiumCountBranch = 1;

    // detail header, built but not written
    temp = "\r\n"+M.stou("\u00c3\u00d2\u00c2\u00c3\u00d0\u00e0\u00cd\u00d5\u00c2\u00b4 \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00b7\u00d5\u00e8\u00c2\u00d1\u00a7\u00a4\u00a7\u00e0\u00cb\u00c5\u00d7\u00cd\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2")+"\r\n";

    temp += M.stou("\u00ca\u00d2\u00a2\u00d2")+":";
    temp += M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+":";
    temp += M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8")+":";
    temp += M.stou("\u00e2\u00cb\u00c1\u00b4")+":";
    temp += M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":";
    temp += M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5")+":";
    temp += M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":";
    temp += M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1")+":";
    temp += M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd")+":";
    temp += M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+":";
    temp += "\r\n";

    // Seeds the previous-policy and branch state from the first row, so the first pass of the loop
    // sees no policy or branch change.
    if (tempFile.first()) {
        submitBranch = tempFile.get("submitBranch");
        policyNoOld = tempFile.get("tempPolicyNo");
        submitNo=tempFile.get("submitNo");
        reason = tempFile.get("payDate");
        forBranch = tempFile.get("forBranch");
    }

    // one detail line per policy, one summary line per submitting branch
    for (boolean more = tempFile.first(); more; more = tempFile.next()) {

    	// The policy check runs before the branch check, so a row that starts both a new policy
    	// and a new branch first flushes the old policy while submitBranch still holds the old
    	// branch.
    	if(!tempFile.get("tempPolicyNo").equals(policyNoOld) ) {

    		insuredName = getInsuredName(policyNoOld);

   			// Detail fields: branch, sysDate, line number, mode, policy, insured name, submitNo
   			// and the formatted payDate, the paid sum, the unpaid sum and forBranch.
   			detailFile.write(M.utos(submitBranch+":"+tempFile.get("sysDate")+":"+premiumCountBranch+":"
   											  +tempFile.get("mode")+":"
   											  +policyNoOld+":"
   											  +insuredName+":"
   											  +submitNo+"/"+DateInfo.formatDate(0,reason)+":"
   											  +premiumCount+":"+premiumCountUnPaid+":"
   											  +tempFile.get("forBranch")+":"+"\r\n" ));
   			premiumCountBranch++;
   			premiumCount = "0";
   			premiumCountUnPaid = "0";
   			// The finished policy's total moves into the branch total before premiumTotal is
   			// cleared for the new policy.
   			premiumGrand = M.addnum(premiumGrand,premiumTotal );
   			premiumTotal = "0";
   			policyNoOld = tempFile.get("tempPolicyNo");
    		submitNo=tempFile.get("submitNo");
    		reason = tempFile.get("payDate");
    		forBranch = tempFile.get("forBranch");

    	}

		// Branch change: the finished branch's line (code, name, paid, unpaid, both) is appended
		// to buff, and the branch sums and line number are reset before the current row is added.
		if( !submitBranch.equals( tempFile.get("submitBranch"))  ) {
			System.out.println(" total Amount : "+premiumGrand);
			premiumCountFull = M.addnum(premiumBranchPaid,premiumBranchUnPaid);
			buff += submitBranch+":"
					+ getBranchName(submitBranch) +":"
					+ premiumBranchPaid +":"
					+ premiumBranchUnPaid +":"
					+ premiumCountFull+"\r\n";

			premiumGrandFull = M.addnum(premiumGrandFull,premiumGrand);
			premiumGrand = "0";
			premiumCountBranch = 1;
			submitBranch = tempFile.get("submitBranch");
			premiumBranchPaid= "0";
			premiumBranchUnPaid="0";
		}

			premiumTotal = M.addnum(premiumTotal, tempFile.get("premium"));
			// Flag "1" adds the premium to the policy, branch and grand paid sums; any other
			// value, including blank, adds it to the unpaid ones.
			if( tempFile.get("premiumFlag").equals("1")) {
				premiumCount = M.addnum(premiumCount,tempFile.get("premium"));
				premiumBranchPaid = M.addnum(premiumBranchPaid, tempFile.get("premium"));
				premiumGrandPaid = M.addnum(premiumGrandPaid, tempFile.get("premium"));
			} else {
				premiumCountUnPaid = M.addnum(premiumCountUnPaid,tempFile.get("premium"));
				premiumBranchUnPaid = M.addnum(premiumBranchUnPaid, tempFile.get("premium"));
				premiumGrandUnPaid = M.addnum(premiumGrandUnPaid, tempFile.get("premium"));
			}
    } // end while

	// detail line of the last policy
	if( M.cmps(premiumCountUnPaid,"0")>0||M.cmps(premiumCount,"0")>0 ) {
			insuredName = getInsuredName(policyNoOld);
			detailFile.write(M.utos(tempFile.get("submitBranch")+":"
							  +tempFile.get("sysDate")+":"
							  +premiumCountBranch+":"
							  +tempFile.get("mode")+":"
							  +policyNoOld+":"
							  +insuredName +":"
							  +submitNo+"/"+DateInfo.formatDate(0,reason)+":"
							  +premiumCount+":"+premiumCountUnPaid+":"
							  +tempFile.get("forBranch")+":"+"\r\n" ));
			// The last branch has no following branch change, so its line is added here.
			buff += submitBranch+":"
					+ getBranchName(submitBranch) +":"
					+ premiumBranchPaid +":"
					+ premiumBranchUnPaid +":"
					+ M.addnum(premiumBranchPaid,premiumBranchUnPaid)+"\r\n";
	   }

		System.out.println(" buff : "+buff.length());
		// A title line goes before the branch lines and a grand-total line after them; that line
		// has an empty second field so its columns align with code:name:paid:unpaid:total.
		if(buff.length()>0) {
			buff = "\r\n"+M.stou("\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00ca\u00c3\u00d8\u00bb\u00c3\u00c7\u00c1\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00b7\u00d5\u00e8\u00c2\u00d1\u00a7\u00a4\u00a7\u00e0\u00cb\u00c5\u00d7\u00cd\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2")+"\r\n"+buff+M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+":"
					+premiumGrandPaid +":"
					+premiumGrandUnPaid +":"+M.addnum(premiumGrandPaid,premiumGrandUnPaid)
					+"\r\n";
		totalFile.write(M.utos( buff));
		}
   }




}
