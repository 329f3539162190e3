/*
 * Builds premium reports from files named prefix + "advprem" + year + "@glaccount". The static
 * methods are console checks: each scans a key range, prints records and adds up premium,
 * splitting the total by whether premiumFlag is "1". An instance holds the file prefix and year,
 * so it must be built, or given setFileName, before any method that opens the file. The two
 * collecting methods copy matching rows, either non-pension or pension plans, into a temp file.
 * They then pass that file to the four-argument writer, which groups rows by tempPolicyNo and
 * submitBranch and appends detail lines and branch totals to two RandomAccessFiles.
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

public class AdvCofBranch {

   /**
    * Mode is chosen by args[0]: "1" runs runtest with args[1] to args[4], and anything else runs
    * cuttest with args[1] to args[3], so four or five arguments are required.
    */
   public static void main(String[] args) throws Exception{
        AdvCofBranch SJB = new AdvCofBranch();
        if(args[0].equals("1")){
		   runtest(args[1],args[2],args[3],args[4]);
		}
		else{	
			cuttest(args[1],args[2],args[3]);
		}
   }

	  public static TempMasicFile buildSumTemp() throws Exception{
		// The size and names arrays are parallel, six entries each, so the widths belong to the
		// names at the same index; keep them in step when adding a field.
		int[] size = {1,3,8,8,12,1};
		String[] names = {"typeOfPolicy","submitBranch","sysDate","tempPolicyNo","premium","premiumFlag"};
		TempMasicFile temp = new TempMasicFile("rptbranch",names,size);
		temp.keyField(true,false,new String[] {"typeOfPolicy","submitBranch","sysDate","tempPolicyNo"});
		temp.buildTemp();
		return temp;
	  }	
	  
	  public static void runtest(String searchBranch,String keyStart,String keyEnd,String index) throws Exception{
		String sum = "0";
		String fsum = "0";
		String rsum = "0";
		int c=0;
		TempMasicFile temp =  buildSumTemp();
		// Sums are held as numeric strings, start at "0" and are added with M.addnum.
		Mrecord dsmf = CFile.opens("cofadvprem2556@glaccount");
		dsmf.start(3);
		// The scan starts at the first key at or after keyStart and ends at the first record whose
		// dueDate compares above keyEnd.
		for(boolean b = dsmf.equalGreat(keyStart);b && (M.cmps(dsmf.get("dueDate"),keyEnd) <= 0);b=dsmf.next()){
				// This prints every record of the branch, whatever its typeOfPolicy, so the
				// printout can list more rows than the totals count.
				if(dsmf.get("submitBranch").equals(searchBranch)) System.out.println(" COFbranch:"+dsmf.get("typeOfPolicy")+" "+dsmf.get("submitBranch")+"duedate : "+dsmf.get("dueDate")+" = "+dsmf.get("premium"));
				if(searchBranch.equals(dsmf.get("submitBranch"))
					&& dsmf.get("typeOfPolicy").equals(index)
					&& (!PlanType.isNewPension(dsmf.get("planCode")))
				){
					// A flag of "1" goes to fsum, and any other value, including blank, goes to
					// rsum.
					if(dsmf.get("premiumFlag").equals("1")){
						 fsum = M.addnum(fsum,dsmf.get("premium"));
					}else{
						 rsum = M.addnum(rsum,dsmf.get("premium"));
					}
					sum = M.addnum(sum,dsmf.get("premium"));
					c++;
					temp.set("typeOfPolicy",dsmf.get("typeOfPolicy"));
					temp.set("submitBranch",dsmf.get("submitBranch"));
					temp.set("sysDate",dsmf.get("sysDate"));
					temp.set("tempPolicyNo",dsmf.get("tempPolicyNo"));
					temp.set("premium",dsmf.get("premium"));
					temp.set("premiumFlag",dsmf.get("premiumFlag"));
					temp.insert();
				}
			
		}
		System.out.println(" total branch: "+searchBranch+" = "+sum);
		System.out.println(" fsum = "+fsum);
		System.out.println(" rsum = "+rsum);
		System.out.println(" count = "+c);
		// re-sum from the temp file
		fsum = "0";
		rsum = "0";
		// This second pass recomputes both flag totals from the rows actually stored in temp, so
		// they can be compared with fsum and rsum printed above.
		for(boolean b=temp.first();b;b=temp.next()){
			if(temp.get("premiumFlag").equals("1")){
						 fsum = M.addnum(fsum,temp.get("premium"));
					}else{
						 rsum = M.addnum(rsum,temp.get("premium"));
					}
		}
		System.out.println(" f = "+fsum);
		System.out.println(" r = "+rsum);
    } 
    
   //...for DSM
	public static void runDSMALL(String keyStart,String keyEnd) throws Exception{
		String fsum = "0";
		String rsum = "0";
		String totalSum = "0";
		Mrecord dsmf = CFile.opens("dsmadvprem2556@glaccount");
		// No start call is made here, unlike runtest; the range ends when sysDate compares above
		// keyEnd.
		for(boolean b = dsmf.equalGreat(keyStart);b && (M.cmps(dsmf.get("sysDate"),keyEnd) <= 0);b=dsmf.next()){
					if(dsmf.get("premiumFlag").equals("1")){
						 fsum = M.addnum(fsum,dsmf.get("premium"));
					}else{
						 rsum = M.addnum(rsum,dsmf.get("premium"));
					} 
					totalSum  =  M.addnum(totalSum,dsmf.get("premium"));
									
		}
		System.out.println(" Total firstYear = "+fsum);
		System.out.println(" ..... renewYear = "+rsum);
		System.out.println(" firstYear + renewYear = "+totalSum);
		System.out.println(" ----------------------------------------- ");		
	}
	 
	public static void runCUTALL(String keyStart,String keyEnd) throws Exception{
		String fsum = "0";
		String rsum = "0";
		String totalSum ="0";
		Mrecord dsmf = CFile.opens("cofadvprem2556@glaccount");
		dsmf.start(0);
		// If equal(keyStart) returns false, the loop body never runs and all three totals print as
		// "0".
		for(boolean b = dsmf.equal(keyStart);b && (M.cmps(dsmf.get("sysDate"),keyEnd) <= 0);b=dsmf.next()){
					if(dsmf.get("premiumFlag").equals("1")){
						 fsum = M.addnum(fsum,dsmf.get("premium"));
					}else{
						 rsum = M.addnum(rsum,dsmf.get("premium"));
					}
						totalSum  =  M.addnum(totalSum,dsmf.get("premium"));
						System.out.println(" branch:"+dsmf.get("submitBranch")+"duedate : "+dsmf.get("dueDate")+" = "+dsmf.get("premium"));
			}	
		System.out.println(" Total CfirstYear = "+fsum);
		System.out.println(" ..... CrenewYear = "+rsum);
		System.out.println(" CfirstYear + renewYear = "+totalSum);
		System.out.println(" ----------------------------------------- ");			
	}

	public static void cuttest(String searchBranch,String keyStart,String keyEnd) throws Exception{
		String sum = "0";
		Mrecord dsmf = CFile.opens("cofadvprem2556@glaccount");
		dsmf.start(0);		
		// Only records whose submitBranch matches searchBranch are printed and summed; the others
		// are still walked until sysDate passes keyEnd.
		for(boolean b = dsmf.equal(keyStart);b && (M.cmps(dsmf.get("sysDate"),keyEnd) <= 0);b=dsmf.next()){ 
				if(searchBranch.equals(dsmf.get("submitBranch"))){
					System.out.println(" branch:"+dsmf.get("submitBranch")+"duedate : "+dsmf.get("dueDate")+" = "+dsmf.get("premium"));
					sum = M.addnum(sum,dsmf.get("premium"));
				}	
		}
		System.out.println(" total branch: "+searchBranch+" = "+sum);
	}
	
	private String fileName = "";
	private String year = "";	
    /**
     * The date must have at least four characters, because its first four become the year in the
     * file name.
     */
    public AdvCofBranch(String fileName,String date){
		this.year = date.substring(0,4);
		this.fileName = fileName;
	}
	public AdvCofBranch(){
		// With no arguments, the year comes from the first four characters of DateInfo.sysDate()
		// and the prefix is "dsm".
		this.year = DateInfo.sysDate().substring(0,4);
		this.fileName = "dsm";
	}    
    
   public void setFileName(String fileName) throws Exception{
   	this.fileName = fileName;
	System.out.println(" setFileName :"+this.fileName);
   } 
   
   /** checks whether the advprem file exists **/
    public boolean isFileExit() throws Exception{
		System.out.println(" year : "+year);
	// The year printed just above is the one in the checked name, so a wrong year shows up in the
	// log.
	if(CFile.isFileExist(fileName+"advprem"+year+"@glaccount")){ 
       return true;
	  }
	  return false;
  }
   
  
  //returns whether a record exists for this month of date and this submitBranch
    public boolean checkSubmitBranch(String date,String submitBranch) throws Exception{
		// The file must already exist under this prefix and year.
		Mrecord incompleteFile =  CFile.opens(fileName+"advprem"+year+"@glaccount");
   		// The search key is date concatenated with submitBranch. A match needs the found record's
   		// sysDate to share its first six characters with date and its branch to be equal, so date
   		// must be at least six characters long.
   		if(incompleteFile.equalGreat(date+submitBranch)){
			if(incompleteFile.get("sysDate").substring(0,6).equals(date.substring(0,6))
				&& incompleteFile.get("submitBranch").equals(submitBranch)){
				System.out.println(" date : "+date+" "+submitBranch);
    		   return true;
    	   }
       }
       return false;
    }
    
    public String getInsuredName(String policyNo) throws Exception{
		// The result is element 2 of the returned array, which therefore must hold at least three
		// entries.
		String[] ar = RteGetPolicyNo.getInsuredName(policyNo);
		System.out.println(" ar[2] = "+ar[2]);
		return ar[2];
		
    }
    public boolean checkPension(String typeOfPolicy,String planCode) throws Exception{
	   // For typeOfPolicy "I" the answer is always false, whatever the planCode.
	   if(typeOfPolicy.equals("I")){
	   	return false;
	   }
       if(insure.PlanType.isNewPension(planCode)) return true;
       return false;
    }
    
	 public String getBranchName(String branch) throws Exception{
		 Mrecord temp = CFile.opens("brafile@commontable");
		 // An empty string comes back when brafile has no record for the branch.
		 if(temp.equal(branch)) return temp.get("branchName").trim();
		 return "";
	 }
    
	 /** buildTemp **/
	 public static TempMasicFile buildTemp() throws Exception{
		 // There are twelve widths for twelve names. This layout is the same as buildTempOrd's and
		 // differs only in the key fields.
		 int[] size = {1,3,8,12,8,8,12,3,1,1,15,1};
		 String[] names = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate","premium",
				 "forBranch","mode","payStatus","reference","premiumFlag"};
		 TempMasicFile temp = new TempMasicFile("rptbranch",names,size);
		 temp.keyField(false,false,new String[] {"typeOfPolicy","submitBranch","sysDate","tempPolicyNo"});
		 temp.buildTemp();
		 return temp;
 	 }	 
 	 
	 public static TempMasicFile buildTempOrd() throws Exception{
		 int[] size = {1,3,8,12,8,8,12,3,1,1,15,1};
		 String[] names = {"typeOfPolicy","submitBranch","sysDate","submitNo","tempPolicyNo","payDate","premium",
				 "forBranch","mode","payStatus","reference","premiumFlag"};
		 TempMasicFile temp = new TempMasicFile("rptbranch",names,size);
		 // The third key field here is mode rather than sysDate, which changes how rows are
		 // grouped when the writer walks the file.
		 temp.keyField(false,false,new String[] {"typeOfPolicy","submitBranch","mode","tempPolicyNo"});
		 temp.buildTemp();
		 return temp;
 	 }
 	 /** writeSummaryRandomFile **/
	 public void writeSummaryRandomFile(String key,String dateReport
					,RandomAccessFile totalFile
		 ,String searchOrigin
				,RandomAccessFile detailFile
	 ) throws Exception{
				TempMasicFile temp;
				 // Origin "I" gets the temp file keyed with sysDate and every other origin the one
				 // keyed with mode; both keep only rows of that typeOfPolicy.
				 if(searchOrigin.equals("I")){
					temp = buildTemp();
				 }else{
					temp = buildTempOrd();
				 }
				 Mrecord dsmf = CFile.opens(fileName+"advprem"+year+"@glaccount");
				 dsmf.start(3);		
				 // The range ends at the first record whose sysDate compares above dateReport.
				 for(boolean b = dsmf.equalGreat(key);b && (M.cmps(dsmf.get("sysDate"),dateReport) <= 0);b=dsmf.next()){
					 if(dsmf.get("typeOfPolicy").equals(searchOrigin) && !PlanType.isNewPension(dsmf.get("planCode"))){
						  temp.set("typeOfPolicy",dsmf.get("typeOfPolicy"));
						  temp.set("submitBranch",dsmf.get("submitBranch"));
						  temp.set("sysDate",dsmf.get("sysDate"));
						  temp.set("submitNo",dsmf.get("submitNo"));
						  temp.set("tempPolicyNo",dsmf.get("tempPolicyNo"));
						  temp.set("submitNo",dsmf.get("submitNo"));
						  temp.set("payDate",dsmf.get("payDate"));
						  temp.set("premium",dsmf.get("premium"));
						  temp.set("forBranch",dsmf.get("forBranch"));
						  temp.set("mode",dsmf.get("mode"));
						  temp.set("payStatus",dsmf.get("payStatus"));
						  temp.set("reference",dsmf.get("reference"));
						  temp.set("premiumFlag",dsmf.get("premiumFlag"));
						  temp.insert();     // insert one record.
					}
					                              
				 }
				writeSummaryRandomFile(totalFile,detailFile,temp,searchOrigin); 
				 
	 }
	 /** writeSummaryPensionRandomFile **/
		 public  void writeSummaryPensionRandomFile(
		 String startKey													// starting date
		 ,String dateReport
					 ,RandomAccessFile totalFile
		 ,String searchOrigin
			 ,RandomAccessFile detailFile
		 ) throws Exception{
		 TempMasicFile temp = buildTempOrd();
			 Mrecord dsmf = CFile.opens(fileName+"advprem"+year+"@glaccount");
			 dsmf.start(3);		
			 for(boolean b = dsmf.equalGreat(startKey);b && (M.cmps(dsmf.get("sysDate"),dateReport) <= 0);b=dsmf.next()){
				 // No typeOfPolicy test is applied here: every pension plan in the range is
				 // collected, and searchOrigin is used only for the heading in the totals file.
				 if(PlanType.isNewPension(dsmf.get("planCode"))){
						 temp.set("typeOfPolicy",dsmf.get("typeOfPolicy"));
						 temp.set("submitBranch",dsmf.get("submitBranch"));
						 temp.set("sysDate",dsmf.get("sysDate"));
						 temp.set("submitNo",dsmf.get("submitNo"));
						 temp.set("tempPolicyNo",dsmf.get("tempPolicyNo"));
						 temp.set("submitNo",dsmf.get("submitNo"));
						 temp.set("payDate",dsmf.get("payDate"));
						 temp.set("premium",dsmf.get("premium"));
						 temp.set("forBranch",dsmf.get("forBranch"));
						 temp.set("mode",dsmf.get("mode"));
						 temp.set("payStatus",dsmf.get("payStatus"));
						 temp.set("reference",dsmf.get("reference"));
						 temp.set("premiumFlag",dsmf.get("premiumFlag"));
						 temp.insert();     // insert one record.
				}    			                              
			 }
			 writeSummaryRandomFile(totalFile,detailFile,temp,searchOrigin);         
	 }	 
	 
	 /** writeSummaryRandomFile: detail lines per policy, totals per branch **/
	 public void writeSummaryRandomFile(RandomAccessFile totalFile
	 ,RandomAccessFile detailFile
	 ,TempMasicFile temp
	 ,String searchOrigin
	 )throws Exception{
		 // An empty temp file returns early, so neither output file is written.
		 if(temp.fileSize() == 0l){
			return;
		 }
		 // The variable no holds the policy being summed, and sum, renew and clive hold its
		 // totals; branch and branchSum do the same one level up, and allTotal sums the branch
		 // totals that were written.
		 String no="",note = "1";
		 String payDate="";
		 String submitNo="";
		 String text  ="";
		 String branch = "";
		 String branchText = "";
		 String branchSum = "0";
		 String allTotal = "0";
		 String sum = "0";
		 String branchName="";
		 String name="";
		 String renew = "0";
		 String clive = "0";
		 int p=1;
		 String mode="";
		 String status = "";
		 
		// The header is joined from fixed labels converted with M.stou and is written in front of
		// the first detail line only, because head is cleared whenever the policy number changes.
		String head  = "\r\n"+M.stou("\u00ca\u00d2\u00a2\u00d2")+":"
		+M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8")+":"
		+M.stou("\u00c5\u00d3\u00b4\u00d1\u00ba\u00b7\u00d5\u00e8")+":"
		+M.stou("\u00e2\u00cb\u00c1\u00b4")+":"
		+M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")+":"
		+M.stou("\u00aa\u00d7\u00e8\u00cd - \u00b9\u00d2\u00c1\u00ca\u00a1\u00d8\u00c5")+":"
		+M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00b9\u00d3\u00ca\u00e8\u00a7/\u00c5\u00c7.")+":"
		+M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00e1\u00c3\u00a1")+":"
		+M.stou("\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00bb\u00d5\u00b5\u00e8\u00cd")+":"
		+M.stou("\u00ca\u00d3\u00cb\u00c3\u00d1\u00ba")+":"
		+"\r\n";
		// These fields are seeded from the first row so that the first comparisons in the loop do
		// not see a false change.
		if(temp.first()){
			no = temp.get("tempPolicyNo");
			payDate = temp.get("payDate");
			submitNo = temp.get("submitNo");
			branch = temp.get("submitBranch");
		}
		for(boolean b = temp.first();b;b=temp.next()){
			// On a change of policy the previous policy is closed. If its sum is positive, one
			// line is written using the saved no, submitNo, payDate, renew and clive, and p counts
			// the lines within the branch.
			if(!temp.get("tempPolicyNo").equals(no)){
				if(M.cmps(sum,"0") > 0 ){
					
					 branchName = temp.get("reference").trim();
					 // For any payStatus other than "N", the insured name is looked up from the
					 // previous policy number in place of the reference text.
					 if(!temp.get("payStatus").equals("N")){
					 		branchName = getInsuredName(no);
					 	}						
					detailFile.write(M.utos(
					head+branch+":"+temp.get("sysDate")+":"+p+":"+temp.get("mode")+":"+no+":"+branchName+":"+submitNo+"/"+DateInfo.formatDate(0,payDate)
					+":"+renew+":"+clive
					+":"+temp.get("forBranch")
					+":"+"\r\n"));
					p++;
					renew = "0";
					clive = "0";			
					}
				// The policy sum is added to branchSum before the branch test below, so a policy's
				// total stays with the branch it was read in. For example, with policy A in branch
				// 001 at 100 and 50 and then policy B in branch 002, reaching B writes A at 150,
				// adds 150 to 001 and then starts branch 002 at zero.
				branchSum = M.addnum(branchSum,sum);
				sum = "0";
				branchName = "";
				head = "";		
				no = temp.get("tempPolicyNo");
				submitNo = temp.get("submitNo");
				payDate = temp.get("payDate");
				status = temp.get("payStatus");
				// The flag of the first row of each later policy decides whether all of that
				// policy's premium goes to renew or clive; the first policy keeps the initial "1".
				note = temp.get("premiumFlag");
			}
			if(!branch.equals(temp.get("submitBranch"))){
				System.out.println(" total Amount : "+branchSum);
				// Branches whose total is not above zero get no line and add nothing to allTotal.
				if(M.cmps(branchSum,"0") > 0){
					branchText = branchText+branch+":"+getBranchName(branch)+":"+branchSum+"\r\n";
					allTotal = M.addnum(allTotal,branchSum);
				}
				branchSum = "0";
				branch = temp.get("submitBranch");
				// The line counter restarts at 1 for each branch.
				p = 1;		
			}
			
			
			sum = M.addnum(sum,temp.get("premium"));
			 if(note.equals("1")){
							 renew = M.addnum(renew,temp.get("premium"));
						}else{
							 clive = M.addnum(clive,temp.get("premium"));
						}
		}

		// This adds the branch total still held when the loop ends.
		if(M.cmps(branchSum,"0") > 0){
			branchText = branchText+branch+":"+getBranchName(branch)+":"+branchSum+"\r\n";
			allTotal = M.addnum(allTotal,branchSum);
		}
		System.out.println(" buff : "+branchText.length());
		// The totals file is written only if at least one branch line exists. It gets a heading
		// built from a fixed label plus StatusInfo.policyTypeStatus(searchOrigin), then the branch
		// lines, then a closing label with allTotal.
		if(branchText.length() > 0){ 
			String buff = "\r\n"+M.stou("\u00c3\u00d2\u00c2\u00a7\u00d2\u00b9\u00e0\u00ba\u00d5\u00e9\u00c2\u00bb\u00c3\u00d0\u00a1\u00d1\u00b9\u00c0\u00d1\u00c2\u00c3\u00d1\u00ba\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2 \u00bb\u00c3\u00d0\u00e0\u00c0\u00b7")
			+StatusInfo.policyTypeStatus(searchOrigin)+"\r\n";
			 totalFile.write(M.utos(buff+
			branchText+M.stou("\u00c3\u00c7\u00c1\u00b7\u00d1\u00e9\u00a7\u00ca\u00d4\u00e9\u00b9")+":"+":"+allTotal+"\r\n"
				));
		}	
	 }  
}
