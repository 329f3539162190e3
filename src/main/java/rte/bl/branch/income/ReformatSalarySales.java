/*
 * Copies every row of a monthly salary file into a second file for each month from the given month
 * back to 255001. Mode TTT copies salarysales<month> into testsalarysales<month>, and mode TTS
 * copies the other way. Each row is matched on branch plus sales code, updated when present and
 * inserted otherwise. Errors on a single row are printed and the copy goes on, while any exception
 * stops the whole run.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class ReformatSalarySales
{
    Mrecord oldSalarySales;
    Mrecord newSalarySales;

    public ReformatSalarySales(String mode, String month)
    {
        oldSalarySales = null;
        newSalarySales = null;
        prepareData(mode, month);
    }

    public void prepareData(String mode, String month)
    {
        String spareText = "";
        String spareValue = "";
        String action = "";

        try
        {
            int i = 1;
            // walk back month by month down to 255001
            while ((i != 0) && (M.cmps(month,"255001")>=0) )
            {
                String oldSalarySalesName = "salarysales" + month + "@cbranch";
                String newSalarySalesName = "testsalarysales" + month + "@cbranch";
                
                if ( mode.equals("TTT") )
                {   
					// TTT builds the test file before writing to it; TTS builds the salarysales
					// file and reads from the test file.
					CFile.build(newSalarySalesName);
					newSalarySales = CFile.opens(newSalarySalesName);
                	oldSalarySales = CFile.opens(oldSalarySalesName);
                }
                else if (mode.equals("TTS"))
                {
                  	CFile.build(oldSalarySalesName);
					newSalarySales = CFile.opens(oldSalarySalesName);
					oldSalarySales = CFile.opens(newSalarySalesName);
                }

                boolean found = oldSalarySales.first();
				while (found)
				{
					String key = oldSalarySales.get("branch")+oldSalarySales.get("salesCode");
					// The lookup both chooses between update and insert and, on a match, positions
					// newSalarySales on the record that update rewrites.
					if ( newSalarySales.equal(key) )
						action = "U";
					else
						action = "I";
	
					newSalarySales.set("branch", oldSalarySales.get("branch"));
	        		newSalarySales.set("salesCode", oldSalarySales.get("salesCode"));
	        		newSalarySales.set("salesID", oldSalarySales.get("salesID"));
					newSalarySales.set("accountNo", oldSalarySales.get("accountNo"));
						
					newSalarySales.set("salary", oldSalarySales.get("salary"));
					newSalarySales.set("salaryTax", oldSalarySales.get("salaryTax"));
					newSalarySales.set("scWelfarePM", oldSalarySales.get("scWelfarePM"));		
					newSalarySales.set("securityPrem", oldSalarySales.get("securityPrem")); 
					newSalarySales.set("loan", oldSalarySales.get("loan"));
					newSalarySales.set("interest", oldSalarySales.get("interest"));
					newSalarySales.set("debt", oldSalarySales.get("debt"));
					newSalarySales.set("other", oldSalarySales.get("other"));
					newSalarySales.set("update", oldSalarySales.get("update"));
					newSalarySales.set("reserve", oldSalarySales.get("reserve"));
				
					System.out.println(oldSalarySales.get("branch")+"   "+oldSalarySales.get("salesCode")+"  "+oldSalarySales.get("salary")+"  "+month+"   "+action);
				
					if ( action.equals("I") )
					{
						if ( !newSalarySales.insert() )
							System.out.println("Error in insert "+oldSalarySales.get("branch")+"   "+oldSalarySales.get("salesCode") );
					}
					else
					{
						if ( !newSalarySales.update() )
							System.out.println("Error in update "+oldSalarySales.get("branch")+"   "+oldSalarySales.get("salesCode") );
					}

					found = oldSalarySales.next();
				}

                System.out.println(month);
    
                // January steps back to December of the year before, so 255001 becomes 254912; any
                // other month is decremented, so 255003 becomes 255002.
                if (month.substring(4,6).equals("01"))
                        month = (M.dec(month.substring(0,4))) + "12";
                else
                        month=M.dec(month);
            }
        }

        catch (Exception e)
        {
            e.printStackTrace(System.out);
        }
   }


   public static void main(String args[]) 
   {
      // The mode must have three characters and the month six; all the work runs inside the
      // constructor.
      if ( args.length < 2 || args[0].trim().length() != 3 || args[1].trim().length() != 6 )
      {
         System.out.println("Parameter = TTT or TTS and month");
         System.exit(0);
      }

      ReformatSalarySales re = new ReformatSalarySales(args[0],args[1]);
   }
}
