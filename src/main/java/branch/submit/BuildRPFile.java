/*
 * Builds an empty, keyed temporary table of RP rows and fills it one row per call. A caller first
 * gets the table from buildRPFile, then calls insertRPFile once per source RP record. insertRPFile
 * copies fields from the source record and the deposit record, looks up the commission rate and
 * pay status from the policy record and run settings, then adds the row.
 */
package branch.submit;

import insure.PlanType;

import manit.M;
import manit.Record;

import utility.branch.SMFunction;
import utility.cfile.Rtemp;
import utility.cfile.TempFile;
import utility.support.Branch;

public class BuildRPFile
{

  BuildRPFile()
  {
  }

  public TempFile buildRPFile() throws Exception
  {
    String key[] =
    {
      "depositNo", "policyNo", "payPeriod"
    };
    String keyp[] =
    {
      "policyNo"
    };
    String rpfield[] =
    {
      "depositNo", "policyNo", "payPeriod", "rpNo",
      "effectiveDate", "premium", "extraPrem","currentStatus", "originalStatus",	 "mode",
      "payStatus","lifeComms", "crPrintCode",	"hqCommander","mgrace","unpaidyyyymm","printRPFlag", "skipFlag"
    };
    // Widths match rpfield by position: 18 names, 18 widths, so rpNo is 12 characters and
    // unpaidyyyymm 6. Adding a field means adding a width at the same index.
    int rpfLen[] =
    {
      5, 8, 6, 12, 8, 9, 8, 1, 1, 1,1, 5, 1, 1,    1,6,1,1
    };

    TempFile rpFile = new TempFile(rpfield, rpfLen);
    // Key 0 is depositNo+policyNo+payPeriod and key 1 is policyNo alone, so rows can be found
    // either by deposit or by policy.
    rpFile.setNoOfKey(2);
    rpFile.setKey(0, key);
    rpFile.setKey(1, keyp);

    return rpFile;


  }

  /**
   * rp must be a table shaped by buildRPFile. newRecord opens a row, and only the final add stores
   * it, so an exception midway leaves nothing added.
   */
  public void insertRPFile(TempFile dFile, TempFile policyFile, TempFile rp, Record rpFile, Rtemp rt) throws Exception
  {
    System.out.println("-----submitBranch:" + rt.get("submitBranch") + " " + " " + rt.get("forBranch"));
	System.out.println("-------insertRPFile rpNo:"+rpFile.get("rpNo"));
    rp.newRecord();
    rp.set("depositNo", dFile.get("depositNo"));
    rp.set("rpNo", rpFile.get("rpNo"));	
    rp.set("policyNo", rpFile.get("policyNo"));
    rp.set("effectiveDate", rpFile.get("effectiveDate"));	
    rp.set("payPeriod", rpFile.get("payPeriod"));
    rp.set("premium", rpFile.get("premium"));
    rp.set("extraPrem", rpFile.get("extraPrem"));		
    rp.set("currentStatus", rpFile.get("currentStatus"));
    rp.set("originalStatus", rpFile.get("originalStatus"));
    rp.set("mode", rpFile.get("mode"));
    // hqCommander is filled from the source originalStatus value, not from a field of its own.
    rp.set("hqCommander", rpFile.get("originalStatus")); //for hqcommander
    rp.set("skipFlag", "Y");

    // The sum is set only for plans PlanType reports as adjusted by sum, and it runs ahead of the
    // rate lookup below.
    if (PlanType.isPlanCommissionAdjustBySum(policyFile.get("effectiveDate"), policyFile.get("planCode"))) //比较新计佣规定
    {
      SMFunction.setSum(policyFile.get("planCode"),
                        policyFile.get("typeOfPolicy"),
                        policyFile.get("policyNo"),
                        policyFile.get("effectiveDate"));
    }

    // The rate lookup reads effectiveDate and payPeriod back from rp, so those fields must be set
    // before this call.
    rp.set("lifeComms",
           SMFunction.getCommsRate(
             policyFile.get("planCode"),
             policyFile.get("typeOfPolicy"),
             M.stou("\u00aa\u00c7"),
             rp.get("effectiveDate"),
             policyFile.get("insuredAge"),
             rp.get("payPeriod"),
             policyFile.get("branch"),
             policyFile.get("firstPayDate"),
             policyFile.get("benefitRate")));

    // The row is 'P' when isCurrRp accepts it for the run's payDate and the RP's period and mode;
    // otherwise it is 'X'.
    if (SMFunction.isCurrRp(policyFile.get("typeOfPolicy"),
                            rp.get("effectiveDate"),
                            rt.get("payDate"),
                            rp.get("payPeriod"),
                            rp.get("mode")))
    {
      rp.set("payStatus", "P");
    }
    else
    {
      rp.set("payStatus", "X");
    }
    // The blank default is replaced by 'N' only when the run's forBranch is a non-agent branch.
    rp.set("crPrintCode", " ");
    if(Branch.isNonAgent(rt.get("forBranch")))//for nonagent customer
    {
      rp.set("crPrintCode", "N");
    }
    rp.set("mgrace", "P");
    rp.set("printRPFlag", "N");
    rp.set("unpaidyyyymm",rpFile.get("unpaidyyyymm"));

    rp.add();
  }

}
