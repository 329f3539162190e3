/*
 * Serves a request task that finds, deletes, or inserts/updates one row of taxrate@cbranch, keyed
 * by the value stored as salesID. execute checks the input shape, passes key, action and new
 * values to manageTaxrate, and wraps either the row bytes or the error message in a Result.
 * manageTaxrate opens the file on each call and closes it in finally, so no file state carries
 * over between requests.
 */
package rte.bl.branch.income;

import manit.M;
import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;
import utility.support.DateInfo;

public class TaxrateInfo implements Task {

	/**
	 * inData must be an Object[] of exactly three items: the key String, the action String and a
	 * String[] of new values. Code 1 means a wrong item count, 0 carries the bytes from
	 * manageTaxrate, and -1 carries an exception's message.
	 */
	public Result execute(Object inData) {

        Result rt;
        System.out.println("rte >>> 0");
        Object[] input = (Object[])inData;
        rt = new Result("Action fail.",2);
        try {
            System.out.println("rte >>> 1");
            if (input.length != 3) {
                rt = new Result(M.stou("\u00ca\u00e8\u00a7\u00be\u00d2\u00c3\u00d2\u00c1\u00d4\u00e0\u00b5\u00cd\u00c3\u00ec\u00e4\u00c1\u00e8\u00b6\u00d9\u00a1\u00b5\u00e9\u00cd\u00a7"), 1);
            }
            else {
                System.out.println("rte >>> 2");
                byte[] isData = manageTaxrate((String)input[0],(String)input[1],(String[])input[2]);
                System.out.println("rte >>> 3");
                rt = new Result(isData,0);
                System.out.println("rte >>> 4");
            }
        }
        catch (Exception e) {
            rt = new Result(e.getMessage(),-1);
        }
        System.out.println("rte >>> 5");
        return rt;
    }

    /**
     * The first character of action selects F, D or I. Any other letter returns null. An empty
     * action throws at charAt, which execute reports as -1.
     */
    byte[] manageTaxrate (String key, String action, String[] recordToChange)throws Exception
    {
        byte[] oData = null;
        int lptr = 0;
        boolean found = false;
        String strNow = DateInfo.sysDate();
        Mrecord f = null;

        try {
            // open file
            f = CFile.opens("taxrate@cbranch");

            switch (action.charAt(0)) {
            case 'F': // find information of taxrate
                found = f.equal(key);
                if (found) {
                    oData = f.copy().getBytes();
                }
                else {
                    throw new Exception(M.stou("\u00e4\u00c1\u00e8\u00be\u00ba\u00cd\u00d1\u00b5\u00c3\u00d2\u00c0\u00d2\u00c9\u00d5\u00a2\u00cd\u00a7\u00bd\u00e8\u00d2\u00c2\u00a2\u00d2\u00c2"));
                }
                break;
            case 'D': // delete information of taxrate
                // Deleting a key that is not present does nothing and returns null without error.
                found = f.equal(key);
                if (found) {
                    // A row whose lowerRate passes neither M.itis check, against '0' or against '
                    // ', is refused before the date check.
                    if (!M.itis(f.get("lowerRate"),'0') && !M.itis(f.get("lowerRate"),' ')) {
                        throw new Exception(M.stou("\u00a1\u00d3\u00cb\u00b9\u00b4\u00cd\u00d1\u00b5\u00c3\u00d2\u00c0\u00d2\u00c9\u00d5\u00a2\u00d1\u00e9\u00b9\u00b5\u00e8\u00d3\u00e1\u00c5\u00e9\u00c7\u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00e3\u00cb\u00e9\u00c5\u00ba"));
                    }

                    // deleting is refused from month 04 of the system date on
                    if (Integer.parseInt(strNow.substring(4,6)) >= 4) {
                        throw new Exception(M.stou("\u00a1\u00d3\u00cb\u00b9\u00b4\u00e3\u00cb\u00e9\u00e3\u00aa\u00e9\u00cd\u00d1\u00b5\u00c3\u00d2\u00c0\u00d2\u00c9\u00d5\u00b7\u00d8\u00a1\u00a4\u00b9 \u00e4\u00c1\u00e8\u00cd\u00b9\u00d8\u00ad\u00d2\u00b5\u00e3\u00cb\u00e9\u00c5\u00ba"));
                    }

                    // The delete runs only after both checks pass; a false return from delete
                    // becomes an exception.
                    if (!f.delete()) {
                        throw new Exception(M.stou("\u00c5\u00ba\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00d1\u00b5\u00c3\u00d2\u00c0\u00d2\u00c9\u00d5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8"));
                    }
                }
                break;
            case 'I': // insert/update information of taxrate

                // recordToChange needs at least four values, for taxRate, lowerRate, taxStatus and
                // printStatus in that order; reserve is set to a blank on every write.
                found = f.equal(key);
                System.out.println("insert : "+key+"  found = "+found);
                f.set("taxRate",recordToChange[0]);
                f.set("lowerRate",recordToChange[1]);
                f.set("taxStatus",recordToChange[2]);
                f.set("printStatus",recordToChange[3]);
                f.set("reserve"," ");

                if (found) {
                    // Update and insert failures append f.lastError() to the message.
                    if (!f.update()) {
                        throw new Exception(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00d1\u00b5\u00c3\u00d2\u00c0\u00d2\u00c9\u00d5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8\nErrorNo. = ")+f.lastError());
                    }
                }
                else {
                    // salesID is set only on new rows, so the key lands in that field.
                    f.set("salesID",key);
                    if (!f.insert()) {
                        throw new Exception(M.stou("\u00ba\u00d1\u00b9\u00b7\u00d6\u00a1\u00a2\u00e9\u00cd\u00c1\u00d9\u00c5\u00cd\u00d1\u00b5\u00c3\u00d2\u00c0\u00d2\u00c9\u00d5\u00e4\u00c1\u00e8\u00ca\u00d3\u00e0\u00c3\u00e7\u00a8\nErrorNo. = ")+f.lastError());
                    }
                }
                oData = f.copy().getBytes();
                break;
            }
        }
        catch (Exception e) {
            // The exception passes unchanged to execute, which turns its message into a -1 Result.
            throw e;
        }
        finally {
            // close file
            try {f.close(); } catch (Exception e) {}
        }

        return oData;
    }
}
