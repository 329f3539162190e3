/*
 * Totals each qualifying salesperson's deductions for the current year into cleardebt, then sets
 * how much debt to clear from their average income. Pass one adds or creates a cleardebt row per
 * sales ID from the deduct file. Pass two reads the sum file for each of those rows and writes
 * avgIncome and clearDebt back.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class ClearDebtCalculation{
    /**
     * Set when the object is created, before the constructor body runs. Its first four characters
     * give the year in the file names and the cut-off date.
     */
    private String sysdate = DateInfo.sysDate();
    
    public ClearDebtCalculation(){
        try{
            // The year selects both the deduct and the sum file, so both passes read the same
            // year.
            String year = sysdate.substring(0,4);
            Mrecord deduct = CFile.opens("deduct"+year+"@cbranch");
            Mrecord person = CFile.opens("person@sales");
            Mrecord cleardebt = CFile.opens("cleardebt@cbranch");
            Mrecord sum = CFile.opens("sum"+year+"@cbranch");
            sum.start(2);
            deduct.start(4);
            
            String salesID = "";
            boolean st = deduct.first();
            while(st){
                salesID = deduct.get("salesID");
                // Only salespeople that chkStrid accepts are totalled. The shared person record is
                // repositioned on each call.
                if(chkStrid(person,salesID)){
                    // Only deductions up to 30 September of this year count. The string compare holds only
                    // for equal-length digit dates.
                    if(M.cmps(deduct.get("rpDate"),year+"0930")<=0){
                        if(cleardebt.equal(salesID)){
                            // Each further qualifying deduction for an existing sales ID adds its
                            // income to allDebt at scale 0.
                            cleardebt.set("allDebt",M.addnum(cleardebt.get("allDebt"),deduct.get("income"),0));
                            if(!cleardebt.update())
                                System.out.println("update error: "+salesID+" "+cleardebt.get("allDebt"));
                        }else{
                            // The first deduction creates the row with zero average and zero
                            // clearDebt. Pass two fills those in.
                            cleardebt.set("salesID",salesID);
                            cleardebt.set("avgIncome","0.00");
                            cleardebt.set("allDebt",deduct.get("income"));
                            cleardebt.set("clearDebt","0");
                            if(!cleardebt.insert())
                                System.out.println("insert error: "+salesID+" "+cleardebt.get("allDebt"));
                        }
                    }
                }
                st = deduct.next();
            }
            String totalincome = "0";
            String avgincome = "0";
            st = cleardebt.first();
            while(st){
                salesID = cleardebt.get("salesID");
                boolean blsum = sum.equal(salesID);
                // Under index 2 a person's sum rows are contiguous. If equal finds no row, the
                // total stays "0".
                while(blsum && sum.get("salesID").equals(salesID)){
                    // Months "03" to "09" inclusive make seven months, which is why the total is
                    // divided by 7.
                    if(M.cmps(sum.get("monthOfYear"),"03")>=0 && M.cmps(sum.get("monthOfYear"),"09")<=0){
                        totalincome = M.addnum(totalincome,sum.get("commission"),2);
                        totalincome = M.addnum(totalincome,sum.get("travel"),2);
                        totalincome = M.addnum(totalincome,sum.get("otherIncome"),2);
                    }
                    blsum = sum.next();
                }
                // Example: a total of 7000 gives an average of 1000 at scale 0.
                avgincome = M.divide(totalincome,"7",0);
                System.out.println("salesID: "+salesID);
                System.out.println("\ttotalincome: "+totalincome+"\tavgincome: "+avgincome);
                // clearDebt is the smaller of allDebt and the average. With an average of 1000, an
                // allDebt of 1500 gives 1000 and an allDebt of 800 gives 800.
                if(M.cmps(M.subnum(avgincome,cleardebt.get("allDebt")),"0")>=0){
                    cleardebt.set("clearDebt",cleardebt.get("allDebt"));
                }else{
                    cleardebt.set("clearDebt",avgincome);
                }
                // The average is kept at scale 0 and the ".00" suffix is appended before it is
                // stored.
                cleardebt.set("avgIncome",avgincome+".00");
                if(!cleardebt.update())
                    System.out.println("update error: "+salesID+" "+cleardebt.get("allDebt"));
                st = cleardebt.next();
                // Reset after each person so that totals are not carried from one sales ID to the
                // next.
                totalincome = "0";
            }
        }catch(Exception ex){
            // A failure ends both passes, and rows already updated stay as written.
            System.out.println("ClearDebtCalculation error: "+ex.getMessage());
        }
    }
    
    /**
     * Returns true only when the sales ID is found in person and highStrid begins with 'D' or 'G'.
     * A lookup error is printed and counts as false.
     */
    public boolean chkStrid(Mrecord person,String salesID){
        try{
            if(person.equal(salesID)){
                if(person.get("highStrid").charAt(0)=='D' || person.get("highStrid").charAt(0)=='G'){
                    return true;
                }
            }
        }catch(Exception ex){System.out.println("chkStrid error: "+ex.getMessage());}
        return false;
    }
    
    /**
     * All the work happens while the constructor runs.
     */
    public static void main(String[] args){
        try{
            ClearDebtCalculation t = new ClearDebtCalculation();
        }catch(Exception ex){
            System.out.println("main error: "+ex.getMessage());
        }
    }
}
