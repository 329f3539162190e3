/*
 * Applies one region record change, sent as a raw record image, to the monthly region file for
 * yyyymm in the ovdebt store. execute picks insert, update or delete from the parameter array and
 * turns every outcome into a Result: TRUE with status 0 on success, or a message with -1 on a bad
 * parameter or any exception. Update and delete parse the image with the Rregionyyyymm layout to
 * find the record by strid, while insert stores the image as given. Each helper opens its own
 * handle and closes it in a finally block.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Rregionyyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateRegionYYYYMM implements Task {

    public Result execute(Object param) {
        try {
            // A two-item array carries no operation name and is treated as an update; a three-item
            // array starts with the operation.
            if (CheckParam.checkObjectArray(param, 2) || CheckParam.checkObjectArray(param, 3)) {
                Object os[] = (Object[]) param;
                if (CheckParam.checkObjectArray(param, 2)) {
                    updateRegionYYYYMM((String) (os[0]), (byte[]) (os[1]));
                } else {
                    String operation = (String) (os[0]);
                    String yyyymm = (String) (os[1]);
                    byte[] image = (byte[]) (os[2]);
                    // Operation names must match exactly, so a lower-case "insert" falls through
                    // to Invalid Parameter.
                    if (operation.equals("INSERT")) {
                        insertRegionYYYYMM(yyyymm, image);
                    } else if (operation.equals("UPDATE")) {
                        updateRegionYYYYMM(yyyymm, image);
                    } else if (operation.equals("DELETE")) {
                        deleteRegionYYYYMM(yyyymm, image);
                    } else {
                        return new Result("Invalid Parameter", -1);
                    }
                }
            } else {
                return new Result("Invalid Parameter", -1);
            }
        } catch (Exception e) {
            // The helpers' Fail messages, with their error numbers, reach the caller only through
            // this Result.
            return new Result(e.getMessage(), -1);
        }

        return new Result(Boolean.TRUE, 0);
    }

    void updateRegionYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord ur = CFile.opens("region" + yyyymm + "@" + "ovdebt");
        try {
        Rregionyyyymm r = new Rregionyyyymm();
        r.defineLayout();
        r.putBytes(image);
        // When no record has this strid, nothing changes and the call still reports success.
        if (ur.equal(r.get("strid"))) {
            // strid is the lookup key and is not copied; stored fields outside this list keep
            // their old values.
            ur.set("perid", r.get("perid"));
            ur.set("branch", r.get("branch"));
            ur.set("ov_1", r.get("ov_1"));
            ur.set("ov_2", r.get("ov_2"));
            ur.set("ov_3", r.get("ov_3"));
            ur.set("flagov", r.get("flagov"));
            ur.set("sep1", r.get("sep1"));
            ur.set("sep2", r.get("sep2"));
            ur.set("sep3", r.get("sep3"));
            ur.set("flagsep", r.get("flagsep"));
            ur.set("manage_target", r.get("manage_target"));
            ur.set("createunit", r.get("createunit"));
            ur.set("type_payov", r.get("type_payov"));
            if (ur.update() == false) {
                throw new Exception("Update Fail filename : region" + yyyymm + " errorno=" + ur.lastError());
            }
        }
        } finally {
            ur.close();
        }
    }

    void deleteRegionYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord ur = CFile.opens("region" + yyyymm + "@" + "ovdebt");
        try {
        Rregionyyyymm r = new Rregionyyyymm();
        r.defineLayout();
        r.putBytes(image);
        if (ur.equal(r.get("strid"))) {
            if (ur.delete() == false) {
                throw new Exception("Delete Fail filename : region" + yyyymm + " errorno=" + ur.lastError());
            }
        }

        } finally {
            ur.close();
        }
    }

    void insertRegionYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord ur = CFile.opens("region" + yyyymm + "@" + "ovdebt");
        try {
        // The image is written unparsed, so its bytes must already follow the region record
        // format.
        ur.putBytes(image);
        if (ur.insert() == false) {
            throw new Exception("Insert Fail filename : region" + yyyymm + " errorno=" + ur.lastError());
        }
        } finally {
            ur.close();
        }
    }

}
