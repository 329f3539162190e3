/*
 * Reads premium records from glaccount files over a sysDate range, filters them by policy type,
 * branch or pension plan, and reports sums. The static runtest, runDSMALL, runCUTALL and cuttest
 * methods print console figures over fixed file names; runtest also copies its matches into a
 * keyed temp file and re-sums from it. The instance path uses fileName and year set by a
 * constructor. writeSummaryRandomFile(from,to,...) or writeSummaryPensionRandomFile copies
 * matching records into a TempMasicFile from buildTemp or buildTempOrd. The four-argument
 * writeSummaryRandomFile then walks that temp file in key order, writing per-policy detail lines
 * to one RandomAccessFile and branch lines with a grand total to the other.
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

public class AdvBranch {
  
    /**
     * Needs at least four arguments. An args[0] of "1" runs runtest, and any other value runs
     * cuttest, each with args[1] as branch, args[2] as from and args[3] as to.
     */
    public static void main(String args[]) throws Exception {
        new AdvBranch() ;
        if(args[0].equals("1")) runtest(args[1],args[2],args[3]);
		else cuttest(args[1],args[2],args[3]);
	}
	/**
	 * sizet and namet are parallel arrays, so index i gives the width of field i; for example,
	 * premium is 12 wide and premiumFlag is 1. The key covers the first four fields.
	 */
	public static TempMasicFile buildSumTemp() throws Exception {
	    int sizet[] = {1,3,8,8,12,1};
		String namet[] = {"typeOfPolicy","submitBranch","sysDate","tempPolicyNo","premium","premiumFlag"};
		TempMasicFile temp = new TempMasicFile("rptbranch",namet,sizet);
		temp.keyField(true,false,new String[]{"typeOfPolicy","submitBranch","sysDate","tempPolicyNo"});
		temp.buildTemp();
		return temp ;
	}
	
	/**
	 * A match must belong to the given branch, have typeOfPolicy "I" and a plan that
	 * PlanType.isNewPension rejects. Each match is printed, counted, split by premiumFlag into
	 * fyear or ryear, added into total and copied into the temp file. A second pass reads the temp
	 * file back and rebuilds f and r, so both sets of figures are printed for comparison.
	 */
	public static void runtest(String branch,String from, String to) throws Exception {
		String total = "0";
		String fyear = "0" ;
		String ryear = "0" ;
		int count = 0 ;
		TempMasicFile temp = buildSumTemp();
		Mrecord dsm = CFile.opens("dsmadvprem2556@glaccount");
		// The loop keeps going only while the cursor still has a record and M.cmps(sysDate, to) is
		// at most zero. from positions the start and to is checked against sysDate.
		boolean have = dsm.equalGreat(from);
		while(have && M.cmps(dsm.get("sysDate"),to) <= 0){
			
			if(branch.equals(dsm.get("submitBranch")) && dsm.get("typeOfPolicy").equals("I") && !PlanType.isNewPension(dsm.get("planCode"))){
				System.out.println(" branch:"+dsm.get("submitBranch")+"sysdate : " + dsm.get("sysDate") + " = " + dsm.get("premium") );	
				// Any premiumFlag other than "1", including a blank one, goes to ryear.
				if(dsm.get("premiumFlag").equals("1") )  fyear = M.addnum(fyear, dsm.get("premium")) ;
				else ryear = M.addnum(ryear, dsm.get("premium")) ;
				total = M.addnum(total, dsm.get("premium"));  
				count++ ;
				temp.set("typeOfPolicy",dsm.get("typeOfPolicy"));
				temp.set("submitBranch",dsm.get("submitBranch"));
				temp.set("sysDate",dsm.get("sysDate"));
				temp.set("tempPolicyNo",dsm.get("tempPolicyNo"));
				temp.set("premium",dsm.get("premium"));
				temp.set("premiumFlag",dsm.get("premiumFlag"));
				temp.insert() ;
			}
			have = dsm.next();
		}
		System.out.println(" total branch: "+branch + " = "+total);
		System.out.println(" fsum = "+fyear);
		System.out.println(" rsum = "+ryear);
		System.out.println(" count = "+count);
		// The counters are reset so that f and r come only from the rows the temp file holds.
		fyear = "0" ;
		ryear = "0" ;
		have = temp.first();
		while(have){
			if(temp.get("premiumFlag").equals("1") )  fyear = M.addnum(fyear, temp.get("premium")) ;
			else ryear = M.addnum(ryear, temp.get("premium")) ;
			have = temp.next();
		}
		System.out.println(" f = "+fyear);
		System.out.println(" r = "+ryear);
	}
	
	/**
	 * Applies no branch, type or plan filter, so every record in the sysDate range counts toward
	 * the three printed figures.
	 */
	public static void runDSMALL(String from, String to) throws Exception {
	   String dsmfyear ="0"; 
	   String dsmryear = "0" ;
	   String dsmyear = "0" ;
	   Mrecord dsm = CFile.opens("dsmadvprem2556@glaccount") ;
	   boolean have = dsm.equalGreat(from);
	   while(have && M.cmps(dsm.get("sysDate"),to) <= 0){
		   if(dsm.get("premiumFlag").equals("1")) dsmfyear = M.addnum(dsmfyear,dsm.get("premium"));
		   else dsmryear = M.addnum(dsmryear, dsm.get("premium"));
		   dsmyear = M.addnum(dsmyear, dsm.get("premium"));
		   have = dsm.next(); 
	   }
	   System.out.println(" Total firstYear = "+dsmfyear);
	   System.out.println(" ..... renewYear = "+dsmryear);
	   System.out.println(" firstYear + renewYear = "+dsmyear);
	   System.out.println(" ----------------------------------------- ");
	}
	public static void runCUTALL(String from, String to) throws Exception {
	   String cutfyear ="0"; 
	   String cutryear = "0" ;
	   String cutyear = "0" ;
	   Mrecord cut = CFile.opens("cofadvprem2556@glaccount") ;
	   // Key 0 is selected before equal(from), so from is matched against that key.
	   cut.start(0);
	   // As in cuttest, a from value with no exact match on key 0 leaves all three sums at "0".
	   boolean have = cut.equal(from);
	   while(have && M.cmps(cut.get("sysDate"),to) <= 0){
		   if(cut.get("premiumFlag").equals("1")) cutfyear = M.addnum(cutfyear,cut.get("premium"));
		   else cutryear = M.addnum(cutryear, cut.get("premium"));
		   cutyear = M.addnum(cutyear, cut.get("premium"));
                   System.out.println(" branch:"+cut.get("submitBranch")+"duedate : " + cut.get("dueDate") + " = " + cut.get("premium") );
		   have = cut.next(); 
	   }
	   System.out.println(" Total CfirstYear = "+cutfyear);
	   System.out.println(" ..... CrenewYear = "+cutryear);
	   System.out.println(" CfirstYear + renewYear = "+cutyear);
	   System.out.println(" ----------------------------------------- ");
	}
	/**
	 * Reads the same cof file as runCUTALL but keeps only rows whose submitBranch equals branch,
	 * and prints no first-year or renewal split.
	 */
	public static void cuttest(String branch,String from, String to) throws Exception {
		String total = "0";
		Mrecord dsm = CFile.opens("cofadvprem2556@glaccount");
	        dsm.start(0);
	        // equal needs an exact key match on key 0. If no record has that key, nothing is
	        // summed and the total stays "0".
	        boolean have = dsm.equal(from);
		while(have && M.cmps(dsm.get("sysDate"),to) <= 0){
			if(branch.equals(dsm.get("submitBranch")) ){
	                   System.out.println(" branch:"+dsm.get("submitBranch")+"duedate : " + dsm.get("dueDate") + " = " + dsm.get("premium") );
	           		total = M.addnum(total, dsm.get("premium"));
			}
			have = dsm.next() ;
		}
		System.out.println(" total branch: "+branch + " = "+total);
	}

	private String fileName = "" ;
	private String year = "" ;
        
        /**
         * sd must have at least four characters, because its first four become year; a shorter
         * value throws StringIndexOutOfBoundsException.
         */
        public AdvBranch(String fn,String sd){
            year = sd.substring(0, 4) ;
            fileName = fn ;
        }
        /**
         * Defaults to the "dsm" prefix and the first four characters of DateInfo.sysDate().
         */
        public AdvBranch(){
            year = DateInfo.sysDate().substring(0, 4) ;
            fileName = "dsm";
        }
        public void setFileName(String fn) throws Exception {
          fileName = fn ;
          System.out.println(" setFileName :"+fileName);
        }
        /**
         * Reports whether the file named by the current fileName and year exists. The writer
         * methods open that file without checking, so a caller can use this first.
         */
        public boolean isFileExit() throws Exception {
            System.out.println(" year : "+year);
        if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount")) return true ;
        return false ;
        }
        
        /**
         * Uses yms+branch as the search key and checks only the first record at or after it. The
         * result is true only when that record's sysDate shares yms's first six characters and its
         * submitBranch equals branch. For example, yms "255601" and branch "001" search
         * "255601001", and a record with sysDate "25560115" and branch "001" gives true. yms must
         * have at least six characters.
         */
        public boolean checkSubmitBranch(String yms,String branch) throws Exception {
            Mrecord advrec = CFile.opens(fileName+"advprem"+year+"@glaccount") ;
            if(advrec.equalGreat(yms+branch)){
                if(advrec.get("sysDate").substring(0,6).equals(yms.substring(0,6)) &&
                advrec.get("submitBranch").equals(branch)) {
                    System.out.println(" date : "+yms+" "+branch) ;
                    return true ;
                }
            }
            return false ;
        }
   
    /**
     * Both temp layouts start their key with typeOfPolicy and submitBranch, which the report walk
     * needs for its branch breaks. Here the third key field is sysDate, so policies within a
     * branch come back in date order.
     */
    public static TempMasicFile buildTemp() throws Exception {
        int sizet[] = {1,3,8,12,8,8,12,3,1,1,15,1};
        String namet[] = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo",
                            "payDate","premium","forBranch","mode","payStatus","reference","premiumFlag"};
        TempMasicFile temp = new TempMasicFile("rptbranch",namet,sizet);
        temp.keyField(false,false,new String[]{"typeOfPolicy","submitBranch","sysDate","tempPolicyNo"});
        temp.buildTemp();
        return temp ;
    }
    /**
     * Same fields as buildTemp, but mode replaces sysDate as the third key field, so policies
     * within a branch come back grouped by mode.
     */
    public static TempMasicFile buildTempOrd() throws Exception {
        int sizet[] = {1,3,8,12,8,8,12,3,1,1,15,1};
        String namet[] = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo",
                            "payDate","premium","forBranch","mode","payStatus","reference","premiumFlag"};
        TempMasicFile temp = new TempMasicFile("rptbranch",namet,sizet);
        temp.keyField(false,false,new String[]{"typeOfPolicy","submitBranch","mode","tempPolicyNo"});
        temp.buildTemp();
        return temp ;
    }
    public void writeSummaryRandomFile(String from,String to,RandomAccessFile txtfile,
            String bdrs,RandomAccessFile temp ) throws Exception {
       
        TempMasicFile advfile = null; 
        // A bdrs of "I" orders by sysDate, and every other type orders by mode.
        if(bdrs.equals("I")) advfile = buildTemp() ;
        else advfile = buildTempOrd() ;
        Mrecord dsm = CFile.opens(fileName+"advprem"+year+"@glaccount");
        // Key 3 is selected before equalGreat(from), so from is compared against that key.
        dsm.start(3) ;
        boolean have = dsm.equalGreat(from);
        while(have && M.cmps(dsm.get("sysDate"),to) <= 0){
             // Keeps records of the requested policy type whose plan is not a new pension.
             // writeSummaryPensionRandomFile takes the opposite set.
             if(dsm.get("typeOfPolicy").equals(bdrs) && !PlanType.isNewPension(dsm.get("planCode"))){ 
                advfile.set("typeOfPolicy",dsm.get("typeOfPolicy"));
                advfile.set("submitBranch",dsm.get("submitBranch"));
                advfile.set("sysDate",dsm.get("sysDate"));
                advfile.set("submitNo",dsm.get("submitNo"));
                advfile.set("tempPolicyNo",dsm.get("tempPolicyNo"));
                advfile.set("submitNo",dsm.get("submitNo"));
                advfile.set("payDate",dsm.get("payDate"));
                advfile.set("premium",dsm.get("premium"));
                advfile.set("forBranch",dsm.get("forBranch"));
                advfile.set("mode",dsm.get("mode"));
                advfile.set("payStatus",dsm.get("payStatus"));
                advfile.set("reference",dsm.get("reference"));
                advfile.set("premiumFlag",dsm.get("premiumFlag"));
                advfile.insert();
             }
             have = dsm.next();
        }
        writeSummaryRandomFile(txtfile,temp,advfile,bdrs) ;
    }
	
     public void writeSummaryPensionRandomFile(String from,String to,RandomAccessFile txtfile,
            String bdrs,RandomAccessFile temp ) throws Exception {
       
        TempMasicFile advfile = null; 
        
        // Keeps new-pension plans of any policy type and always uses the mode-ordered layout. bdrs
        // is used only for the summary heading.
        advfile = buildTempOrd() ;
        Mrecord dsm = CFile.opens(fileName+"advprem"+year+"@glaccount");
        dsm.start(3) ;
        boolean have = dsm.equalGreat(from);
        while(have && M.cmps(dsm.get("sysDate"),to) <= 0){
             if(PlanType.isNewPension(dsm.get("planCode"))){ 
                advfile.set("typeOfPolicy",dsm.get("typeOfPolicy"));
                advfile.set("submitBranch",dsm.get("submitBranch"));
                advfile.set("sysDate",dsm.get("sysDate"));
                advfile.set("submitNo",dsm.get("submitNo"));
                advfile.set("tempPolicyNo",dsm.get("tempPolicyNo"));
                advfile.set("submitNo",dsm.get("submitNo"));
                advfile.set("payDate",dsm.get("payDate"));
                advfile.set("premium",dsm.get("premium"));
                advfile.set("forBranch",dsm.get("forBranch"));
                advfile.set("mode",dsm.get("mode"));
                advfile.set("payStatus",dsm.get("payStatus"));
                advfile.set("reference",dsm.get("reference"));
                advfile.set("premiumFlag",dsm.get("premiumFlag"));
                advfile.insert();
             }
             have = dsm.next();
        }
        writeSummaryRandomFile(txtfile,temp,advfile,bdrs) ;
    }
	
	
    public void writeSummaryRandomFile(RandomAccessFile txtfile,RandomAccessFile temp ,
                                   TempMasicFile advfile,String bdrs) throws Exception {
       // An empty temp file writes nothing to either output.
       if(advfile.fileSize() == 0) return ;
        String npolicy ="" ;
        String submitNo = "" ;
        String date = "" ;
        String bdate = "";
        String sbranch = "" ;
        String branchSum = "" ;
        String amount = "0" ;
        String bSum = "0" ;
        String total = "0" ;
        String ref = "" ;
        String refPol = "" ;
        String pflag = "1" ;
        String fsum = "0" ;
        String rsum = "0" ;
        int i = 1 ;
        // Head holds the column header. It goes out with the first detail line and is then cleared
        // at the first policy change, so later lines carry no header.
        String Head ="\r\n" ;
        Head +=M.stou("\u00ca\u00d2\u00a2\u00d2");
        Head +=":" ;
        Head +=M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8") ;
        Head +=":" ;
        Head +=M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8") ;
        Head +=":" ;
        Head +=M.stou("\u00e2\u00cb\u00c1\u00b4") ;
        Head +=":" ;
        Head +=M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec");
        Head +=":" ;
        Head +=M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5");
        Head +=":" ;
        Head +=M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.");
        Head +=":" ;
        Head +=M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1");
        Head +=":" ;
        Head +=M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd");
        Head +=":" ;
        Head +=M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba");
        Head +=":" ;
        Head +="\r\n" ;
        
        // Seeds the current policy, pay date, submit number and branch from the first record, so
        // the first row does not close an empty policy.
        if(advfile.first()){
            npolicy = advfile.get("tempPolicyNo");
            date = advfile.get("payDate") ;
            submitNo = advfile.get("submitNo");
            sbranch = advfile.get("submitBranch");
        }
        boolean have = advfile.first();
        while(have){
            
            // a new policy number closes the detail line of the previous policy
            if(!advfile.get("tempPolicyNo").equals(npolicy)){
               // A policy whose amount is not above zero gets no detail line and does not use up a
               // line number.
               if(M.cmps(amount,"0") > 0){
                   String insuredName = advfile.get("reference").trim();
                   // With payStatus "N" the trimmed reference field serves as the name. Any other
                   // status looks the name up by policy number.
                   if(!advfile.get("payStatus").equals("N")){
                     insuredName = getInsuredName(npolicy);
                   }
                   temp.write(M.utos(Head+sbranch+":"+advfile.get("sysDate")+":"+i+":"+advfile.get("mode")
                           +":"+npolicy+":"+insuredName+":"+submitNo+"/"+DateInfo.formatDate(0,date)
                           +":"+fsum+":"+rsum+":"+advfile.get("forBranch")+":"+"\r\n")) ;
                   // i numbers the detail lines within a branch and is reset to 1 when the branch
                   // changes.
                   i++ ;
                   fsum = "0" ;
                   rsum = "0" ;
                }
                // The closed policy's amount goes into the branch sum even when no detail line was
                // written for it.
                bSum = M.addnum(bSum,amount) ;
                amount = "0"  ;
                Head = "" ;
                npolicy = advfile.get("tempPolicyNo") ;
                submitNo = advfile.get("submitNo") ;
                date = advfile.get("payDate") ;
                advfile.get("payStatus") ;
                pflag = advfile.get("premiumFlag");
            } 
            // Checked after the policy break, so a policy that closes at a branch change has
            // already reached bSum before that branch's line is built.
            if(!sbranch.equals(advfile.get("submitBranch"))){
                System.out.println(" total Amount : "+bSum) ;
                // Only branches whose sum is above zero get a summary line and count toward total.
                if(M.cmps(bSum,"0") > 0) {
                    branchSum = new StringBuffer().append(branchSum)
                    .append(sbranch).append(":").append(getBranchName(sbranch))
                    .append(":").append(bSum).append("\r\n").toString() ;
                    total = M.addnum(total,bSum) ;
                }
                sbranch = advfile.get("submitBranch") ;
                bSum = "0" ;
                i = 1 ;
            }
          
            amount = M.addnum(amount,advfile.get("premium")) ;
           if(pflag.equals("1")) fsum = M.addnum(fsum,amount) ;
           else rsum = M.addnum(rsum, amount) ;
           have = advfile.next();
        } 
        
        // The loop cannot flush the last branch, because no later row changes submitBranch, so
        // that branch is flushed here.
        if(M.cmps(bSum,"0") > 0) {
            branchSum = new StringBuffer().append(branchSum)
                   .append(sbranch).append(":").append(getBranchName(sbranch)).append(":").append(bSum).append("\r\n").toString() ;
            total = M.addnum(total,bSum) ;
        }
        System.out.println(" buff : "+branchSum.length()) ;
        // The summary goes out only if at least one branch line exists. It has a heading with the
        // policy-type status text, then the branch lines, then a final line carrying total.
        if(branchSum.length() > 0) {
            Head = "\r\n" ;
            Head += M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7") ;
            Head += StatusInfo.policyTypeStatus(bdrs) ;
            Head += "\r\n" ;
            txtfile.write(M.utos(Head+branchSum+M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+":"+total+"\r\n")) ;
        }
	}
        /**
         * RteGetPolicyNo.getInsuredName must return at least three elements, because element 2 is
         * taken as the name.
         */
        public String getInsuredName(String polNo) throws Exception {
            String[] ar = RteGetPolicyNo.getInsuredName(polNo) ;
            System.out.println(" ar[2] = "+ar[2])  ;
            return ar[2] ;
        }
        /**
         * Returns true only when type is not "I" and the plan is a new pension.
         */
        public boolean checkPension(String type, String plan) throws Exception {
            if(type.equals("I")) return false ;
            if(!PlanType.isNewPension(plan)) return false ;
            return true ;
        }
        
         /**
          * Opens brafile@commontable on every call. When no exact match exists it returns "", so
          * the branch line is still written with an empty name.
          */
         public String getBranchName(String branchCode) throws Exception {
             Mrecord branch = CFile.opens("brafile@commontable");
            if(branch.equal(branchCode))  return branch.get("branchName").trim();
            return "" ;
         }
  
}
