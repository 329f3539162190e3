/*
 * One-off job that moves the nbtmppolo and nbtmppoli records keyed by each code in
 * Branch.non_agent, except "814", to new consecutive branch codes. Numbering starts just after the
 * highest existing "C" code. Each match is inserted again under the new branch, and the record
 * under the old key is then deleted.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.Branch;

public class UpdateTempCSC
{
   //update tmppolo & tmppoli insert to branch
   public static void main(String[] args)
   {
      try
      {
         new UpdateTempCSC();
      }catch(Exception e)
      {
         e.printStackTrace();
      }

   }

   private UpdateTempCSC() throws Exception
   {
      Mrecord mtmpo = CFile.opens("cbranch","nbtmppolo");
      Mrecord mtmpi = CFile.opens("cbranch","nbtmppoli");
      String[] np_agent = Branch.non_agent;

      String nBranch = "C01";

      // equalLess("C99") finds the highest key at or below C99; if it starts with 'C' the next
      // code is its increment, for example C07 gives C08, otherwise numbering starts at C01.
      if(mtmpo.equalLess("C99") && mtmpo.get("branch").charAt(0) == 'C')
         nBranch = M.inc(mtmpo.get("branch"));

      for(int i=0;i<np_agent.length;i++)
      {
         if(np_agent[i].compareTo("814") ==0)
            continue;

         if(mtmpo.equal(np_agent[i]))
         {
            System.out.println(np_agent[i]+" -->" + nBranch);

            if(mtmpo.equal(np_agent[i]))
            {
               mtmpo.set("branch",nBranch);
               mtmpo.insert();
            }
            if(mtmpi.equal(np_agent[i]))
            {
               mtmpi.set("branch",nBranch);
               mtmpi.insert();
            }
            if(mtmpo.equal(np_agent[i]))
               mtmpo.delete();
            if(mtmpi.equal(np_agent[i]))
               mtmpi.delete();


            // The code advances only for codes found in nbtmppolo, so missing codes use no number.
            nBranch = M.inc(nBranch);
         }
      }
   }
}
