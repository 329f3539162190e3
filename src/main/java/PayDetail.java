/*
 * Works out how much premium has been paid for one policy number and submit number, and can return
 * it as detail rows, as a whole-number total, or as a cheque-waiting flag plus the total.
 * forReturn first picks the dsubmit files to read from the policy's payDate, or from today's date.
 * For each file it sums the matching premiums, lets rows in the old dsubmit file replace that sum,
 * and then splits the amount by payment type, reading the credit or cheque files that the row's
 * paymentID points to. getChequeDetail formats one cheque row and may set the shared waitingCheque
 * field, which only ever becomes true and is never cleared by forReturn.
 */
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.PayBy;
import utility.branch.SMFunction;
import utility.branch.cheque.ChequeInfo;
import utility.cfile.CFile;
import utility.support.BankInfo;
import utility.support.DateInfo;

/*
  forReturn mode = 0 --> detail
  mode = 1 -->  total
  mode = 2 -->  waiting cheque status and total
*/


public class PayDetail extends Mrte {

  /**
   * Accepts an object array of two or three elements, as checked by CheckParam; result relies on
   * this to choose the mode.
   */
  public boolean paramOK (Object param) {
    return (CheckParam.checkObjectArray (param , 2) ||
            CheckParam.checkObjectArray (param , 3));
  }
  public Object result (Object param ) throws Exception {
    Object[] obj = (Object[]) param;
    // Two elements are policyNo and submitNo and give STATUS mode. With three, the first must be a
    // Boolean (true gives DETAIL, false gives TOTAL), or the cast fails.
    if (obj.length == 2) {
      return forReturn (STATUS, obj[0].toString() , obj[1].toString() );
    }
    else if (obj.length == 3){
      return forReturn (((Boolean)obj[0]).booleanValue() ? DETAIL : TOTAL , obj[1].toString() , obj[2].toString() );
    }
    else return null;
  }

  public static void main (String[] args ) throws Exception {
    PayDetail pay = new PayDetail();
    // The arguments are policy number (upper-cased), submit number and the mode as a number (0, 1
    // or 2).
    int m = M.ctoi( args[2]);
    Object o = pay.forReturn (  m , args[0].toUpperCase() , args[1]);
    if (m == DETAIL) {
      Vector v = (Vector) o;
      // The loop starts at 1 because forReturn puts the total string at index 0 of the detail
      // Vector.
      for (int i = 1 ;  i< v.size() ; i++) {
        String[] str = (String[]) v.get(i);
        for (int j = 0 ; j< str.length ; j++) System.out.print( str[j] + " | ");
        System.out.println( "");
      }
    }
    else if (m == TOTAL) {
      System.out.println (o.toString());
    }
    else if (m == STATUS) {
      Object[] result = (Object[]) o;
      System.out.println ("0 " + result[0].toString());
      System.out.println ("1 " + result[1].toString());
    }

  }


  /**
   * Set to true by getChequeDetail and returned only in STATUS mode.
   */
  boolean waitingCheque = false;
  int getMode = DETAIL;
  final static int DETAIL = 0;
  final static int TOTAL = 1;
  final static int STATUS = 2;

  public Object forReturn ( int mode , String policyNo , String submitNo ) throws Exception{

    Mrecord  brn = null;
    String[] files = null;
    // Tries the nbapplication file in cbranch first, then in hbranch. The first one that holds the
    // policy supplies the payDate that picks the dsubmit files.
    for (int p = 1 ; p<=2 ; p++) {
      if (p == 1) brn = CFile.opens("cbranch", "nbapplication");
      else        brn = CFile.opens("hbranch", "nbapplication");
      if (brn.equal(policyNo)) {
        System.out.println ("PayDate " + brn.get("payDate"));
        files = SMFunction.dsubFiles (brn.get("payDate"));
        break;
      }
    }

    // If neither file holds the policy, the dsubmit files for today's system date are read.
    if (files == null) files = SMFunction.dsubFiles( DateInfo.sysDate() );
    Mrecord dsubold = CFile.opens("cbranch", "nbolddsubmit");
    dsubold.start ( 2);

    String fileIpol;
    String iPaid ;
    String iPaymentID;
    int p1 = 0 , p2 = 0 ;
    String payBy = "";
    String sysDate = M.clears( '0' , 8);
    String total = "0";
    String cetic;
    Vector detail = new Vector();
    int ct = 0;

    // These values are reset for each file, so every file adds its own fileIpol to total. payBy is
    // not reset, but it is used only when found is true, and then it has just been set.
    for (int fileId = 0 ; fileId < files.length ; fileId++) {
      fileIpol = "0";
      iPaid = "0";
      System.out.println ("dsubmit file = " + files[fileId]);
      Mrecord dsubmit = CFile.opens("cbranch", files[fileId]);

      iPaymentID = "";

      p1 = 0;
      p2 = 0 ;
      sysDate = M.clears( '0' , 8);
      boolean found = false;
      // Walks the rows with exactly this submit number, skipping rows whose originalStatus is "B"
      // and rows for another tempPolicyNo. Premiums are summed, while paymentID, paymentType and
      // sysDate are taken from the last row that matched.
      for (boolean skb = dsubmit.equalGreat (submitNo) ;
                       skb && dsubmit.get("submitNo").compareTo (submitNo) == 0 ;
                       skb = dsubmit.next () )
      {
        if (dsubmit.get("originalStatus").compareTo("B") == 0) continue;
        if (dsubmit.get("tempPolicyNo").compareTo(policyNo) != 0) continue;

        iPaymentID = dsubmit.get("paymentID");

        iPaid = M.addnum(iPaid, dsubmit.get("premium"));

        payBy = dsubmit.get("paymentType");
        sysDate = dsubmit.get("sysDate");
        found = true;
      }

      if (found == true) {
        // premiums kept in the old dsubmit file replace the ones found above
        boolean skb1;
        for (skb1 = dsubold.equal (submitNo) ;
                         skb1 && dsubold.get("submitNo").compareTo (submitNo) == 0 ;
                         skb1 = dsubold.next() )
        {
          // p2 makes the reset to "0" happen only on the first old row, so the sum starts again
          // from zero and then includes every later old row.
          if (p2 == 0 ) iPaid = "0";
          iPaid = M.addnum( iPaid , dsubold.get("premium"));
          p2 = 1;
        }

        // The first three characters of submitNo form the branch prefix of the credit and cheque
        // keys, so submitNo needs at least three characters and payBy must be non-empty.
        String branch = submitNo.substring( 0, 3);
        // A payment type starting with '1' is recorded as a single row for the whole paid amount.
        if (payBy.charAt(0) == '1') {
          fileIpol = iPaid;
          detail.add( new String[] { PayBy.getDesc(payBy) , iPaid , ""});
        }
        else if (payBy.charAt(0) == '7' && !M.itis(iPaymentID , '0') ) {

          fileIpol = iPaid;
          String totalPaid = iPaid;

          Mrecord credit = CFile.opens("cbranch", "credit");
          String key = branch + sysDate + iPaymentID;
          System.out.println ("Find Credit :  " + key);
          boolean sk = credit.equalGreat( key );
          for (; sk && key.compareTo(credit.get("branch") + credit.get("sysDate") + credit.get("paymentID")) == 0
            ;  sk = credit.next() )
          {
            System.out.println ("credit found");
            String amt = M.rshift( M.undot( credit.get("amount")) , 2 , '0');
            String fPaidBy = PayBy.getCreditType( credit.get("cardType"))+" "+credit.get("creditNo");
            if (credit.get("status").compareTo("C") == 0) {
              detail.add( new String[] { PayBy.getDesc(payBy) , amt , M.stou("\u00c2\u00a1\u00e0\u00c5\u00d4\u00a1")+fPaidBy});
              fileIpol = M.subnum(fileIpol , amt);
            }
            else detail.add( new String[] { PayBy.getDesc(payBy) , amt , fPaidBy});

            totalPaid = M.subnum(totalPaid, amt);
          }

          if (M.cmps( totalPaid , "0") > 0) detail.add( new String[] { PayBy.getDesc( '1') , totalPaid, ""});

        }


        else if (!M.itis(iPaymentID , '0') ){
          Mrecord dCheque = CFile.opens("cbranch", "cheque");
          Mrecord dCheque2 = CFile.opens("cbranch", "cheque");
          Mrecord dCetic = CFile.opens("cbranch", "attachcheque");
          CFile.opens("cbranch", "clearcheque");

          String clearAmount;

          dCheque.start( 1);
          dCheque2.start( 1);
          dCetic.start( 1);

          String payRage ;
          String paidType;
          String totalPaid = iPaid;
          String totalAmount;
          boolean sk ;
          boolean skc = false;
          String searchCheque;
          totalAmount = "0";
          searchCheque = submitNo.substring(0 , 3) + iPaymentID;
          Vector cetics = new Vector();
          // For each cheque, element 0 of getChequeDetail fills the detail row and is subtracted
          // from totalPaid. Element 1 is added to totalAmount, and element 3 starts a chain of
          // linked cheques.
          for (sk = dCheque.equal( searchCheque ) ; sk && searchCheque.compareTo(dCheque.get("branch")+dCheque.get("paymentID")) == 0
            ;  sk = dCheque.next() )
          {
            String[] str = getChequeDetail(dCheque.copy());
            clearAmount = str[0];
            payRage = str[1];
            paidType = str[2];

            detail.add( new String[] {PayBy.getDesc(  M.inc(dCheque.get("payerFlag"))), clearAmount, paidType});
            totalPaid = M.subnum(totalPaid, clearAmount);
            totalAmount =  M.addnum( totalAmount , payRage );
            cetic = str[3];

            // follow the chain of cheques linked to a dishonoured one
            while (cetic != null && !M.itis(cetic , '0') ) {
              skc = false;
              // For a bounced ("B") or "M" cheque that has an attachcheque row at branch+cetic,
              // that row's amount is listed and counted. Status "M" ends the chain at this point.
              if ((dCheque.get("status").compareTo("B") == 0 || dCheque.get("status").compareTo("M") == 0) &&
                  dCetic.equal (branch+cetic)
                  ){

                cetics.add ( new String[] {M.stou("\u00e0\u00a7\u00d4\u00b9\u00ca\u00b4 \u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4 ")+dCheque.get("chequeNo"), dCetic.get("amount") , ""} );
                totalAmount = M.addnum( totalAmount , dCetic.get("amount"));
                skc = true;
                if (dCheque.get("status").compareTo("M") == 0)  cetic = null;
              }
              // Only a linked cheque of this submit number moves cetic on; the attach row alone
              // does not, so it must not keep the loop going.
              skc = false;
              if (cetic != null) {
                String key2 = branch + cetic;
                sk = dCheque2.equal(key2);
                // Only linked cheques that carry the same submitNo are listed, and each of them
                // hands on its own link as the next cetic.
                for (; sk && key2.compareTo(dCheque2.get("branch")+dCheque2.get("paymentID")) == 0
                  ;  sk = dCheque2.next() )
                {
                  if (dCheque2.get("submitNo").compareTo( submitNo ) == 0) {
                    str = getChequeDetail( dCheque2.copy());
                    clearAmount = str[0];
                    payRage = str[1];
                    paidType = str[2];
                    cetic = str[3];
                    System.out.println ("Found amount = " + clearAmount + " " + payRage + " " + paidType);
                    cetics.add ( new String[] {M.stou("\u00e0\u00aa\u00e7\u00a4 \u00e0\u00a4\u00c5\u00d5\u00c2\u00c3\u00ec\u00e0\u00aa\u00e7\u00a4 ")+dCheque2.get("chequeNo"), clearAmount , paidType});
                    totalAmount = M.addnum(totalAmount , payRage );
                    skc = true;
                  }

                }

              }
              if (!skc) break;

            }

          }

          // The file's paid amount is the cheque amounts counted in totalAmount plus whatever part
          // of iPaid was not covered by cheque rows.
          fileIpol = M.addnum( totalAmount, totalPaid);
          if (M.cmps(totalPaid , "0") > 0)  detail.add(  new String[] {PayBy.getDesc( '1') , totalPaid, ""});
          // Rows for linked cheques are added after the main rows and after any leftover row.
          for (int l = 0; l < cetics.size(); l++) detail.add(cetics.get(l));
        } // is cheque

        total = M.addnum(total, fileIpol);
      } // found

    }

    // Drops any fraction. For example, "1500.00" becomes "1500", and a value starting with "."
    // becomes "0".
    int sp = total.indexOf(".");
    if (sp == 0) total = "0";
    else if (sp > 0) total = total.substring(0, sp);
    System.out.println (  "ACC PAID = " + total);
    
    if(mode == DETAIL) {
      // In DETAIL mode, index 0 of the Vector holds the total and the String[] rows start at index
      // 1.
      detail.insertElementAt(total , 0);
      return detail;
    }
    else if (mode == TOTAL) return total;
    else return new Object[] {new Boolean( waitingCheque) , total };


  }

  private String[] getChequeDetail (Record dCheque) {

    // payRage is virtualAmount minus balance, reformatted through M.undot and M.rshift in the same
    // way as clearAmount.
    String payRage = M.rshift( M.undot( M.subnum( dCheque.get("virtualAmount") , dCheque.get("balance")) ) , 2 , '0');


    String status = ChequeInfo.getStatusName( dCheque.get("status").charAt(0));
    String clearAmount = M.rshift( M.undot( dCheque.get("amount") ) , 2 , '0');
    String fPaid = status  + ":" +
                                DateInfo.formatDate( 1 , dCheque.get("statusDate")) + M.stou("[\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 ") + dCheque.get("chequeNo") +
                                 M.stou(" \u00b8.") + BankInfo.getBankName( dCheque.get("bankCode") ) + "]";

    String paid = "0";
    String cetic = null;

    // In the returned array, element 0 is normally payRage and element 1 is paid, which is the
    // amount added to totalAmount. Element 3 is a linked cheque ID, or null.
    switch (dCheque.get("status").charAt(0)) {
      case 'C' :
      case 'D' :
        waitingCheque = (dCheque.get("status").charAt(0) == 'N') ? true : waitingCheque;
        if (dCheque.get("status").charAt(0) == 'C') {
          // For a status "C" cheque whose mprint is neither "E" nor "D", a link that is all '0'
          // marks payment as still waiting, while any other link is returned so the caller can
          // follow it.
          if (dCheque.get("mprint").compareTo("E") != 0 && dCheque.get("mprint").compareTo("D") != 0) {
              if (M.itis(dCheque.get("linkDishonourCheque") , '0')) waitingCheque = true;
              else {
              cetic = dCheque.get("linkDishonourCheque");}
          }
        }
        paid = "0";
        break;
      case 'P' :
      case 'N' :
      case 'X' :
        waitingCheque = true;
        // A P, N or X cheque with both virtualAmount and balance at zero returns clearAmount as
        // both element 0 and element 1. Otherwise it falls through and counts payRage as paid, the
        // same as "Y".
        if (M.cmps( dCheque.get("virtualAmount") , "0") == 0 && M.cmps( dCheque.get("balance") , "0") == 0) {
          paid = clearAmount;
          return new String[] {clearAmount, paid , fPaid, cetic};
        }
      case 'Y' : // just add


      paid = payRage;
      break;

      case 'M' :
     
      case 'B' :
      case 'Q' :
      // M, B and Q cheques return their link. They count virtualAmount as paid only when the link
      // is all '0'. Any status not listed leaves paid as "0".
      cetic = dCheque.get("linkDishonourCheque");
      if (M.itis(cetic , '0'))  paid = dCheque.get("virtualAmount");
      else {
          paid = "0";
      }
      break;
    }
    return new String[] {payRage, paid , fPaid, cetic};
  }

}
