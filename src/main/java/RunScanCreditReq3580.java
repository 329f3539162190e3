/*
 * Constructs ScanCredit with the start and end dates from the command line and prints times around
 * it; any exception is caught and only its message is printed.
 */
import utility.support.DateInfo;

class RunScanCreditReq3580 {
	RunScanCreditReq3580(String sDate, String eDate) throws Exception {
		try {
			System.out.println(" ---- Start Run : " + DateInfo.sysTime(4));
			new ScanCredit(sDate,eDate);
			System.out.println(" ---- Finished Run : " + DateInfo.sysTime(4));

		} catch (Exception error) {
			System.out.println(" Error " + error.getMessage());
		}

	}

	public static void main(String argb[]) throws Exception {
		new RunScanCreditReq3580(argb[0],argb[1]);

	}
}
