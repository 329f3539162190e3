/*
 * Prints every record of the yearly accruzz file, across all branches, as
 * branch|commission|submitNo tail|policy|submitDate lines. findData copies each record into a
 * temporary file keyed by submitDate and srngno, then reads it back to print. accruzz and the temp
 * file are released in finally whether or not the run succeeds.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Masic;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.cfile.TempMasic;

public class SearchBalanceAccZZ
{
    TempMasic tmpFile;
    Mrecord accruzz = null;
    String year = "";
    String branch = "";
    
    public void findData(String year)  throws Exception
    {
        int i = 0;
        try
        {
            // Uses the year's last two digits, e.g. "2023" opens accruzz23@accountbranch.
            accruzz = CFile.opens("accruzz"+year.substring(2,4)+"@accountbranch");
            
            String[] keyName = {"commission","srngno","fname","xpolicy","submitDate","branch"};
            // Numbers pair by position with keyName, e.g. fname with 30 and branch with 3.
            int[] keyType = {13,12,30,8,8,3};            
            String[] fieldName = {"submitDate","srngno"};
            char[] fieldDataType = {'T','T','T','T','T','T'};
            this.tmpFile = new TempMasic(keyName,fieldDataType,keyType);
            this.tmpFile.setNoOfKey(1);
            // The single key is submitDate followed by srngno.
            this.tmpFile.setKey(0,fieldName);
            this.tmpFile.buildTemp("rptbranch");
            
            try
            {
                // No branch filter: the whole file from first() is copied.
                boolean b = accruzz.first();
                while(b)
                {                    
                    this.tmpFile.newRecord();
                    this.tmpFile.initRecord(' ');
                    this.tmpFile.set("branch",accruzz.get("branch"));
                    this.tmpFile.set("commission",accruzz.get("commission"));
                    // Keeps submitNo from its seventh character on, e.g. "ABCDEF0012" is stored as
                    // "0012", so submitNo needs at least six characters.
                    this.tmpFile.set("srngno",accruzz.get("submitNo").substring(6));
                    this.tmpFile.set("fname",accruzz.get("fname"));
                    this.tmpFile.set("xpolicy",accruzz.get("xpolicy"));
                    this.tmpFile.set("submitDate",accruzz.get("submitDate"));
                    this.tmpFile.insert();                
                    
                    b = accruzz.next();
                }    
                String comm = "0";
                boolean b1 = this.tmpFile.first();
                while(b1)
                {
                    // comm accumulates the commission total as rows are printed.
                    comm = M.addnum(comm,this.tmpFile.get("commission"));
                    System.out.println(this.tmpFile.get("branch")+"|"+
                    this.tmpFile.get("commission")+"|"+
                    this.tmpFile.get("srngno")+"|"+
                    this.tmpFile.get("xpolicy")+"|"+
                    this.tmpFile.get("submitDate"));
                    b1 = this.tmpFile.next();
                }
            }catch (Exception e)
            {
                System.out.println("Error read : "+e.toString());
                throw new Exception("readService error = "+e.getMessage());
            }
        }
        catch(Exception e)
        {
            System.out.println("Error : "+e.toString());
            throw new Exception("===========findData error =========== "+e.getMessage());
        }
        finally
        {
            if(accruzz!=null)
            {
                this.accruzz.close();
            }
            // Runs even after an error, so no temp file is left behind.
            if(this.tmpFile != null)
            {
                Masic.purge(this.tmpFile.name());
                Masic.remove(this.tmpFile.name());
            }
        }
    }
    
    /**
     * argv[0] is the year; the output is not limited to any branch.
     */
    public static void main(String argv[])
    {
            try
            {
                SearchBalanceAccZZ bo = new SearchBalanceAccZZ();                
                bo.findData(argv[0]);                
            }
            catch (Exception e)
            {
                System.out.println("main error: " + e.getMessage());
            }                
    }   
    
}
