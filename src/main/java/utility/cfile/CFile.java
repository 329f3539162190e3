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
	public static void build(String name) throws Exception
	{
		build(false, name);
	}

	// Builds the file with its layout; with <keep> a file already there stays as it is.
	public static void build(boolean keep, String name) throws Exception
	{
		if (isFileExist(name))
		{
			if (keep)
				return;
			throw new Exception("file " + name + " already exists");
		}
		Masic.build(name);
	}

	// Opens the file, building it first when it is not there.
	public static Mrecord openbuild(String name) throws Exception
	{
		build(true, name);
		return opens(name);
	}

	public static Mrecord openbuild(String db, String file) throws Exception
	{
		return openbuild(file + "@" + db);
	}

	public static void insert(Mrecord file) throws Exception
	{
		if (!file.insert())
			throw new Exception("insert " + file.name() + " error " + file.lastError());
	}

	public static void insert(Mrecord file, Record rec) throws Exception
	{
		file.putBytes(rec.getBytes());
		insert(file);
	}

	public static void update(Mrecord file) throws Exception
	{
		if (!file.update())
			throw new Exception("update " + file.name() + " error " + file.lastError());
	}

	public static void delete(Mrecord file) throws Exception
	{
		if (!file.delete())
			throw new Exception("delete " + file.name() + " error " + file.lastError());
	}

	// The record's fields side by side.
	public static String toString(Record rec)
	{
		return rec.toString();
	}
}
