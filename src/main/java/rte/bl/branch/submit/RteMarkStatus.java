/*
 * Marks every control record for a branch and deposit number with a new status and today's date,
 * and sends each affected sales agent one SMS per day. execute unpacks an Object[] and passes its
 * values to updateStatus. Each successful record update calls insertSMS. insertSMS skips agents
 * already logged in that day's SMS control file, reads the agent's phone from requestinfo, sends
 * the text through the remote task in insertShortMsg, logs the attempt, and then stamps the
 * request record with the flag. A non-array argument returns status -1; an exception returns
 * status 2 with its message.
 */
package rte.bl.branch.submit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RteMarkStatus implements Task {

  public Result execute(Object arg) {
    Result res = null;
    if (!(arg instanceof Object[])) {
      res = new Result("Invalid Parameter : Object [] ", -1);
      return res;
    }
    try {
      System.out.println("  ============= /c/rte/bl/branch/submit/RteMarkStatus =============== ");
      Object[] obj = (Object[]) arg;
      // The array needs at least five elements; a shorter one throws inside the try and yields
      // status 2.
      String yyyymmdd = obj[0].toString();
      boolean kk = updateStatus(obj[1].toString(), obj[2].toString(), obj[3]
          .toString(), obj[4].toString(), yyyymmdd);
      System.out.println(" isok :" + kk);
      // The Boolean is true when at least one control record was updated.
      res = new Result(new Boolean(kk), 0);
    }
    catch (Exception e) {
      res = new Result(e.getMessage(), 2);
    }
    return res;
  }

  public boolean updateStatus(String yyyymmdd, String branch,
                              String depositNo, String status,
                              String flagAuthorized) throws Exception {
    System.out.println(" yyyymmdd  : "+yyyymmdd);
    System.out.println(" branch    : "+branch);
    System.out.println(" depositNo : "+depositNo);
    System.out.println(" status    : "+status);
    System.out.println(" flagAuthorized : "+flagAuthorized);

    boolean kk = false;

    // The control file name carries the date, so each day's records sit in their own file.
    Mrecord tbank = CFile.opens("ctrltbank"+yyyymmdd+"@cbranch");
    // The lookup key is branch followed by deposit number, e.g. "001" and "123" give "001123"; the
    // loop below walks every following record whose two fields still form that key.
    boolean st = tbank.equal(branch+depositNo);
    System.out.println(" st :"+st);
    while (st
      && (tbank.get("branch")+tbank.get("ownerDepositNo")).equals(branch+depositNo)) {
      tbank.set("recordStatus", status);
      tbank.set("recordStatusDate", DateInfo.sysDate());
      // The SMS step runs only after a successful update, and kk becomes true on the first such
      // update.
      if (tbank.update()) {
        insertSMS(yyyymmdd,tbank.get("ownerSalesID"),flagAuthorized);

        kk = true;
      }
      st = tbank.next();
    }
    System.out.println(" ------ >>> flagUpdate :"+kk);
    return kk;
  }

  public boolean insertSMS(String yyyymmdd,String salesID,String status) throws Exception {
    System.out.println(" -------------- >> insertSMS :  "+yyyymmdd+" : "+salesID+" : "+status);
    boolean flagSubmit = false;
    Mrecord fileET = CFile.opens("requestinfo@cbranch");
    fileET.start(1);

    Mrecord tsms = CFile.openbuild("ctrlSMS" + yyyymmdd+ "@cbranch");
    tsms.start(1);

    // An agent already logged for that day returns true at once, so no second message is sent and
    // the request record's status is left unchanged.
    if (tsms.equal(salesID)) {
      return true;
    }

    if (fileET.equal(salesID)) {

      tsms.set("salesID", fileET.get("salesID"));
      tsms.set("mobilePhone", fileET.get("mobilePhone"));

      // The message is two fixed text pieces, converted by M.stou, around the formatted date.
      String msg = M.stou("\u00e1\u00a8\u00e9\u00a7\u00bc\u00c5\u00a1\u00d2\u00c3\u00e2\u00cd\u00b9\u00e0\u00a7\u00d4\u00b9\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec\u00a4\u00e9\u00d2\u00a7\u00a8\u00e8\u00d2\u00c2\u00bb\u00c3\u00d0\u00a8\u00d3\u00a7\u00c7\u00b4 ")
          + DateInfo.formatDate(1, yyyymmdd)
          + " "
          + M.stou("\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 \u00a1\u00c3\u00d8\u00b3\u00d2\u00b5\u00d4\u00b4\u00b5\u00e8\u00cd\u00ca\u00d2\u00a2\u00d2\u00b5\u00e9\u00b9\u00ca\u00d1\u00a7\u00a1\u00d1\u00b4\u00e0\u00be\u00d7\u00e8\u00cd\u00c3\u00d1\u00ba\u00bc\u00c5\u00bb\u00c3\u00d0\u00e2\u00c2\u00aa\u00b9\u00ec") ;

      boolean kk = insertShortMsg(new String[] { fileET.get("mobilePhone"), "",
                                  "SV01", DateInfo.sysDate(), msg,
                                  yyyymmdd.substring(6) + fileET.get("branch")
                                  + fileET.get("depositNo") });

      System.out.println(" +>>>>> kk : " + kk);

      // The log row is inserted whether or not sending worked: "0" marks a remote status of 0, a
      // blank marks any other.
      if (kk) {
        tsms.set("statusSMS", "0");
      }
      else {
        tsms.set("statusSMS", " ");
      }
      tsms.set("transactionDate", DateInfo.sysDate());
      tsms.set("transactionTime", DateInfo.unformatTime(DateInfo.sysTime(6)));
      flagSubmit = tsms.insert();
    }

    // The request record is stamped only when the log row was inserted; an agent missing from
    // requestinfo leaves flagSubmit false.
    if (flagSubmit) {
        fileET.set("status",status);
        fileET.set("statusDate",DateInfo.sysDate());
        fileET.update();
    }
    System.out.println(" -------- >>> end step insertSMS : "+flagSubmit);
    return flagSubmit;
  } // insertSMS

  public boolean insertShortMsg(String[] sendShortMsg) throws Exception {
    manit.rte.Result res = null;
    // Remote mode is switched on before the call so getResult runs the named task remotely.
    utility.rteutility.PublicRte.setRemote(true);

    res = utility.rteutility.PublicRte.getResult("searchcunderwrite",
        "rte.search.sms.InsertShortMsg", new Object[] {
        new Integer(4), sendShortMsg});
    System.out.println(" -------------- >>> res.stauts() : " + res.status());
    // Any nonzero remote status counts as a failed send.
    if (res.status() != 0) {
      return false;
    }
    return true;

  } // insertShortMsg

} // RteMarkStatus
