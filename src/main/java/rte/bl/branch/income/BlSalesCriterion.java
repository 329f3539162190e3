/*
 * Answers one query, code 01, by forwarding a sales ID and pass date to
 * SalesCriterion.isRteCFLTrainingPass and returning its boolean; any other code or input gives
 * Invalid Parameter.
 */
package rte.bl.branch.income;

import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesCriterion;

public class BlSalesCriterion implements Task {
	public Result execute(Object input) {
		try {
			System.out.println(getClass().getName());
			if (input instanceof String[]) {
				String[] param = (String[]) input;
				if (param[0].equals("01")) {
					return new Result(isCFLTrainingPass(param[1], param[2]), 0);
				}
			}
			return new Result("Invalid Parameter", -1);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	
	public boolean isCFLTrainingPass(String salesID, String passDate) throws Exception {
		// Arguments go out in the opposite order from this method's parameters, passDate first.
		return SalesCriterion.isRteCFLTrainingPass(passDate, salesID);
	}
}
