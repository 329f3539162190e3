/*
 * Looks up employee information for the identifier in args[0], passing false as the second
 * argument, and prints each returned string with its index.
 */
package rte.bl.branch.cheque.special;

import java.util.Vector;

import manit.Mframe;

import utility.service.EmployeeInfo;

class rtetest extends Mframe
{
    public static void main(String[] args) throws Exception
    {
        Vector v = new Vector();

        rtetest a = new rtetest();

        String ar[] = EmployeeInfo.searchEmployeeInfo(args[0], false);
        for (int i = 0; i < ar.length; i++)
        {
            System.out.println(" ar[" + i + "]= " + ar[i]);
        }
    }
}
