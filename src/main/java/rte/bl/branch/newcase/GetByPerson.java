/*
 * Finds a person key in the sales person file on index 1 and returns its salesID, or null when
 * absent; main runs it on argv[0] and prints any exception message.
 */
package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

public class GetByPerson extends Mrte
{
    public static void main(String[] argv)
    {
        try {
            new GetByPerson().result(argv[0]);
        } catch (Exception ex) {
            System.out.println("Exception : "+ex.getMessage());
        }
    }

    public boolean paramOK(Object obj)
    {
        return obj instanceof String;
    }

    public Object result(Object obj) throws Exception
    {
        String person = (String)obj;

        String salesID = null;

        Mrecord pers = CFile.opens("sales","person");

        pers.start(1);
        if(pers.equal(person)) salesID = pers.get("salesID");

        return salesID;
    }
}
