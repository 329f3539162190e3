/*
 * Cross-checks, for one branch and year, the income totals stored per deposit in the salesincome
 * file against totals rebuilt from the matching rows of the sum file. reformat walks the branch's
 * salesincome records. For each deposit it scans the sum rows with the same branch and depositNo
 * and totals those marked "M". It then prints each field that disagrees, as the stored value
 * followed by the rebuilt value in parentheses. main supplies the year and branch from the command
 * line.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class ScanSumSale
{

    public void reformat(String year, String branch)
    {
        // Kept null until opened so the finally block can tell which files still need closing.
        Mrecord salesIncome = null;
        Mrecord sum = null;
        
        boolean b;
        String otherIncome ="0.00";
        String otherIncomeTax = "0.00";
        String accumulateSalary = "0.00";
        String salaryTax = "0.00";
        int count = 0;
        
        String _otherIncome = "0.00";
        String _otherIncomeTax = "0.00";
        String _accumulateSalary = "0.00";
        String _salaryTax = "0.00";
        
        System.out.println("****************** Start Scan Sum & Sale **********************");
        try
        {
            salesIncome = CFile.opens("salesincome"+year+"@cbranch");
            sum = CFile.opens("sum"+year+"@cbranch");
            // Runs before the great() lookups below, which search sum with the branch text
            // followed by depositNo.
            sum.start(1);
            b = salesIncome.great(branch); 
            // great() only positions the cursor; the branch test ends the scan at the first record
            // of another branch, and a false return ends it at the end of the file.
            while(b && M.cmps(salesIncome.get("branch"),branch)==0)
            {
                // Totals restart for each deposit; a deposit with no "M" rows in sum keeps "0.00"
                // in all four, so any stored value that differs from it is reported.
                _otherIncome = "0.00";
                _otherIncomeTax = "0.00";
                _accumulateSalary = "0.00";
                _salaryTax = "0.00";
                boolean c = sum.great(salesIncome.get("branch")+salesIncome.get("depositNo")); 
                while(c && M.cmps(sum.get("branch"),salesIncome.get("branch"))==0
                && M.cmps(sum.get("depositNo"),salesIncome.get("depositNo"))==0)
                {
                    if(sum.get("updateStatus").equals("M"))
                    {
                        // Other income merges three sum fields, e.g. commission 100.00, travel
                        // 20.00 and otherIncome 5.00 add 125.00.
                        _otherIncome = M.addnum(M.addnum(M.addnum(_otherIncome, sum.get("commission")),sum.get("travel")),sum.get("otherIncome"));
                        _otherIncomeTax = M.addnum(_otherIncomeTax, sum.get("otherTax"));
                        _accumulateSalary = M.addnum(_accumulateSalary, sum.get("salary"));
                        _salaryTax = M.addnum(_salaryTax, sum.get("salaryTax"));
                    }
                    
                    c = sum.next();                    
                }
                // find diffrent value when check in salesincome
                if(M.cmps(salesIncome.get("otherIncome"),_otherIncome)!=0
                || M.cmps(salesIncome.get("otherIncomeTax"),_otherIncomeTax)!=0
                || M.cmps(salesIncome.get("accumulateSalary"),_accumulateSalary)!=0
                || M.cmps(salesIncome.get("salaryTax"),_salaryTax)!=0)
                {
                    // Counts deposits with at least one mismatch; each gets one depositNo heading,
                    // then only the fields that differ.
                    count++;
                    System.out.println("--------- depositNo="+salesIncome.get("depositNo")+" ------------");
                    if(M.cmps(salesIncome.get("otherIncome"),_otherIncome)!=0)
                    {
                        System.out.println("otherIncome      : "+salesIncome.get("otherIncome")+" ("+_otherIncome+")");                    
                    }
                    if(M.cmps(salesIncome.get("otherIncomeTax"),_otherIncomeTax)!=0)
                    {       
                        System.out.println("otherIncomeTax   : "+salesIncome.get("otherIncomeTax")+" ("+_otherIncomeTax+")");                    
                    }
                    if(M.cmps(salesIncome.get("accumulateSalary"),_accumulateSalary)!=0)
                    {
                        System.out.println("accumulateSalary : "+salesIncome.get("accumulateSalary")+" ("+_accumulateSalary+")");                    
                    }
                    if(M.cmps(salesIncome.get("salaryTax"),_salaryTax)!=0)
                    {
                        System.out.println("salaryTax         : "+salesIncome.get("salaryTax")+" ("+_salaryTax+")");
                    }
                }
                b = salesIncome.next();
            }
            salesIncome.close();
            // Set to null after closing so closeQuietly in finally does not close them a second
            // time.
            salesIncome = null;
            sum.close();
            sum = null;
            
        }
        catch(Exception e)
        {
            // Errors are printed and not rethrown, so main's catch only sees failures from outside
            // reformat.
            System.out.println("ERROR : "+e.getMessage()); 
        }
        finally
        {
            closeQuietly(salesIncome);
            closeQuietly(sum);
        }
    }

    /**
     * Closes a record that may be null and prints any error instead of throwing it, so one failed
     * close does not stop the other.
     */
    private static void closeQuietly(Mrecord rec)
    {
        if (rec == null)
        {
            return;
        }
        try
        {
            rec.close();
        }
        catch(Exception e)
        {
            System.out.println("ERROR : "+e.getMessage());
        }
    }
   
    
    public static void main(String argv[])
    {
        // Exactly two arguments are required: the four-digit year used in the file names and the
        // branch code.
        if (argv.length != 2)
        {
            System.out.println("Usage : ScanSumSale [yyyy] [branch]");
            System.exit(0);
        }
        else
        {            
            try
            {
                ScanSumSale bo = new ScanSumSale();                
                bo.reformat(argv[0],argv[1]);                
            }
            catch (Exception e)
            {
                System.out.println("ERROR ="+e.getMessage());
            }                
        }
    }
}
