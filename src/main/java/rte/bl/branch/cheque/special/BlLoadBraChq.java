/*
 * Exports one branch's cheque records from brachq into pipe-separated text files, with one line
 * per cheque and a header line, and splits the output into numbered parts of at most 30000 lines
 * each. main first opens the branch's ctbank table into the static ctbFile, which getCTBank reads
 * for each record, so ctbFile must be open before getCTBank is called. Reading starts at the key
 * args[0] + args[1] on index 1 and continues with next() until the loop condition fails.
 */
package rte.bl.branch.cheque.special;

import java.io.RandomAccessFile;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class BlLoadBraChq
{
    /**
     * Shared between main, which opens it, and getCTBank, which positions it directly. It stays
     * null until main has run.
     */
    public static Mrecord ctbFile;

    public static void main(String[] args) throws Exception
    {
        BlLoadBraChq aBlLoadBraChq = new BlLoadBraChq();
        ctbFile = CFile.opens("ctbank.tab@bra" + args[0] + "app");
        // taachq numbers the current output part and rec counts the lines written to it. The part
        // number goes into the file name, and both counters change together when a part fills.
        int taachq = 1;
        int rec = 0;
        // The base name is made of the branch and args[1]. Each part then appends "-", the part
        // number and ".txt", so the first part is the base name followed by "-" and taachq = 1.
        String file = "branch" + args[0] + "year:" + args[1] + "_2548";
        RandomAccessFile OutputFile = new RandomAccessFile(file + "-"
            + M.itoc(taachq) + ".txt", "rw");
        // Truncating is needed because "rw" mode alone writes over an existing file in place, and
        // any longer old content would remain after the new lines.
        OutputFile.setLength(0);

        Mrecord brachq = CFile.opens("brachq@cbranch");
        brachq.start(1);
        // The header is written only when positioning succeeds. If it fails, the output file is
        // left empty.
        boolean nFound = brachq.equalGreat(args[0] + args[1]);
        if (nFound)
        {
            // Eight titles, separated by "|", give one title for each of the eight columns in
            // every data line below.
            OutputFile.write(M.utos(M.stou("\u00c7\u00d1\u00b9\u00b7\u00d5\u00e8\u00e0\u00aa\u00e7\u00a4")
                + "|" + M.stou("\u00b8\u00b9\u00d2\u00a4\u00d2\u00c3") + "|"
                + M.stou("\u00e0\u00c5\u00a2\u00b7\u00d5\u00e8\u00e0\u00aa\u00e7\u00a4") + "|"
                + M.stou("\u00a1\u00c3\u00c1\u00b8\u00c3\u00c3\u00c1\u00ec") + "|"
                + M.stou("\u00a8\u00d3\u00b9\u00c7\u00b9\u00e0\u00a7\u00d4\u00b9") + "|"
                + M.stou("\u00a8\u00d8\u00b4\u00bb\u00c3\u00d0\u00ca\u00a7\u00a4\u00ec\u00a1\u00d2\u00c3\u00a8\u00e8\u00d2\u00c2")
                + "|" + M.stou("\u00a8\u00e8\u00d2\u00c2\u00e3\u00cb\u00e9") + "|"
                + M.stou("\u00ca\u00b6\u00d2\u00b9\u00d0\u00e0\u00aa\u00e7\u00a4") + "\r\n"));

        }

        // The loop ends when the index runs out, the branch changes or the first four characters
        // of chequeDate compare above "2548".
        while (nFound && brachq.get("branch").compareTo(args[0]) == 0
            && brachq.get("chequeDate").substring(0, 4).compareTo("2548") <= 0)
        {
            // Only ar[0] is written out. If the bank record cannot be reached, it is "" and that
            // column is empty.
            String ar[] = getCTBank(brachq.get("indexOfBankServ"));
            String sts = "";
            String ctBank = "";
            // The status is trimmed only for the comparison, and the untrimmed value is what gets
            // written. Any status other than C, including a blank one, gets the second suffix.
            if (brachq.get("chequeStatus").trim().compareTo("C") == 0)
            {
                sts = brachq.get("chequeStatus")
                    + M.stou("- \u00c2\u00a1\u00e0\u00c5\u00d4\u00a1");
            }
            else
            {
                sts = brachq.get("chequeStatus")
                    + M.stou("- \u00bb\u00a1\u00b5\u00d4");
            }
            String strMsg = brachq.get("chequeDate") + "|" + ar[0] + "|"
                + brachq.get("chequeNo") + "|" + brachq.get("policyNo") + "|"
                + M.endot(brachq.get("amount"), 2) + "|"
                + brachq.get("purpose") + "|" + brachq.get("forWhom") + "|"
                + sts + "\r\n";

            OutputFile.write(M.utos(strMsg));
            rec++;
            // After the 30000th line of a part, that part is closed and the next one is opened, so
            // only part 1 carries the header. With exactly 30000 records, an empty part 2 is still
            // created.
            if (rec == 30000)
            {
                taachq++;
                OutputFile.close();
                OutputFile = new RandomAccessFile(file + "-" + M.itoc(taachq)
                    + ".txt", "rw");
                OutputFile.setLength(0);
                rec = 0;
            }
            nFound = brachq.next();
        }
        System.out.println(" End.");
    }

    public static String[] getCTBank(String bankIndex)
    {
        // The converted index is reduced by one before direct positioning, so an index that
        // converts to 1 reads position 0.
        int idx = M.ctoi(bankIndex) - 1;
        // If direct fails, the caller receives these four empty strings rather than nulls.
        String ar[] = { "", "", "", "" };

        if (ctbFile.direct(idx))
        {
            ar[0] = ctbFile.get("field1");
            ar[1] = ctbFile.get("field2");
            ar[2] = ctbFile.get("field3");
            // Only field4 is trimmed. The other three fields are returned as read.
            ar[3] = ctbFile.get("field4").trim();
        }
        return ar;
    }

}
