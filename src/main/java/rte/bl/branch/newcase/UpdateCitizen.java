package rte.bl.branch.newcase;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

public class UpdateCitizen extends Mrte {

    @Override
    public boolean paramOK(Object param) {
        // param must be an array of four strings: tempRPNo, type, cardType and idNo.
        return CheckParam.checkStringArray(param, 4);
    }

    public Object result(Object param) throws Exception {
        String[] string = (String[]) param;
        String tempRPNo = string[0];
        String type = string[1];
        String cardType = string[2];
        String idNo = string[3];
        // type must not be empty, or charAt throws. Missing rows are skipped, and the result is
        // null in all cases.
        if (type.charAt(0) == 'I') {
            Mrecord db, db2;
            db = CFile.opens("cbranch", "nbapplication");
            db2 = CFile.opens("cbranch", "nbinsured");
            if (db.equal(tempRPNo)) {
                db.set("cardType", cardType);
                db.update();
            }
            if (db2.equal(tempRPNo)) {
                db2.set("idNo", idNo);
                db2.update();
            }
        } else if (type.charAt(0) == 'P') {
            Mrecord db;
            db = CFile.opens("cbranch", "nbguardian");
            if (db.equal(tempRPNo)) {
                db.set("idNo", idNo);
                db.update();
            }
        } else {
            Mrecord db;
            db = CFile.opens("cbranch", "nbdependent");
            if (db.equal(tempRPNo + type)) {
                db.set("cardType", cardType);
                db.set("idNo", idNo);
                db.update();
            }
        }
        return null;
    }
}
