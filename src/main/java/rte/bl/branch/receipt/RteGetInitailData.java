/*
 * Reports the record count and the first and last receipt numbers of the receipt control file for
 * a policy type and year. The file name is the lowercased type plus "rctrl", with the year
 * inserted only when it is not the current system year. The result is a three-element array of
 * size, first rpNo and last rpNo with code 0, or the exception message with code -1.
 */
package rte.bl.branch.receipt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetInitailData implements Task {

    public Result execute(Object obj) {
        try {
            Mrecord ctrlFile = null;
            String polType = ((String[]) obj)[0],
                    yyyy = ((String[]) obj)[1], currYear = DateInfo.sysDate().substring(0, 4),
                    polCtrlFile = "";

            polCtrlFile = (M.cmps(yyyy, currYear) == 0) ? polType.toLowerCase() + "rctrl@receipt" : polType.toLowerCase() + "rctrl" + yyyy + "@receipt";

            if (!CFile.isFileExist(polCtrlFile)) {
                // The thrown message ends with the file name and becomes the -1 result.
                throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00e1\u00cb\u00e9\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00b7\u00d5\u00e8\u00a4\u00e9\u00b9\u00cb\u00d2 : ") + polCtrlFile);
            }

            ctrlFile = CFile.opens(polCtrlFile);
            try {
                String[] dataReturn = new String[3];
                dataReturn[0] = ctrlFile.fileSize() + "";
                ctrlFile.first();
                dataReturn[1] = ctrlFile.get("rpNo");
                ctrlFile.last();
                dataReturn[2] = ctrlFile.get("rpNo");

                return new Result(dataReturn, 0);
            } finally {
                // Closes the file on both success and failure, before the outer catch turns any
                // error into a result.
                ctrlFile.close();
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
    }
}
