/*
 * Lists the cheques filed under one citizen ID whose payer flag is "2". makeReport prints its
 * arguments and calls startSearch with arguments 3 and 4. startSearch creates tmp and fills it by
 * scanning the cheque file on index 3. makeReport then copies tmp to the named report file,
 * records a status entry for the app server and closes tmp. The branch argument is only printed.
 */
package rte.bl.branch.cheque;

import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class SearchHistoryFullCheque implements InterfaceRpt {

	public SearchHistoryFullCheque()
		throws Exception {
		System.out.println(" ======== SearchHistoryFullChequeimplements ========== ");
	}

	TempMasicFile tmp;

	public void makeReport(String[] arg) throws Exception {
		System.out.println("args === " + arg.length);
		for (int a = 0; a < arg.length; a++)
			System.out.println(" args [ " + a + " ] = " + arg[a]);
		String xxx = arg[0];

		String appesrv = arg[1];
		System.out.println("appesrv = " + appesrv);

		String filename = arg[2];
		System.out.println("filename = " + filename);

		startSearch(arg[3], arg[4]);

		System.out.println("End startSearch process!  " + tmp.fileSize());
		RteRpt.recToTemp(tmp, filename);
		System.out.println("write tmp --> complete");

		RteRpt.insertReportStatus(appesrv, filename, 1);
		System.out.println("write status report --> complete");

		System.out.println(" ----------------- End startSearch ---------------------- " + tmp.fileSize());
		tmp.close();
	}
	/**
	 * Steps back six months from the system date and returns day 01 of that month; for example, a
	 * date in month 9 yields the first of month 3. It assumes the first six characters of the date
	 * hold the year and month.
	 */
	String getLastDate() throws Exception {
		String lastDate = DateInfo.sysDate();
		for (int month = 0; month < 6; month++)
			lastDate = DateInfo.previousMonth(lastDate);
		String firstDate = lastDate.substring(0, 6) + "01";
		System.out.println(" lastDate : " + lastDate);
		return firstDate;
	}
	public void startSearch(String branch, String citizenID) throws Exception {
		System.out.println(" ----------------- startSearch ---------------------- ");
		String[] fd =
			{
				"bankCode",
				"accountNo",
				"chequeNo",
				"branchName",
				"chqAmount",
				  "chequeDate",
				"status",
				"statusDate",
				"virtualAmount",
				"balance",
				 "submitSysDate",
				"count",
				"submitNo"
				};
		// Widths pair by position with the thirteen field names; for example, branchName is 50
		// characters and status is 1.
		int[] sz = { 3, 16, 10, 50, 12, 8, 1, 8, 12, 12, 8, 1, 12 };

		tmp = new TempMasicFile("rptbranch", fd, sz);

		// Rows are keyed on bank code, account number and cheque number.
		tmp.keyField(false, false, new String[] { "bankCode", "accountNo", "chequeNo" });
		tmp.buildTemp();
		System.out.println("can buildTemp !!!");

		boolean sc;
		System.out.println(" branch : " + branch);
		System.out.println(" citizenID : " + citizenID);

		Mrecord cbranch = CFile.opens("cheque@cbranch");
		cbranch.start(3);

		String date = DateInfo.sysDate();
		String lastDate = getLastDate();

		System.out.println(" key : " + date + lastDate);

		// equal positions on the first record whose index-3 key matches citizenID. The loop
		// continues while the record's citizenID field equals the parameter exactly.
		sc = cbranch.equal(citizenID);
		System.out.println(" sc : " + sc);
		for (int i = 0; sc && citizenID.compareTo(cbranch.get("citizenID")) == 0; i++) {

			// Because the field must already equal the parameter, the non-blank test only excludes
			// records when the citizen ID passed in is itself blank.
			if ((cbranch.get("citizenID")).trim().length() != 0
				&& (cbranch.get("payerFlag")).trim().compareTo("2") == 0) {
				System.out.println(" date : " + cbranch.get("submitSysDate"));
				tmp.set("bankCode", cbranch.get("bankCode"));
				tmp.set("accountNo", cbranch.get("accountNo"));
				tmp.set("chequeNo", cbranch.get("chequeNo"));
				tmp.set("branchName", cbranch.get("branchName"));
				// The cheque file's amount column is stored as chqAmount.
				tmp.set("chqAmount", cbranch.get("amount"));
				tmp.set("chequeDate", cbranch.get("chequeDate"));
				tmp.set("status", cbranch.get("status"));
				tmp.set("statusDate", cbranch.get("statusDate"));
				tmp.set("virtualAmount", cbranch.get("virtualAmount"));
				tmp.set("balance", cbranch.get("balance"));
				tmp.set("submitSysDate", cbranch.get("submitSysDate"));
				tmp.set("submitNo", cbranch.get("submitNo"));
				tmp.set("count", cbranch.get("count"));

				tmp.insert();
			}

			sc = cbranch.next();
		}
		System.out.println(" ##### tmp.fileSize() = " + tmp.fileSize());
	}

}
