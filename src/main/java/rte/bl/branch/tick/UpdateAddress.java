/*
 * For every nameind record whose policyno exists in indmast, gets an address ID from GetAddressID
 * using addr1 and addr2. It writes that ID to both contactAddressID and localAddressID of the
 * indmast record.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateAddress
{
    Mrecord fnameind,findmast;
    GetAddressID gaid;
    public static void main(String args[])
    {
        new UpdateAddress();
    }
    public UpdateAddress()
    {
        try
        {
            fnameind = CFile.opens("nameind@official");
            findmast = CFile.opens("indmast@mstpolicy");
            gaid = new GetAddressID();
            // Any exception ends the whole pass without output; records already updated stay
            // updated.
            for(boolean b = fnameind.first(); b; b = fnameind.next())
            {
                // nameind records with no indmast match are skipped without output.
                if(findmast.equal(fnameind.get("policyno")))
                {
                    String addressID = gaid.getAddressID(fnameind.get("addr1"),fnameind.get("addr2"));
                    System.out.println("Update AddressID for policyNo : "+findmast.get("policyNo")+"  : "+addressID);
                    findmast.set("contactAddressID",addressID);
                    findmast.set("localAddressID",addressID);
                    findmast.update();
                }
            }
        }
        catch(Exception e) {}
        finally
        {
            // The null checks let a partial open still close whatever was opened; a throwing close
            // skips the closes after it.
            try
            {
                if(fnameind != null) fnameind.close();
                if(findmast != null) findmast.close();
                if(gaid != null) gaid.closeFile();
            }
            catch(Exception e) {}
        }
    }
}
