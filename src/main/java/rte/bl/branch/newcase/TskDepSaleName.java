/*
 * Looks up a salesperson's full name from a branch and a sales id. It finds the person record by
 * hire key, then that person's name record, and returns the formatted name; if either lookup
 * misses, it calls exit with a message instead.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class TskDepSaleName extends Mrte {

  // [status=int][value=string]
  // value=premiumType+premiumChannel+salesId
  //    stringArray length=2
  //    0-  2  premiumType=nm
  //    2-  6  premium Channel=nmmm
  //    6-  11  salesId=nmmmmm
  // return Salesman name

  public boolean paramOK(Object param_) {
    return CheckParam.checkStringArray(param_, 2);
  }

  public Object result(Object param_) throws Exception {
    String[] strs = (String[]) param_;
    String branch = strs[0];
    String salesID = strs[1];
    // verify salesID
    Mrecord psnRec = CFile.opens("sales", "person");
    // Key 2 is matched against branch followed directly by sales id, with no separator between
    // them.
    psnRec.start(2); // hire key
    if (! psnRec.equal(branch + salesID))
      exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3\u00b7\u00d5\u00e8\u00c3\u00d0\u00ba\u00d8"));
    // found
    Mrecord nameRec = CFile.opens("sales", "name");
    // The name file is keyed by the person's nameID, so the person record must be found first.
    if (! nameRec.equal(psnRec.get("nameID")))
      exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00aa\u00d7\u00e8\u00cd\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2"));
    return UNW.getFullName(nameRec);
  }
}
