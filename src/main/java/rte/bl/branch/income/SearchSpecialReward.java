/*
 * Task that gathers, for a branch and a period, the vret record of that month and up to four
 * leading records of the consxxx.tab file. execute checks that two strings were given, calls
 * search and wraps its two-element Vector; any exception becomes code -1 with its message.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class SearchSpecialReward implements Task
{
  // fields -----------------------------------------------------------------
  Mrecord vretyy = null;
  Mrecord cons = null;

  //------------------------------------------------------------------------- constructor
  public SearchSpecialReward()
  {
  }
  //------------------------------------------------------------------------- execute
  /** <p>Execute the task
   * {p[0]branch, p[1]ym}
   */
  public Result execute(Object p)
  {
    Result r = null;
    Vector v = null;
    String pp[] = (String[])p;

    try {
      if (!CheckParam.checkStringArray(pp, 2))
			{
				return new Result("Invalid Parameter", -1);
			}
      v = search(pp[0], pp[1]);
    }
    catch(Exception ex) {
      return new Result(ex.getMessage(), -1);
    }

    if(v.size()!=0) {
      r = new Result(v, 0);
    }
    else
      r = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00b5\u00e9\u00cd\u00a7\u00a1\u00d2\u00c3"), 1);
    return r;
  }
  //------------------------------------------------------------------------- search
  /** <p>Returns the vret record of the month and the first four cons records.
   */
  public Vector search(String p0, String p1) throws Exception
  {
    Vector sn = new Vector();
    Vector vret = new Vector();
    Vector con = new Vector();

    // p1 is read as yyyymm: characters 0-4 pick the yearly vret file and characters 4-6 are
    // appended to the branch to form the key, so branch B1 with yyyymm gives file vretyyyy and key
    // B1mm.
    vretyy = CFile.opens("vret" + p1.substring(0, 4)+"@cbranch");
    cons = CFile.opens("consxxx.tab@cbranch");
    if(vretyy.equal(p0+p1.substring(4, 6))){
      vret.addElement(vretyy.copy().getBytes());
    }
    else
      vret.addElement(new String());

    boolean exist = cons.first();
    int i = 0;
    // Copies records from the start of cons, stopping after four or at end of file, whichever
    // comes first.
    for(;exist&&i<4;exist=cons.next(),i++)
      con.addElement(cons.copy().getBytes());
    sn.addElement(vret);
    sn.addElement(con);

    return sn;
  }
  //-------------------------------------------------------------------------
} // End of Class SearchSpecialReward
