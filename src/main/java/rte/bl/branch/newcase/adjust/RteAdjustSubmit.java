package rte.bl.branch.newcase.adjust;

import java.io.InputStream;

import rte.Mrte;

/**
 * for submit command
 */
public class RteAdjustSubmit extends Mrte {

  public boolean paramOK(Object o){ return (o instanceof String); }

  public Object result(Object param) throws Exception {
  	String arg = param.toString();

	Runtime rt = Runtime.getRuntime();
	Process p;
	// Runs BenefitAdjustment in a separate JVM with "P" and the parameter, then waits for it to
	// finish.
	p = rt.exec(new String[] { "java6", "-cp", "/c", "routine.branch.newcase.adjust.BenefitAdjustment", "P", arg });
	p.waitFor();
	if ( p.exitValue() != 0 ) {
	    InputStream errStr=p.getErrorStream();
		byte[] barr = new byte[errStr.available()];
		errStr.read(barr);
		String error = new String(barr);
		// Only the first line of whatever stderr has buffered is passed to exit.
		if ( error.indexOf("\n") > 0 ) {
			exit(error.substring(0,error.indexOf("\n")));
		}
		exit(error);
	}

	return null;

  }
}
