/*
 * Maintains the monthly spt file in cbranch. INSERT loads the passed bytes into the spt record,
 * looks up majorityCode and splitCode in the sales str file for the same month to fill
 * majoritySalesID and splitSalesID, and then inserts. UPDATE and DELETE parse the bytes with the
 * Rsptyyyymm layout, build a lookup key into the key field, and then change or remove the matching
 * row. The finally block closes both files.
 */
package rte.bl.branch.income;

import layout.branch.Rsptyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrDeleteSptYYYYMM implements Task {
  /**
   * Holds the lookup key built by UPDATE or DELETE; it is read only within the same call that
   * builds it.
   */
  String key;
  public Result execute(Object object) {
    try{
    if (!CheckParam.checkObjectArray(object,3))
    return new Result("Invalid Parameter",-1);
    Object obj[] = (Object[])object;
    insertOrDeleteSptYYYYMM((String)obj[0],(String)obj[1],
                                (byte[])obj[2]);
    }
    catch(Exception e){
    return new Result(e.getMessage(),-1);
    }
    return new Result(Boolean.TRUE,0);
  }

  void insertOrDeleteSptYYYYMM(String process, String yyyymm, byte[] data) throws
      Exception {
        System.out.println("In insertOrDeleteSptYYYYMM process=" + process);
    Mrecord spt = CFile.opens("spt" + yyyymm + "@cbranch");
    // The str file takes yyyymm from its third character, e.g. 202401 opens str2401@sales.
    Mrecord str = CFile.opens("str" + yyyymm.substring(2) + "@sales");
    try {
    Rsptyyyymm sptRec;
    if (process.equals("INSERT")) {
      spt.putBytes(data);
      // Both codes must exist in str, or the insert is refused. The same str record serves both
      // lookups, so each salesID is read right after its own lookup.
      if (!str.equal(spt.get("majorityCode"))) {
        throw new Exception("Not Found MajorityCode :" +
                                spt.get("majorityCode"));
                          }
      spt.set("majoritySalesID", str.get("salesID"));
      if (!str.equal(spt.get("splitCode"))) {
        throw new Exception("Not Found SplitCode :" +
                                   spt.get("splitCode"));
                              }
      spt.set("splitSalesID", str.get("salesID"));
      // The insert runs only after both salesIDs are set on the spt record.
      if (!spt.insert())
      throw new Exception("Insert SptYYYYMM Fail Error :" +
                          spt.lastError());
    }
    else if (process.equals("UPDATE")) {
      sptRec = new Rsptyyyymm();
      sptRec.defineLayout();
      sptRec.putBytes(data);
      // If majorityCode starts with 'G', two spaces follow the trimmed majorityCode and splitCode,
      // e.g. "B"+"G1"+"  "+"S"+"  "+"C"+"M" gives "BG1  S  CM". An empty majorityCode makes
      // charAt(0) throw, which is returned as -1.
      if (sptRec.get("majorityCode").charAt(0) == 'G')
      key = sptRec.get("branch") + sptRec.get("majorityCode").trim() + "  " +
            sptRec.get("splitCode").trim() + "  " + sptRec.get("splitChoice") +
            sptRec.get("numberOfMonth");
      else
      key = sptRec.get("branch") + sptRec.get("majorityCode") +
            sptRec.get("splitCode") +
            sptRec.get("splitChoice") + sptRec.get("numberOfMonth");
      if (spt.equal(key)) {
        // None of the key fields are rewritten, so the row stays at the same key after the update.
        spt.set("splitAmount", sptRec.get("splitAmount"));
        spt.set("commission", sptRec.get("commission"));
        spt.set("splitDate", sptRec.get("splitDate"));
        spt.set("override1", sptRec.get("override1"));
        if (!spt.update()) {
          throw new Exception("Update SptYYYYMM Fail Error : " +
                              spt.lastError());
        }
      }
    }
    else if (process.equals("DELETE")) {
      System.out.println("in DELETE");
      sptRec = new Rsptyyyymm();
      sptRec.defineLayout();
      sptRec.putBytes(data);
       // Uses the same key rule as UPDATE, so the same input finds the same row in both branches.
       if (sptRec.get("majorityCode").charAt(0) == 'G')
       key = sptRec.get("branch") + sptRec.get("majorityCode").trim() + "  " +
             sptRec.get("splitCode").trim() + "  " + sptRec.get("splitChoice") +
             sptRec.get("numberOfMonth");
       else
       key = sptRec.get("branch") + sptRec.get("majorityCode") +
             sptRec.get("splitCode") +
             sptRec.get("splitChoice") + sptRec.get("numberOfMonth");
       System.out.println("key = " + key);
      // When no row matches, nothing is deleted and success is still returned.
      if (spt.equal(key)) {
         if (!spt.delete())
         throw new Exception("Delete SptYYYYMM Fail Error : " +
                             spt.lastError());
      }
    }
    } finally {
      str.close();
      spt.close();
    }
  }
}
