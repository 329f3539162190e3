/*
 * Collects field names, types and widths into a layout, and key field lists into keys; buildTemp
 * turns both into a temp record file through Masic.makeTemp, and every other method hands its call
 * to that file. Calls go constructor, setNoOfKey, setKey for each slot, buildTemp, then record
 * work; before buildTemp, file is null.
 */
package utility.cfile;

import manit.Layout;
import manit.Masic;
import manit.MasicSpec;
import manit.Mrecord;

/**
 * A temp record file in the data folder, made by buildTemp from the fields and keys given;
 * records may share a key.
 */
public class TempMasic
{
	Layout layout = new Layout();
	String[][] keys = new String[0][];
	Mrecord file;

	public TempMasic(String[] name, int[] len)
	{
		for (int i = 0; i < name.length; i++)
			layout.field(name[i], 'T', len[i]);
	}

	public TempMasic(String[] name, char[] type, int[] len)
	{
		for (int i = 0; i < name.length; i++)
			layout.field(name[i], type[i], len[i]);
	}

	public void setNoOfKey(int n)
	{
		// This replaces any keys set before with n empty slots, so it must come before setKey, and
		// every slot must be filled before buildTemp reads it.
		keys = new String[n][];
	}

	public void setKey(int k, String[] field)
	{
		keys[k] = field;
	}

	// Makes the file in db <db>.
	public void buildTemp(String db)
	{
		MasicSpec spec = new MasicSpec(layout);
		// One key is added per slot, its segments in the order the fields were given.
		for (int k = 0; k < keys.length; k++)
		{
			spec.addKey(true, false);
			for (int i = 0; i < keys[k].length; i++)
				spec.addSegment(keys[k][i]);
		}
		file = Masic.makeTemp(db, spec);
	}

	public Mrecord file()
	{
		return file;
	}

	public String name()
	{
		return file.name();
	}

	public int fileSize()
	{
		return file.fileSize();
	}

	public void newRecord()
	{
		file.setBuffer();
	}

	public void initRecord(char c)
	{
		file.set(c);
	}

	public String get(String field)
	{
		return file.get(field);
	}

	public void set(String field, String value)
	{
		file.set(field, value);
	}

	public boolean insert()
	{
		return file.insert();
	}

	public boolean update()
	{
		return file.update();
	}

	public void start(int k)
	{
		file.start(k);
	}

	public boolean equal(String key)
	{
		return file.equal(key);
	}

	public boolean first()
	{
		return file.first();
	}

	public boolean next()
	{
		return file.next();
	}
}
