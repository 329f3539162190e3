/*
 * Prints the address ID that GetAddressID returns for addr1 and addr2 of the first five nameind
 * records.
 */
package rte.bl.branch.tick;

import manit.Mrecord;

import utility.cfile.CFile;

public class TestLoadAddress
{
    public static void main(String args[]) {new TestLoadAddress();}
    TestLoadAddress()
    {
        Mrecord find = null;
        GetAddressID id = new GetAddressID();
        try
        {
            find = CFile.opens("nameind@official");
            int i = 0;
            // i counts the records read; starting at 0, the loop handles records 0 to 4 and stops
            // when i reaches 5 or the file ends.
            for(boolean b = find.first(); (b && i < 5); b = find.next(),i++)
            {
                String addressID = id.getAddressID(find.get("addr1"),find.get("addr2"));
                System.out.println("policyNo : "+find.get("policyno")+"   addressID = "+addressID);
            }
        }
        catch(Exception e) {System.out.println("Error = "+e.getMessage());}
        finally
        {
            // id.closeFile runs only if find.close() does not throw; both failures are ignored.
            try
            {
                find.close();
                id.closeFile();
            }
            catch(Exception e) {}
        }
    }
}
