/*
 * Task that saves or deletes one entry in a helpsalary file: element 0 picks the action, 1 the
 * file suffix, 2 the salesID key and 3 the amount. The Result holds the Boolean outcome with code
 * 0, code 1 for rejected parameters, or -1 with the exception message, which also covers a
 * parameter that is not a String array.
 */
package rte.bl.branch.branch;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class ManageDetailHelpSalary implements Task {
  Mrecord hs;

  public ManageDetailHelpSalary() {
  }

  public Result execute(Object para) {
    Object obj = null;
    Result result;
    boolean b = false;
    try {
      String[] paraStr = (String[]) para;
      if (!CheckParam.checkStringArray(paraStr, 4)) {
        result = new Result("Invalid Parameter",1);
        return result;
      }
      // Any action other than "save" deletes.
      if(paraStr[0].equals("save"))
        b = saveFile(paraStr);
      else
       b = delFile(paraStr);

      result = new Result(new Boolean(b),0);
    } catch (Exception e) {
      result = new Result(e.getMessage(),-1);
    }
    return result;
  }

  public boolean saveFile(String[] paraStr) throws Exception {
     boolean b = false;
     hs = CFile.opens("helpsalary"+paraStr[1]+"@cbranch");
     // For an existing salesID only helpSalary is updated; otherwise a new record is inserted with
     // an empty reserve.
     if(hs.equal(paraStr[2])) {
       hs.set("helpSalary", paraStr[3]);
       b = hs.update();
     }
     else {
       hs.set("salesID", paraStr[2]);
       hs.set("helpSalary", paraStr[3]) ;
       hs.set("reserve", "");
       b = hs.insert();
      }
    return b;
  }

  public boolean delFile(String[] paraStr) throws Exception {
     boolean b = false;
     hs = CFile.opens("helpsalary"+paraStr[1]+"@cbranch");
     if(hs.equal(paraStr[2])) {
        b = hs.delete();
      }
     return b;
  }



}
