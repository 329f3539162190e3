/*
 * Totals credit amounts by branch over a date range inside the constructor, printing each counted
 * row, one subtotal line per branch and a formatted grand total. Rows with status C or reserve X,
 * dates outside the range, or forBranch 801, 802, 804 or 805 are skipped. Every other row is
 * counted. Scanning starts at branch "000" with aFromDate and stops once branch plus date passes
 * "998" with aToDate.
 */
import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class WriteForRenewCase {
    WriteForRenewCase(String aFromDate,String aToDate)
    {    
        try{                
            String keyBranch = "000";
            String subTotal = "0.00";
            String totalitem = "0.00";
            
            Mrecord creditMRecord = CFile.opens("credit@cbranch");            
            
            boolean creditFound = creditMRecord.equalGreat(keyBranch+aFromDate);
            
            // Because the bound covers branch and date as one string, rows of earlier branches
            // dated after aToDate still pass this test, and the sysDate checks below filter them
            // out.
            while (creditFound && M.cmps(creditMRecord.get("branch")+creditMRecord.get("sysDate"),"998"+aToDate)<=0){
                if (!creditMRecord.get("status").equals("C") && !creditMRecord.get("reserve").equals("X")
                    && M.cmps(creditMRecord.get("sysDate"),aFromDate)>=0 && M.cmps(creditMRecord.get("sysDate"),aToDate)<=0) {
                    if (!creditMRecord.get("forBranch").equals("801") && !creditMRecord.get("forBranch").equals("804")
                        && !creditMRecord.get("forBranch").equals("802") && !creditMRecord.get("forBranch").equals("805")) {
                            // Subtotals assume rows arrive in branch order, as the
                            // branch-then-date key gives, so a branch that appeared again later
                            // would print a second line.
                            if (keyBranch.equals(creditMRecord.get("branch"))) {
                                subTotal = M.addnum(subTotal,creditMRecord.get("amount"));
                                System.out.println(creditMRecord.get("forBranch")+" R.... >> " 
                                        +"reference :"+ creditMRecord.get("reference")+":"+creditMRecord.get("amount")+":"+
                                creditMRecord.get("sysDate"));
                            } else {
                                // On a branch change, the previous branch subtotal is printed and
                                // restarted with this row, which is printed too.
                                System.out.println(keyBranch+":"+subTotal);
                                keyBranch = creditMRecord.get("branch");
                                subTotal = "0.00";
                                subTotal = M.addnum(subTotal,creditMRecord.get("amount"));
                                System.out.println(creditMRecord.get("forBranch")+" R.... >> " 
                                        +"reference :"+ creditMRecord.get("reference")+":"+creditMRecord.get("amount")+":"+
                                creditMRecord.get("sysDate"));
                            }                            
                        
                        totalitem = M.addnum(totalitem,creditMRecord.get("amount"));
                    }
                }
                creditFound = creditMRecord.next();
            }            
            // The last branch's subtotal is printed here because no later branch change prints it,
            // and the grand total is formatted by M.edits.
            System.out.println(keyBranch+":"+subTotal);
            System.out.println(" amount = "+M.edits(totalitem));
        }catch(Exception e){
            System.out.println(" Error " + e.getMessage());
            // Any exception prints its message and ends the process with exit status 1.
            System.exit(1);
        }    
    
    }
}
