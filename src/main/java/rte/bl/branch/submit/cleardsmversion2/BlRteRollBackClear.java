/*
 * Takes a submit number and a yymm string from a two-element argument array, passes them to
 * RollBackDsubmitByYYMM.bySubmitNo, and answers with the text Sucess. or Fail. depending on its
 * boolean result.
 */
package rte.bl.branch.submit.cleardsmversion2;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

public class BlRteRollBackClear extends Mrte {
   Mrecord ms;
   Mrecord rp;

  public BlRteRollBackClear() {
  }

  /**
   * @param obj Object
   * @return boolean
   */
  public boolean paramOK(Object obj) {
    if (CheckParam.checkObjectArray(obj, 2)) {
      return true;
    } else {
      return false;
    }

  }

  /**
   *
   * @param obj Object
   */
  public Object result(Object obj) throws Exception{
    // Both elements must be Strings, or the casts below throw ClassCastException.
    Object args[] = (Object[])obj;
    String submitNo =(String)args[0];
    String  yymm =(String)args[1];
    System.out.println(" submitNo :" +submitNo + " "+ yymm);
    RollBackDsubmitByYYMM dsh = new RollBackDsubmitByYYMM();
    if(dsh.bySubmitNo(submitNo,yymm)){
      return new String("Sucess.");
    }else{
      return new String("Fail.");
    }
  }
}
