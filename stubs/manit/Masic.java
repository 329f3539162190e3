// Stand-in for the record-file platform's server (manit): opens the keyed data files named
// "file@db" in the data folder (system property masic.home, else MASIC_HOME, else data/), one
// folder a db, and makes, empties and removes temp files there.
package manit;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Masic
{
	static int temps = 0;

	public static File home()
	{
		String h = System.getProperty("masic.home");
		if (h == null || h.length() == 0)
			h = System.getenv("MASIC_HOME");
		if (h == null || h.length() == 0)
			h = "data";
		return new File(h);
	}

	static File dbFolder(String db)
	{
		return new File(home(), db);
	}

	static String[] split(String name)
	{
		int at = name.lastIndexOf('@');
		if (at < 0)
			throw new IllegalArgumentException("not file@db: " + name);
		return new String[] {name.substring(0, at), name.substring(at + 1)};
	}

	static File dataFile(String db, String file)
	{
		return new File(dbFolder(db), file + ".dat");
	}

	public static Mrecord opens(String name)
	{
		String[] n = split(name);
		return open(n[1], n[0], Layout.of(n[1], n[0]), false);
	}

	// Opens temp file <name> with the layout given.
	public static Mrecord opent(String name, Layout layout)
	{
		String[] n = split(name);
		Layout l = Layout.of(n[1], n[0]);
		if (l != null && layout != null && l.length() == layout.length())
			layout = l;
		return open(n[1], n[0], layout, false);
	}

	static Mrecord open(String db, String file, Layout layout, boolean create)
	{
		File f = dataFile(db, file);
		if (layout == null)
			throw new RuntimeException("no layout for " + file + "@" + db);
		try
		{
			if (!f.exists())
			{
				if (!create)
					throw new RuntimeException("no file " + file + "@" + db);
				f.getParentFile().mkdirs();
				f.createNewFile();
			}
			return new Mrecord(IsamFile.get(file + "@" + db, f, layout));
		}
		catch (IOException e)
		{
			throw new RuntimeException(file + "@" + db + ": " + e.getMessage());
		}
	}

	// Creates data file <file>@<db> (kept if it is there), writing its layout in the data folder
	// when it is not the shipped one.
	static Mrecord build(String db, String file, Layout layout)
	{
		try
		{
			File lf = new File(dbFolder(db), file + ".layout");
			if (!lf.exists() && layout != null)
			{
				lf.getParentFile().mkdirs();
				layout.write(lf);
			}
		}
		catch (IOException e)
		{
			throw new RuntimeException(file + "@" + db + ": " + e.getMessage());
		}
		return open(db, file, layout, true);
	}

	// Creates data file <name> with the layout Layout.of finds for it; an existing file is kept.
	public static void build(String name)
	{
		String[] n = split(name);
		build(n[1], n[0], Layout.of(n[1], n[0])).close();
	}

	public static Mrecord makeTemp(String db, MasicSpec spec)
	{
		File dir = dbFolder(db);
		dir.mkdirs();
		String file;
		synchronized (Masic.class)
		{
			do
				file = "tmp" + Long.toString(System.currentTimeMillis() % 100000000L, 36) + (temps++);
			while (new File(dir, file + ".dat").exists() || new File(dir, file + ".layout").exists());
			build(db, file, spec.layout);
		}
		return open(db, file, spec.layout, false);
	}

	// Deletes data file <name> and the layout written for it.
	public static boolean remove(String name)
	{
		String[] n = split(name);
		File f = dataFile(n[1], n[0]);
		try
		{
			IsamFile.forget(f);
		}
		catch (IOException e)
		{
		}
		new File(dbFolder(n[1]), n[0] + ".layout").delete();
		return f.delete();
	}

	// Empties data file <name>.
	public static boolean purge(String name)
	{
		Mrecord r;
		try
		{
			r = opens(name);
		}
		catch (RuntimeException e)
		{
			return false;
		}
		try
		{
			r.file.purge();
			return true;
		}
		catch (IOException e)
		{
			return false;
		}
	}

	// 0: no such db folder, 1: no such file, 5: the file is there. The callers read "there" as
	// > 1, >= 2, != 1, > 2 (SummaryPayment, BlCompCheque) and == 5 (BlReportReturnBenefit): 5
	// is what all of them take for a file that is there.
	public static int fileStatus(String name)
	{
		String[] n = split(name);
		if (!dbFolder(n[1]).isDirectory())
			return 0;
		return dataFile(n[1], n[0]).exists() ? 5 : 1;
	}

	// The server's clock for <db>: yyyymmddhhmmss, year of the Buddhist era.
	public static String time(String db)
	{
		return M.sysdate() + new SimpleDateFormat("HHmmss").format(new Date());
	}
}
