/*
 * Opens dsubmit on index 2, starts at the given date, and walks forward while sysDate still equals
 * that date. It prints and counts only the rows whose payDate equals one fixed value. At the end
 * it prints the count.
 */
package rte.bl.branch.submit;

import manit.Masic;
import manit.Mrecord;

public class CheckDateSubmit {
       
	Mrecord dsubmit;
	public CheckDateSubmit() {
		
	}
	public void checkDate(String date) throws Exception{
		
		dsubmit = Masic.opens("dsubmit@cbranch");
		
		// A failed open is printed with its error code and then thrown, so the caller's catch
		// reports it.
		if(dsubmit.lastError()!=0){
			System.out.println("(Anong) dsubmit Open Error: "+dsubmit.lastError());
			throw new Exception("dsubmit Open Error: "+dsubmit.lastError());
		}
	    dsubmit.start(2);
		boolean con = dsubmit.equal(date);
		int num = 0;
		System.out.println("  con :" +con);
		while(con){
		if(dsubmit.get("payDate").compareTo("25531204") == 0){
			System.out.println("SubmitNo. "+dsubmit.get("submitNo")+dsubmit.get("payDate")+
								" sysDate :"+dsubmit.get("sysDate"));
			
			num++;
		}
		con = dsubmit.next()&&dsubmit.get("sysDate").compareTo(date)==0;
		}
		dsubmit.close();
		System.out.println(" num = "+num+"");
	}
	/**
	 * @param args
	 */
	public static void main(String[] args) {
		if (args.length != 1) {
			System.out.println(" checkDate [sysDate]");
			System.exit(0);
		}
		try {
			CheckDateSubmit cd = new CheckDateSubmit();
			cd.checkDate(args[0]);

		} catch (Exception e) {
			// Errors are only printed; the program does not exit with a failure status.
			System.out.println("ERROR =" + e.getMessage());
		}

	}

}
