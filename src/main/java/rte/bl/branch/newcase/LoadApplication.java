/*
 * Refreshes one application's data in a given section from the cbranch tables. For each
 * application table it deletes the section's rows for the policy, then copies cbranch's rows in.
 * The application record supplies the pay date and the record month that drive the later steps.
 * Dated remark tables are copied into the section's undated ones. Payment rows are rebuilt by
 * totalling non-B premiums per submitNo from the day files for the pay date. Returns the
 * tempPolicyNo.
 */
package rte.bl.branch.newcase;

import layout.branch.Npayment;

import manit.M;
import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;

/**
 * Input parameter protocol :
 *   String sourceSection = data[0], tempPolicyNo = data[1];
 */
public class LoadApplication extends Mrte {
    public boolean paramOK(Object o) {
        return CheckParam.checkStringArray(o, 2);
    }

    public static void main(String[] a) throws Exception {
        new LoadApplication().result(a);
    }

    public Object result(Object o) throws Exception {
        String[] data = (String[])o;
        String sourceSection = data[0], tempPolicyNo = data[1];
        String[] file = {
            "nbapplication", "nbinsured", "nbrider", "nbguardian",
            "nbdependent", "nborganization", "nbperson", "nbpayer",
            "nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname",
            "nbimpairment", "nbmedical", "nbfamilypolicy"
        };
        String date = M.clears('0', 8), payDate = "00000000",
               tpn = tempPolicyNo;

        // For each table the section's rows for this policy are deleted before the cbranch rows
        // are copied in, so the section ends up with cbranch's set. Any exception drops the rest
        // of that table silently and moves to the next.
        for (int i = 0; i < file.length; i++) {
            try {
                Mrecord source = CFile.opens(sourceSection, file[i]);
                Mrecord target = CFile.opens("cbranch", file[i]);

                while (source.equalGreat(tempPolicyNo) &&
                       source.get("tempPolicyNo").compareTo(tempPolicyNo) == 0)
                {
                   source.delete();
                }

                int counter = 0;
                for (boolean r = target.equalGreat(tempPolicyNo); r; r =
                                target.next())
                {
                    if (target.get("tempPolicyNo").compareTo(tempPolicyNo) != 0)
                        break;

                    // Only nbapplication (i == 0) supplies payDate and the first six characters of
                    // recordDate. If it has no row for the policy, both stay all zeros.
                    if (i == 0) {
                        payDate = target.get("payDate");
                        date = target.get("recordDate").substring(0, 6);
                    }
                    counter++;
                    source.insert(target.copy());
                }
            }
            catch (Exception e) {
            }
        }

        String remarkFile[] = {"nbremark", "nbremarkdetail"};
        for (int i = 0; i < remarkFile.length; i++) {
            // Without an application row the whole remark step is skipped, including deleting the
            // section's old remarks.
            if (M.itis(date, '0'))
                continue;

            Mrecord source = CFile.opens(sourceSection, remarkFile[i]);
            // The cbranch side is the dated table, named as the base name plus the recordDate
            // prefix; it is copied into the section's undated table.
            Mrecord target = CFile.opens("cbranch", remarkFile[i] + date);
            while (source.equalGreat(tempPolicyNo) &&
                   source.get("tempPolicyNo").compareTo(tempPolicyNo) == 0)
            {
               source.delete();
            }

            for (boolean r = target.equalGreat(tempPolicyNo); r;
                 r = target.next())
            {
                if (target.get("tempPolicyNo").compareTo(tempPolicyNo) != 0)
                    break;
                source.insert(target.copy());
            }
        }

        Mrecord nbpayment = CFile.opens(sourceSection, "nbpayment");
        // Old payment rows for the policy are removed even when no pay date leads to new ones.
        while (nbpayment.equalGreat(tempPolicyNo) &&
               nbpayment.get("tempPolicyNo").compareTo(tempPolicyNo) == 0)
        {
           nbpayment.delete();
        }

        if (!M.itis(payDate, '0')) {
System.out.println("--- payment");
            TempFile tmpb = (new Npayment()).genTempFile(new String[][] { { "submitNo" } });
            Mrecord source;
            String[] tables = SMFunction.dsubFiles(payDate);

            // Reads every table SMFunction.dsubFiles names for payDate through index 1 and skips
            // rows whose originalStatus is B. Premiums with the same submitNo are summed with
            // M.addnum, so 100 and 50 under one submitNo become a single row of 150 that keeps the
            // first row's payDate and rpNo.
            for (int j=0; j< tables.length; j++) {
                source = CFile.opens("cbranch", tables[j]);
                source.start(1);
                for (boolean r = source.equal(tpn); r; r = source.next()) {
                    if (source.get("tempPolicyNo").compareTo(tpn) != 0)
                        break;
                    if (source.get("originalStatus").compareTo("B") != 0) {
                        String p = source.get("premium");
System.out.println("PREMIUM amount = " + p);
                        if (tmpb.equal(source.get("submitNo"))) {
                            tmpb.set("amount", M.addnum(tmpb.get("amount"),
                                    p));
                            tmpb.update();
                        }
                        else {
                            tmpb.newRecord();
                            tmpb.initRecord('0');
                            tmpb.set("tempPolicyNo", tempPolicyNo);
                            tmpb.set("payDate", source.get("payDate"));
                            tmpb.set("submitNo", source.get("submitNo"));
                            tmpb.set("rpNo", source.get("rpNo"));
                            tmpb.set("amount", p);

                            tmpb.add();
                        }
                    }
                }
            }

            // Only totals M.cmps finds greater than zero are written to nbpayment.
            for (boolean r = tmpb.first(); r; r = tmpb.next()) {
                if (M.cmps(tmpb.get("amount"), "0") > 0) {
                    nbpayment.insert(tmpb.tempRecord());
                }
            }
        }        
        return tempPolicyNo;
    }
}
