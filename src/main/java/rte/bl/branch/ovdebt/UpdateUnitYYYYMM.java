/*
 * Applies one unit record change, sent as a raw record image, to the monthly unit file for yyyymm
 * in the ovdebt store, with the same parameter shapes and Result codes as the region task. A
 * two-item array is an update; a three-item array names INSERT, UPDATE or DELETE first. Update and
 * delete locate the record through the strid parsed by the Runityyyymm layout, while insert stores
 * the image as given. Each helper closes its handle itself, both before throwing on a failed write
 * and after finishing normally.
 */
package rte.bl.branch.ovdebt;

import layout.branch.Runityyyymm;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class UpdateUnitYYYYMM implements Task {

    public Result execute(Object param) {
        try {
            if (CheckParam.checkObjectArray(param, 2) || CheckParam.checkObjectArray(param, 3)) {
                Object os[] = (Object[]) param;
                if (CheckParam.checkObjectArray(param, 2)) {
                    updateUnitYYYYMM((String) (os[0]), (byte[]) (os[1]));
                } else {
                    String operation = (String) (os[0]);
                    String yyyymm = (String) (os[1]);
                    byte[] image = (byte[]) (os[2]);
                    if (operation.equals("INSERT")) {
                        insertUnitYYYYMM(yyyymm, image);
                    } else if (operation.equals("UPDATE")) {
                        updateUnitYYYYMM(yyyymm, image);
                    } else if (operation.equals("DELETE")) {
                        deleteUnitYYYYMM(yyyymm, image);
                    } else {
                        return new Result("Invalid Parameter", -1);
                    }
                }
            } else {
                return new Result("Invalid Parameter", -1);
            }
        } catch (Exception e) {
            // Any exception from a helper becomes a -1 Result carrying its message.
            return new Result(e.getMessage(), -1);
        }

        return new Result(Boolean.TRUE, 0);
    }

    void updateUnitYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord uu = CFile.opens("unit" + yyyymm + "@" + "ovdebt");
        Runityyyymm r = new Runityyyymm();
        r.defineLayout();
        r.putBytes(image);
        // A strid with no stored record leaves the file untouched and still counts as success.
        if (uu.equal(r.get("strid"))) {
            // Fewer fields are copied than for a region record; strid stays as the key and fields
            // outside this list keep their stored values.
            uu.set("perid", r.get("perid"));
            uu.set("branch", r.get("branch"));
            uu.set("ov_1", r.get("ov_1"));

            uu.set("flagov", r.get("flagov"));
            uu.set("sep1", r.get("sep1"));
            uu.set("sep2", r.get("sep2"));
            uu.set("flagsep", r.get("flagsep"));
            uu.set("type_payov", r.get("type_payov"));
            if (uu.update() == false) {
                // The message, with lastError, is built before close so the error number is read
                // from the still-open file.
                String msg = "Update Fail filename : unit" + yyyymm + " errorno=" + uu.lastError();
                uu.close();
                throw new Exception(msg);
            }
        }
        uu.close();
    }

    void deleteUnitYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord uu = CFile.opens("unit" + yyyymm + "@" + "ovdebt");
        Runityyyymm r = new Runityyyymm();
        r.defineLayout();
        r.putBytes(image);
        if (uu.equal(r.get("strid"))) {
            if (uu.delete() == false) {
                String msg = "Delete Fail filename : unit" + yyyymm + " errorno=" + uu.lastError();
                uu.close();
                throw new Exception(msg);
            }
        }

        uu.close();
    }

    void insertUnitYYYYMM(String yyyymm, byte[] image) throws Exception {
        Mrecord uu = CFile.opens("unit" + yyyymm + "@" + "ovdebt");
        // The image goes in unparsed, so its bytes must already follow the unit record format.
        uu.putBytes(image);
        if (uu.insert() == false) {
            String msg = "Insert Fail filename : unit" + yyyymm + " errorno=" + uu.lastError();
            uu.close();
            throw new Exception(msg);
        }
        uu.close();
    }

}
