/*
 * Maintains post-dated cheque entries for a branch: execute reads an operation code and either
 * returns the first and last chqtmp sequence numbers, saves new cheques, cancels a sequence, or
 * replaces or edits its rows. Each write path keeps three stores in step: chqtmp rows (one per
 * policy receipt), pcheque rows keyed by branch and payment ID, and receipt control files whose
 * currentStatus becomes K while a cheque holds the receipt and returns to originalStatus when the
 * receipt is released. Payer balances in salecheq and agcheque move in opposite directions on save
 * and on cancel. Remarks go to a pchequeremark file whose name ends in a year. Instance fields
 * such as branch, SQNO, paymentID and postChequeDate are filled by execute and by the helpers and
 * read by later steps, so one instance carries the state of one call.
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

public class RtePChequeJA implements Task {
    /**
     * Branch the call was submitted for, taken from pa[1]; it is passed to the payment ID
     * generator and written into remark rows by saveCheque.
     */
    String submitBranch = "";
    /**
     * Branch prefix for chqtmp, pcheque and remark keys; execute copies submitBranch into it, and
     * deletePreCheque reassigns it from each row it cancels.
     */
    String branch       = "000";
    /**
     * Accounting date from pa[2], used only when drawing new payment IDs.
     */
    String accDate      = "";
    /**
     * Payment ID of the last chqtmp row handled; saveCheque and deleteRecord both overwrite it.
     */
    String paymentID    = "";
    /**
     * Sequence number that operations 3 and 4 work on, read from pa[3]; updateMaster keys chqtmp
     * rows and remarks by it, and updateMasterAndDetail keys remarks by it.
     */
    String SQNO         = "0000000000";
    /**
     * Policy type letter of the last row handled by saveCheque or deletePreCheque, passed on to
     * updateReceipt.
     */
    String typeOfPolicy = "O";
    /**
     * Post-cheque date of the last vDel row in updateMasterAndDetail; its first four characters
     * pick the remark file year. With an empty vDel it keeps its previous value, which is all
     * zeros on a fresh instance.
     */
    String postChequeDate="00000000";
    /**
     * op: 0 = first/last seqNo, 1 = save, 2 = delete,
     * 3 = update master and detail, 4 = update master
     */
    public Result execute(Object prt) {
        // Parameters arrive as an array: pa[0] is the operation code, pa[1] the submit branch,
        // pa[2] the accounting date, pa[3] the op-specific payload or sequence number, and pa[4]
        // the payload for ops 3 and 4. Anything that is not an array returns status -1 at once.
        if ( !(prt instanceof Object []) )
        return new Result("Invalid Parameter  : Object []",-1);
        Result result = null;
        try {
            Object [] pa = (Object [])prt;
            System.out.println( " BUGKANYA25520609"+pa.length  );
            if (pa[0] instanceof String)
                System.out.println(" instance  : "+ (String)pa[0]);
            else
                System.out.println(" MMMMMMMm "  );
            // A non-String pa[0] makes this cast throw ClassCastException, which the catch below
            // turns into a status-2 result.
            String st = (String) pa[0] ;
            System.out.println( "  =============RtePChequeJA===============doIN"+ st);
            int op = M.ctoi(st);
            System.out.println(" ---------------------- op : "+op );
            submitBranch = (String)pa[1];
            System.out.println("          ----------------- >>> Kanya1 submitbranch = "+ submitBranch);
            // Every key in this class is built from branch, so each operation works only on the
            // submitting branch.
            branch  = submitBranch ;
            System.out.println("          ----------------- >>> Kanya2 branch =  "+ branch);
            System.out.println(" submitBranch = "+ submitBranch );
            System.out.println("          ----------------- >>> Kanya3");
            accDate      = (String)pa[2];
            System.out.println("          ----------------- >>> Kanya4 accDate  = "+ accDate);
            System.out.println(" accDate = "+ accDate);
            boolean boo = false ;
            // sf and sl stay empty unless op 0 runs.
            String sf = "",sl = "";
            System.out.println(" pa.length  = "+ pa.length);
            // A sixth element overrides the code taken from pa[0]; for example, pa[0] = "0" with
            // pa[5] = "4" runs updateMaster.
            if ( pa.length > 5 ) {
                String temp = (String)pa[5];
                System.out.println("          ----------------- >>> PLOY "+ temp);
                op = M.ctoi(temp);
            }
            System.out.println("          ----------------- >>> Kanyaop "+ op);
            switch (op) {
                case 0 :
                  System.out.println("  ================RTEFirst&&Last=================== ");
                  // The literal "frist" selects first(); any other string makes getRecord read the
                  // last row.
                  sf = getRecord("frist");
                  sl = getRecord("last");
                  break;
                case 1 :
                  System.out.println("  ------------------------ Case 1 SAVE PROCESS ------------- ");
                  System.out.println("  ------------------ ****** paymentID = "+ paymentID);
                  // pa[3] holds four items in order: chqtmp record bytes, pcheque record bytes,
                  // remark lines (which may be null) and the policy-type list that drives payment
                  // ID allocation.
                  Object [] poVal1 = (Object [])pa[3];
                  boo = saveCheque( (Vector)poVal1[0] , (Vector)poVal1[1] , poVal1[2] , (Vector)poVal1[3]) ;
                  System.out.println(" flag case 1 After save flag = "+ boo);
                 break;
                case 2 :
                 System.out.println("  ================ RTE PCheque DELETE MODE =================== ");
                 Object [] poVal2 = (Object [])pa[3];
                 // poVal2[0] is the sequence number to cancel; the second value is passed on, but
                 // the key is built from the branch field.
                 boo = deletePreCheque( (String)poVal2[0],(String)poVal2[1]);
                 System.out.println( "--------------------------------------------- >>> delete flag = " + boo);
                 break;
                case 3 :
                   System.out.println("  ========= RTE PCheque UPDATE MASTER && DETAIL MODE ========= ");
                   // SQNO must be set before the call because the remark step keys on this field,
                   // not on the seqNo read from vDel.
                   SQNO = (String)pa[3];
                   System.out.println(" SQNO = "+ SQNO);
                   Object [] poVal = (Object [])pa[4];
                   System.out.println(" ------------------- >> 3.1 ");
                   boo = updateMasterAndDetail(poVal) ;
                   break;
                case 4 :
                   System.out.println("  ================= RTE PCheque UPDATE MASTER ================= ");
                   // updateMaster finds the chqtmp rows and the remarks through SQNO, so it is
                   // assigned before the call.
                   SQNO = (String)pa[3];
                   System.out.println(" SQNO = "+ SQNO);
                   Object [] poVal3 = (Object [])pa[4];
                   System.out.println("-------------------->>>> 4.1 ");
                   boo = updateMaster(poVal3);
                   break;
                default:
                   break;
            }
            //------------------------------------------------------------
            System.out.println(" QQQQQQQQQQQQQ "+SQNO);
            System.out.println(" =============== EndofRtePCheque ==============PLOY "+ op );
            // Write ops return a Boolean; op 0 and any unknown code return the two sequence
            // numbers, which stay empty strings for an unknown code.
            if ( op >= 1 && op <= 4 )
                result  =new Result(new Boolean(boo),0);
            else
                result  =new Result( new String[]{sf,sl} ,0);
            //------------------------------------------------------------
        }catch(Exception ex) {
               // Any exception, including a bad cast or a thrown insert error, becomes status 2
               // carrying the exception message.
               result  =new Result( ex.getMessage() ,2);
        }
        return result;
    }
    //----------------------< created get Record >-----------------
    public String getRecord(String si) throws Exception {
         // Reads the first or last chqtmp row in the file's default order and returns its seqNo,
         // giving the range reported for op 0.
         Mrecord mrec = CFile.opens("chqtmp@cbranch");
         if ( si.compareTo("frist") == 0)
           mrec.first();
         else
           mrec.last();
         return mrec.get("seqNo");
    };
    //--------------------------< create Save >-----------------------
               //--------------------------------------< get PaymentID >--------
             public String getPaymentID(String sb,String ad) throws Exception {
                 System.out.println(" ************ getPaymentID : sumbmitBranch  = "+sb );
                 BlRteSubmitFile submitFile = new BlRteSubmitFile();
                 System.out.println(" -----------------------------------------------> submitFile 55555555");
                 String paymentID = submitFile.getXIDNo("paymentid",sb,ad);
                 System.out.println(" paymentID = " + paymentID);
                 return paymentID;
             };
             /**
              * User ID of the last chqtmp row saved by saveCheque.
              */
             String userID = "";
             //----------------------< created saveCheque  >--------------
             public boolean saveCheque(Vector vChq,Vector vPCq,Object remark,Vector type) throws Exception {
                 Mrecord mrecChqtmp   = CFile.openbuild("chqtmp@cbranch");
                 Mrecord mrecPChq     = CFile.openbuild("pcheque@cbranch");
                 String seqNo         = "0000000000";
                 // Default remark year when vChq is empty; otherwise each chqtmp row replaces it
                 // with its own year.
                 String chqYear       = DateInfo.sysDate().substring(0,4);
                 String payIDI = "", payIDO = "", payIDW = "";
                 Record rec;
                 String [] s;
                 String payID       = "";
                 String index       = "";
                 char pType = '-' ;
                 // One payment ID is drawn for each entry of type; a letter that appears twice
                 // draws twice and keeps only the later ID, so all cheques of one type share one
                 // ID.
                 for ( int i=0; i < type.size() ; i++) {
                     s = (String[] ) type.elementAt(i);
                     if (s[0].trim().compareTo("I") == 0)
                         payIDI = getPaymentID(submitBranch,accDate);
                     else if (s[0].trim().compareTo("O") == 0)
                         payIDO = getPaymentID(submitBranch,accDate);
                     else  if (s[0].trim().compareTo("W") == 0)
                         payIDW = getPaymentID(submitBranch,accDate);
                     // index records the letters in order so that pcheque record i later takes the
                     // ID of letter i; e.g. entries "O","I" give index "OI", so record 0 gets
                     // payIDO and record 1 gets payIDI. An entry that trims to empty adds no
                     // letter and shifts later positions.
                     index = index.trim() + s[0].trim() ;
                 }
                 System.out.println(" ----------------------------------- >>>> index "+ index);
                 //---------------------< Add Info For PCheque >---------------
                 for ( int i = 0 ; i < vPCq.size() ; i++) {
                     rec = new Rpcheque().copy() ;
                     rec.putBytes((byte[])vPCq.elementAt(i));
                     String pf = rec.get("payerFlag").trim();
                     // payerFlag 1 lowers the payer's salecheq netAmount by the cheque amount,
                     // e.g. 1000 less 300 leaves 700; flag 2 raises the agcheque amount instead.
                     // deletePreCheque applies the opposite change.
                     if ( pf.compareTo("1") == 0 ) {
                         Mrecord massecheqe = CFile.opens("salecheq@cbranch");
                         // When the citizen ID has no salecheq row, no balance changes and the
                         // cheque is still saved.
                         if(massecheqe.equal(rec.get("citizenID")) ) {
                             massecheqe.set("netAmount",M.subnum(massecheqe.get("netAmount"),rec.get("amount")) );
                             boolean ok = massecheqe.update();
                             System.out.println(" -------------------------- >>>. scheq - ok = "+ ok);
                         }
                     } else if ( pf.compareTo("2") == 0 ) {
                         Mrecord mrecAG = CFile.opens("agcheque@cbranch");
                         if (mrecAG.equal(rec.get("citizenID")) ) {
                             mrecAG.set("amount",M.addnum(mrecAG.get("amount"),rec.get("amount")) );
                             boolean ok = mrecAG.update();
                             System.out.println(" -------------------------- >>>. ag - ok = "+ ok);
                         }
                     }
                     payID = "";
                     pType = index.charAt(i);
                     if (pType == 'O')
                         payID = payIDO;
                     else if (pType == 'I')
                         payID = payIDI;
                     else if (pType == 'W')
                         payID = payIDW;
                     rec.set("paymentID",payID);
                     // A failed insert throws and ends the batch, so no chqtmp rows or remarks are
                     // written after it.
                     if (mrecPChq.insert(rec) == false)
                       throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 \u00e1\u00bf\u00e9\u00c1 pcheque@cbranch"));
                 }
                 System.out.println(" ----------------------------------- >>>> payIDI"+ payIDI);
                 System.out.println(" ----------------------------------- >>>> payIDO"+ payIDO);
                 System.out.println(" ----------------------------------- >>>> payIDW"+ payIDW);
                 //---------------------< Add Info For Chequetmp >------------
                 for ( int i = 0 ; i < vChq.size() ; i++) {
                     Record rec1 = new Rchqtmp().copy();
                     rec1.putBytes((byte [])vChq.elementAt(i));
                     System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = "+ rec1.get("typeOfPolicy")) ;
                     // Each chqtmp row takes the payment ID of its own policy type, the same ID
                     // its pcheque row received; a type outside I, O and W keeps whatever
                     // paymentID its bytes carried.
                     if (rec1.get("typeOfPolicy").trim().compareTo("I") == 0)
                         rec1.set("paymentID",payIDI);
                     else  if (rec1.get("typeOfPolicy").trim().compareTo("O") == 0)
                         rec1.set("paymentID",payIDO);
                     else  if (rec1.get("typeOfPolicy").trim().compareTo("W") == 0)
                         rec1.set("paymentID",payIDW);
                     System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = "+ rec1.get("typeOfPolicy")) ;
                     System.out.println("  -------------------------------- > saveProcess  =  "+i);
                     // The master search for the policy supplies the insured name; on a non-zero
                     // status insuredName keeps the value from the incoming bytes.
                     Result R = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",new Object[]{ rec1.get("typeOfPolicy"),rec1.get("policyNo")});
                     System.out.println(" ------------------------------- > result of searchmaster = "+ R.status());
                         if (R.status() == 0 ) {
                             Vector vn = (Vector) R.value() ;
                             System.out.println(" ------------------------- >>. after searchmaster 1 "+ vn.size());
                         // Fixed default that is stored when the search succeeds but returns no
                         // name record.
                         String name = "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
                         // the name record is the second element of the search result
                         if (vn.size() > 1) {
                             Record mrecName = new Rname().copy();
                             mrecName.putBytes((byte [])vn.elementAt(1)) ;
                               System.out.println(" ------------------------- >>. after searchmaster 2");
                               // The name prefix is shortened through Prename.getAbb, unlike
                               // getInsuredName, which keeps the raw prefix.
                               name = Prename.getAbb(mrecName.get("preName").trim())+ mrecName.get("firstName").trim() + " " + mrecName.get("lastName").trim();
                             System.out.println(" insuredName =  "+ name + " " + name.length());
                             System.out.println(" ------------------------- >>. after searchmaster 3");
                             // Names longer than 80 characters are cut to their first 80; for
                             // example, an 85-character name is stored as 80.
                             if (name.length() > 80)
                                 name =name.substring(0,80) ;
                         }
                         rec1.set("insuredName",name );
                             System.out.println(" ------------------------- >>. after searchmaster 4");
                     }// result == 0
                     System.out.println(" ------------------------- >>. after searchmaster 5");
                     // The insert comes after the name lookup, so the stored row already carries
                     // insuredName and paymentID.
                     if ( mrecChqtmp.insert(rec1) == false)
                         throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
                     System.out.println(" --------------------->>  Save Step 2 ") ;
                     // These fields track the last row inserted; after the loop, seqNo and chqYear
                     // give the remark key and the remark file.
                     paymentID = rec1.get("paymentID");
                     userID    = rec1.get("userID");
                     System.out.println(" paymentID = "+ paymentID);
                     receiptNo = rec1.get("rpNo");
                     System.out.println("rpNo = "+ receiptNo);
                     typeOfPolicy = rec1.get("typeOfPolicy");
                     System.out.println(" typeOfPolicy = "+ typeOfPolicy);
                     seqNo     = rec1.get("seqNo");
                     // postChqDate must have at least four characters, else substring throws.
                     chqYear   = rec1.get("postChqDate").substring(0,4);
                     System.out.println(" --------------------->>  Save Step 3 Before updateReceipt  ") ;
                     // Marks every receipt control row with this rpNo as held (K) while the cheque
                     // is pending.
                     updateReceipt(typeOfPolicy,receiptNo,"K");
                     System.out.println(" --------------------->>  Save Step 4 After updateReceipt  ") ;
                 }
                 System.out.println(" -------------------- BEFORE OB3");
                 //-----------------------< Add Info For Remark >----------------------
                 if ( remark != null) {
                      Vector rem = (Vector)remark ;
                      // The year suffix of the remark file comes from the last chqtmp row's
                      // postChqDate, as in the two update paths; with no rows it is the system year.
                      Mrecord mrecOfPChequeMark = CFile.openbuild("pchequeremark"+chqYear+"@cbranch");
                      // Remarks are written only when no record matches seqNo yet, so a repeated
                      // save never adds a second set; line i gets seqNum M.itoc(i).
                      if (mrecOfPChequeMark.equal(seqNo) == false) {
                        for ( int i = 0;i<rem.size();i++) {
                          mrecOfPChequeMark.set("branch", submitBranch);
                          mrecOfPChequeMark.set("seqNo",seqNo);
                          mrecOfPChequeMark.set("seqNum",M.itoc(i));
                          mrecOfPChequeMark.set("remark",(String)rem.elementAt(i));
                          mrecOfPChequeMark.insert() ;
                      }
                      }
                 }
                 return true;
             };
        /**
         * Receipt number of the last chqtmp row processed, passed to updateReceipt.
         */
        String receiptNo  = "";
        /**
         * Cursor on the receipt control file most recently opened by updateReceipt; each call
         * reassigns it.
         */
        Mrecord mrec = null;
        //---------------------< Create Deletion Precheque >----------------
             public boolean deletePreCheque(String s,String submitbranch) throws Exception {
                 System.out.println("============================= >>> deletePreCheque start ");
                 System.out.println(" branch : " +branch);
                 System.out.println(" seqNo  : " + s );
                 Mrecord cu =  CFile.opens("chqtmp@cbranch");
                 Mrecord cp =  CFile.opens("pcheque@cbranch");
                 // s1 keeps its default when no chqtmp row matches, and the pcheque search then
                 // looks for that default ID.
                 String key1,s1 = "000000000000";
                 System.out.println("============================= >>> deletePreCheque step --> 1");
                 int i = 0;
                 boolean ss = false;
                 // equal positions on the row keyed by branch followed by the sequence number; the
                 // loop stops at the first row of another branch or sequence.
                 ss = cu.equal(branch+s);
                 System.out.println(" sss : "+ ss );
                 while ( ss == true &&
                         branch.compareTo(cu.get("branch")) == 0 &&
                         s.compareTo(cu.get("seqNo")) == 0
                       ) {
                           System.out.println(" KEY IN crtd = "+ cu.get("seqNo"));
                         System.out.println(" status = "+ cu.get("status"));
                         cu.set("status","C");
                         boolean ok = cu.update();
                         System.out.println(" ok = " +ok);
                         typeOfPolicy = cu.get("typeOfPolicy");
                         receiptNo = cu.get("rpNo");
                         System.out.println(" ------ >>> receiptNo = "+ receiptNo);
                         // An empty flag puts currentStatus back to originalStatus, undoing the K
                         // that saveCheque set.
                         updateReceipt(typeOfPolicy,receiptNo,"");
                         // Only the last row's payment ID survives the loop and is used for the
                         // pcheque search below.
                         s1 = cu.get("paymentID");
                         branch = cu.get("branch");
                         ss = cu.next() ;
                 }//while
                 System.out.println(" paymenID = "+ s1);
                 key1 = branch + s1 ;
                 System.out.println("============================= >>> deletePreCheque  --> 2 key1 = "+key1);
                 // Index 1 is the pcheque key of branch plus paymentID, the same key
                 // updateNewMasterAndDetail and updateMaster use.
                 cp.start(1);
                 ss = cp.equalGreat(key1);
                 // The loop stops at the first row with another paymentID; the branch part of the
                 // key is not checked again here.
                 while ( ss  && s1.compareTo(cp.get("paymentID")) == 0) {
                      cp.set("status","C");
                      boolean ok = cp.update();
                      System.out.println(" ok = "+ ok);
                  // give the cancelled amount back to the payer's cheque balance
                  if ( ok == true ) {
                       if ( cp.get("payerFlag").trim().compareTo("1") == 0) {
                         Mrecord sale = CFile.opens("salecheq@cbranch");
                         if (sale.equal(cp.get("citizenID").trim())==true) {
                             sale.set("netAmount",M.addnum(sale.get("netAmount"),cp.get("amount")));
                             sale.update();
                         }
                     } else if ( cp.get("payerFlag").trim().compareTo("2") == 0 ) {
                                   Mrecord age = CFile.opens("agcheque@cbranch");
                                   if (age.equal(cp.get("citizenID").trim()) == true) {
                                        age.set("amount",M.subnum(age.get("amount"),cp.get("amount")));
                                        age.update() ;
                                   }
                     }
                }
                 ss = cp.next() ;
             }
               System.out.println("============================= >>> deletePreCheque  --> 3 finised deletePreCheque  ");
               return true ;
          };
        /**
         * Replaces the rows of sequence SQNO in three ordered steps: restore the receipts of the
         * rows in vDel, delete those chqtmp rows, then insert the new rows and remarks. o[0] is
         * vDel, a Vector of String[] holding seqNo, paymentID, rpNo, policyNo, payPeriod,
         * typeOfPolicy and postChqDate at indexes 0 to 6. o[1] is an array of at least two Vectors
         * plus optional remark lines.
         */
        public boolean updateMasterAndDetail(Object [] o) throws Exception {
           Vector vDel = (Vector)o[0] ;
           Object [] poMaster = (Object [] ) o[1]  ;
           if ( poMaster.length < 2)
               throw new Exception(M.stou(" \u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 !!"));
           Vector vupdateMaster = (Vector)poMaster[0];
           Vector vupdateDetail = (Vector)poMaster[1];
           // Without a third element the remark vector is empty, and the existing remarks are left
           // as they are.
           Vector vTxt          = poMaster.length > 2 ? (Vector)poMaster[2] : new Vector();
           System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vDel ------------ " + vDel.size() );
           System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vupdateMaster ---- " + vupdateMaster.size() );
           System.out.println("   1 -  updateMasterAndDetail PCheque  --------- update vDel ------ " + vupdateDetail.size() );
           String seqNo = "0000000000";
           //---------------------< 1. Restore the receipt status of the records in vDel >-------
           for ( int i = 0;i<vDel.size() ; i++) {
              String s[] = (String []) vDel.elementAt(i);
              // Receipts are released before the rows are deleted, so a receipt dropped from the
              // cheque returns to its original status; receipts in the new set are marked K again
              // in step 3.
              updateReceipt(s[5/*typeOfPolicy*/],s[2/*RpNo*/],""); // 1 Update Receipt Status
              seqNo = s[0];
              // The last row's date wins; its first four characters name the remark file year.
              postChequeDate =  s[6];
              System.out.println(" postChqDate = "+ postChequeDate);
           }
           System.out.println("   1 -  updateMasterAndDetail update currentStatus == originalStatus All vDel Successful  ---- ");
           //---------------------< 2. Call updateOldMasterAndDetail : delete old records >-------
           boolean flag = updateOldMasterAndDetail(vDel);
           if ( flag == false)
              throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00e0\u00a4\u00c2\u00c3\u00d1\u00ba\u00bd\u00d2\u00a1\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c7\u00e9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 !! \n updateMasterAndDetail2)"));
           System.out.println("   2 -  updateMasterAndDetail delete Record in chqttmp follow policy in vDel Successful   ---- ");
           //---------------------< 3 update Data in vupdateMaster,vupdateDetail,vTxt >---------
           System.out.println("  3 - updateNewMasterAndDetail vupdateDetail.size() " + vupdateDetail.size() + " vTxt.size() "+ vTxt.size()  );
           System.out.println(" postChqDate = "+ postChequeDate );
           System.out.println(" seqNo = "+ seqNo );
           // Inside, this year is replaced by the postChqDate of the last inserted row whenever a
           // row is inserted; the remarks are keyed by SQNO, not by the local seqNo.
           updateNewMasterAndDetail(vupdateDetail, vupdateMaster,vTxt , postChequeDate.substring(0,4), SQNO  );
           System.out.println("   ============== updateMasterAndDetail Finished !!!! ============== ");
           return true;
        };
   //---------------------< 2 Delete Old Master Detail >------
            public boolean updateOldMasterAndDetail(Vector vDel) throws Exception {
              for ( int i = 0; i < vDel.size(); i++) {
                    String []s = (String []) vDel.elementAt(i);
                    deleteRecord(s);
                    System.out.println();
              } //end vDel
              return true ;
           };
         //----------------------------------< Delete Record in Chqtmp >---------
              public boolean deleteRecord(String []s1) throws Exception{
                        System.out.println("  ========= deleteRecored ============ ");
                        Mrecord cu = CFile.opens("chqtmp@cbranch");
                        Mrecord cp  = CFile.opens("pcheque@cbranch");
                        String sqNo     = s1[0/*seqNo*/];
                        paymentID       = s1[1/*paymentID*/];
                        String rpNo     = s1[2/*rpNo*/];
                        String policyNo = s1[3/*policyNo*/];
                        String payPri   = s1[4/*payPeriod*/];
                        String bc       = "000";
                        String psd      = "00000000";
                        boolean ok = false;
                        System.out.println(" sqNo\t\t= "+ sqNo);
                        System.out.println(" paymentID\t= "+ paymentID);
                        System.out.println(" rpNo \t\t= "+ rpNo);
                        System.out.println(" policyNo\t= "+ policyNo);
                        System.out.println(" payPeriod\t= "+ payPri);
                        System.out.println(" postChequeDate = "+ s1[6]);
                        System.out.println(" ---------------------------------- >> deleteRecord 1");
                         // The search key is the sequence number alone, and the loop ends at the
                         // first row whose seqNo differs.
                         ok = cu.equalGreat(sqNo);
                         while (ok == true && cu.get("seqNo").compareTo(sqNo) == 0 ) {
                            if ( cu.get("paymentID").compareTo(paymentID) == 0 &&
                                            cu.get("rpNo").compareTo(rpNo)             == 0 &&
                                            cu.get("policyNo").compareTo(policyNo) == 0 &&
                                            cu.get("payPeriod").compareTo(payPri) == 0  &&
                                         cu.get("status").compareTo("N") == 0) {
                                    bc  = cu.get("branch");
                                    cu.delete();
                                    System.out.println(" ---------------------------------- >> cu.deleteRecord Successful");
                            }
                            ok = cu.next() ;
                        }
                        System.out.println(" ---------------------------------- >> deleteRecord 3");
                         return true;
              }//end Delete
           //---------------------< 3 update Data in vupdateDetail,vupdateMaster,vTxt >---------------
              public boolean updateNewMasterAndDetail(Vector vupdateMaster,Vector vupdateDetail,Vector vTxt,String syear,String seqNo) throws Exception {
                System.out.println(" ----- (+ 3) updateNewMasterAndDetail  ----------------");
                Mrecord cu   =  CFile.opens("chqtmp@cbranch");
                Record cu1 ;
                Mrecord cp   =  CFile.opens("pcheque@cbranch");
                Record cpRec ;
                boolean ok   = false;
                String branch  = "000";
                // These defaults stay in the pcheque key when the first vector is empty.
                String paymentID = "000000000000";
                for ( int i = 0 ; i < vupdateMaster.size() ; i++) {
                   cu1 = new Rchqtmp().copy();
                   cu1.putBytes((byte [] )vupdateMaster.elementAt(i));
                   paymentID = cu1.get("paymentID");
                    System.out.println(" ----->  3.1 updateNewMasterAndDetail paymentID = "+ paymentID );
                   cu1.set("insuredName",getInsuredName(cu1.get("typeOfPolicy"),cu1.get("policyNo")) );
                   ok = cu.insert(cu1);
                   if (ok == false)
                       throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
                   System.out.println(" ----->  3.2 insert chqtmp@cbranch successful ");
                   branch = cu1.get("branch");
                   // syear follows the last inserted row, overriding the argument.
                   syear = cu1.get("postChqDate").substring(0,4);
                   updateReceipt(cu1.get("typeOfPolicy"),cu1.get("rpNo"),"K");
                  System.out.println(" ----->  3.3 updateRecipt + " +cu1.get("rpNo") + " successful " );
                } // end 3
                System.out.println(" ----->  3.4  successful yyyy = "+ syear);
                //------------------< replace the pcheque record, keeping its status fields >------------------
                if ( vupdateDetail.size() > 0 ) {
                    cpRec = new Rpcheque().copy();
                    cpRec.putBytes((byte  [])vupdateDetail.elementAt(0));
                    String key1 = branch + paymentID;
                    System.out.println(" -------------- > 3.5 key1 = "+ key1 + "   " + cp.equal(key1));
                    cp.start(1);
                    // Processing state is copied from the existing row, so an edit keeps the
                    // submission, print and dishonour tracking; if no row has this key, nothing is
                    // written to pcheque.
                    if ( cp.equal(key1) == true) {
                         cpRec.set("sysDate",cp.get("sysDate") );
                         cpRec.set("status",cp.get("status") );
                         cpRec.set("statusDate",cp.get("statusDate") );
                         cpRec.set("submitSysDate",cp.get("submitSysDate") );

                         cpRec.set("mprint",cp.get("mprint") );
                         cpRec.set("ctbRefNo",cp.get("ctbRefNo") );

                         cpRec.set("submitNo",cp.get("submitNo") );
                         cpRec.set("linkDishonourCheque",cp.get("linkDishonourCheque") );
                         cpRec.set("count",cp.get("count"));
                         cpRec.set("confirmCheque",cp.get("confirmCheque"));
                         System.out.println(" Bug ggggggggggggggggggggggggggggggg nfChequeAmount - "+ cpRec.get("amount")) ;
                         // The old row is deleted and the new one inserted rather than updated in
                         // place; a failed insert throws after the delete.
                         cp.delete();
                         if ( cp.insert(cpRec) == false)
                             throw new Exception("insert pcheque@cbranch failed");
                }
                }
                //-----------------------< Add Info For Remark >----------
            System.out.println(" yyyy = "+ syear);
                // An empty vTxt keeps the existing remarks, whereas updateMaster always rewrites
                // them.
                if (vTxt.size() > 0) {
                    boolean ok1 = updateRemark( syear ,seqNo, vTxt);
                     if ( ok1 == false)
                         throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));

                }
               return true;
           };
             //---------------------< Create updateMaster   >----------------
             public boolean updateMaster(Object [] o) throws Exception {
                 System.out.println(" ----- >>> oMaster =" + o.length);
                 Mrecord mrecChqtmp   = CFile.opens("chqtmp@cbranch");
                 Mrecord mrecPChq     = CFile.opens("pcheque@cbranch");
                 Vector vupdateMaster = (Vector ) o[0];
                 Vector vTxt          = (Vector ) o[1];
                 Record cur =(Record) vupdateMaster.elementAt(0);
                 String syear         = cur.get("postChqDate").substring(0,4);
                 String key1           = cur.get("paymentID");
                 String branch         = cur.get("branch");
                 System.out.println(" ------------------- >>> SQNO = "+ SQNO);
                 // Index 0 is searched by sequence number alone; the loop stops at the first row
                 // of another sequence.
                 mrecChqtmp.start(0);
                 boolean ok = mrecChqtmp.equalGreat(SQNO);
                 while ( ok == true && mrecChqtmp.get("seqNo").compareTo(SQNO) == 0) {
                     System.out.println(" -------------->>> chqtmp 1 rec "+ cur.get("chequeDate"));
                     mrecChqtmp.set("chequeDate",cur.get("chequeDate"));
                     System.out.println(" -------------->>> chqtmp 2");
                     mrecChqtmp.update();
                     System.out.println(" -------------->>> chqtmp 3");
                     ok = mrecChqtmp.next();
                 }
                     //--------------------< New PCheque >-------------------------------------------
                     System.out.println(" ----------------------- >> paymentID = "+ key1);
                     String key  = branch + key1;
                     System.out.println("============================= >>> updateMaster PreCheque  --> 2 = "+ key);
                     mrecPChq.start(1);
                     // When no pcheque row exists for branch plus paymentID, the pcheque and
                     // balance steps are skipped, but the remarks are still rewritten.
                     ok = mrecPChq.equal(key);
                     if ( ok == true ) {
                         // The old row is copied before the delete so that its status and
                         // submission fields can be carried into the rebuilt row.
                         Record rec = mrecPChq.copy();
                         mrecPChq.delete();
                         mrecPChq.set("branch",rec.get("branch"));
                         mrecPChq.set("paymentID",rec.get("paymentID"));
                         mrecPChq.set("bankCode",cur.get("bankCode"));
                         mrecPChq.set("accountNo",cur.get("accountNo"));
                         mrecPChq.set("chequeNo",cur.get("chequeNo"));
                         mrecPChq.set("sysDate",rec.get("sysDate")) ;
                         mrecPChq.set("chequeDate",cur.get("chequeDate"));
                         mrecPChq.set("amount",cur.get("chequeAmount"));
                         mrecPChq.set("virtualAmount",cur.get("virtualAmount"));
                         mrecPChq.set("balance",cur.get("balance"));
                         mrecPChq.set("branchName",cur.get("branchName"));
                         mrecPChq.set("citizenID",cur.get("citizenID"));
                         mrecPChq.set("payerFirstName",cur.get("payerName"));
                         // chequeType from the new data becomes payerFlag and decides which
                         // balance is charged below.
                         mrecPChq.set("payerFlag",cur.get("chequeType"));
                         String pf = cur.get("chequeType").trim() ;
                         String amt = cur.get("chequeAmount");
                         String citizen = cur.get("citizenID");
                         mrecPChq.set("statusDate",rec.get("statusDate") );
                         mrecPChq.set("submitSysDate",rec.get("submitSysDate") );
                         mrecPChq.set("mprint",rec.get("mprint") );
                         mrecPChq.set("ctbRefNo",rec.get("ctbRefNo") );
                         mrecPChq.set("forBranch",rec.get("forBranch") );
                         mrecPChq.set("submitBranch",rec.get("submitBranch") );
                         mrecPChq.set("submitNo",rec.get("submitNo") );
                         mrecPChq.set("linkDishonourCheque",rec.get("linkDishonourCheque") );
                         mrecPChq.set("count",rec.get("count"));
                         mrecPChq.set("confirmCheque",rec.get("confirmCheque"));
                         ok = mrecPChq.insert() ;

                             // Balances move only after a successful insert: the old cheque's
                             // effect is undone, then the new one is applied. Example: old flag 1
                             // for citizen A with 500 and new type 2 for citizen B with 700 give
                             // salecheq A netAmount +500 and agcheque B amount +700.
                             if ( ok == true ) {
                               // give the old amount back to the previous payer's balance first
                               String oldPf = rec.get("payerFlag").trim();
                               if ( oldPf.compareTo("1") == 0) {
                                   Mrecord oldSale = CFile.opens("salecheq@cbranch");
                                   if ( oldSale.equal(rec.get("citizenID"))==true) {
                                       oldSale.set("netAmount",M.addnum(oldSale.get("netAmount"),rec.get("amount")));
                                       oldSale.update();
                                   }
                               } else if ( oldPf.compareTo("2") == 0 ) {
                                   Mrecord oldAge = CFile.opens("agcheque@cbranch");
                                   if (oldAge.equal(rec.get("citizenID")) == true) {
                                       oldAge.set("amount",M.subnum(oldAge.get("amount"),rec.get("amount")));
                                       oldAge.update();
                                   }
                               }
                               if ( pf.compareTo("1") == 0) {
                                   Mrecord sale = CFile.opens("salecheq@cbranch");
                                   if ( sale.equal(citizen)==true) {
                                       sale.set("netAmount",M.subnum(sale.get("netAmount"),amt));
                                       boolean c = sale.update();
                                       System.out.println(" -------------------------- >>>. scheq - ok = "+ c);
                                   }
                               } else if ( pf.compareTo("2") == 0 ) {
                                        Mrecord age = CFile.opens("agcheque@cbranch");
                                        if (age.equal(citizen) == true) {
                                        age.set("amount",M.addnum(age.get("amount"),amt));
                                        boolean c =age.update() ;
                                        System.out.println(" -------------------------- >>>. ag - ok = "+ c);
                                        }
                                         }
                            }
                     }
               //-----------------------< Add Info For Remark >----------------------
                 ok = updateRemark(syear,SQNO,vTxt);
                 if ( ok == false )
                     throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
                return true ;
             };
             //---------------------< Create updateRemark  >----------------
             public boolean updateRemark(String year, String seqNo,Vector rem) throws Exception{
                      Mrecord mrecOfPChequeMark = CFile.openbuild("pchequeremark"+year+"@cbranch");
                      // Appending the int 0 adds the character 0 to the key; e.g. branch "001" and
                      // seqNo "0000000123" give "00100000001230". Deletion runs only when that
                      // exact key exists.
                      String key           = branch + seqNo + 0;
                      boolean ok;
                      // remove the existing remarks of this seqNo before writing the new ones
                      if (mrecOfPChequeMark.equal(key) == true) {
                          // Searching again with the same key lands on the same row; the walk then
                          // deletes while both branch and seqNo still match.
                          ok = mrecOfPChequeMark.equalGreat(key);
                          while (ok == true
                                  && branch.compareTo(mrecOfPChequeMark.get("branch")) == 0
                                  && mrecOfPChequeMark.get("seqNo").compareTo(seqNo) == 0) {
                              mrecOfPChequeMark.delete();
                              ok = mrecOfPChequeMark.next();
                          }
                       }
                       for ( int i = 0;i < rem.size();i++) {
                          String s = (String)rem.elementAt(i);
                          System.out.println(" ---- >>>>>>>>>>>>>>>>> updateRemark = "+ s) ;
                          mrecOfPChequeMark.set("branch",branch);
                          mrecOfPChequeMark.set("seqNo",seqNo);
                          mrecOfPChequeMark.set("seqNum",M.itoc(i));
                          mrecOfPChequeMark.set("remark",s);
                          mrecOfPChequeMark.insert() ;
                       }
                   return true ;
             }
          /**
           * Sets the status of every receipt control row with rpNo receiptNo: flag "K" marks it
           * held, and any other flag copies originalStatus back into currentStatus; both cases
           * stamp sysDate with the system date.
           */
          public void updateReceipt(String policyType, String receiptNo,String flag) throws Exception {
                 System.out.println("--------------------------------------------- >>> updateRecipt 1 = "+ policyType)  ;
           // The first letter chooses the file; an empty policyType throws
           // StringIndexOutOfBoundsException.
           char type = policyType.charAt(0) ;
           System.out.println("--------------------------------------------- >>> updateRecipt 2 = "+ receiptNo)  ;
           boolean ok ;
           System.out.println(" updateReceipt type = "+ type);
           System.out.println(" updateReceipt receiptNo = "+ receiptNo);
           System.out.println(" updateReceipt status  = "+ flag);
           System.out.println("    "+ policyType.compareTo("I"));
           System.out.println("    "+ policyType.compareTo("O"));
           System.out.println("    "+ policyType.compareTo("W"));
               switch(type) {
                  case 'I' : mrec = CFile.opens("irctrl@receipt");
                            System.out.println("opent file  I");
                            break;
                  case 'O' : mrec = CFile.opens("orctrl@receipt");
                            System.out.println("opent file  O");
                                     break;
                  case 'W' : mrec = CFile.opens("wrctrl@receipt");
                             System.out.println("opent file  W");
                             break;
                  // A type other than I, O or W changes nothing and returns quietly.
                  default : System.out.println(" ###### NO Case ####### ");
                            return;
               } //switch
               System.out.println(" After openfile ") ;
               // One receipt can have several control rows; every consecutive row with the same
               // rpNo is updated.
               ok = mrec.equalGreat(receiptNo) ;
               while (ok == true && receiptNo.compareTo(mrec.get("rpNo")) == 0) {
                System.out.println(" receiptNo = "+ mrec.get("rpNo"));
                   if ( flag.compareTo("K") == 0 ) {
                       mrec.set("currentStatus","K");
                       mrec.set("sysDate",DateInfo.sysDate() ) ;
                       mrec.update() ;
                   } else {
                       mrec.set("currentStatus",mrec.get("originalStatus")  );
                       mrec.set("sysDate",DateInfo.sysDate() ) ;
                       mrec.update() ;
                   }
                   ok = mrec.next() ;
               }//end
                 System.out.println(" === End of updateRecipt() == ");
          };
          //--------------------------< getInsuredName >--------------------------------
          public String getInsuredName(String policyType, String policyNo) throws Exception {
                System.out.println("  -------------------------------- > getInsuredName ");
                String name  = "";
                Result R = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",new Object[]{ policyType,policyNo});
                System.out.println(" ------------------------------- > result of searchmaster = "+ R.status());
                if (R.status() == 0 ) {
                    Vector vn = (Vector) R.value() ;
                    System.out.println(" ------------------------- >>. after searchmaster 1 "+ vn.size());
                    if  (vn.size() > 1) {
                        Record mrecName = new Rname().copy();
                        mrecName.putBytes((byte [])vn.elementAt(1)) ;
                        System.out.println(" ------------------------- >>. after searchmaster 2");
                        name =  mrecName.get("preName").trim()+ mrecName.get("firstName").trim() + " " + mrecName.get("lastName").trim();
                        System.out.println(" insuredName =  "+ name + " " + name.length());
                        System.out.println(" ------------------------- >>. after searchmaster 3");
                        if (name.length() > 80)
                            name =name.substring(0,80) ;
                    }
                    System.out.println(" ------------------------- >>. after searchmaster 4");
                }// result == 0
                System.out.println(" ------------------------- >>. after searchmaster 5");

                return name;
          };
}
