/*
 * Looks up cheque records in the branch cheque file for one of six search types chosen by a
 * character code. execute reads a branch code, a search-type character and a search value from a
 * String array, and opens the cheque and attached-cheque files into shared fields. It then sends
 * the value to one search method. The searches walk ordered keys on the cheque file: key 0 is
 * matched on bankCode+accountNo+chequeNo (followed by paymentID), key 1 on branch+paymentID, and
 * key 2 on branch+submitSysDate. Results go back as Vectors of copied record bytes inside a Result
 * with code 0 (found), 2 (nothing found) or -1 (exception message), and the helpers that use
 * branchCode, chq or atch depend on execute having set them first.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rcheque;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.RteException;

import utility.cfile.CFile;
import utility.cfile.Rtemp;

public class SearchChequeNo implements Task {


	/**
	 * Cursor on the cheque file shared by most searches; each scan calls start to pick its key
	 * before positioning, so a nested call on it moves the caller's position.
	 */
	Mrecord chq;
	/**
	 * Attached-cheque file, read only in getAllPaymentID by an exact
	 * bankCode+accountNo+chequeNo+paymentID key.
	 */
	Mrecord atch; 

	String strMsg = "";

	Vector info;
	Result res;
	/**
	 * Taken from param[0]; limits the branch-keyed scans in getOriginalPaymentID, getAllPaymentID
	 * and adjustCaseSuccess.
	 */
	String branchCode = "";


	public Result execute(Object param) {

		System.out.println(" ========= RteSearchChequeNo At blBranch ========= ");
		System.out.println(" YYY/MM/DD     = "+ M.sysdate());
		System.out.println(" Start At Time = "+ M.systime());

		try {
			System.out.println(" -------------- >>>>>>>> 1");

			if(!(param instanceof Object))
				return new Result("Invalid Parameter Object  ", -1);


			System.out.println(" -------------- >>>>>>>> 2");
			// A param that is not a String[] throws ClassCastException here, which the catch turns
			// into a -1 Result carrying its message.
			String[] rParam = (String[]) param;
			System.out.println(" -------------- >>>>>>>> 3");

			chq = CFile.opens("cheque@cbranch");
			atch = CFile.opens("attachcheque@cbranch");
			info = new Vector();

			System.out.println(" -------------- >>>>>>>> 4");


			// rParam needs at least three elements and a non-empty rParam[1]; otherwise an index
			// exception becomes a -1 Result.
			branchCode = rParam[0];
			char ch = rParam[1].charAt(0);

			System.out.println(" ch = "+ ch );

			System.out.println(" param[0] = "+ rParam[0]);  // Branch Code
			System.out.println(" param[1] = "+ rParam[1]);  // Search Type
			System.out.println(" param[2] = "+ rParam[2]);  // Search Value

			// Types 0 and 1 replace info, 2 and 4 append two Vectors to it, and 3 and 5 return at
			// once; any other character leaves info empty and yields code 2.
			switch(ch) {

			case '0' : // Search by chequeNo
				info = startSearch(rParam[2]);
				break;

			case '1' : // Search By PaymentID
				info = startSearchByPaymentID(rParam[2]);
				break;

			case '2' : // Search by chequeNo
				// getPaymentID throws RteException when the cheque number has no record, so this
				// type then ends with code -1.
				String pid1 = getPaymentID(rParam[2]);
				getAllPaymentID(info, pid1);
				break;

			case '3' : // getAllAndCheckDup  Search by chequeNo
				Object[] obj =  getAllAndCheckDup(rParam[2]);
				return new Result(obj, 0);

			case '4' : // getPatmentID

				// Follows dishonour links from the given cheque to the last payment ID reached,
				// then lists every cheque and attachment under that ID.
				String OrgpID = getOriginalPaymentID(rParam[2]);
				getAllPaymentID(info, OrgpID);

				break;

			case '5' : // Check whether the original payment has a cheque with mprint D or E

				String pid = getOriginalPaymentID(rParam[2]);
				boolean flagAdjust = adjustCaseSuccess(pid);
				// Only element 0 is filled; element 1 stays null.
				Object[] obj2 = new Object[2];
				System.out.println(" flagAdjust = "+ flagAdjust);
				obj2[0] = new Boolean(flagAdjust);
				return new Result(obj2, 0);

			default :
				break;

			}

			System.out.println(" info.size() = "+ info.size());

			System.out.println(" ========= END OF RteSearchChequeNo =========");
			// For types 2 and 4, info always holds the two Vectors added by getAllPaymentID, so
			// the code is 0 even when both are empty.
			if(info.size()>0)
				return new Result(info,0);
			else
				return new Result(info,2);

		} catch(Exception e) { return new Result(e.getMessage(),-1); }
	}

	/**
	 * Names and widths pair up by position, so both arrays must stay at 24 entries. The widths
	 * give the 29-character cheque number used elsewhere: bankCode 3 + accountNo 16 + chequeNo 10.
	 */
	public Record buildCqTemp () {
		String[] nameField = new String [] {"branch","paymentID","bankCode","accountNo","chequeNo","sysDate","chequeDate",
				"amount","balance","branchName","citizenID","payerFirstName","status","statusDate",
				"submitSysDate","payerFlag","mprint","accountFlag","forBranch","submitBranch",
				"submitNo","linkDishonourCheque","count","confirmCheque"};
		int [] sizeField = new int [] {3,12,3,16,10,8,8,12,12,30,13,50,1,8,8,1,1,1,3,3,12,12,1,1};
		Rtemp temp = new Rtemp(nameField, sizeField);
		return temp.copy();
	}

	/**
	 * Resolves the cheque's payment ID, then scans key 0 from key+paymentID and collects records
	 * until the paymentID changes.
	 */
	public Vector findChequePaymentID(String key)throws Exception {

		System.out.println("findChequePaymentID case 2 chequeNo "+ key + "At time  = "+ M.systime());
		Vector rV   = new Vector();

		chq.start(0);
		String pid = getPaymentID(key);
		System.out.println(" paymentID = "+ pid);
		boolean ok = chq.equalGreat(key + pid);
		while(ok && pid.compareTo(chq.get("paymentID"))==0) {
			rV.addElement(chq.copy().getBytes());
			ok = chq.next();
		}

		System.out.println(" search payment 2 v.size() = "+ rV.size());
		return rV;
	}


	/**
	 * Positions key 0 at the first record at or above cqNo. If there is none, or its cheque number
	 * is not exactly cqNo, it throws RteException with code 2. Otherwise it returns that record's
	 * paymentID, so the lowest-keyed record of the cheque wins.
	 */
	public String getPaymentID(String cqNo) throws Exception{
		String paymentID = "000000000000";
		chq.start(0);
		if (!chq.equalGreat(cqNo) || cqNo.compareTo(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo"))!=0) 
		{

			System.out.println(" ------ >>>> End getpaymentID () At time = "+ M.systime());
			throw new RteException(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3\u00a4\u00e9\u00b9\u00cb\u00d2"), 2);
		} else {
			return 	chq.get("paymentID");
		}

	}



	/**
	 * cQ is at least the 29-character cheque number plus whatever key-0 suffix makes an exact
	 * match. Starting from that record's paymentID, each pass looks among records with the same
	 * submitSysDate for one in branchCode whose linkDishonourCheque equals the current paymentID,
	 * and takes its paymentID and cheque number as the new current values.
	 */
	public String getOriginalPaymentID(String cQ) throws Exception {

		System.out.println(" start getOriginalPaymentID At Time : "+ M.systime() );
		System.out.println(" chequeDetail = "+ cQ);
		String chqNo = cQ.substring(0, 29);
		String pid = "000000000000";
		String cqNo = "";

		// Uses its own handle rather than chq, so this walk does not reposition the shared cursor.
		Mrecord chqObj = CFile.opens("cheque@cbranch");
		chqObj.start(0);
		// When there is no exact match, the outer loop never runs and the paymentID read on the
		// next line is returned.
		boolean ok = chqObj.equal(cQ);

		pid = chqObj.get("paymentID");
		System.out.println(" -1 ) getOriginalPaymentID " + pid );
		while(ok) {

			// branch takes the first 3 characters of this key-2 value, which is why substring(3)
			// below leaves only submitSysDate for the stop test.
			String k1 = chqObj.get("branch")+chqObj.get("submitSysDate");
			
			System.out.println(" key = "+k1);
			chqObj.start(2);
			boolean ok1 = chqObj.equal(k1);
			String prevPid = pid;

			
			while(ok1 && k1.substring(3).compareTo(chqObj.get("submitSysDate"))==0) {
				
				if(branchCode.compareTo(chqObj.get("branch"))==0) {
					System.out.println(" AAAAA = "+ (chqObj.get("linkDishonourCheque").compareTo(pid)==0));
					if(chqObj.get("linkDishonourCheque").compareTo(pid)==0) {
						pid = chqObj.get("paymentID");
						chqNo = chqObj.get("bankCode")+chqObj.get("accountNo")+chqObj.get("chequeNo");
						// Leaves chqObj on the linked record, so the next outer pass builds its
						// key from that record's branch and date.
						break;
					}
				}

				ok1 = chqObj.next();
			
			}
			System.out.println(" chqueNo = " +chqNo );
			System.out.println(" BBBBB paymentID = "+ pid );
			// Keeps following while a new paymentID was found, it contains "Q" and the reached
			// cheque is not the one asked for.
			ok = (pid.compareTo(prevPid)!=0 && pid.indexOf("Q")>=0 && chqNo.compareTo(cQ.substring(0, 29))!=0) ? true : false;
			System.out.println(" ok = "+ ok);
		}// while

		System.out.println(" result original paymentID = "+ pid );

		System.out.println(" End getOriginalPaymentID At Time = "+ M.systime());
		return pid;
	}


	/**
	 * Scans key 1 over every record with branchCode and pid, and always appends exactly two
	 * Vectors to info: copied cheque records first, then the attachment records found for them.
	 */
	public void getAllPaymentID(Vector info, String pid ) throws Exception {

		System.out.println("Start getAllPaymentID() paymentID = "+ pid +" At Time = "+ M.systime());
		Vector rV = new Vector();
		Vector rVatt = new Vector();
		int ii = 0;

		chq.start(1);

		boolean ok1 = chq.equalGreat(branchCode+pid);

		while(ok1 && chq.get("branch").compareTo(branchCode)==0 && chq.get("paymentID").compareTo(pid)==0) {

			System.out.println();
			System.out.println(" ------ > "+ ii++);

			System.out.println(" ----- 41 "+ chq.get("paymentID") );
			Record rCq = chq.copy();
			// For payerFlag 1 the copied record's amount is replaced with the net amount from
			// RteChequeGet, looked up by cheque number.
			if(chq.get("payerFlag").trim().compareTo("1")==0) {
				String amount1 = RteChequeGet.getAmountNetSalesCheque(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo"));
				System.out.println(" amount = "+ amount1 );
				rCq.set("amount", amount1 );
				System.out.println(" rCq.get(amount) = "+ rCq.get("amount"));
			}

			rV.addElement(rCq.copy().getBytes());
			System.out.println(" ----- 42 "+ chq.get("status"));
			if(chq.get("status").compareTo("B")==0 ||
					chq.get("status").compareTo("C")==0 ||
					chq.get("status").compareTo("D")==0 ||
					chq.get("status").compareTo("Q")==0 ||
					chq.get("status").compareTo("M")==0 ||
					(chq.get("status").compareTo("N")==0 && 
					(chq.get("linkDishonourCheque").trim().compareTo("")!=0 && chq.get("linkDishonourCheque").trim().compareTo("000000000000")!=0))
			) {
				System.out.println(" ----- 43 "+ chq.get("status") );
				// 29-character cheque number plus 12-character paymentID gives the 41-character
				// exact key for the attachment file.
				String key = chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo")+chq.get("paymentID");
				atch.start(0);
				// Only exact matches are added, so rVatt can be shorter than rV and its entries do
				// not line up by index with rV.
				if(atch.equal(key)) {
					rVatt.addElement(atch.copy().getBytes());
					System.out.println(" ----- 44 "+ rVatt.size());
					System.out.println(" ----- 45 ");
				}
				System.out.println(" ----- 46 ");

			}

			ok1 = chq.next();
		}

		System.out.println(" search payment 2 v.size() = "+ rV.size());
		System.out.println(" search payment 2 rV.size() = "+ rVatt.size());
		info.addElement(rV);
		info.addElement(rVatt);



		System.out.println(" End getAllPaymentID() paymentID At Time = "+ M.systime());
	}

	/**
	 * key must be branch plus paymentID (3+12 characters); every consecutive key-1 record whose
	 * concatenation equals it is collected.
	 */
	public Vector startSearchByPaymentID(String key) throws Exception {

		System.out.println(" Start startSearchByPaymentID At tmie = "+ M.systime());

		System.out.println(" key = "+ key);
		Vector v   = new Vector();
		int  seq= 0;

		chq.start(1);
		boolean ok = chq.equalGreat(key);
		while(ok && (chq.get("branch")+chq.get("paymentID")).compareTo(key)==0) {
			v.addElement(chq.copy().getBytes());
			ok = chq.next();
		}

		System.out.println(" v.size () = "+ v.size());

		System.out.println(" End startSearchByPaymentID At tmie = "+ M.systime());

		return v;
	}

	/**
	 * key must be the full 29-character cheque number; one record is collected per payment
	 * recorded for that cheque.
	 */
	public Vector startSearch(String key)  throws Exception {
		System.out.println(" Start startSearch At tmie = "+ M.systime());

		System.out.println(" chequeNo ");

		Vector v   = new Vector();
		int  seq   = 0;

		chq.start(0);
		boolean ok = chq.equalGreat(key);
		while(ok && (chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo")).compareTo(key)==0) {
			v.addElement(chq.copy().getBytes());
			ok = chq.next();
		}


		System.out.println(" v.size () = "+ v.size());

		System.out.println("End  startSearch At tmie = "+ M.systime());

		return v;
	}

	/**
	 * Requires the cheque to exist, since getPaymentID throws otherwise. It returns every record
	 * of the cheque plus, per chosen record, a two-Vector detail from getAllPaymentID.
	 */
	public Object[] getAllAndCheckDup(String k0) throws Exception {
		System.out.println(" Start getAllAndCheckDup key 0 : "+ k0 + " At Time = "+ M.systime() );

		String pid = getPaymentID(k0);

		System.out.println("\t\tpaymentID = "+ pid );

		Vector vDup = isHaveDupAll(pid,k0);

		System.out.println(" \t\tvDup.size() = "+ vDup.size());

		Vector vDupDetail = new Vector();

		System.out.println(" \t\tvDupDetail.size() = "+ vDupDetail.size());

		String sts = "";

		for(int i=0; i<vDup.size(); i++) {
			System.out.println(" vDDDDDDDDDDDDDd i = "+ i );
			Record rr = new Rcheque();
			rr.putBytes((byte[])vDup.elementAt(i));
			// sts is set only from record 0, so later records get details only when their status
			// differs from record 0's. For statuses A, A, B, details are built for records 0 and
			// 2, giving vDupDetail two entries against three in vDup.
			if(sts.compareTo(rr.get("status").trim())!=0) {
				Vector v = new Vector();
				String key = rr.get("paymentID");
				getAllPaymentID(v, key);
				vDupDetail.addElement(v);
				if(i==0)
					sts = rr.get("status");

				System.out.println(" \t\tvDupDetail.size() = "+ vDupDetail.size());
			}

		}


		System.out.println(" End getAllAndCheckDup  At Time = "+ M.systime());


		return new Object[] {vDup, vDupDetail};
	}

	/**
	 * Over the records of cheque k0, this keeps those whose paymentID is not twelve zeros and
	 * whose trimmed status differs from the status of the first record kept. With statuses N, N, B
	 * it keeps the first N and the B. A record whose status is 0 is skipped before anything has
	 * been kept.
	 */
	public Vector isHaveDup (String pid, String k0) throws Exception {
		System.out.println(" Start isHaveDup()  At Time = "+ M.systime());
		System.out.println(" pid  = "+ pid);
		System.out.println(" key0 = "+ k0);
		Mrecord chq = CFile.opens("cheque@cbranch");
		chq.start(0);
		Vector vDup = new Vector();
		String dateCheque = "";
		System.out.println(" isHaveDup *********");
		String status = "0";
		boolean ok = chq.equalGreat(k0);
		while(ok && k0.compareTo(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo"))==0) {
			if( chq.get("paymentID").compareTo("000000000000")!=0 && status.compareTo(chq.get("status").trim())!=0  ) { 

				Record rCq = chq.copy();
				System.out.println(" ------------ TEST SALES CHEQUE rq.get(payerFlag) = "+rCq.get("payerFlag"));
				if( chq.get("payerFlag").trim().compareTo("1")==0) {
					String amount1 = RteChequeGet.getAmountNetSalesCheque(k0);
					System.out.println(" amount = "+ amount1 );
					rCq.set("amount", amount1);
					System.out.println(" rCq.get(amount) = "+ rCq.get("amount"));
				}

				System.out.println(" dateCheque  = "+ dateCheque);
				System.out.println(" cd = "+ chq.get("sysDate") + " paymentID is =  "+ chq.get("paymentID"));
				dateCheque = chq.get("sysDate");
				vDup.addElement(rCq.copy().getBytes());
				if( status.compareTo("0")==0 ) {
					status = chq.get("status").trim();
				}
			}

			ok = chq.next();

		}

		System.out.println(" isHaveDup ********* END vDup.size() = "+ vDup.size() + " End At Time = "+ M.systime() );
		return vDup;
	}

	/**
	 * Collects every key-1 record for branchCode+payID and returns true as soon as one has mprint
	 * exactly D or E; no match gives false.
	 */
	public boolean adjustCaseSuccess(String payID) throws Exception {

		System.out.println(" Start adjustCaseSuccess At Time "+ M.systime());

		Mrecord o_cheque = CFile.opens("cheque@cbranch");
		o_cheque.start(1);
		String key1 = branchCode+payID;

		System.out.println("  @@@@ adjustCaseSucess key1 = "+ key1);
		Vector vchq = new Vector();

		boolean ok = o_cheque.equalGreat(key1);

		while(ok && o_cheque.get("branch").compareTo(branchCode)==0 && o_cheque.get("paymentID").compareTo(payID)==0 ) {
			vchq.addElement(o_cheque.copy().getBytes());
			ok = o_cheque.next();
		}

		System.out.println(" vchq.size() = "+ vchq.size());

		boolean result = false;

		for(int i=0; i<vchq.size(); i++) {

			Rcheque rq = new Rcheque();
			rq.putBytes((byte[])vchq.elementAt(i));

			if(rq.get("mprint").compareTo("D")==0 || rq.get("mprint").compareTo("E")==0) {
				result = true;
				break;
			}

		}

		System.out.println("  End adjustCaseSucess result = "+ result + " End At Time = "+ M.systime());

		return result;
	}

	/**
	 * Collects every consecutive record from the first at or above k whose
	 * bankCode+accountNo+chequeNo equals k, with none of the paymentID or status filtering done in
	 * isHaveDup.
	 */
	public Vector isHaveDupAll(String pid, String k) throws Exception {
		System.out.println(" #-- isHaveDupAll : "+ k );
		Vector vDup  = new Vector();
		Mrecord chq = CFile.opens("cheque@cbranch");
		boolean ok = chq.equalGreat(k);

		while(ok && k.compareTo(chq.get("bankCode")+chq.get("accountNo")+chq.get("chequeNo"))==0) {
			vDup.addElement(chq.copy().getBytes());
			ok = chq.next();
		}
		System.out.println(" ---- vcq.size() = "+ vDup.size());

		return vDup;

	}




}
