/*
 * Scans a new_ncdet${yymm}${category}@repsale file and checks each row's payDate against the
 * recordDate of the matching nbapplication@cbranch record. A numeric policy number is looked up on
 * index 3 and any other value on index 0. Mismatches are printed, and they are deleted from the
 * scanned file when the flag is "Y". Missing applications are only reported.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class ScanNCDETyymm
{
/**
 * The date is yyyymm with the first two characters dropped in the file name; for example, "200805"
 * with category "1" opens "new_ncdet08051@repsale".
 */
public void reformat(String date, String category, String delFlag)
{
	System.out.println("****************** Start Scan NCDETyymm **********************");
	Mrecord ncdet = null;
	Mrecord nbApp = null;
	
	try {

		ncdet = CFile.opens("new_ncdet"+date.substring(2)+category+"@repsale");
		nbApp = CFile.opens("nbapplication@cbranch");
		boolean st;
		for (st=ncdet.first(); st; st=ncdet.next())
		{
			if (M.numeric(ncdet.get("policyNo")))
			{
				// The index is reselected on every row because a numeric policy number and a
				// non-numeric one look up nbapplication through different keys.
				nbApp.start(3);
               	if (nbApp.equal(ncdet.get("policyNo")))
               	{
               		if (M.cmps(ncdet.get("payDate"),nbApp.get("recordDate")) != 0)
                    {
						System.out.println("********** Bingo : ==> " + ncdet.get("appointBranch") +
                                    	   		"/" + ncdet.get("personID") +
                                           		"/" + ncdet.get("month") +
												"/" + ncdet.get("payDate") +
                                           		"/" + ncdet.get("submitNo") +
                                          		"/" + ncdet.get("policyNo"));

						// With "N", the scan only reports the mismatches.
						if (delFlag.equals("Y"))
							ncdet.delete();
                   	}	
				}
				else System.out.println("Error Get nbapp Fail : " + ncdet.get("policyNo"));
			}
			else
			{
				nbApp.start(0);
				if (nbApp.equal(ncdet.get("policyNo")))
				{
					if (M.cmps(ncdet.get("payDate"),nbApp.get("recordDate")) != 0)
					{
						System.out.println("********** Bingo : ==> " + ncdet.get("appointBranch") +
												"/" + ncdet.get("personID") +
												"/" + ncdet.get("month") +
												"/" + ncdet.get("payDate") +
												"/" + ncdet.get("submitNo") +
												"/" + ncdet.get("policyNo"));

						if (delFlag.equals("Y"))
							ncdet.delete();
					}
				}
				else System.out.println("Error Get nbapp Fail : " + ncdet.get("policyNo"));
            }
		}

		ncdet.close();
		// Setting each handle to null after a normal close keeps the finally block from closing it
		// a second time.
		ncdet = null;
		nbApp.close();
		nbApp = null;

	} catch (Exception e) {
		System.out.println("ERROR : " + e.getMessage());
		// Failures are wrapped and rethrown, so main prints them and exits with status 1.
		throw new RuntimeException(e);
	} finally {
		try { if (nbApp != null) nbApp.close(); } catch (Exception x) { }
		try { if (ncdet != null) ncdet.close(); } catch (Exception x) { }
	}
}

public static void main(String[] args)
{
	// This accepts only a six-character date, a category of 1, 2 or 9, and a delete flag of Y or
	// N; anything else prints usage and exits with status 0.
	if (args.length != 3 || args[0].length() != 6 || args[1].length() != 1 || args[2].length() != 1 ||
		(args[1].charAt(0) != '1' && args[1].charAt(0) != '2' && args[1].charAt(0) != '9') || (args[2].charAt(0) != 'Y' && args[2].charAt(0) != 'N'))
	{
		System.out.println("Usage : ScanNCDETyymm [yyyymm] [1|2|9] [deleteFlag Y|N]");
		System.exit(0);
	}

	try {
   	
		ScanNCDETyymm re = new ScanNCDETyymm();
		re.reformat(args[0],args[1],args[2]);
	
	} catch (Exception e) { System.out.println("ERROR =" + e.getMessage()); System.exit(1); }
}
}
