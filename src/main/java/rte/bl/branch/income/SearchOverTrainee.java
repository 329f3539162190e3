/*
 * Reads, updates or deletes an overtrainee record for a year, chosen by the type parameter. For
 * "Q" it follows the temporary policy number through dsubmit, traineesubmit and person to get
 * rpNo, salesID, traineeID and personID. It then adds sales and changed names, reads the
 * commission figures from overtrainee, and returns one nine-element row. "U" rewrites the
 * commission and "D" deletes the record, and every file opened is closed in the finally block.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.sales.trainee.SearchForChangeName;

import utility.cfile.CFile;

public class SearchOverTrainee implements Task {
	int status = 0;

	public Result execute(Object obj) {
		System.out.println(this.getClass().getName());
		StringBuffer str = null;
		Vector addResult = new Vector();
		Result result = null;

		try {
			String[] param = (String[]) obj;
			// The six parameters are year, submit number, temporary policy number, type, branch
			// and new commission; for "U", "D" and unknown types the vector comes back empty with
			// status 0.
			addResult = searchOver(param[0], param[1], param[2], param[3],
					param[4], param[5]);
			result = new Result(addResult, 0);
		} catch (Exception e) {
			result = new Result(e.getMessage(), -1);
			System.out.println("SearchOverTrainee" + e.getMessage());
		}
		return result;
	}

	public Vector searchOver(String fullYear, String subNo, String polNo,
			String type, String branch, String newCom) throws Exception {
		System.out.println("\nMethod searchOver parameter -------->"+fullYear+""
				+" submitNo-> "+subNo+"" + " tempPolicyNo-> "+polNo+"" + " tempPolicyNo-> "+type+""
				+" branch-> "+branch+"" + " NewComm-> "+newCom+"" + "\n");
		Vector addResult = new Vector();
		Vector addResult1 = new Vector();
		Mrecord query = null;
		Mrecord nameFile = null;
		Mrecord dsubmitFile = null;
		Mrecord traineeFile = null;
		Mrecord personFile = null;
		String firstName = "";
		String lastName = "";
		String changeFirstName = "";
		String changeLastName = "";
		String rpNo = "";
		String salesID = "";
		String traineeID = "";
		String personID = "";
		String commission = "";
		String comPerformance = "";
		String[] addResult2 = new String[0];
		// Stays 1 unless some matching dsubmit row has a non-empty rpNo; it only decides a log
		// message.
		int rpNotFound = 1;

		try {
			query = CFile
					.opens("overtrainee" + fullYear + "@cbranch");
			
			nameFile = CFile.opens("name@sales");
			nameFile.start(1);

			dsubmitFile = CFile.opens("dsubmit@cbranch");

			traineeFile = CFile.opens("traineesubmit@cbranch");

			personFile = CFile.opens("person@sales");

			if (type.equals("Q")) {
				dsubmitFile.start(1);
				boolean ok = dsubmitFile.equal(polNo);

				// Every dsubmit row with this temporary policy number is visited; when several
				// carry the submit number, the last one to succeed at each lookup supplies the
				// values.
				while (ok
						&& M.cmps(dsubmitFile.get("tempPolicyNo"), polNo) == 0) {

					if (subNo.equals(dsubmitFile.get("submitNo"))) {
						rpNo = dsubmitFile.get("rpNo");

						if (!rpNo.equals(""))
							rpNotFound = 0;
						// ok is reused for these lookups but reset by next() at the end of each
						// pass, so the loop condition is unaffected.
						ok = traineeFile.equal(subNo + rpNo);

						if (ok) {
							salesID = traineeFile.get("salesID");
							traineeID = traineeFile.get("traineeID");
							ok = personFile.equal(salesID);

							if (ok) {
								// The person ID is wrapped in markers, e.g. "12345678" becomes
								// "B12345678A", and that form is part of the overtrainee key
								// below.
								personID = "B" + personFile.get("personID")
										+ "A";
							} else {
								System.out
										.println(this.getClass().getName()
												+ " Not Found PersonID" + "\n");
							}
						} else {
							System.out
									.println(this.getClass().getName()
											+ " Not Found salesID and TraineeID"
											+ "\n");
						}
					}

					ok = dsubmitFile.next();
				}

				if (rpNotFound != 0) {
					System.out.println(this.getClass().getName()
							+ "Not Found rpNo" + "\n");
				}

				// Looks up by salesID on index 1; on a miss both names stay blank.
				ok = nameFile.equal(salesID);

				if (ok) {
					firstName = nameFile.get("firstName");
					lastName = nameFile.get("lastName");
				} else {
					if (firstName.equals("") || lastName.equals("")) {
						System.out
								.println(this.getClass().getName()
										+ " Not Found Sales FirstName and LastName"
										+ "\n");
					}
				}

				// Only the first returned row is used, with its indexes 5 and 6 as the changed
				// first and last names.
				addResult1 = new SearchForChangeName().searchForChangeName("0",
						traineeID);

				if (addResult1.size() != 0) {
					String[] str = (String[]) addResult1.elementAt(0);
					changeFirstName = str[5];
					changeLastName = str[6];
				}
				// commission and comPerformance stay blank when no record matches branch, wrapped
				// personID and traineeID.
				ok = query
						.equal(branch + personID + traineeID);

				if (ok) {
					commission = query.get("commission");
					comPerformance = query.get("comPerformance");
				}

				System.out.println(this.getClass().getName() + "----->"
							+ rpNo+"---"+salesID+"---"+traineeID+"---"+personID+"---"+firstName+"--"+lastName+"--"+changeFirstName+"---"+changeLastName+"---"+commission+"---"+comPerformance+"\n");

				// Element order is fixed: personID, traineeID, comPerformance, commission,
				// salesID, names, then changed names.
				addResult.addElement(new String[] { personID, traineeID,
							comPerformance, commission, salesID, firstName,
							lastName, changeFirstName,
							changeLastName });
			} else if (type.equals("U")) {
				// Update and delete key on branch, submit number and policy number; a miss changes
				// nothing.
				boolean ok = query
						.equal(branch + subNo + polNo);

				if (ok) {
					query.set("commission", newCom);
					query.update();
				}
			} else if (type.equals("D")) {
				boolean ok = query
						.equal(branch + subNo + polNo);

				if (ok) {
					query.delete();
				}
			}
		} catch (Exception e) {
			// Only the message is passed on; execute turns it into a status -1 result.
			throw new Exception(e.getMessage());
		} finally {
			// The null checks skip files that were never opened because an earlier open threw.
			if (query != null)
				query.close();

			if (nameFile != null)
				nameFile.close();

			if (dsubmitFile != null)
				dsubmitFile.close();

			if (traineeFile != null)
				traineeFile.close();

			if (personFile != null)
				personFile.close();
		}

		return addResult;
	}
}
