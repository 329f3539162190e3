/*
 * Copies each code@cbranch record whose code starts with the four-character dep into a new record
 * whose first four characters are replaced by newdep, e.g. "0101123" becomes "0202123" for new
 * department 0202.
 */
package rte.bl.branch.book;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

/**
 * Copies the book codes of the current department to a new department.
 */
public class CopyBookCode
{
    public static void main(String[] args)
    {
        if (args.length != 2)
        {
            System.out.println("Use this program with depart code of current depart and new depart.");
            System.out.println("java -cp .:/c rte.bl.branch.book.CopyBookCode old_dep new_dep");
            return;
        }
        new CopyBookCode(args[0], args[1]);
    }

    CopyBookCode(String dep, String newdep)
    {
        try
        {
            Mrecord fcode = CFile.opens("code@cbranch");
            boolean found = fcode.equalGreat(dep + "001");
            while (found && M.match(4, fcode.get("code"), 0, dep, 0))
            {
                String part = fcode.get("code").substring(4);
                fcode.set("code", newdep + part);
                fcode.insert();
                // The current record now holds the new code, so the scan goes on by searching past
                // the original key dep plus part.
                found = fcode.great(dep + part);
            }
            fcode.close();
        } catch (Exception e)
        {
            System.out.println("ERROR : " + e.getMessage());
        }
    }
}
