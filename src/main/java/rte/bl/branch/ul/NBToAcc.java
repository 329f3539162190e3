/*
 * Clears pending entries moved from underwriting to the account and pay files for one new-business
 * application, using file names and a record layout chosen by planType ('U' or any other value).
 * The constructor opens the two files for the plan, sets their search keys and builds zero-filled
 * records for running totals. approve looks the application up, scans both files for the policy's
 * posted rows (accountFlag Y) and adds up their amounts, then deletes the rows still flagged N.
 * For a plan other than 'U', any posted row stops approve before anything is deleted.
 */
package rte.bl.branch.ul;

import java.util.Vector;

import manit.Layout;
import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;

public class NBToAcc 
{
   /**
    * The four cbranch files open as soon as the object is built, before planType is set; accFile
    * and payFile depend on planType, so they open in the constructor.
    */
   Mrecord accFile, 
           payFile,
           newFile,
           appFile = CFile.opens("cbranch", "nbapplication"),
           insFile = CFile.opens("cbranch", "nbinsured"),
           ridFile = CFile.opens("cbranch", "nbrider"),
           kbnFile = CFile.opens("cbranch", "nbguardian");
   Record  accRec, payRec;
   String[] accField, payField;
   char    planType;

   public NBToAcc(char planType) throws Exception
   {
      this.planType = planType;
      accFile = CFile.opens(accName());
      payFile = CFile.opens(payName());
      // start picks the key that later equal and next calls search by: key 3 for appFile, key 1
      // for accFile and payFile.
      appFile.start(3);
      accFile.start(1); payFile.start(1);
      initRecord();
   }
   private void initRecord()
   {
      Layout   laccRec = new Layout(),
               lpayRec = new Layout();

      // Plan 'U' totals seven premium and account amounts; any other plan totals only
      // approvePremium, with no decimals.
      if(planType == 'U')
      {
         laccRec.field("approvePremium",'N',12,2);
         laccRec.field("topupPrem",'N',12,2);
         laccRec.field("regularPrem",'N',12,2);
         laccRec.field("extraPrem",'N',12,2);
         laccRec.field("riderPrem",'N',12,2);
         laccRec.field("PHAccount",'N',13,4);
         laccRec.field("ULAccount",'N',13,4);
      }
      else
         laccRec.field("approvePremium",'N',9,0);
      accField = laccRec.fieldName(); accRec = new Record(); accRec.setLayout(laccRec);
      // Filling the buffer with '0' sets every numeric field to zero, so copies of this record can
      // serve as running totals.
      accRec.setBuffer(); accRec.set('0');
      lpayRec.field("overPremium",'N',9);
      lpayRec.field("transferPremium",'N',9); 
      payField = lpayRec.fieldName(); payRec = new Record(); payRec.setLayout(lpayRec); 
      payRec.setBuffer(); payRec.set('0');
   }
   public void approve(String tempPolicyNo) throws Exception
   {
      if(!appFile.equal(tempPolicyNo))
         throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5")); 
      
      // If equal finds no application it throws above, before any file is scanned or changed.
      String      policyNo = appFile.get("tempPolicyNo");
      Record      iaccRec = accRec.copy(), 
                  ipayRec = payRec.copy();
      boolean     posted;

      posted = getPostedAccount(policyNo, iaccRec);
      // The call comes before the OR so the pay scan always runs, even when account rows were
      // already found posted.
      posted = getPostedPay(policyNo,ipayRec) || posted;
      if(!(planType == 'U') && posted)
         throw new Exception("Account Posted");
      // This step is reached only if the check above passed, so for a plan other than 'U' deletion
      // happens only when nothing was posted.
      clearPending(policyNo);
   }
   // Closes the files the constructor opened; newFile is never opened.
   public void close()
   {
      accFile.close(); payFile.close();
      appFile.close(); insFile.close(); ridFile.close(); kbnFile.close();
   }
   private void clearPending(String tempPolicyNo)
   {
      // equal positions at the first row with this key, and the loop ends at the first row whose
      // tempPolicy differs, so only this policy's rows are visited and only those flagged N are
      // deleted.
      for(boolean status = accFile.equal(tempPolicyNo); 
                                status&&accFile.get("tempPolicy").compareTo(tempPolicyNo)==0; 
                                status = accFile.next())
         if(accFile.get("accountFlag").compareTo("N")==0)
            accFile.delete();
      for(boolean status = payFile.equal(tempPolicyNo);
                                status&&payFile.get("tempPolicy").compareTo(tempPolicyNo)==0;
                                status = payFile.next())
         if(payFile.get("accountFlag").compareTo("N")==0)
            payFile.delete();
   }
   private boolean getPostedPay(String accTempPolicy, Record payRec)
   {
      boolean  posted = false;

      // equalGreat positions at the first key not below the policy, so when the policy has no pay
      // rows the tempPolicy test fails at once and posted stays false.
      for(boolean status = payFile.equalGreat(accTempPolicy); 
                                status && payFile.get("tempPolicy").compareTo(accTempPolicy) ==0;
                                status = payFile.next())
         if(payFile.get("accountFlag").compareTo("Y")==0)
         {
            posted = true;
            increment(payRec,(Record)payFile.copy(),payField);
         }
      return posted;
   }
   /**
    * For plan 'U' a first pass collects linkSeqNo from rows that are both adjusted and posted. The
    * second pass runs for every plan: any Y row sets posted, but only plan 'U' adds amounts to the
    * totals.
    */
   private boolean getPostedAccount(String accTempPolicy, Record accRec) throws Exception
   {
      boolean        posted = false;
      Vector<String> linkedSeqs = new Vector<String>();
      
      if(planType == 'U')
         for(boolean status = accFile.equal(accTempPolicy); 
                                   status&&accFile.get("tempPolicy").compareTo(accTempPolicy)==0;
                                   status = accFile.next())
            if(accFile.get("adjustFlag").compareTo("Y")==0 && accFile.get("accountFlag").compareTo("Y")==0)
               linkedSeqs.add(accFile.get("linkSeqNo"));
         for(boolean status = accFile.equal(accTempPolicy);
                                   status && accFile.get("tempPolicy").compareTo(accTempPolicy) == 0;
                                   status = accFile.next())
         {
            if(accFile.get("accountFlag").charAt(0) == 'Y')
            {
               posted = true;
               // A posted row is left out of the totals when an adjusted row links to its seqNo,
               // e.g. an adjustment carrying linkSeqNo 1 excludes row 1's amounts.
               if(planType == 'U' && !linkedSeqs.contains(accFile.get("seqNo")))
                  increment(accRec,(Record)accFile.copy(),accField);
            }
         }
      return posted;
   }
   /**
    * Adds each named field of source into the same field of target with M.addnum, so source must
    * carry every field named in the layout.
    */
   private void increment(Record target, Record source, String[] fieldName)
   {
      for(int i = 0; i < fieldName.length; i++)
      {
         target.set(fieldName[i],M.addnum(target.get(fieldName[i]),source.get(fieldName[i])));
      }
   }
   /**
    * Each name method picks the file for plan 'U' or for every other plan.
    */
   private String newName()
   {
      return (planType == 'U') ? "ulsnewcase@universal" : "snewcase@accountbranch";
   }
   private String payName()
   {
      return (planType == 'U') ? "ulunwtopay@universal" : "unwtopay@accountbranch";
   }
   private String accName()
   {
      return (planType == 'U') ? "ulunwtoacc@universal" : "unwtoacc@accountbranch";
   }
}
