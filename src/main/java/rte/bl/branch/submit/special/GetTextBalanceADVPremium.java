package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;

class GetTextBalanceADVPremium {

	String startDate = "";
	String lastDate = "";
	AdvBlancePremiums adv;

	GetTextBalanceADVPremium(String startDate, String lastDate) {
		try {
			this.startDate = startDate;
			this.lastDate = lastDate;

			adv = new AdvBlancePremiums("dsm", startDate.substring(0, 4));
			System.out.println(adv.isFileExit());
			// A missing source file ends the run before any output is created.
			if (!adv.isFileExit()) {
				System.out.println(" File Not Found => dsm" + startDate.substring(0, 4));
				return;
			}
			
			RandomAccessFile rFile = new RandomAccessFile("BalanceSumary_" + startDate.substring(0, 6) + "_I.txt", "rw");

			RandomAccessFile ff1 = new RandomAccessFile("BalanceDetail_" + startDate.substring(0, 6) + "_I.txt", "rw");
			adv.writeSummaryRandomFile(startDate, lastDate, rFile, "I", ff1);
			rFile.close();
			ff1.close();
			
			rFile = new RandomAccessFile("BalanceSumary_" + startDate.substring(0, 6) + "_O.txt", "rw");

			ff1 = new RandomAccessFile("BalanceDetail_" + startDate.substring(0, 6) + "_O.txt", "rw");
			adv.writeSummaryRandomFile(startDate, lastDate, rFile, "O", ff1);
			rFile.close();
			ff1.close();
			
			rFile = new RandomAccessFile("BalanceSumary_" + startDate.substring(0, 6) + "_P.txt", "rw");

			ff1 = new RandomAccessFile("BalanceDetail_" + startDate.substring(0, 6) + "_P.txt", "rw");
			// P uses writeSummaryPensionRandomFile rather than writeSummaryRandomFile.
			adv.writeSummaryPensionRandomFile(startDate, lastDate, rFile, "P",  ff1);
			rFile.close();
			ff1.close();

		} catch (Exception e) {
			// Errors are only printed, so a failure in one pass skips every pass after it.
			System.out.println(" e : " + e.getMessage());
		}
	}

	public static void main(String argc[]) throws Exception {
		if (M.dateok(argc[0]) && M.dateok(argc[1])) {
			new GetTextBalanceADVPremium(argc[0], argc[1]);
		}
	}

	

}
