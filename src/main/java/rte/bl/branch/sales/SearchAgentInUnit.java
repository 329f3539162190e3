/*
 * Lists the sales IDs of struct@sales rows whose parentStrid equals the strid passed as the
 * parameter. They are returned in a Vector with code 0, possibly empty, or as the exception
 * message with -1.
 */
package rte.bl.branch.sales;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class SearchAgentInUnit implements Task {
  public SearchAgentInUnit() {
  }

  public Result execute(Object param) {
    Result result = new Result("Agent not found.", 2);
    Vector agent = new Vector();
    Mrecord struct = null;
    boolean present;
    String p;

    try {
      struct = CFile.opens("struct@sales");
      // Under index 2, equal positions on the first row for the strid and next advances from
      // there. The loop stops at the first row whose parentStrid differs, so only an unbroken run
      // of matching rows is collected.
      struct.start(2);
      p = (String)param;
      present = struct.equal(p);
      while(present) {
        if(M.cmps(p,struct.get("parentStrid")) == 0) {
          System.out.println("AGENT IN STRUCT :: " + struct.get("salesID"));
          agent.addElement(struct.get("salesID"));
          present = struct.next();
        }
        else {
          present = false;
        }
      }
      result = new Result(agent, 0);
    }
    catch (Exception e) {
      result = new Result(e.getMessage(), -1);
    }
    finally {
      try {struct.close();} catch (Exception e) { ; }
    }
    return result;
  }
}
