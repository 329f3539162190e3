/*
 * Fills receipt-control entries for a fixed range of grctrl receipt numbers; main only constructs
 * the class, and the constructor does the work. It walks grctrl from key "798100000071" to rpno
 * "798100000174". It skips two listed numbers, paydates below "25530000", and receipts already in
 * irctrl or circtrl under the same number or under its "799" form. For the rest it fills the
 * irctrl buffer from grctrl, the first grp file holding the receipt or else indmast, and prints
 * the values.
 */
package rte.bl.branch.official;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

class LoadLostReceipt {

    public static void main(String[] args) {
        LoadLostReceipt admfp = new LoadLostReceipt();
    }

    LoadLostReceipt() {
        Mrecord grctrl = null;
        Mrecord irctrl = null;
        Mrecord circtrl = null;
        Mrecord master = null;
        try {
            grctrl = CFile.opens("grctrl@official");
            irctrl = CFile.opens("irctrl@receipt");
            circtrl = CFile.opens("circtrl@receipt");
            master = CFile.opens("indmast@mstpolicy");
            // equal needs the exact start key; if it is absent the loop never runs.
            boolean eof = grctrl.equal("798100000071");
            for (; eof && M.cmps(grctrl.get("rpno"), "798100000174") <= 0; eof = grctrl.next()) {
                if (M.cmps(grctrl.get("rpno"), "798100000152") == 0
                        || M.cmps(grctrl.get("rpno"), "798100000161") == 0) {
                    continue;
                }
                if (M.cmps(grctrl.get("paydate"), "25530000") < 0) {
                    System.out.println(grctrl.get("rpno") + "  paydate = " + grctrl.get("paydate") + "  > 25530000");
                    continue;
                }

                if (irctrl.equal(grctrl.get("rpno")) || circtrl.equal(grctrl.get("rpno"))) {
                    System.out.println(grctrl.get("rpno") + "  found in irctrl/circtrl");
                    continue;
                }

                // The key swaps rpno's first three characters for "799", so "798100000071" becomes
                // "799100000071".
                if (irctrl.equal("799" + grctrl.get("rpno").substring(3))) {
                    System.out.println(grctrl.get("rpno") + "  found in irctrl");
                    continue;
                } else {
                    System.out.println("rpno = " + grctrl.get("rpno") + "  (" + "799" + grctrl.get("rpno").substring(3) + ")");
                }
                irctrl.set(' ');
                String paydate = grctrl.get("paydate");
                // An effectDate of all zeros means no grp file supplied a date, which the indmast
                // fallback checks.
                String effectDate = "00000000";
                M.clears('0', 12);
                String srngno = "000";
                String[] filename = {"530115", "530130", "530215", "530230", "530315", "530330"};
                // The six files are tried in order, and the first holding rpno supplies paydate,
                // effdate + "01" and srngno. A file that fails to open or read is skipped by the
                // empty catch.
                for (int i = 0; i < filename.length; i++) {
                    try {
                        Mrecord grp = CFile.opens("grp" + filename[i] + "@official");
                        if (grp.equal(grctrl.get("rpno"))) {
                            paydate = grp.get("paydate");
                            effectDate = grp.get("effdate") + "01";
                            srngno = grp.get("srngno");
                            String branch = grp.get("branch");
                            grp.close();
                            break;
                        }
                        grp.close();
                    } catch (Exception e) {
                    }
                }
                // The policy's effectiveDate is used only when no grp file matched; if indmast
                // lacks the policy too, zeros remain.
                if (M.itis(effectDate, '0') && master.equal(grctrl.get("policyno"))) {
                    effectDate = master.get("effectiveDate");
                }
                irctrl.set("rpNo", "799" + grctrl.get("rpno").substring(3));
                irctrl.set("policyNo", grctrl.get("policyno"));
                irctrl.set("effectiveDate", effectDate);
                irctrl.set("payPeriod", grctrl.get("payperiod"));
                irctrl.set("payDate", paydate);
                // The first character of grctrl's premium is dropped.
                irctrl.set("premium", grctrl.get("premium").substring(1));
                irctrl.set("sysDate", paydate);
                irctrl.set("currentStatus", grctrl.get("status"));
                // A blank status is stored as "N".
                if (irctrl.get("currentStatus").trim().length() == 0) {
                    irctrl.set("currentStatus", "N");
                }
                // An original status starting with 'R' becomes "N", and any other is copied.
                if (grctrl.get("ostatus").charAt(0) == 'R') {
                    irctrl.set("originalStatus", "N");
                } else {
                    irctrl.set("originalStatus", grctrl.get("ostatus"));
                }
                irctrl.set("reasonCode", "00");
                System.out.println("INSERT RPNO .. " + irctrl.get("rpNo") + "( " + irctrl.get("policyNo") + " )   lastError = xxx");
                System.out.println(irctrl.get("effectiveDate") + "..." + irctrl.get("payPeriod") + "..." + irctrl.get("payDate") + "..." + irctrl.get("premium") + "..." + irctrl.get("currentStatus") + "..." + irctrl.get("originalStatus"));
            }

            grctrl.close();
            irctrl.close();
            circtrl.close();
            master.close();
        } catch (Exception e) {
            // An exception abandons the rest of the range, and failures of the closes are ignored.
            System.out.println("Error LoadLostReceipt >> " + e.getMessage());
            try {
                grctrl.close();
                irctrl.close();
                circtrl.close();
                master.close();
            } catch (Exception e2) {
            }
        }
    }
}
