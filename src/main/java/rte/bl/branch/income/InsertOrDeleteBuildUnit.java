/*
 * Inserts, updates or deletes rows of the cbranch buildunit file, using a record passed as bytes
 * and parsed with the Rbuildunit layout. For INSERT, the bCode is first looked up in the sales str
 * file for the record's appointMonth; when the found strid matches, that strid is stored as bCode
 * before the insert. UPDATE and every other process value scan forward from bCode over rows whose
 * bCode matches and act only on rows whose appointMonth equals the passed one. UPDATE copies
 * gPersonIDLapse and retireMonth onto those rows, and the other branch deletes them.
 */
package rte.bl.branch.income;

import layout.branch.Rbuildunit;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import rte.CheckParam;

import utility.cfile.CFile;

public class InsertOrDeleteBuildUnit implements Task {
    public Result execute(Object object) {
        try {
            if (!CheckParam.checkObjectArray(object, 2))
                return new Result("Invalid Parameter", -1);
            Object obj[] = (Object[]) object;
            insertOrDeleteBuildUnit((String) obj[0], (byte[]) obj[1]);
        } catch (Exception e) {
            return new Result(e.getMessage(), -1);
        }
        return new Result(Boolean.TRUE, 0);
    }

    void insertOrDeleteBuildUnit(String process, byte[] data) throws
            Exception {
        Mrecord buildunit = CFile.opens("buildunit@cbranch");
        buildunit.start(4);
        Rbuildunit buildunitRec = new Rbuildunit();
        buildunitRec.defineLayout();
        buildunitRec.putBytes(data);
        Mrecord str;
        boolean id;
        if (process.equals("INSERT")) {
            // The str file name takes appointMonth from its third character, e.g. an appointMonth
            // of 202401 opens str2401@sales.
            str = CFile.opens("str" + buildunitRec.get("appointMonth").substring(2) +
                              "@sales");
            // The bCode is replaced only when a str row at or after it exists and its strid passes
            // M.match(9, ...) against the passed bCode; otherwise the passed bCode is inserted
            // unchanged.
            if (str.equalGreat(buildunitRec.get("bCode")) &&
                M.match(9,str.get("strid"),0,buildunitRec.get("bCode"),0))
              buildunitRec.set("bCode",str.get("strid"));
            buildunit.putBytes(buildunitRec.getBytes());
            if (!buildunit.insert()) {
                // The exception is built before the files are closed, so lastError is read while
                // buildunit is still open.
                Exception ex = new Exception("Insert buildunit Fail Error :" +
                                    buildunit.lastError());
                str.close();
                buildunit.close();
                throw ex;
            }
             str.close();
        }
        else if (process.equals("UPDATE")) {
            // The scan starts at great(bCode) and stops at the first row whose bCode fails M.match
            // against the passed one, so every matching row with the same appointMonth is changed,
            // not just one.
            id = buildunit.great(buildunitRec.get("bCode"));
            while (id && M.match(9,buildunitRec.get("bCode"),0,buildunit.get("bCode"),0)) {
              if (!buildunit.get("appointMonth").equals(buildunitRec.get("appointMonth"))) {
              id = buildunit.next();
              continue;
              }
              buildunit.set("gPersonIDLapse", buildunitRec.get("gPersonIDLapse"));
              buildunit.set("retireMonth",buildunitRec.get("retireMonth"));
              if (!buildunit.update()) {
                 Exception ex = new Exception("Update buildunit Fail Error : " +
                                 buildunit.lastError());
                 buildunit.close();
                 throw ex;
             }
              id = buildunit.next();
            }
        }
        else {
            System.out.println("delete 1");
            // Any process value other than INSERT or UPDATE reaches this delete branch.
            id = buildunit.great(buildunitRec.get("bCode"));
            while (id && M.match(9,buildunitRec.get("bCode"),0,buildunit.get("bCode"),0)) {
               System.out.println("AAA");
              if (!buildunit.get("appointMonth").equals(buildunitRec.get("appointMonth"))) {
              id = buildunit.next();
              continue;
              }
               System.out.println("BBB");                            
           // After each delete the scan moves on with next, so every matching row for that
           // appointMonth is removed.
           if (!buildunit.delete()) {
                Exception ex = new Exception("Delete buildunit Fail Error : " +
                                    buildunit.lastError());
                buildunit.close();
                throw ex;
           }
              id = buildunit.next();              
            }
            System.out.println("delete 2");                            
        }
        buildunit.close();
    }
}
