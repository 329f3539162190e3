/*
 * Saves a free-look entry: if the policy has a freelook header it is rewritten from the entry,
 * then the policy's flpdetail lines are replaced by one line per element of vReason. The header is
 * only updated, never inserted.
 */
package rte.bl.branch.freelook;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.freelook.FLPEntry;
import utility.cfile.CFile;

public class FLPUpdate extends Mrte {

  public boolean paramOK(Object inp) {
    if (inp instanceof FLPEntry) return true;
    return false;
  }

  public Object result(Object inp)
    throws Exception {

    FLPEntry data = (FLPEntry)inp;

    Mrecord head = CFile.opens("cunderwrite", "freelook");
    Mrecord detail = CFile.opens("cunderwrite", "flpdetail");


    if (head.equal(data.policyNo)) {
      head.set("policyNo", data.policyNo);
      head.set("planCode", data.planCode);
      head.set("saleDate", data.saleDate);
      head.set("receiveDate", data.receiveDate);
      CFile.update(head);
    }

    // Rows are deleted while the row reached by equalGreat still has this policyNo. The first row
    // of another policy ends the loop, so the old reasons are gone before the new ones go in.
    while(detail.equalGreat(data.policyNo)) {
      if (detail.get("policyNo").compareTo(data.policyNo)==0) {
        detail.delete();
      }
      else break;
    }

    // New lines are numbered from 1 by position: the third reason gets M.itoc(3) as its sequence.
    for(int t=0; t<data.vReason.size(); t++) {
      detail.set((char)0x20);
      detail.set("policyNo", data.policyNo);
      detail.set("sequence", M.itoc(t+1));
      detail.set("text", (data.vReason.get(t)).toString());
      CFile.insert(detail);
    }

    return null;
  }
}
