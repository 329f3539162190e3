/*
 * Looks up a sales ID in person@sales and returns that person's highStrid as the agent code. The
 * Result code is 0 with the strid when found, 1 with null when the ID is absent, and -1 with the
 * exception message on failure.
 */
package rte.bl.branch.sales;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlRteGetAgentCode implements Task {
  public BlRteGetAgentCode() {
  }

  public Result execute(Object param) {
    String strid = null;

    try {
      strid =getAgentCode((String)param);
      if (strid == null){
        return new Result(strid, 1);
      }else{
        return new Result(strid, 0);
      }
      
    } catch (Exception e) {
      return new Result(e.getMessage(), -1);
    }
  }
  
  
  public String getAgentCode(String salesid) throws Exception{
        
      String strid = null;
      Mrecord person = CFile.opens("person@sales");
      try {
        if (person.equal(salesid)) { // Already joined as an agent
            strid = person.get("highStrid");
        }
      } finally {
        // Closing in finally releases the handle even when equal or get throws.
        person.close();
      }
      return strid;
  }
  
  

}
