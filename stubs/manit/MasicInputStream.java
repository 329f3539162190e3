// Stand-in for the record-file platform's file reader (manit): reads plain file "file@db" of the
// data folder.
package manit;

import java.io.FileInputStream;
import java.io.IOException;

public class MasicInputStream extends FileInputStream
{
	public MasicInputStream(String name) throws IOException
	{
		super(MasicOutputStream.file(name));
	}
}
