package rte.bl.branch.branch;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class CheckRPDep {
  public static void main(String[] args) {
    CheckRPDep chk = new CheckRPDep();
  }

  CheckRPDep() {
    Mrecord f = null;
    Mrecord ord = null;
    Mrecord ind = null;
    Mrecord or = null;
    Mrecord ir = null;
    try {
      f = CFile.opens("askyyyymm@cbranch");
      ord = CFile.opens("ordmast@mstpolicy");
      ind = CFile.opens("indmast@mstpolicy");
      or = CFile.opens("orctrl@receipt");
      ir = CFile.opens("irctrl@receipt");
      boolean b = f.equal("0070000000095");
      while (b && M.cmps(f.get("branch"), "007") ==0 &&
          M.cmps(f.get("askSaleID"),"0000000095") == 0) {
          // An empty receiptFlag also takes this branch, because indexOf of an empty string
          // returns 0.
          if("OY".indexOf(f.get("receiptFlag")) >= 0) {
            if(or.equal(f.get("rpNo"))) {
              if(ord.equal(or.get("policyNo"))) {
                if(M.cmps(ord.get("branch"),"007") !=0) {
                    System.out.println("ORD  rpNo = "+f.get("rpNo")+"  policyNo = "+ord.get("policyNo"));
                }
              }
            }
          }  else if("IX".indexOf(f.get("receiptFlag")) >= 0) {
            if(ir.equal(f.get("rpNo"))) {
              if(ind.equal(ir.get("policyNo"))) {
                if(M.cmps(ind.get("branch"),"007") !=0) {
                     System.out.println("IND  rpNo = "+f.get("rpNo")+"  policyNo = "+ind.get("policyNo"));
                }
              }
            }
          }
           b = f.next();
      }
    } catch (Exception e)  {
      System.out.println("Error : "+e.getMessage());
    } finally {
      try { f.close(); } catch (Exception e) {}
    }
  }
}
