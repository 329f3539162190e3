/*
 * Reads a text file of colon-separated dsubmit lines. For each line it finds the dsubmit@cbranch
 * records with the same submit number that also match the line's tempPolicyNo, rpNo, payPeriod and
 * submitLinker and have currentStatus "P". For each such record the linked entries are looked up
 * by the linker in dsubmit, then in dsubmit54. If both fail, the line's own submit number is
 * looked up in dsubmitss and a flag is set. Each linked entry with the same policy, rpNo and
 * payPeriod copies its benefitType, saleBenefit and statuses onto the scanned record, and the
 * scanned record's linker is set to zeros. If the flag is clear, or the linked status does not
 * start with 'B', the copy happens only when the linker is absent from both summary voucher files,
 * and the linked entry is deleted once the update succeeds.
 */
import java.io.FileInputStream;

import manit.Mrecord;

import utility.cfile.CFile;

class RunUpdateFileDsubmit {
	/**
	 * Cursor over dsubmit@cbranch, reopened by every checkDSS call. The nested update loop writes
	 * through it, so it must still sit on the matched record when set and update run.
	 */
	Mrecord dssF;

	/**
	 * The constructor does all the work. The file is read in one call into a buffer sized by
	 * available() and split on "\n", and each line's fields go to checkDSS. Because checkDSS reads
	 * up to index 10, every line needs at least eleven fields.
	 */
	RunUpdateFileDsubmit(String fileName) throws Exception {
		FileInputStream rd = new FileInputStream(fileName);
		int l = rd.available();
		byte[] b = new byte[l];
		rd.read(b);
		String[] s = new String(b).split("\n");

		for (int i = 0; i < s.length; i++) {
			checkDSS(s[i].split(":"));
			System.out.println();
		}
		System.out.println(" -------------------------- Finished " + fileName);
	}

	/**
	 * The order matches the input line layout used in checkDSS (3 tempPolicyNo, 4 payPeriod, 5
	 * rpNo, 7 submitNo, 10 submitLinker). It is also the order in which a matched record's fields
	 * are printed.
	 */
	String fieldName[] = { "sysDate", "submitBranch", "ownerDepositNo", "tempPolicyNo", "payPeriod", "rpNo", "typeOfPolicy", "submitNo", "currentStatus", "originalStatus", "submitLinker", "sequenceRpno"

	};

	void checkDSS(String[] s) throws Exception {
		String linker = s[10];
		String ee = s[3];
		String rpNo = s[5];
		String payPeriod = s[4];
		String submitNo = s[7];

		System.out.println(" submitLinker = " + linker);
		System.out.println(" strm [7 ] = " + s[7]);
		dssF = CFile.opens("dsubmit@cbranch");
		// equalGreat positions on the first key at or after the submit number, and the break below
		// stops at the first different one. Only the run of records with exactly that submitNo is
		// visited.
		for (boolean b = dssF.equalGreat(s[7]); b; b = dssF.next()) {
			if (!dssF.get("submitNo").equals(s[7]))
				break;

			System.out.println(" ->" + s[3] + " = " + dssF.get("tempPolicyNo") + " : " + dssF.get("submitNo") + " " + dssF.get("submitLinker"));
			if (!dssF.get("tempPolicyNo").equals(s[3]))
				continue;
			if (!dssF.get("rpNo").equals(s[5]))
				continue;
			System.out.println(" ------ >> 1 ");
			// Only payPeriod is trimmed on both sides before it is compared.
			if (!dssF.get("payPeriod").trim().equals(s[4].trim()))
				continue;
			System.out.println(" ------ >> 2.1 " + dssF.get("submitLinker"));
			System.out.println(" ------ >> 2.2 " + linker);
			if (dssF.get("submitLinker").equals(linker)) {

				System.out.println(" @@ currentStatus = " + dssF.get("currentStatus"));
				if (dssF.get("currentStatus").equals("P")) {

					String outLine = "";
					for (int i = 0; i < fieldName.length; i++) {
						outLine += dssF.get(fieldName[i]) + ":";
					}
					System.out.println(outLine);
					System.out.println("CON : linker = " + linker);

					// ------------------- update detail ------------------
					boolean ss = false;
					Mrecord ds = CFile.opens("dsubmit@cbranch");
					// True only when a record at or after the linker exists and its submitNo
					// equals the linker exactly; a greater key counts as not found.
					boolean ssd = ds.equalGreat(linker) && linker.equals(ds.get("submitNo"));
					if (!ssd) {
						ds = CFile.opens("dsubmit54@cbranch");
						ssd = ds.equalGreat(linker) && linker.equals(ds.get("submitNo"));
					}
					System.out.println(" ccccc : " + ssd);
					if (!ssd) {
						// linker not found: look up the submit number itself in dsubmitss
						ss = true;
						ds = CFile.opens("dsubmitss@cbranch");
						// From here the line's submit number serves as the linker for the inner
						// loop and for notFoundInSummary.
						linker = submitNo;
						ssd = ds.equalGreat(submitNo) && linker.equals(ds.get("submitNo"));
					}
					System.out.println("  ------ >>> 1 ");
					for (; ssd; ssd = ds.next()) {
						if (!linker.equals(ds.get("submitNo")))
							break;
						System.out.println("  ------ >>> 2 ");
						if (!ds.get("tempPolicyNo").equals(ee))
							continue;
						System.out.println("  ------ >>> 3 ");
						if (!ds.get("rpNo").equals(rpNo))
							continue;
						System.out.println("  ------ >>> 4 ");
						if (!ds.get("payPeriod").equals(payPeriod))
							continue;
						System.out.println("  ------ >>> 6 " + ss);
						if (ss && ds.get("currentStatus").charAt(0) == 'B') {
							String bb = ds.get("benefitType");
							String ss2 = ds.get("saleBenefit");
							System.out.println(" this.rLinker.submitNo    \t= " + ds.get("submitNo"));
							System.out.println(" this.rLinker.submitLinker  = " + ds.get("submitLinker"));
							System.out.println(" this.rLinker.benefitType \t= " + ds.get("currentStatus"));
							System.out.println(" this.rLinker.benefitType \t= " + ds.get("benefitType"));
							System.out.println(" this.rLinker.saleBenefit \t= " + ds.get("saleBenefit"));

							// With the flag set and a status starting with 'B', currentStatus and
							// originalStatus are copied unchanged and the linked entry is kept.
							dssF.set("benefitType", bb);
							dssF.set("currentStatus", ds.get("currentStatus"));
							dssF.set("originalStatus", ds.get("originalStatus"));
							dssF.set("saleBenefit", ss2);
							dssF.set("submitLinker", "000000000000");
							dssF.update();
						} else if (notFoundInSummary(linker)) {

							// ************* update super file ******************
							String bb = ds.get("benefitType");
							String ss2 = ds.get("saleBenefit");

							System.out.println(" this.rLinker.submitNo    \t= " + ds.get("submitNo"));
							System.out.println(" this.rLinker.submitLinker  = " + ds.get("submitLinker"));
							System.out.println(" this.rLinker.benefitType \t= " + ds.get("currentStatus"));
							System.out.println(" this.rLinker.benefitType \t= " + ds.get("benefitType"));
							System.out.println(" this.rLinker.saleBenefit \t= " + ds.get("saleBenefit"));

							dssF.set("benefitType", bb);
							// Here the linked entry's originalStatus becomes the current status,
							// and originalStatus is set to "A".
							dssF.set("currentStatus", ds.get("originalStatus"));
							dssF.set("originalStatus", "A");
							dssF.set("saleBenefit", ss2);
							dssF.set("submitLinker", "000000000000");

							// The linked entry is deleted only after the scanned record was
							// written, so a failed update leaves both records in place.
							if (dssF.update()) {
								ds.delete();
							}
						}
					}
					// Restores the linker from the input line so that later scanned records
					// compare against it and not against the submit number swapped in above.
					linker = s[10];
				}
			}
		}
	}

	/**
	 * Returns false when submitNo is an exact key in summaryvoucher@cbranch or, failing that, in
	 * summaryvoucher54@cbranch, and true otherwise. New cursors are opened on every call.
	 */
	boolean notFoundInSummary(String submitNo) throws Exception {
		Mrecord fS = CFile.opens("summaryvoucher@cbranch");
		if (fS.equalGreat(submitNo) && fS.get("submitNo").equals(submitNo)) {
			return false;
		}
		fS = CFile.opens("summaryvoucher54@cbranch");
		if (fS.equalGreat(submitNo) && fS.get("submitNo").equals(submitNo)) {
			return false;
		}
		return true;
	}

	public static void main(String[] arg) throws Exception {
		// arg[0] is the input file path; constructing the object runs the whole update.
		RunUpdateFileDsubmit me = new RunUpdateFileDsubmit(arg[0]);
	}
}
