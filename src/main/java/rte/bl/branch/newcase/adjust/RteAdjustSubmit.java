package rte.bl.branch.newcase.adjust;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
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
	// Its output is read away on a thread of its own and its stderr read to the end before the
	// wait, so a child that writes more than a pipe holds is never left blocked.
	final InputStream outStr = p.getInputStream();
	new Thread() { public void run() { try { while (outStr.read(new byte[4096]) >= 0); } catch (IOException e) { } } }.start();
	InputStream errStr=p.getErrorStream();
	ByteArrayOutputStream errBytes = new ByteArrayOutputStream();
	byte[] barr = new byte[4096];
	for (int n = errStr.read(barr); n >= 0; n = errStr.read(barr)) errBytes.write(barr, 0, n);
	p.waitFor();
	if ( p.exitValue() != 0 ) {
		String error = new String(errBytes.toByteArray());
		// Only the first line of stderr is passed to exit.
		if ( error.indexOf("\n") > 0 ) {
			exit(error.substring(0,error.indexOf("\n")));
		}
		exit(error);
	}

	return null;

  }
}
