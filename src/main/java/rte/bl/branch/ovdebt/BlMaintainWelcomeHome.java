/*
 * Collects "welcome home" entries for a range of year-months from a remote search task, or writes
 * a list of such entries into welcomehome@cbranch. Command "F" runs searchWelcomeHome. It calls
 * rte.search.sales.GetSalesWelcomeHome through PublicRte once per month and keeps each row whose
 * majority code starts with a character at or above the split code's. When the first character is
 * strictly higher, the majority code is swapped for a strid looked up in the str file. Command "S"
 * runs insertWelcomeHome on five-string rows of the shape search returns and hands back the rows
 * that were not inserted.
 */
package rte.bl.branch.ovdebt;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.rteutility.PublicRte;

public class BlMaintainWelcomeHome implements Task{
  
    public BlMaintainWelcomeHome() {
    }
    /**
     * obj must be an Object[] whose first element is a String; anything else throws a cast
     * exception, which becomes status -1.
     */
    public Result execute(Object obj){  
        Vector retval = null;
        try{
            System.out.println(this.getClass().getName()); 
            Object param[] = (Object[]) obj;
            String cmd = (String) param[0];
            if (cmd.equals("F")){
                // Search from many table for finding welcome home
                retval = searchWelcomeHome((String) param[1], (String) param[2]); // format yyyymm || yyyymm -- yyyymm
			} else if (cmd.equals("S")) {
                // Insert all vec data to file welcome home
                retval = insertWelcomeHome((Vector) param[1]);
            } else {
                return new Result("Invalid Parameter",-1);      
            } 
            return new Result(retval, 0);
        } catch (Exception e){
            return new Result(e.getMessage(), -1);
        } 
    }
   
    public Vector searchWelcomeHome(String fromYearmonth, String toYearmonth) throws Exception{
        // Walks month by month from fromYearmonth up to toYearmonth and collects the welcome home entries
        Vector vec = new Vector();
        try{
            String majorityCode = "", majoritySalesID = "", splitCode = "", splitSalesID = "", movementDate = "";
            // The str file is named from toYearmonth without its first two characters, so "202402"
            // opens "str2402@sales". This one handle serves every month in the loop.
            Mrecord str =  CFile.opens("str"+toYearmonth.substring(2)+"@sales");        
            str.start(1);
            // Loops while M.cmps(toYearmonth, fromYearmonth) >= 0, with fromYearmonth moved
            // forward at the end of each pass.
            while (M.cmps(toYearmonth,fromYearmonth) >= 0) {
                // Each call sends "Y" with the current fromYearmonth and the fixed toYearmonth; a
                // nonzero status aborts the whole search.
                Result result = PublicRte.getClientResult("searchsales","rte.search.sales.GetSalesWelcomeHome",new String[]{"Y",fromYearmonth,toYearmonth});
                if (result.status() != 0){
                    str.close();
                    throw new Exception(result.value().toString());
                }else{
                    Vector tempvec = (Vector) result.value();
                    if (tempvec.size() > 0){                    
                        for (int i=0; i < tempvec.size(); i++) {
                            // Elements 0, 1, 2, 3 and 5 of each row are read; element 4 is not
                            // used.
                            majorityCode = ((String[])tempvec.elementAt(i))[0];
                            majoritySalesID = ((String[])tempvec.elementAt(i))[1];
                            splitCode = ((String[])tempvec.elementAt(i))[2];
                            splitSalesID = ((String[])tempvec.elementAt(i))[3];
                            movementDate = ((String[])tempvec.elementAt(i))[5];                            
                            // Rows whose majority code starts with a lower character than the
                            // split code are dropped.
                            if (majorityCode.charAt(0) >= splitCode.charAt(0)){
                                if (majorityCode.charAt(0) > splitCode.charAt(0)){ // change major situation
                                    // Scans str records from majoritySalesID while salesID still
                                    // matches and takes the first strid that starts with the split
                                    // code's character. If none matches, the original majority
                                    // code is kept.
                                    boolean found = str.equal(majoritySalesID);
                                    while (found && str.get("salesID").equals(majoritySalesID)){
                                        if (str.get("strid").charAt(0) == splitCode.charAt(0)){
                                            majorityCode = str.get("strid");
                                            break;
                                        } 
                                        found = str.next();
                                    }   
                                }
                                vec.addElement(new String[]{majorityCode, majoritySalesID, splitCode, splitSalesID, movementDate});
                                majorityCode = "";   majoritySalesID = "";   splitCode = "";   splitSalesID = "";   movementDate = "";                            
                            }    
                        }
                    }
                    System.out.println("welcomehome "+fromYearmonth+" finish");
                    fromYearmonth = M.addnum(fromYearmonth,"1");
                    // When the last two characters pass "12", for example 202313, fromYearmonth is
                    // rebuilt from its first four characters followed by "01".
                    if (M.cmps(fromYearmonth.substring(4),"12") > 0){
                        fromYearmonth = M.addnum(fromYearmonth.substring(0,4),"1")+"01";
                    } 
                }
            }   
            str.close();
        } catch (Exception e){
            // Wrapping e as the cause makes the message that execute returns the cause's toString,
            // including its class name.
            throw new Exception(e);
        }
        return vec;
    }
    /**
     * Each element must be a String[] of at least five values: majority code, majority sales ID,
     * split code, split sales ID and date. The returned vector holds duplicates and rows that
     * insert rejected, so an empty vector means all rows were written.
     */
    public Vector insertWelcomeHome(Vector vecinsert) throws Exception{
        Vector vecfail = new Vector();
        Mrecord welcomehome = null;
        try{
            welcomehome = CFile.opens("welcomehome@cbranch");   
            welcomehome.start(1);
            boolean flag = false;
            Object object = null;
            for (int i=0; i < vecinsert.size(); i++){ 
                String[] temp = (String[]) vecinsert.elementAt(i);
                // Codes starting with 'G' get two trailing spaces. This changes the caller's
                // arrays in place, and the padded codes are used both for the key and for the
                // stored values.
                if (temp[0].charAt(0) == 'G'){
                    temp[0] = temp[0]+"  ";
                }
                if (temp[2].charAt(0) == 'G'){
                    temp[2] = temp[2]+"  ";
                }
                // The lookup key is the majority code, split code and date concatenated; a hit is
                // reported as a failure, not overwritten.
                if (welcomehome.equal((temp[0]+temp[2]+temp[4]))){
                    System.out.println("already insert: "+temp[0]+" "+temp[2]+" "+temp[4]);
                    vecfail.addElement(new String[]{temp[0],temp[1],temp[2],temp[3],temp[4]});
                } else {
                    welcomehome.set("majorityCode",temp[0]);
                    welcomehome.set("majoritySalesID",temp[1]);
                    welcomehome.set("splitCode",temp[2]);
                    welcomehome.set("splitSalesID",temp[3]);
                    welcomehome.set("splitDate",temp[4]);
                    // The reserve field is filled with a single space.
                    welcomehome.set("reserve"," "); // reserve
                    flag = welcomehome.insert();
                    if (!flag){
                        System.out.println("can't insert: "+temp[0]+" "+temp[2]+" "+temp[4]);
                        vecfail.addElement(new String[]{temp[0],temp[1],temp[2],temp[3],temp[4]});
                    } else {
                        System.out.println("insert successful: "+temp[0]+" "+temp[2]+" "+temp[4]);
                    }    
                }  
            }    
            welcomehome.close();            
        } catch(Exception e){
            throw new Exception(e);
        }    
        return vecfail;
    
    }

}
