/*
 * Records or cancels a forced move of type F, which replaces a policy's old sales ID with a new
 * one, as a Task called with nine string parameters. For INSERT it takes the new sales ID from the
 * person file and the old one from the policy's master. It then writes up to three remarks under
 * department "09", copies any replaceable movebenefit row to hismovebenefit and inserts a fresh
 * type-F row. For DELETE it writes the same remarks, sets the master's benefitRate to "100"
 * through PublicRte and the ProcessMasterAndLog service, and removes the move row. All eight
 * record files are opened on each call and closed in a finally block.
 */
package rte.bl.branch.ovdebt;

import java.util.ArrayList;
import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class ForceMoveProcess implements Task {
	public Result execute(Object param) {
		try {
			// Bad parameters give status -1, a return of 99 from forceMoveProcess gives status 9,
			// and any exception becomes status -1 with its message as the value.
			if (!CheckParam.checkStringArray(param, 9))
				return new Result("Invalid Parameter", -1);
			else if (forceMoveProcess((String[]) param) == 99)
				return new Result("No Receipt No", 9);
			else
				return new Result(Boolean.TRUE, 0);
		} catch (Exception ex) {
			return new Result(ex.getMessage(), -1);
		}

	}

	public int forceMoveProcess(String[] policy) throws Exception {
		Mrecord moveRec = null;
		Mrecord hisMoveRec = null;
		Mrecord ordRec = null;
		Mrecord whlRec = null;
		Mrecord indRec = null;
		Mrecord ulRec = null;
		Mrecord remarkRec = null;
		Mrecord personRec = null;
		try {
			String policyType = policy[0];
			String policyNo = policy[1];
			String salesBranch = policy[2];
			String salesNo = policy[3];
			String remark1 = policy[4];
			String remark2 = policy[5];
			String remark3 = policy[6];
			String action = policy[7]; // INSERT,DELETE
			String userIDBatch = policy[8];

			moveRec = CFile.opens("movebenefit@cbranch");  // read/insert/delete
			hisMoveRec = CFile.opens("hismovebenefit@cbranch");   // insert
			ordRec = CFile.opens("ordmast@mstpolicy");      // read
			whlRec = CFile.opens("whlmast@mstpolicy");      // read
			indRec = CFile.opens("indmast@mstpolicy");
			ulRec = CFile.opens("universallife@universal");
			remarkRec = CFile.opens("remark@mstpolicy");
			personRec = CFile.opens("person@sales");

			Object obj = null;
			String oldSalesID = "";
			String newSalesID = "";
			boolean passChk = true;

			personRec.start(2);
			// Only INSERT needs the sales IDs; DELETE skips this whole block, so no sales or
			// master lookup happens before its remarks are written.
			if (action.equals("INSERT")) { // get new sales person
				if (!personRec.equal(salesBranch + salesNo)) {
					// When the sales person is unknown, nothing is written and the call fails.
					// DELETE always passes this check.
					passChk = false;
					throw new Exception("Invalid Sales");
				} else { // get master data
					passChk = true;
					String policyNoR = policyNo;
					newSalesID = personRec.get("salesID");
					// oldSalesID comes from the master file that matches policyType; a type that
					// matches no branch leaves it empty, and the move row is still inserted.
					if (policyType.equals("O")) {
						if (!ordRec.equal(policyNoR))
							throw new Exception("Get Master Fail");
						oldSalesID = ordRec.get("salesID");
					} else if (policyType.equals("W")) {
						if (!whlRec.equal(policyNoR))
							throw new Exception("Get Master Fail");
						oldSalesID = whlRec.get("salesID");
					} else if (policyType.equals("I")) {
						if (!indRec.equal(policyNoR))
							throw new Exception("Get Master Fail");
						oldSalesID = indRec.get("salesID");

					} else if (policyType.equals("U")) {
						if (!ulRec.equal(policyNoR))
							throw new Exception("Get Master Fail");
						oldSalesID = ulRec.get("salesID");
					} else if (policyType.equals(SalesPolicy.getPolicyType("unitlink"))) { // unitlink
						Record unitlinkRec = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
						if (unitlinkRec == null) {
							throw new Exception("Get Unitlink Master Fail");
						}
						oldSalesID = unitlinkRec.get("salesID");
					}
				}
			}
			System.out.println("   prepare insert remark " + passChk + "  " + policyNo + ".");
			// Remarks are written before the move row is examined, so they stay in place even when
			// the method later returns 0 or 99 or throws.
			if (passChk) {
				String remarkIndex = "09";

				if (policyType.equals("O") || policyType.equals("W") || policyType.equals("I") || policyType.equals("U")) { // general
					// Last Remark Sequence
					String seqStr1 = "000";
					String seqStr2 = "000";
					String seqStr3 = "000";

					// After great(policyNo + "09") succeeds, the do-while keeps reading while
					// policyNo and department still match, so seqStr1 holds the sequence of the
					// last matching row read, or stays "000" if none matched.
					if (remarkRec.great(policyNo + remarkIndex)) {

						if (remarkRec.get("policyNo").equals(policyNo)
							&& remarkRec.get("department").equals(remarkIndex)) {
							do {
								seqStr1 = remarkRec.get("sequence");
								System.out.println(" seq1 = " + seqStr1);
							} while (remarkRec.next()
								&& remarkRec.get("policyNo").equals(policyNo)
								&& remarkRec.get("department").equals(remarkIndex));
						}

					}

					System.out.println(" seq1 = " + seqStr1);

					// Each new remark's sequence is produced by M.inc from the sequence used just
					// before it.
					seqStr1 = M.inc(seqStr1);
					remarkRec.set(' ');
					remarkRec.set("policyNo", policyNo);
					remarkRec.set("department", remarkIndex);
					remarkRec.set("sequence", seqStr1);
					// For general policy types remark1 is inserted even when blank, while remark2
					// and remark3 are inserted only when they are not blank.
					remarkRec.set("message", remark1);

					if (!remarkRec.insert())
						throw new Exception("1.Insert Fail Reamrk : last error no = " + remarkRec.lastError());

					if (remark2.trim().length() > 0) {
						seqStr2 = M.inc(seqStr1);
						remarkRec.set("sequence", seqStr2);
						remarkRec.set("message", remark2);

						if (!remarkRec.insert())
							throw new Exception(
								"Insert Fail Reamrk : last error no = " + remarkRec.lastError());
						else
							System.out.println(" 2.insert tremark ok");
					}

					if (remark3.trim().length() > 0) {
						// follow the last sequence actually inserted
						seqStr3 = M.inc(remark2.trim().length() > 0 ? seqStr2 : seqStr1);
						remarkRec.set("sequence", seqStr3);
						remarkRec.set("message", remark3);

						if (!remarkRec.insert())
							throw new Exception(
								"3.Insert Fail Reamrk : last error no = " + remarkRec.lastError());
						else
							System.out.println(" insert remark ok");
					}

				} else if (policyType.equals(SalesPolicy.getPolicyType("unitlink"))) { // unitlink remarks
					// Unit-link remarks go through SalesPolicy, and each one is skipped when
					// blank, including remark1.
					if (remark1.trim().length() > 0)
						SalesPolicy.insertUnitLinkRemark(policyNo, remarkIndex, remark1);
					if (remark2.trim().length() > 0)
						SalesPolicy.insertUnitLinkRemark(policyNo, remarkIndex, remark2);
					if (remark3.trim().length() > 0)
						SalesPolicy.insertUnitLinkRemark(policyNo, remarkIndex, remark3);
				}

				if (action.equals("INSERT")) {

					// With no existing row this is a plain insert; an existing row is either kept,
					// which returns 0, or copied to hismovebenefit with today's hisDate and
					// deleted before the new row is inserted.
					if (!moveRec.equal(policyNo)) { // check not found
					} else {

						// An existing forced move that already has a receipt number stays as is.
						// The method returns before inserting.
						if (moveRec.get("moveType").equals("F")
							&& !M.itis(moveRec.get("rpNo"), '0')) {
							return 0;
						} else {
							hisMoveRec.set("policyNo", moveRec.get("policyNo"));
							hisMoveRec.set("hisDate", DateInfo.sysDate());
							hisMoveRec.set("oldSalesID", moveRec.get("oldSalesID"));
							hisMoveRec.set("newSalesID", moveRec.get("newSalesID"));
							hisMoveRec.set("moveType", moveRec.get("moveType"));
							hisMoveRec.set("rpNo", moveRec.get("rpNo"));
							hisMoveRec.set("sysDate", moveRec.get("sysDate"));
							hisMoveRec.set("reserve", moveRec.get("reserve"));

							hisMoveRec.insert();
							moveRec.delete();
							System.out.println("delete moveb  ok ");

						}
					}

					// The new row always has move type F and the sales IDs found above; rpNo and
					// sysDate are filled by M.clears with '0' to widths 12 and 8.
					moveRec.set("policyNo", policyNo);
					moveRec.set("oldSalesID", oldSalesID);
					moveRec.set("newSalesID", newSalesID);
					moveRec.set("moveType", "F");
					moveRec.set("rpNo", M.clears('0', 12));
					moveRec.set("sysDate", M.clears('0', 8));
					moveRec.set("reserve", " ");

					// A failed insert throws after any earlier row has already been copied to
					// history and deleted.
					if (!moveRec.insert())
						throw new Exception(
							"Insert Fail Movebenefit : last error no = " + moveRec.lastError());

				} else if (action.equals("DELETE")) // delete mode
					{
					// A missing move row is not an error: nothing further changes and the method
					// returns 0.
					if (!moveRec.equal(policyNo)) { // check not found 

					} else {

						// A type-F row whose rpNo passes M.itis with '0' is kept, and the method
						// returns 99, which execute reports as "No Receipt No".
						if (moveRec.get("moveType").equals("F")
							&& M.itis(moveRec.get("rpNo"), '0')) {
							return 99;
						} else {
							// The row is deleted after the master lookup, so a missing master
							// throws while the move is still in place.

							if (policyType.equals("O")) { // Check Master File
								if (!ordRec.equal(policyNo))
									throw new Exception("Get Master Fail");
								// benefitRate is trimmed before the comparison, and updateMaster
								// is called only when it is not already "100", so a repeated
								// delete makes no further master update.
								if (!ordRec.get("benefitRate").trim().equals("100")) {
									updateMaster(
										policyType,
										policyNo,
										"100", // benefitRate
										userIDBatch);
								}
							} else if (policyType.equals("W")) {
								if (!whlRec.equal(policyNo))
									throw new Exception("Get Master Fail");
								if (!whlRec.get("benefitRate").trim().equals("100")) {
									updateMaster(
										policyType,
										policyNo,
										"100", // benefitRate
										userIDBatch);

								}
							} else if (policyType.equals("I")) {
								if (!indRec.equal(policyNo))
									throw new Exception("Get Master Fail");
								if (!indRec.get("benefitRate").trim().equals("100")) {
									updateMaster(
										policyType,
										policyNo,
										"100", // benefitRate
										userIDBatch);

								}
							} else if (policyType.equals("U")) {
								if (!ulRec.equal(policyNo))
									throw new Exception("Get Master Fail");
								if (!ulRec.get("benefitRate").trim().equals("100")) {
									updateMaster(
										policyType,
										policyNo,
										"100", // benefitRate
										userIDBatch);

								}
							} else if (policyType.equals(SalesPolicy.getPolicyType("unitlink"))) {
								Record unitlinkRec = SalesPolicy.getRteUnitLinkRecordByPolicy(policyNo);
								if (unitlinkRec == null) {
									throw new Exception("Get Unitlink Master Fail");
								}
								if (!unitlinkRec.get("benefitRate").trim().equals("100")) {
									// Unit-link masters are changed on the returned Record and
									// saved through SalesPolicy.unitlinkUpdate with empty lists,
									// not through updateMaster.
									unitlinkRec.set("benefitRate", "100");
									// Update to Unitlink with MasterLog files.
									SalesPolicy.unitlinkUpdate(
										unitlinkRec,
										userIDBatch,
										"",
										new ArrayList(),
										new ArrayList(),
										new ArrayList());
								}
							}
							// Every move type other than the kept type-F case is removed here,
							// including B and O rows.
							moveRec.delete();
						} //end else force move type

					} // end else check
				} // end else action=delete

			}

		} catch (Exception e) {
			// The exception is rethrown unchanged, and the finally block still closes every file
			// that was opened.
			throw e;
		} finally {
			closeRec(moveRec);
			closeRec(hisMoveRec);
			closeRec(ordRec);
			closeRec(whlRec);
			closeRec(indRec);
			closeRec(ulRec);
			closeRec(remarkRec);
			closeRec(personRec);
		}
		return 0;
	}

	/**
	 * The null check lets the finally block close only the files opened before a failure in
	 * CFile.opens.
	 */
	private void closeRec(Mrecord rec) throws Exception {
		if (rec != null)
			rec.close();
	}

	/**
	 * Sets one field, benefitRate, to the value passed as salesID, in the master file chosen by
	 * the first letter of policyType, through the ProcessMasterAndLog service.
	 */
	public void updateMaster(
		String policyType, // plicyprefix
		String policyNo,
		String salesID, // benefitRate
		String userID )
		throws Exception {
		String fileName = "";
		// Only I, U, O and W map to a file; any other letter leaves fileName empty, and the empty
		// name is still sent.
		if (policyType.charAt(0) == 'I') {
			fileName = "indmast@mstpolicy";
		} else if (policyType.charAt(0) == 'U') {
			fileName = "universallife@universal";
		} else if (policyType.charAt(0) == 'O') {
			fileName = "ordmast@mstpolicy";
		} else if (policyType.charAt(0) == 'W') {
			fileName = "whlmast@mstpolicy";
		}
		System.out.println("----------------------------------------------------");
		System.out.println("before update class : fileName=" + fileName + "->" + policyNo);

		// The change list holds one name/value pair; the key array, mode "U" and flag "A" are
		// passed to the service as they stand.
		Vector vec = new Vector();
		vec.addElement(new String[] { "benefitRate", salesID });
		String[] key = { policyType, policyNo, policyNo, "C" };
		String mode = "U";
		String updateToMaster = "A";

		Object param =
			new Object[] {
				"searchmaster",
				"rte.search.master.log.ProcessMasterAndLog",
				new Object[] { fileName, key, mode, vec, userID, updateToMaster }
		};

		// The call goes through PublicRte to rte.PassageResult under "blclaim", which receives the
		// target class name and its argument array.
		Result rs = PublicRte.getClientResult("blclaim", "rte.PassageResult", param);

		int status = rs.status();

		// A non-zero status throws with the result value, cast to String, as the message, so the
		// caller never reaches its delete of the move row.
		if (status != 0) {
			System.out.println(" Update master file via processMasterAndLog fail status = " + status);
			throw new Exception((String) rs.value());
		}
		System.out.println("after update class :" + policyNo);
		System.out.println("----------------------------------------------------");

	}
}
