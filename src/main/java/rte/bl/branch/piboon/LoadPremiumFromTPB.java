/*
 * Runs as a task that loads one pipe-delimited premium line into a branch's regular or adjustment
 * premium file. execute picks the loader from the load type; each loader opens its files into
 * shared fields, finds the person by citizen ID in the active or expired person file, and
 * dispatches on the first letter of the person's highStrid. Records are written only for
 * structures starting with B, G, D or L, through insertTpbFile or insertAdjFile, which rely on the
 * loader having opened tpbFile or adjFile. Outcomes come back as a two-element array of status
 * code and message.
 */
package rte.bl.branch.piboon;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class LoadPremiumFromTPB implements Task {



	public Result execute(Object obj) {
		String taskName = null;
		String[] output = null;
		taskName = this.getClass().getName();

		try {
			System.out.println("RTE START = "+taskName);

			// input[0] is the branch code for file names, input[1] the load type and input[2] the
			// pipe-delimited line; every loader outcome, even a rejection, returns with result
			// code 0, while -1 means a bad load type or an exception.
			String[] input = (String[])obj;
			System.out.println("paramiter = "+input[0]+"  "+input[1]+" "+input[2]);
		
		String loadType = input[1];//R or A
		Result result = null;
		
		if(loadType.equals("R")){
			output = loadRegularPremium(input[0],input[2]);
			result = new Result(output,0);
		}else if(loadType.equals("A")){
			output = loadAdjustPremium(input[0],input[2]);
			result = new Result(output,0);
		}else{
			result = new Result("Invalid loadType ",-1);
		}
		
		return result;
		}catch(Exception e){
			System.out.println("---------"+e.getMessage());			
			return new Result(taskName+" error  = "+e.getMessage(),-1);
		}
	}	

/**
 * Record handles shared by the loaders and insert methods; each load call reassigns them, so
 * insertTpbFile, insertAdjFile and getMaxSeq work only after a loader has opened tpbFile or
 * adjFile, and overlapping calls on one instance would share them.
 */
Mrecord person=null;
Mrecord oldperson=null;
Mrecord strFile=null;
Mrecord strFile2=null;
Mrecord xStrFile=null;
Mrecord xStrFile2=null;
Mrecord tpbFile=null;
Mrecord adjFile=null;

	/**
	 * Codes: 00 inserted, 01 blank citizen ID, 02 structure letter N or O, 03 any other unlisted
	 * letter, 04 found only among expired persons, 05 unknown person, 06 structure letter A, 07
	 * insert failure, 08 duplicate.
	 */
	public String[] loadRegularPremium(String branchCode,String params)throws Exception{		
		Object obj=null;	
		try{		
			tpbFile = CFile.opens("premiumtpb"+branchCode+"@thaipiboon");
			person = CFile.opens("person@sales");
			person.start(3);
			oldperson = CFile.opens("oldperson@sales");
			oldperson.start(3);
			strFile = CFile.opens("struct@sales");
			
			strFile2 = CFile.opens("struct@sales");
			strFile2.start(2);
			String idCode = "";
			String v_grpCode = "";
			String v_strCode = "";
			String salesId = "";
			String strid = "";			
			// The pattern [|] matches a literal pipe; String.split drops trailing empty fields, so
			// a line ending in empty fields yields a shorter array and a later index throws.
			String[] paramsField = params.split("[|]");
			if(!paramsField[0].equals("") && paramsField[0].trim().length() != 0){

				// This equal searches by citizen ID on key 3 as started above; the expired file is
				// consulted only when the active one misses.
				if(person.equal(paramsField[0])){
					strid = person.get("highStrid");	
					v_grpCode   = person.get("branchCode");	
					v_strCode = person.get("depositNo");		
					idCode = person.get("citizenID");
					salesId = person.get("salesID");

					// An empty highStrid makes charAt(0) throw, which ends as a -1 result through
					// execute.
					switch (strid.charAt(0)){
						case 'N' : case 'O' :
							obj = new String[]{"02","High Level Structure : "+strid};
							break;
						case 'A':
							obj = new String[]{"06","TL Agent : "+strid};
							break;
						case 'B': case 'G': case 'D': case 'L':	
							obj=insertTpbFile(strid,v_grpCode,v_strCode,salesId,paramsField,params);
							break;
						default : {
							obj = new String[]{"03","Invalid Structure : "+strid};
						}
					}//end switch
				}else if(oldperson.equal(paramsField[0])){
					obj = new String[]{"04","Expire person "};
				}else{//when can't find				
					obj = new String[]{"05","Invalid Person"};
				}
			}else{
				obj = new String[]{"01","Invalid citizenID"};
			}
			person.close();
			oldperson.close();
			strFile.close();
			strFile2.close();
			tpbFile.close();
		}catch(Exception e){
			System.out.println("------ Error in LoadPremiumFromPiboon : "+e);
			throw e;
		}//end Try...Catch
		return (String[])obj;
	}
	
	public String[] insertTpbFile(String strid,String v_grpCode,String v_strCode,String salesId,String[] paramsField,String params){

		// Duplicates are judged on citizen ID followed by policy number, e.g. ID "123" and policy
		// "P9" are looked up as "123P9".
		if(!tpbFile.equal(paramsField[0]+paramsField[1])){				
				// Field sources: 0 citizen ID, 1 policy, 2 premium, 3 premium type, 4 code, 5
				// reserve, 7 to 9 dates; a blank field 5 makes substring throw, and that exception
				// reaches the loader's catch.
				tpbFile.set("citizenID",paramsField[0]);
				
				tpbFile.set("policyNO",paramsField[1]);			
				tpbFile.set("strid",strid);					
				tpbFile.set("salesID",salesId);
				tpbFile.set("branch",v_grpCode);
				tpbFile.set("depositNo",v_strCode);				
				tpbFile.set("premium",M.setlen(paramsField[2],12));				
				tpbFile.set("premiumType",paramsField[3]);
				tpbFile.set("tpbcode",paramsField[4]);				
				System.out.println(paramsField[0]+paramsField[1]+" transationDate ="+paramsField[7]+"="+formatDate(paramsField[7])+"=");
				tpbFile.set("transactionDate",formatDate(paramsField[7]));				
				tpbFile.set("effectiveDate",formatDate(paramsField[8]));				
				tpbFile.set("expireDate",formatDate(paramsField[9]));							
				tpbFile.set("reserve",paramsField[5].trim().substring(0,1) );
				
				if(!tpbFile.insert()){
					return new String[]{"07","Insert tpbfile Error "};
				}else{
					return new String[]{"00","Insert Success "};
				}//end if

		}else{
			return new String[]{"08","Duplicate Record "};
		
		}
	}//end InsertTpbFile

	/**
	 * Expects at least eight characters in year-month-day order; the first four go to M.addnum
	 * with "543" and characters 4 to 7 are appended unchanged, so a shorter string throws.
	 */
	public String formatDate(String yyyymmdd){				
			return M.addnum(yyyymmdd.substring(0,4),"543")+yyyymmdd.substring(4,8);
	}
	
	
	/**
	 * Uses the same status codes as loadRegularPremium; the line needs at least 14 fields, with
	 * field 7 the performance period and field 5 the adjust flag.
	 */
	public String[] loadAdjustPremium(String branchCode,String params)throws Exception{		
		Object obj=null;		
		try{		
			adjFile = CFile.opens("adjpremiumtpb"+branchCode+"@thaipiboon");
			tpbFile = CFile.opens("premiumtpb"+branchCode+"@thaipiboon");
			person = CFile.opens("person@sales");
			person.start(3);
			oldperson = CFile.opens("oldperson@sales");
			oldperson.start(3);
				
			String idCode = "";
			String v_grpCode = "";
			String v_strCode = "";
			String salesId = "";
			String strid = "";
			String name="";
			
			String[] paramsField = params.split("[|]");

			if(!paramsField[0].equals("") && paramsField[0].trim().length() != 0){
			
				// Characters 2 to 5 of the period pick the structure file, e.g. YYYYMM gives
				// strYYMM@sales.
				String perYear=paramsField[7].substring(2,6);
				strFile = CFile.opens("str"+perYear+"@sales");
				strFile2 = CFile.opens("str"+perYear+"@sales");
				strFile2.start(2);
			
				if(person.equal(paramsField[0])){
					strid = person.get("highStrid");	
					v_grpCode   = person.get("branchCode");	
					v_strCode = person.get("depositNo");		
					idCode = person.get("citizenID");
					salesId = person.get("salesID");
					switch (strid.charAt(0)){		
						case 'N' : case 'O' :
							obj = new String[]{"02","High Level Structure : "+strid};
							break;
						case 'A':
							obj =new String[]{"06","TL Agent"};
							break;
						case 'B': case 'G': case 'D': case 'L':	
							obj=insertAdjFile(strid,v_grpCode,name,v_strCode,idCode,salesId,paramsField);
							//insert premiumtpb
							if(paramsField[5].equals("A")){
								// For flag A the line is also written to the regular file,
								// remapped as 0 ID, 1 policy, 2 gross premium from 3, 3 premium
								// flag from 6, 4 code from 8, 5 reserve from 9, 6 empty, 7 to 9
								// dates from 11 to 13; that result replaces the adjustment result
								// in obj.
								obj=insertTpbFile(strid,v_grpCode,v_strCode,salesId,
											new String[]{paramsField[0],paramsField[1],paramsField[3],paramsField[6],paramsField[8],paramsField[9],"",paramsField[11],paramsField[12],paramsField[13]},"");
							}
							break;
						default : {
							obj = new String[]{"03","Invalid Structure : "+strid};
						}
					}//end switch
			
				}else if(oldperson.equal(paramsField[0])){
					// An expired person is loaded only when their highStrid is found in the
					// period's structure file; otherwise the line is reported as 04.
					if(strFile.equal(oldperson.get("highStrid"))){					
						strid = oldperson.get("highStrid");	
						v_grpCode   = oldperson.get("branchCode");	
						v_strCode = oldperson.get("depositNo");		
						idCode = oldperson.get("citizenID");
						salesId = oldperson.get("salesID");
						switch (strid.charAt(0)){
							case 'N' : case 'O' :
								obj = new String[]{"02","High Level Xstructure : "+strid};
								break;
							case 'A':
								obj = new String[]{"06","TL Agent"};
								break;
							case 'B': case 'G': case 'D': case 'L':	
								obj=insertAdjFile(strid,v_grpCode,name,v_strCode,idCode,salesId,paramsField);
								//insert premiumtpb
								if(paramsField[5].equals("A")){
									obj=insertTpbFile(strid,v_grpCode,v_strCode,salesId,
											new String[]{paramsField[0],paramsField[1],paramsField[3],paramsField[6],paramsField[8],paramsField[9],"",paramsField[11],paramsField[12],paramsField[13]},"");
								}
								break;
							default : {
								obj =new String[]{"03","Invalid Xstructure : "+strid};
							}
					}//end switch
					}else{
						obj = new String[]{"04","Expire person "};
					}
				}else{//when can't find				
					obj = new String[]{"05","Invalid person "};
				}//end if True or false
				// The period structure files are opened only for a non-blank citizen ID, so they
				// are closed inside this branch.
				strFile.close();
				strFile2.close();
			}else{
				obj = new String[]{"01","Invalid citizenID"};
			}
				
			person.close();
			oldperson.close();
			adjFile.close();
			
		}catch(Exception e){
			System.out.println("---- Error in LoadAdjPremium : "+e.getMessage());
			throw e;
		}
		return (String[])obj;
	}//end loadadjust
	/**
	 * Scans the adjustment records for one citizen and policy, starting at equalGreat on their
	 * concatenated key and stopping at the first record for another pair or at end of file; with
	 * no match the scan is skipped and the starting "00" goes straight to M.inc.
	 */
	public String getMaxSeq(String idc,String policyNo){
		String maccSeq="00";
		boolean status = adjFile.equalGreat(idc+policyNo);
		while(status && adjFile.get("citizenID").equals(idc) && adjFile.get("policyNo").equals(policyNo)){
			if(M.cmps(maccSeq,adjFile.get("seq")) < 0){
				maccSeq = adjFile.get("seq");
			}
			status = adjFile.next();
		}
		maccSeq = M.inc(maccSeq);
		System.out.println("  maxseq = "+idc+"  "+policyNo+"  "+maccSeq);
		return maccSeq;

	}
	public String[] insertAdjFile(String strid,String v_grpCode,String name,String v_strCode,String idc,String salesId,String[] paramsField){
		// The sequence is computed first; getMaxSeq moves adjFile through existing records before
		// this record's fields are set.
		adjFile.set("seq",getMaxSeq(idc,paramsField[1]));
		// citizenID comes from the person record (idc), not from field 0 of the line.
		adjFile.set("citizenID",idc);
		adjFile.set("policyNo",paramsField[1]);
		adjFile.set("beforeGross",M.setlen(paramsField[2],12));
		adjFile.set("grossPremium",M.setlen(paramsField[3],12));
		adjFile.set("afterGross",M.setlen(paramsField[4],12));
		adjFile.set("adjFlag",paramsField[5]);
		adjFile.set("premiumFlag",paramsField[6]);
		adjFile.set("performanceYYYYMM",paramsField[7]);
		adjFile.set("tpbCode",paramsField[8]);

		adjFile.set("strid",strid);					
		adjFile.set("salesID",salesId);
		adjFile.set("branch",v_grpCode);
		adjFile.set("depositNo",v_strCode);				
		adjFile.set("transactionDate",formatDate(paramsField[11]));				
		adjFile.set("effectiveDate",formatDate(paramsField[12]));				
		adjFile.set("expireDate",formatDate(paramsField[13]));							
		// A blank field 9 makes substring throw, and the exception reaches the loader's catch.
		adjFile.set("reserve",paramsField[9].trim().substring(0,1) );
		
		if(!adjFile.insert()){
			return new String[]{"07","Insert adjfile Error "};
		}else{
			return new String[]{"00","Insert Success "};
		}//end if
	}
}//end class
