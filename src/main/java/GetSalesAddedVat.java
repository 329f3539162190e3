import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class GetSalesAddedVat
{

    static public void main(String[] arg) throws Exception
    {
        String productType = arg[0];
        String saleID = arg[1];
        findSales(productType, saleID);

    }

    /**
     * Shared static handle; each call to findSales opens a new file into it and closes it at the
     * end.
     */
    public static RandomAccessFile data = null;
    public static void findSales(String productType, String saleID) throws Exception
    {
        Mrecord master = null;
        if (productType.equals("I"))
        {
            master = CFile.opens("indmast@mstpolicy");
        }
        else if (productType.equals("U"))
        {
            master = CFile.opens("universal@universalife");
        }
        else
        {
            master = CFile.opens("ordmast@mstpolicy");

        }
        master.start(3);

        data = new RandomAccessFile(saleID + "_" + productType + ".text",
                                    "rw");
        for (boolean found = master.equalGreat(saleID); found;
             found = master.next())
        {
            if (!saleID.equals(master.get("salesID"))) break;
            if (master.get("policyStatus1").equals("I"))
            {
                // Individual policies write 0 in the third field, while the other products write m
                // followed by the mode, for example mode 4 gives m4.
                if (productType.equals("I"))
                {
                    data.write(M.utos(master.get("salesID") + ":" +
                                      master.get("policyNo") + ":" +
                                      "0" + ":" +
                                      master.get("payPeriod") + ":" +
                                      master.get("dueDate") +
                                      "\n"));
                }
                else
                {
                  data.write(M.utos(master.get("salesID") + ":" +
                                    master.get("policyNo") + ":" +
                                    "m" + master.get("mode") + ":" +
                                    master.get("payPeriod") + ":" +
                                    master.get("dueDate") + "\n"));
                }
            }
        }
        // The output file and the master are closed only after the scan finishes.
        data.close();
        master.close();

    }

}
