/*
 * Collects, without changing anything, every cbranch record belonging to one tempPolicyNo and
 * returns them as record bytes. It gathers the application tables, the dated remark tables chosen
 * by the application's record month, and payment totals per submitNo built from the day files for
 * the application's pay date. Table lists and the payment summing match LoadApplication, but
 * results go into Vectors instead of another section.
 */
package rte.bl.branch.newcase;

import java.util.Vector;

import layout.branch.Npayment;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.branch.SMFunction;
import utility.cfile.CFile;
import utility.cfile.TempFile;

public class LoadVector extends Mrte {
    public boolean paramOK(Object o) {
        return (o instanceof String);
    }

    public static void main(String[] a) throws Exception {
        new LoadVector().result(a[0]);
    }

    public Object result(Object o) throws Exception {
        String tempPolicyNo = o.toString();
        String[] file = {
            "nbapplication", "nbinsured", "nbrider", "nbguardian",
            "nbdependent", "nborganization", "nbperson", "nbpayer",
            "nbbeneficiary", "nbaddress", "nbtelephone", "nbpreviousname",
            "nbimpairment", "nbmedical", "nbfamilypolicy"
        };
        String[] remarkFile = {"nbremark", "nbremarkdetail"};
        String date = M.clears('0', 8), payDate = "00000000",
               tpn = tempPolicyNo;
        // One Vector per table: 0 to 14 follow file, 15 and 16 follow remarkFile, and the last
        // holds payment rows. Each element is a copied record's bytes, and a table with no rows or
        // that throws leaves its Vector empty.
        Vector[] vtb = new Vector[file.length + remarkFile.length + 1];
        for (int i = 0; i < vtb.length; i++)
            vtb[i] = new Vector();

        for (int i = 0; i < file.length; i++) {
            try {
                Mrecord target = CFile.opens("cbranch", file[i]);
                for (boolean r = target.equalGreat(tempPolicyNo); r; r =
                                target.next())
                {
                    if (target.get("tempPolicyNo").compareTo(tempPolicyNo) != 0)
                        break;

                    // Only nbapplication supplies payDate and the recordDate prefix; if it has no
                    // row, both stay all zeros and the remark and payment parts stay empty.
                    if (i == 0) {
                        payDate = target.get("payDate");
                        date = target.get("recordDate").substring(0, 6);
                    }
                    vtb[i].add(target.copy().getBytes());
                }
            }
            catch (Exception e) {
            }
        }

        for (int i = 0; i < remarkFile.length; i++) {
            if (M.itis(date, '0'))
                continue;

            Mrecord target = CFile.opens("cbranch", remarkFile[i] + date);
            for (boolean r = target.equalGreat(tempPolicyNo); r;
                 r = target.next())
            {
                if (target.get("tempPolicyNo").compareTo(tempPolicyNo) != 0)
                    break;
                vtb[file.length + i].add(target.copy().getBytes());
            }
        }

        // Premiums from rows whose originalStatus is not B are summed per submitNo. For example,
        // 100 and 50 under one submitNo give one entry of 150, and only totals above zero are
        // returned.
        if (!M.itis(payDate, '0')) {
System.out.println("--- payment");
            TempFile tmpb = (new Npayment()).genTempFile(new String[][] { { "submitNo" } });
            Mrecord source;
            String[] tables = SMFunction.dsubFiles(payDate);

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

            for (boolean r = tmpb.first(); r; r = tmpb.next()) {
                if (M.cmps(tmpb.get("amount"), "0") > 0) {
                    vtb[file.length + remarkFile.length].add(tmpb.tempRecord().getBytes());
                }
            }
        }        
        return vtb;
    }
}
