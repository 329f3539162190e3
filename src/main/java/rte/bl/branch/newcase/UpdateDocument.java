/*
 * Marks beneficiary documents for a temporary policy and records the application's document value
 * and submit type. The caller passes a Vector of policy number, document text, a Vector of
 * beneficiary numbers and a Boolean. First every beneficiary of the policy flagged "S" is reset to
 * "Y", then each listed beneficiary that is found is set to "S", so afterwards only the listed
 * ones carry "S". Finally the nbapplication record gets the document, and its submitType may
 * switch between "D" and "P".
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class UpdateDocument extends Mrte
{
   public boolean paramOK(Object o) {
      return (o instanceof Vector);
   }

   public Object result(Object o) throws Exception
   {
      //-------------------------------------------------------------------------
      Vector parm = (Vector) o;
      String policyNo = parm.get(0).toString();
      String document = parm.get(1).toString();
      Vector bnf      = (Vector) parm.get(2);
      // Element 3 must be a Boolean; a null here makes the body.equals call below throw.
      Boolean body    = (Boolean) parm.get(3);
      Mrecord nbapp = CFile.opens("cbranch","nbapplication");
      Mrecord nbbnf = CFile.opens("cbranch","nbbeneficiary");
      String bnfNo;
      //-------------------------------------------------------------------------
      boolean flag = true;
      //-------------------------------------------------------------------------
      System.out.println("bnf size=" + bnf.size());
      // Starts from the record that great finds for policyNo and walks forward while tempPolicyNo
      // still matches, clearing earlier "S" marks.
      for (flag=nbbnf.great(policyNo);flag && nbbnf.get("tempPolicyNo").compareTo(policyNo)==0;)
      {
         if (nbbnf.get("documentFlag").compareTo("S") == 0)
         {
            nbbnf.set("documentFlag","Y");
            nbbnf.update();
         }
         flag = nbbnf.next();
      }
      //-------------------------------------------------------------------------
      for (int i=0;i<bnf.size();i++)
      {
         bnfNo = bnf.get(i).toString();
         System.out.println("update " + bnfNo);
         // The beneficiary key is policyNo followed by the beneficiary number; numbers with no
         // record are skipped without error.
         if (nbbnf.equal(policyNo + bnfNo))
         {
            nbbnf.set("documentFlag", "S");
            nbbnf.update();
         }
      }
      //-------------------------------------------------------------------------
      if (nbapp.equal(policyNo))
      {
         nbapp.set("document", document);
         // With TRUE, "D" becomes "P"; otherwise "P" becomes "D" only when nbnetpay has no record
         // keyed policyNo+"0". Other submitType values are left as they are.
         if (body.equals(Boolean.TRUE))
         {
            if (nbapp.get("submitType").compareTo("D") == 0 )
            {
               nbapp.set("submitType", "P");
            }
         }
         else
         {
            if (nbapp.get("submitType").compareTo("P") == 0 &&
                !CFile.opens("cbranch","nbnetpay").equal(policyNo + "0"))
            {
               nbapp.set("submitType", "D");
            }
         }

         // Runs only when the application exists; otherwise the document value is dropped and null
         // is still returned.
         nbapp.update();
      }
      return null;
   }
}
