/*
 * Collects reason-RR status changes from orctrl@receipt on or after a fixed sysDate and records
 * them as rider offers. For each current status P, B and E in turn, index 4 is entered at the
 * status plus the date. Rows whose originalStatus is A or N and whose reasonCode is RR are checked
 * against dsubmit@cbranch by submitNo and rpNo. Each match writes
 * rpNo|submitBranch|reasonCode|submitNo to the file named by args[0] and inserts sysDate, submitNo
 * and rpNo into dsubmit_rideroffer@receipt; a failed insert only prints an error.
 */
package rte.bl.branch.submit.verify;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class RunGetRiderOffer
{

  public static RandomAccessFile rFile = null;
  public static void main(String[] args) throws Exception
  {
      int count = 0;
      String rsc[]  = new String[]{"P", "B", "E"};
      RunGetRiderOffer run = new RunGetRiderOffer();
      rFile = new RandomAccessFile(args[0]+".txt", "rw");
      rFile.setLength(0);

      Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
      Mrecord offer   = CFile.opens("dsubmit_rideroffer@receipt");
      Mrecord record = CFile.opens("orctrl@receipt");
      record.start(4);
      
      for(int i=0; i < rsc.length; i++)
      {
          boolean ok = record.equalGreat(rsc[i]+"25550901");

          while(ok && record.get("currentStatus").equals(rsc[i]))
          {
            System.out.println(" . ");
            // The loop runs on for the whole status, so each row's sysDate is still compared
            // against the cutoff.
            if(M.cmps(record.get("sysDate"), "25550901")>= 0)
            {
                System.out.println(" -- >> "+ record.get("currentStatus") );
                if("PBE".indexOf(record.get("currentStatus")) >= 0)
                   if( (record.get("originalStatus").equals("A") || record.get("originalStatus").equals("N")) &&
                                 record.get("reasonCode").equals("RR") )
                   {
                          // equalGreat can land on a later key, so comparing rpNo confirms the
                          // found row carries the same rpNo.
                          if(dsubmit.equalGreat(record.get("submitNo")+record.get("rpNo")) &&
                            M.cmps(record.get("rpNo"), dsubmit.get("rpNo")) ==0 )
                          {
                            count++;
                            String text = record.get("rpNo") +"|"+
                                             record.get("submitBranch") +"|"+
                                             record.get("reasonCode")+"|"+
                                             dsubmit.get("submitNo")+"\r\n";
                            rFile.write(M.utos(text));
                            offer.set("sysDate", record.get("sysDate"));
                            offer.set("submitNo", record.get("submitNo"));
                            offer.set("rpNo", record.get("rpNo"));
                            if(!offer.insert())
                               System.out.println(" ---- >>> err :"+ record.get("rpNo"));
                          }
                   }
                System.out.println(" - ... exitloop ");

            }
            ok = record.next();
          }
      }
      System.out.println(" Finished count = " + count);
      rFile.close();

  }


}
