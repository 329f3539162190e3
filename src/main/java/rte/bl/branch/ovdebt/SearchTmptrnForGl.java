/*
 * Builds a daily report of the tmptrn entries for one date and hands it to a report stream.
 * makeReport reads the remote flag, the app server, the stream name and the date from arr. It
 * calls prepareDataForDaily, copies the temp rows to the stream, and records status 1 when there
 * are rows, 2 when there are none and 9 on error. prepareDataForDaily adds up the debit amounts
 * from acctrn for each tmptrn row and looks up its branch name in brafile. The three source files
 * are held in fields and closed by closefile.
 */
package rte.bl.branch.ovdebt;

import manit.M;
import manit.Mrecord;

import rte.InterfaceRpt;
import rte.bl.branch.RteRpt;

import utility.cfile.CFile;
import utility.cfile.TempMasic;
import utility.rteutility.PublicRte;

public class SearchTmptrnForGl implements InterfaceRpt {

    TempMasic tmpFile = null;
    Mrecord tmptrnfile;
    Mrecord acctrnfile;
    Mrecord brafile;
    String trnDate;

    public void makeReport(String[] arr) throws Exception {
        // Remote mode is on only when arr[0] is exactly "true".
        PublicRte.setRemote((arr[0].compareTo("true") == 0));
        String appServe = arr[1];
        String streamName = arr[2];

        try {
            // arr[3] is read inside the try, so a missing date records status 9. arr[0] to arr[2]
            // are read before the try, so a shorter array throws to the caller.
            trnDate = arr[3];

        System.out.println("***** c.rte.bl.braaccount.SearchTmptrnForGl: trnDate==" + trnDate);
        System.out.println("      appserve=" + appServe);
        System.out.println("      streamName=" + streamName);
        tmpFile = prepareDataForDaily(trnDate);

        System.out.println("tmpFile.size ==" + tmpFile.fileSize());
        if (tmpFile.fileSize() > 0) {
            RteRpt.recToTemp(tmpFile.file(), streamName);
            System.out.println("after recToTemp.");
            RteRpt.insertReportStatus(appServe, streamName, 1);
        } else {
            RteRpt.insertReportStatus(appServe, streamName, 2);
        }

    } catch(Exception e){
            System.out.println("Error in SearchTmptrnForGl: " + e.toString());
            // The error is logged and recorded as status 9 but is not rethrown, so the caller sees
            // makeReport return normally.
            RteRpt.insertReportStatus(appServe,streamName,9);
    }
}

    public TempMasic prepareDataForDaily(String trnDate) throws Exception {
        String sData = "";
        String sAmount = "0";
        String seq = "000";
        String amt = "";
        String brn = "";

        System.out.println("prepareData:trndate=" + trnDate);

        try {
            String[] heads = new String[]{
                "seq", "bookno", "pid", "pname", "fname", "lname", "amount", "branch", "branchname"
            };
            // Each width matches the name at the same position in heads; for example, amount is 13
            // characters wide.
            int[] length = {3, 18, 8, 30, 30, 30, 13, 3, 30};

            String[] ky = {"bookno", "pid"};
            char[] type = {'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T', 'T'};

            tmpFile = new TempMasic(heads, type, length);
            tmpFile.setNoOfKey(1);
            // There is one key, bookno followed by pid, and every field has type 'T'.
            tmpFile.setKey(0, ky);

            tmpFile.buildTemp("rptbranch");

            tmptrnfile = CFile.opens("tmptrn@ovdebt");
            acctrnfile = CFile.opens("acctrn@ovdebt");
            brafile = CFile.opens("brafile@commontable");

            // The scan starts from the date followed by a space and stops at the first row with
            // another date.
            boolean status = tmptrnfile.equalGreat(trnDate + " ");
            System.out.println("boolean status=" + status);

            while (status) {
                if (!trnDate.equals(tmptrnfile.get("date"))) {
                    break;
                }

                // sum the debit amounts of the matching acctrn entries
                boolean trnStatus = true;
                // The sum is reset for every tmptrn row, so amounts never carry over between rows.
                amt = "0";
                // Positions acctrn at date, book_no and seq_no. The inner loop ends at the first
                // entry with another date or book. Only entries with dc_flag D are added, so D
                // 100.00, C 100.00 and D 50.00 give 150.00.
                trnStatus = acctrnfile.equalGreat(tmptrnfile.get("date") + tmptrnfile.get("book_no") + tmptrnfile.get("seq_no"));
                while (trnStatus) {
                    if ((!tmptrnfile.get("date").equals(acctrnfile.get("date"))) ||
                            (!tmptrnfile.get("book_no").equals(acctrnfile.get("book_no")))) {
                        break;
                    } else if (acctrnfile.get("dc_flag").equals("D")) {
                        amt = M.addnum(amt, acctrnfile.get("amt"));
                    }

                    trnStatus = acctrnfile.next();
                } // while trnStatus

                sAmount = amt;
                brn = "";
                // A branch code missing from brafile gives an empty branch name.
                if (brafile.equal(tmptrnfile.get("branch"))) {
                    brn = brafile.get("branchName");
                }

                // seq starts at "000" and is incremented before each insert, giving each row the
                // next sequence value.
                seq = M.inc(seq);
                tmpFile.newRecord();
                tmpFile.set("seq", seq);
                tmpFile.set("bookno", tmptrnfile.get("book_no"));
                tmpFile.set("pid", tmptrnfile.get("pid"));
                tmpFile.set("pname", tmptrnfile.get("pname"));
                tmpFile.set("fname", tmptrnfile.get("fname"));
                tmpFile.set("lname", tmptrnfile.get("lname"));
                tmpFile.set("amount", sAmount);
                tmpFile.set("branch", tmptrnfile.get("branch"));
                tmpFile.set("branchname", brn);

                tmpFile.insert();
                System.out.println("pid+fname+bookno=" + tmpFile.get("pid") + tmpFile.get("fname") + tmpFile.get("bookno") + "    amount=" + tmpFile.get("amount"));

                status = tmptrnfile.next();
            } // while status
        } catch (Exception e) {
            System.out.println("Error : " + e.toString());
            // The rethrown message gets a prefix, and makeReport turns the failure into status 9.
            throw new Exception("=========== searchData error =========== " + e.getMessage());
        } finally {
            // Closes the source files on both success and error.
            closefile();
        }

        return tmpFile;
    }

    /**
     * Relies on prepareDataForDaily having opened all three files.
     */
    public void closefile() {
        tmptrnfile.close();
        acctrnfile.close();
        brafile.close();
    }
}
