/*
 * Reads or creates distributor records, with the mode chosen by the first character of the first
 * parameter. Mode 'F' looks for a distributor whose strID begins with the distributor ID plus a
 * 5-wide number and returns its first name, or null. Mode 'N' refuses a duplicate strID prefix,
 * allocates the next sales ID for a prefix, splits the given name into first and last name, and
 * inserts the record. Any other mode returns TRUE without touching the table.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.BankAssure;

public class HrteBranch extends Mrte {
  @Override
  public boolean paramOK(final Object param) {
    return CheckParam.checkStringArray(param, 0);
  }

  @Override
  public Object result(final Object param) throws Exception {
    final String[] paramArray = (String[]) param;
    final char caseGet = paramArray[0].charAt(0);
    final String distID = paramArray[1];
    final String distrNo = paramArray[2];
    final Mrecord mrecordDist =
      CFile.opens("cunderwrite",
		  "distributor");

    // start picks the key used by the searches that follow: index 3 is searched with strID values
    // and index 0 with salesID values.
    mrecordDist.start(3);
    // M.setlen fixes distrNo at 5 characters, so the prefix always has the same width for the
    // startsWith checks.
    final String nextSaleID = "" + distID + M.setlen(distrNo, 5);
    if (caseGet == 'F') {
      System.out.println("strID => " + nextSaleID);
      // great lands on the next key above the prefix, which may belong to another distributor, so
      // startsWith confirms the match really shares the prefix.
      if (mrecordDist.great(nextSaleID)
	  && mrecordDist.get("strID")
	  .startsWith(nextSaleID)) {
	return mrecordDist.get("firstName");
      }
      return null;
    } else if (caseGet != 'N') {
      return Boolean.TRUE;
    }

    final String salesPrefix = paramArray[3];
    final String distName = paramArray[4];
    final String branchNo =
      (paramArray.length > 5) ? paramArray[5] : "1";

    if (mrecordDist.great(nextSaleID)
	&& mrecordDist.get("strID")
	.startsWith(nextSaleID)) {
      // FALSE tells the caller that the strID prefix already exists and nothing was inserted.
      return Boolean.FALSE; // duplicate
    }

    String nextCode;
    nextCode = "" + salesPrefix + "999999";
    mrecordDist.start(0);
    mrecordDist.lock();
    // equalLess finds the highest salesID not above prefix plus "999999"; only if it carries the
    // prefix is M.inc applied to derive the next code.
    if (mrecordDist.equalLess(nextCode)
	&& mrecordDist.get("salesID")
	.startsWith("" + salesPrefix)) {
      nextCode =
	M.inc(mrecordDist.get("salesID"));
    } else {
      nextCode = "" + salesPrefix + "";
    }
    mrecordDist.release();

    mrecordDist.set(' ');
    mrecordDist.set("salesID", nextCode);
    mrecordDist.set("",
		    distID.compareTo(BankAssure.BAAC) == 0 ? M
		    .stou("") : distID
		    .compareTo(BankAssure.UOB) == 0 ? M
		    .stou("")
		    : distID.compareTo(BankAssure.TCRB) == 0 ? M
		    .stou("") : 
		      distID.compareTo(BankAssure.KK) == 0 ? M.stou("")
							   : distID.compareTo(BankAssure.CIMB) == 0 ? M.stou("")
							      : "");
    int i;
    final String[] name = distName.split(" ");
    String firstName = "";
    String lastName = "";
    // first name takes words up to 30 characters, the rest goes to the last name
    for (i = 0; i < name.length; i++) {
      if (lastName.length() == 0) {
	// The test counts the joining space even when firstName is empty, so a lone first word of
	// exactly 30 characters gives 31 and goes to lastName. With words of 20, 8 and 5 characters,
	// 20 plus 1 plus 8 is 29 and joins the first name, while 29 plus 1 plus 5 is 35, so the third
	// word starts the last name.
	if ((firstName + " " + name[i]).length() > 30) {
	  lastName = name[i];
	} else {
	  firstName = (firstName + " " + name[i]).trim();
	}
      } else {
	// Once lastName is set, every later word goes there, even one short enough to fit the first
	// name.
	lastName = lastName + " " + name[i];
      }
    }
    mrecordDist.set("firstName", firstName);
    mrecordDist.set("lastName", lastName);
    // License, valid date and employee ID are filled with zeros at widths 10, 8 and 7 because the
    // distributor has none yet.
    mrecordDist.set("license",
		    M.clears('0', 10));
    mrecordDist.set("validDate",
		    M.clears('0', 8));
    mrecordDist.set("employeeID",
		    M.clears('0', 7));
    mrecordDist.set("strID",
		    nextSaleID + "");
    
    if (distID.compareTo(BankAssure.CIMB) == 0) {
      mrecordDist.set("parentStrID", "" + distID + M.setlen(branchNo, 5) + "");
    } else {
      mrecordDist.set("parentStrID", "" + distID + M.setlen(branchNo, 5) + "");
    }
    mrecordDist.set("type", "");
    mrecordDist.insert();
    // TRUE means a new distributor record was inserted.
    return Boolean.TRUE;
  }
}
