/*
 * Carries out post-dated cheque work for one branch: execute unpacks an Object[] request, picks an
 * operation code and sends it to saving a new cheque group, cancelling one, editing its detail
 * rows and master, editing only the master, or reading the first and last seqNo. Detail rows live
 * in chqtmp and cheque masters in pcheque, joined by branch plus paymentID. The save, cancel and
 * detail-edit paths also move receipt control rows to status K or back to originalStatus through
 * updateReceipt, and the save and edit paths can write remark lines into a per-year pchequeremark
 * file. Payer balances in salecheq (netAmount) and agcheque (amount) move in opposite directions
 * when a cheque is saved, cancelled or changed in updateMaster. execute fills the instance fields
 * branch, accDate and SQNO that the helpers read, so a helper called directly sees whatever those
 * fields last held.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import layout.branch.Rchqtmp;
import layout.branch.Rpcheque;
import layout.master.Rname;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.submit.BlRteSubmitFile;

import utility.cfile.CFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * Instances hold request state in fields between execute and its helpers, and those values stay
 * set for any later call on the same instance.
 */
public class RtePChequeHO implements Task {

    /**
     * Branch from pa[1]; saveCheque passes it to the payment-id generator and writes it into new
     * remark rows.
     */
    String submitBranch = "";
    /**
     * Starts as a copy of submitBranch; deletePreCheque replaces it with the branch of each chqtmp
     * row it walks, and deletePreCheque and updateRemark use it as the leading part of their keys.
     */
    String branch = "000";
    String accDate = "";
    /**
     * Set by saveCheque to the last saved chqTmp row's paymentID and by deleteRecord to record[1];
     * methods that declare a local paymentID do not touch it.
     */
    String paymentID = "";
    /**
     * Set from pa[3] in modes 3 and 4; updateMaster edits the chqtmp rows with this seqNo, and
     * both edit modes key remark rows on it.
     */
    String SQNO = "0000000000";
    String typeOfPolicy = "O";
	/**
	 * Takes the last vDel row's post-cheque date in updateMasterAndDetail; its first four
	 * characters name the remark file year.
	 */
	String postChequeDate = "00000000";

    /**
     * Expects pa[0] as the operation code digits, pa[1] the branch, pa[2] the accounting date,
     * pa[3] and pa[4] the mode's data, and an optional pa[5] that replaces the code. Returns
     * status -1 for a non-array argument, 0 on success, and 2 with the exception message when any
     * step throws, including a cast or index error from a wrongly shaped request.
     */
    public Result execute(Object o) {
        if (!(o instanceof Object[])) {
            return new Result("Invalid Parameter  : Object []", -1);
        }
        try {
            Object[] pa = (Object[]) o;
					System.out.println(" BUGDEV25520609" + pa.length );
					if( pa[0] instanceof String ) {
						System.out.println(" instance  : " + (String)pa[0] );
					} else {
						System.out.println(" MMMMMMMm ");
					}
            // A non-String pa[0] fails this cast and ends in the catch with status 2.
            String doIN = ((String) pa[0]);
            
            System.out.println("  =============RtePChequeHO===============doIN" + doIN);
            // Codes 0 to 4 select a case below; any other value runs no case and returns the empty
            // first and last seqNo pair.
            int op = M.ctoi(doIN);
            System.out.println(" ---------------------- op : " + op);

            submitBranch = (String) pa[1];
            System.out.println("          ----------------- >>> Dev1 submitbranch = " + submitBranch );
            // Helpers read branch rather than submitBranch, so both start equal for each request.
            branch = submitBranch; 
            System.out.println("          ----------------- >>> Dev2 branch =  " + branch );

            System.out.println(" submitBranch = " + submitBranch);
            System.out.println("          ----------------- >>> Dev3");
            accDate = (String) pa[2];
            System.out.println("          ----------------- >>> Dev4 accDate  = " + accDate);

            System.out.println(" accDate = " + accDate);

            boolean result = false;
            String lastSeqNo = "";
            String firstSeqNo = "";
            System.out.println( " pa.length  = " + pa.length );
						// A sixth element replaces the code from pa[0]; for example pa[0] "1" with
						// pa[5] "4" runs the master update.
						if( pa.length > 5 ) {
							String oil = (String)pa[5];
							System.out.println("          ----------------- >>> TRACE " + oil);							op = M.ctoi( oil ); 
						}
            System.out.println("          ----------------- >>> Devop " + op);
            
            switch (op) {
								
                case 1: //=================== INSERT MODE
                    System.out.println("  ------------------------ Case 1 SAVE PROCESS ------------- ");
										System.out.println("  ------------------ ****** paymentID = " + paymentID);
										// pa[3] holds chqtmp row bytes, pcheque row bytes, the
										// remark lines or null, and the payment-type rows, in that
										// order.
										Object[] data =  (Object[]) pa[3];
                    result = saveCheque((Vector) data[0], (Vector) data[1], data[2], (Vector) data[3] ); 
                    System.out.println(" flag case 1 After save flag = " + result);
                    break;
                case 2: //=================== RTE PCheque DELETE MODE ================  
                		System.out.println("  ================ RTE PCheque DELETE MODE =================== ");										
										// pa[3] holds the seqNo of the group to cancel and a
										// second string that deletePreCheque does not read.
										Object[] odata1 = (Object[]) pa[3];
										result = deletePreCheque( (String)odata1[0] , (String)odata1[1] );
										System.out.println("--------------------------------------------- >>> delete flag = " + result);
                    break;

                case 3: //=========RTE PCheque UPDATE MASTER && DETAIL MODE =============   
                    System.out.println("  ========= RTE PCheque UPDATE MASTER && DETAIL MODE ========= ");
										// SQNO is set before updateMasterAndDetail because that
										// method passes it on as the remark key.
										SQNO = (String)pa[3];
                    System.out.println(" SQNO = " + SQNO);
										Object[] odata3 = (Object[]) pa[4];
										
                    System.out.println(" ------------------- >> 3.1 ");
                    result = updateMasterAndDetail(odata3);

                    break;

                case 4: //================ RTE PCheque UPDATE MASTER ================    

                		System.out.println("  ================= RTE PCheque UPDATE MASTER ================= ");
										// updateMaster walks chqtmp by SQNO, so the field is set
										// before the call.
										SQNO = (String)pa[3];
                    System.out.println(" SQNO = " + SQNO);
										Object[] odata4 = (Object[]) pa[4];
                    System.out.println("-------------------->>>> 4.1 ");
                    result = updateMaster(odata4);

                    break;
                  case 0: //=========  RTE PCheque FIRST LAST MODE ================              	       	
                       System.out.println("  ================RTEFirst&&Last=================== ");
	                    // Anything other than the exact string "frist" makes getRecord read the
	                    // last row.
	                    firstSeqNo = getRecord("frist");
	                    lastSeqNo = getRecord("last");
                    
                    break;

            }

            System.out.println(" QQQQQQQQQQQQQ " + SQNO);
						System.out.println(" =============== EndofRtePCheque ==============TRACE " + op);
            // indexOf tests the code's text against "1234", so codes 1 to 4 return the Boolean
            // result while 0 returns the two seqNo values as {first, last}.
            if ("1234".indexOf(String.valueOf(op)) >= 0) {
                return new Result( new Boolean(result) , 0);
            } else {
                return new Result( new String[] {firstSeqNo, lastSeqNo}, 0);
            }
        } catch (Exception e) {
        
	   // Nothing in this method undoes writes made before the exception; the caller only receives
	   // the message with status 2.
	   return new Result(e.getMessage(), 2);
        }
    }

    /**
     * Opens chqtmp and returns the seqNo of the first row for "frist" or of the last row for any
     * other argument.
     */
    public String getRecord(String dd) throws Exception {
    		Mrecord mrec = CFile.opens("chqtmp@cbranch");
        if (dd.compareTo("frist") == 0) {
            mrec.first();
        } else {
            mrec.last();
        }
        return mrec.get("seqNo");
    }

    /**
     * Draws a new id from BlRteSubmitFile.getXIDNo under the "paymentid" name for the given branch
     * and date; saveCheque calls it once per payment-type row.
     */
    public String getPaymentID(String submitBranch, String sysDate) throws Exception {
        System.out.println(" ************ getPaymentID : sumbmitBranch  = " + submitBranch);
        BlRteSubmitFile submitFile = new BlRteSubmitFile();
        System.out.println(" -----------------------------------------------> submitFile 55555555");
        String pay = submitFile.getXIDNo("paymentid", submitBranch, sysDate );

        System.out.println(" paymentID = " + pay);
        return pay;
    }

    /**
     * Holds the userID of the last chqTmp row saved by saveCheque.
     */
    String userID = "";

    /**
     * Saves a new cheque group: draws payment ids per policy type, inserts each pcheque master
     * with its balance change, inserts each chqtmp detail with paymentID and insuredName filled
     * and its receipt marked K, then writes remark lines. Any failed insert throws, so the method
     * either returns true or throws.
     */
    public boolean saveCheque(Vector chqTmp, Vector pchque, Object vTxt, Vector apn) throws Exception {
			Mrecord chqtmp = CFile.openbuild("chqtmp@cbranch");

			Mrecord pcheque = CFile.openbuild("pcheque@cbranch");
			String pIDO = "";
			String pIDI = "";
			String pIDW = "";			
			String index = "";
			String sqno = "0000000000";
			// The year defaults to the system date's year and is replaced by each saved chqTmp
			// row's postChqDate year.
			String chqYear = DateInfo.sysDate().substring(0, 4);
			
        // Each apn row draws a fresh id for its type letter, and a repeated letter draws again and
        // overwrites the earlier id; with apn rows O, I, O the index becomes "OIO" and both O
        // masters get the second O id.
        for (int i = 0; i < apn.size(); i++) {
            String pay[] = (String[]) apn.elementAt(i);
            if (pay[0].trim().compareTo("I") == 0) {
                pIDI = getPaymentID(submitBranch, accDate);
            } else if (pay[0].trim().compareTo("O") == 0) {
                pIDO = getPaymentID(submitBranch, accDate);
            } else if (pay[0].trim().compareTo("W") == 0) {
                pIDW = getPaymentID(submitBranch, accDate);
            }
            index = index.trim() + (pay[0].trim());
        }
        
        System.out.println( " ----------------------------------- >>>> index " + index );
        // Masters pair with index by position, so pchque must not have more rows than apn or
        // charAt throws.
        for ( int i =0; i < pchque.size() ; i++ ) {
        	
            Record  rpcheque		= new layout.branch.Rpcheque().copy();
            rpcheque.putBytes( (byte[])pchque.elementAt(i) );
            String payerFlag = rpcheque.get("payerFlag").trim();
        	
            // Flag 1 lowers the salecheq netAmount for this citizenID by the cheque amount and
            // flag 2 raises the agcheque amount; with no matching row, or any other flag, no
            // balance changes.
            if( payerFlag.compareTo("1") ==0 ) {
                Mrecord salecheq = CFile.opens("salecheq@cbranch");
                if( salecheq.equal( rpcheque.get("citizenID")) ) {
                		salecheq.set("netAmount",  M.subnum (  salecheq.get("netAmount") , rpcheque.get("amount") ) );
                		boolean ok = salecheq.update();
                		System.out.println( " -------------------------- >>>. scheq - ok = " + ok );
                }
            	
        	} else if ( payerFlag.compareTo("2") ==0 ) {
                Mrecord agcheq = CFile.opens("agcheque@cbranch");
                if( agcheq.equal( rpcheque.get("citizenID")) ) {
                		agcheq.set("amount",  M.addnum (  agcheq.get("amount") , rpcheque.get("amount") ) );
                		boolean ok = agcheq.update();        	    
                		System.out.println( " -------------------------- >>>. ag - ok = " + ok );
                }
        	}
            // the i-th character of index holds the policy type of the i-th payment
            String payID = "";
            char typ = index.charAt(i);
            if (typ == 'O') {
                payID = pIDO;
            } else if (typ == 'I') {
                payID = pIDI;
            } else if (typ == 'W') {
                payID = pIDW;
            }
            rpcheque.set("paymentID", payID);
            
            // A failed insert stops the method; nothing here removes masters inserted on earlier
            // passes.
            if (!pcheque.insert(rpcheque)) {
                throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 \u00e1\u00bf\u00e9\u00c1 pcheque@cbranch"));
            }
        }
        System.out.println( " ----------------------------------- >>>> payIDI" + pIDI );
    		System.out.println( " ----------------------------------- >>>> payIDO" + pIDO );   		
        System.out.println( " ----------------------------------- >>>> payIDW" + pIDW );

        // Each detail row gets the payment id of its own typeOfPolicy, so the detail rows and
        // master of one type share a paymentID.
        for (int i = 0; i < chqTmp.size(); i++) {
            Record rec = new Rchqtmp().copy();
            rec.putBytes((byte[]) chqTmp.elementAt(i));

            System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));
            // A typeOfPolicy outside I, O and W keeps the paymentID already in the row bytes.
            if (rec.get("typeOfPolicy").trim().compareTo("I") == 0) {
                rec.set("paymentID", pIDI);
            } else if (rec.get("typeOfPolicy").trim().compareTo("O") == 0) {
                rec.set("paymentID", pIDO);
            } else if (rec.get("typeOfPolicy").trim().compareTo("W") == 0) {
                rec.set("paymentID", pIDW);
            }
            System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = " + rec.get("typeOfPolicy"));
            
						System.out.println( "  -------------------------------- > saveProcess  =  " + i );        
            // The master search takes the policy type and number; element 1 of its result vector
            // holds name bytes in the Rname layout.
            Result rResult = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", 			    																														new Object[]{  rec.get("typeOfPolicy"),rec.get("policyNo") });
            System.out.println( " ------------------------------- > result of searchmaster = " + rResult.status() );
            if( rResult.status() == 0 ) {
	             Vector vResult = (Vector) rResult.value();	
	             System.out.println( " ------------------------- >>. after searchmaster 1 " + vResult.size() );
	             // Fixed fallback used when the search succeeds without a name element; when the
	             // search status is not 0, the row keeps the insuredName from its bytes.
	             String insuredName = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
	             if( vResult.size() > 1  ) {
		             Record r = new Rname().copy(); 
		             r.putBytes( (byte[]) vResult.elementAt(1) );	
		             System.out.println( " ------------------------- >>. after searchmaster 2");
		             // The name is Prename.getAbb of preName followed by the first and last names;
		             // a 95-character result is cut to its first 80 characters.
		             insuredName = Prename.getAbb ( r.get("preName").trim()  ) + 			    r.get("firstName").trim() + " " + r.get("lastName").trim();
		             System.out.println( " insuredName =  " + insuredName + " " + insuredName.length() );
		             System.out.println( " ------------------------- >>. after searchmaster 3");
		             if( insuredName.length() >80 ) {
								insuredName = insuredName.substring(0,80 );
		             }
	             } 
	             rec.set("insuredName",  insuredName);				
	             System.out.println( " ------------------------- >>. after searchmaster 4");
            }
            System.out.println( " ------------------------- >>. after searchmaster 5");

            // Insert failure throws before the receipt is touched, so only inserted rows get
            // status K.
            if (!chqtmp.insert(rec)) {
                throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
            }
            System.out.println(" --------------------->>  Save Step 2 ");
            paymentID = rec.get("paymentID");
            userID = rec.get("userID");
            System.out.println(" paymentID = " + paymentID);
            receiptNo = rec.get("rpNo");
            System.out.println("rpNo = " + receiptNo);
            typeOfPolicy = rec.get("typeOfPolicy");
            System.out.println(" typeOfPolicy = " + typeOfPolicy);
            // The last row's seqNo and post-cheque year decide the remark file and key used below;
            // postChqDate needs at least four characters.
            sqno = rec.get("seqNo");
            chqYear = rec.get("postChqDate").substring(0, 4);
            System.out.println(" --------------------->>  Save Step 3 Before updateReceipt  ");
            // Marks every receipt control row with this rpNo as currentStatus K.
            updateReceipt(typeOfPolicy, receiptNo, "K");
            System.out.println(" --------------------->>  Save Step 4 After updateReceipt  ");
        }
        System.out.println(" -------------------- BEFORE OB3");

        // A null vTxt skips remarks; an empty vector opens the file but inserts nothing.
        if (vTxt != null) {
            Vector vR = (Vector) vTxt;
            // the year in the remark file name comes from the last row's postChqDate, as in the
            // update paths, or from the system date when chqTmp is empty
            Mrecord mrrr = CFile.openbuild("pchequeremark" + chqYear + "@cbranch");
            // Lines are written only when no remark row is found for sqno, each with seqNum taken
            // from its position, 0 for the first; an existing row leaves every line unwritten.
            if (!mrrr.equal(sqno)) {
                for (int op = 0; op < vR.size(); op++) {
                    mrrr.set("branch", submitBranch);
                    mrrr.set("seqNo", sqno);
                    mrrr. set("seqNum", M.itoc(op));

                    mrrr.set("remark", (String) vR.elementAt(op));
                    mrrr.insert();

                }
            }
        }
        return true;
    }
    String receiptNo = "";
    /**
     * Receipt control file opened by the latest updateReceipt call; getRecord uses its own local
     * of the same name.
     */
    Mrecord mrec;

    // the second argument is not used; the branch comes from the branch field
    public boolean deletePreCheque(String seqNO, String reserved) throws Exception {
				System.out.println("============================= >>> deletePreCheque start " );
				System.out.println(" branch : " + branch);
				System.out.println(" seqNo  : " + seqNO);

        Mrecord chqtmp = CFile.opens("chqtmp@cbranch");

        Mrecord pcheque = CFile.opens("pcheque@cbranch");

        // Used as the master key when no chqtmp row matches, so the master pass then searches for
        // this id.
        String paymentID = "000000000000";
				System.out.println("============================= >>> deletePreCheque step --> 1" 		 );
				int k = 0;        
				// Keyed lookup on branch followed by seqNO; for example "001" and "0000000123"
				// give "0010000000123".
				boolean key =  chqtmp.equal( branch +  seqNO );
					

					System.out.println(" sss : " + key);
					// The walk stops at the first row whose branch or seqNo differs, so only the
					// contiguous group starting at the key is cancelled.
					while (key && branch.compareTo(chqtmp.get("branch")) == 0 && seqNO.compareTo(chqtmp.get("seqNo")) == 0 ) {
							System.out.println(" KEY IN crtd = " + chqtmp.get("seqNo"));
							System.out.println(" status = " + chqtmp.get("status")     );            
							chqtmp.set("status", "C");
							boolean ok = chqtmp.update();
							System.out.println(" ok = " + ok);
					    typeOfPolicy = chqtmp.get("typeOfPolicy");
					    receiptNo = chqtmp.get("rpNo");
					    System.out.println(" ------ >>> receiptNo = " + receiptNo);
					    updateReceipt(typeOfPolicy, receiptNo, "");
					    paymentID = chqtmp.get("paymentID");
					    // branch and the local paymentID keep the last cancelled row's values for
					    // the master key below.
					    branch = chqtmp.get("branch");
					    key = chqtmp.next();
					}
        System.out.println(" paymenID = " + paymentID );
				// With no matching detail rows this is branch plus the twelve-zero default.
				String key1 = branch + paymentID;
				System.out.println("============================= >>> deletePreCheque  --> 2 key1 = " + key1		 );
        // Switches to key 1 so the branch plus paymentID string is the search key, as in
        // updateMaster and updateNewMasterAndDetail.
        pcheque.start(1);
        key = pcheque.equalGreat(key1);
           //key1=BRANCH PAYMENTID
           
           while (key && paymentID.compareTo(  pcheque.get("paymentID")  ) == 0) {
              // The loop checks only paymentID, so each master from the key onward with the same
              // id is cancelled.
              pcheque.set("status", "C");
              boolean ok = pcheque.update();
              
              System.out.println(" ok = "+ok);
              // Only a successful status update gives the balance back, the reverse of saveCheque:
              // a flag 1 cheque of 300 raises salecheq netAmount by 300 and a flag 2 cheque lowers
              // agcheque amount by 300.
              if( ok ){
                  if( pcheque.get("payerFlag").trim().compareTo("1") == 0 ){
										Mrecord salecheq = CFile.opens("salecheq@cbranch");
										if( salecheq.equal( pcheque.get("citizenID").trim() ) )	 {
												salecheq.set("netAmount",  M.addnum( salecheq.get("netAmount") ,  pcheque.get("amount") )  );
												salecheq.update();
										}
                  }else if( pcheque.get("payerFlag").trim().compareTo("2") == 0 ) {
										Mrecord agecheque = CFile.opens("agcheque@cbranch");
										if( agecheque.equal( pcheque.get("citizenID").trim() ) ) {
												agecheque.set("amount",  M.subnum( agecheque.get("amount") ,  pcheque.get("amount")));
												agecheque.update();
										}
                  }                  
              }
              
              
              key = pcheque.next();
              
           }
           
				System.out.println("============================= >>> deletePreCheque  --> 3 finised deletePreCheque  "		 );        
        return true;
    }

    /**
     * Edits a saved group: oData[0] lists old detail rows as String arrays to remove, and oData[1]
     * holds the new master rows, the new detail row bytes and optional remark lines. Old receipts
     * are restored and their rows deleted before the new rows are inserted, so a receipt in both
     * lists ends as K.
     */
    public boolean updateMasterAndDetail(Object[] oData) throws Exception {
      Vector vDel = (Vector) oData[0];      
      Object[] tDetail = (Object[]) oData[1];

      // The master and detail vectors are required; the remark vector is the only optional entry.
      if( tDetail.length < 2 ) {
      		throw new Exception(M.stou(" \u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 !!"));
      }
      
      Vector vUpdate = (Vector) tDetail[0];
      Vector vDetail = (Vector) tDetail[1];
      Vector vTxt = tDetail.length > 2 ? (Vector) tDetail[2] : new Vector();
      
      System.out.println( "   1 -  updateMasterAndDetail PCheque  --------- vDel ------------ " + vDel.size() );
      System.out.println( "   1 -  updateMasterAndDetail PCheque  --------- vupdateMaster ---- " + vUpdate.size() );
      System.out.println( "   1 -  updateMasterAndDetail PCheque  --------- update vDel ------ " + vDetail.size() );
      
      String sqno="0000000000";
      // Each vDel row reads seqNo at index 0, paymentID 1, rpNo 2, policyNo 3, payPeriod 4, policy
      // type 5 and post-cheque date 6.
      for (int i = 0; i < vDel.size(); i++) {
          String record[] = (String[]) vDel.elementAt(i);
          // each receipt is restored to originalStatus before its row is deleted; postChequeDate
          // ends as the last vDel row's date and needs at least four characters
          updateReceipt(record[5], record[2], "");
          sqno = record[0];
          postChequeDate = record[6];
          System.out.println( " postChqDate = " + postChequeDate );
      }
      System.out.println( "   1 -  updateMasterAndDetail update currentStatus == originalStatus All vDel Successful  ---- ");

      // Deletes the matching chqtmp rows; a failure inside deleteRecord reaches the caller as an
      // exception.
      if (!updateOldMasterAndDetail(vDel)) {
          throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00e0\u00a4\u00c2\u00c3\u00d1\u00ba\u00bd\u00d2\u00a1\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c7\u00e9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 !! \n updateMasterAndDetail2)"));
      }
      System.out.println( "   2 -  updateMasterAndDetail delete Record in chqttmp follow policy in vDel Successful   ---- ");

      System.out.println( "  3 - updateNewMasterAndDetail vupdateDetail.size() " + vDetail.size() +" vTxt.size() " + vTxt.size() );
      System.out.println( " postChqDate = " + postChequeDate );
      System.out.println( " seqNo = " + sqno );
      // tDetail[1] goes in as the detail rows and tDetail[0] as the masters; with an empty vDel
      // the year comes from postChequeDate as it already stood, "0000" on a fresh instance, and
      // the callee replaces it when it inserts any detail row.
      updateNewMasterAndDetail(vDetail, vUpdate, vTxt, postChequeDate.substring(0 ,4), SQNO );
      System.out.println( "   ============== updateMasterAndDetail Finished !!!! ============== ");      
      return true;
    }
    

    /**
     * Runs deleteRecord for each row in order and returns true once all have run.
     */
    public boolean updateOldMasterAndDetail(Vector vDel) throws Exception {
        for (int i = 0; i < vDel.size(); i++) {
            deleteRecord((String[]) vDel.elementAt(i));
            System.out.println();
					    
        }
        return true;
    }

    /**
     * Deletes the chqtmp rows of record[0] whose paymentID, rpNo, policyNo and payPeriod all equal
     * the record and whose status is N; rows with any other status stay.
     */
    public boolean deleteRecord(String record[]) throws Exception {
        System.out.println("  ========= deleteRecored ============ ");
        Mrecord chqtmp = CFile.opens("chqtmp@cbranch");

        Mrecord pcheque = CFile.opens("pcheque@cbranch");

        String sqNo = record[0];
        // Writes the shared paymentID field, which keeps the last processed record's id after
        // updateOldMasterAndDetail.
        paymentID = record[1];
        String rpNo = record[2];
        String policyNo = record[3];
        String payPeriod = record[4];
        String bData = "000";
        String cData = "00000000";
				
        System.out.println(" sqNo\t\t= " + sqNo);
        System.out.println(" paymentID\t= " + paymentID);
        System.out.println(" rpNo \t\t= " + rpNo);
        System.out.println(" policyNo\t= " + policyNo);
        System.out.println(" payPeriod\t= " + payPeriod);
				System.out.println(" postChequeDate = " + record[6] );
				
	         System.out.println(" ---------------------------------- >> deleteRecord 1");
	         // The scan starts at the first row at or after sqNo and stops at the first different
	         // seqNo.
	         boolean key = chqtmp.equalGreat( sqNo );
					if( key ) {
						while (key && chqtmp.get("seqNo").compareTo(sqNo) ==0 ) {
			                if (chqtmp.get("paymentID").compareTo(paymentID) ==0) {
			                    if (chqtmp.get("rpNo").compareTo(rpNo) ==0) {
			                        if (chqtmp.get("policyNo").compareTo(policyNo) ==0) {
			                            if (chqtmp.get("payPeriod").compareTo(payPeriod) ==0) {
			                                if (chqtmp.get("status").compareTo("N") ==0) {
			                                    bData = chqtmp.get("branch");
			                                    chqtmp.delete();
			                                    System.out.println(" ---------------------------------- >> cu.deleteRecord Successful");
			                                }
											}
			                        }
			                    }
			                }
			                key = chqtmp.next();
						}
					} 
          System.out.println(" ---------------------------------- >> deleteRecord 3");
 
          return true;
    }

    /**
     * Inserts each detail row of vUpdate with a fresh insuredName and marks its receipt K,
     * replaces the pcheque master for the last row's branch and paymentID with the first vMaster
     * record while keeping that master's status and processing fields, then rewrites remarks when
     * vtxt has lines. Unlike updateMaster, this path changes no salecheq or agcheque balance.
     */
    public boolean updateNewMasterAndDetail(Vector vUpdate, Vector vMaster, Vector vtxt, String yyyy, String sqno) throws Exception {
        System.out.println(" ----- (+ 3) updateNewMasterAndDetail  ----------------");
        Mrecord chqtmp = CFile.opens("chqtmp@cbranch");

        Mrecord pcheque = CFile.opens("pcheque@cbranch");

        // These defaults stay when vUpdate is empty, giving the master key "000" plus twelve
        // zeros.
        String paymentID = "000000000000";
        String bData = "000";
        for (int st = 0; st < vUpdate.size(); st++) {
            Record rec = new Rchqtmp().copy();
            rec.putBytes((byte[]) vUpdate.elementAt(st));
            paymentID = rec.get("paymentID");

            System.out.println(" ----->  3.1 updateNewMasterAndDetail paymentID = " + paymentID);
            // getInsuredName keeps the raw preName and returns an empty name when the search
            // fails, unlike the abbreviated name and fallback in saveCheque.
            rec.set("insuredName",  getInsuredName (rec.get("typeOfPolicy"), rec.get("policyNo") 
)  );              
            if (!chqtmp.insert(rec)) {
                throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
            }
            System.out.println(" ----->  3.2 insert chqtmp@cbranch successful ");
						
            bData = rec.get("branch");
            // The remark year follows the last inserted row's postChqDate, replacing the year
            // passed in.
            yyyy = rec.get("postChqDate").substring(0, 4);
            updateReceipt(rec.get("typeOfPolicy"), rec.get("rpNo"), "K");
            System.out.println(" ----->  3.3 updateRecipt + " + rec.get("rpNo") + " successful ");
        }
        System.out.println(" ----->  3.4  successful yyyy = " + yyyy);

        // Only the first master record is used; further elements are ignored.
        if (vMaster.size() > 0) {
            Record rec = new Rpcheque().copy();
            rec.putBytes((byte[]) vMaster.elementAt(0));

            String key1 = bData + paymentID;        
            
            System.out.println(" -------------- > 3.5 key1 = " + key1 + "   " + pcheque.equal( key1 ) );
            pcheque.start(1);
            // The new record keeps the stored master's creation date, status, submit, print and
            // link fields, so only the caller's cheque details change.
            if (pcheque.equal( key1 )) {
                rec.set("sysDate", pcheque.get("sysDate"));
                rec.set("status", pcheque.get("status"));
                rec.set("statusDate", pcheque.get("statusDate"));
                rec.set("submitSysDate", pcheque.get("submitSysDate"));
                rec.set("mprint", pcheque.get("mprint"));
                rec.set("ctbRefNo", pcheque.get("ctbRefNo"));
                rec.set("submitNo", pcheque.get("submitNo"));
                rec.set("linkDishonourCheque", pcheque.get("linkDishonourCheque"));
                rec.set("count", pcheque.get("count"));	
                rec.set("confirmCheque", pcheque.get("confirmCheque"));
		System.out.println(" Bug ggggggggggggggggggggggggggggggg nfChequeAmount - " + rec.get("amount"));
                // Delete followed by insert replaces the row; with no stored master for the key,
                // nothing is inserted.
                pcheque.delete();
                if (!pcheque.insert(rec)) {
                    throw new Exception("insert pcheque@cbranch failed");
                }
            }
        }
        System.out.println(" yyyy = " + yyyy);
        // An empty remark vector leaves the existing remark rows as they are.
        if (vtxt.size() > 0) {
            if (!updateRemark(yyyy, sqno, vtxt)) {
                throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
            }
        }
        return true;
    }

    /**
     * Edits only the cheque master: oMaster[0] holds a Record with the new cheque fields and
     * oMaster[1] the remark lines. It copies chequeDate onto every chqtmp row of SQNO, rebuilds
     * the pcheque master for the record's branch and paymentID, moves payer balances, and rewrites
     * the remarks.
     */
    public boolean updateMaster(Object[] oMaster) throws Exception {
        System.out.println(" ----- >>> oMaster =" + oMaster.length);
        Mrecord chqtmp = CFile.opens("chqtmp@cbranch");

        Mrecord pcheque = CFile.opens("pcheque@cbranch");

        Vector vUpdate = (Vector) oMaster[0];
        Vector vTxt = (Vector) oMaster[1];
        // Unlike the other paths, this element is a Record rather than row bytes; its postChqDate
        // needs at least four characters.
        Record rec = (Record) vUpdate.elementAt(0);
        String yyyy = rec.get("postChqDate").substring(0, 4);
        String paymentID = rec.get("paymentID");
        String bData = rec.get("branch");
        System.out.println(" ------------------- >>> SQNO = " + SQNO);
		// Key 0 is searched with SQNO alone, so rows are matched by seqNo only.
		chqtmp.start(0);
	    boolean key = chqtmp.equalGreat(SQNO);
		while (key && chqtmp.get("seqNo").compareTo(SQNO) == 0 ) {
		    System.out.println(" -------------->>> chqtmp 1 rec " + rec.get("chequeDate"));
		    chqtmp .set("chequeDate", rec.get("chequeDate"));
		    System.out.println(" -------------->>> chqtmp 2");
		    chqtmp.update();
		    
		    System.out.println(" -------------->>> chqtmp 3");				
		    key = chqtmp.next();
		}

        System.out.println(" ----------------------- >> paymentID = " + paymentID);
        String key1 = bData + paymentID;
        
        System.out.println("============================= >>> updateMaster PreCheque  --> 2 = " + key1		 );
        pcheque.start(1);
        // With no master for this key, the chqtmp dates still change and remarks are still
        // rewritten, but no balance moves.
        if (pcheque.equal( key1 )) {
            // The copy keeps the old row's values for the carried-over fields and for the balance
            // reversal after the insert.
            Record rec1 = pcheque.copy();

						pcheque.delete();            
						pcheque.set("branch", rec1.get("branch"));
						pcheque.set("paymentID", rec1.get("paymentID"));
						pcheque.set("bankCode", rec.get("bankCode"));
						pcheque.set("accountNo", rec.get("accountNo"));
						pcheque.set("chequeNo", rec.get("chequeNo"));
						pcheque.set("sysDate", rec1.get("sysDate"));
						pcheque.set("chequeDate", rec.get("chequeDate"));

						// Record field names differ from pcheque: chequeAmount becomes amount,
						// payerName becomes payerFirstName and chequeType becomes payerFlag.
						pcheque.set("amount", rec.get("chequeAmount"));
						pcheque.set("virtualAmount", rec.get("virtualAmount"));
						pcheque.set("balance", rec.get("balance"));
						pcheque.set("branchName", rec.get("branchName"));
						pcheque.set("citizenID", rec.get("citizenID"));
						pcheque.set("payerFirstName", rec.get("payerName"));
						pcheque.set("payerFlag",rec.get("chequeType") );

						String payerFlag = rec.get("chequeType").trim();
		    				String amount  = rec.get("chequeAmount");
		    				String citizenID = rec.get("citizenID");        	                               

						// Status, submit, print and link fields come from the old row, so an edit
						// does not reset processing state.
						pcheque.set("statusDate", rec1.get("statusDate"));
						pcheque.set("submitSysDate", rec1.get("submitSysDate"));
						pcheque.set("mprint", rec1.get("mprint"));
						pcheque.set("ctbRefNo", rec1.get("ctbRefNo"));
						pcheque.set("forBranch", rec1.get("forBranch"));
						pcheque.set("submitBranch", rec1.get("submitBranch"));
						pcheque.set("submitNo", rec1.get("submitNo"));
						pcheque.set("linkDishonourCheque", rec1.get("linkDishonourCheque"));
						pcheque.set("count", rec1.get("count"));	
						pcheque.set("confirmCheque", rec1.get("confirmCheque"));
				
						// balances move only when the rebuilt row was inserted; the old row's
						// amount is given back as in deletePreCheque, then flag 1 lowers
						// salecheq netAmount and flag 2 raises agcheque amount by the new
						// chequeAmount
						if( pcheque.insert() ) {
								// For the same citizen with flag 1 on both rows, an old amount of
								// 500 and a new chequeAmount of 700 first add 500 and then take
								// 700, lowering netAmount by 200.
								String oldFlag = rec1.get("payerFlag").trim();
								if( oldFlag.compareTo("1") ==0  ) {
									Mrecord salecheq = CFile.opens("salecheq@cbranch");
									if( salecheq.equal( rec1.get("citizenID").trim() ) ) {
									     salecheq.set("netAmount",  M.addnum (  salecheq.get("netAmount") , rec1.get("amount")) );
									     salecheq.update();
									}
								} else if( oldFlag.compareTo("2") ==0 ) {
									Mrecord agcheq = CFile.opens("agcheque@cbranch");
									if( agcheq.equal( rec1.get("citizenID").trim() ) ) {
									     agcheq.set("amount",  M.subnum (  agcheq.get("amount") , rec1.get("amount") ) );
									     agcheq.update();
									}
								}
								if( payerFlag.compareTo("1") ==0  ) {
									Mrecord salecheq = CFile.opens("salecheq@cbranch");
									if( salecheq.equal( citizenID) ) {
									     salecheq.set("netAmount",  M.subnum (  salecheq.get("netAmount") , amount) );
									     boolean ok = salecheq.update();
									     System.out.println( " -------------------------- >>>. scheq - ok = " + ok );
									}
								} else if( payerFlag.compareTo("2") ==0 ) {
									Mrecord agcheq = CFile.opens("agcheque@cbranch");
									if( agcheq.equal( citizenID) ) {
									     agcheq.set("amount",  M.addnum (  agcheq.get("amount") , amount ) );
									     boolean ok = agcheq.update();
											System.out.println( " -------------------------- >>>. ag - ok = " + ok );           	    
				            			}					
								}
					 }
        }
        // Called even with an empty vTxt; updateRemark then deletes the group's lines when its key
        // is found and inserts none.
        if (updateRemark(yyyy, SQNO, vTxt) == false) {
            throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
        }
        return true;
    }

    /**
     * Replaces the remark lines of branch plus sqno in the pchequeremark file for year yyyy and
     * returns true; errors come out as exceptions.
     */
    public boolean updateRemark(String yyyy, String sqno, Vector vtxt) throws Exception {
			
			Mrecord mrec = CFile.openbuild("pchequeremark" + yyyy + "@cbranch");
		
			
			// The int 0 is appended as text, so branch "001" and sqno "0000000123" give
			// "00100000001230".
			String key = branch + sqno + 0;			
			// Old lines are deleted only when a row matches this exact key; otherwise the new
			// lines are inserted beside any rows already there.
			if (mrec.equal(key)) {
				boolean k1 = mrec.equalGreat(key);
				while ( k1 && branch.compareTo(mrec.get("branch"))==0 && mrec.get("seqNo").compareTo(sqno)==0 ) {
						mrec.delete();
						k1 = mrec.next();
				}
			}
			// Each line gets seqNum from its position, 0 for the first, matching saveCheque's
			// numbering.
			for (int i = 0; i < vtxt.size(); i++) {
					String txt = (String) vtxt.elementAt(i);
					System.out.println(" ---- >>>>>>>>>>>>>>>>> updateRemark = "  + txt);
					mrec.set("branch", branch);
					mrec.set("seqNo", sqno);
					mrec.set("seqNum", M.itoc(i));
					mrec.set("remark", txt);
					mrec.insert();
			}				
        
        return true;
    }

    /**
     * Sets currentStatus on every receipt control row with this rpNo: "K" marks it, any other st
     * restores originalStatus, and both stamp DateInfo.sysDate(). The control file is chosen by
     * the first letter of type.
     */
    public void updateReceipt(String type, String rpNo, String st) throws Exception {
        
        System.out.println("--------------------------------------------- >>> updateRecipt 1 = " + type);
					
        // An empty type throws StringIndexOutOfBoundsException here.
        char iOrO = type.charAt(0);
        System.out.println("--------------------------------------------- >>> updateRecipt 2 = " + rpNo);
        
        System.out.println(" updateReceipt type = " + iOrO);
        System.out.println(" updateReceipt receiptNo = " + rpNo);
        System.out.println(" updateReceipt status  = " + st);        
        System.out.println( "    " + type.compareTo("I") );
        System.out.println( "    " + type.compareTo("O") );
        System.out.println( "    " + type.compareTo("W") );
        
        switch( iOrO ) {
			      case 'I' :
                mrec = CFile.opens("irctrl@receipt");
                System.out.println("opent file  I");
                break;
            case 'O' :
                mrec = CFile.opens("orctrl@receipt");
                System.out.println("opent file  O");
                break;
            case 'W' :
                mrec = CFile.opens("wrctrl@receipt");
                System.out.println("opent file  W");
                break;
            // Any other letter returns without opening a file or changing a receipt.
            default : System.out.println(" ###### NO Case ####### ");
                return;
        }
        System.out.println(" After openfile ");
			
        // Starts at the first row at or after rpNo and stops at the first different rpNo, so each
        // row of one receipt is updated.
        boolean key = mrec.equalGreat(rpNo);
				while( key && rpNo.compareTo( mrec.get("rpNo") ) ==0 ) {
            System.out.println(" receiptNo = " + mrec.get("rpNo"));
            if (st.compareTo("K") == 0) {
                mrec.set("currentStatus", "K");
                mrec.set("sysDate", DateInfo.sysDate());
                mrec.update();
            } else {
                mrec.set("currentStatus", mrec.get("originalStatus"));
                mrec.set("sysDate", DateInfo.sysDate());
                mrec.update();
            }
            key = mrec.next(); 
				}
				System.out.println(" === End of updateRecipt() == ");
    }

    /**
     * Looks up the policy through the master search and builds preName, first name and last name,
     * cut to 80 characters; returns an empty string when the search fails or has no name element.
     */
    public String getInsuredName( String policyType, String policyNo ) throws Exception {
				System.out.println( "  -------------------------------- > getInsuredName "    );        
				String insuredName = "";    	
        Result rResult = PublicRte.getResult("searchmaster", "rte.search.master.SearchMasterForSubmit", 			    																														new Object[]{ policyType, policyNo     });
        System.out.println( " ------------------------------- > result of searchmaster = " + rResult.status() );
        if( rResult.status() == 0 ) {
             Vector vResult = (Vector) rResult.value();	
             System.out.println( " ------------------------- >>. after searchmaster 1 " + vResult.size() );
             
             // Element 1 holds the name bytes; a result with one or no elements leaves the name
             // empty.
             if( vResult.size() > 1  ) {
	             Record r = new Rname().copy(); 
	             r.putBytes( (byte[]) vResult.elementAt(1) );	
	             System.out.println( " ------------------------- >>. after searchmaster 2");
	             insuredName = r.get("preName").trim() + 			    r.get("firstName").trim() + " " + r.get("lastName").trim();
	             System.out.println( " insuredName =  " + insuredName + " " + insuredName.length() );
	             System.out.println( " ------------------------- >>. after searchmaster 3");
	             if( insuredName.length() >80 ) {
							insuredName = insuredName.substring(0,80 );
	             }
             } 
             System.out.println( " ------------------------- >>. after searchmaster 4");
        }
        System.out.println(" ------------------------- >>. after searchmaster 5");
        return insuredName;				    	
    }
    
}
