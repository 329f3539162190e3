/*
 * For every dsubmit record whose submitNo starts with ADJ, builds a five-slot request and passes
 * it to InsertRemark. The request holds the tempPolicyNo, a fixed zero code and two texts
 * converted with M.stou, the second ending with the submitNo. The scan starts with great from ADJ
 * and stops at the first submitNo without that prefix.
 */
import manit.M;
import manit.Masic;
import manit.Mrecord;

public class ClearRemark {
    public static void main(String[] args) throws Exception {
        Mrecord brek;
        brek = Masic.opens("dsubmit@cbranch");
        boolean ds = brek.great("ADJ");

        while (ds && brek.get("submitNo").startsWith("ADJ")) {
            // req[4] is left null in every request.
            String[] req={null,null,null,null,null};
            System.out.println( "insert remark "+brek.get("tempPolicyNo"));
            req[0]=brek.get("tempPolicyNo");
            req[1]= "0000000";
            req[2]= M.stou("\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00e0\u00be\u00d7\u00e8\u00cd\u00a8\u00e8\u00d2\u00c2\u00a4\u00e8\u00d2\u00ba\u00d3\u00e0\u00cb\u00b9\u00e7\u00a8");
            req[3] = M.stou("\n \u00c3\u00d2\u00c2\u00a1\u00d2\u00c3\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7 \n\u00b9\u00d3\u00ca\u00e8\u00a7\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8 "+
            brek.get("submitNo"));

            new rte.bl.branch.newcase.InsertRemark().result(req);
            ds = brek.next();
        }
    }
}
