/*
 * Builds a table of commission rates for every SPP and S80 rider type and writes it to
 * RiderSPP_S80.text. A temporary file with fields riderType (length 4) and comRate (length 5),
 * keyed on riderType, collects one row per type. Each rate is priced with fixed inputs and today's
 * date. Reading the temp file from first to last then writes the lines in rider-type key order.
 */
import insure.RiderSpec;
import insure.RiderType;

import java.io.RandomAccessFile;

import manit.M;

import rte.bl.branch.TempMasicFile;

import utility.support.DateInfo;

class GetRiderType {

  static public void main(String[] arg) throws Exception {
    Object d = null;
    String oName = "";
    String[] ridername = {"riderType", "comRate"};
    int[] riderlen = {4, 5};
    String[] riderkey = {"riderType"};
    String serviceID = "rptservice";
    TempMasicFile riderTemp = new TempMasicFile(serviceID, ridername, riderlen);
    riderTemp.keyField(false, false, riderkey);
    riderTemp.buildTemp();
    RandomAccessFile file;
    file = new RandomAccessFile(
        "RiderSPP_S80.text", "rw");
    // Truncating to zero length first discards any earlier contents of the output file.
    file.setLength(0);
    String[] rider1TypeSet = RiderType.SPP;
    String benefitRate = "0000";
    String policyClass = "007";
    String payPeriod = "01";
    String effDate = DateInfo.sysDate();
    String riderType = "";

    for (int i = 0; i < rider1TypeSet.length; i++) {
      riderType = rider1TypeSet[i];
      // Every type is priced with the same pay period 01, benefit rate 0000, policy class 007 and
      // today's date, so rows differ only by rider type.
      String comRate = RiderSpec.riderType(riderType).commissionRate(payPeriod,
          effDate,
          benefitRate, policyClass);
      riderTemp.set("riderType", riderType);
      riderTemp.set("comRate", comRate);
      riderTemp.insert();
    }
    // S80 types go into the same temp file, so the output mixes them with SPP types in key order
    // instead of listing them in two groups.
    String[] rider2TypeSet = RiderType.S80;
    for (int i = 0; i < rider2TypeSet.length; i++) {
      riderType = rider2TypeSet[i];
      String comRate = RiderSpec.riderType(riderType).commissionRate(payPeriod,
          effDate,
          benefitRate, policyClass);
      riderTemp.set("riderType", riderType);
      riderTemp.set("comRate", comRate);
      riderTemp.insert();
    }

      // write the sorted temp records out to the text file
      for (boolean found = riderTemp.first(); found; found = riderTemp.next())
      {
        // Each row becomes riderType, a colon and comRate followed by CRLF, converted through
        // M.utos before it is written.
        file.write(M.utos(riderTemp.get("riderType") + ":" + riderTemp.get(
          "comRate") + "\r\n"));
      }
  }

}
