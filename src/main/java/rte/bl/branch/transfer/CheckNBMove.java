/*
 * Command-line report that scans monthly allmove files for a branch and prints new-business
 * policies whose move looks inconsistent with their master record. For each month from startPeriod
 * to endPeriod it reads the moves whose policyNo starts with the branch. It then finds the
 * application in nbapplication and resolves that policy in the ordinary master, or else the
 * individual master. Finally it prints the policy with its master branch and agent branch.
 */
package rte.bl.branch.transfer;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class CheckNBMove {

    public static void main(String[] args) {
        // With fewer than five arguments nothing runs.
        if( args.length >= 5 ) {
            new CheckNBMove( args[0], args[1], args[2], args[3], args[4] );
        }
    }

    CheckNBMove( String password, String passwordWord, String startPeriod, String endPeriod, String branch ) {
        
        Mrecord allmove = null;
        Mrecord indMast = null;
        Mrecord ordMast = null;
        Mrecord sales = null;
        Mrecord nbapp = null;
        
        try {
            nbapp = CFile.opens("nbapplication@cbranch");
            ordMast = CFile.opens("ordmast@mstpolicy");
            indMast = CFile.opens("indmast@mstpolicy");
            sales = CFile.opens("person@sales");

            String period = startPeriod;

            while (M.cmps(period, endPeriod) <= 0) {
                System.out.println("**************************" + period);
                
                allmove = CFile.opens("allmove" + period + "@cbranch");
                // period is kept six characters long; '01' is appended for DateInfo.nextMonth and
                // the result cut back to six, so each loop turn handles one month, ending with
                // endPeriod itself.
                period = DateInfo.nextMonth(period+"01", 1).substring(0, 6);
                
                boolean nf;
                allmove.start(1);
                // Reading starts at equalGreat(branch) on key 1 and stops at the first record
                // whose policyNo does not start with branch.
                for (nf = allmove.equalGreat(branch); nf && allmove.get("policyNo").startsWith(branch); nf = allmove.next()) {
                    if( M.match(3, allmove.get("senderBranch"), 0, allmove.get("receiverBranch"), 0) ) {
                        continue;
                    }
                    if( nbapp.equal(allmove.get("policyNo")) && !nbapp.get("policyNo").equals("00000000") ) {
                        int nbPolicy = 0;
                        // The masters are searched by the application's own policyNo; ordmast is
                        // tried before indmast, so nbPolicy 1 means ordinary, 2 individual, and a
                        // number found in both counts as ordinary.
                        if( ordMast.equal(nbapp.get("policyNo")) )
                            nbPolicy = 1;
                        else if( indMast.equal(nbapp.get("policyNo")) )
                            nbPolicy = 2;
                        else continue;

                        // A policy is not reported when its master branch matches the move's
                        // receiverBranch, or when its agent is in person@sales with a branchCode
                        // matching the master branch; only policies that pass both checks are
                        // printed.
                        if( nbPolicy == 1 && M.match(3, ordMast.get("branch"), 0, allmove.get("receiverBranch"), 0) ) {
                            continue;
                        }
                        if( nbPolicy == 2 && M.match(3, indMast.get("branch"), 0, allmove.get("receiverBranch"), 0) ) {
                            continue;
                        }

                        if( nbPolicy == 1 && sales.equal(ordMast.get("salesID")) && M.match(3, sales.get("branchCode"), 0, ordMast.get("branch"), 0) ) {
                            continue;
                        }
                        if( nbPolicy == 2 && sales.equal(indMast.get("salesID")) && M.match(3, sales.get("branchCode"), 0, indMast.get("branch"), 0) ) {
                            continue;
                        }

                        if( nbPolicy == 1 )
                            System.out.println(ordMast.get("policyNo") + "  branch=" + ordMast.get("branch") + " sales branch=" + (sales.equal(ordMast.get("salesID")) ? sales.get("branchCode") : ""));
                        else if( nbPolicy == 2 )
                            System.out.println(indMast.get("policyNo") + "  branch=" + indMast.get("branch") + " sales branch=" + (sales.equal(indMast.get("salesID")) ? sales.get("branchCode") : ""));
                    }
                }
                allmove.close();
            }

            nbapp.close();
            ordMast.close();
            sales.close();
            indMast.close();
        } catch( Exception e ) {
            System.out.println("Exception ERROR : " + e.getMessage());
        }
    }
}
