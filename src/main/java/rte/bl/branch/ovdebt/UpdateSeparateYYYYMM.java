/*
 * Applies one separate record change, given as operation, yyyymm and raw record image, to the
 * monthly separate file in the ovdebt store. Update and delete parse the image with the
 * Rseparateyyyymm layout. They seek the first record keyed by type followed by strid, then scan
 * forward through records with the same type and strid until one has the same new_perid. Only that
 * first match is updated or deleted; insert writes the image unchanged. Results follow the region
 * task: TRUE with 0, or a message with -1.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Rseparateyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateSeparateYYYYMM implements Task {

    public Result execute(Object param) {
        try {
            // Unlike the region and unit tasks, there is no two-item update form here; any other
            // shape is an Invalid Parameter.
            if (CheckParam.checkObjectArray(param, 3)) {
                Object os[] = (Object[]) param;
                String operation = (String) (os[0]);
                String yyyymm = (String) (os[1]);
                byte[] image = (byte[]) (os[2]);
                if (operation.equals("INSERT")) {
                    insertSeparateYYYYMM(yyyymm, image);
                } else if (operation.equals("UPDATE")) {
                    updateSeparateYYYYMM(yyyymm, image);
                } else if (operation.equals("DELETE")) {
                    deleteSeparateYYYYMM(yyyymm, image);
                } else {
                    return new Result("Invalid Parameter", -1);
                }
            } else {
                return new Result("Invalid Parameter", -1);
            }
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }

        return new Result(Boolean.TRUE, 0);
    }

    void updateSeparateYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord us = CFile.opens("separate" + yyyymm + "@" + "ovdebt");
        try {
        Rseparateyyyymm r = new Rseparateyyyymm();
        r.defineLayout();
        r.putBytes(image);
        boolean rr = false;
        // The lookup key is the two field values joined, type first.
        rr = us.equal(r.get("type") + r.get("strid"));
        // The loop stops when the lookup or a next step fails, or when the current record leaves
        // the requested type and strid group; if no record in the group has a matching new_perid,
        // nothing changes and success is still reported.
        while (rr && us.get("type").equals(r.get("type")) && us.get("strid").equals(r.get("strid"))) {
            if (!us.get("new_perid").equals(r.get("new_perid")))
                rr = us.next();
            else {
                // Only separate_yymm is rewritten; the matched record's other fields stay as
                // stored.
                us.set("separate_yymm", r.get("separate_yymm"));
                if (us.update() == false) {
                    throw new Exception("Update Fail filename : separate" + yyyymm + " errorno=" + us.lastError());
                }
                break;
            }
        }
        } finally {
            us.close();
        }
    }

    void deleteSeparateYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord us = CFile.opens("separate" + yyyymm + "@" + "ovdebt");
        try {
        Rseparateyyyymm r = new Rseparateyyyymm();
        r.defineLayout();
        r.putBytes(image);
        boolean rr = false;
        rr = us.equal(r.get("type") + r.get("strid"));
        while (rr && us.get("type").equals(r.get("type")) && us.get("strid").equals(r.get("strid"))) {
            if (!us.get("new_perid").equals(r.get("new_perid")))
                rr = us.next();
            else {
                if (us.delete() == false) {
                    throw new Exception("Delete Fail filename : separate" + yyyymm + " errorno=" + us.lastError());
                }
                break;
            }
        }
        } finally {
            us.close();
        }
    }

    void insertSeparateYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord us = CFile.opens("separate" + yyyymm + "@" + "ovdebt");
        try {
        us.putBytes(image);
        if (us.insert() == false) {
            throw new Exception("Insert Fail filename : separate" + yyyymm + " errorno=" + us.lastError());
        }
        } finally {
            us.close();
        }
    }

}
