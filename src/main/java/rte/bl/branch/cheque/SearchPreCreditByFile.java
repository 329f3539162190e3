/*
 * Collects the credittmp rows of one branch and sequence number into a keyed temporary report file
 * and fills each row's card fields from pcredit or credit. It then hands the file to RteRpt and
 * records a report status entry. makeReport reads the branch, sequence number and mode from its
 * arguments. Mode "S" goes straight to startSearchSave; any other mode first resolves a sequence
 * number with getSeqNo and then runs startSearchFind. Three fields carry state between these
 * calls: branch prefixes every lookup key, statusRecord is set by getSeqNo and filters rows in
 * startSearchFind, and temp is built by whichever search ran and is then exported and closed by
 * makeReport.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public
class SearchPreCreditByFile implements InterfaceRpt {
	/**
	 * Opened once in the constructor. Of the methods here, only startSearch reads through these
	 * two shared handles; getSeqNo, startSearchSave and startSearchFind each open their own.
	 */
	Mrecord pcredit;
	Mrecord credittmp;
	/**
	 * Output file, created afresh by each search method. makeReport therefore needs one of them to
	 * have run before it exports, sizes or closes temp.
	 */
	TempMasicFile temp;
	/**
	 * Branch code that prefixes every credittmp, pcredit, credit and remark key. makeReport
	 * replaces this default with args[5] before any lookup is made.
	 */
	String branch = "000";
	/**
	 * Status of the record that getSeqNo lands on. startSearchFind inserts only rows whose trimmed
	 * status equals it. It keeps its previous value when getSeqNo finds no record or gets an
	 * unknown mode.
	 */
	String statusRecord = "N";
	
	/**
	 * Both files are opened here so that startSearch can read them through the fields without
	 * reopening them.
	 */
	public SearchPreCreditByFile() throws Exception {		
		pcredit     = CFile.openbuild("pcredit@cbranch");
		credittmp   = CFile.openbuild("credittmp@cbranch");
	}

	/**
	 * Expects at least six arguments: args[1] is the server for the status entry, args[2] the
	 * output file name, args[3] the sequence number, args[4] the mode and args[5] the branch. With
	 * fewer than six, indexing throws ArrayIndexOutOfBoundsException. For example,
	 * {"R1","srv","out","0000000005","X","001"} sets branch "001", asks getSeqNo for the page
	 * after 0000000005 and exports the rows of the number it returns.
	 */
	public void makeReport(String[] args) throws Exception {
		System.out.println("args === "+args.length);
		System.out.println("----arg 0----"+args[0]);		
		System.out.println("----arg 1----"+args[1]);		
		System.out.println("----arg 2----"+args[2]);		
		System.out.println("----arg 3----"+args[3]);
		String rpNo 	 = args[0];
		String appsrv 	 = args[1];
		System.out.println("appesrv = "+appsrv);
		String fileName  = args[2];
		System.out.println("filename = "+fileName);
		// This must be set before getSeqNo and the searches run, because each of them builds its
		// keys as branch plus sequence number.
		branch = args[5];
		System.out.println(" BBBBBBBBBBBBranch = "+branch);
		String paID;
		paID	 = args[3];
		// Mode "S" exports the given number directly and does not filter by statusRecord. Any
		// other mode first moves to a sequence number. An empty mode string falls into getSeqNo
		// and throws at charAt(0).
		if (args[4].compareTo("S") == 0)	{
			startSearchSave(paID );
		} else {
			String seqno = getSeqNo(paID,args[4]);
			System.out.println("  === paSeq = "+seqno);
			startSearchFind(seqno );
		}
			 
		// temp holds whatever the chosen search inserted. The status entry with value 1 is written
		// only after recToTemp has returned, and temp is closed last.
		System.out.println("End startSearch process!  "+temp.fileSize());
		RteRpt.recToTemp(temp,fileName);
		System.out.println("write temp --> complete");
		RteRpt.insertReportStatus(appsrv,fileName,1);
		System.out.println("write status report --> complete");
		System.out.println(" ----------------- End startSearch ---------------------- ");	
		temp.close();
	}
	
	
	/**
	 * Resolves a sequence number for mode c against credittmp, keyed by branch + a, and sets
	 * statusRecord from the record it lands on. F keeps a and only checks for an exact match. E
	 * returns the last seqNo of the branch at or after a. X and V step to the following or
	 * preceding record. B returns the first seqNo at or after a when that record is in this
	 * branch. Any other mode returns a unchanged.
	 */
	public String getSeqNo(String a,String c) throws Exception {
		System.out.println(" seqNo = "+a);
		System.out.println(" mode  = "+c);
		char ch = c.charAt(0);
		// A separate handle, so positioning it here leaves the credittmp field used by startSearch
		// untouched.
		Mrecord crt = CFile.openbuild("credittmp@cbranch");
		crt.start(0);
		String key = branch + a;
		boolean st;
		switch (ch) {
			case 'F': // FIND
				st = crt.equal(key);
				if (st) {
					statusRecord = crt.get("status").trim();
				}
				break;
			case 'E': // END KEY
				st = crt.equalGreat(branch+a);
				// Walks forward until the branch changes or the file ends, overwriting a and
				// statusRecord on each pass, so the last record of the branch wins. If the first
				// record found already belongs to another branch, a is returned as given.
				while (st) {
					if (branch.compareTo(crt.get("branch")) != 0 ) break;
					a = crt.get("seqNo").trim();
					statusRecord = crt.get("status").trim();
					st = crt.next();
				}
				break;
			case 'X': // NEXT PAGE
				int ix = 0;
				System.out.println(" XXXXXXXXXXXXXXXXXXXXXX branch : "+branch);
				System.out.println(" XXXXXXXXXXXXXXXXXXXXXX seqNo  : "+a);
				// An all-zero number starts from the first record at or after the branch with zero
				// sequence. Any other value must land exactly on a, and the cursor then moves one
				// record on.
				if (a.compareTo("0000000000") == 0) {
					st = crt.equalGreat(branch+"0000000000");
				} else {
					st = crt.equal(branch+a);
					// st keeps the result of the exact match; the fields read below come from
					// whatever record next moved to.
					crt.next();
				}
					
				if (st) {
					String old = a;
					a = crt.get("seqNo");
					// When the following record still carries the same seqNo (another row of the
					// same batch), M.addnum advances the number by one instead. For example, a =
					// 0000000005 followed by another 0000000005 row gives the number one higher.
					if (a.compareTo(old) == 0 ) {
						a 			  = M.addnum(crt.get("seqNo"),"1");
					}
					statusRecord = crt.get("status").trim();									
				}		
				break;
			case 'V': // PREVIOUS PAGE
				int i = 0;
				// Mirrors the X case: zero starts at the first record at or after the branch with
				// zero sequence, and any other value lands on a and then steps back one record.
				if (a.compareTo("0000000000") == 0) {
					st = crt.equalGreat(branch+"0000000000");
				} else {		
					st = crt.equal(branch+a);
					crt.previous();
				}
				if (st) {
					// If the record reached still has seqNo a, M.subnum takes one off; otherwise
					// that record's seqNo becomes the result. So a = 0000000008 preceded by a
					// 0000000006 row gives 0000000006.
					if (crt.get("seqNo").compareTo(a) == 0) {
						a = M.subnum(crt.get("seqNo") , "1");						
					} else {
						a = crt.get("seqNo");
					}
					statusRecord = crt.get("status").trim();									
				}			
				break;
			case 'B': // BEGIN KEY
				st = crt.equalGreat(key);
				if (st ) {
					// The seqNo and status are taken only when the record found belongs to this
					// branch; otherwise a and statusRecord stay unchanged.
					if (branch.compareTo(crt.get("branch").trim()) == 0) {
						a  = crt.get("seqNo");
						statusRecord = crt.get("status").trim();			
					}
				}
				break;
		} // end switch		
		System.out.println(" in getSeq No  = "+a);
		System.out.println(" status record = "+statusRecord);
		return a;
	}	

	/**
	 * Exports every credittmp row of this branch with seqNo preNo through the handles opened by
	 * the constructor. Rows of status C, N or D take their card fields from pcredit; rows of any
	 * other status take them from credit, keyed by branch and paymentID. Each row is inserted into
	 * temp with its remark.
	 */
	public void startSearch(String preNo) throws Exception {
		System.out.println(" ----------------- startSearch ---------------------- ");
		String[] f = { "seqNo","paymentID","rpNo","policyNo","typeOfPolicy","payPeriod","insuredName","premium","creditNo","ownerName"
					  ,"cardName","cardType","amount","approveCreditDate","status","relation"
                      ,"remark","requestDate","forBranch","branch","ownCaseSalesID","submitSysDate","userID","vatAmount"
                      ,"feeAmount","payinDate","accountFlag","submitNo","printCRFee","approveDate","reserve","expireDate","creditPremium","premium","extraPrem"
					 };				
		// Paired by position with the names above, so both arrays must be changed together and
		// keep the same length.
		int[] v = { 10,12,12,8,1,6,80,12,20,50 
				   ,6,1,12,8,1,1
				   ,150,8,3,3,10,8,7,12
				   ,12,8,1,12,1,8,1,4,12,9,8
				  };
		temp = new TempMasicFile("rptbranch",f,v);
		// Output rows are keyed on seqNo and policyNo.
		temp.keyField(true,false,new String[] {"seqNo","policyNo"});
		temp.buildTemp();
		System.out.println("can buildTemp !!!");		
		// The handles returned here are not kept; the lookups below read through the pcredit and
		// credittmp fields.
		CFile.openbuild("credittmp@cbranch");
		CFile.openbuild("pcredit@cbranch");
		Mrecord crt = credittmp;
		Mrecord crtPre = pcredit;
		// These are declared outside the row loop, so their values persist from one credittmp row
		// to the next. Whatever they hold is written into each row below.
		String cardNo = "";
		String cardName = "";
		String relation = "";
		
		// The scan ends at the first row whose branch or seqNo differs. Both comparisons are
		// untrimmed, so preNo must match the stored field exactly, padding included.
		boolean st = crt.equalGreat(branch+preNo);
		while( st && branch.compareTo(crt.get("branch")) == 0 && preNo.compareTo(crt.get("seqNo")) == 0  ) {		
			temp.set("branch" 		,crt.get("branch"));
			temp.set("seqNo" 		,crt.get("seqNo"));
			temp.set("paymentID" 	,crt.get("paymentID"));
			temp.set("rpNo" 		,crt.get("rpNo"));
			temp.set("policyNo" 	,crt.get("policyNo"));
			temp.set("typeOfPolicy" ,crt.get("typeOfPolicy"));
			temp.set("payPeriod" 	,crt.get("payPeriod"));
			temp.set("insuredName" 	,crt.get("insuredName"));
			temp.set("creditPremium",crt.get("creditPremium"));			
			temp.set("premium" 		,crt.get("premium"));			
			temp.set("extraPrem" 	,crt.get("extraPrem"));			
			temp.set("printCRFee" 	,crt.get("printCRFee"));			

			// The pcredit search key joins branch, receiveCreditDate and paymentID exactly as read
			// from credittmp.
			String key0 = crt.get("branch") + crt.get("receiveCreditDate") + crt.get("paymentID");
			System.out.println(" key0 = "+key0);		
			System.out.println(" status : "+crt.get("status"));				
			// For a status outside C, N and D, credit is read by exact branch + paymentID. Each
			// following row with the same paymentID is copied in turn, so the last one wins.
			if (crt.get("status").compareTo("C") != 0 && crt.get("status").compareTo("N") != 0 && crt.get("status").compareTo("D") != 0) {
				// A new credit handle is opened for each row that takes this path.
				Mrecord crd = CFile.opens("credit@cbranch");
				boolean stcrd = crd.equal(crt.get("branch") + crt.get("paymentID") );
				System.out.println(" key0 : "+key0 );
				System.out.println(" credittmp.get(paymentID) : "+crt.get("paymentID") );				
				System.out.println(" crt.get(paymentID) : " + crd.get("paymentID") );
				System.out.println(" st : "+stcrd );

				while ( stcrd && crd.get("paymentID").compareTo(crt.get("paymentID")) == 0 ) {
					temp.set("creditNo" 	,crd.get("creditNo"));
					temp.set("ownerName" 	,crd.get("ownerName"));
					temp.set("cardName" 	,crd.get("cardName"));
					temp.set("cardType" 	,crd.get("cardType"));
					temp.set("amount" 		,crd.get("amount"));
					temp.set("relation" 	,crd.get("relation"));
					temp.set("feeAmount" 	,crd.get("feeAmount"));
					temp.set("vatAmount" 	,crd.get("vatAmount"));
					temp.set("printCRFee" 	,crd.get("printCRFee"));				
					System.out.println(" feeAmount : "+crd.get("feeAmount"));				
					System.out.println(" vatAmount : "+crd.get("vatAmount"));
					cardName = crd.get("cardName").trim();
					cardNo = crd.get("creditNo").trim();
					relation = crd.get("relation").trim();					
					stcrd = crd.next();
				}
				
			} else {
				// Walks pcredit from key0 while paymentID still matches. A row is copied only when
				// its printCRFee equals the credittmp value and its trimmed reference equals
				// policyNo; a later match overwrites an earlier one.
				boolean stcrdPre = crtPre.equalGreat(key0);
				while (stcrdPre && crt.get("paymentID").compareTo(crtPre.get("paymentID")) == 0) {
					if (crt.get("printCRFee").compareTo(crtPre.get("printCRFee")) == 0) {
						if (crt.get("policyNo").compareTo(crtPre.get("reference").trim()) == 0) {
							System.out.println(" ----------------------- creditNo  ="+crtPre.get("creditNo"));											
							temp.set("creditNo"	  	,crtPre.get("creditNo"));
							temp.set("ownerName"  	,crtPre.get("ownerName"));
 							temp.set("cardName" 	,crtPre.get("cardName"));
							temp.set("cardType" 	,crtPre.get("cardType"));
							System.out.println(" ------------------>>> pcredit.amount = "+crtPre.get("amount"));											
							temp.set("amount" 	,crtPre.get("amount"));
							temp.set("feeAmount" 	,crtPre.get("feeAmount"));
							temp.set("vatAmount" 	,crtPre.get("vatAmount"));
							System.out.println(" ------------------------- creditNo = "+crtPre.get("cardType"));
							temp.set("relation" 	,crtPre.get("relation"));
							temp.set("forBranch"    ,crtPre.get("forBranch"));
							temp.set("submitSysDate",crtPre.get("sysDate"));
							temp.set("payinDate"	,crtPre.get("payinDate"));
							temp.set("expireDate"	,crtPre.get("expireDate"));									

							cardNo 	  = crtPre.get("creditNo").trim();
							relation  = crtPre.get("relation").trim();
							cardName  = crtPre.get("cardName").trim();								
						}										
					}
					stcrdPre = crtPre.next();
				}
			}			
			System.out.println(" ------------------------- >>. rpNo     : "+temp.get("rpNo"));
			System.out.println(" ------------------------- >>. cardNo   : "+cardNo);
			System.out.println(" ------------------------- >>. cardName : "+cardName);
			System.out.println(" ------------------------- >>. relation : "+relation);												
			// These replace the raw values copied above with the trimmed values held in the
			// locals.
			temp.set("creditNo" 	,cardNo);			
			temp.set("cardName" 	,cardName);
			temp.set("relation" 	,relation);
			temp.set("approveCreditDate"	,crt.get("approveCreditDate"));
			temp.set("ownCaseSalesID"		,crt.get("ownCaseSalesID"));				
			temp.set("requestDate" 			,crt.get("requestDate"));
			temp.set("status" 			 	,crt.get("status"));
			temp.set("userID" 			 	,crt.get("userID"));
			// Here the remark file is chosen by the first four characters of receiveCreditDate;
			// the other searches use the seqNo prefix. A field shorter than four characters throws
			// StringIndexOutOfBoundsException.
			String tmpa = getRemark(crt.get("receiveCreditDate").substring(0,4),crt.get("seqNo"));
			System.out.println(" remark == "+tmpa);
			temp.set("remark" 			  	,tmpa);
			temp.insert();		
			st = crt.next();			
		}// end loop credittmp
	}

	/**
	 * Exports every row of this branch and seqNo sq, taking card fields from pcredit only. Rows of
	 * status C are left out. The layout adds receiveCreditDate and moves creditPremium to the end,
	 * compared with startSearch.
	 */
	public void startSearchSave(String sq ) throws Exception {
		System.out.println(" ------------- startSearchSave seqNo : " + sq + "-------------- ");	
		String[] f = { "seqNo","paymentID","rpNo","policyNo","typeOfPolicy","payPeriod","insuredName","premium","creditNo","ownerName"
					  ,"cardName","cardType","amount","approveCreditDate","status","relation"
                      ,"remark","requestDate","forBranch","branch","ownCaseSalesID","submitSysDate","userID","vatAmount"
                      ,"feeAmount","payinDate","accountFlag","submitNo","printCRFee","approveDate","reserve","expireDate","extraPrem"
					  ,"receiveCreditDate","creditPremium"					  
					 };				
		int[] v = { 10,12,12,8,1,6,80,12,20,50 
				   ,6,1,12,8,1,1
				   ,150,8,3,3,10,8,7,12
				   ,12,8,1,12,1,8,1,4,8,8,12
				  };
		temp = new TempMasicFile("rptbranch",f,v);
		temp.keyField(true,false,new String[] {"seqNo","policyNo"});
		temp.buildTemp();
		System.out.println("--------------can buildTemp !!! --------------");				
		// Fresh handles are opened here instead of using the constructor's fields.
		Mrecord crt   = CFile.opens("credittmp@cbranch");
		Mrecord crtPre= CFile.opens("pcredit@cbranch");		
		String cardNo 	= "";
		String relation = "";
		String resNo = "";
		String status = "";
		String add = "";
		String sqlast = sq;
		
		// An exact match on branch + sq is required. If none exists, nothing is inserted and
		// makeReport exports an empty temp.
		boolean st = crt.equal(branch+sq);
		System.out.println(" okfind : "+st );																									
		while (st) {
			if (branch.compareTo(crt.get("branch")) != 0 ) break;
			// sqlast never changes, so the scan ends as soon as seqNo moves past sq.
			if (sqlast.compareTo(crt.get("seqNo")) != 0 ) break;		  
			// Together with the test above, this skips a row of status C unless trimming its seqNo
			// makes it differ from sq.
			if (sq.compareTo(crt.get("seqNo").trim()) != 0 || !crt.get("status").trim().equals("C")) {
				// The remark file is chosen by the first four characters of seqNo. For example,
				// seqNo 1234000001 reads pcreditremark1234@cbranch with key branch + 1234000001.
				String remark = getRemark(crt.get("seqNo").substring(0,4),crt.get("seqNo"));
				temp.set("seqNo" 			  	,crt.get("seqNo"));
				temp.set("approveCreditDate"	,crt.get("approveCreditDate").trim());
				temp.set("rpNo" 				,crt.get("rpNo"));
				temp.set("ownCaseSalesID"		,crt.get("ownCaseSalesID").trim());				
				temp.set("typeOfPolicy"			,crt.get("typeOfPolicy").trim());
				temp.set("policyNo" 			,crt.get("policyNo"));
				temp.set("payPeriod" 			,crt.get("payPeriod").trim());
				temp.set("insuredName" 			,crt.get("insuredName").trim());
				temp.set("paymentID" 			,crt.get("paymentID"));
				temp.set("receiveCreditDate" 	,crt.get("receiveCreditDate").trim());
				temp.set("requestDate" 			,crt.get("requestDate").trim());			
				temp.set("creditPremium" 		,crt.get("creditPremium").trim());
				System.out.println(	"__________-creditPremium : " + temp.get("creditPremium") );			
				temp.set("premium" 			 	,crt.get("premium").trim());
				temp.set("extraPrem" 			,crt.get("extraPrem").trim());					
				temp.set("status" 			 	,crt.get("status").trim());
				temp.set("printCRFee" 		 	,crt.get("printCRFee").trim());							
				// st is reused for the pcredit walk, which ends when st is false or paymentID
				// changes. It is reassigned from crt.next() after the insert, so the outer loop
				// still follows credittmp.
				st = crtPre.equalGreat(crt.get("branch")+ crt.get("receiveCreditDate") + crt.get("paymentID"));
				System.out.println(" okCredit : "+st);
				while (st && crt.get("paymentID").compareTo(crtPre.get("paymentID")) == 0) {
					// A row matches on equal printCRFee and on reference equal to policyNo. Here
					// submitSysDate takes pcredit's approveDate, not its sysDate.
					if (crt.get("printCRFee").compareTo(crtPre.get("printCRFee")) == 0) {
						if (crt.get("policyNo").compareTo(crtPre.get("reference").trim()) == 0) {
							String creditNo  = crtPre.get("creditNo").trim();
							String cardName  = crtPre.get("cardName").trim();
							String cardType  = crtPre.get("cardType").trim();								
							relation  = crtPre.get("relation").trim();
							String ownerName = crtPre.get("ownerName").trim();
							temp.set("creditNo"	  		,creditNo);
							temp.set("ownerName"  		,ownerName);
 							temp.set("cardName" 		,cardName);
							temp.set("cardType" 		,cardType);			
							temp.set("amount" 			,crtPre.get("amount"));
							System.out.println(" pcrt.get(amount) : "+crtPre.get("amount"));
							System.out.println(" amount : "+temp.get("amount"));
							temp.set("relation" 		,relation);							
							temp.set("remark" 	  		,remark);
							temp.set("forBranch" 		,crtPre.get("forBranch"));
							temp.set("branch"  		  	,crtPre.get("branch"));
							temp.set("submitSysDate"	,crtPre.get("approveDate"));
							temp.set("userID" 			,crtPre.get("userID"));
							temp.set("vatAmount" 		,crtPre.get("vatAmount"));
							temp.set("feeAmount" 		,crtPre.get("feeAmount"));
							temp.set("payinDate"		,crtPre.get("payinDate"));
							temp.set("accountFlag"		,crtPre.get("accountFlag"));
							temp.set("submitNo"			,crtPre.get("submitNo"));
							temp.set("printCRFee"		,crtPre.get("printCRFee"));
							temp.set("approveDate"		,crtPre.get("approveDate"));
							temp.set("reserve"			,crtPre.get("reserve"));
							temp.set("expireDate"	,crtPre.get("expireDate"));								
						}											
					}
					st = crtPre.next();
				}// while pcredit
				temp.insert();
			} // not cancel status
			st = crt.next();
		} //while credittmp
	}

	// =============================== case find ======================================
	public void startSearchFind(String sq ) throws Exception {
		// Exports the rows of this branch and seqNo sq whose trimmed status equals statusRecord,
		// so getSeqNo must have run first. Rows of status C, N or D take card fields from pcredit.
		// Rows of status P start from fixed placeholder values and take card fields from credit.
		// Rows of other statuses are read but not inserted.
		System.out.println(" ------------- startSearchFind seqNo : " + sq + "-------------- ");	
		String[] f = { "seqNo","paymentID","rpNo","policyNo","typeOfPolicy","payPeriod","insuredName","premium","creditNo","ownerName"
					  ,"cardName","cardType","amount","approveCreditDate","status","relation"
                      ,"remark","requestDate","forBranch","branch","ownCaseSalesID","submitSysDate","userID","vatAmount"
                      ,"feeAmount","payinDate","accountFlag","submitNo","printCRFee","approveDate","reserve","expireDate","extraPrem"
					  ,"receiveCreditDate","creditPremium"					  
					 };				
		int[] v = { 10,12,12,8,1,6,80,12,20,50 
				   ,6,1,12,8,1,1
				   ,150,8,3,3,10,8,7,12
				   ,12,8,1,12,1,8,1,4,8,8,12
				  };
		temp = new TempMasicFile("rptbranch",f,v);
		temp.keyField(true,false,new String[] {"seqNo","policyNo"});
		temp.buildTemp();
		System.out.println("--------------can buildTemp !!! --------------");				
		Mrecord crt   = CFile.opens("credittmp@cbranch");
		Mrecord crtPre= CFile.opens("pcredit@cbranch");
		Mrecord crd = CFile.opens("credit@cbranch");

		String cardNo 	= "";
		String relation = "";
		String resNo = "";
		String status = "";
		String add = "";
		String sqlast = sq;
		// An exact match on branch + sq is required. If none exists, the loop never runs and temp
		// stays empty.
		boolean st = crt.equal(branch+sq);
		System.out.println(" okfind : "+st );																									
		while (st) {
			if (branch.compareTo(crt.get("branch")) != 0 ) break;
			if (sqlast.compareTo(crt.get("seqNo")) != 0 ) break;		  
			// Rows whose status differs from statusRecord move on without an insert.
			if (statusRecord.compareTo(crt.get("status").trim()) != 0) {
				st = crt.next();
				continue;
			}
			System.out.println(" statusRecord ==  "+(statusRecord.compareTo(crt.get("status").trim()) != 0));
			if (sq.compareTo(crt.get("seqNo").trim()) == 0 && (crt.get("status").trim().compareTo("C") == 0 || crt.get("status").trim().compareTo("N") == 0 || crt.get("status").trim().compareTo("D") == 0) ) {			
				String remark = getRemark(crt.get("seqNo").substring(0,4),crt.get("seqNo"));
				temp.set("seqNo" 			  	,crt.get("seqNo"));
				temp.set("approveCreditDate"	,crt.get("approveCreditDate").trim());
				temp.set("rpNo" 				,crt.get("rpNo"));
				temp.set("ownCaseSalesID"		,crt.get("ownCaseSalesID").trim());				
				temp.set("typeOfPolicy"			,crt.get("typeOfPolicy").trim());
				temp.set("policyNo" 			,crt.get("policyNo"));
				temp.set("payPeriod" 			,crt.get("payPeriod").trim());
				temp.set("insuredName" 			,crt.get("insuredName").trim());
				temp.set("paymentID" 			,crt.get("paymentID"));
				temp.set("receiveCreditDate" 	,crt.get("receiveCreditDate").trim());
				temp.set("requestDate" 			,crt.get("requestDate").trim());			
				temp.set("creditPremium" 		,crt.get("creditPremium").trim());
				temp.set("premium" 			 	,crt.get("premium").trim());
				temp.set("extraPrem" 			,crt.get("extraPrem").trim());					
				temp.set("status" 			 	,crt.get("status").trim());									
				// pcredit is keyed by branch, receiveCreditDate and paymentID, exactly as in
				// startSearchSave.
				st = crtPre.equalGreat(crt.get("branch")+ crt.get("receiveCreditDate") + crt.get("paymentID"));
				System.out.println(" okCredit : "+st);
				while (st && crt.get("paymentID").compareTo(crtPre.get("paymentID")) == 0) {
					System.out.println(" --- >> df1 ");				
					// For a credittmp status of D, any pcredit row of the same payment qualifies.
					// Otherwise the pcredit status must equal the credittmp status, and in both
					// cases the reference must equal policyNo.
					if (crt.get("status").equals("D") ||  crt.get("status").trim().compareTo(crtPre.get("status").trim()) == 0) {
						System.out.println(" --- >> df2 ");																
						System.out.println(" --- >> df3 ");																
						if (crt.get("policyNo").compareTo(crtPre.get("reference").trim()) == 0) {
							System.out.println(" --- >> df4");																							
							String creditNo  = crtPre.get("creditNo").trim();
							String cardName  = crtPre.get("cardName").trim();
							String cardType  = crtPre.get("cardType").trim();								
							relation  = crtPre.get("relation").trim();
							String ownerName = crtPre.get("ownerName").trim();
							temp.set("creditNo"	  		,creditNo);
							temp.set("ownerName"  		,ownerName);
 							temp.set("cardName" 		,cardName);
							temp.set("cardType" 		,cardType);
							temp.set("amount" 			,crtPre.get("amount"));
							temp.set("relation" 		,relation);							
							temp.set("remark" 	  		,remark);
							temp.set("printCRFee"		,crtPre.get("printCRFee"));							
								
							temp.set("forBranch" 		,crtPre.get("forBranch"));
							temp.set("branch"  		  	,crtPre.get("branch"));
							temp.set("submitSysDate"	,crtPre.get("approveDate"));
							temp.set("userID" 			,crtPre.get("userID"));
							temp.set("vatAmount" 		,crtPre.get("vatAmount"));
							temp.set("feeAmount" 		,crtPre.get("feeAmount"));
							temp.set("payinDate"		,crtPre.get("payinDate"));
							temp.set("accountFlag"		,crtPre.get("accountFlag"));
							temp.set("submitNo"			,crtPre.get("submitNo"));
							temp.set("approveDate"		,crtPre.get("approveDate"));
							temp.set("reserve"			,crtPre.get("reserve"));
							temp.set("expireDate"	,crtPre.get("expireDate"));							
						}											
					}
					st = crtPre.next();
				}// while pcredit
				temp.insert();
				System.out.println(" ********************* temp.fileSize() : " + temp.fileSize() );
			} else  if (sq.compareTo(crt.get("seqNo").trim()) == 0 && crt.get("status").trim().compareTo("P") == 0) {
				String remark = getRemark(crt.get("seqNo").substring(0,4),crt.get("seqNo"));
				temp.set("seqNo" 			  	,crt.get("seqNo"));
				temp.set("approveCreditDate"	,crt.get("approveCreditDate").trim());
				temp.set("rpNo" 				,crt.get("rpNo"));
				temp.set("ownCaseSalesID"		,crt.get("ownCaseSalesID").trim());				
				temp.set("typeOfPolicy"			,crt.get("typeOfPolicy").trim());
				temp.set("policyNo" 			,crt.get("policyNo"));
				temp.set("payPeriod" 			,crt.get("payPeriod").trim());
				temp.set("insuredName" 			,crt.get("insuredName").trim());
				temp.set("paymentID" 			,crt.get("paymentID"));
				temp.set("receiveCreditDate" 	,crt.get("receiveCreditDate").trim());
				temp.set("requestDate" 			,crt.get("requestDate").trim());			
				temp.set("creditPremium" 		,crt.get("creditPremium").trim());
				temp.set("premium" 			 	,crt.get("premium").trim());
				temp.set("extraPrem" 			,crt.get("extraPrem").trim());					
				temp.set("status" 			 	,crt.get("status").trim());									
				// Placeholders are set first, so a P row is still inserted with these fixed zero
				// or empty values when credit holds no matching entry.
				temp.set("creditNo" 			,"00000000000000000000");
				temp.set("ownerName" 			,"");  	
   				temp.set("cardName" 			,"");
				temp.set("cardType" 			,"1");
				temp.set("amount" 				,"00000000.00");
				temp.set("relation" 			,"");							
				temp.set("remark" 	  			,"");
				temp.set("printCRFee"			,"");							
 				temp.set("forBranch" 			,"000");
				temp.set("branch"  		  		,branch);
				temp.set("submitSysDate"		,"00000000");
				temp.set("userID" 				,"9009999");
				temp.set("vatAmount" 			,"00000000.00");
				temp.set("feeAmount" 			,"00000000.00");
				temp.set("payinDate"			,"00000000");
				temp.set("accountFlag"			,"");
				temp.set("submitNo"				,"000000000000");
				temp.set("approveDate"			,"00000000");
				temp.set("reserve"				,"");
				temp.set("expireDate"			,"");
				// credit is searched by branch, requestDate and paymentID, whereas pcredit is
				// keyed by receiveCreditDate.
				boolean stcrd = crd.equalGreat(crt.get("branch")+ crt.get("requestDate") + crt.get("paymentID")) ;
				System.out.println(" okCredit:  "+stcrd);															
				System.out.println(" --------------------- >> crt.get(paymentID)   : "+crt.get("paymentID"));							
				System.out.println(" --------------------- >> crdit.get(paymentID) : "+crd.get("paymentID"));

				while (stcrd && crt.get("paymentID").compareTo(crd.get("paymentID")) == 0) {
					String pn = crt.get("policyNo").trim();
					// For a receiveCreditDate at or after the fixed cut-off, credit rows whose
					// reference differs from the policy number are passed over. For earlier dates,
					// any credit row of the payment is accepted.
					if ( (crt.get("receiveCreditDate").compareTo("25520903") >= 0) && (pn.compareTo(crd.get("reference").trim()) != 0) ) {
						crd.next();
						continue;
					} 
					String creditNo  = crd.get("creditNo").trim();
					String cardName  = crd.get("cardName").trim();
					String cardType  = crd.get("cardType").trim();								
					relation = crd.get("relation").trim();
					String ownerName = crd.get("ownerName").trim();
					temp.set("creditNo"	  		,creditNo);
					temp.set("ownerName"  		,ownerName);
 					temp.set("cardName" 		,cardName);
					temp.set("cardType" 		,cardType);
					temp.set("amount" 			,crd.get("amount"));
					temp.set("relation" 		,relation);							
					temp.set("remark" 	  		,remark);
					temp.set("forBranch" 		,crd.get("forBranch"));
					temp.set("branch"  		  	,crd.get("branch"));
					temp.set("submitSysDate"	,crd.get("sysDate"));
					temp.set("userID" 			,crd.get("userID"));
					temp.set("vatAmount" 		,crd.get("vatAmount"));
					temp.set("feeAmount" 		,crd.get("feeAmount"));
					temp.set("payinDate"		,crd.get("payinDate"));
					temp.set("accountFlag"		,crd.get("accountFlag"));
					temp.set("submitNo"			,crd.get("submitNo"));
					temp.set("printCRFee"			,crd.get("printCRFee"));
					temp.set("approveDate"		,crd.get("approveDate"));
					temp.set("reserve"			,crd.get("reserve"));
					// credit supplies no expiry here, so expireDate stays blank for P rows.
					temp.set("expireDate"		,"");
					crd.next();
				}// while credit
				temp.insert(); 
			}	
			st = crt.next();
		} //while credittmp
	}
	
    /**
     * Opens the remark file named by prefix and looks up the key branch + seqNo. It returns the
     * stored remark untrimmed, or an empty string when no record matches. It depends on the branch
     * field, so branch must be set first, and each call opens a new handle.
     */
    public String getRemark( String prefix,String  seqNo) throws Exception {
		System.out.println(" getRemark :::: branch "+branch);

        Mrecord re = CFile.openbuild("pcreditremark"+prefix+"@cbranch");
        String key = branch + seqNo;
        boolean st = re.equal(key);
        if (st) {
            return re.get("remark");
        } else {
            return "";
        }
    }	
}
