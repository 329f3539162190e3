/*
 * Prints one submitNo's rows from the year-suffixed dsubmit and summaryvoucher files, taking the
 * year from the submitNo itself, then prints the run's start and end times. main calls bySubmitNo
 * only when exactly one argument is given. Any exception prints its message and exits with status
 * 0 before the timing line.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class CheckRollBackDsubmitByYYMM {
    public static RandomAccessFile RollErr=null;
    
	public static RandomAccessFile RollDsYYDel=null;
	public static RandomAccessFile RollDsIns=null;
	public static RandomAccessFile RollSvYYDel=null;
	public static RandomAccessFile RollSvIns=null;
	
    
	String dsFileName = "";
	
	public static String strStart="";

    public static void main(String[] args) throws Exception{
    	String strTime = DateInfo.sysTime(6);
        try {
            if (args.length == 1) {
                bySubmitNo(args[0]);
            }

        } catch (Exception e) {
			System.out.println(" Err : " + e.getMessage());
			if (RollErr != null) {
				RollErr.write(M.utos(strStart + "Err : "+ e.getMessage()));
			}
			System.exit(0);
        }
        System.out.println(" ============ End" 
        				   + " :  usage time :" + strTime 
        				   + "-" + DateInfo.sysTime(6));
    }

    public static boolean bySubmitNo(String submitNo) throws Exception {

        System.out.println(" =========== >>> submitNo :" + submitNo);

		// Characters 3 and 4 pick the files: a submitNo with 55 in those places reads
		// dsubmit55@cbranch and summaryvoucher55@cbranch. A submitNo with fewer than five
		// characters throws here.
		String strYY = submitNo.substring(3,5);
		String dsubmitFileName = "dsubmit" + strYY + "@cbranch";

		System.out.println(" YY :" +     strYY);
        
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		Mrecord summaryvoucher = CFile.opens("summaryvoucher@cbranch");
		Mrecord prodsubmit= null;
		Mrecord prosummaryvoucher= null;
		int iProcess=0;
		prosummaryvoucher= CFile.opens("summaryvoucher" + strYY + "@cbranch");
		prodsubmit= CFile.opens(dsubmitFileName);

		// Each walk starts at the first key at or after submitNo and stops when submitNo changes,
		// so an absent number prints no rows.
		boolean ref=prodsubmit.equalGreat(submitNo);
	while (ref && prodsubmit.get("submitNo").equals(submitNo)) {

		    System.out.println(prodsubmit.get("submitNo") + " " +
		                       prodsubmit.get("tempPolicyNo") + " " +
					           prodsubmit.get("payPeriod") + " " +
		                       prodsubmit.get("rpNo") + " " +
		                       prodsubmit.get("saleBenefit")+ " " +

		                       prodsubmit.get("currentStatus") + " " +
		                       prodsubmit.get("originalStatus") + " " +
					           prodsubmit.get("submitLinker")                    	             );

			ref = prodsubmit.next();
		}

		// Summaryvoucher rows show only submitNo and rwPremium.
		ref=prosummaryvoucher.equalGreat(submitNo);
		while(ref && prosummaryvoucher.get("submitNo").equals(submitNo)){
		    
		    System.out.println(" ---- >sv submitNo : " +
		    				   prosummaryvoucher.get("submitNo") + " " +
				   			   prosummaryvoucher.get("rwPremium"));
			ref = prosummaryvoucher.next();
		} 
		System.out.println(" Sucess SubmitNo ... :" + submitNo);

        // The result is always true unless an exception escapes, and main discards it.
        return true;
    }
}
