/*
 * Finds salespeople in one branch whose names start with the given prefixes and returns a Vector
 * holding one String array per match. It walks the name file in first-name order from the
 * first-name prefix and stops once the prefix no longer matches. Each entry is filtered by last
 * name, then joined to its person record and checked against the branch. License number and expiry
 * come from the license file, keyed by citizen id.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class TskSaleSearch extends Mrte {

  // [status=int][value=Vector(String[] each sale record)]
  // item0=salesID
  // item1=highStrId
  // item2=depositNo
  // item3=salesName
  // item4=salesLicenseId
  // item5=salesLicenseExpire

  // value=branch+firstName+lastName
  //    stringArray length=3
  //    0-  3  branch=nmm
  //    3-  8  firstName=nmmmmm
  //    8- 13  lastName=nmmmmm

  public boolean paramOK(Object param_) {
    // At least three elements are required, and any elements beyond the third are ignored.
    return CheckParam.checkStringArray(param_, 0) && ((String[]) param_).length >= 3;
  }

  public Object result(Object param_) throws Exception {
    String[] strs = (String[]) param_;
    String branch = strs[0];
    String firstName = strs[1];
    String lastName = strs[2];

    // open file
    Mrecord nameRec = CFile.opens("sales", "name");
    Mrecord psnRec = CFile.opens("sales", "person");
    Mrecord lisRec = CFile.opens("license", "license");
    nameRec.start(2); // search by name
    // warp parameter
    Vector temp = new Vector();
    // start search
    for (boolean hasRec = nameRec.equalGreat(firstName) ;
        hasRec && nameRec.get("firstName").startsWith(firstName) ;
        hasRec = nameRec.next() ) {

        // An empty lastName prefix matches everything, so the next check narrows it: with lastName
        // "" only records whose lastName trims to empty are kept.
        if (nameRec.get("lastName").startsWith(lastName)) {
          if (lastName.length() == 0 && nameRec.get("lastName").trim().length() != 0)
            continue;
          // salesman must have sale hire info
          if (! psnRec.equal(nameRec.get("salesID")))
            continue;
          // The branch must match exactly, not by prefix.
          if (psnRec.get("branchCode").compareTo(branch) != 0)
            continue;
        }
        else
          continue;
        // Columns follow the item0–item5 layout above. Without a license record the last two stay
        // "" and "00000000".
        String[] temps = { psnRec.get("salesID"),psnRec.get("highStrid"),
          psnRec.get("depositNo"), UNW.getFullName(nameRec),
          "","00000000"
        };
        if (lisRec.equal(psnRec.get("citizenID")))  {
          temps[4] = lisRec.get("licenseNo");
          temps[5] = lisRec.get("expireDate");
        }
        temp.add(temps);
     }
     return temp;
  }

}
