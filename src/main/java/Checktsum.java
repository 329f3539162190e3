/*
 * Scans every record of the monthly tsum file named from the argument, so 256001 opens
 * tsum256001@cbranch. For each EXP record whose depositNo is blank, it prints the key fields,
 * sales ID, income and tax, and it changes nothing.
 */
import manit.Mrecord;

import utility.cfile.CFile;

public class Checktsum {

	public Checktsum() {

	}

	public void searchProcess(String month) throws Exception {
		Mrecord mr;
		String fileTsum = "tsum" + month + "@cbranch";
		boolean mtr = false;
		int count = 0;
		mr = CFile.opens(fileTsum);
		mtr = mr.first();
		System.out.println("OpenFile : " + fileTsum);
		while (mtr) {

			// trim makes an all-space depositNo count as blank.
			if (mr.get("incomeCode").equals("EXP") && mr.get("depositNo").trim().equals("")) {
				System.out.print("Key :" + mr.get("branch") + mr.get("sysDate") + mr.get("depositNo") +
				                 mr.get("incomeCode"));
				System.out.print(" | salesID : " + mr.get("salesID"));
				System.out.println(" | income : " + mr.get("income") + " | tax : " + mr.get("tax"));
			}

			mtr = mr.next();
		}
		System.out.println("CloseFile : " + fileTsum);
		mr.close();
	}

	public static void main(String[] args) {
		try {

			// Exactly one argument is required; otherwise only usage lines are printed.
			if (args.length != 1) {
				System.out.println("Usage : Checktsum  [month]");
				System.out.println("Usage : Checktsum  256001");
			}
			else {
				new Checktsum().searchProcess(args[0]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
