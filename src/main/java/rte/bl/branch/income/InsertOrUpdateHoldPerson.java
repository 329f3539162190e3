/*
 * Maintains the cbranch holdperson file, where several rows can share one salesID, holdBy and
 * holdDate. execute picks a path by the shape of its argument: a five-String array cancels one
 * hold through updateHoldPerson, and anything else is treated as a Vector of record byte arrays to
 * insert. updateHoldPerson walks the rows for that key and marks the first open one with the given
 * holdDetail as cancelled. insertOrUpdateHoldPerson handles the same two actions from a byte
 * record and is not called from execute.
 */
package rte.bl.branch.income;

import java.util.Vector;

import layout.branch.Rholdperson;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrUpdateHoldPerson implements Task {
    public Result execute(Object object) {
        try {
            // Any argument that is not a five-String array is cast to Vector, so a wrong type
            // fails with a ClassCastException whose message becomes the -1 Result.
            if (CheckParam.checkStringArray(object, 5)) {
                String obj[] = (String[]) object;
                // A false return means no open matching hold was found, and it becomes the Not OK
                // error.
                if (!updateHoldPerson(obj[0],obj[1],obj[2],obj[3],obj[4]))
                throw new Exception("Not OK");
            }
            else
            insertHoldPerson((Vector)object);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result(Boolean.TRUE, 0);
    }

    boolean updateHoldPerson(String salesID, String holdBy, String holdDate,String holdDetail,String cancelHoldUserID) throws Exception {
      Mrecord holdperson = CFile.opens("holdperson@cbranch");
      // Positions on the row with the concatenated key. The loop re-checks each part with M.cmps,
      // so it stops once next moves past that key.
      boolean id = holdperson.equal(salesID + holdBy + holdDate);
      while (id &&
             M.cmps(holdperson.get("salesID"),salesID) == 0 &&
             M.cmps(holdperson.get("holdBy"),holdBy) == 0 &&
             M.cmps(holdperson.get("holdDate"),holdDate) == 0) {
             // Only rows with holdStatus N and the same holdDetail qualify. The first one is set
             // to C and the method returns, so at most one row changes per call.
             if (holdperson.get("holdStatus").equals("N") &&
                 holdperson.get("holdDetail").equals(holdDetail)) {
              holdperson.set("holdStatus","C");
              holdperson.set("cancelHoldUserID",cancelHoldUserID);
              if (!holdperson.update()) {
                String err = "Update Fail HoldPerson : " + holdperson.lastError();
                holdperson.close();
                throw new Exception(err);
              }
                holdperson.close();
                return true;
            }
             id = holdperson.next();
      }
     holdperson.close();
     return false;
    }

    void insertHoldPerson(Vector records) throws Exception {
    Mrecord holdperson = CFile.opens("holdperson@cbranch");
     // Rows are inserted in Vector order; if one fails, the rows before it stay inserted and the
     // rest are not tried.
     for (int i=0;i<records.size();i++) {
         holdperson.putBytes((byte[])records.elementAt(i));
         if (!holdperson.insert()) {
           String err = "Insert Fail HoldPerson : " + holdperson.lastError();
           holdperson.close();
           throw new Exception(err);
         }
     }
     holdperson.close();
    }

    void insertOrUpdateHoldPerson(String process, byte[] data) throws
            Exception {
        Mrecord holdperson = CFile.opens("holdperson@cbranch");
        Rholdperson holdpersonRec;
        // Any process other than INSERT takes this path. It copies holdStatus and cancelHoldUserID
        // onto the first row with status N and, unlike updateHoldPerson, does not match
        // holdDetail.
        if (!process.equals("INSERT")) {
              holdpersonRec = new Rholdperson();
              holdpersonRec.defineLayout();
              holdpersonRec.putBytes(data);
              boolean id = holdperson.equal(holdpersonRec.get("salesID") + holdpersonRec.get("holdBy") + holdpersonRec.get("holdDate"));
              while (id &&
                     M.cmps(holdperson.get("salesID"),holdpersonRec.get("salesID")) == 0 &&
                     M.cmps(holdperson.get("holdBy"),holdpersonRec.get("holdBy")) == 0 &&
                     M.cmps(holdperson.get("holdDate"),holdpersonRec.get("holdDate")) == 0) {
                 if (holdperson.get("holdStatus").equals("N")) {
                      holdperson.set("holdStatus",holdpersonRec.get("holdStatus"));
                      holdperson.set("cancelHoldUserID",holdpersonRec.get("cancelHoldUserID"));
                      holdperson.update();
                 break;
                 }
                 id = holdperson.next();
              }
        }
        else {
          holdperson.putBytes(data);
          holdperson.insert();
        }
      holdperson.close();
    }
}
