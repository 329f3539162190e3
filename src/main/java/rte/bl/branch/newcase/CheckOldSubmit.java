/*
 * Repairs one day's nbchange records whose reference equals NCRTE.OLD_SUBMIT, using dsubmit and
 * the matching nbchangerider row. For each such record with firstPay not above "1", it reads the
 * statuses, benefit type and submit linker from the dsubmit entry under its submitNo, then finds
 * the rider by temp policy number and sequence. Cases with current status P that pass a further
 * status and benefit test are numbered and printed. An original status of B deletes both the
 * change and the rider rows. A blank benefit type with zero sale benefit instead gets the
 * saleBenefit of linked dsubmit rows added into the rider.
 */
package rte.bl.branch.newcase;

import manit.M;
import manit.Masic;
import manit.Mrecord;

public class CheckOldSubmit {
    public static void main(String[] args) {
        String date = args[0];
        Mrecord xnbchange = Masic.opens("nbchange" + date + "@cbranch");
        Mrecord xnbchangerider = Masic.opens("nbchangerider" + date + "@cbranch");
        Mrecord xdsubmit = Masic.opens("dsubmit@cbranch");
        int no = 0;
        for (boolean ok = xnbchange.first(); ok; ok = xnbchange.next()) {
            if (xnbchange.get("reference").compareTo(NCRTE.OLD_SUBMIT) != 0) {
                continue;
            }
            if (M.cmps(xnbchange.get("firstPay"), "1") > 0) {
                System.out.println("Edit Manual " + xnbchange.get("tempPolicyNo"));
                continue;
            }
            String pol = xnbchange.get("tempPolicyNo");
            String sub = "0"; //abbSubmitReject
            String grs = "0"; //grpSubmitReject
            String seq = xnbchange.get("sequence");
            String sub_key = xnbchange.get("submitNo");
            // These "#" defaults remain when no dsubmit row under submitNo has this temp policy
            // number. In that case cur_status is not "P", and the case is skipped by the test
            // below.
            String submit_string = "#";
            String org_status = "#";
            String cur_status = "#";
            String ben_type = "#";
            String sl = "#";
            for (boolean ok2 = xdsubmit.great(sub_key); ok2; ok2 = xdsubmit.next()) {
                if (xdsubmit.get("submitNo").compareTo(sub_key) != 0) {
                    break;
                }
                if (xdsubmit.get("tempPolicyNo").compareTo(pol) != 0) {
                    continue;
                }
                submit_string = ":" + xdsubmit.get("currentStatus") + ":" + xdsubmit.get("originalStatus") + ":" + xdsubmit.get("benefitType");
                org_status = xdsubmit.get("originalStatus");
                cur_status = xdsubmit.get("currentStatus");
                ben_type = xdsubmit.get("benefitType");
                sl = xdsubmit.get("submitLinker");
                break;
            }
            // A missing rider, or a row that belongs to another policy or sequence, skips the
            // change record without modifying it.
            if (!xnbchangerider.great(pol + seq) || (xnbchangerider.get("tempPolicyNo").compareTo(pol) != 0) || (xnbchangerider.get("sequence").compareTo(seq) != 0)) {
                System.out.println(pol + " rider not found");
                continue;
            }
            String prem = M.addnum(xnbchangerider.get("premium"), xnbchangerider.get("extraPrem"));
            String benefit = xnbchangerider.get("saleBenefit");
            // indexOf treats org_status as a substring of "NAX", so N, A and X count as accepted
            // statuses, while anything else, such as B, makes this part true.
            if ((cur_status.compareTo("P") == 0) && (
                ("NAX".indexOf(org_status) < 0) || (ben_type.trim().length() <= 0) || (M.cmps(benefit, "0") <= 0))) {
                no++;
                System.out.print(M.setlen(M.itoc(no), 4) + " " + pol + " " + seq + " " + prem + " " + benefit + "=>" + submit_string + " : ");

                if (org_status.compareTo("B") == 0) {
                    System.out.print("--> delete accrued");
                    xnbchange.delete();
                    xnbchangerider.delete();
                    System.out.println("");
                    continue;
                }

                // Only a case with a blank benefit type, a benefit equal to "0" and an original
                // status other than X goes on. For example, status A with a blank benefit type and
                // zero benefit reaches the summing loop.
                if ((ben_type.trim().length() != 0) || (M.cmps(benefit, "0") != 0) || (org_status.compareTo("X") == 0)) {
                    System.out.println("");
                    continue;
                }

                // The same xdsubmit cursor is moved to the submit linker. Rows under it count only
                // when they belong to this policy and their submitLinker points back to sub_key.
                for (boolean ok3 = xdsubmit.great(sl); ok3; ok3 = xdsubmit.next()) {
                    if (xdsubmit.get("submitNo").compareTo(sl) != 0) {
                        break;
                    }
                    if ((xdsubmit.get("tempPolicyNo").compareTo(pol) != 0) || (xdsubmit.get("submitLinker").compareTo(sub_key) != 0)) {
                        continue;
                    }

                    xdsubmit.get("benefitType");
                    String temp = xdsubmit.get("saleBenefit");
                    benefit = M.addnum(benefit, temp);
                }
                System.out.print(" Benefit == > " + benefit);
                // The summed benefit replaces the rider's saleBenefit, while the nbchange record
                // itself is left unchanged.
                xnbchangerider.set("saleBenefit", benefit);
                xnbchangerider.update();

                System.out.println("");
            }
        }
        System.out.println("No Of Record = " + no);
    }
}
