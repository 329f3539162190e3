/*
 * Blocks the calling task by polling a named file every three seconds, and returns null once the
 * file's first byte reads as "1".
 */
package rte.bl.branch.simulate;

import java.io.FileInputStream;

import rte.Mrte;

public class Endless extends Mrte {

	public boolean paramOK(Object arg1) {
		if (arg1 instanceof String)
			return true;
		else
			return false;
	}

	public Object result(Object arg1) throws Exception {
		// poll the file until its first byte is "1"
		String fileName = arg1.toString();
		while (true) {
			// The file is reopened on each round so that new content is seen. A missing file
			// throws out of the loop.
			FileInputStream fi = new FileInputStream(fileName);
			byte[] ans = new byte[1];
			fi.read(ans);
			fi.close();
			if (new String(ans).compareTo("1") == 0)
				return null;
			Thread.sleep(3000);
		}
	}

}
