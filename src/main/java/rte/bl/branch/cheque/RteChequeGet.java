/*
 * Static lookups over the branch cheque and deposit-submission files and the policy masters. They
 * total cheque amounts, trace reprinted cheques back to their originals, list a submission's
 * policies with the insured names, collect each cheque paid for a policy, and decide whether a
 * cheque counts as cleared. The cheque key used throughout is bankCode+accountNo+chequeNo.
 * isChequeClear and checkChequeClear call each other to follow a chain of reprints.
 */
package rte.bl.branch.cheque;

import insure.Insure;

import java.util.Vector;

import layout.master.Raddress;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;

public class RteChequeGet {

	public static String getgetFirstPayDate(String pPolicyNo) throws Exception {
		// Stays "00000000" when the policy has no first-issue record.
		String firstPayDate = "00000000";
		Mrecord fp = CFile.opens("firstissue@mstpolicy");
		if(fp.equal(pPolicyNo)){
			firstPayDate = fp.get("firstPayDate");
		} 
		return firstPayDate;
	}

	public static String getAmountNetSalesCheque(String pCKey) throws Exception {
		String out = "0.00";
		Mrecord ck = CFile.opens("cheque@cbranch");
		// Index 0 is read in bankCode+accountNo+chequeNo order, so the loop below walks every row
		// of one cheque and stops at the first row of another.
		ck.start(0);
		String  pStatus = "0";
		boolean Ok = ck.equalGreat(pCKey);
		while (Ok && pCKey.compareTo( ck.get("bankCode")+ ck.get("accountNo")+ ck.get("chequeNo")  ) == 0 ){
			String paymentType = ck.get("paymentID").trim();
			// Payment IDs containing "Q" are skipped, which per the comment excludes reprinted
			// rows.
			int p = paymentType.indexOf("Q"); 
			if ( p < 0){
				//อย่าเอาพวกที่ reprint
				if(pStatus.compareTo("0") == 0){
					pStatus = ck.get("status").trim();				
				}
				if ( ck.get("payerFlag").trim().compareTo("1")==0 && pStatus.compareTo(ck.get("status").trim()) == 0){
					out = M.addnum(out, ck.get("amount"));
				} //end if				
			} //end if p < 0
			Ok = ck.next();
		} //end while			
		return out;	
	}
	
	public static String getOriginalCheque(String pCKey, String seq) throws Exception{
		// key2 stays empty when pCKey+seq is not found, so the index-2 lookup below then uses an
		// empty key.
		String out ="", key2="" ;
		Mrecord ma2 = CFile.opens("cheque@cbranch");
		boolean Ok = ma2.equal(pCKey+seq);
		boolean foundReprint = false ;
		if (Ok){
			out = ma2.get("payerFlag");
			key2 = ma2.get("branch")+ ma2.get("submitSysDate");
			System.out.println (" key 2 = " + key2);
		}
		//get seq re print
		ma2.start(2);
		Ok = ma2.equal(key2); //branch+sysdate
		System.out.println (" ok = " + Ok);
		String pp = ""; 
		while (Ok){
			pp= ma2.get("linkDishonourCheque").trim();
			if ( pp.compareTo(seq) == 0){
				foundReprint = true;
				break;
			}
			Ok = ma2.next() && key2.compareTo( ma2.get("branch")+ ma2.get("submitSysDate")) ==0;
		}
		// A payer cheque that no reprint links to is its own original. Otherwise the result is the
		// cheque key of the row where the scan stopped, which is the reprint when one matched.
		if( out.compareTo("1") == 0 && !foundReprint )
		{
			return pCKey;
		}
		else
		{  //ว่าเป็น cheque ที่ reprint ของเก่า
			System.out.println ("ddddddddddddddddddddddddd = " + ma2.get("bankCode")+ ma2.get("accountNo")+ ma2.get("chequeNo"));
			return (ma2.get("bankCode")+ ma2.get("accountNo")+ ma2.get("chequeNo"));
		}
	}
	
	public static String getOwnerDepositNo(String pSubmitNo) throws Exception {
		Mrecord ds = CFile.opens("dsubmit@cbranch");
		if (ds.equalGreat(pSubmitNo)){
			return ds.get("ownerDepositNo").trim();
		}
		return "";
	}
	
	public static Vector getPolicyNo(String pSubmitNo, String pBranch) throws Exception {
		Vector allPolicyNo = new Vector();
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		boolean Ok = dsubmit.equalGreat(pSubmitNo);
		// Each row of the submission becomes {tempPolicyNo, name, ownerDepositNo, payPeriod,
		// ownerSalesID}. An unsold row (payStatus "N") takes its name from the reference field
		// instead of the policy master.
		while (Ok && dsubmit.get("submitNo").trim().compareTo(pSubmitNo) == 0){
			String policyNo = dsubmit.get("tempPolicyNo");  //insuredNo+typeOfPolicy
			String name = "";
			if (dsubmit.get("payStatus").trim().compareTo("N") == 0)
			{	
				name = dsubmit.get("reference").trim();
			} else {
				name = getInsuredName(dsubmit.get("typeOfPolicy").trim(), policyNo);
			}
			String d = getOwnerDepositNo(dsubmit.get("submitNo").trim());
			String payPeriod = dsubmit.get("payPeriod");
			allPolicyNo.addElement(new String[]{policyNo, name, d, payPeriod, dsubmit.get("ownerSalesID") });
			Ok = dsubmit.next();
		}
		return allPolicyNo;
	}
	
	public static String getInsuredName(String typeOfPolicy, String pNo) throws Exception {
		String out="";
		// Runs the remote search task, whose result vector carries the packed name record at
		// element 1.
		Result r = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", new Object [] {typeOfPolicy, pNo });		
		System.out.println ("------Result ------- "+r.status());
		if (r.status() == 0) {//ok can action		        	
			Vector rs = (Vector)r.value ();
			new Raddress().copy ();							
			System.out.println ("++++++++++++ Check Err +++++++++++++++++++"+rs.size() );			
			if (rs.size () > 1){ //found name
				Record aName = new Rname ().copy ();
				aName.putBytes ((byte [])rs.elementAt (1));
				// Produces the prename abbreviation joined to the first name, then a space and the
				// last name.
				out = Prename.getAbb(aName.get ("preName").trim() )+aName.get ("firstName").trim()+ " " + aName.get ("lastName").trim();
			}
		}
		return out;
	}
	
	public static String [] getInsured(String typeOfPolicy, String pNo) throws Exception {
		// Each of prename, first name and last name stays empty when the search fails or returns
		// no name record.
		String [] out= new String[]{"","",""};
		Result r = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", 
			new Object [] {typeOfPolicy, pNo });
		System.out.println ("------Result ------- "+r.status());
		if (r.status() == 0) {//ok can action		        	
			Vector rs = (Vector)r.value ();
			System.out.println ("++++++++++++ Check Err +++++++++++++++++++"+rs.size() );			
			if (rs.size () > 1){ //found name
				Record aName = new Rname ().copy ();
				aName.putBytes ((byte [])rs.elementAt (1));
				out[0] = aName.get ("preName").trim();
				out[1] = aName.get ("firstName").trim();
				out[2] = aName.get ("lastName").trim();
			}
		}
		return out;
	}
	
	public static Vector getAllChequePayForPolicyNo(String pPolicyNo) throws Exception {
		Vector vCq = new Vector();
		System.out.println (" policyNo : " + pPolicyNo);
		Mrecord ck = CFile.opens("cheque@cbranch");
		ck.start(1);
		Mrecord ds = CFile.opens("dsubmit@cbranch");
		ds.start(1);
		// dsubmit index 1 is keyed by tempPolicyNo, and cheque index 1 by branch+paymentID. Every
		// submission row of the policy is visited.
		boolean Ok = ds.equal(pPolicyNo);
		System.out.println (" ok : " + Ok);
		System.out.println (" policyNo   : " + pPolicyNo);
		System.out.println (" tempPolicy : " + ds.get("tempPolicyNo"));
		System.out.println ( "" + (pPolicyNo.trim().compareTo(ds.get("tempPolicyNo")) == 0) );
		while (Ok && pPolicyNo.compareTo(ds.get("tempPolicyNo").trim()) == 0){
			System.out.println ("tmpPolicyNo : " + ds.get("tempPolicyNo") + "  paymentType : " + ds.get("paymentType"));			
			System.out.println (" cont : " + ( ( M.cmps(ds.get("paymentType"), "2") >= 0 && M.cmps(ds.get("paymentType"), "6") <= 0) ));			
			// Only payment types "2" to "6" are followed, compared with M.cmps, so other
			// submission rows contribute nothing.
			if ( M.cmps(ds.get("paymentType"), "2") >= 0 && M.cmps(ds.get("paymentType"), "6") <= 0){
				//get cheque Payment												
				String key1 = ds.get("submitBranch")+ds.get("paymentID");	
				System.out.println (" key1 : " + key1);			
				boolean okFind = ck.equal(key1);
				System.out.println (" okFind : " + okFind);	
				while (okFind && key1.compareTo(ck.get("branch")+ck.get("paymentID")) == 0){
					// Each entry is {submitNo, cheque key, status}, added only when neither its
					// submission nor its cheque key is already listed.
					if (!checkDup(vCq, ck.get("submitNo"), ck.get("bankCode")+ ck.get("accountNo")+ ck.get("chequeNo"))){
						vCq.addElement (new String[] {ck.get("submitNo"), ck.get("bankCode")+ ck.get("accountNo")+ ck.get("chequeNo"), ck.get("status") });
					}
					okFind = ck.next();
				}
			}	
				
			Ok = ds.next();
		} //end while 		
		System.out.println (" ======== vCq.size() : " + vCq.size());
		return vCq;		
	}

	public static boolean checkDup(Vector vCheque, String pSubmitNo, String pChequeKey) throws Exception {
		for (int i = 0; i < vCheque.size() ; i++){
			String [] ar = (String[]) vCheque.elementAt(i);
			// A match on either the submission number or the cheque key alone counts as a
			// duplicate.
			if (ar[0].compareTo(pSubmitNo) == 0 ) {
				return true;
			} if ( ar[1].compareTo(pChequeKey) == 0) {
				return true;
			}
		}
		return false;
	}
	
	public static String getDueDate(String pPolicyNo, String typeOfPolicy, String sysDate) throws Exception{
		String out = "";
		Mrecord mt= null;
		boolean Ok = false;
		// Industrial policies return early with M.inc of payPeriod followed by "01" ("" if not
		// found). Whole-life, ordinary and universal-life policies use Insure.dueDate on the mode
		// and effective date, and any other letter gives "".
		switch (typeOfPolicy.charAt(0)) {
			case 'W':
				mt = CFile.opens("whlmast@mstpolicy");
				Ok = mt.equal(pPolicyNo);
				break;
			case 'O':
				mt = CFile.opens("ordmast@mstpolicy");						
				Ok = mt.equal(pPolicyNo);
				break;
			case 'I':
				mt = CFile.opens("indmast@mstpolicy");					
				if (!mt.equal(pPolicyNo))
					return out;
				String d = M.inc(mt.get("payPeriod"));
				return d + "01";
			case 'U':
				mt = CFile.opens("universallife@universal");						
				Ok = mt.equal(pPolicyNo);	
				break;						
		}
		if (Ok) {
			out = Insure.dueDate(mt.get("mode"), mt.get("effectiveDate"), sysDate);							
		}
		return out;	
	}

	public static void display(Vector vCq) throws Exception {
		System.out.println ("  ==== inner display ==== vCq.size() " + vCq.size());
		for (int i = 0; i < vCq.size() ; i++){
			String [] ar = (String[]) vCq.elementAt(i);
			System.out.println (" ar [0] = " + ar[0] + " ar[1] = " + ar[1]);
		}
	}
	
	/***************************************
	* @param 			branch
	* @param 			paymentId (key is branch + paymentId)
	* @return 			boolean		                                              
	* @exception 		Exception
	*****************************************/
	public static boolean isChequeClear ( String branch, String paymentId) throws Exception {
		boolean useOk = false;
		Mrecord chqFile = CFile.opens("cheque@cbranch");
		chqFile.start(1);	
		// Returns false when no cheque row has this branch+paymentId, or when the status letter is
		// not handled below.
		if (chqFile.equal(branch+paymentId)) {
			switch (chqFile.get("status").charAt(0)) { 		
				case 'C' : case 'N' :	
				//คือ การฝากแบบ parallel กับ KTB หรือ หรือ การฝากปกติ ไปยัง KTB
				//แต่ไม่ใช่ว่า เช็คฝาก KTB จะเข้าตัวนี้หมดนะ				
					if (chqFile.get("mprint").compareTo("E") == 0 || chqFile.get("mprint").compareTo("D") == 0  )
						useOk = true;
					break;
				case 'Q' : case 'B': //ถ้า reprint ให้ไปเช็ค เช็คก่อน reprint
					// A reprint is judged by the cheque its linkDishonourCheque points to, which
					// may recurse through further reprints.
					useOk = checkChequeClear(chqFile.get("branch"), chqFile.get("linkDishonourCheque") );					
					break;	
				case 'X': //bounce return
					useOk = false;
					break;
				case 'M' : //manual deposit
					useOk = true;  
					break;
				case 'Y' : //direct deposit					
					useOk = true;
					break;
			}
		}
		return useOk;
	}
	
	public static boolean checkChequeClear(String pBranch, String pLinkDishonour) throws Exception {
		boolean Ok = false;
		Mrecord ck = CFile.opens("cheque@cbranch");
		ck.start(1);
		// Starts at the branch+pLinkDishonour row on index 1 and asks isChequeClear about it. The
		// loop ends once that cheque clears, or when its link is the all-zero value that marks no
		// earlier cheque.
		Ok = ck.equal( pBranch + pLinkDishonour  );
		while(Ok) {
			//ไล่หา cheque ที่ reprint version ล่าสุดที่ clear
			Ok = isChequeClear(ck.get("branch"), ck.get("paymentID"));
			if (Ok) break;
			if (ck.get("linkDishonourCheque").compareTo("000000000000") == 0 ) break;
		}
		return Ok;	
	}
// End Class ---------------------------------------------------------------
}
