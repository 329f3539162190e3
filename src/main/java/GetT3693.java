/*
 * Prints, as one run-together string per record, the svretprem rows whose serviceType plus
 * policyType equals CL plus the given service type and whose payDate starts with the given
 * four-character year.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetT3693
{
  static public void main(String[] arg) throws Exception
  {
    String year = arg[0];
    String serviceType = arg[1];
    Mrecord ret = CFile.opens("svretprem@srvservice");

    for (boolean found = ret.equalGreat("CL" + serviceType); found;
         found = ret.next())
    {
      // Records are read from the CL-plus-service-type key onward, and the scan ends at the first
      // record whose type pair differs.
      if (M.cmps("CL" + serviceType, ret.get("serviceType") + ret.get("policyType")) !=
          0) break;
      if (M.cmps(year, ret.get("payDate").substring(0, 4)) == 0)
      {
        System.out.println(ret.get("serviceType") +
                           ret.get("policyType") +
                           ret.get("policyNo") +
                           ret.get("payPeriod") +
                           ret.get("seqNo") +
                           ret.get("payDate"));
      }

    }
  }
}
