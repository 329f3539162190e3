package utility.personnel.support;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Vector;

/**
 * Reads a text file of rows whose fields are separated by '|'.
 */
public class ZFile {

	/** One String[] a non-empty line, its fields in order; the file is read as TIS-620. */
	public static Vector readFile(String path) throws IOException {
		Vector v = new Vector();
		BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(path), "TIS-620"));
		try {
			for (String line = r.readLine(); line != null; line = r.readLine())
				if (line.trim().length() > 0)
					v.addElement(line.split("\\|", -1));
		} finally {
			r.close();
		}
		return v;
	}
}
