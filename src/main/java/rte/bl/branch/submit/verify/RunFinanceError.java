/*
 * Makes two passes over dsubmit@cbranch for one sysDate given in args[0]. The first pass, on index
 * 2, copies each record of that date whose submitBranch lies between "931" and "937" into the temp
 * file tmp, keyed by tempPolicyNo, payPeriod and currentStatus. The second pass, on index 1, looks
 * up every dsubmit row with each tmp policy and copies rows matching payPeriod, rpNo and
 * currentStatus into a second temp file td, which is then printed colon-separated. tmp is built
 * before the first pass writes to it.
 */
package rte.bl.branch.submit.verify;

import manit.M;
import manit.Mrecord;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;

class RunFinanceError
{

   public static TempMasicFile tmp;
   public static void main(String[] args) throws Exception
   {
       String sysDate = args[0];
       System.out.println(" ===== PRINT sysDate : " + sysDate + " ===== ");

       tmp = buildFile();
       RunFinanceError rond = new RunFinanceError();
       Mrecord record = CFile.opens("dsubmit@cbranch");
       record.start(2);
       boolean ok = record.equalGreat(sysDate);

       // The loop stops at the first record whose sysDate differs from args[0].
       while(ok && M.cmps(record.get("sysDate"), sysDate) == 0)
       {
          // The range test uses string order, so "931", "935" and "937" pass while "930" and "938"
          // do not.
          if(M.cmps(record.get("submitBranch"),"931") >= 0 && M.cmps(record.get("submitBranch"),"937") <= 0)
           {
               {
                   tmp.set("branch", record.get("forBranch"));
                   tmp.set("sysDate", record.get("sysDate"));
                   tmp.set("depositNo", record.get("ownerDepositNo"));
                   tmp.set("tempPolicyNo", record.get("tempPolicyNo"));
                   tmp.set("rpNo",record.get("rpNo"));
                   tmp.set("payPeriod", record.get("payPeriod"));
                   tmp.set("saleBenefit", record.get("saleBenefit"));
                   tmp.set("submitBranch", record.get("submitBranch"));
                   tmp.set("userID", record.get("userID"));
                   tmp.set("payDate", record.get("payDate"));
                   tmp.set("submitLinker", record.get("submitLinker"));
                   // currentStatus is copied into tmp so the second pass can match on it; td never
                   // sets this field.
                   tmp.set("currentStatus", record.get("currentStatus"));
                   tmp.insert();
               }
           }
           ok = record.next();
       }
       System.out.println(" ==> tmp.fileSize() = " + tmp.fileSize());
       TempMasicFile td = buildFile();
       record.start(1); //   search by policyNo
       ok = tmp.first();
       while(ok)
       {
           // The same handle, now on index 1, is repositioned for each tmp row.
           boolean itr = record.equalGreat(tmp.get("tempPolicyNo"));
           while(itr && tmp.get("tempPolicyNo").equals(record.get("tempPolicyNo")))
           {
               // The same-date record from the first pass meets this test too, so td holds it
               // along with rows of other dates that have the same payPeriod, rpNo and
               // currentStatus.
               if(record.get("payPeriod").equals(tmp.get("payPeriod")) &&
                  record.get("rpNo").equals(tmp.get("rpNo")) &&
                  record.get("currentStatus").equals(tmp.get("currentStatus")))
               {
                  td.set("branch", record.get("forBranch"));
                  td.set("sysDate", record.get("sysDate"));
                  td.set("depositNo", record.get("ownerDepositNo"));
                  td.set("tempPolicyNo", record.get("tempPolicyNo"));
                  td.set("rpNo",record.get("rpNo"));
                  td.set("payPeriod", record.get("payPeriod"));
                  td.set("saleBenefit", record.get("saleBenefit"));
                  td.set("submitBranch", record.get("submitBranch"));
                  td.set("userID", record.get("userID"));
                  td.set("payDate", record.get("payDate"));
                  td.set("submitLinker", record.get("submitLinker"));
                  td.insert();

               }
               itr = record.next();
           }
           ok = tmp.next();
       }
       System.out.println(" === >>> td of Run  <<< === " + td.fileSize());
       ok = td.first();

       while(ok)
       {
            System.out.println(td.get("submitBranch") + ":"   +
                               td.get("branch") + ":" + td.get("sysDate") + ":" + td.get("depositNo") + ":" +
                               td.get("tempPolicyNo") + ":" + td.get("rpNo") + ":" + td.get("payPeriod") + ":" +
                               td.get("saleBenefit") + ":" +  td.get("submitLinker") + ":" + td.get("userID") + ":" +
                               td.get("payDate") );
            ok = td.next();
       }
       System.out.println(" === >>> End of Run Finance Error <<< === ");
   }

   public static TempMasicFile buildFile() throws Exception
   {
       String _fields[]= new String[]{"branch", "sysDate", "depositNo", "tempPolicyNo", "rpNo",
                                "payPeriod", "saleBenefit", "submitBranch", "userID", "payDate","submitLinker","currentStatus" };
       // Sizes pair with the field names by position; for example, rpNo gets 12 characters and
       // currentStatus gets 1.
       int[] _sizes    = new int[] {    3,         8,       5,        8,       12,      
                                          6,         12,         3,      7,              8,     12,              1 };


       TempMasicFile  sale = new TempMasicFile("rptbranch", _fields, _sizes);
       // Both tmp and td are built here with the same name and layout, and the key is declared
       // before buildTemp.
       sale.keyField(true, true, new String[]{"tempPolicyNo", "payPeriod","currentStatus" });

       sale.buildTemp();
       
       System.out.println(" build temp success : ");


       return        sale;
   }
}
