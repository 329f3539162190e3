/*
 * Same upward walk as the current-structure lookup, but against a period copy of the structure
 * file named "struct" plus four characters of the period string, followed by "@sales". execute
 * needs a two-element array holding sale ID and period, and returns the resolved ID with code 0,
 * or the exception message with -1.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

/**
 *  ** routine for period sales structure  ***
 */
public class BlRteGetGofSaleIDMonth implements Task
{
    public Result execute(Object o) {
        System.out.println(" ---- BlRteGetGofSaleID ----");
        if(!(o instanceof Object[]))return new Result( "Invalid Parameter String ",1);
        Object[] param  = (Object[])o;
        String saleID ;
        try{
            saleID   =(String) param[0];
            String yymm=(String) param[1];	
            System.out.println( " ------- saleID :"+saleID) ;
            return new Result(getGSalesID(saleID,yymm),0); 	
        }catch(Exception e){
            return new Result(e.getMessage(),-1);	
        }
    }
	//- Sub-routine 
    /**
     * period of saleID
     */
    public String getGSalesID(String saleID,String yymm)throws Exception{
        // Takes characters at indices 2 to 5, so "AB1234" gives "1234". A period string shorter
        // than six characters throws, and execute reports that with code -1.
        String yy   = yymm.substring(2,6);
        String g="0000000000";
        Mrecord struc = CFile.opens("struct"+yy+"@sales");
        struc.start(1);
        if(struc.equal(saleID)){
            // A record whose strid starts with 'G' is already at the target level and resolves to
            // itself.
            if(struc.get("strid").charAt(0)=='G')return saleID;
            else g=getGStruct(struc.get("parentStrid"),yy);
        }
        return g;
    }
    public String getGStruct(String s,String yy) throws Exception{
        char last='G';
        String ps=s,re="0000000000";
        boolean more = true;
        Mrecord struc = CFile.opens("struct"+yy+"@sales");
        // Follows parent links until ps starts with 'L'. It stops at the first record read whose
        // strid starts with 'G', returning that record's salesID.
        while(more && (ps.charAt(0)!='L') ){
            if(struc.equal(ps)){
                ps = struc.get("parentStrid");
                re = struc.get("salesID");
            }
            if (struc.get("strid").charAt(0)==last) break;
            more = struc.next();	
        }
        return re;
    }

}
