/*
 * Copies receipt control rows for one branch from irctrl, orctrl and ulrctrl into a newly built
 * checkrp file. A row is kept when its originalStatus is in the given status set, its
 * currentStatus is none of A, B, E, P or X, and its printedDate lies in fromDate..toDate. Each
 * copy is tagged I, O or U by its source and, when the policy is in the matching master file, gets
 * that policy's payPeriod, rpNo and payDate. After all sources are done, the checkcontrol record
 * is marked prepared and code 0 is returned.
 */
package rte.bl.branch.checkbra.base;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteAXReceipt implements Task {

	public Result execute(Object obj) {

		// Expects at least seven strings; bPrepare needs six characters, since its first four and
		// its characters 4 to 5 form the file names and the control key.
		String[] input = (String[])  obj;

		String branch 			= input[0];
		String originalStatus = input[1];
		String bPrepare				= input[2];
		String fromDate	  		= input[3];
		String toDate 				= input[4];

		@SuppressWarnings("unused")
		String operator 			= input[5];
		@SuppressWarnings("unused")
		String storeDir 			= input[6];

		new Result("Start RteAXReceipt.",2);

		Result result;

		Mrecord fRp = null, fCtrl = null, fIns = null, fOrd = null, fUL = null, fCt = null;

		try {

			String dem = "A08";

			// For example, bPrepare "256701" and branch "001" give "checkrp2567A0800101@cbranch",
			// and the same name is opened next.
			CFile.build("checkrp"+bPrepare.substring(0,4)+dem+branch+bPrepare.substring(4,6)+"@cbranch");

			fRp = CFile.opens("checkrp"+bPrepare.substring(0,4)+dem+branch+bPrepare.substring(4,6)+"@cbranch");

			fCtrl = CFile.opens("checkcontrol"+bPrepare.substring(0,4)+"@cbranch");

			fIns = CFile.opens("indmast@mstpolicy");

			fOrd = CFile.opens("ordmast@mstpolicy");

			fUL = CFile.opens("universallife@universal");

			// cFile and poltype are parallel: index c picks the source file, the type letter
			// written and the master file searched; a source file that does not exist is skipped.
			String[] cFile = {"irctrl@receipt","orctrl@receipt","ulrctrl@universal"};

			String[] poltype = {"I","O","U"};

			boolean bFound;

			for (int c=0;c<cFile.length;c++) {

				if (CFile.isFileExist(cFile[c])) {

					fCt = CFile.opens(cFile[c]);

					// The scan starts at the first key not below branch and stops at the first
					// rpNo without the branch prefix.
					bFound = fCt.great(branch);

					while (bFound) {

						if (!fCt.get("rpNo").startsWith(branch)) { break; }

						if (originalStatus.indexOf(fCt.get("originalStatus"))>=0) {

							if ("ABEPX".indexOf(fCt.get("currentStatus"))<0) {

								if ((M.cmps(fCt.get("printedDate"),fromDate)>=0) && (M.cmps(fCt.get("printedDate"),toDate)<=0) ) {

									fRp.set(' ');
									fRp.set("poltype",poltype[c]);
									fRp.set("rpNo",fCt.get("rpNo"));
									fRp.set("policyNo",fCt.get("policyNo"));
									fRp.set("period",fCt.get("payPeriod"));
									fRp.set("premium",fCt.get("premium"));
									// Only orctrl and ulrctrl rows (c > 0) supply extraPrem;
									// irctrl rows get zeros.
									if (c > 0) {
										fRp.set("extraPrem",fCt.get("extraPrem"));
									}

									else  {
											fRp.set("extraPrem","00000000");
									}

									fRp.set("currentStatus",fCt.get("originalStatus"));
									fRp.set("sysDate",fCt.get("sysDate"));
									// request takes the control's currentStatus when requestDate
									// is all '0', otherwise "S".
									fRp.set("request",M.itis(fCt.get("requestDate"),'0')? fCt.get("currentStatus") : "S");

									// If the policy is not in its master file, payPeriod, mstRpNo
									// and payDate are left as the cleared buffer holds them.
									Record fStd = null;

									if (poltype[c].charAt(0) == 'I') {
										if (fIns.equal(fCt.get("policyNo"))) {
											fStd = fIns.copy();
										}
									}

									else if (poltype[c].charAt(0) == 'O') {
										if (fOrd.equal(fCt.get("policyNo"))) {
											fStd = fOrd.copy();
										}
									}

									else {
										if (fUL.equal(fCt.get("policyNo"))) {
											fStd = fUL.copy();
										}
									}

									if (fStd != null) {
										fRp.set("payPeriod",fStd.get("payPeriod"));
										fRp.set("mstRpNo",fStd.get("rpNo"));
										fRp.set("payDate",fStd.get("payDate"));
									}

									fRp.set("check","N");

									fRp.insert();

								}

							}

						}

						bFound = fCt.next();

					}

					fCt.close();
					// Set to null so the catch block does not close this file a second time.
					fCt = null;

				}

			}

			// This is reached only after every insert succeeds. An exception skips it, closes the
			// files already opened, and returns code 1.
			if (fCtrl.equal(branch+bPrepare.substring(4,6)+dem)) {
				fCtrl.set("prepare","Y");
				fCtrl.update();
			}



			fRp.close();

			fCtrl.close();

			fIns.close();

			fOrd.close();

			fUL.close();

			result = new Result(M.stou("บันทึกข้อมูลเรียบร้อยแล้ว"),0);

		}

		catch (Exception ex) {

			closeQuietly(fCt);
			closeQuietly(fRp);
			closeQuietly(fCtrl);
			closeQuietly(fIns);
			closeQuietly(fOrd);
			closeQuietly(fUL);

			result = new Result(ex.getMessage(),1);

		}

		return result;

	}

	private static void closeQuietly(Mrecord r) {
		if (r != null) {
			try { r.close(); } catch (Exception e) { }
		}
	}

}
