/*
 * Copies every record of the branch file salestar<fieldCount>@cbranch into
 * salestar<fieldCount>.txt. Each record becomes one pipe-delimited line of branch, month, code,
 * salesID and status, and the same line is echoed to stdout.
 */
package rte.bl.branch.income;

import java.io.FileOutputStream;

import manit.M;
import manit.Mrecord;

import utility.cfile.CFile;

public class WriteStarText {

	public void writeText(String fieldCount) {
		Mrecord strValidF  ;
		FileOutputStream fw ;
		String col = "";
		try {
		    strValidF = CFile.opens("salestar"+fieldCount+"@cbranch");
			col = "";
			fw = new FileOutputStream("salestar"+fieldCount+".txt");
			for(boolean b = strValidF.first();b;b=strValidF.next()){
				col = strValidF.get("branch")+"|"+strValidF.get("month")+"|"+strValidF.get("code")+"|"+strValidF.get("salesID")+"|"+strValidF.get("status");
				System.out.println(col);
				fw.write(M.utos(col+"\n"));
			}
			strValidF.close();
			// On success the JVM ends here, so writeText never returns to main; a failure prints
			// the exception and returns instead.
			System.exit(0);
		}
		catch (Exception e) {
		    System.out.println(e);
		}
	}

	public static void main(String[] args) {
		new WriteStarText().writeText(args[0]);
		}
	 

}
