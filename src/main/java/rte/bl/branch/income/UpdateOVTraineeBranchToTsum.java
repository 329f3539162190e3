/*
 * Records trainee AED income for one deposit in the monthly traineetsum file. execute requires a
 * two-element object array: branch, deposit number and date come from the first element, and a
 * Vector of String[] income entries from the second. COM entries walk the traineesummaryvoucher
 * rows of their submit number, while other entries look up one overridetrainee row for their
 * income month. Each unpaid (N) source row is flipped to Y with the date, and tsum rows are
 * inserted for it. Dates whose first six characters compare below 255610 are skipped.
 */
package rte.bl.branch.income;

import java.util.Vector;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateOVTraineeBranchToTsum implements Task {
    /*
     *  Arguments
     *  [0] -> String[] { branch, depositNo, updDate }
     *  [1] -> Vector of String[] income entries
     */

    public Result execute(Object obj) {
        try {
            // A parameter that fails the two-element object-array check gets a -1 Result without
            // touching any file.
            if (!CheckParam.checkObjectArray(obj, 2)) {
               return new Result("Invalid Parameter", -1);
            }
            Object[] objArr = (Object[]) obj;
            String[] input = (String[]) objArr[0];
            //Then extract data from object parameter
            Vector v = (Vector) objArr[1];
            // input[1] arrives as seqNo and is written into each tsum row as depositNo.
            updateOVBranchToTsum(input[0], input[1], input[2], v);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result(Boolean.TRUE, 0);
    }

    public void updateOVBranchToTsum(String branch, String seqNo, String updDate, Vector v) throws Exception {
        System.out.println("In updateOVBranchToTsum branch="+branch+" depositNo="+seqNo+" updDate="+updDate);
        // The check runs before any file is opened, so a date below the cutoff returns success
        // with nothing written.
        if (M.cmps(updDate.substring(0,6), "255610") < 0) {
            return;
        }
        String[] str;
        String incomeMonth, incomeType, salesID, seqNoOV, traineeID, income, subNo;
        // trainee is opened outside the try, while tsum is opened inside it; that is why the
        // finally tests tsum for null before closing it.
        Mrecord trainee = CFile.opens("traineesummaryvoucher@cbranch");
        Mrecord tsum = null;
        try {
        tsum = CFile.opens("traineetsum" + updDate.substring(0, 6) + "@cbranch");
        for (int i = 0; i < v.size(); i++) {
            // Entry layout: [0] incomeMonth, [1] incomeType, [2] salesID, [3] override seq, [4]
            // traineeID, [5] income, [6] submit number. An entry shorter than seven elements
            // throws, and execute turns that into -1.
            str = (String[]) v.elementAt(i);
            incomeMonth = str[0];
            incomeType = str[1];
            salesID = str[2];
            // salesID is padded to 10 characters so the overridetrainee key below has a fixed
            // width.
            if (salesID.length() < 10) {
                salesID = salesID + M.clears(' ', 10-salesID.length());
            }
            seqNoOV = str[3];
            traineeID = str[4];
            income = str[5];
            subNo = str[6];
            System.out.println("In updateOVTraineeBranchToTsum str = "+str[0] + " " +str[1] + " " +str[2] + " " +str[3] + " " +str[4] + " " +str[5]);
            if (incomeType.equals("COM")) {
                // only the first unpaid record of the submit inserts a tsum row
                boolean firsttime = true;
                boolean tapok = trainee.equalGreat(subNo);
                while (tapok && trainee.get("submitNo").equals(subNo)) {
                    System.out.println(" in while lop for insert traineetsum key = " + subNo);
                    // Every N voucher of the submit is set to Y, but only one tsum row is added,
                    // holding the entry's income and traineeID and the salesID of the first N
                    // voucher. For example, three vouchers with two at N give one tsum row and two
                    // updates.
                    if (trainee.get("paidStatusAEC").charAt(0) == 'N') {
                        if (firsttime) {
                            tsum.set("branch", branch);
                            tsum.set("sysDate", updDate);
                            tsum.set("depositNo", seqNo);
                            tsum.set("incomeCode", "AED");
                            tsum.set("traineeID", traineeID);
                            tsum.set("salesID", trainee.get("salesID"));
                            tsum.set("income", M.setlen(income, 8) + ".00");
                            tsum.set("tax", "000000.00");
                            tsum.set("depositAmount", "000000.00");
                            tsum.set("updateStatus", "N");
                            tsum.set("incomeOfMonth", incomeMonth);
                            tsum.set("accountFlag", " ");
                            tsum.set("reserve", " ");
                            if (!tsum.insert()) {
                                throw new Exception(M.stou(
                                        "\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : tsumyyyymm     Error no = ") +
                                                    tsum.lastError());
                            }
                            firsttime = false;
                        }
                        trainee.set("paidStatusAEC", "Y");
                        trainee.set("paidDateAEC", updDate);
                        if ( !trainee.update() ) {
                            throw new Exception(M.stou(
                                    "\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : traineesummary  Error no = ") +
                                                trainee.lastError());
                        }
                    }
                    tapok = trainee.next();
                } // end while
            } else { // not COM
                String k;
                Mrecord overrideTrainee;
                // Non-COM entries whose incomeMonth compares below 255610 are skipped; no override
                // file is opened for them.
                if (M.cmps(incomeMonth, "255610") >= 0) {
                    overrideTrainee = CFile.opens(
                        "overridetrainee" + incomeMonth + "@cbranch");
                    try {
                    overrideTrainee.start(1);
                    // The key is incomeType + padded salesID + seqNoOV + traineeID. With no match,
                    // or a status other than N, nothing is written.
                    k = incomeType + salesID + seqNoOV + traineeID;
                    if (overrideTrainee.equal(k)) {
                        if (overrideTrainee.get("payStatusAEC").charAt(0) == 'N') {
                            tsum.set("branch", branch);
                            tsum.set("sysDate", updDate);
                            tsum.set("depositNo", seqNo);
                            tsum.set("incomeCode", "AED");
                            tsum.set("traineeID", traineeID);
                            tsum.set("salesID", overrideTrainee.get("salesID"));
                            tsum.set("income", M.setlen(income, 8) + ".00");
                            tsum.set("tax", "000000.00");
                            tsum.set("depositAmount", "000000.00");
                            tsum.set("updateStatus", "N");
                            tsum.set("incomeOfMonth", incomeMonth);
                            tsum.set("accountFlag", " ");
                            tsum.set("reserve", " ");
                            if (!tsum.insert()) {
                                throw new Exception(M.stou(
                                        "\u00e0\u00be\u00d4\u00e8\u00c1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : tsumyyyymm     Error no = ") +
                                                    tsum.lastError());
                            }
                            // The override row is marked paid only after the tsum insert succeeds,
                            // so a row set to Y has already produced its tsum row and is skipped
                            // on a rerun.
                            overrideTrainee.set("payStatusAEC", "Y");
                            overrideTrainee.set("payDateAEC", updDate);
                            if ( !overrideTrainee.update() ) {
                                throw new Exception(M.stou(
                                        "\u00bb\u00c3\u00d1\u00ba\u00bb\u00c3\u00d8\u00a7\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8 : overridetraineeyyyymm     Error no = ") +
                                                    overrideTrainee.lastError());
                            }
                        } // end if status 'N'
                    } // end if equal k
                    } finally {
                        overrideTrainee.close();
                    }
                }
            } // endif COM
        } // end for
        } finally {
            // tsum is closed only if it was opened; trainee is always closed.
            if (tsum != null) {
                tsum.close();
            }
            trainee.close();
        }
    }

}
