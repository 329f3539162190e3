/*
 * Moves the records of chosen submit numbers out of a year's dsubmit and summaryvoucher files into
 * the combined dsubmit@cbranch and summaryvoucher@cbranch files. main either handles one submitNo
 * through bySubmitNo or walks a whole year's dsubmit file with byYearSubmitNo, which calls
 * bySubmitNo for each distinct submitNo. Both paths act only on submits for which caseMixBN finds
 * a record whose currentStatus starts with 'B' and whose adjustStatus does not start with 'C'.
 * Each record is inserted into the combined file first, and it is deleted from the year file only
 * after that insert succeeds.
 */
package rte.bl.branch.submit.cleardsmversion2;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RollBackDsubmitByYYMM {

    public static RandomAccessFile RollErr = null                        ;
    public static RandomAccessFile RollDsYYDel	= null                   ;
    public static RandomAccessFile RollDsIns	= null                   ;
    public static RandomAccessFile RollSvYYDel	= null                   ;
    public static RandomAccessFile RollSvIns	= null                   ;

    String dsFileName       = "";
    public static String strStart      = "";
    public static void main(String[] argv) throws Exception {

        // The start time is taken before any work so that the last line can print the start and
        // end times together.
        String sTime = DateInfo.sysTime(6);
        String mode  = argv[0];
        try {
            // Mode "1" rolls back the single submitNo in argv[1], with argv[2] as the year (blank
            // means the year is taken from the submitNo). Any other mode scans the whole year file
            // named by argv[1].
            if (mode.equals("1"))
              bySubmitNo(argv[1],argv[2]);
            else
              byYearSubmitNo(argv[1]);
        }
        catch (Exception e) {
               System.out.println(" Err : " + e.getMessage());
               if (RollErr != null)
                   RollErr.write(M.utos(strStart + "Err : " + e.getMessage()));

               // Exits right after reporting, so the end-time line is printed only when the run
               // succeeds.
               System.exit(0);
        }
        System.out.println(" ============ End :  usage time :" + sTime + "-"+DateInfo.sysTime(6) );

    } // public static void main(String[] argv)

    public static void byYearSubmitNo(String yy) throws Exception {

        int count = 0;
        String submitNo = "";
        // For example, yy "66" opens dsubmit66@cbranch.
        String fileName = "dsubmit" + yy + "@cbranch";
        Mrecord m = CFile.opens(fileName);

        System.out.println(" YY :" + yy );
        System.out.println(" start submitNo :" + submitNo );
        boolean found = m.equalGreat(submitNo);
        while(found) {
           System.out.println(" ---- >>> submitNo :" + m.get("submitNo"));
           // Records of one submitNo are next to each other in key order, so comparing with the
           // previous value handles each submitNo only once.
           if (!submitNo.equals(m.get("submitNo")) ) {
        	 submitNo=m.get("submitNo");

        	 if (caseMixBN(fileName,submitNo)) {
                 System.out.println(" --- >>>> submitNo :" +submitNo );
				 // Only qualifying submitNos are counted. The 100th, 200th and every later
				 // hundredth one cause a one-second pause, after which the count starts again.
				 if (++count == 100) {
					 // sleep 1 sec
					 Thread.sleep(1000);
					 System.out.println(" ------------------------- >>>> SLEEP : " +submitNo );
					 // reset count
					 count = 0;
				 }
				 // An empty year is passed, so bySubmitNo takes the year from characters 3 and 4
				 // of the submitNo, not from yy.
				 if(!bySubmitNo(submitNo,"")) {
					 System.out.println(" ------------------------- >>>> BREAK ERROR : " +submitNo );
					 break;
				 }
				 System.out.println(" ------------------------- >>>> SUCEES SubmitNo : " +submitNo );
        	 } // case semi batch semi nb
           } // if (!submitNo.equals()
		   found=m.next();
        } // while

    } // end public static void byYearSubmitNo(String yy)

    /**
     * Builds one line in layout order in which each field value is preceded by ':', ending in
     * CRLF. Two fields holding "A" and "7" give ":A:7\r\n".
     */
    public static String getRecord(Mrecord mR) throws Exception {
    	String[] x = mR.layout().fieldName();

    	String y = "";
    	for(int i=0;i<x.length;i++)
            y = y + ":" + mR.get(x[i]);
        return y + "\r\n";
    }

    public static boolean bySubmitNo(String submitNo,String yy) throws Exception {

        String tmpA = "";
        String tmpB = "";
        // The characters at index 3 and 4 give the year. A submitNo shorter than 5 characters
        // makes substring throw.
        String yearOfNo = submitNo.substring(3,5);

        String dsFile;
        String svFile;
        // A non-blank yy takes priority: yy "65" selects dsubmit65@cbranch and
        // summaryvoucher65@cbranch whatever the submitNo contains.
        if (yy.trim().length() != 0) {
			dsFile = "dsubmit" + yy + "@cbranch";
			svFile = "summaryvoucher" + yy + "@cbranch";
		}
		else {
			dsFile = "dsubmit" + yearOfNo + "@cbranch";
			svFile = "summaryvoucher" + yearOfNo + "@cbranch";
        }

        System.out.println(" YY :" + yearOfNo + " yy : "+yy);

        boolean isCase = caseMixBN(dsFile,submitNo);
        System.out.println(" isCase :" + isCase );

        // A submit with no qualifying record is left untouched and is still reported as success.
        if ( !isCase )
        	return true;

        System.out.println(" =========== >>> submitNo :" + submitNo );
        Mrecord dsAll = CFile.opens("dsubmit@cbranch");
   		Mrecord svAll = CFile.opens("summaryvoucher@cbranch");
   		int delCount = 0;

        Mrecord svYY = CFile.opens(svFile);
        Mrecord dsYY = CFile.opens(dsFile);

        /* del ds */
        boolean found = dsYY.equalGreat(submitNo);
        // equalGreat positions on the first key not below submitNo. The loop ends at the first
        // record of a different submitNo.
        while(found) {
        	if ( !dsYY.get("submitNo").equals(submitNo) )
        		break;

            System.out.println(dsYY.get("submitNo") +" "+
                               dsYY.get("tempPolicyNo") +" "+
                               dsYY.get("payPeriod") +" "+
                               dsYY.get("rpNo") +" "+
                               dsYY.get("saleBenefit") +" "+
                               dsYY.get("currentStatus") +" "+
                               dsYY.get("originalStatus") +" "+
                               dsYY.get("submitLinker"));

           // The whole record image is copied. The year record is deleted only if the insert
           // succeeded, so a row whose insert fails stays in the year file.
           dsAll.putBytes(dsYY.getBytes());
           if ( dsAll.insert() ) {
        	   if ( dsYY.delete()) {
        		   delCount++;
        		   System.out.println(" --- >> dsYY.delete: " +submitNo );
        	   }
           }

           found = dsYY.next();
        } // while

    	/*
    	  del summary
    	 */
        found = svYY.equalGreat(submitNo);
        while(found) {
        	if ( !svYY.get("submitNo").equals(submitNo) )
        		break;

           System.out.println(" ---- >sv submitNo : " + svYY.get("submitNo") + " "+svYY.get("rwPremium"));

           svAll.putBytes(svYY.getBytes());
           if ( svAll.insert() ) {
        	   if ( svYY.delete()){
        		   delCount++;
        		   System.out.println(" ---- >>. svYY.delete : " +submitNo);
        	   }
           }

           found = svYY.next();
        } // while

		System.out.println(" Sucess SubmitNo ... :" + submitNo);
        // Every path that completes returns true, so a caller learns of a failure only through an
        // exception.
        return true;
    } // public static boolean bySubmitNo(String submitNo,String yy)

    /*
       return :
          true : ds B over semi batch  dsNb = 'B'
          false: ds B =  not over semi batch
    */
    public static boolean caseMixBN(String fileName,String submitNo) throws Exception {

        // Returns true at the first record of submitNo whose currentStatus starts with 'B' and
        // whose adjustStatus does not start with 'C'. charAt(0) throws if either field value is
        // empty.
        Mrecord m = CFile.opens(fileName);

        boolean result = false;
        boolean found = m.equalGreat(submitNo);
        while(found) {
		  	if ( !m.get("submitNo").equals(submitNo) )
	            break;

           if ( m.get("currentStatus").charAt(0) == 'B' &&
                m.get("adjustStatus").charAt(0) != 'C') {
                result = true;
                break;
            } //if

            found = m.next();
        } // while

        return result;

    } // public static boolean caseMixBN(String fileName,String submitNo)

}
