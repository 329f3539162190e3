/*
 * Creates and approves a new underwriting application through a fixed sequence of remote calls. It
 * reads the underwriter assigned to an existing appln record and maps that employee's section to
 * an underwriting group. It then inserts a new application, writes the underwriter onto it,
 * records history, matches it to the existing application, and approves it. A non-zero status from
 * the insert, match or approve call ends the call with that result's text, while the history
 * call's result is not checked.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.underwrite.MiscFnc;

public class HrteApproveWAP extends Mrte {
  @Override
  public boolean paramOK(final Object param) {
    return CheckParam.checkStringArray(param, 0);
  }

  /**
   * Runs the flow from the command line with a fixed sales ID and app key, using the first
   * argument as the remark.
   */
  public static void main(final String[] args) throws Exception {
    new HrteApproveWAP().result(new String[] {"804",
					      "5306",
					      "",
					      args[0] });
  }

  @Override
  public Object result(final Object param) throws Exception {
    // 0 - salesID
    // 1 - appKey
    // 2 - appSuffix
    // 3 - Key
    final String[] paramArray = (String[]) param;
    final String salesID = paramArray[0];
    final String appKey = paramArray[1];
    final String appSuffix = paramArray[2];
    final String remark = paramArray[3];

    // appKey is passed as the run that selects the appln table and appSuffix as the key looked up
    // in it.
    final String employeeID = getEmployeeID(appKey,
					    appSuffix);
    final String which = whichUnderwrt(employeeID);

    final Result res =
      PublicRte.getResult("blcunderwrite",
			  "rte.bl.underwrite.application.CInsertApplication",
			  new String[] {"001",
					remark,
					"cbranch",
					"" });
    if (res.status() != 0) {
      exit(res.value().toString());
    }
    final String[] resValue = (String[]) res.value();
    // The insert returns the run first and the number second; the run names the appln table and
    // the number is the record key.
    final String applnRun = resValue[0];
    final String applnNo = resValue[1];

    final Mrecord appln =
      CFile.opens("cunderwrite", "appln" + applnRun);
    // If the new record is not found, the underwriter is not written but the flow still continues
    // to history, match and approve.
    if (appln.equal(applnNo)) {
      appln.set("underwriter", employeeID);
      appln.update();
    }
    PublicRte.getResult("blcunderwrite",
			"rte.bl.underwrite.application.UpdateHistory",
			new Object[] {Boolean.FALSE,
				      applnRun,
				      applnNo });

    final Result preunderwriterResult =
      PublicRte.getResult("blcunderwrite",
			  "rte.bl.underwrite.preunderwrite.MatchApp",
			  new String[] {applnRun,
					applnNo,
					appKey,
					appSuffix,
					which,
					employeeID });
    if (preunderwriterResult.status() != 0) {
      exit(preunderwriterResult.value().toString());
    }

    final Result result =
      PublicRte.getResult("blcunderwrite",
			  "rte.bl.underwrite.urte.ApproveApplication",
			  new String[] {"001",
					salesID,
					applnNo,
					applnRun,
					"",
					"",
					employeeID });
    if (result.status() != 0) {
      exit(result.value().toString());
    }
    // The approval result's value is passed through unchanged.
    return result.value();
  }

  /**
   * Exits when the employee ID is missing from the employee table; otherwise the section field is
   * converted by MiscFnc.toUnderwrite.
   */
  public String whichUnderwrt(final String key) throws Exception {
    final Mrecord employee =
      CFile.opens("cunderwrite",
		  "employee");
    if (!employee.equal(key)) {
      exit(M.stou(""));

    }
    return MiscFnc.toUnderwrite(employee.get("section"));
  }

  /**
   * Opens the appln table for the given run and exits with code 9 if the key is absent, so the
   * caller only receives an underwriter from an existing record.
   */
  public String getEmployeeID(final String applnRun,
			      final String appKey) throws Exception {
    final Mrecord appln = CFile.opens("cunderwrite", "appln"
				      + applnRun);
    if (!appln.equal(appKey)) {
      exit(M.stou(""), 9);
    }
    return appln.get("underwriter");
  }
}
