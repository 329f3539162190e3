/*
 * Resolves a sales ID to the sales ID of a higher node in the struct@sales hierarchy by following
 * parentStrid links upward. execute reads the sale ID from the parameter array and picks a path by
 * array length: two elements go through getLSaleExpo and getLStruct, any other length through
 * getGSalesID and getGStruct. Each lookup opens its own struct@sales record and positions it by
 * key. When the starting ID is not found, "0000000000" comes back instead.
 */
package rte.bl.branch.submit;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlRteGetGofSaleID implements Task
{
  
    /**
     * Result code 1 means the argument was not an Object[], -1 carries the exception message (for
     * example a ClassCastException on a non-String element), and 0 carries the resolved ID.
     */
    public Result execute(Object o) {
        System.out.println(" ---- BlRteGetGofSaleID ----");
        if(!(o instanceof Object[]))return new Result( "Invalid Parameter String ",1);
        Object[] param  = (Object[])o;
        String saleID ;
        try
        {
            saleID   =(String) param[0];	
            System.out.println( " ------- saleID :"+saleID) ;	
            if( param.length==2 ) {
                String sysDate=(String) param[1];	
                return new Result(getLSaleExpo(saleID,sysDate),0);
            }
            else
                return new Result(getGSalesID(saleID),0);

        }catch(Exception e){
            return new Result(e.getMessage(),-1);	
        }

    }
	//- Sub-routine 

    public String getGSalesID(String saleID)throws Exception{
        String g="0000000000";
        Mrecord struc = CFile.opens("struct@sales");
        struc.start(1);
        // A starting record whose strid begins with 'D', or whose salesID is in either
        // SMSaleException group, resolves to itself; any other record climbs from its parent.
        if(struc.equal(saleID)){
            if(struc.get("strid").charAt(0)=='D')
				return saleID;
            System.out.println(" == >>  struc.salesID:"+struc.get("salesID"));
            if(utility.branch.SMSaleException.inThisGroup(utility.branch.SMSaleException.GSaleMesureI,struc.get("salesID")))
				return saleID;
            else if(utility.branch.SMSaleException.inThisGroup(utility.branch.SMSaleException.GSaleMesureII,struc.get("salesID")))
				return saleID;
            else g=getGStruct(struc.get("parentStrid"));
        }
        return g;
    }


    /**
     * Each pass looks up ps, then moves ps to that record's parent while keeping the found
     * record's salesID. The ID returned is therefore that of the last node found, not of its
     * parent.
     */
    public String getGStruct(String s) throws Exception{
        System.out.println(" start getStruct: " +s);
        char last='G';
        String ps=s,re="0000000000";
        boolean more = true;
        Mrecord struc = CFile.opens("struct@sales");
        // The loop runs only while ps starts with a character up to 'D' in char order. It ends
        // early when a found salesID belongs to either group, or when the record cursor runs out.
        while(more && (ps.charAt(0)<='D') ){
            System.out.println(" ----- >>>  1 "+ps);	
            if(struc.equal(ps)){
                ps = struc.get("parentStrid");
                re = struc.get("salesID");
                System.out.println(" ----- >>>  2 "+ ps+": "+re);	
                if(utility.branch.SMSaleException.inThisGroup(utility.branch.SMSaleException.GSaleMesureI,re)||
				   utility.branch.SMSaleException.inThisGroup(utility.branch.SMSaleException.GSaleMesureII,re) ) break;
            }
            System.out.println(" ----- >>>  3 "+ps );
            // For example, if node "C…" is found with parent "E…", re holds the C node's salesID
            // and the loop stops here.
            if(ps.charAt(0)>'D') break;
            more = struc.next();	
            System.out.println(" ----- >>>  4 "+more );
        }
        System.out.println(" ---- Result : "+re);
        return re;
    }

    public String getLSaleExpo(String saleID,String sysDate) throws Exception {
        String l="0000000000";
        Mrecord struc = CFile.opens("struct@sales");
        struc.start(1);
        if(struc.equal(saleID)){
            l=getLStruct(struc.get("parentStrid"));
        }
        return l;
    }


    /**
     * Climbs until ps starts with 'L', or until the record just read has an strid starting with
     * 'L'. In that case l is that L record's salesID.
     */
    public String getLStruct(String s) throws Exception{
        char last='L';
        String ps=s,l="0000000000";
        boolean more = true;
        Mrecord struc = CFile.opens("struct@sales");
        while(more && (ps.charAt(0)!=last) ){
            System.out.println(" ptid : "+ps);
            if(struc.equal(ps)){
                ps = struc.get("parentStrid");
                l = struc.get("salesID");
            }
            if (struc.get("strid").charAt(0)==last) break;
            more = struc.next();	
        }
        return l;
    }
}
