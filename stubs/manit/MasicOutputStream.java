// Stand-in for the record-file platform's file writer (manit): writes plain file "file@db" of the
// data folder, made anew.
package manit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class MasicOutputStream extends FileOutputStream
{
	String name;

	public MasicOutputStream(String name) throws IOException
	{
		super(mkdirs(file(name)));
		this.name = name;
	}

	public String name()
	{
		return name;
	}

	static File file(String name)
	{
		String[] n = Masic.split(name);
		return new File(Masic.dbFolder(n[1]), n[0]);
	}

	static File mkdirs(File f)
	{
		f.getParentFile().mkdirs();
		return f;
	}
}
