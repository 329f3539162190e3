/*
 * Moves submissions out of dsubmit@cbranch and summaryvoucher@cbranch into per-year files and the
 * ss files, over a sysDate range given on the command line. main opens seven log files and then
 * runs startCleanDsubmit, which walks a control cursor over dsubmit from the start date. Each
 * submission whose statuses allow it, and which okMove clears, has its dsubmit and summaryvoucher
 * rows copied into the year file for its sysDate and into the ss file, then deleted. checkDupSeqNo
 * bumps sequenceRpno when the year file already holds the same submitNo and rpNo. getRecord
 * formats rows for the logs, and the static log files and strStart are shared by all methods.
 */
package rte.bl.branch.submit.cleardsmversion2;

import java.io.File;
import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;
import manit.Record;

import utility.cfile.CFile;
import utility.support.DateInfo;

class ClearDsubmitByYYMM {

    /**
     * errLog receives the stop-file notice, any error message and the strStart summary; each of
     * the six Log_ files receives getRecord lines for rows whose insert or delete failed in its
     * matching file.
     */
    public static RandomAccessFile errLog = null;
    public static RandomAccessFile Log_dsmYY = null;
    public static RandomAccessFile Log_dsmSS = null;
    public static RandomAccessFile Log_dsm = null;
    public static RandomAccessFile Log_svmYY = null;
    public static RandomAccessFile Log_svmSS = null;
    public static RandomAccessFile Log_svm = null;
    /**
     * Collects CRLF-ended "name.fileSize = n" lines, taken before each submission is moved, and is
     * put in front of any error text main writes to errLog.
     */
    public static String strStart = "";
    /**
     * Set to the year file of the submission being moved, before checkDupSeqNo opens it.
     */
    String dsFileName = "";
    /**
     * Opened in startCleanDsubmit; dsmYY and svmYY are reopened for each moved submission.
     */
    Mrecord dsm = null;
    Mrecord svm = null;
    Mrecord dsmss = null;
    Mrecord svmss = null;
    Mrecord dsmYY = null;
    Mrecord svmYY = null;

    public static void main(String args[]) throws Exception {

        String stDate = "";
        String edDate = "";
        String strSysDate = "";
        String sysTime = "";
        try {
            // A missing argument throws here, before errLog exists, so the catch only prints to
            // the console.
            stDate = args[0];
            edDate = args[1];
            String yy = stDate.substring(2, 4);
            sysTime = DateInfo.sysTime(6);
            System.out.println(" " + "=========== Start : " + stDate + "-" + edDate + " - " + sysTime);

            // Each name carries the range and the start time, so runs with different start times
            // get separate files; "rw" creates a missing file and writes from position 0.
            errLog = new RandomAccessFile("SubmitError" + stDate + "-" + edDate + "-" + sysTime + ".text", "rw");
            Log_dsmYY = new RandomAccessFile("Log_dsmYY" + yy + "_" + stDate + "-" + edDate + "-" + sysTime + ".text", "rw");
            Log_dsmSS = new RandomAccessFile("Log_dsmSS" + yy + "_" + stDate + "-" + edDate + "-" + sysTime + ".text", "rw");
            Log_dsm = new RandomAccessFile("Log_dsm" + yy + "_" + stDate + "-" + edDate + "-" + sysTime + ".text", "rw");
            Log_svmYY = new RandomAccessFile("Log_svmYY" + yy + "_" + stDate + "-" + edDate + "-" + sysTime + ".text", "rw");
            Log_svmSS = new RandomAccessFile("Log_svmSS" + yy + "_" + stDate + "-" + edDate + "-" + sysTime + ".text", "rw");
            Log_svm = new RandomAccessFile("Log_svm" + yy + "_" + stDate + "-" + edDate + "-" + sysTime + ".text", "rw");

            ClearDsubmitByYYMM clearDsubmit = new ClearDsubmitByYYMM();
            clearDsubmit.startCleanDsubmit(stDate, edDate);

        } catch (Exception ex) {
            System.out.println(" " + "Err : " + ex.getMessage());
            if (errLog != null) {
                errLog.write(M.utos(strStart + "Err : " + ex.getMessage()));
            }
            // Every exception from startCleanDsubmit, including the one thrown when both inserts
            // fail, ends the program here.
            System.exit(0);

        }
        errLog.write(M.utos(strStart));
        System.out.println(" " + "============ End : " + stDate + "-" + edDate + " usage time :" + sysTime + "-" + DateInfo.sysTime(6));
    }

    public void startCleanDsubmit(String startDate, String endDate) throws Exception {

        int i = 0;
        boolean st = true;
        int cou = 0;
        int count = 0;
        int where = 0;
        // Last sysDate seen, starting at startDate, so the stop-file check below only fires when
        // the scan reaches a new date.
        String strSysDate = startDate;
        // presence of this file stops the run when the sysDate changes
        File f = new File("dsmstop.txt");
        String strSubmitNo = "";
        dsmss = CFile.opens("dsubmitss@cbranch");
        svmss = CFile.opens("summaryvoucherss@cbranch");
        dsm = CFile.opens("dsubmit@cbranch");
        svm = CFile.opens("summaryvoucher@cbranch");


        // A second cursor on the same file as dsm, so dsm's seeks don't move the control position;
        // start(2) picks the key that equalGreat(startDate) searches.
        Mrecord dsmctrl = CFile.opens("dsubmit@cbranch");
        dsmctrl.start(2);
        strStart = "dsmss.fileSize = " + dsmss.fileSize() + "\r\n";
        strStart += "svmss.fileSize = " + svmss.fileSize() + "\r\n";

        int index = 0;
        st = dsmctrl.equalGreat(startDate);
        boolean con = true;

        // Runs while positioning or next succeeds and the control row's sysDate compares at or
        // below endDate.
        while (st && M.cmps(dsmctrl.get("sysDate"), endDate) <= 0) {

            System.out.println(" ====>> condition stop file : " + (f.exists() && !dsmctrl.get("sysDate").equals(strSysDate)));
            System.out.println(" sysDate :" + dsmctrl.get("sysDate") + " - " + strSysDate);
            // Stopping here, between dates, lets a run end without leaving a date partly moved;
            // the stop file is deleted so the next run is not stopped.
            if (f.exists() && !dsmctrl.get("sysDate").equals(strSysDate)) {
                errLog.write(M.utos("PROCESS DEPT CTRL+C " + strSysDate));
                f.delete();
                System.exit(0);
            }
            strSysDate = dsmctrl.get("sysDate");

            System.out.println(" ---KKK ");
            // A submission is a candidate when its status is P or E, or B with adjustStatus C.
            con = (dsmctrl.get("currentStatus").charAt(0) == 'P' || dsmctrl.get("currentStatus").charAt(0) == 'E' || (dsmctrl.get("currentStatus").charAt(0) == 'B' && dsmctrl.get("adjustStatus").charAt(0) == 'C'));
            System.out.println(" ---- >> con :" + dsmctrl.get("submitNo") + " " + con);
            if (con) {
                strSubmitNo = dsmctrl.get("submitNo");
                // okMove also looks at the other dsubmit rows with this submitNo; one B row
                // without adjustStatus C blocks the whole submission.
                if (okMove(strSubmitNo)) {
                    // The year comes from this control row's sysDate, so one run can fill several
                    // year files.
                    String yy = dsmctrl.get("sysDate").substring(2, 4);
                    dsFileName = "dsubmit" + yy + "@cbranch";
                    dsmYY = CFile.opens(dsFileName);
                    svmYY = CFile.opens("summaryvoucher" + yy + "@cbranch");
                    strStart += "dsubmit" + yy + "@cbranch.fileSize = " + dsmYY.fileSize() + "\r\n";
                    strStart += "summaryvoucher@cbranch.fileSize = " + svm.fileSize() + "\r\n";
                    strStart += "summaryvoucherss@cbranch.fileSize = " + svmss.fileSize() + "\r\n";
                    strStart += "summaryvoucher" + yy + "@cbranch.fileSize = " + svmYY.fileSize() + "\r\n";
                    System.out.println(" ----> dsmctrl.sysDate : " + dsmctrl.get("sysDate") + " - " + yy + " " + dsmctrl.get("submitNo"));

                    // equalGreat is called again on every pass, so after a delete it lands on the
                    // next remaining row with this submitNo; a row with another submitNo ends the
                    // loop through the break.
                    while (con && dsm.equalGreat(dsmctrl.get("submitNo"))) {

                        if (dsm.get("submitNo").equals(dsmctrl.get("submitNo"))) {

                            System.out.println(" ---- >> dsFileName :" + dsFileName + " " + dsm.get("submitNo"));
                            dsmYY.putBytes(dsm.getBytes());
                            if (checkDupSeqNo(dsm)) {
                                dsmYY.set("sequenceRpno", seqNo);
                            }
                            boolean copied = dsmYY.insert();
                            if (copied) {
                            } else {
                                System.out.println("X Insert dsumbit" + yy + "@cbranch fail... " + dsm.get("submitNo") + " " + dsmYY.lastError());
                                Log_dsmYY.write(M.utos(getRecord(dsm)));
                            }
                            dsmss.putBytes(dsm.getBytes());
                            if (dsmss.insert()) {
                            } else {
                                System.out.println("X Insert dsumbitss@cbranch fail... " + dsm.get("submitNo") + " " + dsmss.lastError());
                                Log_dsmSS.write(M.utos(getRecord(dsmss)));
                                // Neither file took the row: it stays in dsubmit@cbranch and the
                                // run ends through main's catch.
                                if (!copied) {
                                    throw new Exception("Insert dsubmit" + yy + "@cbranch and dsubmitss@cbranch fail, kept in dsubmit@cbranch " + dsm.get("submitNo") + dsm.get("rpNo") + dsm.get("sequenceRpno"));
                                }
                            }
                            // The source row is deleted once the year file or the ss file holds
                            // its copy; a failed copy is also written to its log file.
                            if (dsm.delete()) {
                            } else {
                                System.out.println("D Delete dsubmit@cbranch fail... " + dsm.get("submitNo") + " " + dsm.lastError());
                                Log_dsm.write(M.utos(getRecord(dsm)));
                            }
                            con = dsm.next();
                        } else {
                            break;
                        }

                    }
                    con = true;

                    // Same copy, log and delete steps as for dsubmit, but without the sequenceRpno
                    // check.
                    while (con && svm.equalGreat(dsmctrl.get("submitNo"))) {

                        if (svm.get("submitNo").equals(dsmctrl.get("submitNo"))) {
                            svmYY.putBytes(svm.getBytes());
                            boolean copied = svmYY.insert();
                            if (copied) {
                            } else {
                                System.out.println("X Insert summaryvoucher" + yy + "@cbranch fail... " + svm.get("submitNo") + " " + svmYY.lastError());
                                Log_svmYY.write(M.utos(getRecord(svm)));
                            }
                            svmss.putBytes(svm.getBytes());
                            if (svmss.insert()) {
                            } else {
                                System.out.println("X Insert summaryvoucherss@cbranch fail... " + svm.get("submitNo") + " " + svmss.lastError());
                                Log_svmSS.write(M.utos(getRecord(svm)));
                                if (!copied) {
                                    throw new Exception("Insert summaryvoucher" + yy + "@cbranch and summaryvoucherss@cbranch fail, kept in summaryvoucher@cbranch " + svm.get("submitNo") + svm.get("typeOfPolicy") + svm.get("payStatus"));
                                }
                            }
                            if (svm.delete()) {
                            } else {
                                System.out.println("D Delete summaryvoucher@cbranch fail... " + svm.get("submitNo") + " " + svm.lastError());
                                Log_svm.write(M.utos(getRecord(svm)));
                            }
                            con = svm.next();

                        } else {
                            break;
                        }
                    }
                    System.out.println(" Sucess SubmitNo ... :" + strSubmitNo);


                    index++;
                    // After every 100000 moved submissions the run pauses for 100000 ms, that is
                    // 100 seconds.
                    if (index == 100000) {
                        Thread.sleep(100000);
                        index = 0;

                    }
                    System.out.println(" count = " + index + " st :" + st + " " + dsmctrl.get("sysDate") + " " + endDate + " " + (M.cmps(dsmctrl.get("sysDate"), endDate) <= 0));

                    // The control row was deleted through dsm, so the scan seeks again from
                    // startDate; rows skipped earlier are read again, and continue avoids the
                    // next() below.
                    st = dsmctrl.equalGreat(startDate);
                    boolean besk;
                    System.out.println(" st : " + (besk = st));
                    continue;
                }
            }
            st = dsmctrl.next();
        }

    }
    String seqNo = "";

    /**
     * Scans the year file named by dsFileName for rows with the record's submitNo, and returns
     * true if one also has its rpNo; seqNo then holds the record's own sequenceRpno plus one.
     */
    boolean checkDupSeqNo(Record record) throws Exception {
        boolean dup = false;
        boolean con = true;
        Mrecord dsTmp = CFile.opens(dsFileName);

         // The && stops get from being called when equalGreat fails, so a missing submitNo gives
         // false.
         con =( dsTmp.equalGreat(record.get("submitNo")) && dsTmp.get("submitNo").equals(record.get("submitNo")));
        while (con && dsTmp.get("submitNo").equals(record.get("submitNo"))) 
        {
            System.out.println(" found :" + dsTmp.get("submitNo") + " " + dsTmp.get("rpNo"));
            if (dsTmp.get("rpNo").equals(record.get("rpNo"))) 
            {
                dup = true;
                // The value comes from the incoming record, not from the row already in the year
                // file.
                seqNo =record.get("sequenceRpno");
             }
            con = dsTmp.next();
            System.out.println(" == > seqNo :" + seqNo);
        }
        if (dup) {
            // A non-numeric sequence goes through M.inc; a numeric one, such as "3", goes through
            // M.addnum(seqNo, "1").
            if (M.numeric(seqNo) == false) {
                seqNo = M.inc(seqNo);
            } else {
                seqNo = M.addnum(seqNo, "1");
            }
        }
        System.out.println(" isDup :" + dup + " seqNo :" + seqNo);
        return dup;
    }

    /**
     * Joins every layout field, each prefixed by ":", ending with CRLF; fields holding x and y
     * give ":x:y\r\n".
     */
    public static String getRecord(Mrecord mrec) throws Exception {
        String sName[] = mrec.layout().fieldName();
        String st = "";
        for (int i = 0; i < sName.length; i++) {
            st += ":" + mrec.get(sName[i]);
        }
        st += "\r\n";
        return st;
    }

    /**
     * Uses its own cursor on dsubmit@cbranch, so the caller's cursors stay where they are; returns
     * true when no row carries strSubmitNo.
     */
    public static boolean okMove(String strSubmitNo) throws Exception {
        boolean st = true;
        Mrecord mrec = CFile.opens("dsubmit@cbranch");
        boolean con = mrec.equalGreat(strSubmitNo);
        while (con && mrec.get("submitNo").equals(strSubmitNo)) {
            if (mrec.get("currentStatus").charAt(0) == 'B' && mrec.get("adjustStatus").charAt(0) != 'C') {
                st = false;
                break;
            }
            con = mrec.next();
        }
        return st;
    }
}
