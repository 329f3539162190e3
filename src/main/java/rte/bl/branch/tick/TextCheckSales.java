/*
 * Lists the distributors found under the parent ID "B79900696A", then scans every salename record.
 * When a salename's first and last name equal one of those distributors' names, it prints FOUND
 * with that distributor's salesID and license. On both sides a name is compared as first name, two
 * spaces, last name.
 */
package rte.bl.branch.tick;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class TextCheckSales {
    public static void main(String[] args) {
        new TextCheckSales();
    }
    public TextCheckSales() {
        Mrecord fdistributor = null,
        salename = null;
        try {
            fdistributor   = CFile.opens("distributor@cunderwrite");
            salename = CFile.opens("salename@official");
            // equal on index 4 starts the run, and the loop ends when next() fails or the M.match
            // test on parentStrID no longer holds.
            fdistributor.start(4);
            Vector v = new Vector();
            for(boolean b = fdistributor.equal("B79900696A");
            (b && M.match(10,"B79900696A",0,fdistributor.get("parentStrID"),0));
            b = fdistributor.next())  {
                // Entry layout: salesID, license, then the name key in the same two-space form
                // used in the salename comparison.
                v.addElement(new String[]{fdistributor.get("salesID"),fdistributor.get("license")
                ,(fdistributor.get("firstName")+"  "+fdistributor.get("lastName"))});
                System.out.println("distributor : "
                        +fdistributor.get("salesID")+"  "
                        +fdistributor.get("firstName")+"  "
                        +fdistributor.get("lastName")+"  "
                        +fdistributor.get("license"));
            }

            for(boolean b = salename.first(); b ;b = salename.next()) {
                for(int x = 0; x < v.size() ;x++) {
                    String[] dis = (String[])v.elementAt(x);
                    if(dis[2].equals(salename.get("fname")+"  "+salename.get("lname"))) {
                        System.out.println("FOUND >>>>>>>>> !!!!!!!!! "+dis[0]+"  "+dis[1]);
                        // break stops at the first distributor with the same name; the salename
                        // line below is printed whether or not a match was found.
                        break;
                    }
                }
                System.out.println("salename    :             "
                        +salename.get("fname")+"  "
                        +salename.get("lname")+"  "
                        +salename.get("alicence"));
            }
            fdistributor.close();
            salename.close();
        } catch(Exception e) {
            System.out.println("Error in TextCheckSales : "+e.getMessage());
            try {
                fdistributor.close();
                salename.close();
            } catch(Exception e2) {}
        }
    }
}
