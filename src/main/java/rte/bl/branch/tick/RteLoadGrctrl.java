/*
 * Turns each grctrl record from the official area into a receipt control record: statuses starting
 * with 'C' go to circtrl and all others go to irctrl. For each row, insertData first copies the
 * grctrl fields into the target's record buffer. Then setZero, checkGrp or setFileTwo sets
 * effectiveDate, submitNo and submitBranch and performs the single insert for that row. For irctrl
 * rows that qualify, checkGrp looks for the receipt number in grp files named from the pay date.
 * The fields gr, firc, fcirc and grpyy are shared by these methods, and grpyy stays open from row
 * to row.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.AccDateInfo;
import utility.support.DateInfo;

public class RteLoadGrctrl{
	Mrecord gr = null;
	/**
	 * Each open of a grp file closes the previous one first, so at most one grp file is open at a
	 * time.
	 */
	Mrecord grpyy = null;
	Mrecord firc = null;
	Mrecord fcirc = null;
	/**
	 * accDate is overwritten on each checkGrp call and stepped by setDate, so it holds only the
	 * candidate date tried last.
	 */
	String period,accDate;			
	RteLoadGrctrl() throws Exception{
		System.out.println("============  RteLoadGrctrl  =============");
		
 		gr = CFile.opens("grctrl@official");
 		fcirc = CFile.opens("circtrl@receipt");
		firc = CFile.opens("irctrl@receipt");
		boolean here = gr.first();
			while(here){
				// charAt(0) needs a status at least one character long; a status made of spaces is
				// not 'C' and reaches the blank check below.
				if(gr.get("status").charAt(0) == 'C'){
					System.out.println("insert zero circtrl@receipt--rpNo---->"+gr.get("rpno")+"    "+"status----->"+gr.get("status"));
					insertData(fcirc);
					setZero(fcirc);	
				}
				else{
					insertData(firc);
					if(gr.get("status").trim().length() == 0){
						System.out.println("insert zero irctrl@receipt--rpNo---->"+gr.get("rpno")+"    "+"status----->"+"blank"+gr.get("status"));
						setZero(firc);
					}
					else if(gr.get("paydate").substring(2,4).compareTo("52")<0){
						System.out.println("insert zero irctrl@receipt--rpNo---->"+gr.get("rpno")+"    "+"paydate < 52");
						setZero(firc);
					}
					else{
						// Only irctrl rows that pass both checks reach the grp search; circtrl
						// rows never do.
						checkGrp(gr.get("paydate"),gr.get("rpno"));
					}
				}
				here = gr.next(); 
			}//end while
	 	gr.close();
		firc.close();
		fcirc.close();
		// grpyy stays null when no row reached the grp search, so it is closed only if a grp file
		// was opened.
		if(grpyy != null) grpyy.close();
		
	}//end constructor
	
	/**
	 * Fills t's pending record without inserting it; the next step must set effectiveDate,
	 * submitNo and submitBranch and call insert. Every path in the constructor and in checkGrp
	 * does this exactly once.
	 */
	public void insertData(Mrecord t) throws Exception{
		t.set("rpNo",gr.get("rpno"));
		t.set("policyNo",gr.get("policyno"));
		t.set("payPeriod",gr.get("payperiod"));
		t.set("payDate",gr.get("paydate"));
		// Drops premium's first character, so "X00150" is stored as "00150"; an empty premium
		// makes substring(1) throw.
		t.set("premium",gr.get("premium").substring(1));
		t.set("sysDate","");
		t.set("currentStatus",gr.get("status"));
		t.set("originalStatus",gr.get("ostatus"));
		t.set("time","");
		t.set("requestDate","");
		t.set("gracePeriod","");
		t.set("printedDate","");
		t.set("userID","");
		t.set("reasonCode","");
		t.set("moneyOk","");
		
	}
	//======================================
	public void checkGrp(String acdate,String rpno) throws Exception{
		// Tries up to three grp files in turn, each named "grp" plus accDate without its first two
		// characters. The dates are the one from AccDateInfo.checkAccDate, then setDate of it,
		// then setDate once more. A missing file counts as a miss, and the first file that holds
		// rpno supplies effdate plus "01", srngno and branch. After two misses, setFileTwo or
		// setZero handles the third date.
		accDate = AccDateInfo.checkAccDate(acdate);
	
		//==========================grp[!]==============================
		if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")){
			if(grpyy != null) grpyy.close();
			grpyy = CFile.opens("grp"+accDate.substring(2)+"@official");
			if(grpyy.equal(rpno)){
				System.out.println("insert irctrl--grp"+accDate.substring(2)+"      rpNo-->"+rpno);			
									
							firc.set("effectiveDate",grpyy.get("effdate")+"01") ;
							firc.set("submitNo",grpyy.get("srngno"));															
							firc.set("submitBranch",grpyy.get("branch"));
						firc.insert();										
					
			}
			else{
			//==============================[change date]===================================		
				accDate = setDate(accDate);						
				// This is the second candidate date; the branch at the first level below repeats
				// the same two steps for when the first grp file is missing.
				if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")){
					if(grpyy != null) grpyy.close();
					grpyy = CFile.opens("grp"+accDate.substring(2)+"@official");
					if(grpyy.equal(rpno)){
						System.out.println("insert irctrl@receipt--grp"+accDate.substring(2)+"rpNo-->"+rpno);
						
							firc.set("effectiveDate",grpyy.get("effdate")+"01") ;
							firc.set("submitNo",grpyy.get("srngno"));
							firc.set("submitBranch",grpyy.get("branch"));
 						firc.insert();							
					}
					else{
						//===============================[child change date]==========================
						accDate = setDate(accDate);							
						// This is the third candidate; setFileTwo inserts a row on both a match
						// and a miss, and setZero covers the case where the file is missing.
						if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")){
							setFileTwo(accDate,rpno);							
						}
						else{
							System.out.println("insert zero irctrl@receipt--not have grp"+accDate.substring(2)+"      rpNo-->"+rpno);
							setZero(firc);
						}
					}//end if									
				}					
				else{
					//===============================[child change date]==========================
					accDate =	setDate(accDate);					
					if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")){
						setFileTwo(accDate,rpno);
					}
					else{
						System.out.println("insert zero irctrl@receipt--not have grp"+accDate.substring(2)+"      rpNo-->"+rpno);
						setZero(firc);			
					}//end if		
				}
			}//end if
		}									
		else{
			//==============================[change date]===================================
			accDate = setDate(accDate);
			// The first grp file does not exist, so the second and third dates are tried here just
			// as in the branch above.
			if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")){
				if(grpyy != null) grpyy.close();
				grpyy = CFile.opens("grp"+accDate.substring(2)+"@official");
				if(grpyy.equal(rpno)){
					System.out.println("insert irctrl@receipt--grp"+accDate.substring(2)+"      rpNo-->"+rpno);
					
						firc.set("effectiveDate",grpyy.get("effdate")+"01") ;
						firc.set("submitNo",grpyy.get("srngno"));
						firc.set("submitBranch",grpyy.get("branch"));
						firc.insert();							
					
				}
				else{
					//===============================[child change date]==========================
					accDate = setDate(accDate);							
					if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")){
						setFileTwo(accDate,rpno);
						
					}
					else{
						System.out.println("insert zero irctrl@receipt--not have grp"+accDate.substring(2)+"      rpNo-->"+rpno);
						setZero(firc);			
					}//end if				
				}//end if
			}
			else{
				//===============================[child change date]==========================
				accDate =	setDate(accDate);					
				if(CFile.isFileExist("grp"+accDate.substring(2)+"@official")){
					
					setFileTwo(accDate,rpno);
					
				}
				else{
					System.out.println("insert zero irctrl@receipt--not have grp"+accDate.substring(2)+"      rpNo-->"+rpno);
					setZero(firc);			
				}			
			}//end if	
		}//end if		
	}//end checkGrp	
	
	
	
	//==========================[Other]=====================			
		public String setDate(String tmp) throws Exception{
			// Only an exact "15" from index 6 on matches, so the date must be eight characters for
			// its day to be read. From a day of 30, checkGrp tries that day, then the 15th of the
			// same month, then the 30th of the month that DateInfo.nextMonth gives for -1. From a
			// day of 20, it tries the 20th, then the 15th, then that same 30th.
			if(tmp.substring(6).compareTo("15")==0){
				String tmp2 = DateInfo.nextMonth(tmp.substring(0,6)+"01",-1);
				
				return tmp2.substring(0,6)+"30";
			}
			else{
				return tmp.substring(0,6)+"15";
			}//end if
		}//end setDate
	//============================[Child of Other]=========================		
		public void setFileTwo(String tmp,String rp) throws Exception{
			// Callers confirm the file exists before calling, and the previously opened grp file
			// is closed first.
			if(grpyy != null) grpyy.close();
			grpyy = CFile.opens("grp"+tmp.substring(2)+"@official");			
					if(grpyy.equal(rp)){
						System.out.println("insert irctrl@receipt--grp"+tmp.substring(2)+"      rpNo-->"+rp);						
							firc.set("effectiveDate",grpyy.get("effdate")+"01") ;
							firc.set("submitNo",grpyy.get("srngno"));
							firc.set("submitBranch",grpyy.get("branch"));
						firc.insert();							
					}
					else{
						// A miss writes the same zero values as setZero, so one row is inserted
						// either way.
						System.out.println("insert zero irctrl@receipt--not have grp"+tmp.substring(2)+"      rpNo-->"+rp);
						firc.set("effectiveDate","00000000") ;
						firc.set("submitNo","000000000000");
						firc.set("submitBranch","000");
					 	firc.insert();			
					}
			
		}//end setFileTwo
		
		/**
		 * Each zero value has a fixed width: eight digits for effectiveDate, twelve for submitNo
		 * and three for submitBranch. The insert uses the rest of the buffer that insertData
		 * filled.
		 */
		public void setZero(Mrecord z) throws Exception{
			z.set("effectiveDate","00000000") ;
			z.set("submitNo","000000000000");
			z.set("submitBranch","000");
		 	z.insert();			
		}//end setZero
	
	public static void main(String[] astring) {
		try{	
			new RteLoadGrctrl();
		}
		catch(Exception e ){
			// Only the exception's message is printed, not its stack trace.
			System.out.println("error = "+e.getMessage() );
		}
	}//end main
}//end class
