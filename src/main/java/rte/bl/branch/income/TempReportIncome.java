/*
 * Fills a temporary report file with each deposit of one branch whose yearly income reaches a
 * given amount, together with the recorded tax and a tax computed from net income. makeReport
 * opens the year's salesincome file and builds the temp file, then scans the branch into it. It
 * copies the temp rows to the report record with status 1, or records status 2 when nothing was
 * kept or a step failed. Files are closed in finally whatever the outcome.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;
import rte.bl.branch.TempMasicFile;

import utility.branch.income.CalculateTax;
import utility.branch.sales.BraSales;
import utility.cfile.CFile;
import utility.support.DateInfo;

/**
* Report of sales income at or above a given amount, with its tax.
*/
public class TempReportIncome implements InterfaceRpt {
    
    String date;
    String incomeYear;
    BraSales _brasales; 
    Mrecord _fincome;
    TempMasicFile _ftmp;
    
    /**
     * Field names and widths pair by position, so name gets 80 characters and income 10;
     * depositNo, width 5, is the single key.
     */
    String[] _tmpfield ={"depositNo","name","income","taxAmount","taxCal"};
    String[] _key0 = {"depositNo"};
    int[] _tmplen = {5,80,10,9,9};
    
    /** Creates a new instance of TempReportIncome
     */
    public TempReportIncome() {
    }
    
    /**
     *  args[0]     = sClient
     *  args[1]     = tempName
     *  args[2]     = reportRecId
     *  args[3]     = branchCode
     *  args[4]     = yearmonth
     *  args[5]     = money
     */
    public void makeReport(String[] args) throws Exception{
        System.out.println("start TempReportIncome");
        String sClient = args[0];
        String tempName = args[1];
        String reportRecId = args[2];
        String branchCode = args[3];
        String yearmonth = args[4];
        String money = args[5];
        System.out.println("TempReportIncome ...... 1");
        try {
            // date feeds the net-income calculation for every row. incomeYear, the first four
            // characters of yearmonth (e.g. "2556" from "255612"), must be set before openFile,
            // which names the income file with it.
            date = DateInfo.sysDate();
            incomeYear = yearmonth.substring(0,4);
            
            System.out.println("TempReportIncome ...... 2");
            openFile(tempName);
            
            System.out.println("TempReportIncome ...... 3");
            keepRecordToTemp(branchCode,yearmonth,money);
            
            System.out.println("TempReportIncome ...... 4");
            // Status 1 means rows were copied to the report record; 2 means no deposit met the
            // amount.
            if (_ftmp.fileSize() != 0)
            {
                RteRpt.recToTemp (_ftmp,reportRecId);
                RteRpt.insertReportStatus(tempName, reportRecId, 1);
            }
            else
            {
                RteRpt.insertReportStatus(tempName, reportRecId, 2);
            }
            
        }
        catch (Exception e) {
            RteRpt.insertReportStatus(tempName, reportRecId, 2);
            System.out.println("Error in TempReportIncome ...... "+e.getMessage());
        }
        finally {
            // closeFile runs after a failure as well as after success.
            closeFile();
        }
    }
    
    void openFile(String tempName) throws Exception {
        
        // The income file is chosen by the year of yearmonth.
        String year = incomeYear;
        _brasales = new BraSales();
        _fincome = CFile.opens("salesincome"+year+"@cbranch");
        _ftmp = new TempMasicFile(tempName, _tmpfield,_tmplen);
        // The temp file gets its one key, depositNo, before it is built and before any insert.
        _ftmp.setNoOfKey(1);
        _ftmp.setKey(0,false,false,_key0);
        _ftmp.buildTemp();
    }
    
    /**
     * Errors while closing are ignored.
     */
    void closeFile() {
        try {
            _fincome.close();
            _ftmp.close();
        }
        catch (Exception e) {
        }
    }
        
    /**
     * Each deposit that qualifies adds one temp row. income, taxAmount and taxCal are reassigned
     * for each deposit.
     */
    void keepRecordToTemp(String branchCode, String yearmonth, String money) {
        
       
        String income = "0";
        String taxAmount = "0";
        String taxCal = "0";
        System.out.println("money = "+money);
        // The year's file holds one row a deposit (key branch, depositNo): the scan takes every
        // deposit of the branch and stops at the first other branch.
        for (boolean succ = _fincome.equalGreat(branchCode); succ; succ = _fincome.next()) {
            if (M.cmps(branchCode,_fincome.get("branch")) != 0) break;
            try {
                // Income is formed from accumulateSalary and otherIncome through M.addnum with 2,
                // then compared with money through M.cmps.
                income = M.addnum(_fincome.get("accumulateSalary"),_fincome.get("otherIncome"), 2);
                
                // keep only incomes equal to or above the given amount
                if (M.cmps(income,money) >=0) {
                    System.out.println("income = "+income);
                    
                    // The name comes from the sales record found by branch and depositNo; preName
                    // and firstName are joined directly, and a space comes before lastName.
                    _brasales.getByDepositNo(branchCode,_fincome.get("depositNo"));
                    String name = _brasales.getSnRec("preName")+_brasales.getSnRec("firstName")+" "+_brasales.getSnRec("lastName");
                    taxAmount = M.addnum(_fincome.get("salaryTax"),_fincome.get("otherIncomeTax"),2);

                    // Net income uses today's date, the row's salesID and the combined income,
                    // with "0.00" for the other two amounts; calculateNetTax then gives taxCal.
                    String netIncome = CalculateTax.calculateNetIncome(date, branchCode, _fincome.get("salesID"), income, "0.00", "0.00");
                    System.out.println("netincome = "+netIncome);
                    taxCal =  CalculateTax.calculateNetTax(netIncome);
                    
                    // The record is reset with ' ' before its five fields are set.
                    _ftmp.set(' ');
                    _ftmp.set("depositNo",_fincome.get("depositNo"));
                    _ftmp.set("name",name);
                    _ftmp.set("income",income);
                    _ftmp.set("taxAmount",taxAmount);
                    _ftmp.set("taxCal",taxCal);
                    _ftmp.insert();
                }
                
            }
            catch (Exception excp){
                // A failing deposit is logged and skipped, and the scan continues with the next
                // one.
                System.out.println("TempReportIncome error at depositNo "+_fincome.get("depositNo")+"  : "+excp.getMessage());
            }
        }
    }
    
}
