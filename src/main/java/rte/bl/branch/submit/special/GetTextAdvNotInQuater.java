package rte.bl.branch.submit.special;

import java.io.RandomAccessFile;

import manit.M;

class GetTextAdvNotInQuater {

	String startDate = "";
	String lastDate = "";
	AdvNotInQuater adv;

	GetTextAdvNotInQuater(String startDate, String lastDate) {
		try {
			this.startDate = startDate;
			this.lastDate = lastDate;

			adv = new AdvNotInQuater("dsm", startDate.substring(0, 4));
			System.out.println(adv.isFileExit());
			
			// Returns before any file is created, so a missing source leaves no empty output
			// files.
			if (!adv.isFileExit()) {
				System.out.println(" File Not Found => dsm" + startDate.substring(0, 4));
				return;
			}
			
			
			RandomAccessFile rFile = new RandomAccessFile("QuaterSumary_" + startDate.substring(0, 6) + "_I.txt", "rw");

			RandomAccessFile ff1 = new RandomAccessFile("QuaterDetail_" + startDate.substring(0, 6) + "_I.txt", "rw");
			adv.writeSummaryRandomFile(startDate, lastDate, rFile, "I", ff1);
			rFile.close();
			ff1.close();

		} catch (Exception e) {
			System.out.println(" e : " + e.getMessage());
			// Unlike the other report classes, this one rethrows failures, so main ends with an
			// exception.
			throw new RuntimeException(e);
		}
	}

	public static void main(String argc[]) throws Exception {
		if (M.dateok(argc[0]) && M.dateok(argc[1])) {
			new GetTextAdvNotInQuater(argc[0], argc[1]);
		}
	}

}
