/*
 * Runs as a Task that reports "Y" when SearchDocument.getMaxAskTime returns 3 for the given full
 * name and "N" for any other count. The document file is closed before the count is compared.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.sales.SearchDocument;

public class GetBlackListStatus implements Task {

	public Result execute(Object args) {
		Result result;
		Mrecord file = null;

		try {
			String data = getBlackListStatus((String) args);
			result = new Result(data, 0);
		} catch (Exception ex) {
			result = new Result(ex.getMessage(), -1);
		}

		return (result);
	}

	String getBlackListStatus(String fullName) throws Exception {
		Mrecord file = CFile.opens("doc@sales");
		int result;
		try {
			SearchDocument sd = new SearchDocument();
			result = sd.getMaxAskTime(fullName, file);
		} finally {
			file.close();
		}
		if (result == 3) {
			return "Y";
		} else {
			return "N";
		}
	}

}
