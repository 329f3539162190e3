/*
 * Command-line job that selects the transfer rows of one sending branch and period whose policy
 * belongs to a given sales ID, and passes them to UpdateTransfer in a single call.
 * SearchTransferByPolicy supplies the candidate rows, the individual and ordinary master files
 * confirm the sales ID, and the accepted rows become the update list. Results and errors are only
 * printed.
 */
package rte.bl.branch.transfer;

import java.util.Vector;

import manit.Mrecord;

import utility.cfile.CFile;

public class BlPolicyMove {

    public BlPolicyMove(String policyNo, String branchSend, String branchReceive, String period) {
        
        try {
            Mrecord indMast = CFile.opens("indmast@mstpolicy");
            Mrecord ordMast = CFile.opens("ordmast@mstpolicy");
            
            SearchTransferByPolicy searchTransferByPolicy = new SearchTransferByPolicy();
            UpdateTransfer updateTransfer = new UpdateTransfer();
            
            // k counts the rows accepted for update and is printed at the end; step holds the
            // return value of updateTransfer.
            int step, k = 0;

            Vector showDataTable = searchTransferByPolicy.searchTransfer(new String[]{branchSend, period});
            Vector vecPolicy = new Vector();

            String typeOfPolicy, policyNumber, effectiveCode;
            for( int j= 0; j < showDataTable.size(); j++ ) {
                typeOfPolicy = ((String[])showDataTable.elementAt(j))[0];
                // Only the first eight characters of the row's policy field are used as the master
                // key, so a longer value is cut; a shorter one throws, and the catch ends the run.
                policyNumber = ((String[])showDataTable.elementAt(j))[1].substring(0, 8);
                effectiveCode = ((String[])showDataTable.elementAt(j))[2];
                if( typeOfPolicy.charAt(0) == 'I' ) {
                    // The policyNo argument is compared with the master's salesID, so it selects
                    // policies by sales agent; rows whose type starts with neither 'I' nor 'O' are
                    // skipped.
                    if ( indMast.equal(policyNumber) && indMast.get("salesID").equals(policyNo) ) {
                        vecPolicy.addElement(new String[]{
                            typeOfPolicy,
                            policyNumber,
                            effectiveCode,
                            branchSend,
                            branchReceive
                        });
                        k++;
                        System.out.println("typeOfPolicy: "+typeOfPolicy+" policyNo: "+policyNumber+" salesID: "+indMast.get("salesID") );
                    }
                } else if ( typeOfPolicy.charAt(0) == 'O' ){
                    if ( ordMast.equal(policyNumber) && ordMast.get("salesID").equals(policyNo) ) {
                        vecPolicy.addElement(new String[]{
                            typeOfPolicy,
                            policyNumber,
                            effectiveCode,
                            branchSend,
                            branchReceive
                        });
                        k++;
                        System.out.println("typeOfPolicy: "+typeOfPolicy+" policyNo: "+policyNumber+" salesID: "+ordMast.get("salesID") );
                    }
                }
            }

            step = updateTransfer.updateTransfer("9009999", period, vecPolicy);
            System.out.println("step: "+step);
            System.out.println("count: "+k);
        } catch (Exception e) {
            System.out.println("startProcess error: "+e.getMessage());
        }
    }

    public static void main(String s[]) {
        new BlPolicyMove(s[0], s[1], s[2], s[3]);
    }
}
