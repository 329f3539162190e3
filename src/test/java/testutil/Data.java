package testutil;

import java.io.File;
import java.nio.file.Files;

import manit.Masic;
import manit.Mrecord;

/**
 * Test data: a fresh data folder, and records put in from short rows.
 */
public class Data
{
	// Points masic.home at a new temp folder and returns it.
	public static File freshHome() throws Exception
	{
		File home = Files.createTempDirectory("masic").toFile();
		System.setProperty("masic.home", home.getPath());
		return home;
	}

	// Puts rows in data file <name> ("file@db"), building it first when it is not there. A row is
	// the fields' values in layout order separated by '|'; fields left out are blank.
	public static void put(String name, String... rows) throws Exception
	{
		Masic.build(name);
		Mrecord r = Masic.opens(name);
		String[] field = r.layout().fieldName();
		for (int i = 0; i < rows.length; i++)
		{
			String[] v = rows[i].split("\\|", -1);
			r.set(' ');
			for (int j = 0; j < v.length && j < field.length; j++)
				r.set(field[j], v[j]);
			if (!r.insert())
				throw new Exception("row " + rows[i] + " not put in " + name + ": error " + r.lastError());
		}
		r.close();
	}
}
