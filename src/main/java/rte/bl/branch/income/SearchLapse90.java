/*
 * Looks up one policy and returns its sales ID and the insured's name as a two-element string
 * array. execute takes a String[] whose element 0 is the policy number and element 1 is the policy
 * type. When the type's first character matches the unit-link type's first character, the lookup
 * goes through the unit-link record; otherwise one of three master files is chosen by the type
 * code. The result status is 1 when both outputs are empty, 0 when either is filled, and -1 with
 * the exception message when anything throws.
 */
package rte.bl.branch.income;

import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesPolicy;
import utility.cfile.CFile;
import utility.prename.Prename;

public class SearchLapse90 implements Task {
    /**
     * Reassigned on every searchPolicy call to whichever master file the type code selects.
     */
    Mrecord file;

    public Result execute(Object params) {
        String[] output = new String[2];
        String[] input = null;
        try {
            input = (String[]) params;
            // A params value that is not a String[], has fewer than two elements, or has an empty
            // type throws here and becomes a -1 result.
            if (input[1].charAt(0) == SalesPolicy.getPolicyType("unitlink").charAt(0)) {
                output = searchPolicyUnitlink(input);
            } else {
                output = searchPolicy(input);
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        // Status 1 means nothing was found, e.g. an unknown policy number leaves both fields as
        // "".
        return new Result(output, output[0].equals("") && output[1].equals("") ? 1 : 0);
    }

    public String[] searchPolicy(String[] input) throws Exception {
        String[] output = new String[2];
        String salesId = "", insureName = "";

        Mrecord mName = CFile.opens("name@mstperson");
        // search for master file
        if (input[1].equals("i")) { // individual
            file = CFile.opens("indmast@mstpolicy");
        } else if (input[1].equals("o")) { // ordinary
            file = CFile.opens("ordmast@mstpolicy");
        } else { // wholesale
            file = CFile.opens("whlmast@mstpolicy");
        }
        if (file.equal(input[0])) { // search for given policyNo
            salesId = file.get("salesID");
            // The name is only built when the policy was found and its nameID matches a person
            // record; otherwise insureName stays "".
            if (mName.equal(file.get("nameID"))) {
                // Format is the abbreviated prename joined directly to the first name, then a
                // space and the last name.
                insureName = Prename.getAbb(mName.get("preName")) + mName.get("firstName") + " " + mName.get("lastName");
            }
        }
        mName.close();
        file.close();
        output[0] = salesId;
        output[1] = insureName;
        return output;
    }

    public String[] searchPolicyUnitlink(String[] input) throws Exception {
        String[] output 	= new String[2];
        String salesId 		= "", insureName 	= "";

        String policyType 	= input[1];
        Mrecord mName = CFile.opens("name@mstperson");
        // search for master file
        // rteUnitLink File
	Record ra = SalesPolicy.getRteUnitLinkRecordByPolicy(input[0]);
        // A null record leaves both outputs empty, so execute reports status 1.
        if (ra != null) {
            salesId = ra.get("salesID");
            if (mName.equal(ra.get("nameID"))) {
                insureName = Prename.getAbb(mName.get("preName")) + mName.get("firstName") + " " + mName.get("lastName");
            }
        }
        mName.close();
        output[0] = salesId;
        output[1] = insureName;
        return output;
    }
}
