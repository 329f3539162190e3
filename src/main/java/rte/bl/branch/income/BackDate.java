/*
 * Reruns one of four branch back-date steps, chosen by the first argument. Step 1 scans the
 * submissions from startSubmitNo to endSubmitNo in dsubmit and uldsubmit. Each one counted for the
 * month increments a slip counter in the vret row of its forBranch for that year's table. Steps 2
 * to 4 pass the work to BuildEfcyForBackDate or to classes run through PublicRte.getResult, and a
 * nonzero result status becomes an error. Every error is printed and not rethrown, so reformat
 * returns normally either way.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;

import rte.report.branch.BuildEfcyForBackDate;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BackDate {
	
	public void reformat(
		String process,
		String branch,
		String month,
		String startSubmitNo,
		String endSubmitNo) {

		System.out.println("****************** Start Back Date **********************"); 
		System.out.println("process=" + process);
		System.out.println("branch=" + branch);
		System.out.println("month=" + month);
		System.out.println("startSubmitNo=" + startSubmitNo);
		System.out.println("endSubmitNo=" + endSubmitNo);
	
		try {
		
			// A process value other than 1 to 4 matches no branch, and only the argument echo
			// above is printed.
			if (process.equals("1")) {
	
				System.out.println("****************** Process 1 : vreturn");
	
				// month is yyyymm: its first four characters choose the yearly vret table, and the
				// characters from index 4 complete the forBranch key of the row to update.
				Mrecord vreturn =
					CFile.opens(
						"vret" + month.substring(0, 4) + "@cbranch");
				Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
				Mrecord uldsubmit =
					CFile.opens("uldsubmit@universal");
				try {
	
				// The scan starts at the first submitNo at or after startSubmitNo and continues
				// only while the 3-character M.match against branch holds and submitNo does not
				// pass endSubmitNo; the same conditions end the loop after each next().
				if ( dsubmit.equalGreat(startSubmitNo)&&
					M.match(3, branch, 0, dsubmit.get("submitNo"), 0) == true &&
					M.cmps(dsubmit.get("submitNo"), endSubmitNo) <= 0) {
					
					//search dsubmit.dat
					while (true) {
						System.out.println("submitNo=" + dsubmit.get("submitNo") + "/" + dsubmit.get("forBranch"));
						// A submission counts only when performanceYYMM matches month, payStatus
						// does not start with N and originalStatus starts with N, A or X; an empty
						// status field throws from charAt(0), which ends the whole step through
						// the outer catch.
						if (M.match(6, month, 0, dsubmit.get("performanceYYMM"), 0) == true) {
							if ((dsubmit.get("payStatus").charAt(0) != 'N') &&
								(dsubmit.get("originalStatus").charAt(0) == 'N' ||
									dsubmit.get("originalStatus").charAt(0) == 'A' ||
									dsubmit.get("originalStatus").charAt(0) == 'X')) {
	
								if ("IX".indexOf(dsubmit.get("typeOfPolicy").charAt(0)) >= 0) {
									if (vreturn.equal(dsubmit.get("forBranch") +
											month.substring(4)
										) ==
										true) {
										vreturn.set(
											"indSlip",
											M.inc(vreturn.get("indSlip")));
										vreturn.update();
									}
	
								} else if ("OZWY".indexOf(dsubmit.get("typeOfPolicy").charAt(0)) >= 0) {
	
									if (vreturn.equal(dsubmit.get("forBranch") +
											month.substring(4)
										) ==
										true) {
										vreturn.set(
											"ordSlip",
											M.inc(vreturn.get("ordSlip")));
										vreturn.update();
									}
								}
							}
						}
	
						if (dsubmit.next() == false) {
							break;
						}
	
						if (M.match(3, branch, 0, dsubmit.get("submitNo"), 0) ==
							false) {
							break;
						}
	
						if (M.cmps(dsubmit.get("submitNo"), endSubmitNo) > 0) {
							break;
						}
	
					}
					//end search dsubmit.dat
	
				}
	
				//search uldsubmit.dat
				if (uldsubmit.equalGreat(startSubmitNo) &&
					M.cmps(uldsubmit.get("submitNo"), endSubmitNo) <= 0 &&
					M.match(3, branch, 0, uldsubmit.get("submitNo"), 0) ==
					true) {
					while (true) {
						System.out.println("submitNo=" + uldsubmit.get("submitNo") +
							"/" +
							uldsubmit.get("forBranch"));
						if (M.match(
							6,
							month,
							0,
							uldsubmit.get("performanceYYMM"),
							0) ==
							true) {
							if (uldsubmit.get("payStatus").charAt(0) != 'N' &&
								(uldsubmit.get("originalStatus").charAt(0) == 'N' ||
									uldsubmit.get("originalStatus").charAt(0) == 'A' ||
									uldsubmit.get("originalStatus").charAt(0) == 'X')) {
	
								if (vreturn.equal(uldsubmit.get("forBranch") +
										month.substring(4)
									) ==
									true) {
									vreturn.set(
										"ordSlip",
										M.inc(vreturn.get("ordSlip")));
									vreturn.update();
								}
							}
						}
	
						if (uldsubmit.next() == false) {
							break;
						}
	
						if (M.cmps(uldsubmit.get("submitNo"), endSubmitNo) > 0) {
							break;
						}
	
						if (M.match(
							3,
							branch,
							0,
							uldsubmit.get("submitNo"),
							0) ==
							false) {
							break;
						}
	
					}
					//end search uldsubmit.dat
				}
	
				} finally {
					vreturn.close();
					dsubmit.close();
					uldsubmit.close();
				}
				System.out.println("(vreturn) Program Complete ..............");
	
			} else if (process.equals("2")) {
				// Steps 2 and 4 ignore the submit number range, and step 4 passes only branch and
				// month.
				BuildEfcyForBackDate rteProcess =
					new BuildEfcyForBackDate();
				rteProcess.process(branch, month, "Y");
				System.out.println("(efcy) Program Complete ..............");
					
			} else if (process.equals("3")) {
				Result rteResult =
					PublicRte.getResult(
						"searchbranch",
						"rte.search.branch.income.BuildOverForBackDate",
						new String[] {
							branch,
							month,
							"Y",
							startSubmitNo,
							endSubmitNo });
	
				// On a nonzero status, value() holds the error text, which becomes the printed
				// ERROR message.
				if (rteResult.status() != 0) {
					throw new Exception((String) rteResult.value());
				}
				System.out.println("(over) Program Complete ..............");
				
			} else if (process.equals("4")) {
				Result rteResult =
					PublicRte.getResult(
						"searchbranch",
						"rte.search.branch.income.BuildDivForBackDate",
						new String[] { branch, month });
	
				if (rteResult.status() != 0) {
					throw new Exception((String) rteResult.value());
				}
				System.out.println("(div) Program Complete ..............");
			}
	
	
		} catch (Exception e) {
			System.out.println("ERROR : " + e.getMessage());
		}

	}

	public static void main(String args[]) {

		// All five arguments are required even for steps that ignore the submit numbers; otherwise
		// the usage is printed and the JVM exits with status 0.
		if (args.length != 5) {
			System.out.println(
				"Usage : " +
					"BackDate [process] [branch] [yyyymm] [startSubmitNo] [endSubmitNo]");

			System.out.println("process [1] : vreturn");
			System.out.println("process [2] : efcy");
			System.out.println("process [3] : over");
			System.out.println("process [4] : div");

			System.exit(0);

		}

		try {
			BackDate backDate = new BackDate();
			backDate.reformat(args[0], args[1], args[2], args[3], args[4]);
		} catch (Exception e) {
			System.out.println("ERROR =" + e.getMessage());
		}

	
	}

}
