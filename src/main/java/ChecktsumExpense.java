/*
 * Checks each EXP record of a monthly tsum file against the expense total in the yearly newexpense
 * file and prints each checked record as a comma-separated line ending in math or notmath. A
 * record is checked only when its salesID is found in person@sales, whose personID keys the
 * expense lookup. With flag Y, a mismatched record whose updateStatus is N gets the computed total
 * as its income. The three handles stay open across the scan and are closed at the end.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class ChecktsumExpense {

	public ChecktsumExpense() {

	}

	public void searchProcess(String month, String flag) throws Exception {
		Mrecord mrTsum, mrEpx, mrSlm;
		String fileTsum = "tsum" + month + "@cbranch";
		// The first four characters of the month pick the starting year file, so 256001 opens
		// newexpense2560@love.
		String fileEpx = "newexpense" + month.substring(0, 4) + "@love";
		String fileSlm = "person@sales";
		boolean mtr = false;
		String epxTotal = "";
		mrTsum = CFile.opens(fileTsum);
		mrEpx = CFile.opens(fileEpx);
		mrSlm = CFile.opens(fileSlm);
		mtr = mrTsum.first();
		try {
			while (mtr) {
				if ( (mrTsum.get("incomeCode")).equals("EXP")
				    && mrSlm.equal(mrTsum.get("salesID"))) {
					// switch the expense file when the income year differs from the open one
					if ( !fileEpx.substring(10, 14).equals(
					    mrTsum.get("incomeOfMonth").substring(0, 4))) {
						// Characters 10 to 14 of the file name are the four year characters right
						// after the ten letters of newexpense; for incomeOfMonth 255912 the file
						// switches to newexpense2559@love.
						mrEpx.close();
						fileEpx = "newexpense" + mrTsum.get("incomeOfMonth").substring(0, 4) +
						          "@love";
						mrEpx = CFile.opens(fileEpx);
					}
					// The expense key is the two month characters of incomeOfMonth followed by
					// personID, so incomeOfMonth 256003 looks up 03 plus the personID.
					if (mrEpx.equal( mrTsum.get("incomeOfMonth").substring(4, 6) +
					                mrSlm.get("personID"))) {
						// The total is expensePart1 plus expensePart2 plus expensePart3, minus
						// receiptPart2 and receiptPart3; the last subtraction passes an extra
						// argument 2 to M.subnum.
						epxTotal = M.addnum( mrEpx.get("expensePart1"),
						                    mrEpx.get("expensePart2"));
						epxTotal = M.addnum(epxTotal, mrEpx.get("expensePart3"));
						epxTotal = M.subnum(epxTotal, mrEpx.get("receiptPart2"));
						epxTotal = M.subnum(epxTotal, mrEpx.get("receiptPart3"), 2);

						// Both branches print the same columns; the key fields are repeated at the
						// end as one joined column before the math or notmath tag.
						if (M.cmps( mrTsum.get("income"), epxTotal) == 0) {
							System.out.print( mrTsum.get("branch") +
							                 "," + mrTsum.get("sysDate"));
							System.out.print("," + mrTsum.get("depositNo") +
							                 "," + mrTsum.get("incomeCode"));
							System.out.print("," + mrTsum.get("salesID") +
							                 "," + mrTsum.get("income"));
							System.out.print("," + mrTsum.get("tax") +
							                 "," + mrTsum.get("depositAmount"));
							System.out.print("," + mrTsum.get("updateStatus") +
							                 "," + mrTsum.get("incomeOfMonth"));
							System.out.print("," + mrTsum.get("accountFlag") +
							                 "," + mrTsum.get("reserve"));
							System.out.print("," + M.setlen(epxTotal, 10));
							System.out.println(","+ mrTsum.get("branch")+mrTsum.get("sysDate")+
							mrTsum.get("depositNo")+mrTsum.get("incomeCode")+",math");
						}
						else {
							System.out.print( mrTsum.get("branch") +
							                 "," + mrTsum.get("sysDate"));
							System.out.print("," + mrTsum.get("depositNo") +
							                 "," + mrTsum.get("incomeCode"));
							System.out.print("," + mrTsum.get("salesID") +
							                 "," + mrTsum.get("income"));
							System.out.print("," + mrTsum.get("tax") +
							                 "," + mrTsum.get("depositAmount"));
							System.out.print("," + mrTsum.get("updateStatus") +
							                 "," + mrTsum.get("incomeOfMonth"));
							System.out.print("," + mrTsum.get("accountFlag") +
							                 "," + mrTsum.get("reserve"));
							System.out.print("," + M.setlen(epxTotal, 10));
							System.out.println(","+ mrTsum.get("branch")+mrTsum.get("sysDate")+
									mrTsum.get("depositNo")+mrTsum.get("incomeCode")+",notmath");
							// The tsum income is replaced only when the flag is Y and updateStatus
							// is N; otherwise the mismatch is only reported.
							if(flag.equals("Y")&& mrTsum.get("updateStatus").equals("N")){
								mrTsum.set("income",epxTotal);
								if(mrTsum.update()){
									System.out.println("update done | set tsum income = "+
									mrTsum.get("income"));
								}
								else{
									System.out.println("update Error");
								}
							}

						}

					}
				}
				mtr = mrTsum.next();
			}
		}
		catch (Exception e) {
			System.out.println("Error  : " + e.getMessage());
		}
		mrTsum.close();
		mrEpx.close();
		mrSlm.close();
	}

	public static void main(String[] args) {
		try {

			// Two arguments are required, the month and the flag; any flag other than Y only
			// reports.
			if (args.length != 2) {
				System.out.println("Usage : ChecktsumExpense  [month] [flg]");
				System.out.println("Usage : ChecktsumExpense  256001 N ");
			}
			else {
				new ChecktsumExpense().searchProcess(args[0],args[1]);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

}
