package rte.bl.branch.receipt;

import manit.M;
import manit.Mrecord;
import manit.Record;
import manit.rte.Result;
import manit.rte.Task;

import rte.bl.branch.TempMasicFile;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class RteGetFailFormatData implements Task {

    /**
     * yyyy is the requested receipt year, while year is the current system year; openFile compares
     * them to pick the control file name.
     */
    String yyyy, polType;
    String year = DateInfo.sysDate().substring(0, 4);
    Mrecord ctrlF, mstF;
    TempMasicFile tmp;

    public Result execute(Object obj) {
        try {
            System.out.println(" ------------------- RteGetFailFormatData ------------------- ");
            String[] param = (String[]) obj;
            polType = param[0];
            yyyy = param[1];

            String strRp = param[2], endRp = param[3], filePrefix = "";
            // Only I, O and W map to a master file prefix.
            filePrefix = polType.equals("I") ? "ind" : polType.equals("O") ? "ord" : polType.equals("W") ? "whl" : "";

            mstF = CFile.opens(filePrefix + "mast@mstpolicy");

            this.openFile();

            this.buildTmp();

            // equalGreat positions on the first control record whose key is at or after strRp.
            boolean found = ctrlF.equalGreat(strRp);
            // rpNo is forced to 12 characters before it is compared with endRp, so the loop ends
            // past endRp or at the end of the file.
            while (found && M.cmps(M.setlen(ctrlF.get("rpNo"), 12), endRp) <= 0) {

                // A record is examined only when its policy is found in the master file and its
                // first status character is one of the listed codes.
                if (mstF.equal(ctrlF.get("policyNo"))
                        && "ABEFIJLORU".indexOf(mstF.get("policyStatus1")) >= 0) {
                    System.out.println("---------rpNo " + ctrlF.get("rpNo"));

                    if (polType.toUpperCase().equals("I")) {
                        if (!this.checkFormat(ctrlF.get("payPeriod"))) {
                            this.insertRec(ctrlF.copy(), "0");
                        }
                    } else {
                        // Records in mode 9 are skipped for non-I types and never checked.
                        if (M.cmps(ctrlF.get("mode"), "9") != 0) {
                            if (!this.checkFormat(ctrlF.get("mode"), ctrlF.get("payPeriod"))) {
                                this.insertRec(ctrlF.copy(), ctrlF.get("mode"));
                            }
                        }
                    }

                }
                found = ctrlF.next();
            }

            System.out.println("file size : " + tmp.fileSize());
            return new Result(tmp.name(), 0);
        } catch (Exception e) {
            e.printStackTrace();
            return new Result(e.getMessage(), -1);
        }
    }

    void insertRec(Record obj, String mode) throws Exception {
        System.out.println("insert data ---> " + obj.get("policyNo"));

        // Blanks the whole record buffer first, so no field value carries over from the previous
        // insert.
        tmp.set(' ');
        tmp.set("policyNo", obj.get("policyNo"));
        tmp.set("effectiveDate", obj.get("effectiveDate"));
        tmp.set("payPeriod", obj.get("payPeriod"));
        tmp.set("rpNo", obj.get("rpNo"));
        tmp.set("premium", obj.get("premium"));
        tmp.set("payDate", obj.get("payDate"));
        tmp.set("mode", mode);

        // A failed insert throws, which ends the whole scan through the catch in execute.
        if (!tmp.insert()) {
            throw new Exception("can't insert Rec : " + obj.get("policyNo") + ", " + tmp.lastError());
        }
    }

    void openFile() throws Exception {
        // With the current year the name has no year part, for example "ctrl@receipt" prefixed by
        // the type letters; any other year is placed between "ctrl" and "@receipt".
        String polCtrlFile = M.cmps(year, yyyy) == 0 ? "ctrl@receipt" : "ctrl" + yyyy + "@receipt";
        if (polType.toUpperCase().equals("I")) {
            ctrlF = CFile.opens("ir" + polCtrlFile);
        } else if (polType.toUpperCase().equals("O")) {
            ctrlF = CFile.opens("or" + polCtrlFile);
        } else if (polType.toUpperCase().equals("W")) {
            ctrlF = CFile.opens("wr" + polCtrlFile);
        }

        System.out.println("open file success !!!");
    }

    void buildTmp() throws Exception {
        String fieldTmp[] = {"policyNo", "effectiveDate", "payPeriod", "rpNo", "premium", "payDate", "mode"};
        // Each length belongs to the field at the same position in fieldTmp; rpNo gets 12,
        // matching the width used in execute.
        int[] lengthTmp = {8, 8, 6, 12, 9, 8, 1};

        tmp = new TempMasicFile("rptbranch", fieldTmp, lengthTmp);
        tmp.keyField(true, false, new String[]{"policyNo", "payPeriod"});
        tmp.buildTemp();
        System.out.println("build temp success!!!");

    }

    /**
     * A period has a two-digit year followed by a two-digit slot that must fit the mode: 01–12 for
     * mode 0, only 01 for mode 1, 01 or 02 for mode 2, 01 to 04 for mode 4, and exactly "0101" for
     * mode 9. Any other mode passes once both parts are numeric. For example, mode "4" with slot
     * "05" fails.
     */
    boolean checkFormat(String mode, String period) {

        if (period.trim().length() != 4) {
            return false;
        }

        String mm = period.substring(2, 4), yy = period.substring(0, 2);

        if (!M.numeric(yy) || !M.numeric(mm)) {
            return false;
        }

        System.out.println("check format mm : " + mm + ", yy" + yy + ", mode " + mode + " --- > " + period);
        if (mode.equals("0")) {
            if (M.cmps(mm, "01") < 0 || M.cmps(mm, "12") > 0) {
                return false;
            }
        } else if (mode.equals("1")) {
            if (M.cmps(mm, "01") != 0) {
                return false;
            }
        } else if (mode.equals("2")) {
            if (M.cmps(mm, "01") != 0 && M.cmps(mm, "02") != 0) {
                return false;
            }
        } else if (mode.equals("4")) {
            if (M.cmps(mm, "01") != 0 && M.cmps(mm, "02") != 0
                    && M.cmps(mm, "03") != 0 && M.cmps(mm, "04") != 0) {
                return false;
            }

        } else if (mode.equals("9")) {
            System.out.println("mode 9 -> " + ctrlF.get("policyNo"));
            if (M.cmps(period, "0101") != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * The period is a four-digit year followed by a month from 01 to 12, so a six-character period
     * ending in 13 fails.
     */
    boolean checkFormat(String payPeriod) {

        if (payPeriod.trim().length() != 6) {
            return false;
        }

        String yyyy = payPeriod.substring(0, 4), mm = payPeriod.substring(4).trim();

        if (!M.numeric(yyyy) || !M.numeric(mm)) {
            return false;
        }

        if (M.cmps(mm, "01") < 0 || M.cmps(mm, "12") > 0) {
            return false;
        }

        return true;
    }

    /**
     * Takes the type letter, year, start receipt number and end receipt number from the command
     * line in that order.
     */
    public static void main(String args[]) {
        RteGetFailFormatData task = new RteGetFailFormatData();
        task.execute(new String[]{args[0], args[1], args[2], args[3]});
    }
}
