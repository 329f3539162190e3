/*
 * Builds the smart agent leader incentive rows for one period. Each record of the period's
 * smartagentleader file is matched to its team attendee entry, and the leader gets a fixed income;
 * when the leader's strid starts with 'D', the parent found in the str file gets a share too. An
 * SAS row with computed tax is inserted into the period's otherbenefit file unless one already
 * exists. Five files are opened together in buildSmartAgentLeader and are closed in its finally
 * block through closeFile, with calTax reading the shared salesvat file and setLength building the
 * fixed-width key.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.branch.income.SalesBenefit;
import utility.cfile.CFile;

public class BlSmartAgentLeader implements Task {
    @java.lang.Override
    public Result execute(Object param) {
        try {
            System.out.println(getClass().getName());

            if (param instanceof String[]) {

            }
            return new Result("Invalid Parameter", -1);

        } catch (Exception ex) {
            return new Result(ex.getMessage(), -1);
        }
    }

    /**
     * Reads every smartagentleader record for the period and writes at most one SAS row for the
     * leader and one for the parent per record; main passes its first argument as the period. Any
     * exception stops the whole run and is only printed, and rows already inserted stay in place.
     */
    public void buildSmartAgentLeader(String period) {
        Mrecord smartAgentLeaderFile = null, otherBenefitFile = null, attendantFile = null, personFile = null, vatFile = null;
        try {
            smartAgentLeaderFile = CFile.opens("smartagentleader" + period + "@salesbenefit");
            otherBenefitFile = CFile.opens("otherbenefit" + period + "@salesbenefit");
            attendantFile = CFile.opens("salesattendee@sales");
            personFile = CFile.opens("person@sales");
            vatFile = CFile.opens("salesvat@sales");

            String parentSalesID = "", parentStrid = "", leadSalesID = "", leadStrid = "", leadinc = "", parentinc = "0", parSID = "", parStrid = "", parInc = "0";
            // Two grades are matched by index: refSalary 10000 needs targComm of at least
            // 90000.00, and 15000 needs at least 145000.00. The incomes paid below are the same
            // for either grade.
            String refSalary[] = {"10000", "15000"}, targComm[] = {"90000.00", "145000.00"};
            Object resultSearch = null;
            boolean loop = smartAgentLeaderFile.first();
            while (loop) {
                String startMnt = smartAgentLeaderFile.get("startDate");
                // The attendee key is "001" + startDate + teamSalesID; without a match the record
                // is skipped and nothing is written for it.
                String key = "001" + startMnt + smartAgentLeaderFile.get("teamSalesID");
                if (attendantFile.equal(key)) {
                    leadSalesID = attendantFile.get("parentSalesID");
                    leadStrid = attendantFile.get("parentStrid");
                    // A leader gets 15000 alone; when the leader's strid starts with 'D' the
                    // amount is split as 3000 to the leader and 12000 to the parent from
                    // getParent. An empty parentStrid makes charAt throw, which ends the whole run
                    // through the catch.
                    leadinc = "15000";
                    if (leadStrid.charAt(0) == 'D') {
                        String result[] = getParent(leadStrid, startMnt);
                        parSID = result[0];
                        parStrid = result[1];
                        leadinc = "3000";
                        parInc = "12000";
                    }

                    System.out.println("leadSalesID: " + leadSalesID + "\tleadStrid: " + leadStrid + "\tleadinc: " + leadinc);
                    System.out.println("parSalesID: " + parSID + "\tparStrid: " + parStrid + "\tparinc: " + parInc);
                    System.out.println("refSalary: " + smartAgentLeaderFile.get("refSalary") + "\ttargComm: " + smartAgentLeaderFile.get("targComm"));

                    //find grade then set for leader and parent
                    for (int i = 0; i < refSalary.length; i++) {
                        // Example: refSalary 15000 with targComm 150000.00 fails grade 0 on
                        // refSalary and passes grade 1, and the break then ends the search so only
                        // one grade pays.
                        if (M.cmps(smartAgentLeaderFile.get("refSalary"), refSalary[i]) == 0 && M.cmps(M.undot(smartAgentLeaderFile.get("targComm")), M.undot(targComm[i])) >= 0) {
                            //set lead
                            if (personFile.equal(leadSalesID)) {
                                // The key is branchCode + "SAS" + strid padded to 10 + "01", so an
                                // existing row for the same person is left as it is and a rerun
                                // adds no duplicate.
                                if (!otherBenefitFile.equal(personFile.get("branchCode") + "SAS" + setLength(leadStrid, 10) + "01")) {
                                    otherBenefitFile.set("branch", personFile.get("branchCode"));
                                    otherBenefitFile.set("incomeType", "SAS");
                                    otherBenefitFile.set("salesCode", leadStrid);
                                    otherBenefitFile.set("seqNo", "01");
                                    otherBenefitFile.set("salesID", leadSalesID);
                                    otherBenefitFile.set("income", leadinc);
                                    otherBenefitFile.set("tax", calTax(vatFile, leadSalesID, period, leadinc));
                                    otherBenefitFile.set("unpaidStatus", "N");
                                    otherBenefitFile.set("status", "N");
                                    otherBenefitFile.set("payStatus", "N");
                                    otherBenefitFile.set("payDate", "00000000");
                                    if (!otherBenefitFile.insert()) {
                                        System.out.println("lead insert err: " + personFile.get("branchCode") + " " + leadStrid);
                                    }
                                }
                            }
                            //set parent
                            if (parSID.length() != 0) {
                                if (personFile.equal(parSID)) {
                                    if (!otherBenefitFile.equal(personFile.get("branchCode") + "SAS" + setLength(parStrid, 10) + "01")) {
                                        otherBenefitFile.set("branch", personFile.get("branchCode"));
                                        otherBenefitFile.set("incomeType", "SAS");
                                        otherBenefitFile.set("salesCode", parStrid);
                                        otherBenefitFile.set("seqNo", "01");
                                        otherBenefitFile.set("salesID", parSID);
                                        otherBenefitFile.set("income", parInc);
                                        otherBenefitFile.set("tax", calTax(vatFile, parSID, period, parInc));
                                        otherBenefitFile.set("unpaidStatus", "N");
                                        otherBenefitFile.set("status", "N");
                                        otherBenefitFile.set("payStatus", "N");
                                        otherBenefitFile.set("payDate", "00000000");
                                        if (!otherBenefitFile.insert()) {
                                            System.out.println("par insert err: " + personFile.get("branchCode") + " " + parStrid);
                                        }
                                    }
                                }


                            }
                            break;
                        }//exit when condition
                    }//end for

                }

                // These resets keep one record's parent and amounts from carrying into the next
                // record; the parSID length check above depends on them.
                parSID = "";
                parStrid = "";
                leadSalesID = "";
                leadStrid = "";
                leadinc = "";
                parentinc = "0";
                parInc = "0";
                loop = smartAgentLeaderFile.next();
            }
        } catch (Exception ex) {
            System.out.println("buildSmartAgentLeader error: " + ex.getMessage());
        } finally {
            closeFile(smartAgentLeaderFile);
            closeFile(otherBenefitFile);
            closeFile(attendantFile);
            closeFile(personFile);
            closeFile(vatFile);
        }
    }//end method 

    /**
     * Skips null so files that failed to open can be passed; a close error is printed and does not
     * stop the remaining closes.
     */
    private void closeFile(Mrecord file) {
        if (file != null) {
            try {
                file.close();
            } catch (Exception ex) {
                System.out.println("close error: " + ex.getMessage());
            }
        }
    }

    /**
     * Returns {salesID, strid} of the parent of strid, read from the str file named from
     * characters 2 to 5 of startMnt. A second equal on the first record's parentStrid finds the
     * parent, and if either lookup fails it returns two empty strings.
     */
    public String[] getParent(String strid, String startMnt) throws Exception {
        String salesID = "", parnetstrid = "";
        Mrecord strFile = CFile.opens("str" + startMnt.substring(2, 6) + "@sales");

        if (strFile.equal(strid)) {
            if (strFile.equal(strFile.get("parentStrid"))) {
                salesID = strFile.get("salesID");
                parnetstrid = strFile.get("strid");

            }
        }
        strFile.close();
        return new String[]{salesID, parnetstrid};
    }

    /**
     * Gets the VAT rate for the sales ID and period; unless M.itis(..., '0') holds for the
     * undotted rate, the income is first adjusted by getNewIncome. It is then taxed at the "P"
     * rate for the sales ID.
     */
    public String calTax(Mrecord vatFile, String salesID, String payperiod, String inc) throws Exception {
        String tax = "0.00";
        String salesVatrate = SalesBenefit.getRteSalesVatRate(vatFile, salesID, payperiod);
        if (!M.itis(M.undot(salesVatrate), '0')) //check vat valid
        {
            inc = SalesBenefit.getNewIncome(salesVatrate, inc);
        }

        tax = SalesBenefit.calTax(inc, SalesBenefit.getTaxRate("P", salesID));
        return tax;
    }

    /**
     * Right-pads with spaces up to length, and longer values come back unchanged; e.g. "D123" with
     * 10 gives "D123" followed by six spaces.
     */
    public String setLength(String value, int length) throws Exception {
        while (value.length() < length) {
            value += " ";
        }
        return value;
    }

    /**
     * Expects the period as the first argument; without one, arg[0] throws before any file is
     * opened.
     */
    public static void main(String arg[]) {
        BlSmartAgentLeader blSmartAgentLeader = new BlSmartAgentLeader();
        blSmartAgentLeader.buildSmartAgentLeader(arg[0]);
    }
}//end class
