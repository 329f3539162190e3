/*
 * Copies an application and all its child records from a source file set into the cbranch files
 * under a target temp policy number, and returns that number. It exits when the source application
 * is missing. A TMP number is turned into a branch number. An existing target keeps its own status
 * and takes selected fields, while a new target is copied whole. Then each child file has its
 * target rows replaced by the source rows. Last, for statuses N, E and F, the record date moves to
 * today, and remarks follow it into the current month's files.
 */
package rte.bl.branch.newcase;

import insure.PlanType;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.newcase.NT;
import utility.cfile.CFile;
import utility.support.DateInfo;
import utility.underwrite.ClientApp;

public class SaveApplication extends Mrte {

	public SaveApplication() {
	}

	/**
	 * @see rte.Mrte#paramOK(Object)
	 */
	public boolean paramOK(Object objIn) {

		return CheckParam.checkStringArray(objIn, 3);

	}

	/**
	 * @see rte.Mrte#result(Object)
	 */
	public Object result(Object objIn) throws Exception {

		String[] t = (String[]) objIn;

		String branch = t[0];
		String fromBranch = t[1];
		String fromTempNo = t[2];
		// tempNo starts as the source number, so a number not starting with TMP keeps its value.
		String tempNo = t[2];
		Mrecord application = CFile.opens(fromBranch, "nbapplication");
		if (!application.equal(fromTempNo)) {
			exit(NT.NB_APP_NOT_FOUND, 9);
		}
		String newFlag = PlanType.isIndustrialPlan(application.get("planCode")) ? "I" : "O";

		if (fromTempNo.startsWith("TMP")) {
			if (M.itis(application.get("tempRpNo"), '0')) {
				// The TMP prefix is replaced by the branch, so branch "007" and "TMP00197" give
				// "00700197".
				tempNo = branch + fromTempNo.substring(3);
			} else {
				tempNo = NCR.newTempPolicy(branch, newFlag);
			}

		}
		System.out.println("NTEMP = " + tempNo);

		Mrecord nbapplication = CFile.opens("cbranch", "nbapplication");
		int i = 0;
		String oldApplicationStatus;

		if (nbapplication.equal(tempNo)) {
			// The status is read before the update so the later test compares the old and the
			// stored values.
			oldApplicationStatus = nbapplication.get("applicationStatus");
			// Only these twenty fields overwrite an existing target; all other fields, including
			// applicationStatus and tempPolicyNo, keep their target values.
			String fieldName[] = { "cardType", "effectiveDate", "mode", "occupationType", "occupationCode", "class", "medical", "hivFlag", "firstPay", "totalPremium",
					"approveLocation", "planCode", "planPA", "document", "hivLocation1", "hivLocation2", "hivLocation3", "hivLocation4", "licenseNo", "salesName" };
			for (i = 0; i < fieldName.length; i++) {
				nbapplication.set(fieldName[i], application.get(fieldName[i]));
			}
			// Sales IDs are copied only while the target status is N, E or F.
			if (nbapplication.get("applicationStatus").compareTo("N") == 0 || nbapplication.get("applicationStatus").compareTo("E") == 0
					|| nbapplication.get("applicationStatus").compareTo("F") == 0) {
				nbapplication.set("salesID", application.get("salesID"));
				nbapplication.set("originSalesID", application.get("originSalesID"));

			} else {
				Mrecord dsubmit = Masic.opens("dsubmit@cbranch");
				// In every other status, each dsubmit row of tempNo whose planCode differs from
				// the target plan, and whose flag is not already P, is set to P.
				dsubmit.start(1);
				boolean flag = dsubmit.equal(tempNo);
				while (flag && dsubmit.get("tempPolicyNo").compareTo(tempNo) == 0) {
					if (dsubmit.get("updateFlag").compareTo("P") != 0 && dsubmit.get("planCode").compareTo(nbapplication.get("planCode")) != 0) {
						dsubmit.set("updateFlag", "P");
						dsubmit.update();
					}
					flag = dsubmit.next();
				}
			}
			nbapplication.update();

			if (oldApplicationStatus.compareTo("D") == 0 && nbapplication.get("applicationStatus").compareTo("C") == 0) {
				// record the temp policy in nbns101
				Mrecord xfer101 = CFile.opens("cbranch", "nbns101");
				xfer101.set("branch", nbapplication.get("recorderBranch"));
				xfer101.set("tempPolicyNo", nbapplication.get("tempPolicyNo"));
				xfer101.insert();
			}
		} else {
			// A new target takes the whole source record, with only the key changed to tempNo.
			application.copyTo(nbapplication);
			nbapplication.set("tempPolicyNo", tempNo);
			nbapplication.insert();
		}

		Mrecord fromRec, toRec;
		String[] files = { "nbinsured", "nbrider", "nbguardian", "nbdependent", "nborganization", "nbperson", "nbpayer", "nbbeneficiary", "nbaddress", "nbtelephone",
				"nbpreviousname", "nbmedical", "nbfamilypolicy" };
		// Each file has its own try, so an error is printed and the remaining files are still
		// copied.
		for (i = 0; i < files.length; i++) {
			try {
				System.out.println("UPD FILE " + files[i]);
				fromRec = CFile.opens(fromBranch, files[i]);
				toRec = CFile.opens("cbranch", files[i]);
				
				// remove existing records of the target temp policy
				boolean flag1 = toRec.equalGreat(tempNo);
				while (flag1 && toRec.get("tempPolicyNo").compareTo(tempNo) == 0) {
					toRec.delete();
					flag1 = toRec.equalGreat(tempNo);
				}
				//end cleansing
									
                int j = 0;
                boolean flag = fromRec.equalGreat(fromTempNo);
                while (flag && fromRec.get("tempPolicyNo").compareTo(fromTempNo) == 0) {
                    System.out.println("file : " + files[i]);
                    fromRec.copyTo(toRec);
                    if (files[i].compareTo("nbperson") == 0) {
                        // For a new person, a blank idNo or birthDate is replaced with a fixed
                        // filler value before insert.
                        boolean isNew = ClientApp.isNewPerson(toRec.layout());
                        System.out.println("save person " + isNew);
                        if (isNew) {
                            System.out.println("person 1.1");
                            if (toRec.get("idNo").trim().length() == 0) {
                                toRec.set("idNo", "N000000000000");
                            }
                            if (toRec.get("birthDate").trim().length() == 0) {
                                toRec.set("birthDate", "00000000");
                            }
                            if (toRec.get("reserve").trim().length() == 0) {
                                toRec.set("reserve", "");
                            }
                        }
                    }
                    // The key is rewritten after copyTo so the row belongs to tempNo; a failed
                    // insert is only logged.
                    toRec.set("tempPolicyNo", tempNo);
                    if (!toRec.insert()) {
                        System.out.println("Insert error " + toRec.lastError());
                    }
                    flag = fromRec.next();
                    j++;
                }
                System.out.println("no of record =" + j);
            } catch (Exception e) {
                e.printStackTrace();
            }
		}

		if (nbapplication.get("applicationStatus").compareTo("N") == 0 || nbapplication.get("applicationStatus").compareTo("E") == 0
				|| nbapplication.get("applicationStatus").compareTo("F") == 0) {
			String sysDate = DateInfo.sysDate();
			if (nbapplication.get("recordDate").compareTo(sysDate) != 0) {
				String oldDate = nbapplication.get("recordDate");
				nbapplication.set("recordDate", sysDate);
				nbapplication.update();

				// Remark files are named by the first six characters of the date. When that part
				// changes, every remark row of tempNo moves from the old file to the current one.
				if (oldDate.substring(0, 6).compareTo(sysDate.substring(0, 6)) != 0) {
					String[] remarkFileName = { "nbremark", "nbremarkdetail" };
					for (i = 0; i < remarkFileName.length; i++) {
						Mrecord old = CFile.opens("cbranch", remarkFileName[i] + oldDate.substring(0, 6));
						Mrecord now = CFile.opens("cbranch", remarkFileName[i] + sysDate.substring(0, 6));

						// Each pass copies the first remaining row into the current file and
						// deletes it, then searches again from tempNo.
						while (old.equalGreat(tempNo) && old.get("tempPolicyNo").compareTo(tempNo) == 0) {
							now.insert(old.copy());
							old.delete();
						}
					}
				}
			}
		}
		return tempNo;
	}

	public static void main(String[] args) throws Exception {
		String[] param = { "007", "ncbranch", "TMP00197" };
		new SaveApplication().result(param);
	}

}
