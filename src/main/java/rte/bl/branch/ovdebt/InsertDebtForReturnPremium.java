/*
 * Task that passes its Vector argument to DebtFunction.insertDebtByReturnPremium and answers "OK"
 * with 0, or the exception message with -1.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.rte.Result;
import manit.rte.Task;

public class InsertDebtForReturnPremium implements Task {

 public Result execute( Object obj ) {
 	Result result = null;
 	Vector param = null;
 	DebtFunction getDebt = null;
 	try {
 	  param = (Vector)obj;
 	  getDebt = new DebtFunction();
 	  getDebt.insertDebtByReturnPremium(param);
 	  result = new Result("OK",0);
 	} catch (Exception e) {
 		  result = new Result(e.getMessage(),-1);
 	}
 	return result;
   }


}
