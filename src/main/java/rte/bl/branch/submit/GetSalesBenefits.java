/*
 * Works out, for each salesperson, the income and voucher amounts for one periodic and inserts one
 * row per amount type into the salesbenefits file of that periodic. Each entry point (main, or a
 * constructor that picks people by branch or by branch plus deposit number) fills the shared
 * static fields and then calls calPerson once for each chosen person. calPerson reads startDate to
 * choose which year and month files to sum. setRecord reads periodic and salesID to name the
 * target file and key each row, so both must be set before either method runs.
 */
package rte.bl.branch.submit;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.branch.SMFTransfBank;
import utility.cfile.CFile;
import utility.support.DateInfo;

public class GetSalesBenefits {
   public static String flagTrans="0";
   /**
    * Holds only the outcome of the last calPerson call made inside a constructor loop.
    */
   public static boolean result = false;    
   /**
    * These statics are shared by every entry point and overwritten by each one; salesID changes
    * once per person processed, before that person's rows are written.
    */
   public  static String branchCode = "";
   public  static String periodic    = M.setlen("0",8);
   public  static String startDate  = M.setlen("0",8);
   public  static String lastDate   = M.setlen("0",8);   
   public  static String salesID    = M.setlen("0",10);
    public static String depositNo = M.setlen("0", 5);
   /**
    * args[0] is the branch code and args[1] the periodic, whose first and last dates come from
    * SMFTransfBank; an optional args[2] limits the run to one salesID.
    */
   public static void main(String args[]) throws Exception{
        String startTime = DateInfo.sysTime(6);
        branchCode = args[0]; 
        periodic    = args[1];
        startDate  = SMFTransfBank.getFirstDateOfPeriodic(periodic);
        lastDate   = SMFTransfBank.getLastDateOfPeriodic(periodic);
        System.out.println(" --- >> startDate : "+startDate+" - "+lastDate);
        if(args.length > 2)     
        {
         
            salesID    = args[2];
            calPerson(salesID);
        }
        else
        {        
            // Without a third argument every record from first to last is calculated, whatever its
            // branch.
            Mrecord partP = CFile.opens("");            
            for(boolean y = partP.first();y;y= partP.next())
            {
                salesID = partP.get("salesID");                 
                calPerson(salesID);
            }
        }
        System.out.println(" Finished :  startTime : "+startTime+" - "+DateInfo.sysTime(6) );   
    }
   /**
    * Sets neither periodic nor startDate, so it relies on the static values left by an earlier
    * entry point, both for the file name built below and inside calPerson.
    */
   GetSalesBenefits(String branchCode) throws Exception{
        String startTime = DateInfo.sysTime(6);
        CFile.openbuild("salesbenefits"+periodic+"@cbranch");
        Mrecord partP = CFile.opens("");            
        for(boolean y = partP.first();y;y= partP.next())
        {
            salesID = partP.get("salesID");                 
            calPerson(salesID);                       
        }            
        System.out.println(" Finished :  startTime : "+startTime+" - "+DateInfo.sysTime(6) );          
    }

   /**
    * range and flag are only printed. startScanDel runs first to remove salesbenefits rows whose
    * person or branch no longer matches, and then each salesperson of the branch is calculated.
    */
   GetSalesBenefits(String branchCode, String periodic, String range, boolean flag) throws Exception {
        try {
            System.out.println(" GetSalesBenefits.branchCode : " + branchCode + " " + periodic + " " + range + " " + flag);
          
            startScanDel();
            System.out.println("");
            String startTime = DateInfo.sysTime(6);
            // Assigning through this writes the shared static fields, so the static calPerson and
            // setRecord see these values.
            this.branchCode = branchCode;

            this.periodic = periodic;
            System.out.println("");
            startDate = SMFTransfBank.getFirstDateOfPeriodic(this.periodic);
            lastDate = SMFTransfBank.getLastDateOfPeriodic(this.periodic);
            System.out.println("" + startDate);
            System.out.println("" + lastDate);

            Mrecord salesAll = CFile.opens("");

            // equalGreat lands on the first key not below branchCode, and the branch check ends
            // the scan at the first record of another branch, so the file must be ordered by
            // branch.
            boolean has = salesAll.equalGreat(branchCode);
            for (; has; has = salesAll.next()) {
                if (!salesAll.get("branch").equals(branchCode)) {
                    break;
                }


                // Calculate each sales person of the branch
                salesID = salesAll.get("salesID");
                result = calPerson(salesAll.get("salesID"));
           
                System.out.println("");
            }
            System.out.println(" Finished GetSaleBenefits.calBranch : " + branchCode + "  startTime : " + startTime
                    + " - " + DateInfo.sysTime(6));
        } catch (Exception e) {
            // Any failure is rethrown as a plain Exception carrying only the message, so the
            // original type and stack trace are not kept.
            throw new Exception(e.getMessage());
        }
    }

   GetSalesBenefits(String branchCode, String periodic, String depositNo) throws Exception {
        try {
            String startTime = DateInfo.sysTime(6);
            this.branchCode = branchCode;
            this.periodic = periodic;
            this.depositNo = depositNo;
            
            System.out.println(" ARGS 3 :  branchCode : " + branchCode + " periodic : " + periodic + " depositNo : " + depositNo);

            startDate = SMFTransfBank.getFirstDateOfPeriodic(this.periodic);
            lastDate = SMFTransfBank.getLastDateOfPeriodic(this.periodic);
            System.out.println(" startDate - lastDate :" + startDate + " - " + lastDate);

            Mrecord partP = CFile.opens("");
            // The key is branch and depositNo joined, so branch "001" with depositNo "00005" seeks
            // "00100005", and the loop ends when a record's joined fields differ from it.
            boolean yes = partP.equalGreat(branchCode + depositNo);
            for (; yes; yes = partP.next()) {
                if (!(partP.get("branch") + partP.get("depositNo")).equals(branchCode + depositNo)) {
                    break;
                }
                salesID =partP.get("salesID");
                result = calPerson(partP.get("salesID"));
            }
            System.out.println(" Finished GetSaleBenefits.calDepositNo : " + branchCode + "-" + depositNo + "  startTime : " + startTime
                    + " - " + DateInfo.sysTime(6));
        } catch (Exception e) {
            throw new Exception(e.getMessage());
        }
    }
   /**
    * Year files use the first four characters of startDate and the tax files its first six, so
    * startDate needs at least six characters. Each helper constructor throws if its starting file
    * is missing, which aborts this person. salesBenefitsAmount is only printed. The returned flag
    * is the insert result of the last voucher row alone.
    */
   public  static boolean calPerson(String salesPerson) throws Exception{
        System.out.println(" =====================> calPerson : "+salesPerson+" "+startDate);
        System.out.println(" startDate : "+startDate.substring(0, 4));
        //-  2.Calculate each sales type Summary of SYY,                          
        // 2.1  Accumulate SalesIncomeYYYY for each year.
        String salesBenefitsAmount = "";
        GetSalesIncomeYYYY gtSales = new GetSalesIncomeYYYY(startDate.substring(0,4),salesPerson);
        salesBenefitsAmount = gtSales.salesIncomeAmount;        
        setRecord(gtSales.fileName, "accumulateSalary", gtSales.accumulateSalary);        
        setRecord(gtSales.fileName, "otherIncome", gtSales.otherIncome);
        //-----------------------------------------------------------------------------------------------------------------------------------     
        // 2.2 Accumulate SumYYYY by each year .
        GetSumYYYY sum = new GetSumYYYY(startDate.substring(0,4),salesPerson);
        // M.addnum adds amounts held as strings, so the running total stays a string.
        salesBenefitsAmount = M.addnum(salesBenefitsAmount,sum.salesSumYYYYAmount);
        
        System.out.println("=> salesBenefitsAmount = "+salesBenefitsAmount);
        setRecord(sum.fileName, "salary", sum.salary);                
        setRecord(sum.fileName, "commission", sum.commission);        
        setRecord(sum.fileName, "travel", sum.travel);        
        setRecord(sum.fileName, "otherIncome", sum.otherIncome);
        //-----------------------------------------------------------------------------------------------------------------------------------      
        // 3. Accumulate TSumYYYYMM income from the start month up to the current month.
        GetTSumYYYYMM tax = new GetTSumYYYYMM(startDate.substring(0,6),salesPerson);        
        salesBenefitsAmount = M.addnum(salesBenefitsAmount,tax.income);        
        System.out.println("=> salesBenefitsAmount = "+salesBenefitsAmount);
        setRecord(tax.fileName, "income",tax.income);         
        //-- total income available to be paid.
        //------------------------------------------------------------------------------------------
        //------------------------------- summaryvoucher ---------------------------------------------------------
        // 4. Accumulate the summary vouchers whose updateStatus is empty and save each year's amounts.
        GetSumVoucher gtVoucher = new GetSumVoucher(salesPerson);      
        salesBenefitsAmount = M.addnum(salesBenefitsAmount,gtVoucher.salesBenefit);
        boolean flag = false;        
        // Each voucher year gives six name and amount pairs, written under that year's file name,
        // and flag is overwritten on every insert.
        for(int k = 0;k<gtVoucher.numYear;k++)
        {
            System.out.println(""+k);       
            String fileName = gtVoucher.fileName[k];
            System.out.println(" fileName : "+fileName);
            Vector vResult = (Vector)gtVoucher.oResult[k];
            System.out.println(" vResult.size() = "+vResult.size());
            for (int j = 0; j < vResult.size(); j++) 
            {

                String[] str = (String[]) vResult.elementAt(j);           
                flag  = setRecord(fileName, str[0], str[1]);    
                
            }            
        }          
        System.out.println("=> salesBenefitsAmount = "+salesBenefitsAmount);         
         return flag;
    }
   /**
    * Reopens the target file on each call and stamps the row with the system date, not the
    * periodic. It returns what insert reports.
    */
   public static boolean setRecord(String fileName,String transactionType,String amount) throws Exception{   
        System.out.println(" =====> seRecord startDate : "+startDate+" "+periodic);       
        Mrecord salesBenefits = CFile.openbuild("salesbenefits"+periodic+"@cbranch");
        salesBenefits.set("salesID",salesID);
        salesBenefits.set("transactionDate",DateInfo.sysDate());        
        // Longer names are cut to their first 20 characters, so a 22-character name is stored
        // without its last two.
        if(fileName.length() > 20){
            salesBenefits.set("fileName",fileName.substring(0,20));        
        }else{
            salesBenefits.set("fileName",fileName);        
        }         
        salesBenefits.set("transactionType",transactionType);        
        salesBenefits.set("amount",amount);        
        boolean flag = salesBenefits.insert();
        System.out.println(""+flag);
        return flag;
    }
   /**
    * Walks salesbenefits from key "000" onward and deletes each row whose salesID is not found in
    * the salesperson file or whose branch differs from that person's branchCode. The || stops
    * early, so branchCode is compared only after a successful lookup.
    */
   public void startScanDel() throws Exception {
        Mrecord salesID = CFile.opens("");
        Mrecord salesBenefits = CFile.opens("");
       
        boolean s = salesBenefits.equalGreat("000");
        for (; s; s = salesBenefits.next()) {
            if (!salesID.equal(salesBenefits.get("salesID")) || !salesID.get("branchCode").equals(salesBenefits.get("branch"))) {
                salesBenefits.delete();
            }
        }
    }

    /**
     * yearMonth is split into a four-digit year and a two-digit month. Salespeople of the branch
     * are visited in key order, and those with a blank status must have a sum row with the same
     * branch and month and a blank updateStatus.
     */
    public boolean scanIncomeYYYY(String branch, String yearMonth) throws Exception {
        String yyyy = yearMonth.substring(0, 4);
        String mm = yearMonth.substring(4, 6);
        boolean found = false;
        Mrecord sales = CFile.opens("");
        Mrecord salesIncome = CFile.openbuild("salesincome" + yyyy + "@cbranch");
        salesIncome.start(2);
        Mrecord sum = CFile.openbuild("sum" + yyyy + "@cbranch");
        sum.start(2);
        System.out.println(" YYYY : " + yyyy);
        System.out.println("" + mm);
        boolean y = sales.equalGreat(branch);
        for (; y; y = sales.next()) {
            if (!branch.equals(sales.get("branch"))) {
                break;
            }
            // People with a non-blank status are skipped by the continue below, which also skips
            // the found test.
            if (sales.get("status").trim().equals("")) {
                System.out.println(" ::: " + sales.get("salesID"));
                // found is reset for each active person, so it reflects only that person's sum
                // rows.
                found = false;
                boolean x = sum.equal(sales.get("salesID"));
                for (; x; x = sum.next()) {
                    if (!sum.get("salesID").equals(sales.get("salesID"))) {
                        break;
                    }
                    System.out.println(" ------------ >>>" + "salesID :" + sales.get("salesID") + "");
                    if (sum.get("branch").equals(branch) && sum.get("monthOfYear").equals(mm)
                            && sum.get("updateStatus").trim().equals("")) {
                        found = true;
                    }
                }
            } else {
                continue;
            }
            // The scan stops at the first active person without a matching row and returns false.
            // It returns true only when every active person matched, and false when the branch has
            // no active person.
            if (found == false) {
                break;
            }
        }
        System.out.println(" found :" + found);
        return found;
    }
}
