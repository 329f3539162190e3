package utility.support;

import java.io.File;
import java.io.FileWriter;

import manit.Masic;

/**
 * Test data: writes the layout of a data file in the data folder, one line a field or key.
 */
public class Layouts {

	public static void write(String name, String... lines) throws Exception {
		String[] n = name.split("@");
		File f = new File(new File(Masic.home(), n[1]), n[0] + ".layout");
		f.getParentFile().mkdirs();
		FileWriter w = new FileWriter(f);
		for (int i = 0; i < lines.length; i++)
			w.write(lines[i] + "\n");
		w.close();
	}
}
