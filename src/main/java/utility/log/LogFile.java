package utility.log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Sends a script's standard output or error to a log file.
 */
public class LogFile {

	/** From now on System.out writes to path, appended to what it holds when append is true. */
	public static void setOutputTo(String path, boolean append) throws IOException {
		System.setOut(open(path, append));
	}

	public static void setErrorTo(String path, boolean append) throws IOException {
		System.setErr(open(path, append));
	}

	static PrintStream open(String path, boolean append) throws IOException {
		File f = new File(path);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		return new PrintStream(new FileOutputStream(f, append), true);
	}
}
