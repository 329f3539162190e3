/*
 * Runs MasicDetail as a task, returning the rows for the file named by the first element of a
 * String array with code 0. Any other parameter or any exception returns a message with code -1.
 */
package rte.bl.branch.tool;

import manit.rte.Result;
import manit.rte.Task;

public class RteMasicDetail implements Task {

	@Override
	public Result execute(Object param) {
		try {
			System.out.println(this.getClass().getName());
			
			if (param instanceof String[]) {
				String[] str = (String[])param;
				MasicDetail instance = MasicDetail.newInstance();
				
				// An empty array throws at str[0], and that is reported through the catch with
				// code -1.
				return new Result(instance.getMasicDetail(str[0]), 0);
			} else {
				return new Result("Invalid Parameter", -1);
			}
		} catch (Exception e) {
			return new Result (e.getMessage(), -1);
		}
	}
}
