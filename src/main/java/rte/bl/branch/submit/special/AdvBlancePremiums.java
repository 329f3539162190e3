/*
 * Builds text reports from advance premium records held in a file named from a base prefix,
 * "advprem", a four-character year and "@glaccount". A caller fixes the prefix and year through a
 * constructor or setFileName, and can test the file with isFileExit or checkSubmitBranch. It then
 * calls writeSummaryRandomFile or writeSummaryPensionRandomFile. Those copy qualifying records
 * into a sorted temporary file from buildTemp or buildTempOrd and pass it to the four-argument
 * writeSummaryRandomFile. That method writes one row per policy to raf, and per-branch subtotals
 * plus a grand total to totalraf.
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

public class AdvBlancePremiums{

	private String fileName = "";
	private String year = "";

	public AdvBlancePremiums(String fileName,String date){
		// Only the first four characters of date are kept; with fileName "dsm" and a date starting
		// "1234", every method opens "dsmadvprem1234@glaccount".
		year = date.substring(0,4);
		this.fileName = fileName;
	}

	public AdvBlancePremiums(){
		// The default takes the year from the current system date and uses the "dsm" prefix.
		year = DateInfo.sysDate().substring(0,4);
		this.fileName = "dsm";
	}


	public void setFileName(String fileName) throws Exception {
		// Only the prefix changes; the year stays as the constructor set it.
		this.fileName = fileName;
		System.out.println(" setFileName :"+this.fileName);
	}

	public boolean isFileExit() throws Exception{
		System.out.println(" year : "+year);
		if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount"))
			return true;
		else
			return false;
	}

	public boolean checkSubmitBranch(String date,String submitBranch)throws Exception
	{
		Mrecord mrecord = CFile.opens(fileName+"advprem"+year+"@glaccount");
		// The seek lands on the first key at or after date+submitBranch, so the record found may
		// belong to a later month or branch. The check below accepts it only when its sysDate
		// shares the first six characters of date and its submitBranch matches exactly. Example:
		// date "12345678" and branch "931" seek "12345678931" and need a sysDate starting
		// "123456".
		if(mrecord.equalGreat(date+submitBranch)){
			if( !mrecord.get("sysDate").substring(0,6).equals(date.substring(0,6)) || !mrecord.get("submitBranch").equals(submitBranch)){
				return false;
			}else{
				System.out.println(" date : "+date+" "+submitBranch);
				return true;
			}
		}else{
			return false;
		}
	}

	public String getInsuredName(String policyno) throws Exception{
		// The name is the third element of the array returned for the policy number.
		String[] ar = RteGetPolicyNo.getInsuredName(policyno);
		System.out.println(" ar[2] = "+ar[2]);
		return ar[2];
	}

	public boolean checkPension(String typeOfPolicy,String plancode) throws Exception{
		// Type "I" is never treated as pension, whatever its plan code.
		if(typeOfPolicy.equals("I")){
			return false;
		}else{
			if(PlanType.isNewPension(plancode))
				return true;
			else
				return false;
		}
	}

	public String getBranchName(String branchcode) throws Exception{
		Mrecord mrecord = CFile.opens("brafile@commontable");
		// An exact key match is needed; a missing branch yields an empty name, which then appears
		// as a blank column in that branch's summary line.
		if(mrecord.equal(branchcode))
			return mrecord.get("branchName").trim();
		else
			return "";
	}

	public static TempMasicFile buildTemp()throws Exception{
		// Sizes pair with fields by position, so typeOfPolicy is 1 character wide, submitBranch 3,
		// sysDate 8, submitNo 12 and so on, 73 characters in all.
		int size[] = {1,3,8,12,8,8,12,3,1,1,15,1};
		String fields[] = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate","premium","forBranch","mode","payStatus","reference","premiumFlag"};

		TempMasicFile temp = new TempMasicFile("rptbranch",fields,size); // name,fields,size
		// Records are ordered by branch, then date, then policy, then submit number, so all
		// records of one policy sit together within a branch and date.
		temp.keyField(true,false,new String[] {"submitBranch","sysDate","tempPolicyNo","submitNo"});
		temp.buildTemp();
		return temp;
	}

	public static TempMasicFile buildTempOrd()throws Exception{
		int size[] = {1,3,8,12,8,8,12,3,1,1,15,1};
		String fields[] = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate","premium","forBranch","mode","payStatus","reference","premiumFlag"};

		TempMasicFile temp = new TempMasicFile("rptbranch",fields,size); // name,fields,size
		// This ordering groups by policy type, branch and mode before policy number, so the date
		// plays no part in the sort.
		temp.keyField(true,false,new String[] {"typeOfPolicy","submitBranch","mode","tempPolicyNo"});
		temp.buildTemp();
		return temp;
	}

	public void writeSummaryRandomFile(String date,String submitBranch,RandomAccessFile totalraf,String typeOfPolicy,RandomAccessFile raf)throws Exception{

		TempMasicFile temp;
		// Type "I" uses the branch-and-date ordering; every other type uses the type-branch-mode
		// ordering.
		if(typeOfPolicy.equals("I"))
			 temp = buildTemp();
		else
			temp = buildTempOrd();
		Mrecord mrecord = CFile.opens(fileName+"advprem"+year+"@glaccount");
		boolean found = mrecord.equalGreat(date);
		// The scan starts at the first key at or after date and continues while the record's
		// sysDate compares at or below the submitBranch argument, so that argument acts as the
		// upper bound of the range.
		while(found && M.cmps(mrecord.get("sysDate"),submitBranch) <= 0 ){
			// A record is kept only when its type matches and its plan is not a new pension plan;
			// new pension plans are collected by writeSummaryPensionRandomFile.
			if( (mrecord.get("typeOfPolicy")).equals(typeOfPolicy) && ( !PlanType.isNewPension( mrecord.get("planCode") )) ){
				// Records whose cutoff field holds anything other than spaces are left out.
				if(mrecord.get("cutoff").trim().length() == 0){
					temp.set("typeOfPolicy",mrecord.get("typeOfPolicy"));
					temp.set("submitBranch",mrecord.get("submitBranch"));
					temp.set("sysDate",mrecord.get("sysDate"));
					temp.set("submitNo",mrecord.get("submitNo"));
					temp.set("tempPolicyNo",mrecord.get("tempPolicyNo"));
					temp.set("submitNo",mrecord.get("submitNo"));
					temp.set("payDate",mrecord.get("payDate"));
					temp.set("premium",mrecord.get("premium"));
					temp.set("forBranch",mrecord.get("forBranch"));
					temp.set("mode",mrecord.get("mode"));
					temp.set("payStatus",mrecord.get("payStatus"));
					temp.set("reference",mrecord.get("reference"));
					temp.set("premiumFlag",mrecord.get("premiumFlag"));
					temp.insert();
				}
			}
			found = mrecord.next();
		}
		writeSummaryRandomFile(totalraf,raf,temp,typeOfPolicy);
	}

	public void writeSummaryPensionRandomFile(String date,String submitBranch,RandomAccessFile totalraf,String typeOfPolicy,RandomAccessFile raf)throws Exception{

		// Pension records are always sorted with the type-branch-mode key, whatever typeOfPolicy
		// says.
		TempMasicFile temp = buildTempOrd();

		Mrecord mrecord = CFile.opens(fileName+"advprem"+year+"@glaccount");
		boolean found = mrecord.equalGreat(date);
		while(found && M.cmps(mrecord.get("sysDate"),submitBranch) <= 0 ){
			// Unlike the non-pension scan, records of every typeOfPolicy are kept here as long as
			// the plan is a new pension plan.
			if( ( PlanType.isNewPension( mrecord.get("planCode") )) ){
				if(mrecord.get("cutoff").trim().length() == 0){
					temp.set("typeOfPolicy",mrecord.get("typeOfPolicy"));
					temp.set("submitBranch",mrecord.get("submitBranch"));
					temp.set("sysDate",mrecord.get("sysDate"));
					temp.set("submitNo",mrecord.get("submitNo"));
					temp.set("tempPolicyNo",mrecord.get("tempPolicyNo"));
					temp.set("submitNo",mrecord.get("submitNo"));
					temp.set("payDate",mrecord.get("payDate"));
					temp.set("premium",mrecord.get("premium"));
					temp.set("forBranch",mrecord.get("forBranch"));
					temp.set("mode",mrecord.get("mode"));
					temp.set("payStatus",mrecord.get("payStatus"));
					temp.set("reference",mrecord.get("reference"));
					temp.set("premiumFlag",mrecord.get("premiumFlag"));
					temp.insert();
				}
			}
			found = mrecord.next();
		}
		writeSummaryRandomFile(totalraf,raf,temp,typeOfPolicy);
	}

	public void writeSummaryRandomFile(RandomAccessFile totalraf,RandomAccessFile raf,TempMasicFile temp,String typeOfPolicy)throws Exception{

		// An empty temporary file writes nothing to either output.
		if(temp.fileSize() == 0) return;
		String tempsubmitno = "";
		String summary = "";
		String tmpsubmitno = "";
		String paydate = "";
		String subminno = "";

		String tmpbranch = "";
		String saveDetail = "";
		String excel = "";
		String tmpsummary = "0";
		String tmpbranchsummary = "0";
		String tmpsummaryAmount = "0";
		String premflag1 = "0";
		String premflag0 = "0";
		String tmppremium1 = "0";
		String tmppremium0 = "0";

		String tmptotalpropertiesflag1 = "0";
		String tmptotalpropertiesflag0 = "0";


		String tmpaddress1 = "";
		String tmpaddress2 = "1";

		int tempseq = 1;



		summary = "\r\n"+M.stou("\u00c3\u00d2\u00c2\u00c3\u00d0\u00e0\u00cd\u00d5\u00c2\u00b4 \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00b7\u00d5\u00e8\u00c2\u00d1\u00a7\u00a4\u00a7\u00e0\u00cb\u00c5\u00d7\u00cd\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2")+"\r\n";

		summary += M.stou("\u00ca\u00d2\u00a2\u00d2")+":"+M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+":"+M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8")+":"+M.stou("\u00e2\u00cb\u00c1\u00b4")+":"+M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"+M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5")+":"+M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"+M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1")+":"+M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd")+":"+M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+":"+"\r\n";

		// The first record seeds the current policy, branch, pay date and submit number, so the
		// first pass of the loop below sees no change.
		if(temp.first()){
			tempsubmitno = temp.get("tempPolicyNo");
			tmpbranch = temp.get("submitBranch");
			paydate = temp.get("payDate");
			subminno = temp.get("submitNo");
			tmpaddress1 = temp.get("forBranch");
		}

		boolean found = temp.first();
		while(found){
			// a new policy starts: write the row of the previous one
			if(!(temp.get("tempPolicyNo")).equals(tempsubmitno)){
				// The policy check runs before the branch check, so the last policy of a branch is
				// written with that branch's running sequence number before tempseq goes back to
				// 1.
				String name = getInsuredName(tempsubmitno);

				raf.write(M.utos(tmpbranch+":"+temp.get("sysDate")+":"+(tempseq)+":"+temp.get("mode")+":"+tempsubmitno+":"+name+":"+subminno+"/"+DateInfo.formatDate(0,paydate)+":"+premflag1+":"+premflag0+":"+temp.get("forBranch")+":"+"\r\n"));
				tempseq++;
				premflag1 = "0";
				premflag0 = "0";
				tmpbranchsummary = M.addnum(tmpbranchsummary,tmpsummary);
				tmpsummary = "0";
				summary = "";
				tempsubmitno = temp.get("tempPolicyNo");
				subminno = temp.get("submitNo");
				paydate = temp.get("payDate");
				tmpaddress1 = temp.get("forBranch");

			}


			// a new branch starts: add the previous branch to the summary
			if(!tmpbranch.equals(temp.get("submitBranch"))){
				System.out.println(" total Amount : "+tmpbranchsummary);

				saveDetail = saveDetail+tmpbranch+":"+getBranchName(tmpbranch)+":"+tmppremium1+":"+tmppremium0+":"+M.addnum(tmppremium1,tmppremium0)+"\r\n";

				tmpsummaryAmount = M.addnum(tmpsummaryAmount,tmpbranchsummary);

				tmpbranch = temp.get("submitBranch");
				tmpbranchsummary = "0";
				tempseq = 1;
				tmppremium1 = "0";
				tmppremium0 = "0";
			}

			// The current record is added after both checks, so it counts toward the policy and
			// branch it starts rather than the ones just closed. Example: in one branch, P1 with
			// 100 flagged "1" and 50 not, then P2 with 30 flagged "1", gives a P1 row of 100 and
			// 50 with sequence 1, a P2 row of 30 and 0 with sequence 2, and a branch line of 130,
			// 50 and 180.
			tmpsummary = M.addnum(tmpsummary,(temp.get("premium")));
			// Any premiumFlag other than "1" counts into the flag-0 totals.
			if((temp.get("premiumFlag")).equals("1")){
				premflag1 = M.addnum(premflag1,temp.get("premium"));
				tmppremium1 = M.addnum(tmppremium1,temp.get("premium"));
				tmptotalpropertiesflag1 = M.addnum(tmptotalpropertiesflag1,temp.get("premium"));
			}else{
				premflag0 = M.addnum(premflag0,temp.get("premium"));
				tmppremium0 = M.addnum(tmppremium0,temp.get("premium"));
				tmptotalpropertiesflag0 = M.addnum(tmptotalpropertiesflag0,temp.get("premium"));
			}


			found = temp.next();
		}
		// The last policy has no following change to trigger its row, so it is written here, but
		// only when one of its flag sums compares above "0".
		if(M.cmps(premflag0,"0") > 0 || M.cmps(premflag1,"0") > 0){


			raf.write(M.utos(temp.get("submitBranch")+":"+temp.get("sysDate")+":"+(tempseq)+":"+temp.get("mode")+":"+tempsubmitno+":"+getInsuredName(tempsubmitno)+":"+subminno+"/"+DateInfo.formatDate(0,paydate)+":"+premflag1+":"+premflag0+":"+temp.get("forBranch")+":"+"\r\n"));
			// The last branch has no following branch change, so its line is appended here.
			saveDetail = saveDetail+tmpbranch+":"+getBranchName(tmpbranch)+":"+tmppremium1+":"+tmppremium0+":"+M.addnum(tmppremium1,tmppremium0)+"\r\n";
		}

		System.out.println(" buff : "+saveDetail.length());
		// When no branch line was built, totalraf receives nothing, not even the heading.
		if(saveDetail.length() > 0){
			// The branch lines are followed by the grand total over all branches.
			totalraf.write(M.utos(	"\r\n"+
										M.stou("\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00ca\u00c3\u00d8\u00bb\u00c3\u00c7\u00c1\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00b7\u00d5\u00e8\u00c2\u00d1\u00a7\u00a4\u00a7\u00e0\u00cb\u00c5\u00d7\u00cd\u00cd\u00c2\u00d9\u00e8\u00e3\u00b9\u00e1\u00bf\u00e9\u00c1\u00e0\u00ba\u00d5\u00e9\u00c2\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2")+"\r\n"+
										saveDetail+
										M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+""+":"+tmptotalpropertiesflag1+":"+tmptotalpropertiesflag0+":"+M.addnum(tmptotalpropertiesflag1,tmptotalpropertiesflag0)+"\r\n"));
		}
	}
}
