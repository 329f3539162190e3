package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;

public class UpdatePolicyStatus {

	Mrecord findoff;
	Mrecord findmast;

	public static void main(String args[]) {
		new UpdatePolicyStatus();
	}

	public UpdatePolicyStatus() {
		try {
			findoff = CFile.opens("indmast@official");
			findmast = CFile.opens("indmast@mstpolicy");

			boolean st = findoff.first();
			while (st) {
				// The lookup key is the official record's policyno field, while the printed number
				// comes from the master's policyNo field.
				if (findmast.equal(findoff.get("policyno"))) {

					// The test looks only at the first character, so an official status of J is
					// written to the master as I.
					if (findoff.get("pstat").charAt(0) == 'J') {
						System.out.println("2 ... Update policyStatus1 for policyNo : " + findmast.get("policyNo")
								+ " : " + findmast.get("policyStatus1") + " => I");
						findmast.set("policyStatus1", "I");
					} else {
						System.out.println("1 ... Update policyStatus1 for policyNo : " + findmast.get("policyNo")
								+ " : " + findmast.get("policyStatus1") + " => " + findoff.get("pstat"));
						findmast.set("policyStatus1", findoff.get("pstat"));
					}

					findmast.update();
				}
				// Advancing the official file drives the loop; the master file is only
				// repositioned through equal.
				st = findoff.next();
			}

		} catch (Exception e) {
			System.out.println("Error : " + e.getMessage());
		} finally {
			// Each close has its own try, so a failure closing the official file still lets the
			// master file be closed.
			try {
				if (findoff != null)
					findoff.close();
			} catch (Exception e) {
				System.out.println("Error : " + e.getMessage());
			}
			try {
				if (findmast != null)
					findmast.close();
			} catch (Exception e) {
				System.out.println("Error : " + e.getMessage());
			}
		}
	}
}
