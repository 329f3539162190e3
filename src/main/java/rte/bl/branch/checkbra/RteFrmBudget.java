/*
 * Serves a budget screen as a Task. execute reads a mode string, a String[] whose entry 0 is a
 * year, and a department code, then calls one of six routines. Each routine opens budget@cbranch,
 * calls start(0), and looks up the year concatenated with the department code through equal. Found
 * rows are returned as year, travelling, feast and telephone in that order. Code 0 means success,
 * 1 a missing or already present row, and -1 an exception. The next and previous routines move
 * from the matched row and skip rows of other departments.
 */
package rte.bl.branch.checkbra;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class RteFrmBudget implements Task {
    /**
     * For every mode, pass[1] is the String[] data and pass[2] is the department code. A mode
     * outside 1 to 6 returns null, and a bad cast or non-numeric mode becomes code -1.
     */
    public Result execute(Object tdata) {
        System.out.println("******************* in RteFrmBudget *********************");
        Result tobj = null;
        try {
            Object[] pass = (Object[]) tdata;
            String[] sdata;
            String sdata2; // depcode
            int mode = Integer.parseInt((String) pass[0]);
            switch (mode) {
                case 1: // for Insert
                    sdata = (String[]) pass[1];
                    sdata2 = (String) pass[2];
                    tobj = insertProcess(sdata, sdata2);
                    break;
                case 2: // for Update
                    sdata = (String[]) pass[1];
                    sdata2 = (String) pass[2];
                    tobj = updateProcess(sdata, sdata2);
                    break;
                case 3: // for delete
                    sdata = (String[]) pass[1];
                    sdata2 = (String) pass[2];
                    tobj = deleteProcess(sdata, sdata2);
                    break;
                case 4: // for search
                    sdata = (String[]) pass[1];
                    sdata2 = (String) pass[2];
                    tobj = searchProcess(sdata, sdata2);
                    break;
                case 5: // for next
                    sdata = (String[]) pass[1];
                    sdata2 = (String) pass[2];
                    tobj = nextProcess(sdata, sdata2);
                    break;
                case 6: // for previous
                    sdata = (String[]) pass[1];
                    sdata2 = (String) pass[2];
                    tobj = previousProcess(sdata, sdata2);
                    break;
            } // end Swich action
        } catch (Exception e) {
            tobj = new Result("Error in RteFrmBudget:" + e.getMessage(), -1);
        } // end try catch
        return (tobj);
    } // end execute

    /**
     * sdata must hold year, travelling, feast and telephone in that order. If the key already
     * exists, the stored values come back with code 1 and nothing is written. Otherwise a new row
     * is inserted and Boolean true is returned with code 0.
     */
    public Result insertProcess(String[] sdata, String sdepCode) {
        System.out.println("*********** in RteFrmBudget (insertProcess) **************");
        Mrecord tbud;
        Result tobj = null;
        try {
            tbud = CFile.opens("budget@cbranch");
            tbud.start(0);
            // The lookup string is the year directly followed by the department code; year "10"
            // with code "A" looks up "10A". The same composition is used in every routine here.
            if (tbud.equal(sdata[0] + sdepCode)) {
                String[] sfield = new String[4];
                sfield[0] = tbud.get("year");
                sfield[1] = tbud.get("travelling");
                sfield[2] = tbud.get("feast");
                sfield[3] = tbud.get("telephone");
                tobj = new Result(sfield, 1);
            } else {
                tbud.set("year", sdata[0]);
                tbud.set("departCode", sdepCode);
                tbud.set("travelling", sdata[1]);
                tbud.set("feast", sdata[2]);
                tbud.set("telephone", sdata[3]);
                tbud.insert();
                tobj = new Result(new Boolean(true), 0);
            } // end if
        } catch (Exception e) {
            tobj = new Result("error in RteFrmBudget(insertProcess):" + e.getMessage(), -1);
        } // end catch
        return (tobj);
    }

    /**
     * Only the three amounts are rewritten. year and departCode form the lookup key and stay as
     * they are. A missing key returns code 1 with no write.
     */
    public Result updateProcess(String[] sdata, String sdepCode) {
        System.out.println("************* in RteFrmBudget (updateProcess) ****************");
        Mrecord tbud;
        Result tobj = null;
        try {
            tbud = CFile.opens("budget@cbranch");
            tbud.start(0);
            if (tbud.equal(sdata[0] + sdepCode)) {
                tbud.set("travelling", sdata[1]);
                tbud.set("feast", sdata[2]);
                tbud.set("telephone", sdata[3]);
                tbud.update();
                tobj = new Result(new Boolean(true), 0);
            } else {
                tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00bb\u00d5 " + sdata[0] + " \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
            } // end if
        } catch (Exception e) {
            tobj = new Result("error in RteFrmBudget(updateProcess):" + e.getMessage(), -1);
        } // end catch
        return (tobj);
    }

    /**
     * Deletes exactly the row matched by year plus department code. A missing key returns code 1.
     */
    public Result deleteProcess(String[] sdata, String sdepCode) {
        System.out.println("************* in RteFrmBudget (deleteProcess) ****************");
        Mrecord tbud;
        Result tobj = null;
        try {
            tbud = CFile.opens("budget@cbranch");
            tbud.start(0);
            if (tbud.equal(sdata[0] + sdepCode)) {
                tbud.delete();
                tobj = new Result(new Boolean(true), 0);
            } else {
                tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00bb\u00d5 " + sdata[0] + " \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
            } // end if
        } catch (Exception e) {
            tobj = new Result("error in RteFrmBudget(deleteProcess):" + e.getMessage(), -1);
        } // end catch
        return (tobj);
    }

    /**
     * Returns the same four-field layout that insertProcess returns for a duplicate, but with code
     * 0.
     */
    public Result searchProcess(String[] sdata, String sdepCode) {
        System.out.println("************* in RteFrmBudget (searchProcess) ****************");
        Mrecord tbud;
        Result tobj = null;
        try {
            tbud = CFile.opens("budget@cbranch");
            tbud.start(0);
            if (tbud.equal(sdata[0] + sdepCode)) {
                String[] sfield = new String[4];
                sfield[0] = tbud.get("year");
                sfield[1] = tbud.get("travelling");
                sfield[2] = tbud.get("feast");
                sfield[3] = tbud.get("telephone");
                tobj = new Result(sfield, 0);
            } else {
                tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00bb\u00d5 " + sdata[0] + " \u00e3\u00b9\u00b0\u00d2\u00b9\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
            } // end if
        } catch (Exception e) {
            tobj = new Result("error in RteFrmBudget(searchProcess):" + e.getMessage(), -1);
        } // end catch
        return (tobj);
    } // end searchProcess

    /**
     * Returns the first row after the current year and department that belongs to the same
     * department. Example: with rows 10A, 10B, 11A and input year 10, department A, equal finds
     * 10A. next reaches 10B, which is skipped, and then 11A, which is returned.
     */
    public Result nextProcess(String[] sdata, String sdepCode) {
        System.out.println("************* in RteFrmBudget (nextProcess) ****************");
        Mrecord tbud;
        Result tobj = null;
        boolean flag;
        boolean dep;
        try {
            tbud = CFile.opens("budget@cbranch");
            tbud.start(0);
            if (tbud.equal(sdata[0] + sdepCode)) {
                flag = tbud.next();
                // No row after the match gives a message with code 1.
                if (flag) {
                    while (flag) {
                        dep = tbud.get("departCode").equals(sdepCode);
                        if (dep) {
                            System.out.println("*** have data in departCode =" + sdepCode);
                            String[] sfield = new String[4];
                            sfield[0] = tbud.get("year");
                            sfield[1] = tbud.get("travelling");
                            sfield[2] = tbud.get("feast");
                            sfield[3] = tbud.get("telephone");
                            tobj = new Result(sfield, 0);
                            // The first matching department row ends the method at once. If the
                            // loop runs out instead, tobj keeps the code 1 message set by the last
                            // skipped row.
                            return (tobj);
                        } else {
                            tobj = new Result(M.stou("\u00b7\u00e9\u00d2\u00c2\u00e1\u00bf\u00e9\u00c1"), 1);
                        }
                        flag = tbud.next();
                    } // end while       
                } else {
                    tobj = new Result(M.stou("\u00b7\u00e9\u00d2\u00c2\u00e1\u00bf\u00e9\u00c1"), 1);
                } // end if
            } else {
                // With no exact row, a scan from the first row is made only when M.itis(sdata[0],
                // '0') is true. That scan returns the first row of this department; otherwise code
                // 1 is returned.
                if (M.itis(sdata[0], '0')) {
                    flag = tbud.first();
                    while (flag) { // check depdata
                        dep = tbud.get("departCode").equals(sdepCode);
                        if (dep) {
                            System.out.println("****** start data is departCode is " + sdepCode);
                            String[] sfield = new String[4];
                            sfield[0] = tbud.get("year");
                            sfield[1] = tbud.get("travelling");
                            sfield[2] = tbud.get("feast");
                            sfield[3] = tbud.get("telephone");
                            tobj = new Result(sfield, 0);
                            return (tobj);
                        } else {
                            tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
                            flag = tbud.next();
                        } // end if
                    } // end while                
                } else {
                    tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
                } // end if
            } // end if
        } catch (Exception e) {
            tobj = new Result("error in RteFrmBudget(nextProcess):" + e.getMessage(), -1);
        } // end catch
        return (tobj);
    } // end nextProcess

    /**
     * Mirrors nextProcess but steps with previous. With rows 10A, 10B, 11A and input year 11,
     * department A, previous reaches 10B, which is skipped, and then 10A, which is returned. No
     * earlier row of the department gives code 1.
     */
    public Result previousProcess(String[] sdata, String sdepCode) {
        System.out.println("************* in RteFrmBudget (previousProcess) ****************");
        Mrecord tbud;
        Result tobj = null;
        boolean flag;
        boolean dep;
        try {
            tbud = CFile.opens("budget@cbranch");
            tbud.start(0);
            if (tbud.equal(sdata[0] + sdepCode)) {
                flag = tbud.previous();
                if (flag) {
                    while (flag) {
                        dep = tbud.get("departCode").equals(sdepCode);
                        if (dep) {
                            String[] sfield = new String[4];
                            sfield[0] = tbud.get("year");
                            sfield[1] = tbud.get("travelling");
                            sfield[2] = tbud.get("feast");
                            sfield[3] = tbud.get("telephone");
                            tobj = new Result(sfield, 0);
                            return (tobj);
                        } else {
                            tobj = new Result(M.stou("\u00b5\u00e9\u00b9\u00e1\u00bf\u00e9\u00c1"), 1);
                        }
                        flag = tbud.previous();
                    } // end while       
                } else {
                    tobj = new Result(M.stou("\u00b5\u00e9\u00b9\u00e1\u00bf\u00e9\u00c1"), 1);
                } // end if
            } else {
                // This fallback still starts at first and moves forward with next. It therefore
                // returns the department's earliest row, exactly as nextProcess does, rather than
                // its latest.
                if (M.itis(sdata[0], '0')) {
                    flag = tbud.first();
                    while (flag) { // check depdata
                        dep = tbud.get("departCode").equals(sdepCode);
                        if (dep) {
                            String[] sfield = new String[4];
                            sfield[0] = tbud.get("year");
                            sfield[1] = tbud.get("travelling");
                            sfield[2] = tbud.get("feast");
                            sfield[3] = tbud.get("telephone");
                            tobj = new Result(sfield, 0);
                            return (tobj);
                        } else {
                            tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
                            flag = tbud.next();
                        } // end if
                    } // end while                
                } else {
                    tobj = new Result(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5"), 1);
                } // end if
            } // end if
        } catch (Exception e) {
            tobj = new Result("error in RteFrmBudget(previousProcess):" + e.getMessage(), -1);
        } // end catch
        return (tobj);
    } // end previousProcess
}
