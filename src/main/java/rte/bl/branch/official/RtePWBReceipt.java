/*
 * A Task that reserves receipts for the premiums listed in a month's pwb file; it takes [month,
 * userID]. Each pwb row with a premium whose policy is in indmast gets its master receipt data
 * remotely. From that data, consecutive monthly records are built, starting the month after the
 * policy's pay period, and each period is checked remotely. The records go to
 * RteUpdatePrintRpByRequest, and its returned records are collected. execute returns them as byte
 * arrays with status 0, or a message with −1.
 */
package rte.bl.branch.official;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.cfile.Rtemp;
import utility.rteutility.PublicRte;
import utility.support.DateInfo;

public class RtePWBReceipt implements Task {

	/**
	 * month must have at least six characters: characters 2–5 name the pwb file and characters 0–5
	 * name the irpserved file.
	 */
	String month = "000000";
	String userID = "0000000";

	Mrecord fpwb = null;
	Mrecord fimast = null;
	Mrecord frpserved = null;

	public RtePWBReceipt() {
	}

	public Result execute(Object value) {

		if (!(value instanceof String[]))
			return new Result("Invalid Parameter : String [month, userID]", -1);
		String[] par = (String[]) value;
		month = par[0];
		userID = par[1];
		Vector vre = new Vector();
		Result res;
		try {
			// This placeholder is replaced by the result of the run or by the error result.
			res = new Result("Can not Start Process.", 2);
			openFile();
			vre = reserveReceipt();
			res = new Result(vre, 0);
			// The files are also closed on the error path. closeFile swallows any failure.
			closeFile();
		} catch (Exception ex) {
			closeFile();
			res = new Result("Error in RtePWBReceipt" + ex.getMessage(), -1);
		}
		return res;
	}

	/**
	 * Open failures are passed on to the caller as unchecked exceptions.
	 */
	void openFile() {
		try {
			fpwb = CFile.opens("pwb" + month.substring(2, 6) + "@cbranch");
			fimast = CFile.opens("indmast@mstpolicy");
			frpserved = CFile.opens("irpserved" + month.substring(0, 6) + "@cbranch");
		} catch (Exception ex) {
			throw new RuntimeException("openFile : " + ex.getMessage());
		}
	}

	void closeFile() {
		try {
			fpwb.close();
			fimast.close();
			frpserved.close();
		} catch (Exception ex) {
		}
	}

	Vector reserveReceipt() throws Exception {
		Vector vsb = new Vector();
		try {
			// Field layout of the first master-receipt record; the sizes are matched to the names
			// by position.
			String[] fname = {"policyNo","mode","effectiveDate","sum",
			                 "name","nextPeriod","premium","lpremium","branch","invalid"};
			int[] fsize = {8,1,8,9,80,6,9,9,3,1};
			for (boolean st = fpwb.first(); st; st = fpwb.next()) {
				// Rows whose premium is zeros are skipped, and so are policies absent from
				// indmast.
				if (M.itis(fpwb.get("premium"), '0'))
					continue;

				if (!fimast.equal(fpwb.get("policyno")))
					continue;
				Result res = PublicRte.getResult("blreceipt",
					"rte.bl.receipt.RteGetMasterReceipt", new Object[] {
						"I", fpwb.get("policyno"), "N" });
				if (res.status() == 0) {
					Vector vin = (Vector) res.value();
					Rtemp rc = new Rtemp(fname,fsize);
					// Element 0 fills rc and element 1 fills the frpserved buffer; nothing is
					// written to that file.
					rc.putBytes((byte[]) vin.elementAt(0));
					frpserved.putBytes((byte[]) vin.elementAt(1)); 
					System.out.println("rpserved : " + frpserved.get("branch")
						+ " .. " + frpserved.get("policyNo") + " .. "
						+ frpserved.get("payPeriod") + " .. "
						+ frpserved.get("premium") + " .. "
						+ frpserved.get("payment"));

					if (M.cmps("0", frpserved.get("premium")) == 0) // skip records with zero premium
						continue;
					// number of periods covered by the paid premium
					int ipmNo =
						Integer.parseInt(
							M.divide(fpwb.get("premium"),
								rc.get("premium"),
								0));
					// The last covered month is the effective date moved on by the year count in
					// the first two characters of payment, then back one month. For example,
					// 25500115 with payment "10…" gives 25591215.
					String premFrom =
						DateInfo.nextMonth(
							DateInfo.nextYear(
								rc.get("effectiveDate"),
								Integer.parseInt(
									frpserved.get("payment").substring(
										0,
										2))),
							-1);
					// The first period is the month after the policy's pay period, as yyyymm:
					// payPeriod 255306 gives 255307.
					String payPeriodFrom =
						DateInfo.nextMonth(
							fimast.get("payPeriod") + "01",
							1).substring(
							0,
							6);
					int CntRe = 0;
					Vector vrcMulti = new Vector();
					Record r2 = frpserved.copy();
					// ipmNo is the paid premium divided by the receipt premium, for example 3000 /
					// 1000 = 3. The loop builds at most that many periods and stops early once
					// payPeriodFrom passes premFrom. r2 is reused, so each period is stored as its
					// own byte copy.
					while (CntRe < ipmNo && M.cmps(payPeriodFrom, premFrom) <= 0) {
						try {
							// A period that fails this check is logged and skipped, but it still
							// counts toward ipmNo and the month still advances.
							checkThisPeriod(
								"I",
								rc.get("policyNo"),
								payPeriodFrom);
							r2.set(
								"premium",
								rc.get("premium"));
							r2.set(
								"payPeriod",
								payPeriodFrom);
							r2.set(
								"dueDate",
								payPeriodFrom
									+ "01");
							// The month advances before nextDueDate is set, so the next due date
							// is the first day of the following month.
							payPeriodFrom =
								DateInfo.nextMonth(
									payPeriodFrom
										+ "01",
									1).substring(
									0,
									6);
							r2.set(
								"nextDueDate",
								payPeriodFrom
									+ "01");
							vrcMulti.addElement(
								r2.copy().getBytes());
						} catch (Exception ex) {
							System.out.println("Error while call checkThisPeriod : "+ex.getMessage());
							payPeriodFrom =
								DateInfo.nextMonth(
									payPeriodFrom
										+ "01",
									1).substring(
									0,
									6);
						}
						++CntRe;
						if (CntRe >= ipmNo) {
							break;
						} // if
					} //while
					Vector v = new Vector();
					// Method "799" and genRP "T" are sent with the batch. Each returned byte
					// record is decoded through r2 and then copied into the result.
					v = updatePrintRpByRequest("I",vrcMulti, "799", "T");					
					vrcMulti.removeAllElements();
					for (int k = 0; k < v.size(); k++) {
						r2.putBytes((byte[]) v.elementAt(k));
						vsb.addElement(r2.copy().getBytes());
					}
				} // if  
			} //while fpwb
		} catch (Exception ex) {
			throw new Exception(".reserveReceipt : " + ex.getMessage());
		}
		return vsb;
	}

	/**
	 * Both helper calls set PublicRte's remote flag to this value before calling.
	 */
	boolean remote = false;

	 public void checkThisPeriod(
		String action,
		String policyNo,
		String payPeriod)
		throws Exception {
		PublicRte.setRemote(remote);
		Result res =
			PublicRte.getResult(
				"blreceipt",
				"rte.bl.receipt.RteCheckThisPeriod",
				new Object[] {
					action,
					policyNo,
					payPeriod });
		// A non-zero status becomes an exception whose message is the returned value.
		if (res.status() != 0)
			throw new Exception((String) res.value());
	}

	   public Vector updatePrintRpByRequest(String action,
			Vector vrcMulti, String method, String genRP)
			throws Exception {
			PublicRte.setRemote(remote);
		   System.out.println("type========client ========"+action);
			Result res =
				PublicRte.getResult(
					"blbranch",
					"rte.bl.branch.receipt.RteUpdatePrintRpByRequest",
					new Object[] {
						action,
						vrcMulti,
						method,
						userID,
						genRP });
			System.out.println(
				"result from RteUpdatePrintRpByRequest........" + res.status());
			if (res.status() != 0)
				throw new Exception((String) res.value());
			return (Vector) res.value();
		}

}
