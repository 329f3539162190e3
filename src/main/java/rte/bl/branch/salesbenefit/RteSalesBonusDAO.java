/*
 * Runs a sales-bonus lookup as a Task. A String array whose first element starts with 'R' is
 * passed to SalesBonusDAO.getSalesBonus, and every outcome is wrapped in a Result with status 0 or
 * -1.
 */
package rte.bl.branch.salesbenefit;

import manit.rte.Result;
import manit.rte.Task;

import rte.bl.dataaccess.salesbenefit.SalesBonusDAO;

public class RteSalesBonusDAO implements Task {

	public Result execute(Object arg1) {
		Result result;
		try {
			System.out.println(this.getClass().getName());
			if (arg1 instanceof String[]) {
				String[] args = (String[]) arg1;
				SalesBonusDAO bonusDAO = SalesBonusDAO.newInstance();
				// Only the first character of args[0] is checked. args must hold at least four
				// elements; a shorter array or an empty args[0] throws and ends in the catch as
				// status -1.
				if (args[0].charAt(0) == 'R') {
					result = new Result(bonusDAO.getSalesBonus(args[1], args[2], args[3]),0);
				} else {
					result = new Result("Invalid Parameter",-1);
				}
			} else {
				result = new Result("Invalid Parameter",-1);
			}
		} catch (Exception e) {
			result = new Result(e.getMessage(), -1);
		}
		return result;
	}

}
