/*
 * Looks up one policy by the String parameter in the "policy@example" file and returns its policy
 * number, first name, last name and branch, or null when there is no match; paramOK accepts only
 * String parameters.
 */
package rte.bl.branch.tick;

import manit.Masic;
import manit.Mrecord;

import rte.Mrte;

public class SearchByPolicy extends Mrte {
    public boolean paramOK(Object p) {
        return p instanceof String;
    }

    public Object result(Object param) throws Exception {
        String pol = param.toString();
        Mrecord f = Masic.opens("policy@example");
        try {
        if (!f.equal(pol)) {
            return null;
        } else {
            // The array order is fixed: policyNo, firstName, lastName, branch.
            return new String[]
                    {f.get("policyNo"),
                            f.get("firstName"),
                            f.get("lastName"),
                            f.get("branch")};
        }
        } finally {
            // The file is closed on both the found and the not-found return, and also when a get
            // throws.
            f.close();
        }
    }
}
