package utility.cfile;

import manit.Masic;
import manit.Mrecord;
import manit.Record;

/**
 * The record files of the data folder by name, "file@db" or db and file.
 */
public class CFile
{
	public static Mrecord opens(String name)
	{
		return Masic.opens(name);
	}

	public static Mrecord opens(String db, String file)
	{
		return opens(file + "@" + db);
	}

	public static boolean isFileExist(String name)
	{
		return Masic.fileStatus(name) > 1;
	}

	public static boolean isFileExist(String db, String file)
	{
		return isFileExist(file + "@" + db);
	}

	// Whether the file is there to be opened.
	public static boolean canOpenShare(String name)
	{
		return isFileExist(name);
	}

	// Builds the file with its layout; a file already there is an error.
	public static void build(String name)
	{
		build(false, name);
	}

	// Builds the file with its layout; a file already there is emptied, or with <keep> stays as it is.
	public static void build(boolean keep, String name)
	{
		if (isFileExist(name))
		{
			if (!keep)
				Masic.purge(name);
			return;
		}
		Masic.build(name);
	}

	// Opens the file, building it first when it is not there.
	public static Mrecord openbuild(String name)
	{
		build(true, name);
		return opens(name);
	}

	public static Mrecord openbuild(String db, String file)
	{
		return openbuild(file + "@" + db);
	}

	public static void insert(Mrecord file)
	{
		if (!file.insert())
			throw new RuntimeException("insert " + file.name() + " error " + file.lastError());
	}

	public static void insert(Mrecord file, Record rec)
	{
		file.putBytes(rec.getBytes());
		insert(file);
	}

	public static void update(Mrecord file)
	{
		if (!file.update())
			throw new RuntimeException("update " + file.name() + " error " + file.lastError());
	}

	public static void delete(Mrecord file)
	{
		if (!file.delete())
			throw new RuntimeException("delete " + file.name() + " error " + file.lastError());
	}

	// The record's fields in layout order, one string each, as the report scripts print them and
	// Record.set(String[]) takes them back.
	public static String[] toString(Record rec)
	{
		String[] f = rec.layout().fieldName();
		String[] v = new String[f.length];
		for (int i = 0; i < f.length; i++)
			v[i] = rec.get(f[i]);
		return v;
	}
}
