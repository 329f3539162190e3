/*
 * Command-line job that spreads one cheque amount over the policies listed in
 * "tempRpNo<MODE>.txt", one nbapplication key per line. For each key that is found, it takes the
 * next payment ID from the branch's paymentid file and stamps it onto every dsubmit row of that
 * temporary policy. It then inserts one cheque row carrying the running balance. The balance
 * starts at AMOUNT and falls by each policy's summed premium, so the order of lines in the file
 * decides which policies still show a positive balance.
 */
package rte.bl.branch.newcase;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.TextUtility;

public class UpdateDsubmit
{
   public UpdateDsubmit(String AMOUNT,String BANKCODE,String ACCOUNTNO,String CHEQUENO,String SYSDATE,String CHEOUEDATE,String MODE) throws Exception
   {
      Mrecord nbapp,nbdsub,nbcheque;
      nbapp = CFile.opens("nbapplication@cbranch");
      nbdsub = CFile.opens("dsubmit@cbranch");
      nbcheque = CFile.opens("cheque@cbranch");
      Mrecord paymentID;
      String rpno;
      String paymentid;
      String prem;
      String bal,bal1;
      boolean b;
      String SUBMITNO;
      String orgAmount;

      nbapp.start(1);
      nbdsub.start(1);

      bal = AMOUNT;
      bal1= AMOUNT;

      // The file name is resolved against the working directory, and MODE also selects the
      // branchName and payerFirstName written later; a missing file throws here, before any record
      // is touched.
      RandomAccessFile rand = new RandomAccessFile("tempRpNo" + MODE +".txt","r");
      try
      {
      String rps = rand.readLine();
      while(rps != null)
      {

         rpno = rps;

         if(nbapp.equal(rpno) == false)
         {
            System.out.println("Not Fount : " + rpno);
         }else
         {
            // The counter file is chosen by caseOwnerBranch; it is locked around the read and
            // increment of currentNo and released before it is closed.
            paymentID = CFile.opens("paymentid"+nbapp.get("caseOwnerBranch")+"@cbranch");
            paymentID.lock();
            // If no counter record matches, this all-zero ID is still written to dsubmit and
            // cheque.
            paymentid = "000000000000";

            // The counter key is caseOwnerBranch formatted to width 4 by fillString.
            if(paymentID.equal(TextUtility.fillString(nbapp.get("caseOwnerBranch"),4,false)))
            {
               paymentid = paymentID.get("currentNo");
               paymentID.set("currentNo",M.inc(paymentID.get("currentNo")));
               b = paymentID.update();
               if(!b)
                  System.out.println("update error!!!");

               System.out.println("paymentID : " + paymentid);
            }
            paymentID.release();
            paymentID.close();
            prem = "0";
            boolean t = false;
            bal1  = bal;
            SUBMITNO="";
            // Visits every dsubmit row of this tempPolicyNo from the equalGreat position; prem
            // accumulates their premiums and SUBMITNO ends as the last row's submitNo.
            for(b=nbdsub.equalGreat(nbapp.get("tempPolicyNo"));
               b && nbdsub.get("tempPolicyNo").equals(nbapp.get("tempPolicyNo"));
               b=nbdsub.next())
            {
               t = true;
               prem = M.addnum(prem,nbdsub.get("premium"));
               System.out.println(nbdsub.get("sequenceRpno") + "  " + nbdsub.get("premium"));
               if(M.cmps(bal1,nbdsub.get("premium")) >= 0)
               {
                 nbdsub.set("paymentType","4");
               }else
               {
                 nbdsub.set("paymentType","4");
               }
               nbdsub.set("paymentID",paymentid);
               nbdsub.update();
               bal1 = M.subnum(bal1,prem);
               SUBMITNO = nbdsub.get("submitNo");
            }

            // t is set only when at least one dsubmit row matched; otherwise no cheque row is
            // written, though the payment ID was already consumed.
            if(t)
            {
               //insert into cheque
               nbcheque.set(' ');
               nbcheque.set("branch",nbapp.get("caseOwnerBranch"));
               nbcheque.set("paymentID",paymentid);
               nbcheque.set("bankCode",BANKCODE);
               nbcheque.set("accountNo",ACCOUNTNO);
               nbcheque.set("chequeNo",CHEQUENO);
               nbcheque.set("sysDate",SYSDATE);
               nbcheque.set("chequeDate",CHEOUEDATE);
               // virtual amount is the balance before this policy's premium
               orgAmount = bal;
               // Example: with AMOUNT 1000 and a first policy with premiums 300 and 200,
               // virtualAmount is 1000 and balance 500; a next policy with premium 700 gets
               // virtualAmount 500 and bal -200.
               bal =M.subnum(bal,prem);
               // Every cheque row carries the full AMOUNT, not the share used by this policy.
               nbcheque.set("amount",AMOUNT);
               nbcheque.set("virtualAmount",orgAmount);
                System.out.println("balance : " + bal);
               // A negative running balance is stored as zero, but bal itself stays negative for
               // the policies that follow.
               if(M.cmps(bal,"0") < 0)
                  nbcheque.set("balance","00000000.00");
               else
                  nbcheque.set("balance",bal);
               if(MODE.equals("1"))
               {
                  nbcheque.set("branchName",M.stou("สาขาสมมติ"));//branch
                  nbcheque.set("payerFirstName",M.stou("บจก. สมมติ หนึ่ง"));//payerFirstName
               }else
               {
                  nbcheque.set("branchName",M.stou("สาขาสมมติ"));
                  nbcheque.set("payerFirstName",M.stou("บจก. สมมติ สอง"));//payerFirstName
               }
               nbcheque.set("citizenID","0000000000000");
               nbcheque.set("status","X");
               nbcheque.set("statusDate",SYSDATE);//statusDate
               nbcheque.set("submitSysDate",SYSDATE);//submitSysDate
               nbcheque.set("payerFlag","3");//payerFlag
               nbcheque.set("mprint","");
               nbcheque.set("ctbRefNo","000000000000");
               nbcheque.set("forBranch",nbapp.get("caseOwnerBranch"));
               nbcheque.set("submitBranch",nbapp.get("caseOwnerBranch"));
               nbcheque.set("submitNo",SUBMITNO);//submitNo
               nbcheque.set("linkDishonourCheque","000000000000");
               nbcheque.set("count","");
               nbcheque.set("confirmCheque","");
               nbcheque.insert();
            }//if t
         }
         // The loop ends at end of file; the finally block closes the file even when a record call
         // throws.
         rps = rand.readLine();
      }
      }finally
      {
         rand.close();
      }
   }
   /**
    * Needs seven positional arguments in constructor order; with fewer, the index exception is
    * caught and only its message printed.
    */
   public static void main(String args[]) {
      try
      {
         new UpdateDsubmit(args[0],args[1],args[2],args[3],args[4],args[5],args[6]);
      }catch(Exception e)
      {
         System.out.println("Error : " + e.getMessage());
      }
   }
}
