/*
 * Loads one branch's cheque records from brachq into a keyed temporary file and prints them to
 * standard output as pipe-separated lines under a header. main opens the branch's ctbank table
 * into the static ctbFile, then calls startLoad with the branch and start date from args. display
 * then walks the temp file from first() through next(), calling getCTBank for each row to fetch
 * the bank column. ctbFile has to be opened before display runs, because getCTBank positions it
 * directly.
 */
package rte.bl.branch.cheque.special;

import rte.bl.branch.TempMasicFile;

import manit.M;
import manit.Mframe;
import manit.Mrecord;

import utility.cfile.CFile;

class RteGetBraCheque extends Mframe
{
    /**
     * Assigned in main and read only by getCTBank.
     */
    public static Mrecord ctbFile;

    public static void main(String[] args) throws Exception
    {
        RteGetBraCheque aRteGetBraCheque = new RteGetBraCheque();
        ctbFile = CFile.opens("ctbank.tab@bra" + args[0] + "app");
        TempMasicFile aTempMasicFile = startLoad(args[0], args[1]);
        System.out.println(" start branch : " + args[0] + " size is : "
            + aTempMasicFile.fileSize());
        display(aTempMasicFile);
        System.out.println("  == End " + args[0] + " == ");
    }

    public static String[] getCTBank(String bankIndex)
    {
        // An index that converts to 1 maps to position 0. On a failed direct call, the
        // four-element array keeps its empty strings.
        int idx = M.ctoi(bankIndex) - 1;
        String ar[] = { "", "", "", "" };

        if (ctbFile.direct(idx))
        {
            ar[0] = ctbFile.get("field1");
            ar[1] = ctbFile.get("field2");
            ar[2] = ctbFile.get("field3");
            ar[3] = ctbFile.get("field4").trim();
        }
        return ar;
    }

    /**
     * Starts at branch + startDate on index 1 and copies every record of that branch until the
     * chequeDate prefix compares above "2552".
     */
    public static TempMasicFile startLoad(String appBranch, String startDate)
        throws Exception
    {
        // Ten field names paired by position with the ten widths in fSize. For example, purpose
        // has width 79 and forWhom has width 80.
        String fName[] =
            { "branch", "chequeDate", "indexOfBankServ", "chequeNo",
                "policyNo", "amount", "purpose", "accountFlag", "forWhom",
                "chequeStatus" };
        int fSize[] =
            { 3, 8, 1, 7, 8, 10, 79, 1, 80, 1 };
        TempMasicFile aTempMasicFile;
        aTempMasicFile = new TempMasicFile("rptbranch", fName, fSize);
        // The key is branch, chequeDate, indexOfBankServ and chequeNo. display traverses the file
        // along this key using first() and next().
        aTempMasicFile
            .keyField(false, false, new String[]
                { "branch", "chequeDate", "indexOfBankServ", "chequeNo" });

        aTempMasicFile.buildTemp();

        Mrecord mr = CFile.opens("brachq@cbranch");
        mr.start(1);
        boolean found = mr.equalGreat(appBranch + startDate);
        while (found && mr.get("branch").compareTo(appBranch) == 0
            && mr.get("chequeDate").substring(0, 4).compareTo("2552") <= 0)
        {
            aTempMasicFile.set("branch", mr.get("branch"));
            aTempMasicFile.set("chequeDate", mr.get("chequeDate"));
            aTempMasicFile
                .set("indexOfBankServ", mr.get("indexOfBankServ"));
            aTempMasicFile.set("chequeNo", mr.get("chequeNo"));
            aTempMasicFile.set("policyNo", mr.get("policyNo"));
            aTempMasicFile.set("amount", mr.get("amount"));
            aTempMasicFile.set("purpose", mr.get("purpose"));
            aTempMasicFile.set("accountFlag", mr.get("accountFlag"));
            aTempMasicFile.set("forWhom", mr.get("forWhom"));
            aTempMasicFile.set("chequeStatus", mr.get("chequeStatus"));
            aTempMasicFile.insert();
            found = mr.next();
        }
        return aTempMasicFile;

    }

    public static void display(TempMasicFile aTempMasicFile) throws Exception
    {

        // sts is reassigned in both branches for every row, so no status text carries over from
        // one row to the next.
        String sts = "";
        String ctBank = "";
        // Eight header titles, one for each of the eight columns in the row lines printed below.
        System.out.println(M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00e0\u00aa\u00e7\u00a4")
            + "|"
            + M.stou("\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3")
            + "|"
            + M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e0\u00aa\u00e7\u00a4")
            + "|"
            + M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec")
            + "|"
            + M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00e0\u00a7\u00d4\u00b9")
            + "|"
            + M.stou("\u00a8\u00d8\u00b4\u00bb\u00c3\u00d0\u00ca\u00a7\u00a4\u00ec\u00a1\u00d2\u00c3\u00a8\u00e8\u00d2\u00c2")
            + "|"
            + M.stou("\u00a8\u00e8\u00d2\u00c2\u00e3\u00cb\u00e9")
            + "|"
            + M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00e0\u00aa\u00e7\u00a4"));

        // If the temp file holds no rows, first() returns false and only the header is printed.
        boolean nFound = aTempMasicFile.first();
        while (nFound)
        {
            String ar[] = getCTBank(aTempMasicFile.get("indexOfBankServ"));

            // Only a trimmed status equal to C gets the first suffix. Every other value gets the
            // second one.
            if (aTempMasicFile.get("chequeStatus").trim().compareTo("C") == 0)
            {
                sts = aTempMasicFile.get("chequeStatus")
                    + "- \u00c2\u00a1\u00e0\u00c5\u00d4\u00a1";
            }
            else
            {
                sts = aTempMasicFile.get("chequeStatus")
                    + "- \u00bb\u00a1\u00b5\u00d4";
            }
            // M.stou is applied to the whole status string, suffix included. It is also applied to
            // ar[0], purpose and forWhom, but not to the date, number or amount columns.
            sts = M.stou(sts);
            String strMsg = aTempMasicFile.get("chequeDate") + "|"
                + M.stou(ar[0]) + "|" + aTempMasicFile.get("chequeNo") + "|"
                + aTempMasicFile.get("policyNo") + "|"
                + M.endot(aTempMasicFile.get("amount"), 2) + "|"
                + M.stou(aTempMasicFile.get("purpose")) + "|"
                + M.stou(aTempMasicFile.get("forWhom")) + "|" + sts;

            System.out.println(strMsg);
            nFound = aTempMasicFile.next();
        }

    }
}
