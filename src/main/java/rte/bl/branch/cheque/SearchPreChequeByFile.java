/*
 * Builds a temporary report file of cheque records for one branch and one sequence number, then
 * passes it to the report layer. makeReport takes the server, output file name, sequence number,
 * mode and branch from its arguments. getSeqNo turns the sequence number and mode into the
 * sequence number to report. startSearch then walks the chqtmp records with that branch and
 * sequence number and writes one temp row per record. Each row gets a premium from a receipt
 * control file and cheque details from pcheque or cheque, chosen by the record's status. The
 * branch field is the key prefix for every lookup, so it must be set before getSeqNo runs; temp
 * exists only after startSearch, so writing and closing must follow it.
 */
package rte.bl.branch.cheque;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

public class SearchPreChequeByFile implements rte.InterfaceRpt  {

	/**
	 * Overwritten from args[5] in makeReport; every chqtmp and cheque key is this value followed
	 * by another field, e.g. "000" plus a seqNo.
	 */
	String branch  = "000";  
	Mrecord pcheque , chequetmp ;
	Mrecord  receiptFile;
	/**
	 * Created by startSearch; makeReport reads its size, copies it out and closes it only after
	 * that call.
	 */
	TempMasicFile temp; 
	
	
	/**
	 * Both handles stay open for the object's life; chequetmp is the cursor that startSearch
	 * walks, and pcheque serves lookups for statuses C, N and D.
	 */
	public SearchPreChequeByFile() throws Exception{
		pcheque  = CFile.opens("pcheque@cbranch");
		chequetmp  = CFile.opens("chqtmp@cbranch");
	}

	public  void makeReport(String args[]) throws Exception {
		//args[1] = server , args[2] = fileName , args[3] = seqno , args[4] = modeSelect , args[5] = branch
		System.out.println("args === "+args.length);
		for(int i=0; i <args.length; i++){
			System.out.println(" args [ "+i+" ] = "+args[i]);
		}
		String fileName,paSequence ="";
		String server =args[1];
		System.out.println("appesrv = " + server);
		fileName  = args[2];
		System.out.println("filename = "+ fileName);
		// Must be assigned before getSeqNo, whose key lookups all begin with branch.
		branch =  args[5];
		paSequence  =  getSeqNo( args[3] , args[4] );
		
		System.out.println("  === paSeq = "+paSequence);
	    startSearch(paSequence);

	    System.out.println("End startSearch process!  " +temp.fileSize());
	    // The temp rows are copied to fileName first, then status 1 is recorded for server and
	    // fileName, and temp is closed last.
	    RteRpt.recToTemp( temp, fileName );
	    System.out.println("write temp --> complete");
	    RteRpt.insertReportStatus(server, fileName, 1 );
	    System.out.println("write status report --> complete");
	    System.out.println(" ----------------- End startSearch ---------------------- " +temp.fileSize());
	    temp.close();
	 }

	
	/**
	 * Uses its own chqtmp handle, so the position of the chequetmp field is untouched. An unknown
	 * mode, or a lookup that finds nothing in the branch, returns seqno unchanged.
	 */
	public String getSeqNo(String seqno , String modeSelect ) throws Exception{
		
		System.out.println( " seqNo = " + seqno);
		System.out.println(" mode  = "+modeSelect);
		
		char   mode = modeSelect.charAt( 0 ); 
		Mrecord curReturn = CFile.opens("chqtmp@cbranch");
		switch( mode){
		case 'E' :
			// last sequence number of the branch
			boolean ok =  false;
			// Walks forward from the first key at or after branch+seqno and keeps the last trimmed
			// seqNo seen in the branch, e.g. seqNos 5, 7, 9 with input 7 give 9.
			ok = curReturn.equalGreat( branch +  seqno );
			while( ok && (branch.compareTo(curReturn.get("branch")) == 0)  ){
				seqno  = curReturn.get("seqNo").trim();
				ok = curReturn.next();
			}
			break;
		case 'B' :
			// first sequence number of the branch
			if(( curReturn.equalGreat( branch ))  && (branch.compareTo(curReturn.get("branch")) == 0)  ){
				seqno  = curReturn.get("seqNo");
			}
			break;
		case 'V' :
			// previous sequence number
			boolean ok2 =   false;
			int iind = 0 ;
			if ( seqno.compareTo("0000000000") == 0 ) {
				ok2 = curReturn.equalGreat( branch +  "0000000000" );
			}else {
				// ok2 records only the exact match; the branch of the record reached by the step
				// back is checked below.
				ok2 = curReturn.equal( branch +  seqno ); 
				// After the exact match the cursor moves back one record, so with seqNos 5 and 7
				// and input 7 the result is 5.
				curReturn.previous();
			}
			if(  ok2 && (branch.compareTo(curReturn.get("branch")) == 0)  ){
				// When the record reached still carries the input seqNo, the result is derived
				// with M.subnum and "1" rather than read from the file.
				if ( (curReturn.get("seqNo")).compareTo( seqno ) == 0 )
					seqno  =  M.subnum( curReturn.get("seqNo") , "1" );
				else
					seqno  = curReturn.get("seqNo");
				System.out.println(" --- >>> 'V' = " + seqno);
			}
			break;
		case 'X' :
			// next sequence number
			boolean ok3 =   false;
			int iind2 = 0 ;
			 if ( seqno.compareTo("0000000000") == 0 ) {
				 ok3 = curReturn.equalGreat( branch +  "0000000000" );
			}else {
				ok3 = curReturn.equal( branch +  seqno ); 
				// Mirrors V in the other direction: exact match, then one record forward, so
				// seqNos 5, 7, 9 with input 7 give 9.
				curReturn.next();
			}
			 if(  ok3 && (branch.compareTo(curReturn.get("branch")) == 0)  ){
				 // As in V, a record that still carries the input seqNo yields a value from
				 // M.addnum and "1".
				 if ( (curReturn.get("seqNo")).compareTo( seqno ) == 0 )
					 seqno  =  M.addnum( curReturn.get("seqNo") , "1" );
				 else
					 seqno  = curReturn.get("seqNo");
			 }
			break;
		}
		System.out.println( " in getSeq No = " +  seqno );
		return seqno ;
	}
	
	
	/**
	 * 
	 *  get premium
	 * 
	 * @param typeOfPolicy
	 *            
	 * @param receiptNo
	 *           
	 * @param policyNo
	 *           
	 * @param payPeriod
	 *            
	 * @return premium string
	 * @throws Exception
	 */
	public String getPremium(String typeOfPolicy, String receiptNo,
			String policyNo, String payPeriod) throws Exception {

		// receiptFile is a field; a type other than I, O, U or W has no receipt file and returns
		// "0.00".
		switch (typeOfPolicy.charAt(0)) {
		case 'I':
			receiptFile = CFile.opens("irctrl@receipt");
			System.out.println("opent file  I");
			break;
		case 'O':
			receiptFile = CFile.opens("orctrl@receipt");
			System.out.println("opent file  O");
			break;

		case 'U':
 receiptFile = CFile.opens("ulrctrl@universal");
System.out.println("opent file  U");
			break;

		case 'W':
			receiptFile = CFile.opens("wrctrl@receipt");
			System.out.println("opent file  W");
			break;

		default:
			System.out.println(" ###### NO Case ####### ");
			return "0.00";
		}

		System.out.println(" After openfile  receiptNo = " + receiptNo);
		System.out.println(" policyNo  = " + policyNo);
		System.out.println(" payPeriod = " + payPeriod);

		// Scans every record whose rpNo equals receiptNo, starting at the first key at or after
		// it. The first one whose policyNo and trimmed payPeriod match supplies the premium; if
		// none matches, "0.00" is kept.
		String premium = "0.00";
		boolean ok;
		ok = receiptFile.equalGreat(receiptNo);
		System.out.println(" ----------->>> ok = "  + ok );
		while (ok && receiptNo.compareTo(receiptFile.get("rpNo")) == 0) {

			System.out.println(" receiptNo  = " + receiptFile.get("rpNo"));
			System.out.println(" policyNo   = " + receiptFile.get("policyNo"));
			System.out
					.println(" payPeriod  = " + receiptFile.get("payPeriod"));

			if (policyNo.compareTo(receiptFile.get("policyNo")) == 0
					&& payPeriod
							.compareTo(receiptFile.get("payPeriod").trim()) == 0) {

				premium = receiptFile.get("premium");
				break;
			}

			ok = receiptFile.next();
		}
		return premium;
	}

 
 
	/**
	 * 
	 * start  search 
	 * 
	 * @param prSeqNo
	 * @throws Exception
	 */
	public  void startSearch(String prSeqNo  )   throws Exception {
		System.out.println(" ----------------- startSearch ---------------------- ");
		// fldName and fldSize are parallel: entry i of fldSize is the width of column i, e.g.
		// seqNo 10, policyNo 8 and branch 3.
		String[] fldName= { "seqNo","paymentID", "rpNo", "policyNo", "typeOfPolicy","payPeriod", "insuredName", "premium", "bankCode", "accountNo","chequeNo", "branchName", "chequeType", "chequeAmount", "chequeDate","postChqDate", "citizenID", "payerName", "status", "userID","ownCaseSalesID", "branch","virtualAmount","balance"};
		int m = 10, n = 12 ;
		int ps = 3, ai = 16, sl = 10, bn = 3, tn = 12; 
		int[] fldSize = { m, n, n, 8, 1, 6, 80, n, ps, ai, sl, 30, 1, tn, 8, 8, 13, 50, 1, 7, m, bn ,n,n};

		temp =  new TempMasicFile("rptbranch", fldName, fldSize);
		// Keys must be declared before buildTemp; rows are ordered by seqNo then policyNo.
		temp.keyField(true, false, new String[] { "seqNo","policyNo"});
		
		temp.buildTemp();
		System.out.println("can buildTemp !!!");
		
		boolean rtn = false;
		
		System.out.println(" branch  =  "+branch);
		System.out.println(" prSeqNo =  "+prSeqNo);
		
		// Only records whose branch and seqNo both equal the targets are taken, so one sequence
		// number can yield several rows, one per chqtmp record.
		rtn = chequetmp.equalGreat( branch  +  prSeqNo  );
		
		
		while(  rtn &&  (branch.compareTo(chequetmp.get("branch")) == 0) && (prSeqNo.compareTo(chequetmp.get("seqNo"))==0)) {
			System.out.println( "...innerlooop ..... branch = " + branch + prSeqNo );
			temp .set("seqNo", chequetmp.get("seqNo"));
			temp.set("branch", chequetmp.get("branch"));       
			temp.set("paymentID", chequetmp.get("paymentID"));
			temp .set("rpNo", chequetmp.get("rpNo"));
			temp .set("policyNo", chequetmp.get("policyNo"));
			temp.set("typeOfPolicy", chequetmp.get("typeOfPolicy"));
			temp.set("payPeriod", chequetmp.get("payPeriod"));
			temp .set("insuredName", chequetmp.get("insuredName"));
			
			String ppremium = getPremium( chequetmp.get("typeOfPolicy")  ,chequetmp.get("rpNo") ,   chequetmp.get("policyNo") , chequetmp.get("payPeriod"));
			System.out.println(" ------------- >>> premium = "+ppremium);
			temp.set("premium", ppremium);
			temp.set("ownCaseSalesID", chequetmp.get("ownCaseSalesID")); 
			temp.set("postChqDate", chequetmp.get("postChqDate"));
						
			System.out.println(" ------------- >>> paymentID = "+chequetmp.get("paymentID"));
			// Branch plus paymentID forms the lookup key for both cheque files, e.g. "000"
			// followed by the 12-character paymentID.
			String key1 = chequetmp.get("branch")+chequetmp.get("paymentID") ;
			System.out.println(" key1 = "+ key1);
			
			pcheque.start(1);
			
			// status C, N or D: cheque data comes from the pre-cheque file
			if (chequetmp.get("status").compareTo("C") == 0 || chequetmp.get("status").compareTo("N") == 0 || chequetmp.get("status").compareTo("D") == 0) {						
						boolean st = pcheque.equal( key1 );
						System.out.println(" dffdfdfdfs ss : "+ st );
						if( st ) {
							temp.set( "bankCode"    , pcheque.get("bankCode") );
							temp.set( "accountNo"   , pcheque.get("accountNo") );
							temp.set( "chequeNo"    , pcheque.get("chequeNo") );
							temp.set( "chequeType"  , pcheque.get("payerFlag") );
							temp.set( "chequeAmount"  , pcheque.get("amount") );
							temp.set( "branchName"   ,pcheque.get("branchName"));
							
							temp.set( "chequeDate"    ,  pcheque.get("chequeDate"));
							temp.set( "citizenID", pcheque.get("citizenID") );
							temp.set( "payerName", pcheque.get("payerFirstName") );
							temp.set( "virtualAmount", pcheque.get("virtualAmount") );
							temp.set( "balance",pcheque.get("balance"));
						}
			}else {
				
				   // For any other status the cheque file is opened for this record. A miss writes
				   // empty text fields and "0.00" for the three amount columns.
				   Mrecord chequeRecord = CFile.opens("cheque@cbranch");
				   chequeRecord.start(1);
				   boolean st = false;
				   st = chequeRecord.equal( key1 );
				   System.out.println(" status ----------------- >>>> st = " +st);
				   if ( st ){
						temp.set( "bankCode"    , chequeRecord.get("bankCode") );
						temp.set( "accountNo"   , chequeRecord.get("accountNo") );
						temp.set( "chequeNo"    , chequeRecord.get("chequeNo") );
						temp.set( "chequeType"  , chequeRecord.get("payerFlag") );
						temp.set( "chequeAmount"  , chequeRecord.get("amount") );
						temp.set( "branchName"   ,chequeRecord.get("branchName"));
						temp.set( "chequeDate"    ,  chequeRecord.get("chequeDate"));
						temp.set( "citizenID", chequeRecord.get("citizenID") );
						temp.set( "payerName", chequeRecord.get("payerFirstName") );
						temp.set( "virtualAmount", chequeRecord.get("virtualAmount") );
						temp.set( "balance",chequeRecord.get("balance"));
				   } else {
					    	temp.set( "bankCode"    , "" );
							temp.set( "accountNo"   , "" );
							temp.set( "chequeNo"    , "" );
							temp.set( "chequeType"  , "" );
							temp.set( "chequeAmount"  , "0.00" );
							temp.set( "branchName"   , "" );
							
							temp.set( "chequeDate"    ,  "");
							temp.set( "citizenID", "" );
							temp.set( "payerName", ""  );
							temp.set( "virtualAmount", "0.00" );
							temp.set( "balance", "0.00" );
				   }
			}
						
						// Status and userID are copied whichever cheque source was used; the row
						// is then inserted before the cursor advances.
						temp.set("status", chequetmp.get("status"));
						temp.set("userID",chequetmp.get("userID"));
						
								   temp.insert();
								   System.out.println( " after ....insert = " + temp.fileSize() );
			// The loop stops at the first record with a different branch or seqNo, or at the end
			// of the file.
			rtn =  chequetmp.next();
		}
		
		System.out.println(" ##### temp.fileSize() = " +temp.fileSize() );
	}

}
