/*
 * Copies organisation units from the payroll organisation file into the underwriting department
 * file. Only 4-character codes not already present are added, with names cut to 40 characters. The
 * constructor does the work, and main only constructs the object.
 */
package rte.bl.branch.book;

import manit.Mrecord;

import utility.cfile.CFile;

public class LoadTLOrganizeToDepart {
    public static void main(String[] args) {
        new LoadTLOrganizeToDepart();
    }

    LoadTLOrganizeToDepart() {
      Mrecord tloraganize = null;
      Mrecord dept = null;
      try {
          tloraganize = CFile.opens("tlorganize@srvpayroll");
          dept = CFile.opens("depart@cunderwrite");
          boolean ok = tloraganize.first();
          // The scan follows file order from the first record and stops at the first record whose
          // group starts with 'b'; an empty group throws.
          while (ok && tloraganize.get("group").charAt(0) != 'b') {
              if (tloraganize.get("orgCode").trim().length()==4) {
                  if (!dept.equal(tloraganize.get("orgCode"))) {
                      String name = tloraganize.get("name");
                      // departName holds at most 40 characters, so longer names are cut.
                      if (name.length() > 40) name = name.substring(0,40);
                      dept.set(' ');
                      dept.set("code",tloraganize.get("orgCode"));
                      dept.set("departName", name);
                      System.out.println("Insert Code = " + tloraganize.get("orgCode"));
                      dept.insert();
                  }
              }
              ok = tloraganize.next();
          }
          tloraganize.close();
          dept.close();
      } catch (Exception e) {
          try {
              tloraganize.close();
              dept.close();
          } catch (Exception ee) {}
          // Both files are closed first, then the error is rethrown unchecked so main ends with
          // it.
          throw new RuntimeException(e);
      }
    }

}
