/*
 * Answers bank-record queries for a branch from the brabank@cbranch file, choosing the query by
 * the first character of the command string. execute opens the file into the shared braBank field,
 * runs getSelect, getBN or search against it, and closes it in finally. Those query methods
 * therefore work only while execute holds the file open. Each query returns a Vector of String
 * arrays, which execute wraps in a Result.
 */
package rte.bl.branch.cheque;

import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class BlBraBank implements Task {
    Mrecord braBank = null;

    /**
     * obj must be a String[] with the command at index 0; 'A' and 'P' also read indexes 1 and 2,
     * 'S' reads index 1. Result code is 1 with the message on any exception, 9 when no rows came
     * back (including an unknown command, which leaves v empty), else 0.
     */
    public Result execute(Object obj) {
        Vector v = new Vector();
        String strInqCmd = ((String[]) obj)[0];
        try {
            braBank = CFile.opens("brabank@cbranch");
            switch ((strInqCmd.charAt(0))) {
                case 'A':
                    v = getSelect(((String[]) obj)[1], ((String[]) obj)[2]);
                    break; // Select Bank Name/Account No.
                case 'P':
                    v = getBN(((String[]) obj)[1], ((String[]) obj)[2]);
                    break; // Bank Name for Printing Cheque
                case 'S':
                    v = search(((String[]) obj)[1]);
                    break; // Search Bank Serv.
            }
        } catch (Exception ex) {
            System.out.println("BlBraBank Error!. = " + ex.getMessage());
            return new Result(ex.getMessage(), 1);
        } finally {
            if (braBank != null) {
                braBank.close();
            }
        }
        if (v.size() == 0)
            return new Result(v, 9);

        return new Result(v, 0);

    }//execute()

    /**
     * The key is branch followed directly by indexofbank, with no separator, so at most one row of
     * trimmed bank name and account code is returned.
     */
    public Vector getBN(String branch, String indexofbank) throws Exception {
        Vector v = new Vector();

        System.out.println(" innserGetBankName 1:" + indexofbank);
        System.out.println(" innserGetBankName 2:" + branch);

        String bankText = "";

        if (braBank.equal(branch + indexofbank)) {
            v.addElement(new String[]{braBank.get("bankName").trim(), braBank.get("accCode").trim()});
        }

        System.out.println(" bankText : " + bankText);
        return v;
    }

    public Vector getSelect(String branch, String indexofbank) throws Exception {
        Vector v = new Vector();

        System.out.println("getSelect_branch>>>> " + branch);
        System.out.println("getSelect_index>>>>> " + indexofbank);

        // Dashes are removed by splitting and rejoining, so "123-4-567" becomes "1234567"; unlike
        // the other two fields, this value is not trimmed.
        if (braBank.equal(branch + indexofbank)) {
            String str = braBank.get("accountNo");
            String a_account = "";
            System.out.println("accountNo>>> " + str);
            String[] str_array = str.split("-");
            System.out.println("leng>>> " + str_array.length);
            for (int i = 0; i < str_array.length; i++) {
                System.out.println("str[]>>>>>>> " + str_array[i]);
                a_account = a_account + str_array[i];
                System.out.println("a_account>>> " + a_account);
            }
            // split gives an empty array only when accountNo consists solely of dashes; the raw
            // value is then kept.
            if (str_array.length == 0) {
                a_account = str;
            }

            v.addElement(new String[]{braBank.get("bankName").trim(), braBank.get("accCode").trim(),
                    a_account});
        }
        return v;
    }

    public Vector search(String branch) throws Exception {
        Vector v = new Vector();
        boolean moreRec = false;
        try {
            // The scan starts at equalGreat on the branch and advances with next, stopping at the
            // first record whose branch field differs; each row holds eight untrimmed fields.
            moreRec = braBank.equalGreat(branch + "");
            while (moreRec && branch.equals(braBank.get("branch"))) {
                v.addElement(new String[]{braBank.get("branch"), braBank.get("indexOfBankServ"),
                        braBank.get("bankName"), braBank.get("accCode"),
                        braBank.get("braName"), braBank.get("abbName"),
                        braBank.get("printlnFlag"),braBank.get("accountNo")});
                moreRec = braBank.next();
            }
        } catch (Exception ex) {
            System.out.println("BlBraBank.search() " + ex.getMessage());
            // The method name is prefixed so that execute's catch returns it as code 1.
            throw new Exception("BlBraBank.search() " + ex.getMessage());
        }
        return v;
    } //search()

    /**
     * Input shorter than six characters makes substring throw, and any characters past the eighth
     * end up in the day part.
     */
    public String formatDate(String s_date) {

        String dd = "";
        String mm = "";
        String yy = "";
        String spare1 = "";
        String spare2 = "";
        String spare3 = "";
        String spare4 = "";
        dd = s_date.substring(6);
        System.out.println("dd :" + dd);
        mm = s_date.substring(4, 6);
        System.out.println("mm :" + mm);
        yy = s_date.substring(0, 4);
        System.out.println("yy" + yy);

        // yyyyMMdd -> ddMMyyyy
        return dd + mm + yy;
    } //formatDate()
} //BlBraBank
