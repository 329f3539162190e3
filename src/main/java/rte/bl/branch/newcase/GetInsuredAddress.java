/*
 * Gives an application's insured address as two strings. The "I1" record in nbaddress is formatted
 * into two lines when present. Otherwise the first string is empty and the second is a province
 * name, or the raw two-character code when no province matches. A missing application gives two
 * empty strings.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class GetInsuredAddress extends Mrte
{
    public boolean paramOK(Object obj)
    {
        return obj instanceof String;
    }

    public Object result(Object obj) throws Exception
    {
        String applNo = obj.toString();

        Mrecord addr = CFile.opens("cbranch","nbaddress");

        if (addr.equal(applNo+"I1")) {
            return UNW.format2LineAddress(addr.get("address"),addr.get("tumbon"),addr.get("zipCode"));
        }

        Mrecord nbapp = CFile.opens("cbranch","nbapplication");

        if (!nbapp.equal(applNo)) return new String[]{"",""};

        Mrecord province = CFile.opens("commontable","province");
        // The first two characters of historyDateTime are used as the province key.
        if (province.equal(nbapp.get("historyDateTime").substring(0,2))) {
            return new String[]{"",province.get("name")};
        }
        return new String[]{"",nbapp.get("historyDateTime").substring(0,2)};
    }
}
