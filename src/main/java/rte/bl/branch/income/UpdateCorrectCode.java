/*
 * Runs one batch pass over every overadjust record. For each one it sets correctCode to C on the
 * matching branch plus unitCode record of the monthly over file named by performanceYYYYMM, then
 * clears updFlag and reserve. It exits with 0 after the pass or -1 on any exception.
 */
package rte.bl.branch.income;

import manit.Mrecord;

import utility.cfile.CFile;

public class UpdateCorrectCode {
  public UpdateCorrectCode() {
Mrecord oadjustfile=null;
Mrecord overfile=null;
try {
  String tpt = "";
  String transID = "";
  String unitCode = "";
  String o_key = "";

  oadjustfile = CFile.opens("overadjust@cbranch");
  System.out.println("Open File: overadjust@cbranch");
  boolean g = oadjustfile.first();
  while(g) {
    String performanceYYYYMM = oadjustfile.get("performanceYYYYMM");
    String branch = oadjustfile.get("branch");
    unitCode = oadjustfile.get("unitCode");

		// A separate monthly file is opened for each overadjust record, chosen by its
		// performanceYYYYMM value.
		overfile = CFile.opens("over"+performanceYYYYMM+"@cbranch");
    if( overfile.equal(branch+unitCode) ) {
      overfile.set("correctCode", "C");
      if( !overfile.update() ) {
        System.out.println("over update Error: "+performanceYYYYMM+" "+branch+" "+unitCode);
      }
      overfile.close();
    }

    // The overadjust record is cleared whether or not a matching over record was found or updated.
    oadjustfile.set("updFlag", "");
    oadjustfile.set("reserve", "");
          if( !oadjustfile.update() ) {
            System.out.println("overadjust update Error: "+oadjustfile.get("transID"));
          }

    g = oadjustfile.next();
  }
  if(oadjustfile != null) { oadjustfile.close(); }
	System.out.println(" Update Success ");
	// Exiting inside the constructor ends the JVM, so main never continues past construction.
	System.exit(0);
}
catch(Exception e)
{
	System.out.println("Exception Error: "+e.getMessage());
	System.out.println(" Update Fail ");
	System.exit(-1);
}

  }

  public static void main(String arg[]) {
    UpdateCorrectCode  updatecorrectcode = new UpdateCorrectCode();
  }
}
