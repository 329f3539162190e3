/*
 * Scans the whole rider file from its first record. For one fixed policy it prints type
 * comparisons. For riders with status N whose trimmed type is one of seven fixed codes, it prints
 * the policy, pay period and due date when the owning ordmast policy is in force.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetRider {
  static public void main(String[] arg) throws Exception {
    Mrecord master = CFile.opens("ordmast@mstpolicy");
    Mrecord rider = CFile.opens("rider@mstpolicy");
    for (boolean found = rider.first();found;found = rider.next()) {
      if(rider.get("policyNo").equals("00802388")) {
        System.out.println(" rider : "+rider.get("riderType"));
        // Compares the stored type with literals both converted by M.stou and left unconverted;
        // each line prints true or false.
        System.out.println(rider.get("riderType").equals(M.stou("\u00e0\u00b8\u00ad\u00e0\u00b8\u009a2")));
        System.out.println(rider.get("riderType").equals("\u00e0\u00b8\u00ad\u00e0\u00b8\u009a2"));
        System.out.println(rider.get("riderType").equals(M.stou("\u00cd\u00ba2")));
        
      }
      if (rider.get("riderStatus").trim().equals("N")&&
      (rider.get("riderType").trim().equals("\u00e0\u00b8\u009e09") ||
       rider.get("riderType").trim().equals("\u00e0\u00b8\u009e12") ||
       rider.get("riderType").trim().equals("\u00e0\u00b8\u009e17") ||
       rider.get("riderType").trim().equals("\u00e0\u00b8\u009e22") ||
       rider.get("riderType").trim().equals("\u00e0\u00b8\u009e28") ||
       rider.get("riderType").trim().equals("\u00e0\u00b8\u009e35") ||
       rider.get("riderType").trim().equals("\u00e0\u00b8\u009e45")))
      {
        // master.equal positions ordmast on the rider's policy, and the status check only matters
        // once that lookup succeeds, so riders with no master record print nothing.
        if ((master.equal(rider.get("policyNo")))&&(master.get("policyStatus1").equals("I")))
        {
            System.out.println("=> "+rider.get("policyNo")+" "+rider.get("payPeriod")+" "+rider.get("dueDate"));
        }
      }
    }
  }
}
