// Stand-in for the record-file platform's record layout (manit): the fields of a record and the
// keys of its file, read from a plain text layout file.
package manit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Vector;

public class Layout implements java.io.Serializable
{
	Vector names = new Vector();
	Vector types = new Vector();
	Vector lens = new Vector();
	Vector scales = new Vector();
	Vector offsets = new Vector();
	int length = 0;
	// each key: String[] of field names; keyDup: Boolean, duplicates allowed
	Vector keys = new Vector();
	Vector keyDup = new Vector();

	public Layout()
	{
	}

	public void field(String name, char type, int len)
	{
		field(name, type, len, 0);
	}

	public void field(String name, char type, int len, int scale)
	{
		names.addElement(name);
		types.addElement(new Character(type));
		lens.addElement(new Integer(len));
		scales.addElement(new Integer(scale));
		offsets.addElement(new Integer(length));
		length += len;
	}

	public int length()
	{
		return length;
	}

	int index(String name)
	{
		int i = names.indexOf(name);
		if (i < 0)
			throw new IllegalArgumentException("no field " + name);
		return i;
	}

	public int length(String name)
	{
		return ((Integer) lens.elementAt(index(name))).intValue();
	}

	int offset(String name)
	{
		return ((Integer) offsets.elementAt(index(name))).intValue();
	}

	public char type(String name)
	{
		return ((Character) types.elementAt(index(name))).charValue();
	}

	public int scale(String name)
	{
		return ((Integer) scales.elementAt(index(name))).intValue();
	}

	public boolean hasField(String name)
	{
		return names.indexOf(name) >= 0;
	}

	public String[] fieldName()
	{
		String[] s = new String[names.size()];
		names.copyInto(s);
		return s;
	}

	void addKey(boolean dup)
	{
		keys.addElement(new String[0]);
		keyDup.addElement(Boolean.valueOf(dup));
	}

	void addSegment(String name)
	{
		index(name);
		int k = keys.size() - 1;
		String[] old = (String[]) keys.elementAt(k);
		String[] s = new String[old.length + 1];
		System.arraycopy(old, 0, s, 0, old.length);
		s[old.length] = name;
		keys.setElementAt(s, k);
	}

	int keyCount()
	{
		return keys.size();
	}

	// A file with no key keeps its records in the order they came.
	String[] key(int k)
	{
		return k < keys.size() ? (String[]) keys.elementAt(k) : new String[0];
	}

	boolean keyDup(int k)
	{
		return k >= keys.size() || ((Boolean) keyDup.elementAt(k)).booleanValue();
	}

	Layout copyFields()
	{
		Layout l = new Layout();
		for (int i = 0; i < names.size(); i++)
			l.field((String) names.elementAt(i), ((Character) types.elementAt(i)).charValue(),
				((Integer) lens.elementAt(i)).intValue(), ((Integer) scales.elementAt(i)).intValue());
		return l;
	}

	public static Layout getLayout(IsamFile file)
	{
		return file.layout();
	}

	// The layout of data file <file> of <db>: the data folder's <db>/<file>.layout, else the resource
	// masic/<db>/<file>.layout, else that resource with each digit of the file name as '#' (a yearly
	// vret2567 is vret####, keyed otherwise than the monthly ones), else with each run of digits as
	// '#' (vret256701 is vret#), then in the db name too (bra<branch>app).
	public static Layout of(String db, String file)
	{
		try
		{
			File f = new File(Masic.dbFolder(db), file + ".layout");
			if (f.exists())
				return read(new FileInputStream(f));
			InputStream in = Layout.class.getResourceAsStream("/masic/" + db + "/" + file + ".layout");
			if (in == null)
				in = Layout.class.getResourceAsStream("/masic/" + db + "/" + file.replaceAll("[0-9]", "#") + ".layout");
			if (in == null)
				in = Layout.class.getResourceAsStream("/masic/" + db + "/" + file.replaceAll("[0-9]+", "#") + ".layout");
			if (in == null)
				in = Layout.class.getResourceAsStream("/masic/" + db.replaceAll("[0-9]+", "#") + "/" + file.replaceAll("[0-9]+", "#") + ".layout");
			if (in == null)
				return null;
			return read(in);
		}
		catch (IOException e)
		{
			throw new RuntimeException("layout " + file + "@" + db + ": " + e.getMessage());
		}
	}

	// Lines: "name length [type [scale]]" for each field, then "key field ..." for each key (key 0
	// unique, the others allow duplicates), or "dupkey"/"unikey" to say so. '#' starts a comment.
	static Layout read(InputStream in) throws IOException
	{
		Layout l = new Layout();
		BufferedReader r = new BufferedReader(new InputStreamReader(in, "UTF-8"));
		try
		{
			String line;
			while ((line = r.readLine()) != null)
			{
				line = line.trim();
				if (line.length() == 0 || line.startsWith("#"))
					continue;
				String[] w = line.split("\\s+");
				if (w[0].equals("key") || w[0].equals("dupkey") || w[0].equals("unikey"))
				{
					l.addKey(w[0].equals("dupkey") || (w[0].equals("key") && l.keys.size() > 0));
					for (int i = 1; i < w.length; i++)
						l.addSegment(w[i]);
				}
				else
					l.field(w[0], w.length > 2 ? w[2].charAt(0) : 'T', Integer.parseInt(w[1]),
						w.length > 3 ? Integer.parseInt(w[3]) : 0);
			}
		}
		finally
		{
			r.close();
		}
		return l;
	}

	void write(File f) throws IOException
	{
		PrintWriter w = new PrintWriter(f, "UTF-8");
		for (int i = 0; i < names.size(); i++)
			w.println(names.elementAt(i) + " " + lens.elementAt(i) + " " + types.elementAt(i) + " " + scales.elementAt(i));
		for (int k = 0; k < keys.size(); k++)
		{
			StringBuffer s = new StringBuffer(keyDup(k) ? "dupkey" : "unikey");
			String[] seg = key(k);
			for (int i = 0; i < seg.length; i++)
				s.append(' ').append(seg[i]);
			w.println(s);
		}
		w.close();
	}
}
