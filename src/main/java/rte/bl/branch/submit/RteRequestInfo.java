/*
 * Stores a batch of request-info records that arrive as byte arrays in a Vector held in the first
 * slot of an Object[]. Each byte array becomes an Rrequestinfo record, and insertFile either
 * updates the requestinfo row with that salesID or inserts the record. The reply is a Boolean with
 * code 0; a non-array parameter gives -1, and an exception gives its message with 2.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import layout.branch.Rrequestinfo;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteRequestInfo implements Task
{
  public Result execute(Object par)
  {
    if (!(par instanceof Object[]))
      return new Result("Invalid Parameter : Object [] ", -1);
    try{
      System.out.println("  ============= /c/rte/bl/branch/submit/RteRequestInfo =============== ");
      boolean isok = false;
      Vector vRequire = (Vector) ((Object[]) par)[0];
      System.out.println(" vRequire.size() = "+vRequire.size());

      // insertFile runs before isok is tested, so the records after a failed one are still stored.
      for (int i=0;i<vRequire.size();i++){
        Record ss = new Rrequestinfo().copy();
        ss.putBytes((byte[]) vRequire.elementAt(i));
        // isok is true only if every record succeeds, and an empty Vector returns false.
        isok = insertFile(ss) && (i == 0 || isok);
      }
      System.out.println(" isok :"+isok);
      return new Result(new Boolean(isok), 0);
    }catch(Exception e)
    {
      return new Result(e.getMessage(), 2);
    }
    
  }
  
  public boolean insertFile(Record r) throws Exception
  {
      boolean ok = false;
      Mrecord mrec = CFile.openbuild("requestinfo@cbranch");
      mrec.start(1);

      // An existing row keeps its key and other fields and has only the listed fields changed,
      // with names and phone trimmed and transactionTime set to the current time. A new salesID is
      // stored exactly as received.
      if (mrec.equal(r.get("salesID")))
      {
          mrec.set("requestDate",r.get("requestDate"));
          mrec.set("bookNo",r.get("bookNo"));
          mrec.set("transactionTime",DateInfo.unformatTime(DateInfo.sysTime(6)));
          mrec.set("preName",r.get("preName").trim());
          mrec.set("firstName",r.get("firstName").trim());
          mrec.set("lastName",r.get("lastName").trim());
          mrec.set("mobilePhone",r.get("mobilePhone").trim());
          mrec.set("accountNo",r.get("accountNo"));
          mrec.set("status",r.get("status"));
          mrec.set("statusDate",r.get("statusDate"));
          ok = mrec.update();
          System.out.println(" ok update :"+ok);
      }else{
          ok = mrec.insert(r);
      }  
      System.out.println(" inner isok : "+ok);
      return ok;
  }
}
