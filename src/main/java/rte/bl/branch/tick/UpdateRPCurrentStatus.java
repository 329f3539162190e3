/*
 * Walks the receipt control records whose rpNo begins with 799 and sets currentStatus to N
 * wherever its first character is a blank, printing each changed receipt and its policy.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateRPCurrentStatus {

	public static void main(String args[]) {
		new UpdateRPCurrentStatus();
	}
	
	public UpdateRPCurrentStatus() {
		Mrecord receipt = null;
		try {
			receipt = CFile.opens("irctrl@receipt");

			boolean st = receipt.great("799");
			// The scan starts after the key 799 and ends at the first record whose rpNo no longer
			// has the 799 prefix.
			while (st && receipt.get("rpNo").startsWith("799")) {
				
				if (receipt.get("currentStatus").charAt(0) == ' ') {
					receipt.set("currentStatus", "N");
					receipt.update();
					System.out.println("Change currentStatus[N] for receipt NO = " + receipt.get("rpNo") + "   policyNo = " + receipt.get("policyNo"));
				}
				st = receipt.next();
			}
			receipt.close();

		} catch (Exception e) {
			System.out.println("Error in UpdateRPCurrentStatus : " + e.getMessage());
			// If opens itself failed, receipt is still null here and the NullPointerException from
			// close is swallowed by the empty catch.
			try {
				receipt.close ();
			} catch (Exception e2) {}
		}
	}
}
