package rte.bl.branch;

import manit.Masic;
import manit.Mrecord;

/** Puts records given by field name, for wide layouts: a row is "field=value;field=value". */
public class Rows
{
	public static void put(String file, String... rows) throws Exception
	{
		if (Masic.fileStatus(file) <= 1)
			Masic.build(file);
		Mrecord r = Masic.opens(file);
		for (int i = 0; i < rows.length; i++) {
			r.set(' ');
			String[] fv = rows[i].split(";");
			for (int j = 0; j < fv.length; j++) {
				int eq = fv[j].indexOf('=');
				r.set(fv[j].substring(0, eq), fv[j].substring(eq + 1));
			}
			if (!r.insert())
				throw new Exception("row " + rows[i] + " not put in " + file + ": error " + r.lastError());
		}
	}

	// Field <field> of the record of <file> at <key> (key 0), or null.
	public static String get(String file, String key, String field) throws Exception
	{
		Mrecord r = Masic.opens(file);
		return r.equal(key) ? r.get(field) : null;
	}
}
