/*
 * Inserts a transfer transaction as a Task. A TransferTransactionBean argument goes to
 * TransferTransactionDAO.insertTransferTransaction, and the returned transfer ID comes back as a
 * status-0 Result; any other argument gives status -1.
 */
package rte.bl.branch.salesbenefit;

import layout.bean.salesbenefit.TransferTransactionBean;

import manit.rte.Result;
import manit.rte.Task;

import rte.bl.dataaccess.salesbenefit.TransferTransactionDAO;

public class RteTransferTransactionDAO implements Task {

	public Result execute(Object arg1) {
		Result result;
		try {

			System.out.println(this.getClass().getName());

			if (arg1 instanceof TransferTransactionBean) {

				TransferTransactionBean transBean = (TransferTransactionBean) arg1;
				TransferTransactionDAO transDAO = TransferTransactionDAO
						.newInstance();
				String transferID = transDAO.insertTransferTransaction(transBean);
				result = new Result(transferID, 0);

			} else {
				result = new Result("Invalid Parameter", -1);
			}

		} catch (Exception e) {
			// Here the failure Result holds the exception object itself, not a message, so on -1
			// callers cannot count on a String value.
			result = new Result(e, -1);
		}
		return result;
	}

}
