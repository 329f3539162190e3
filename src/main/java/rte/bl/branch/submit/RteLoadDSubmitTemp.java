/*
 * Copies every dsubmit row whose sysDate equals the argument into dsubmittemp. It walks index 2
 * from the first exact match and stops when sysDate changes or the file ends.
 */
package rte.bl.branch.submit;

import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.Branch;

public class RteLoadDSubmitTemp {
  Mrecord ds = null;
	Mrecord st = null;
  RteLoadDSubmitTemp(String sysDate) throws Exception {
    System.out.println("============  RteLoadDSubmitError  =============" + sysDate);
    ds = CFile.opens("dsubmit@cbranch");
    ds.start(2);
    // CFile.build creates dsubmittemp before it is opened for the inserts.
    CFile.build("dsubmittemp@cbranch");
    st = CFile.opens("dsubmittemp@cbranch");
    for (boolean b = ds.equal(sysDate); b && sysDate.compareTo(ds.get("sysDate")) == 0; b = ds.next()) {
        // Only rows from an ADC branch with payStatus N are skipped; a row is copied whenever
        // either test fails.
        if (Branch.isADC(ds.get("submitBranch")) && ds.get("payStatus").charAt(0) == 'N') {
          continue;
        } else {
        	st.set("submitNo", ds.get("submitNo"));
        	st.set("typeOfPolicy", ds.get("typeOfPolicy"));
        	st.set("payStatus", ds.get("payStatus"));
        	st.set("benefitType", ds.get("benefitType"));
        	// dsubmit's tempPolicyNo is stored as policyNo in the temporary row.
        	st.set("policyNo", ds.get("tempPolicyNo"));
        	st.set("payPeriod", ds.get("payPeriod"));
        	st.set("rpNo", ds.get("rpNo"));
        	st.set("sysDate", ds.get("sysDate"));
        	st.set("premium", ds.get("premium"));
        	st.set("saleBenefit", ds.get("saleBenefit"));
        	st.set("currentStatus", ds.get("currentStatus"));
        	st.set("originalStatus", ds.get("originalStatus"));
          st.set("premiumFlag",ds.get("premiumFlag"));
        	st.insert();
        }
    }
    ds.close();
    st.close();
  }
  /**
   * Needs exactly one argument, otherwise it prints usage and exits with 0. A load error is
   * printed and ends the run with status 1.
   */
  public static void main(String args[]) {
    try {
      if (args.length != 1) {
        System.out.println("RteLoadDSubmitTemp [sysDate]");
        System.exit(0);
      }
      new RteLoadDSubmitTemp(args[0]);
    } catch (Exception e) {
      System.out.println("error = " + e.getMessage());
      System.exit(1);
    }
  }
}
