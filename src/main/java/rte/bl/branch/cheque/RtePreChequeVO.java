/*
 * Records, cancels and edits post-dated cheques for a branch across two files: chqtmp holds one
 * row per policy receipt, and pcheque holds one row per payment. Receipt control files and the
 * salecheq/agcheque balances are kept in step with those changes. execute reads an operation code,
 * the submit branch and the accounting date from an Object array, stores them in fields, and
 * dispatches to one flow. Op 0 reads the first and last chqtmp seqNo, 1 saves, 2 cancels, 3
 * replaces rows and remarks, and 4 edits cheque data. The helpers read instance fields such as
 * branch, SQNO and postChequeDate, so execute must set those before it calls them. Remark lines
 * live in a per-year pchequeremark file keyed by branch and seqNo.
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
import utility.cfile.TempFile;
import utility.prename.Prename;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

/**
 * One instance carries state in its fields from execute into the helpers, and the fields keep the
 * values a previous call left.
 */
public class RtePreChequeVO implements Task
{
   String submitBranch = "";
   /**
    * Starts as "000" but execute overwrites it with submitBranch; updateRemark and deletePreCheque
    * build keys from it.
    */
   String branch = "000";
   String accDate = "";
   String paymentID = "";
   /**
    * Set from params[3] by ops 3 and 4 only; it selects the chqtmp group and the remark group to
    * rewrite.
    */
   String   SQNO = "0000000000";
   /**
    * Overwritten by saveCheque and deletePreCheque with the policy type of the last row they
    * touch.
    */
   String   typeOfPolicy = "O";
   /**
    * Filled by updateMasterAndDetail from the seventh vDel element; while the default stays, its
    * four-character prefix is "0000".
    */
   String   postChequeDate = "00000000";

   /**
    * Expects params[0] as an Integer op, params[1] as the branch and params[2] as the accounting
    * date. Ops 1 and 2 take a nested Object[] at params[3]; ops 3 and 4 take SQNO at params[3] and
    * the nested array at params[4]. A non-array argument gives status -1, and any exception raised
    * inside gives status 2 with its message.
    */
   public Result execute(Object par)
   {
   	if( ! ( par instanceof Object [] ))
      	return new Result("Invalid Parameter  : Object []", -1);
   	try
   	{
         System.out.println("  ============= RtePreCVO =============== "+DateInfo.sysDate());
         Object [] params = (Object [])par;
         // A non-Integer first element throws ClassCastException, which the catch below turns into
         // status 2.
         int op = ((Integer)params[0]).intValue();
         System.out.println(" ---------------------- op : "+op);
         submitBranch = (String)params[1];
         // The branch used for remark and cancel keys always follows the submitting branch.
         branch = submitBranch;
         System.out.println(" submitBranch = "+submitBranch);
         accDate = (String)params[2];
         System.out.println(" accDate = "+accDate);

         boolean flag = false;
         String first = "";
         String last = "";
         switch(op)
         {
            case 0:
               // The literal "frist" must match the one getRecord compares against; any other word
               // moves to the last record.
               first = getRecord("frist");
               last = getRecord("last");
               break;
            case 1:
               System.out.println("  ------------------------ Case 1 SAVE PROCESS ------------- ");
               // At this point paymentID holds only what an earlier call on this instance left,
               // starting as "".
               System.out.println("  ------------------ ****** paymentID = "+paymentID);
            	// The nested array holds the chqtmp row bytes, the pcheque row bytes, the remark
            	// Vector (or null) and the index of String[] type entries, in that order.
            	params = (Object[] )params[3];
               flag = saveCheque((Vector)params[0],(Vector)params[1],params[2],(Vector)params[3]);
               System.out.println(" flag case 1 After save flag = "+flag);
               break;
            case 2:
               System.out.println("  ================ RTE PCheque DELETE MODE =================== ");
            	// The nested array holds the seqNo, then the bank code.
            	params = (Object[] )params[3];
               flag = deletePreCheque((String)params[0],(String)params[1]);
               System.out.println("--------------------------------------------- >>> delete flag = "+flag);
               break;
            case 3:
               System.out.println("  ========= RTE PCheque UPDATE MASTER && DETAIL MODE ========= ");
               SQNO = (String)params[3];
               System.out.println(" SQNO = "+SQNO);
               // The nested array for op 3 is {vDel, Object[]{pcheque rows, chqtmp rows,
               // remarks}}.
               params = (Object []) params[4];
               System.out.println(" ------------------- >> 3.1 ");
               flag = updateMasterAndDetail(params);
               break;
            case 4:
               System.out.println("  ================= RTE PCheque UPDATE MASTER ================= ");
               SQNO = (String)params[3];
               System.out.println(" SQNO = "+SQNO);
               // The nested array for op 4 is {vMaster, vTxt}.
               params = (Object []) params[4];
               System.out.println("-------------------->>>> 4.1 ");

               flag = updateMaster(params);
               break;
         }
         System.out.println(" =============== Ed of RtePreCheque ============== ");
         // The op digit is searched inside "123", so ops 1, 2 and 3 return the Boolean flag. Op 0,
         // op 4 and unknown ops return {first, last}, which is {"", ""} for op 4. A multi-digit op
         // such as 12 also matches, because "12" occurs in "123".
         if("123".indexOf(String.valueOf(op))>=0)
            return new Result(new Boolean(flag),0);
         else
            return new Result(new String[] { first, last },0);
   	}
   	catch(Exception ex)
   	{
      	// Every failure inside the switch, including failed inserts in the helpers, arrives here
      	// as status 2.
      	return new Result(ex.getMessage(), 2);
   	}
   }
   /**
    * Moves the chqtmp cursor to its first or last record in the current key order and returns that
    * record's seqNo.
    */
   public String getRecord(String position)throws Exception
   {
   	Mrecord mrec = CFile.opens("chqtmp@cbranch");
      if(position.compareTo("frist") == 0)
      	mrec.first();
      else
      	mrec.last();
      return mrec.get("seqNo");
   }
   /**
    * Delegates to BlRteSubmitFile.getXIDNo under the "paymentid" name for this branch and date;
    * saveCheque calls it once per index entry.
    */
   public String getPaymentID(String aBranch, String date) throws Exception
   {
      System.out.println(" ************ getPaymentID : sumbmitBranch  = "+aBranch);
   	BlRteSubmitFile sf = new BlRteSubmitFile();
      System.out.println(" -----------------------------------------------> submitFile 55555555");
   	String id = sf.getXIDNo("paymentid",aBranch,date);
      System.out.println(" paymentID = "+id);
      return id;
   }
   /**
    * Left holding the userID of the last chqtmp row that saveCheque inserted.
    */
   String userID = "";
   /**
    * Runs four steps in order. It draws one payment id per policy type listed in index, then
    * inserts pcheque rows, then inserts chqtmp rows with their receipts marked "K", then writes
    * remarks. Returns true when it finishes; any failed insert throws instead.
    */
   public boolean saveCheque(Vector vRcl,
                          Vector vchq,
                          Object oremark,
                          Vector index) throws Exception

   {
      Mrecord rcbkFile = CFile.openbuild("chqtmp@cbranch");
      Mrecord rcblFile = CFile.openbuild("pcheque@cbranch");
      String seqNo = "0000000000";
      // The default remark-file year is taken from the system date; each chqtmp row then replaces
      // it with its own postChqDate prefix.
      String year = DateInfo.sysDate().substring(0,4);
      Record rec;
      String payIDI = "";
      String payIDO = "";
      String payIDW = "";
      String in = "";
      for(int i = 0; i < index.size() ; i++)
      {
         String [] a = (String[])index.elementAt(i);
         if(a[0].trim().compareTo("I")==0)
         {
            payIDI = getPaymentID(submitBranch,accDate);
         }
         else if(a[0].trim().compareTo("O")==0)
         {
            payIDO = getPaymentID(submitBranch,accDate);
         }
         else if(a[0].trim().compareTo("W")==0)
         {
            payIDW = getPaymentID(submitBranch,accDate);
         }
         in = in.trim()+a[0].trim();
      }
      System.out.println(" ----------------------------------- >>>> index "+in);
      for(int i =0  ; i < vchq.size();i++)
      {
   	   rec = new Rpcheque().copy();
         rec.putBytes((byte[])vchq.elementAt(i));
         // A payer flag of 1 adjusts netAmount in salecheq, and 2 adjusts amount in agcheque.
         // deletePreCheque applies the opposite M calls to the same fields, and other flags touch
         // no balance.
         String payerFlag = rec.get("payerFlag").trim();
         if(payerFlag.compareTo("1")==0)
         {
            Mrecord sub = CFile.opens("salecheq@cbranch");
            // The balance row is found by citizenID; when none matches, no balance changes.
            if(sub.equal(rec.get("citizenID")))
            {
               sub.set("netAmount",M.subnum(sub.get("netAmount"),rec.get("amount")));
               boolean ok = sub.update();
               System.out.println(" -------------------------- >>>. scheq - ok = "+ok);
            }
         }
         else if(payerFlag.compareTo("2")==0)
         {
            Mrecord sub = CFile.opens("agcheque@cbranch");
            if(sub.equal(rec.get("citizenID")))
            {
               sub.set("amount",M.addnum(sub.get("amount"),rec.get("amount")));
               boolean ok = sub.update();
               System.out.println(" -------------------------- >>>. ag - ok = "+ok);
            }

         }
         String payID = "";
         char type = in.charAt(i);
         if(type=='O')
         {
            payID = payIDO;
         }
         else if(type=='I')
         {
            payID = payIDI;
         }
         else if(type=='W')
         {
            payID = payIDW;
         }
         rec.set("paymentID",payID);

   		// Inserts made earlier in this loop are not removed when a later one fails.
   		if( ! rcblFile.insert(rec))
   			throw  new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 \u00e1\u00bf\u00e9\u00c1 pcheque@cbranch"));

      }
      System.out.println(" ----------------------------------- >>>> payIDI"+payIDI);
      System.out.println(" ----------------------------------- >>>> payIDO"+payIDO);
      System.out.println(" ----------------------------------- >>>> payIDW"+payIDW);
      for(int i = 0; i < vRcl.size() ; i++)
      {
         rec = new Rchqtmp().copy();
         rec.putBytes((byte[])vRcl.elementAt(i));
         System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = "+rec.get("typeOfPolicy"));
         // chqtmp rows take their id from their own typeOfPolicy rather than from their position
         // in index. A type that does not appear in index gets "".
         if(rec.get("typeOfPolicy").trim().compareTo("I")==0)
            rec.set("paymentID",payIDI);
         else if(rec.get("typeOfPolicy").trim().compareTo("O")==0)
            rec.set("paymentID",payIDO);
         else if(rec.get("typeOfPolicy").trim().compareTo("W")==0)
            rec.set("paymentID",payIDW);
         System.out.println(" -------------------------------- >>>>>>>>>>> rec.get(typeOfPolicy) = "+rec.get("typeOfPolicy"));
         System.out.println("  -------------------------------- > saveProcess  =  "+i);
         // Looks up the policy by type and number; a status of 0 means the lookup returned a
         // result Vector.
         Result rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",
                  new Object [] { rec.get("typeOfPolicy"),rec.get("policyNo") } );

         System.out.println(" ------------------------------- > result of searchmaster = "+rs.status());
         if(rs.status() == 0)
         {
            Vector  vs = (Vector)rs.value();
            System.out.println(" ------------------------- >>. after searchmaster 1 "+vs.size());
            // This default text stays when the result has no second element.
            String insuredName= "\u00e4\u00c1\u00e8\u00be\u00ba\u00aa\u00d7\u00e8\u00cd \u00bc\u00cd\u00bb.";
            if(vs.size() > 1)
            {
               Record name = new Rname().copy();
               // The second element of the result holds the name record bytes.
               name.putBytes((byte[])vs.elementAt(1));
               System.out.println(" ------------------------- >>. after searchmaster 2");
               insuredName = Prename.getAbb(name.get("preName").trim())+name.get("firstName").trim()+" "+name.get("lastName").trim();
               System.out.println(" insuredName =  "+insuredName+" "+insuredName.length());
               System.out.println(" ------------------------- >>. after searchmaster 3");
               // 80 is the insuredName field length in buildTempFile. For example, an 85-character
               // name keeps its first 80 characters.
               if(insuredName.length()>80)
                  insuredName = insuredName.substring(0,80);
            }
            // With a non-zero status the insuredName already in the row bytes is kept.
            rec.set("insuredName",insuredName);
            System.out.println(" ------------------------- >>. after searchmaster 4");
         }
         System.out.println(" ------------------------- >>. after searchmaster 5");
         if(! rcbkFile.insert(rec))
            throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00aa\u00e7\u00a4\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
         System.out.println(" --------------------->>  Save Step 2 ");
         // These fields end up holding the last row's values. Of them, seqNo and year choose where
         // the remarks go.
         paymentID = rec.get("paymentID");
         userID = rec.get("userID");
         System.out.println(" paymentID = "+paymentID);
         receiptNo = rec.get("rpNo");
         System.out.println("rpNo = "+receiptNo);
         typeOfPolicy = rec.get("typeOfPolicy");
         System.out.println(" typeOfPolicy = "+typeOfPolicy);
         seqNo = rec.get("seqNo");
         // Takes the first four characters of the eight-character postChqDate; a value shorter
         // than four throws.
         year = rec.get("postChqDate").substring(0,4);
         System.out.println(" --------------------->>  Save Step 3 Before updateReceipt  ");
         updateReceipt(typeOfPolicy,receiptNo,"K");
         System.out.println(" --------------------->>  Save Step 4 After updateReceipt  ");
      }
      System.out.println(" -------------------- BEFORE OB3");
      if(oremark != null)
      {
         Vector vtxt = (Vector)oremark;
         // The remark file is picked by the first four characters of the last row's postChqDate,
         // the same prefix updateRemark opens it by; with no rows it is today's year.
         Mrecord file = CFile.openbuild("pchequeremark"+year+"@cbranch");
         // Remarks are written only when no record matches seqNo. If one already exists, vtxt is
         // ignored.
         boolean flagfile = file.equal(seqNo);
         if( ! flagfile)
         {
            for(int i = 0; i < vtxt.size();i++)
            {
               file.set("branch",submitBranch);
               file.set("seqNo",seqNo);
               // seqNum follows the remark's position i, so the lines keep their order.
               file.set("seqNum",M.itoc(i));
               file.set("remark",(String)vtxt.elementAt(i));
               file.insert();
            }
         }
      }
      return true;
   }

   String receiptNo = "";
   /**
    * Shared by updateReceipt and reassigned on each of its calls, which leaves it pointing at the
    * last receipt file opened.
    */
   Mrecord mrec;
   /**
    * Sets status "C" on every chqtmp row keyed by branch+seqNo and restores each row's receipt
    * status. It then cancels the pcheque rows for the last visited row's paymentID and reverses
    * their balance changes. Returns true even when nothing matched.
    */
   public boolean deletePreCheque(String seqNo,String bankCode) throws Exception
   {
      System.out.println("============================= >>> deletePreCheque start ");
      System.out.println(" branch : "+branch);
      System.out.println(" seqNo  : "+seqNo);
      Mrecord rcbkFile = CFile.opens("chqtmp@cbranch");
      Mrecord rcblFile = CFile.opens("pcheque@cbranch");
      // This default remains when no chqtmp row matches, and the pcheque search then uses branch
      // followed by these zeros.
      String paymentID = "000000000000";
      System.out.println("============================= >>> deletePreCheque step --> 1");
      int flag = 0;
      // Positions on branch+seqNo; the loop stops at the first record whose branch or seqNo
      // differs.
      boolean f = rcbkFile.equal(branch+seqNo);
      System.out.println(" sss : "+f);
   	while( f && branch.compareTo(rcbkFile.get("branch"))==0 && seqNo.compareTo(rcbkFile.get("seqNo"))==0 )
      {
         System.out.println(" KEY IN crtd = "+rcbkFile.get("seqNo"));
         System.out.println(" status = "+rcbkFile.get("status"));

         rcbkFile.set("status","C");
         boolean ok = rcbkFile.update();
         System.out.println(" ok = "+ok);
         typeOfPolicy = rcbkFile.get("typeOfPolicy");
         receiptNo = rcbkFile.get("rpNo");
         System.out.println(" ------ >>> receiptNo = "+receiptNo);
         // An empty status makes updateReceipt copy originalStatus back into currentStatus.
         updateReceipt(typeOfPolicy,receiptNo,"");
         paymentID = rcbkFile.get("paymentID");
         // The loop guard has already checked that this value equals the current branch field.
         branch = rcbkFile.get("branch");
         f = rcbkFile.next();
   	}
      System.out.println(" paymenID = "+paymentID);
      // Only the paymentID of the last chqtmp row in the group is used. Rows in the group that
      // carry other ids leave their pcheque rows as they are.
      String key1 = branch+paymentID;
      System.out.println("============================= >>> deletePreCheque  --> 2 key1 = "+key1);
      // Switches pcheque to key 1 before searching by branch+paymentID; updateMaster and
      // updateNewMasterAndDetail do the same.
      rcblFile.start(1);


      // The scan stops at the first row whose paymentID differs; branch is not compared inside the
      // loop.
      for(f = rcblFile.equalGreat(key1); f && paymentID.compareTo(rcblFile.get("paymentID"))==0;f = rcblFile.next())
      {
         // update cancel
         rcblFile.set("status","C");
         boolean ok = rcblFile.update();
         System.out.println(" ok = "+ok);
         // Balances move only for rows whose status update succeeded. Flag 1 adds the amount back
         // to netAmount in salecheq; flag 2 subtracts it from amount in agcheque.
         if(ok)
         {
            // back pchk to master
            if(rcblFile.get("payerFlag").trim().compareTo("1")==0)
            {
               Mrecord sub = CFile.opens("salecheq@cbranch");
               if(sub.equal(rcblFile.get("citizenID").trim()))
               {
                  sub.set("netAmount",M.addnum(sub.get("netAmount"),rcblFile.get("amount")));
                  sub.update();
               }
            }
            else if(rcblFile.get("payerFlag").trim().compareTo("2")==0)
            {
               Mrecord sub = CFile.opens("agcheque@cbranch");
               if(sub.equal(rcblFile.get("citizenID").trim()))
               {
                  sub.set("amount",M.subnum(sub.get("amount"),rcblFile.get("amount")));
                  sub.update();
               }

            }
         }
      }
      System.out.println("============================= >>> deletePreCheque  --> 3 finised deletePreCheque  ");
		return true;
   }
   /**
    * vDel entries are String[] of {seqNo, paymentID, rpNo, policyNo, payPeriod, type,
    * postChqDate}. The code uses vupdateMaster as pcheque row bytes and vupdateDetail as chqtmp
    * row bytes. It restores receipts and removes the old rows first, then inserts the new rows,
    * the pcheque row and the remarks.
    */
   public boolean updateMasterAndDetail(Object [] params) throws Exception
   {
      Vector vDel = (Vector)params[0];
      params = (Object [])params[1];
      // Fewer than two elements throws; the next lines read three.
      if(params.length < 2)
         throw new Exception(M.stou(" \u00ca\u00e8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7 !!"));
      Vector vupdateMaster = (Vector)params[0];
      Vector vupdateDetail = (Vector)params[1];
      Vector vTxt  = (Vector)params[2];

      System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vDel ------------ "+vDel.size());
      System.out.println("   1 -  updateMasterAndDetail PCheque  --------- vupdateMaster ---- "+vupdateMaster.size());
      System.out.println("   1 -  updateMasterAndDetail PCheque  --------- update vDel ------ "+vupdateDetail.size());
      String seqNo = "0000000000";
      for(int i = 0; i < vDel.size(); i++)
      {
         String [] del = (String[])vDel.elementAt(i);
         // Uses type (del[5]) and receipt number (del[2]); the empty status restores
         // originalStatus.
         updateReceipt(del[5],del[2],"");//backStatus
         // Only the last vDel entry's seqNo and postChqDate survive this loop.
         seqNo = del[0];
         postChequeDate = del[6];
         System.out.println(" postChqDate = "+postChequeDate);
      }
      System.out.println("   1 -  updateMasterAndDetail update currentStatus == originalStatus All vDel Successful  ---- ");
      // Receipts are restored before the rows are removed; this result is always true.
      if(! updateOldMasterAndDetail(vDel))
         throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1\u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00e0\u00b4\u00d4\u00c1\u00b7\u00d5\u00e8\u00e0\u00a4\u00c2\u00c3\u00d1\u00ba\u00bd\u00d2\u00a1\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c7\u00e9\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 !! \n updateMasterAndDetail2)"));
      System.out.println("   2 -  updateMasterAndDetail delete Record in chqttmp follow policy in vDel Successful   ---- ");
      System.out.println("  3 - updateNewMasterAndDetail vupdateDetail.size() "+vupdateDetail.size()+" vTxt.size() "+vTxt.size());
      System.out.println(" postChqDate = "+postChequeDate);
      System.out.println(" seqNo = "+seqNo);
      // Passes the year prefix of the last vDel entry's postChqDate and the SQNO set in execute.
      // With an empty vDel, postChequeDate stays "00000000" and the prefix is "0000".
      updateNewMasterAndDetail(vupdateDetail,vupdateMaster,vTxt,postChequeDate.substring(0,4),SQNO);
      System.out.println("   ============== updateMasterAndDetail Finished !!!! ============== ");
      return true;
   }
   public boolean updateOldMasterAndDetail(Vector  vDel) throws Exception
   {
      for( int i = 0; i < vDel.size(); i++)
      {
         String [] rec = (String [])vDel.elementAt(i);
         deleteRecord(rec);
         System.out.println();
      }
      return true;
   }
   /**
    * Deletes chqtmp rows under rec[0] whose paymentID, rpNo, policyNo and payPeriod all match and
    * whose status is "N", so rows in any other status stay. It also overwrites the instance
    * paymentID field with rec[1].
    */
   public boolean deleteRecord(String [] rec) throws Exception
   {
      System.out.println("  ========= deleteRecored ============ ");
   	Mrecord rcbkFile = CFile.opens("chqtmp@cbranch");
      Mrecord rcblFile = CFile.opens("pcheque@cbranch");
		String seqNo,rpNo,policyNo,payPeriod;
      seqNo = rec[0];
      paymentID = rec[1];
      rpNo = rec[2];
      policyNo = rec[3];
      payPeriod = rec[4];
      String branch = "000";
      String postChqDate = "00000000";
		System.out.println( " sqNo\t\t= "+ seqNo );
      System.out.println( " paymentID\t= "+ paymentID);
      System.out.println( " rpNo \t\t= "+ rpNo );
		System.out.println( " policyNo\t= "+ policyNo );
		System.out.println( " payPeriod\t= "+ payPeriod );
      System.out.println( " postChequeDate = "+ rec[6]);
      System.out.println(" ---------------------------------- >> deleteRecord 1");
   	// Starts at the first key not below seqNo and stops at the first row whose seqNo differs.
   	for( boolean f = rcbkFile.equalGreat(seqNo); f && rcbkFile.get("seqNo").compareTo(seqNo) == 0 ; f = rcbkFile.next() )
   		if( rcbkFile.get("paymentID").compareTo(paymentID) == 0 && rcbkFile.get("rpNo").compareTo(rpNo) == 0
    		&& rcbkFile.get("policyNo").compareTo(policyNo) == 0 && rcbkFile.get("payPeriod").compareTo(payPeriod) == 0
          && rcbkFile.get("status").compareTo("N")==0 )
         {
            branch = rcbkFile.get("branch");
            rcbkFile.delete();
            System.out.println(" ---------------------------------- >> cu.deleteRecord Successful");
         }
      System.out.println(" ---------------------------------- >> deleteRecord 3");
      return true;
   }
   /**
    * Inserts each chqtmp row with a freshly looked-up insuredName and marks its receipt "K". It
    * then replaces the pcheque row found by branch+paymentID of the last inserted row with
    * vupdateMaster's first element. Last, it rewrites remarks under oldSeqNo.
    */
   public boolean updateNewMasterAndDetail(Vector vupdateDetail,Vector vupdateMaster,
                                           Vector vTxt,String oldBranch,String oldSeqNo) throws Exception
   {
      Record rec;
      System.out.println(" ----- (+ 3) updateNewMasterAndDetail  ----------------");
   	Mrecord rcbkFile = CFile.opens("chqtmp@cbranch");
   	Mrecord rcblFile = CFile.opens("pcheque@cbranch");
      String branch = "000";
      String payID = "000000000000";
      // Head

      for(int i = 0 ; i < vupdateDetail.size(); i++ )
      {
         rec = new Rchqtmp().copy();
      	rec.putBytes((byte[])vupdateDetail.elementAt(i));
         payID = rec.get("paymentID");
         System.out.println(" ----->  3.1 updateNewMasterAndDetail paymentID = "+payID);
         // The looked-up name replaces whatever insuredName the row bytes carried, and it becomes
         // "" when the lookup fails.
         rec.set("insuredName",getInsuredName(rec.get("typeOfPolicy"),rec.get("policyNo")));
         if( ! rcbkFile.insert(rec))
           	throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e0\u00a4\u00c3\u00b4\u00d4\u00b5\u00c5\u00e8\u00c7\u00a7\u00cb\u00b9\u00e9\u00d2\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 1 "));
         System.out.println(" ----->  3.2 insert chqtmp@cbranch successful ");
         branch = rec.get("branch");
         // oldBranch is reused to hold the year prefix of postChqDate. With an empty vupdateDetail
         // it keeps the caller's value.
         oldBranch = rec.get("postChqDate").substring(0,4);
         updateReceipt(rec.get("typeOfPolicy"),rec.get("rpNo"),"K");
         System.out.println(" ----->  3.3 updateRecipt + "+rec.get("rpNo")+" successful ");
      }
         System.out.println(" ----->  3.4  successful yyyy = "+oldBranch);
      // Detail
      if(vupdateMaster.size() > 0)
      {
         rec = new Rpcheque().copy();
      	rec.putBytes((byte[])vupdateMaster.elementAt(0));
         // branch and payID come from the last inserted chqtmp row; with no rows they stay "000"
         // and "000000000000".
         String key1 = branch+payID;
         System.out.println(" -------------- > 3.5 key1 = "+key1+"   "+rcblFile.equal(key1));
         rcblFile.start(1);
         // With no matching stored row, the new pcheque row is not written.
         if(rcblFile.equal(key1))
         {
            // These fields are copied from the stored row so that the replacement keeps its
            // status, dates and submit data.
            rec.set("sysDate",rcblFile.get("sysDate"));
            rec.set("status",rcblFile.get("status"));
            rec.set("statusDate",rcblFile.get("statusDate"));
            rec.set("submitSysDate",rcblFile.get("submitSysDate"));
            rec.set("mprint",rcblFile.get("mprint"));
            rec.set("ctbRefNo",rcblFile.get("ctbRefNo"));
            rec.set("submitNo",rcblFile.get("submitNo"));
            rec.set("linkDishonourCheque",rcblFile.get("linkDishonourCheque"));
            rec.set("count",rcblFile.get("count"));
            rec.set("confirmCheque",rcblFile.get("confirmCheque"));

            System.out.println(" Bug ggggggggggggggggggggggggggggggg nfChequeAmount - "+rec.get("amount"));
            rcblFile.delete();
            // The old row is deleted before the insert, and the insert result is not checked.
            rcblFile.insert(rec);
         }
      }
      System.out.println(" yyyy = "+oldBranch);
      // An empty vTxt leaves existing remarks untouched.
      if(vTxt.size() > 0)
      {
      if(! updateRemark(oldBranch,oldSeqNo,vTxt)) // delete old remark
      		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
      }

   	return true;
   }

   /**
    * Describes the row layout that updateMaster decodes from vMaster. The 24 names pair by
    * position with the 24 lengths, which total 334 characters. Key 0 is policyNo, and key 1 is
    * policyNo with payPeriod.
    */
   public TempFile buildTempFile()
   {
      System.out.println("--------------------- >  buildTempFile ");
      String [] name = {"seqNo","paymentID","rpNo","policyNo","typeOfPolicy","payPeriod","insuredName",
                        "premium","bankCode","accountNo","chequeNo","branchName","chequeType",
                        "chequeAmount","chequeDate","postChqDate","citizenID","payerName","status",
                        "userID","ownCaseSalesID","branch","virtualAmount","balance"};
      int [] len = {10,12,12,8,1,6,80,12,3,16,7,30,1,12,8,8,13,50,1,7,10,3,12,12};
      TempFile tmpf = new TempFile(name,len);
      String [] s0 = {"policyNo"};
      String [] s1 = {"policyNo","payPeriod"};
      tmpf.setNoOfKey(2);
      tmpf.setKey(0,s0);
      tmpf.setKey(1,s1);
      return tmpf;
   }
   /**
    * Copies the edited chequeDate onto every chqtmp row with seqNo SQNO. It then rebuilds the
    * pcheque row at branch+paymentID from the old row's system fields and recmaster's cheque
    * fields. Balances move only if that insert succeeds, and remarks are then rewritten.
    */
   public boolean updateMaster(Object [] oMaster) throws Exception
   {
      System.out.println(" ----- >>> oMaster ="+oMaster.length);
   	Mrecord rcbkFile = CFile.opens("chqtmp@cbranch");
   	Mrecord rcblFile = CFile.opens("pcheque@cbranch");
      Vector vMaster = (Vector)oMaster[0];
      Vector vTxt = (Vector)oMaster[1];
      Record recmaster = buildTempFile().tempRecord();
      // Only the first element of vMaster is decoded.
      recmaster.putBytes((byte[])vMaster.elementAt(0));
      String  oldBranch = recmaster.get("postChqDate").substring(0,4);
      String  key = recmaster.get("paymentID");
      String  branch = recmaster.get("branch");
      // master
      System.out.println(" ------------------- >>> SQNO = "+SQNO);
      // Key 0 is selected for the seqNo scan, and key 1 later for the payment lookup.
      rcbkFile.start(0);
      for(boolean flag = rcbkFile.equalGreat(SQNO);
          flag && rcbkFile.get("seqNo").compareTo(SQNO)==0;
          flag = rcbkFile.next())
      {
         System.out.println(" -------------->>> chqtmp 1 rec "+recmaster.get("chequeDate"));
         rcbkFile.set("chequeDate",recmaster.get("chequeDate"));
         System.out.println(" -------------->>> chqtmp 2");
         rcbkFile.update();
         System.out.println(" -------------->>> chqtmp 3");
      }
      System.out.println(" ----------------------- >> paymentID = "+key);
      // pcheque detail
      String key1 = branch+key;
      System.out.println("============================= >>> updateMaster PreCheque  --> 2 = "+key1);
      rcblFile.start(1);
      if(rcblFile.equal(key1))
      {
         // The old values are copied out first because the delete and the set calls that follow
         // change rcblFile's record.
         Record rec = rcblFile.copy();
         rcblFile.delete();
         rcblFile.set("branch",rec.get("branch"));
         rcblFile.set("paymentID",rec.get("paymentID"));

         rcblFile.set("bankCode",recmaster.get("bankCode"));
         rcblFile.set("accountNo",recmaster.get("accountNo"));
         rcblFile.set("chequeNo",recmaster.get("chequeNo"));

         rcblFile.set("sysDate",rec.get("sysDate"));
         rcblFile.set("chequeDate",recmaster.get("chequeDate"));
         rcblFile.set("amount",recmaster.get("chequeAmount"));
         rcblFile.set("virtualAmount",recmaster.get("virtualAmount"));
         rcblFile.set("balance",recmaster.get("balance"));

         rcblFile.set("branchName",recmaster.get("branchName"));
         rcblFile.set("citizenID",recmaster.get("citizenID"));
         rcblFile.set("payerFirstName",recmaster.get("payerName"));
         // The template's chequeType becomes the new payerFlag, and it also drives the balance
         // update below.
         rcblFile.set("payerFlag",recmaster.get("chequeType"));

                  String payerFlag = recmaster.get("chequeType").trim();
            String chequeAmount = recmaster.get("chequeAmount");
            String citizenID = recmaster.get("citizenID");

         rcblFile.set("statusDate",rec.get("statusDate"));
         rcblFile.set("submitSysDate",rec.get("submitSysDate"));
         rcblFile.set("mprint",rec.get("mprint"));
         rcblFile.set("ctbRefNo",rec.get("ctbRefNo"));
         rcblFile.set("forBranch",rec.get("forBranch"));
         rcblFile.set("submitBranch",rec.get("submitBranch"));
         rcblFile.set("submitNo",rec.get("submitNo"));
         rcblFile.set("linkDishonourCheque",rec.get("linkDishonourCheque"));
         rcblFile.set("count",rec.get("count"));
         rcblFile.set("confirmCheque",rec.get("confirmCheque"));

            // When the insert fails, balances are left alone, but the old row has already been
            // deleted.
            if(rcblFile.insert())
            {
               // The old row's effect is reversed before the new one is applied. For example, if
               // flag 1 stays 1 and the amount changes from 500 to 700, salecheq netAmount goes
               // through addnum with 500 and then subnum with 700.
               String oldFlag = rec.get("payerFlag").trim();
               if(oldFlag.compareTo("1")==0)
               {
                  Mrecord sub = CFile.opens("salecheq@cbranch");
                  if(sub.equal(rec.get("citizenID")))
                  {
                     sub.set("netAmount",M.addnum(sub.get("netAmount"),rec.get("amount")));
                     sub.update();
                  }
               }
               else if(oldFlag.compareTo("2")==0)
               {
                  Mrecord sub = CFile.opens("agcheque@cbranch");
                  if(sub.equal(rec.get("citizenID")))
                  {
                     sub.set("amount",M.subnum(sub.get("amount"),rec.get("amount")));
                     sub.update();
                  }
               }
               if(payerFlag.compareTo("1")==0)
               {
                  Mrecord sub = CFile.opens("salecheq@cbranch");
                  if(sub.equal(citizenID))
                  {
                     sub.set("netAmount",M.subnum(sub.get("netAmount"),chequeAmount));
                     boolean ok = sub.update();
                     System.out.println(" -------------------------- >>>. scheq - ok = "+ok);
                  }
               }
               else if(payerFlag.compareTo("2")==0)
               {
                  Mrecord sub = CFile.opens("agcheque@cbranch");
                  if(sub.equal(citizenID))
                  {
                     sub.set("amount",M.addnum(sub.get("amount"),chequeAmount));
                     boolean ok = sub.update();
                     System.out.println(" -------------------------- >>>. ag - ok = "+ok);
                  }

               }
            }

      }
      // remark
      if(! updateRemark(oldBranch,SQNO,vTxt)) // delete old remark
      		throw new Exception(M.stou(" \u00b4\u00d3\u00e0\u00b9\u00d4\u00b9\u00a1\u00d2\u00c3 update \u00cb\u00c1\u00d2\u00c2\u00e0\u00cb\u00b5\u00d8\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 3 "));
   	// The remark rewrite above runs whether or not a pcheque row matched, and it uses the year
   	// from recmaster's postChqDate.
   	return true;
   }

   /**
    * Removes the remark lines for branch and seqNo from the year's file, then inserts vTxt with
    * seqNum set by position. An empty vTxt only deletes.
    */
   public boolean updateRemark(String oldYear,String seqNo,Vector vTxt) throws Exception
   {
      Mrecord file = CFile.openbuild("pchequeremark"+oldYear+"@cbranch");
      // The trailing 0 is appended as the character "0". For branch "001" and seqNo "0000000123"
      // the key is "00100000001230".
      String key0 = branch+seqNo+0;
      System.out.println(" key0 : "+key0);

      // If the row built from that key is absent, no old remarks are deleted before the inserts.
      boolean flagfile = file.equal(key0);

      if(flagfile)
      {
         // Deletion continues while both the branch field and seqNo still match.
         for(boolean f = file.equalGreat(key0); f && branch.compareTo(file.get("branch"))==0
             && file.get("seqNo").compareTo(seqNo)==0;
             f = file.next() )
         {
            file.delete();
         }
      }
      for(int i = 0; i < vTxt.size();i++)
      {
         String text = (String)vTxt.elementAt(i);
         System.out.println(" ---- >>>>>>>>>>>>>>>>> updateRemark = "+text);
         file.set("branch",branch);
         file.set("seqNo",seqNo);
         file.set("seqNum",M.itoc(i));
         file.set("remark",text);
         boolean ok = file.insert();
         System.out.println(" isok : "+ok);
      }
      return true;
   }
  /**
   * Updates every control row for receiptNo in the I, O or W file, chosen by the first letter of
   * type; type must be non-empty. Status "K" marks the row "K", and any other status copies
   * originalStatus back into currentStatus. Both stamp sysDate. Any other letter opens no file
   * and updates nothing.
   */
  public void updateReceipt(String type,String receiptNo,String status) throws Exception
   {
      System.out.println("--------------------------------------------- >>> updateRecipt 1 = "+type);
      char t = type.charAt(0);
      System.out.println("--------------------------------------------- >>> updateRecipt 2 = "+receiptNo);
      System.out.println(" updateReceipt type = "+t);
      System.out.println(" updateReceipt receiptNo = "+receiptNo);
      System.out.println(" updateReceipt status  = "+status);
      System.out.println("    "+type.compareTo("I"));
      System.out.println("    "+type.compareTo("O"));
      System.out.println("    "+type.compareTo("W"));
      switch(t)
      {
         case 'I':
            mrec = CFile.opens("irctrl@receipt");
            System.out.println("opent file  I");
            break;
         case 'O':
            mrec = CFile.opens("orctrl@receipt");
            System.out.println("opent file  O");
            break;
         case 'W':
            mrec = CFile.opens("wrctrl@receipt");
            System.out.println("opent file  W");
            break;
         default :
            System.out.println(" ###### NO Case ####### ");
            return;
      }
      System.out.println(" After openfile ");
      // The scan starts at the first key not below receiptNo and covers consecutive rows with the
      // same rpNo.
      for(boolean flag = mrec.equalGreat(receiptNo);
                    flag && receiptNo.compareTo(mrec.get("rpNo"))==0;
                    flag = mrec.next())
      {
         System.out.println(" receiptNo = "+mrec.get("rpNo"));
         if(status.compareTo("K")==0)
         {
            mrec.set("currentStatus","K");
            mrec.set("sysDate",DateInfo.sysDate());
            mrec.update();
         }
         else
         {
            mrec.set("currentStatus",mrec.get("originalStatus"));
            mrec.set("sysDate",DateInfo.sysDate());
            mrec.update();
         }
      }
      System.out.println(" === End of updateRecipt() == ");
   }
/**
 * Runs the same searchmaster lookup as saveCheque but keeps preName unabbreviated. Returns "" when
 * the lookup status is non-zero or the result has no name element, and otherwise a name cut to 80
 * characters.
 */
public String getInsuredName(String typeOfPolicy,String policyNo) throws Exception
{
System.out.println("  -------------------------------- > getInsuredName ");
String insuredName = "";
Result rs = PublicRte.getResult("searchmaster","rte.search.master.SearchMasterForSubmit",
                          new Object [] { typeOfPolicy,policyNo } );

System.out.println(" ------------------------------- > result of searchmaster = "+rs.status());
if(rs.status() == 0)
         {
            Vector  vs = (Vector)rs.value();
            System.out.println(" ------------------------- >>. after searchmaster 1 "+vs.size());
            if(vs.size() > 1)
            {
            Record name = new Rname().copy();
            name.putBytes((byte[])vs.elementAt(1));
            System.out.println(" ------------------------- >>. after searchmaster 2");
            // The name is the trimmed parts in order, with a space between first and last name; an
            // 83-character result keeps 80.
            insuredName = name.get("preName").trim()+name.get("firstName").trim()+" "+name.get("lastName").trim();
            System.out.println(" insuredName =  "+insuredName+" "+insuredName.length());
            System.out.println(" ------------------------- >>. after searchmaster 3");
            if(insuredName.length() > 80)
               insuredName = insuredName.substring(0,80);
            }
            System.out.println(" ------------------------- >>. after searchmaster 4");
         }
         System.out.println(" ------------------------- >>. after searchmaster 5");
return insuredName;
}
}
