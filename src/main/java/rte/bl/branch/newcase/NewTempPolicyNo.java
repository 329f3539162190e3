/*
 * Exposes NCR.newTempPolicy, building a temporary policy number from the condition's first two
 * strings.
 */
package rte.bl.branch.newcase;

import rte.CheckParam;
import rte.Mrte;

public class NewTempPolicyNo extends Mrte
{
  public boolean paramOK(Object condition)
  {
    return CheckParam.checkStringArray(condition,0);
  }

  public Object result(Object condition) throws Exception
  {
    String[] cond = (String[])condition;
    return NCR.newTempPolicy(cond[0],cond[1]);
  }
}
