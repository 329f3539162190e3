/*
 * Builds the temprp file for one branch and month from four receipt control files, irctrl, orctrl,
 * ulrctrl and uliprctrl, each paired with its policy master file and written with type I, O, U or
 * L. A control row is kept only inside the branch's status groups, only when its requestDate is
 * all '0', its policy is found with policyStatus1 in "ABCFIJLOR", and either the rpNo or the
 * policy's branch starts with the branch code. Each kept row gets the seller's structure and
 * deposit number, the holder's name, a due date and a transfer mark. On success the branch's
 * checkcontrol record gets prepare "Y"; on failure it gets "N" and the error reaches execute,
 * which returns code 1.
 */
package rte.bl.branch.checkbra.base;

import insure.Insure;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.checkbra.SalesStruct;

import utility.cfile.CFile;
import utility.prename.Prename;

public class RteBuildRpQueryBase implements Task {

	/**
	 * These defaults are replaced in execute, so receiptQuery must only run after execute has set
	 * them.
	 */
	String _branch = "xxx";
	String _month = "000000";
	String yymm = "0000";

	public Result execute(Object obj) {

		new Result("Start RteBuildRpQueryBase.",2);

		String[] input = (String[])  obj;

		// input[1] needs at least six characters. For example, "256701" gives yymm "6701" for the
		// temprp name, "2567" for the control file name and "01" for its key.
		_branch = input[0];
		_month = input[1];

		// Drops the first two characters, so "256701" gives "6701".
		yymm = _month.substring(2);
	   Result result;

		try {

			receiptQuery();

			result = new Result("สร้างแฟ้มเรียบร้อยแล้ว",0);

		}

		catch (Exception ex) {

			// Any failure of receiptQuery, including the one it rethrows, ends here and becomes
			// code 1.
			System.out.println("ERROR in ReceiptQuery : "+ex.getMessage());

			result = new Result("Build temprp ERROR : "+ex.getMessage(),1);

		}

		return result;

	}

   /**
    * Runs four scans in turn over one shared temprp file and one shared throttle counter; a scan
    * ends when its status groups for the branch run out.
    */
   void receiptQuery()  throws Exception {

		SalesStruct sales = null;

		boolean bFound;

		Mrecord fTmp = null;
		Mrecord fIR = null;
		Mrecord fOR = null;
		Mrecord fInd = null;
		Mrecord fOrd = null;
		Mrecord fName = null;
		Mrecord fULR = null;
		Mrecord fULI = null;
		Mrecord fUL = null;
		Mrecord fUnitLink = null;
		Mrecord fCtrl = null;

		int count = 0;

		try {

			CFile.build("temprp"+_branch+yymm+"@cbranch");

			fTmp = CFile.opens("temprp"+_branch+yymm+"@cbranch");

			fIR = CFile.opens("irctrl@receipt");
			// The great calls below pass currentStatus followed by the branch, so the index chosen
			// here must order rows by those two values.
			fIR.start(3);

			fOR = CFile.opens("orctrl@receipt");
			fOR.start(3);

			fInd = CFile.opens("indmast@mstpolicy");

			fOrd = CFile.opens("ordmast@mstpolicy");

			fULR = CFile.opens("ulrctrl@universal");
			fULR.start(3);

			fULI = CFile.opens("uliprctrl@unitlink");
			fULI.start(3);

			fUL = CFile.opens("universallife@universal");

			fUnitLink = CFile.opens("unitlink@unitlink");

			fName = CFile.opens("name@mstperson");

			sales = new SalesStruct();

			// getStruct is used for every kept row, so the whole build stops if the sales file is
			// not open.
			if (!sales.getReady()) {

				throw new Exception("SalesStruct can not open sales file.");

			}

			// The control file name uses the first four characters of the month, e.g.
			// "checkcontrol2567@cbranch" for "256701".
			fCtrl = CFile.opens("checkcontrol"+_month.substring(0,4)+"@cbranch");

		// .. irctrl / indmast ...............................................................................................................

			String currentStatus = "A";

			bFound = fIR.great(currentStatus+_branch);

			while (bFound) {

				// count is not reset between the four scans; every 5000 rows read, across all of
				// them, the thread pauses for one second.
				count++;

				if (count >= 5000) {

					count = 0;

					Thread.sleep(1000);

				}

				// On leaving the current group, irctrl moves from status A to N once; if no N row
				// for this branch follows, or it is already in N, the scan ends, so irctrl never
				// reads X rows.
				if ((fIR.get("currentStatus").compareTo(currentStatus) != 0) ||(fIR.get("submitBranch").compareTo(_branch)!=0)) {

				   if (currentStatus.charAt(0)== 'A') {

						currentStatus = "N";

						bFound = fIR.great(currentStatus+_branch);

						if (bFound) {

							if (fIR.get("currentStatus").charAt(0) != 'N' || fIR.get("submitBranch").compareTo(_branch)!=0) {
								break;
							}

						}

						else {

							break;

						}

					}
					else { break; }

				}

				if (M.itis(fIR.get("requestDate"),'0')) {

					if (fInd.equal(fIR.get("policyNo"))) {

						if (("ABCFIJLOR").indexOf(fInd.get("policyStatus1"))>=0) {

							// M.match is called with length 3 at offset 0 on both sides, comparing
							// the first three characters of the rpNo, or of the policy's branch,
							// with the branch.
							if (M.match(3,fIR.get("rpNo"),0,_branch,0) || M.match(3,fInd.get("branch"),0,_branch,0)) {

								// The first five entries joined form structure and the sixth is
								// the deposit number.
								String[] r = sales.getStruct(fInd.get("salesID"));

								// Fills the buffer with blanks so no field of the previous insert
								// carries over, e.g. polname when the name lookup below fails.
								fTmp.set(' ');

								fTmp.set("structure",r[0]+r[1]+r[2]+r[3]+r[4]);
								fTmp.set("depositNo",r[5]);
								fTmp.set("type","I");
								fTmp.set("policyNo",fIR.get("policyNo"));
								fTmp.set("rpNo",fIR.get("rpNo"));
								fTmp.set("payPeriod",fIR.get("payPeriod"));
								// Individual rows take payPeriod with "01" appended; the other
								// three types compute it with Insure.dueDate from mode, effective
								// date and payPeriod.
								fTmp.set("dueDate",fIR.get("payPeriod")+"01");
								fTmp.set("premium",fIR.get("premium"));
								fTmp.set("status",fIR.get("currentStatus"));

								fTmp.set("checkFlag","N");

								if (fName.equal(fInd.get("nameID"))) {

									fTmp.set("polname",Prename.getAbb(fName.get("preName")).trim()+fName.get("firstName").trim()+" "+fName.get("lastName").trim());

								}

								// Set only when the row was kept because its rpNo matched while
								// the policy itself belongs to another branch.
								if (!M.match(3,fInd.get("branch"),0,_branch,0)) {

									fTmp.set("transfer","T");	//.... policy will be transfer

								}

								fTmp.insert();

							}

						}

					}

				}

				bFound = fIR.next();

			}

		// ... orctrl / ordmast ..................................................................................................................

			currentStatus = "A";

			bFound = fOR.great(currentStatus+_branch);

			while (bFound) {

				count++;

				if (count >= 5000) {

					count = 0;

					Thread.sleep(1000);

				}

				// orctrl walks the groups A, N and X in that order; when the N group for the
				// branch is empty, it jumps straight to X.
				if ((fOR.get("currentStatus").compareTo(currentStatus) != 0)||(fOR.get("submitBranch").compareTo(_branch)!=0)) {

					if (currentStatus.charAt(0)== 'A') {

						currentStatus = "N";

						bFound = fOR.great(currentStatus+_branch);

						if (bFound) {

							if ((fOR.get("currentStatus").charAt(0)) != 'N' || (fOR.get("submitBranch").compareTo(_branch))!=0) {

								currentStatus = "X";

								bFound = fOR.great(currentStatus+_branch);

								if (bFound) {

									if (fOR.get("currentStatus").charAt(0)!= 'X' || fOR.get("submitBranch").compareTo(_branch)!=0) {

										break;

									}

								}

								else {
									break;
								}

							}

						}

						else {

							break;
						}

					}

					else if (currentStatus.charAt(0)== 'N') {

						currentStatus = "X";

						bFound = fOR.great(currentStatus+_branch);

						if (bFound) {

							if ((fOR.get("currentStatus").charAt(0)!= 'X') || (fOR.get("submitBranch").compareTo(_branch)!=0)) {

								break;

							}

						}

						else {

							break;

						}

					}
					else { break; }

				}

				if (M.itis(fOR.get("requestDate"),'0')) {

					if (fOrd.equal(fOR.get("policyNo"))) {

						if (("ABCFIJLOR").indexOf(fOrd.get("policyStatus1"))>=0) {

							if (M.match(3,fOR.get("rpNo"),0,_branch,0) || M.match(3,fOrd.get("branch"),0,_branch,0)) {

								String[] r = sales.getStruct(fOrd.get("salesID"));

								fTmp.set(' ');

								fTmp.set("structure",r[0]+r[1]+r[2]+r[3]+r[4]);
								fTmp.set("depositNo",r[5]);
								fTmp.set("type","O");
								fTmp.set("policyNo",fOR.get("policyNo"));
								fTmp.set("rpNo",fOR.get("rpNo"));
								fTmp.set("payPeriod",fOR.get("payPeriod"));
								// Unlike irctrl, the due date depends on the ordmast
								// effectiveDate, so fOrd must already be positioned on this
								// policy.
								fTmp.set("dueDate",Insure.dueDate(fOR.get("mode"),fOrd.get("effectiveDate"),fOR.get("payPeriod")));

								fTmp.set("premium",fOR.get("premium"));
								fTmp.set("status",fOR.get("currentStatus"));

								fTmp.set("checkFlag","N");

								if (fName.equal(fOrd.get("nameID"))) {

									fTmp.set("polname",Prename.getAbb(fName.get("preName")).trim()+fName.get("firstName").trim()+" "+fName.get("lastName").trim());

								}

								if (!M.match(3,fOrd.get("branch"),0,_branch,0)) {

									fTmp.set("transfer","T");	//.... policy will be transfer

								}

								fTmp.insert();

							}

						}

					}

				}

				bFound = fOR.next();

			}

		// ... Universal life .........................................................................................................

			currentStatus = "A";

			// The universal life scan uses the same A, N, X order as orctrl, with universallife as
			// its master file.
			bFound = fULR.great(currentStatus+_branch);

			while (bFound) {

				count++;

				if (count >= 5000) {

					count = 0;

					Thread.sleep(1000);

				}

				if ((fULR.get("currentStatus").compareTo(currentStatus) != 0)||(fULR.get("submitBranch").compareTo(_branch)!=0)) {

					if (currentStatus.charAt(0)== 'A') {

						currentStatus = "N";

						bFound = fULR.great(currentStatus+_branch);

						if (bFound) {

							if ((fULR.get("currentStatus").charAt(0)) != 'N' || (fULR.get("submitBranch").compareTo(_branch))!=0) {

								currentStatus = "X";

								bFound = fULR.great(currentStatus+_branch);

								if (bFound) {

									if (fULR.get("currentStatus").charAt(0)!= 'X' || fULR.get("submitBranch").compareTo(_branch)!=0) {
										break;
									}

								}

								else {

									break;
								}

							}

						}

						else {

							break;

						}

					}

					else if (currentStatus.charAt(0)== 'N') {

						currentStatus = "X";

						bFound = fULR.great(currentStatus+_branch);

						if (bFound) {

							if ((fULR.get("currentStatus").charAt(0)!= 'X') || (fULR.get("submitBranch").compareTo(_branch)!=0)) {

								break;

							}

						}

						else {

							break;

						}

					}

					else { break; }

				}

				if (M.itis(fULR.get("requestDate"),'0')) {

					if (fUL.equal(fULR.get("policyNo"))) {

						if (("ABCFIJLOR").indexOf(fUL.get("policyStatus1"))>=0) {

							if (M.match(3,fULR.get("rpNo"),0,_branch,0) || M.match(3,fUL.get("branch"),0,_branch,0)) {

								String[] r = sales.getStruct(fUL.get("salesID"));

								fTmp.set(' ');

								fTmp.set("structure",r[0]+r[1]+r[2]+r[3]+r[4]);
								fTmp.set("depositNo",r[5]);
								fTmp.set("type","U");
								fTmp.set("policyNo",fULR.get("policyNo"));
								fTmp.set("rpNo",fULR.get("rpNo"));
								fTmp.set("payPeriod",fULR.get("payPeriod"));
								fTmp.set("dueDate",Insure.dueDate(fULR.get("mode"),fUL.get("effectiveDate"),fULR.get("payPeriod")));

								fTmp.set("premium",fULR.get("premium"));
								fTmp.set("status",fULR.get("currentStatus"));

								fTmp.set("checkFlag","N");

								if (fName.equal(fUL.get("nameID"))) {

									fTmp.set("polname",Prename.getAbb(fName.get("preName")).trim()+fName.get("firstName").trim()+" "+fName.get("lastName").trim());

								}

								if (!M.match(3,fUL.get("branch"),0,_branch,0)) {

									fTmp.set("transfer","T");	//.... policy will be transfer

								}

								fTmp.insert();

							}

						}

					}

				}

				bFound = fULR.next();

			}

		// ..UnitLink ..................................................................................................................

			currentStatus = "A";

			// The unit-linked scan repeats the same A, N, X order against unitlink and writes type
			// "L".
			bFound = fULI.great(currentStatus+_branch);

			while (bFound) {

				count++;

				if (count >= 5000) {

					count = 0;

					Thread.sleep(1000);

				}

				if ((fULI.get("currentStatus").compareTo(currentStatus) != 0)||(fULI.get("submitBranch").compareTo(_branch)!=0)) {

					if (currentStatus.charAt(0)== 'A') {

						currentStatus = "N";

						bFound = fULI.great(currentStatus+_branch);

						if (bFound) {

							if ((fULI.get("currentStatus").charAt(0)) != 'N' || (fULI.get("submitBranch").compareTo(_branch))!=0) {

								currentStatus = "X";

								bFound = fULI.great(currentStatus+_branch);

								if (bFound) {

									if (fULI.get("currentStatus").charAt(0)!= 'X' || fULI.get("submitBranch").compareTo(_branch)!=0) {
										break;
									}

								}

								else {
									break;
								}

							}

						}

						else {

							break;
						}

					}

					else if (currentStatus.charAt(0)== 'N') {

						currentStatus = "X";

						bFound = fULI.great(currentStatus+_branch);

						if (bFound) {

							if ((fULI.get("currentStatus").charAt(0)!= 'X') || (fULI.get("submitBranch").compareTo(_branch)!=0)) {

								break;

							}

						}

						else {

							break;

						}

					}

					else { break; }

				}

				if (M.itis(fULI.get("requestDate"),'0')) {

					if (fUnitLink.equal(fULI.get("policyNo"))) {

						if (("ABCFIJLOR").indexOf(fUnitLink.get("policyStatus1"))>=0) {

							if (M.match(3,fULI.get("rpNo"),0,_branch,0) || M.match(3,fUnitLink.get("branch"),0,_branch,0)) {

								String[] r = sales.getStruct(fUnitLink.get("salesID"));

								fTmp.set(' ');

								fTmp.set("structure",r[0]+r[1]+r[2]+r[3]+r[4]);
								fTmp.set("depositNo",r[5]);
								fTmp.set("type","L");
								fTmp.set("policyNo",fULI.get("policyNo"));
								fTmp.set("rpNo",fULI.get("rpNo"));
								fTmp.set("payPeriod",fULI.get("payPeriod"));
								fTmp.set("dueDate",Insure.dueDate(fULI.get("mode"),fUnitLink.get("effectiveDate"),fULI.get("payPeriod")));

								fTmp.set("premium",fULI.get("premium"));
								fTmp.set("status",fULI.get("currentStatus"));

								fTmp.set("checkFlag","N");

								if (fName.equal(fUnitLink.get("nameID"))) {

									fTmp.set("polname",Prename.getAbb(fName.get("preName")).trim()+fName.get("firstName").trim()+" "+fName.get("lastName").trim());

								}

								if (!M.match(3,fUnitLink.get("branch"),0,_branch,0)) {

									fTmp.set("transfer","T");	//.... policy will be transfer

								}

								fTmp.insert();

							}

						}

					}

				}

				bFound = fULI.next();

			}

			// The control key is the branch, characters 4 to 5 of the month and "A02", e.g. "001"
			// and "256701" give "00101A02".
			if (fCtrl.equal(_branch+_month.substring(4,6)+"A02")) {

				fCtrl.set("prepare","Y");

				fCtrl.update();

			}

		}

		catch (Exception ex) {

			// fCtrl is still null when a file failed to open before it
			if (fCtrl != null && fCtrl.equal(_branch+_month.substring(4,6)+"A02")) {

				// Marks the month as not prepared, whatever rows were already inserted into
				// temprp.
				fCtrl.set("prepare","N");

				fCtrl.update();

			}

			System.out.println("Error in ReceiptQuery : "+ex.getMessage());

			// Rethrown so execute reports code 1 with this message.
			throw new Exception("Error in ReceiptQuery : "+ ex.getMessage());

		}

		finally {

			// All files and the sales file are closed here on both outcomes; any error while
			// closing is ignored.
			try {

				fTmp.close();
				fIR.close();
				fOR.close();
				fInd.close();
				fOrd.close();
				fULR.close();
				fULI.close();
				fUL.close();
				fUnitLink.close();
				fName.close();
				sales.closeFile();

				fCtrl.close();

			}

			catch (Exception e) {

			}

	   }

   }

}
