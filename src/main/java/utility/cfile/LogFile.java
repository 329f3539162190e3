package utility.cfile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;

import manit.Masic;

/**
 * Sends the program's standard output and error to a log file: <name> of db folder <db> in the
 * data folder, or the path <name> when it is absolute.
 */
public class LogFile
{
	public static void setSLogFile(boolean append, String db, String name) throws Exception
	{
		File f = new File(name);
		if (!f.isAbsolute())
			f = new File(new File(Masic.home(), db), name);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		PrintStream p = new PrintStream(new FileOutputStream(f, append), true);
		System.setOut(p);
		System.setErr(p);
	}
}
