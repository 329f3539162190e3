/*
 * Returns a distributor record from distributor@cunderwrite as raw bytes. The lookup uses either
 * the code passed as a plain String or, for a two-element String array whose first element is
 * "strid", the strid in the second element. execute checks the parameter shape, picks the lookup
 * and maps the outcome to a Result code: 0 with the bytes, 1 with null when no record matches, and
 * -1 with a message for a bad parameter or an exception. Each lookup opens and closes its own
 * handle.
 */
package rte.bl.branch.sales;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

/*
 @param agent code
 @return distributor or null
 */
public class GetDistributor implements Task {
  public GetDistributor() {
  }

  public Result execute(Object param) {
    byte[] dist = null;

    try {
      if(param instanceof String || CheckParam.checkStringArray(param,2)){;;}else{
        return new Result("Invalid Parameter", -1);
      }

      if (param instanceof String) {
        dist = getDistributor((String) param);
        if (dist == null) {
          return new Result(dist, 1);
        }
        else {
          return new Result(dist, 0);
        }
      }
      else {
        String[] t = (String[]) param;
        // An array that passes the shape check is still rejected as an invalid parameter unless
        // its first element is exactly "strid".
        if (t[0].equals("strid")) {
          dist = getDistributorByStrid(t[1]);
          if (dist == null) {
            return new Result(dist, 1);
          }
          else {
            return new Result(dist, 0);
          }
        }
        else {
          return new Result("Invalid Parameter", -1);
        }
      }
    }
    catch (Exception e) {
      return new Result(e.getMessage(), -1);
    }
  }

  byte[] getDistributor(String code) throws Exception {
    Mrecord r = null;
    byte[] dist = null;
    try {
      r = CFile.opens("distributor@cunderwrite");
      if (r.equal(code)) { // Already joined
        dist = r.copy().getBytes();
      }
    }
    catch (Exception e) {
      throw e;
    }
    finally {
      if (r != null) {
        try {
          // Errors from close are swallowed so they cannot replace the lookup's result or the
          // exception it is already throwing.
          r.close();
        }
        catch (Exception e) {
          ;
        }
      }
    }
    return dist;
  }

  byte[] getDistributorByStrid(String strid) throws Exception {

    Mrecord r = null;
    byte[] dist = null;
    try {
      r = CFile.opens("distributor@cunderwrite");
      // Calling start(3) before equal is what separates this lookup from getDistributor, which
      // matches the code without it.
      r.start(3);
      if (r.equal(strid)) { // Already joined
        dist = r.copy().getBytes();
      }
    }
    catch (Exception e) {
      throw e;
    }
    finally {
      if (r != null) {
        r.close();
      }
    }
    return dist;
  }
}
