/*
 * Appends an operator's remark for a temporary policy to the month-partitioned remark files of
 * cbranch, then optionally mirrors all of that policy's remarks into the named branch's files. The
 * parameter is a String array of policy number, operator, sequence, remark text and branch. The
 * month suffix is the first six characters of the application's recordDate, so the nbapplication
 * record must exist first.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class UpdateRemark extends Mrte
{
   public boolean paramOK(Object o) {
      return CheckParam.checkStringArray(o,0);
   }

   public Object result(Object o) throws Exception
   {
      //-------------------------------------------------------------------------
      String[] parm = (String[]) o;
      String policyNo = parm[0];
      String operator = parm[1];
      String sequence = parm[2];
      String remark   = parm[3];
      String branch   = parm[4];
      //-------------------------------------------------------------------------
      System.out.println("insert 1");
      Mrecord nbapp = CFile.opens("cbranch","nbapplication");
      System.out.println("insert 2");
      // A missing application stops the routine through exit with code 9 before any remark file is
      // opened.
      if (!nbapp.equal(policyNo))
         exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a1\u00b8.\u00aa\u00d1\u00e8\u00c7\u00a4\u00c3\u00d2\u00c7"),9);
      //-------------------------------------------------------------------------
      // SEARCH FOR INCREASE SEQUENCE
      //-------------------------------------------------------------------------
      String currentDate = DateInfo.sysDate();
      // recordDate shorter than six characters throws here.
      Mrecord noremark = CFile.opens("cbranch","nbremark" + nbapp.get("recordDate").substring(0,6));
      Mrecord nodremark= CFile.opens("cbranch","nbremarkdetail" + nbapp.get("recordDate").substring(0,6));
      //-------------------------------------------------------------------------
      // UPDATE EXISTING NBREMARK
      //-------------------------------------------------------------------------
      if (noremark.equal(policyNo+sequence))
      {
         noremark.set("modifyDate",currentDate);
         noremark.update();
      }
      //-------------------------------------------------------------------------
      // SELECT REMARK LINE FROM NBREMARKDETAIL IF FOUND INCREASE CONTINUE
      //-------------------------------------------------------------------------
      String lineNo = "01";
      if (nodremark.equalLess(policyNo+sequence+"99") &&
          nodremark.get("tempPolicyNo").compareTo(policyNo)==0 &&
          nodremark.get("sequence").compareTo(sequence)==0)
         lineNo = M.inc(nodremark.get("lineNo"));
      //-------------------------------------------------------------------------
      String text = "\n"+M.stou("\u00e1\u00a1\u00e9\u00e4\u00a2\u00e2\u00b4\u00c2")+operator+" "+DateInfo.formatDate(1,currentDate)+"\n"+remark.trim();
      String line;
      // Text is cut into 200-character lines with consecutive lineNo values; for example 450
      // characters become lines of 200, 200 and 50. The leading newline guarantees at least one
      // line.
      while (text.length() > 0)
      {
         if (text.length()>200)
         {
            line = text.substring(0,200);
            text = text.substring(200);
         }
         else {
            line = text;
            text = "";
         }
         nodremark.set("tempPolicyNo",policyNo);
         nodremark.set("sequence",sequence);
         nodremark.set("lineNo",lineNo);
         nodremark.set("messageText",line);
         nodremark.insert();
         lineNo = M.inc(lineNo);
      }
      System.out.println("insert 5");
      //-------------------------------------------------------------------------
      if(branch == null)
        return null;

      System.out.println("insert 6");

      Mrecord nrema = CFile.opens(branch,"nbremark");
      Mrecord ndrem = CFile.opens(branch,"nbremarkdetail");

      System.out.println("insert 7");
      //delete remark & remarkdetail
      while(nrema.equalGreat(policyNo) && nrema.get("tempPolicyNo").compareTo(policyNo)==0)
         nrema.delete();
      while(ndrem.equalGreat(policyNo) && ndrem.get("tempPolicyNo").compareTo(policyNo)==0)
         ndrem.delete();
      //fill remark & remarkdetail
      System.out.println("insert 8");
      // Copies every sequence of this policy, not just the new one, so the branch files end up
      // matching this month's cbranch files for the policy.
      for(boolean flag=noremark.equalGreat(policyNo);flag && noremark.get("tempPolicyNo").compareTo(policyNo)==0;)
      {
         nrema.insert(noremark.copy());
         flag = noremark.next();
      }
      for(boolean flag=nodremark.equalGreat(policyNo);flag && nodremark.get("tempPolicyNo").compareTo(policyNo)==0;)
      {
         ndrem.insert(nodremark.copy());
         flag = nodremark.next();
      }
      System.out.println("insert 9");

      return null;
   }
}
