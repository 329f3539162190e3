/*
 * Lists the other-benefit entries of one pay month that are still owed, each as branch, deposit
 * account, seller name and income. The list is either returned to a task caller through execute or
 * written to a CSV file by main. remainOtherBenefit walks the month's otherbenefit file and skips
 * records whose unpaidStatus or payStatus starts with Y or whose status starts with H. For each
 * remaining record it resolves the seller through the current person and name files, with the old
 * files as fallback, and keeps only incomeType SAS rows. All five files are opened per call and
 * closed in a finally block.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;
import java.util.ArrayList;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class BlRemainOtherBenefit implements Task {
  /**
   * Accepts only a String array that passes CheckParam.checkStringArray with count 1, whose single
   * element is the pay month; any exception from the lookup becomes a Result carrying its message
   * with code -1.
   */
  public Result execute(Object input) {
    try {
      System.out.println(getClass().getName());
      if ((input instanceof String[]) && (CheckParam.checkStringArray(input, 1))) {
        String[] param = (String[]) input;

        return new Result(remainOtherBenefit(param[0]), 0);
      }  else {
        return new Result("Invalid Parameter", -1);
      }
    } catch (Exception e) {
      return new Result(e.getMessage(), -1);
    }
  }

  public ArrayList remainOtherBenefit(String payMonth) throws Exception {
    ArrayList tmp = new ArrayList();
    Mrecord otherbenefit = null, person = null, oldperson = null, name = null, oldname = null;
    try {
      System.out.println("remainOtherBenefit process ==============================================================");
      System.out.println("\tmonth: " + payMonth);
      otherbenefit = CFile.opens("otherbenefit" + payMonth + "@salesbenefit");

      person = CFile.opens("person@sales");
      oldperson = CFile.opens("oldperson@sales");
      name = CFile.opens("name@sales");
      oldname = CFile.opens("oldname@sales");

      String accountNo = "";
      String fullName = "";


      for (boolean st = otherbenefit.first();st;st = otherbenefit.next()) {
        // An empty flag field makes charAt(0) throw, which ends the whole month and surfaces as a
        // remainOtherBenefit error.
        if (otherbenefit.get("unpaidStatus").charAt(0) == 'Y') continue;
        if (otherbenefit.get("status").charAt(0) == 'H') continue;
        if (otherbenefit.get("payStatus").charAt(0) == 'Y') continue;
        // The sales ID is looked up in person first and only then in oldperson. The name comes
        // from the matching name file via that record's nameID; a seller in neither stays blank.
        accountNo = "";
        fullName = "";
        boolean st1 = person.equal(otherbenefit.get("salesID"));
        if (st1) {
          accountNo = person.get("depositNo");
          boolean st2 = name.equal(person.get("nameID"));
          if (st2) {
            fullName = name.get("firstName") + " " + name.get("lastName");
          }
        } else {
          boolean st2 = oldperson.equal(otherbenefit.get("salesID"));
          if (st2) {
            accountNo = oldperson.get("depositNo");
            boolean st3 = oldname.equal(oldperson.get("nameID"));
            if (st3) {
              fullName = oldname.get("firstName") + " " + oldname.get("lastName");
            }
          }
        }

        // The SAS filter comes after the lookups, so non-SAS rows still cost the person and name
        // reads before being dropped; income is kept as the stored string.
        if (otherbenefit.get("incomeType").equals("SAS")) {
          tmp.add(new String[] {otherbenefit.get("branch"), accountNo, fullName, otherbenefit.get("income")});
        }
      }
      return tmp;
    } catch (Exception e) {
      // Any failure, including a missing otherbenefit file, is rewrapped with a method prefix, and
      // the finally block still closes whichever files were opened.
      throw new Exception("remainOtherBenefit error: " + e.getMessage());
    } finally {
      if (name != null) name.close();
      if (oldname != null) oldname.close();
      if (person != null) person.close();
      if (oldperson != null) oldperson.close();
      if (otherbenefit != null) otherbenefit.close();
    }
  }

  /**
   * args[0] is the pay month and also names the output file remainbenefit<month>.csv; no file is
   * written when the list is empty.
   */
  public static void main(String[] args) {
    FileOutputStream fo = null;

    try {
      BlRemainOtherBenefit blo = new BlRemainOtherBenefit();
      ArrayList tmp = blo.remainOtherBenefit(args[0]);
      System.out.println("list.size(): " + tmp.size());
      if (tmp.size() > 0) {
        fo = new FileOutputStream("remainbenefit" + args[0] + ".csv");
        // A fixed header row, converted by M.utos like the data rows, goes out before any data.
        fo.write(M.utos("\u00ca\u00d2\u00a2\u00d2,\u00bd\u00d2\u00a1\u00a4\u00e9\u00d3,\u00aa\u00d7\u00e8\u00cd - \u00ca\u00a1\u00d8\u00c5,\u00a8\u00d3\u00b9\u00c7\u00b9\u00e0\u00a7\u00d4\u00b9\n"));
        String[] data = null;
        for (int i = 0; i < tmp.size(); i ++) {
          data = (String[]) tmp.get(i);
          // Values are written unquoted in the same four-column order as the header: branch,
          // account, name, income.
          fo.write(M.utos(data[0] + "," + data[1] + "," + data[2] + "," + data[3] + "\n"));
        }
        fo.close();
      }
    } catch (Exception e) {
      System.out.println(e.getMessage());
    }
  }

}
