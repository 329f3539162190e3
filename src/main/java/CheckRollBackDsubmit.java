/*
 * Prints, for one submitNo given on the command line, its dsubmit rows and then its summaryvoucher
 * rows with rwPremium, along with the start and end times. Nothing is written to a file. main runs
 * bySubmitNo only when exactly one argument is given; otherwise it prints just the timing line.
 */
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

class CheckRollBackDsubmit {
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
			// On error, the message is printed and the process exits with status 0, skipping the
			// timing line.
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

		// Takes the characters at index 3 and 4 of submitNo, so a submitNo with 55 in those places
		// gives "55". A submitNo shorter than five characters throws here.
		String strYY = submitNo.substring(3,5);
		String dsubmitFileName = "dsubmit" + strYY + "@cbranch";

		System.out.println(" YY :" +     strYY);
        
		Mrecord dsubmit = CFile.opens("dsubmit@cbranch");
		Mrecord summaryvoucher = CFile.opens("summaryvoucher@cbranch");

		boolean ref=dsubmit.equalGreat(submitNo);
	// Both walks start at the first key at or after submitNo and stop at the first row with a
	// different submitNo, so nothing prints when the number is absent.
	while (ref && dsubmit.get("submitNo").equals(submitNo)) {

		    System.out.println(dsubmit.get("submitNo") + " " +
		                       dsubmit.get("tempPolicyNo") + " " +
					           dsubmit.get("payPeriod") + " " +
		                       dsubmit.get("rpNo") + " " +
		                       dsubmit.get("saleBenefit")+ " " +

		                       dsubmit.get("currentStatus") + " " +
		                       dsubmit.get("originalStatus") + " " +
					           dsubmit.get("submitLinker")                    	             );

			ref = dsubmit.next();
		}

		ref=summaryvoucher.equalGreat(submitNo);
		while(ref && summaryvoucher.get("submitNo").equals(submitNo)){
		    
		    System.out.println(" ---- >sv submitNo : " +
		    				   summaryvoucher.get("submitNo") + " " +
				   			   summaryvoucher.get("rwPremium"));
			ref = summaryvoucher.next();
		} 
		System.out.println(" Sucess SubmitNo ... :" + submitNo);

        // Always true when no exception occurs, and main ignores the value.
        return true;
    }
}
