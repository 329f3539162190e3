package utility.cfile;

import java.util.Arrays;
import java.util.Comparator;
import java.util.Vector;

import manit.M;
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
		return key < 0 ? "" : keyOf(keys[key], (byte[]) rows.elementAt(i));
	}

	// The first record whose key is above <k>, or with <same> at or above it.
	int bound(String k, boolean same)
	{
		int lo = 0, hi = rows.size();
		while (lo < hi)
		{
			int mid = (lo + hi) / 2;
			int c = keyOf(mid).compareTo(k);
			if (c < 0 || (c == 0 && !same))
				lo = mid + 1;
			else
				hi = mid;
		}
		return lo;
	}

	// Adds the buffer as a new record, after those with the same key.
	public boolean add()
	{
		byte[] row = getBytes();
		int i = key < 0 ? rows.size() : bound(keyOf(keys[key], row), false);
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

	// <k> cut to the width of the key in use, as the record files take a key asked.
	String cut(String k)
	{
		k = M.stou(k);
		int width = 0;
		for (int i = 0; key >= 0 && i < keys[key].length; i++)
			width += layout().length(keys[key][i]);
		return key >= 0 && k.length() > width ? k.substring(0, width) : k;
	}

	// The first record whose key starts with <k>.
	public boolean equal(String k)
	{
		k = cut(k);
		int i = bound(k, true);
		return i < rows.size() && keyOf(i).startsWith(k) && read(i);
	}

	// The first record whose key is above <k>.
	public boolean great(String k)
	{
		return read(bound(cut(k), false));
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

	void sortRows(final String[] field, int from, int to)
	{
		if (to <= from)
			return;
		Object[][] k = new Object[to - from + 1][];
		for (int i = from; i <= to; i++)
			k[i - from] = new Object[] {keyOf(field, (byte[]) rows.elementAt(i)), rows.elementAt(i)};
		Arrays.sort(k, new Comparator()
		{
			public int compare(Object a, Object b)
			{
				return ((String) ((Object[]) a)[0]).compareTo((String) ((Object[]) b)[0]);
			}
		});
		for (int i = from; i <= to; i++)
			rows.setElementAt(k[i - from][1], i);
	}
}
