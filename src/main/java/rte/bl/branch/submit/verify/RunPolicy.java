package rte.bl.branch.submit.verify;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class RunPolicy
{
  public static void main(String args[]) throws Exception
  {
      RunPolicy y = new RunPolicy();
      getFollowRider();
  }

  /**
   * Full scan of rider@mstpolicy. It prints the riderType of each record whose riderStatus equals
   * "N", and prints policyNo only when the character-code test also holds.
   */
  public static void getFollowRider() throws Exception
  {
       Mrecord riderF = CFile.opens("rider@mstpolicy");
       boolean  ok    = riderF.first();

       while(ok)
       {
          if(riderF.get("riderStatus").equals("N"))
          {
              System.out.println(" riderF.riderType " + riderF.get("riderType") );
              if(riderF.get("riderType").charAt(0) == M.stou("\u00c0").charAt(0) || riderF.get("riderType").charAt(0) == M.stou("\u00ca").charAt(0))
              {
                 System.out.println(riderF.get("policyNo"));
              }
          }

          ok = riderF.next();
       }
  }
}
