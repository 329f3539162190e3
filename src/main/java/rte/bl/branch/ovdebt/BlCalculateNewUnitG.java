/*
 * Builds the yearly detail file unitgdetail<year> from unitg<year> in ovdebt. calNewUnitG walks
 * unitg in key order and looks for a month-12 record that directly follows a month-01 record with
 * the same first seven strid characters. For each such pair it computes the growth percentage from
 * the month-01 unitAmount, plus a deduct type and amount. It takes the parent's lStrid from the
 * year-end upcode file in rsale and passes the row to insertNewUnitG, which writes or overwrites
 * it. The three open files are instance fields shared by both methods; finally closes and clears
 * them.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class BlCalculateNewUnitG implements Task {
    
    /**
     * Suffixes appended after @ to form file names: ovServer holds unitg and unitgdetail, rsServer
     * holds the upcode file.
     */
    String ovServer = "ovdebt";
    String rsServer = "rsale";
    
    String pDate = DateInfo.sysDate();
    
    /**
     * Shared open handles; they are set only during a calNewUnitG call and reset to null in its
     * finally.
     */
    Mrecord upFile = null;
    
    Mrecord nugFile = null;
    Mrecord nugdFile = null;
    
    
    public Result execute(Object obj) {
        String result = "";
        try{
            System.out.println("========= c.rte.bl.branch.ovdebt.BlCalculateNewUnitG ============");
            
	        // Expects a one-string array holding a four-digit year; calNewUnitG takes characters 2
	        // and 3 of it for the upcode name, so a year shorter than four characters throws and
	        // ends as status -1.
	        if(CheckParam.checkStringArray(obj,1)) {
				String[] s = (String[])obj;
				String year = s[0];
                
                System.out.println("year = "+year);
                
	            result = calNewUnitG(year);
                
                if(result.equals(""))
                    return new Result("Record Not Found ",1);
                
                return new Result(result,0);
				}
				else
					return new Result("Invalid Parameter",-1);
				
	    }catch(Exception e) {
	    	e.printStackTrace(System.out);
	        return new Result(e.getMessage(),-1);
	    }
	}//execute
    
    
    /**
     * Returns "NoData" when unitg<year> does not exist, otherwise "Success". Exceptions are
     * printed and thrown on, so execute answers status -1.
     */
    private String calNewUnitG(String year) throws Exception {
    
        String unitAmount0 = "000.000";
        // unitAmountT carries the previous record's unitAmount and serves as the base of the
        // growth formula.
        String unitAmountT = "00000";
        String percentUnitT = "0.00";
        String parentStrid = "00000";
        
        String result = "";
        
        // strid and month carry the previous record's seven-character strid prefix and its month;
        // the initial eight-character value can never equal a seven-character prefix, so the first
        // record is never treated as the month-12 half of a pair.
        String strid = "00000000";
        
        String month = "";
        String spMonth = "";
        
        String unitGDetailFILE = "unitgdetail"+year+"@"+ovServer;
        String unitGFILE = "unitg"+year+"@"+ovServer;
        
        try{
            // 1. อ่านข้อมูลใน Unit Growth ทั้งปี 
            if(!CFile.isFileExist(unitGFILE)) 
                return "NoData";
            
            else {
                // The detail file is built before being opened for writing; rows whose strid
                // already exists there are later updated rather than inserted.
                CFile.build(unitGDetailFILE);
                nugdFile = CFile.opens(unitGDetailFILE);
                // Year-end upcode file: a year of "2011" gives "upcode1112@rsale".
                upFile = CFile.opens("upcode"+year.substring(2,4)+"12"+"@"+rsServer); // ผู้บังคับมา ตอนสิ้นปี
                nugFile = CFile.opens(unitGFILE);
            
                boolean found = nugFile.first();
                
                while(found) {
                    result = "";
                     
                    // A month-12 record is paired only with the record immediately before it, and
                    // only when that one is month 01 for the same seven-character prefix; any
                    // record in between breaks the pair.
                    if( (strid.equals(nugFile.get("strid").substring(0,7))) && (month.equals("01")) && (nugFile.get("month").equals("12"))  ) {
                        
                        String deductType = "";
                        String percentUnit = "";
                        String deductAmount = "";
                        
                        // Below 10 units the row gets type A and a fixed 2000.00 deduction
                        // whatever the growth; from 10 units up it gets type P and the deduction
                        // depends on the percentage.
                        if(M.cmps(nugFile.get("unitAmount"),"10")<0)  {     //Add
                            deductType = "A";
                            
                            // C1 = (Sum up - Unit เก่า)/ Unit เก่า
                            String Cal1 = M.divide(M.subnum(nugFile.get("unitAmount"),unitAmountT,0),unitAmountT,8);
                            
                            // C2 = C1 * 100
                            String Cal2 = M.multiply(Cal1,"100",5);
                            System.out.println("Cal1 = "+Cal2);
                            
                            // C3 = C2 with 2 decimal places
                            percentUnit = M.addnum(Cal2,"0",2); 
                            
                            // Cube = 2000.00  //ลงทุนควรมี accumunit ขั้นต่ำ = 10 ยูนิต
                            deductAmount = "2000.00";
                        }
                        else  {                                     //Percent
                            deductType = "P";
                          
                            // C1 = (Sum up - Unit เก่า)/ Unit เก่า
                            String Cal1 = M.divide(M.subnum(nugFile.get("unitAmount"),unitAmountT,0),unitAmountT,8);
                            
                            // C2 = C1 * 100
                            String Cal2 = M.multiply(Cal1,"100",5);
                            System.out.println("Cal1 = "+Cal2);
                            
                            // C3 = C2 with 2 decimal places
                            percentUnit = M.addnum(Cal2,"0",2);
                            
                            // Cube = 2000.00   ถ้ายูนิต > 10 แต่ยังไม่ถึง +5% ของ Unit เก่า --> 2000.00
                            //                  ถ้าทำได้ แสดง 0.00
                            if(M.cmps(percentUnit,"5.00")<0)
                                deductAmount = "2000.00";
                            else 
                                deductAmount = "0.00";
                        }
                        
                        //หา parent ของคนนี้   
                        
                        if(upFile.great(strid) && strid.equals(upFile.get("strid").substring(0,7))) { 
                            String lStrid = upFile.get("lstrid");
                    
                            insertNewUnitG(nugFile.get("strid"),nugFile.get("personID"),deductType,percentUnit,lStrid,deductAmount);
                        } //if up
                        else 
                            System.out.println("Not found parent");
                    }//if check
                    else if( (month.equals("01")) && (nugFile.get("month").equals("01")) ) 
                        System.out.println("Invalid data "+month+"  "+strid);
                        
                    else if( (month.equals("12")) && (nugFile.get("month").equals("12")) ) 
                        System.out.println("Invalid data "+nugFile.get("month")+"  "+nugFile.get("strid").substring(0,7));
                            
                    // Updated on every record, paired or not, so each comparison is against the
                    // record just before.
                    strid = nugFile.get("strid").substring(0,7);
                    month = nugFile.get("month");
                    unitAmountT = nugFile.get("unitAmount");
                    
                    found = nugFile.next();
                }//while
      
        
            return "Success";
            }//check unitGFILE
            
        } //try
        catch(Exception e) {
            e.printStackTrace(System.out);
            // Rethrown unchanged after printing; execute then returns status -1 with the message.
            throw e;
        } //catch
        finally {
            // closeFile swallows close errors so one failed close doesn't skip the others.
            closeFile(nugFile);
            closeFile(nugdFile);
            closeFile(upFile);
            nugFile = null;
            nugdFile = null;
            upFile = null;
        }
    }
    
    private void closeFile(Mrecord f) {
        if(f == null)
            return;
        try {
            f.close();
        }
        catch(Exception e) {
            e.printStackTrace(System.out);
        }
    }
    
    /**
     * Works only while calNewUnitG holds nugdFile open. It looks the row up by full strid, updates
     * it if found and inserts it otherwise, clearing reserve either way. Failed writes and
     * exceptions are only printed, so calNewUnitG still reports Success.
     */
    private void  insertNewUnitG(String strid,String personID,String deductType,String percentUnit,String parentStrid, String deductAmount) {    
        
        String action = "";
        
        try {
            System.out.println("INSERT = "+strid+"  "+personID+"  "+deductType+"  "+percentUnit+"  "+parentStrid+"  "+deductAmount);
            
            if(nugdFile.equal(strid))
                action = "U";
            else
                action = "I";
            
            nugdFile.set("strid",strid);
            nugdFile.set("personID",personID);
            nugdFile.set("deductType",deductType);
            nugdFile.set("percentUnit",percentUnit);
            nugdFile.set("deductAmount",deductAmount);
            nugdFile.set("lStrid",parentStrid);
            nugdFile.set("reserve","");
            
            if(action.equals("I")) {
                if(!nugdFile.insert())
                    System.out.println("Error insertNewUnitG "+"|"+strid+"|"+personID);
            }
            else if (action.equals("U")) {
                if(!nugdFile.update())
                    System.out.println("Error UpdateNewUnitG "+"|"+strid+"|"+personID);
            }
           
            
        }
        catch(Exception e) {
            e.printStackTrace(System.out);
        }
        
    }

}
