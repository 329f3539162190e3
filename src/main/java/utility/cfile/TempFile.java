package utility.cfile;

import java.util.Vector;

import manit.Layout;
import manit.Record;

/**
 * A table of records held in memory, read in the order of the key chosen (insertion order when
 * there is none), with the record being worked on as its buffer.
 */
public class TempFile extends Record
{
	Vector rows = new Vector();
	String[][] keys = new String[0][];
	int key = -1;
	int pos = -1;

	public TempFile(String[] name, int[] len)
	{
		setLayout(new Rtemp(name, len).layout());
	}

	public TempFile(Record rec)
	{
		setLayout(rec.layout());
	}

	public void setNoOfKey(int n)
	{
		keys = new String[n][];
	}

	public void setKey(int k, String[] field)
	{
		keys[k] = field;
		if (key < 0 || key == k)
			changeKey(k);
	}

	// Reads by key <k> from now on.
	public void changeKey(int k)
	{
		key = k;
		sortRows(keys[k], 0, rows.size() - 1);
		pos = -1;
	}

	// Drops the keys: the records stay in the order they have.
	public void removeAllKey()
	{
		keys = new String[0][];
		key = -1;
	}

	public void removeAllData()
	{
		rows.removeAllElements();
		pos = -1;
	}

	public int fileSize()
	{
		return rows.size();
	}

	public void newRecord()
	{
		setBuffer();
	}

	public void initRecord(char c)
	{
		setBuffer();
		set(c);
	}

	// Copies the fields <rec> shares with this table into the buffer.
	public void copyRecord(Record rec)
	{
		String[] f = layout().fieldName();
		for (int i = 0; i < f.length; i++)
			if (rec.layout().hasField(f[i]))
				set(f[i], rec.get(f[i]));
	}

	public Record tempRecord()
	{
		return copy();
	}

	public Vector allData()
	{
		Vector v = new Vector();
		Record r = new Record(layout());
		for (int i = 0; i < rows.size(); i++)
		{
			r.putBytes((byte[]) rows.elementAt(i));
			v.addElement(r.copy());
		}
		return v;
	}

	String keyOf(String[] field, byte[] row)
	{
		Record r = new Record(layout());
		r.putBytes(row);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < field.length; i++)
			s.append(r.get(field[i]));
		return s.toString();
	}

	String keyOf(int i)
	{
		return keyOf(keys[key], (byte[]) rows.elementAt(i));
	}

	// Adds the buffer as a new record, after those with the same key.
	public boolean add()
	{
		byte[] row = getBytes();
		int i = rows.size();
		if (key >= 0)
		{
			String k = keyOf(keys[key], row);
			i = 0;
			while (i < rows.size() && keyOf(i).compareTo(k) <= 0)
				i++;
		}
		rows.insertElementAt(row, i);
		pos = i;
		return true;
	}

	public boolean insert()
	{
		return add();
	}

	public boolean insertRecord(Record rec)
	{
		setBuffer();
		copyRecord(rec);
		return add();
	}

	boolean read(int i)
	{
		if (i < 0 || i >= rows.size())
			return false;
		pos = i;
		putBytes((byte[]) rows.elementAt(i));
		return true;
	}

	// The first record whose key starts with <k>.
	public boolean equal(String k)
	{
		for (int i = 0; i < rows.size(); i++)
		{
			String s = keyOf(i);
			if (s.startsWith(k))
				return read(i);
			if (s.compareTo(k) > 0)
				break;
		}
		return false;
	}

	// The first record whose key is above <k>.
	public boolean great(String k)
	{
		for (int i = 0; i < rows.size(); i++)
			if (keyOf(i).compareTo(k) > 0)
				return read(i);
		return false;
	}

	public boolean first()
	{
		return read(0);
	}

	public boolean last()
	{
		return read(rows.size() - 1);
	}

	public boolean next()
	{
		return read(pos + 1);
	}

	public boolean previous()
	{
		return pos > 0 && read(pos - 1);
	}

	// Writes the buffer over the record last read, which takes its key's place.
	public boolean update()
	{
		if (pos < 0 || pos >= rows.size())
			return false;
		rows.removeElementAt(pos);
		return add();
	}

	public boolean delCurrent()
	{
		if (pos < 0 || pos >= rows.size())
			return false;
		rows.removeElementAt(pos--);
		return true;
	}

	// Orders records <from> to <to> by the fields given, records with the same values keeping
	// their order.
	public void sort(String[] field, int from, int to)
	{
		sortRows(field, from, to);
	}

	void sortRows(String[] field, int from, int to)
	{
		for (int i = from + 1; i <= to; i++)
		{
			byte[] row = (byte[]) rows.elementAt(i);
			String k = keyOf(field, row);
			int j = i;
			while (j > from && keyOf(field, (byte[]) rows.elementAt(j - 1)).compareTo(k) > 0)
			{
				rows.setElementAt(rows.elementAt(j - 1), j);
				j--;
			}
			rows.setElementAt(row, j);
		}
	}
}
