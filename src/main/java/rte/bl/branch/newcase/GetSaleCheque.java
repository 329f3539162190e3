package rte.bl.branch.newcase;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.ChequeProcedure;
import utility.cfile.CFile;
import utility.underwrite.UNW;

/**
 * This class will return citizen ID and full name of the sellers
 * along the sales structure that have cheques.
 */
public class GetSaleCheque extends Mrte {
    /**
     * @param o , an array of String with length 2 <br>
     *          [0] is type of seller, '2' = sales, '3' = agent<br>
     *          [1] is sales ID of seller
     */
    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o, 2);
    }

    private Vector test() {
        Vector vector = new Vector();
        vector.add(new String[]{"2223334445556", "Test1"});
        vector.add(new String[]{"3334445556667", "Test2"});
        return vector;
    }

    public Object result(Object o) throws Exception {
        String[] parm = (String[]) o;
        // Only the first character of parm[0] is used, and it must exist, or charAt(0) throws.
        char salType = parm[0].charAt(0);
        String str = parm[1];
        Object salecheq = null;
        if (salType != '2' && salType != '3')
            exit(M.stou("\u00bb\u00c3\u00d0\u00e0\u00c0\u00b7\u00a1\u00d2\u00c3\u00aa\u00d3\u00c3\u00d0\u00e0\u00a7\u00d4\u00b9\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"),
                    9);
        Vector v = new Vector();

        Mrecord fperson = CFile.opens("sales", "person");
        Mrecord fname = CFile.opens("sales", "name");
        Mrecord fstr = CFile.opens("sales", "struct");
        ChequeProcedure cp = new ChequeProcedure();
        // walk up the sales structure, starting at the given seller
        while (fperson.equal(str)) {
            String sacCode = fperson.get("citizenID");
            // A thrown exception from the cheque search skips the seller. A seller is added only
            // when the search returns normally and a name record exists.
            try {
                Object medEntry = null;
                if (salType == '2')
                    cp.searchSalesCheque(sacCode);
                else
                    cp.searchAgentCheque(sacCode);
                if (fname.equal(fperson.get("nameID"))) {
                    v.add(new String[] {
                            sacCode, UNW.getFullName(fname)
                    });
                }
            }
            catch (Exception e) {
                // seller without cheque is skipped
            }
            // The next seller is found in two hops: highStrid leads to a struct record, and its
            // parentStrid leads to the parent record, whose salesID is used. If either lookup
            // fails, the walk stops.
            if (fstr.equal(fperson.get("highStrid"))) {
                if (fstr.equal(fstr.get("parentStrid")))
                    str = fstr.get("salesID");
                else
                    break;
            }
            else
                break;
        }
        return v;
    }

}
