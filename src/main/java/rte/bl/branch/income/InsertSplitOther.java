/*
 * Loads split requests into splitother from two tab-separated text files at fixed paths, all
 * inside the constructor that main calls. Lines from SplitInsert.txt are written with optionFlag
 * "I" and lines from SplitDelete.txt with optionFlag "D". For each line the majority and split
 * codes are looked up in person to fill in their sales IDs. Success prints "exit code: 0", and any
 * exception prints its message and "exit code: -1".
 */
package rte.bl.branch.income;

import java.io.BufferedReader;
import java.io.FileReader;

import manit.Mrecord;

import utility.cfile.CFile;

public class InsertSplitOther
{
    public InsertSplitOther() {
        try {
            final String[] emptyArray = new String[0];
            String blank = "";
            String majoritySalesID = "";
            String splitSalesID = "";
            String blank3 = "";
            String blank4 = "";
            String blank5 = "";
            String blank6 = "";
            final Mrecord splitOther = CFile.opens("splitother@cbranch");
            final Mrecord person = CFile.opens("person@sales");
            final Mrecord oldperson = CFile.opens("oldperson@sales");
            // Selects the key on which the code lookups below search person.
            person.start(5);
            final FileReader insertFile = new FileReader("/c/rte/bl/branch/income/SplitInsert.txt");
            final BufferedReader insertReader = new BufferedReader(insertFile);
            String line = insertReader.readLine();
            while (line != null) {
                // Insert lines need branch, majority code, split code and split date, in that
                // order. A line with fewer than four columns throws and ends the whole run in the
                // catch.
                final String[] columns = line.split("\t");
                final String branch = columns[0];
                final String majorityCode = columns[1];
                final String splitCode = columns[2];
                final String splitDate = columns[3];
                // The sales IDs are reset for each line, so a code not found in person leaves
                // the ID blank.
                majoritySalesID = "";
                splitSalesID = "";
                if (person.equal(majorityCode)) {
                    majoritySalesID = person.get("salesID");
                }
                if (person.equal(splitCode)) {
                    splitSalesID = person.get("salesID");
                }
                // The same splitOther record is reused for every line, so every field is set each
                // time, including the blank welcomehomeFlag and reserve.
                splitOther.set("branch", branch);
                splitOther.set("majorityCode", majorityCode);
                splitOther.set("majoritySalesID", majoritySalesID);
                splitOther.set("splitCode", splitCode);
                splitOther.set("splitSalesID", splitSalesID);
                splitOther.set("splitDate", splitDate);
                splitOther.set("optionFlag", "I");
                splitOther.set("welcomehomeFlag", "");
                splitOther.set("reserve", "");
                // A failed insert is printed with its codes and flag, and the loop carries on with
                // the next line.
                if (!splitOther.insert()) {
                    System.out.println(new StringBuffer().append("Insert Error: ").append(majorityCode).append("\t").append(splitCode).append("\tI").toString());
                }
                line = insertReader.readLine();
            }
            insertReader.close();
            // Runs only after the insert file has been read to its end. These lines need only
            // three columns, and splitDate is written blank.
            final FileReader deleteFile = new FileReader("/c/rte/bl/branch/income/SplitDelete.txt");
            final BufferedReader deleteReader = new BufferedReader(deleteFile);
            String line2 = deleteReader.readLine();
            while (line2 != null) {
                final String[] columns2 = line2.split("\t");
                final String branch2 = columns2[0];
                final String majorityCode2 = columns2[1];
                final String splitCode2 = columns2[2];
                majoritySalesID = "";
                splitSalesID = "";
                if (person.equal(majorityCode2)) {
                    majoritySalesID = person.get("salesID");
                }
                if (person.equal(splitCode2)) {
                    splitSalesID = person.get("salesID");
                }
                splitOther.set("branch", branch2);
                splitOther.set("majorityCode", majorityCode2);
                splitOther.set("majoritySalesID", majoritySalesID);
                splitOther.set("splitCode", splitCode2);
                splitOther.set("splitSalesID", splitSalesID);
                splitOther.set("splitDate", "");
                splitOther.set("optionFlag", "D");
                splitOther.set("welcomehomeFlag", "");
                splitOther.set("reserve", "");
                // Delete requests are stored as new rows marked "D" rather than by removing rows,
                // so their failures print with the "Insert Error" text too.
                if (!splitOther.insert()) {
                    System.out.println(new StringBuffer().append("Insert Error: ").append(majorityCode2).append("\t").append(splitCode2).append("\tD").toString());
                }
                line2 = deleteReader.readLine();
            }
            deleteReader.close();
            person.close();
            oldperson.close();
            splitOther.close();
            System.out.println("exit code: 0");
        }
        catch (Exception e) {
            System.out.println(e.getMessage());
            System.out.println("exit code: -1");
        }
    }
    
    public static void main(final String[] args) {
        // All the work and its error handling run in the constructor, so main only creates the
        // object.
        new InsertSplitOther();
    }
}
