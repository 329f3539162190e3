/*
 * Adds or rewrites one row of the cbranch salesincome file named by the yyyymm argument. INSERT
 * stores the passed bytes as a new row and throws on failure. Any other process value parses the
 * bytes with the Rsalesincomeyyyy layout, finds the row by branch plus depositNo and overwrites
 * eleven fields from it. The finally block closes the file, and execute turns thrown errors into a
 * -1 Result.
 */
package rte.bl.branch.income;

import layout.branch.Rsalesincomeyyyy;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrUpdateSalesIncome implements Task {
  public Result execute(Object object) {
    try {
      if (!CheckParam.checkObjectArray(object, 3))
        return new Result("Invalid Parameter", -1);
      Object obj[] = (Object[])object;
      insertOrUpdateSalesIncome( (String) obj[0], (String) obj[1],
        (byte[]) obj[2]);
    }
    catch (Exception e) {
      return new Result(e.getMessage(), -1);
    }
    return new Result(Boolean.TRUE, 0);
  }

  void insertOrUpdateSalesIncome(String process, String yyyymm, byte[] data) throws
      Exception {
    // The argument goes whole into the file name, so a caller passing 2024 opens
    // salesincome2024@cbranch.
    Mrecord salesincome = CFile.opens("salesincome" + yyyymm + "@cbranch");
    try {
    Rsalesincomeyyyy salesincomeRec;
    if (process.equals("INSERT")) {
      salesincome.putBytes(data);
      if (!salesincome.insert())
        throw new Exception("Insert salesincome failed");
    }
    else {
      salesincomeRec = new Rsalesincomeyyyy();
      salesincomeRec.defineLayout();
      salesincomeRec.putBytes(data);
      // branch and depositNo keep their stored values. If no row matches, nothing changes and
      // success is returned.
      if (salesincome.equal(salesincomeRec.get("branch") +
                            salesincomeRec.get("depositNo"))) {
        salesincome.set("depositDate", salesincomeRec.get("depositDate"));
        salesincome.set("accountNo", salesincomeRec.get("accountNo"));
        salesincome.set("typeOfDeduct", salesincomeRec.get("typeOfDeduct"));
        salesincome.set("divEff", salesincomeRec.get("divEff"));
        salesincome.set("statusDate", salesincomeRec.get("statusDate"));
        salesincome.set("accumulateSalary", salesincomeRec.get("accumulateSalary"));
        salesincome.set("otherIncome", salesincomeRec.get("otherIncome"));
        salesincome.set("salaryTax", salesincomeRec.get("salaryTax"));
        salesincome.set("otherIncomeTax", salesincomeRec.get("otherIncomeTax"));
        salesincome.set("deductAmount", salesincomeRec.get("deductAmount"));
        salesincome.set("reserve", salesincomeRec.get("reserve"));
        salesincome.update();
      }
    }
    }
    finally {
      salesincome.close();
    }
  }
}
