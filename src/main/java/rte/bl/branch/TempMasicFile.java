package rte.bl.branch;

import manit.Layout;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;

/**
 * A temp record file in db <db> of the data folder: fields and keys are given first, then
 * buildTemp makes the file and this record reads and writes it.
 */
public class TempMasicFile extends Mrecord
{
	String db;
	Layout fields;
	String[][] keys = new String[0][];
	boolean[] dup = new boolean[0];

	public TempMasicFile(String db, String[] name, int[] len)
	{
		this.db = db;
		fields = new Layout();
		for (int i = 0; i < name.length; i++)
			fields.field(name[i], 'T', len[i]);
	}

	public TempMasicFile(String db, Layout layout)
	{
		this.db = db;
		fields = layout;
	}

	public void setNoOfKey(int n)
	{
		keys = new String[n][];
		dup = new boolean[n];
	}

	// Key <k>: the fields, whether records may share it.
	public void setKey(int k, boolean dup, boolean modifiable, String[] field)
	{
		keys[k] = field;
		this.dup[k] = dup;
	}

	public void setKey(int k, String[] field)
	{
		setKey(k, true, false, field);
	}

	// Adds the next key.
	public void keyField(boolean dup, boolean modifiable, String[] field)
	{
		String[][] k = new String[keys.length + 1][];
		boolean[] d = new boolean[keys.length + 1];
		System.arraycopy(keys, 0, k, 0, keys.length);
		System.arraycopy(this.dup, 0, d, 0, keys.length);
		keys = k;
		this.dup = d;
		setKey(keys.length - 1, dup, modifiable, field);
	}

	public void buildTemp()
	{
		MasicSpec spec = new MasicSpec(fields);
		for (int k = 0; k < keys.length; k++)
		{
			spec.addKey(dup[k], false);
			for (int i = 0; i < keys[k].length; i++)
				spec.addSegment(keys[k][i]);
		}
		share(Masic.makeTemp(db, spec));
	}
}
