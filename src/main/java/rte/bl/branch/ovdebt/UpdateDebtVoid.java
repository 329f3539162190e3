/*
 * Scans the monthly debtvoid files under @ovdebt, from a start yyyymm to an end yyyymm inclusive,
 * and replaces every non-numeric premium with "00000000". Each change is logged with the record's
 * reference fields and its old and new premium. main checks both arguments before any file is
 * touched. The constructor performs the entire run, printing rather than throwing its errors.
 * Months whose file is not present are logged and skipped, and at most one file is open at a time.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateDebtVoid {
    public UpdateDebtVoid(String pdate, String sdate) {
        Mrecord debtvoid = null;
        int startyear = 0;
        int lastyear = 0;
        // Years come from the first four characters and months from the rest, so both arguments
        // must be in yyyymm form.
        startyear = Integer.parseInt(pdate.substring(0,4));
        lastyear  = Integer.parseInt(sdate.substring(0,4));
        String conSeq  = "";
        String conDep  = "";
        try {
            for (int yearloop=startyear;yearloop<=lastyear;yearloop++) {
                String curyear = Integer.toString(yearloop);
                int startmth=0;
                int lastmth=0;
                // For example, 254811 to 254902 visits 254811 and 254812 in the first year, then
                // 254901 and 254902 in the last. Any middle years run 01 to 12.
                if (startyear==lastyear) {
                    startmth = Integer.parseInt(pdate.substring(4));
                    lastmth  = Integer.parseInt(sdate.substring(4));
                } else {
                    if ((yearloop>startyear) && (yearloop<lastyear)) {
                        startmth = 1;
                        lastmth  = 12;
                    } else if (yearloop==lastyear) {
                        startmth = 1;
                        lastmth = Integer.parseInt(sdate.substring(4));
                    } else {
                        startmth = Integer.parseInt(pdate.substring(4));
                        lastmth  = 12;
                    }
                }
                for (int mthloop=startmth;mthloop<=lastmth;mthloop++) {
                    String mth = Integer.toString(mthloop);
                    // Months below 10 get a leading zero, so file names always use two-digit
                    // months such as "debtvoid254901".
                    if (mthloop < 10)
                        mth = "0"+ Integer.toString(mthloop);
		    String fname = "debtvoid"+curyear+mth+"@ovdebt";
		    // Only files whose Masic.fileStatus exceeds 1 are processed; the others produce a
		    // "File not Found" line.
		    if ( Masic.fileStatus(fname) > 1) {
		    // The previous month's file is closed before the next one is opened; the last file is
		    // closed in finally.
		    if (debtvoid!=null) {
			debtvoid.close();
			debtvoid = null;
		    }
		    debtvoid =CFile.opens("debtvoid"+curyear+mth+"@ovdebt");
                    debtvoid.start(1);
                    String xkey ="";
		    boolean b2=debtvoid.first();
		    while(b2){
                            // reset non-numeric premiums
                            if (!M.numeric(debtvoid.get("premium"))) {
                                String oldpremium = debtvoid.get("premium");
                                debtvoid.set("premium","00000000");
                                // A failed update is logged and the scan continues with the next
                                // record.
                                if (!debtvoid.update()){
                                    System.out.println("Can't Update: "+debtvoid.lastError());

                                }else{
                                    System.out.println("debtvoid"+curyear+mth+":"+debtvoid.get("refdepcode")+":"+debtvoid.get("refdebtdate")+":"+debtvoid.get("refdebttype")+":"+debtvoid.get("msttype")+":"+debtvoid.get("policyno")+":"+oldpremium+":"+debtvoid.get("premium"));
                                }
                            }
			    b2=debtvoid.next();
			  }
		} else {
			System.out.println("File not Found: "+fname);
 		}
		}/* LOOP MthLoop */
	    }/* LOOP YearLoop */
	} catch (Exception e) {
	    // Any exception ends the whole run, so the remaining months are not processed.
	    System.out.println("Exception Error: "+e.getMessage());
	} finally {
	    if (debtvoid!=null)
		debtvoid.close();
	}
    }

    public static void main(String[] args) {
        try {
            // Both arguments must be six numeric characters.
            if ((args.length<2 || args[0].length()!=6 || args[1].length()!=6 || (!M.numeric(args[0]) || !M.numeric(args[1]) ) ))
                throw new Exception("\nInput Error: [yyyymm] [yyyymm]\n");
            if ((Integer.parseInt(args[0].substring(4))<1) || (Integer.parseInt(args[0].substring(4))>12))
                throw new Exception("\nStart Month Error\n");
            // In the same year, the end month must lie between the start month and 12. Across
            // years, it only needs to be 1 to 12.
            if (args[1].substring(0,4).equals(args[0].substring(0,4))) {
		if ((Integer.parseInt(args[1].substring(4)) < Integer.parseInt(args[0].substring(4))) || 	(Integer.parseInt(args[1].substring(4)) > 12) )
		    throw new Exception("\nLast Month Error\n");
	    } else {
		if ( (Integer.parseInt(args[1].substring(4))<1) || (Integer.parseInt(args[1].substring(4))>12))
		    throw new Exception("\nLast Month Error\n");
	    }
            // Start years below 2548 are rejected.
            if (Integer.parseInt(args[0].substring(0,4))<2548) {
                throw new Exception("\nStart Year must be equal or more than 2548\n");
            }
            // Equal years pass this check; only a start year after the end year is an error.
            if ((Integer.parseInt(args[0].substring(0,4))>Integer.parseInt(args[1].substring(0,4)))) {
                throw new Exception("\nStart Year must be less than End Year\n");
            }
            // All the work happens inside the constructor, so creating the object runs the whole
            // scan.
            UpdateDebtVoid updater = new UpdateDebtVoid(args[0],args[1]);
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }
}
