package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.sales.BraSales;
import utility.cfile.CFile;

/**
 * This class will return code and name of sellers found by name
 * that have a cheque record.
 */
public class GetSaleChequeByName extends Mrte {
    /**
     * @param o , an array of String with length 4.  <br>
     *          [0] is seller type, '2' = sales, '3' = agent<br>
     *          [1] is structure ID of seller<br>
     *          [2] is first name<br>
     *          [3] is last name
     * @return a Vector of String[] {code, full name}
     */
    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o, 4);
    }

    private Vector test() {
        Vector vector = new Vector();
        vector.add(new String[]{"9998887776665", "Name1"});
        vector.add(new String[]{"8887776665554", "Name2"});
        return vector;
    }

    public Object result(Object o) throws Exception {
        String[] parm = (String[]) o;
        char salType = parm[0].charAt(0);
        String str = parm[1];
        String fname = parm[2];
        String lname = parm[3];
        String salecheq = null;
        // The seller type selects the cheque file: '2' reads salecheq, '3' reads agcheque, and any
        // other value exits.
        if (salType == '2')
            salecheq = "salecheq";
        else if (salType == '3')
            salecheq = "agcheque";
        else
            exit(M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00a7\u00d4\u00b9\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"),
                    9);
        Vector v = new Vector();
        Vector vemp = new BraSales().getByName(str, fname, lname);
        // No match by name makes the task exit rather than return an empty vector.
        if (vemp.isEmpty())
            exit(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2"),
                    9);
        Mrecord salef = CFile.opens("cbranch", salecheq);
        for (int i = 0; i < vemp.size(); i++) {
            String[] emp = (String[]) vemp.get(i);
            // emp[6] is the key into the cheque file, and only sellers with a cheque record are
            // returned. The name is emp[3] and emp[4] joined with no space, then a space and
            // emp[5]. For example, "A", "B", "C" gives "AB C".
            if (salef.equal(emp[6]))
                v.add(new String[]{emp[6],
                        new StringBuffer().append(emp[3]).append(emp[4]).append(" ").append(emp[5]).toString()});
        }
        return v;

    }
}
