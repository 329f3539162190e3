// Stand-in for the record-file platform's keyed file (manit): one data file of fixed-length slots,
// kept in memory with one sorted index a key. Every handle on the file within a process shares
// one IsamFile, so they see each other's writes; each write reaches the disk at once, and each open
// reads the file again, so it sees what another process wrote.
package manit;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.TreeSet;
import java.util.Vector;

public class IsamFile
{
	static final byte LIVE = '+', GONE = '-';
	static Hashtable files = new Hashtable();

	String name;
	File data;
	Layout layout;
	int slotLen;
	Vector slots = new Vector();
	TreeSet[] index;
	int key = 0;
	Mrecord lockedBy;

	static class Entry
	{
		String key;
		int slot;

		Entry(String key, int slot)
		{
			this.key = key;
			this.slot = slot;
		}
	}

	static final Comparator ORDER = new Comparator()
	{
		public int compare(Object a, Object b)
		{
			Entry x = (Entry) a, y = (Entry) b;
			int c = x.key.compareTo(y.key);
			return c != 0 ? c : x.slot - y.slot;
		}
	};

	IsamFile(String name, File data, Layout layout)
	{
		this.name = name;
		this.data = data;
		this.layout = layout;
		slotLen = layout.length() + 2;
	}

	// The shared file for data path <data>, loaded again from the disk.
	static synchronized IsamFile get(String name, File data, Layout layout) throws IOException
	{
		String path = data.getCanonicalPath();
		IsamFile f = (IsamFile) files.get(path);
		if (f == null || (layout != null && f.layout.length() != layout.length()))
		{
			f = new IsamFile(name, data, layout);
			files.put(path, f);
		}
		f.refresh();
		return f;
	}

	// The file at <data> is gone: its open handles see it empty, and one built again there anew.
	static synchronized void forget(File data) throws IOException
	{
		IsamFile f = (IsamFile) files.get(data.getCanonicalPath());
		if (f != null)
			f.clear();
	}

	synchronized void clear()
	{
		slots = new Vector();
		index = new TreeSet[Math.max(1, layout.keyCount())];
		for (int k = 0; k < index.length; k++)
			index[k] = new TreeSet(ORDER);
	}

	synchronized void refresh() throws IOException
	{
		clear();
		byte[] all = new byte[(int) data.length()];
		FileInputStream in = new FileInputStream(data);
		try
		{
			int n = 0, r;
			while (n < all.length && (r = in.read(all, n, all.length - n)) > 0)
				n += r;
		}
		finally
		{
			in.close();
		}
		for (int s = 0; s + slotLen <= all.length; s += slotLen)
		{
			if (all[s] == LIVE)
			{
				byte[] rec = new byte[slotLen - 2];
				System.arraycopy(all, s + 1, rec, 0, rec.length);
				slots.addElement(rec);
				addIndex(slots.size() - 1, rec);
			}
			else
				slots.addElement(null);
		}
	}

	String keyOf(int k, byte[] rec)
	{
		String[] seg = layout.key(k);
		StringBuffer s = new StringBuffer();
		for (int i = 0; i < seg.length; i++)
		{
			int off = layout.offset(seg[i]);
			int len = layout.length(seg[i]);
			for (int j = 0; j < len; j++)
				s.append((char) (rec[off + j] & 0xff));
		}
		return s.toString();
	}

	void addIndex(int slot, byte[] rec)
	{
		for (int k = 0; k < index.length; k++)
			index[k].add(new Entry(keyOf(k, rec), slot));
	}

	void removeIndex(int slot, byte[] rec)
	{
		for (int k = 0; k < index.length; k++)
			index[k].remove(new Entry(keyOf(k, rec), slot));
	}

	// The slot holding key 0 of <rec>, or -1.
	int find(byte[] rec)
	{
		String k = keyOf(0, rec);
		Entry e = (Entry) index[0].ceiling(new Entry(k, -1));
		return e != null && e.key.equals(k) ? e.slot : -1;
	}

	// Whether some other slot than <slot> holds a unique key of <rec>.
	boolean clash(byte[] rec, int slot)
	{
		for (int k = 0; k < index.length; k++)
		{
			if (layout.keyDup(k))
				continue;
			String key = keyOf(k, rec);
			Entry e = (Entry) index[k].ceiling(new Entry(key, -1));
			if (e != null && e.key.equals(key) && e.slot != slot)
				return true;
			if (e != null && e.key.equals(key) && e.slot == slot)
			{
				Entry n = (Entry) index[k].higher(e);
				if (n != null && n.key.equals(key))
					return true;
			}
		}
		return false;
	}

	byte[] slot(int s)
	{
		return (byte[]) slots.elementAt(s);
	}

	synchronized int insert(byte[] rec) throws IOException
	{
		if (clash(rec, -1))
			return -1;
		int s = slots.indexOf(null);
		if (s < 0)
		{
			s = slots.size();
			slots.addElement(null);
		}
		rec = rec.clone();
		slots.setElementAt(rec, s);
		addIndex(s, rec);
		write(s, rec);
		return s;
	}

	synchronized boolean update(int s, byte[] rec) throws IOException
	{
		byte[] old = slot(s);
		if (old == null || clash(rec, s))
			return false;
		removeIndex(s, old);
		rec = rec.clone();
		slots.setElementAt(rec, s);
		addIndex(s, rec);
		write(s, rec);
		return true;
	}

	synchronized boolean delete(int s) throws IOException
	{
		byte[] old = slot(s);
		if (old == null)
			return false;
		removeIndex(s, old);
		slots.setElementAt(null, s);
		write(s, null);
		return true;
	}

	synchronized void purge() throws IOException
	{
		RandomAccessFile f = new RandomAccessFile(data, "rw");
		f.setLength(0);
		f.close();
		refresh();
	}

	void write(int s, byte[] rec) throws IOException
	{
		byte[] b = new byte[slotLen];
		b[0] = rec == null ? GONE : LIVE;
		if (rec != null)
			System.arraycopy(rec, 0, b, 1, rec.length);
		else
			java.util.Arrays.fill(b, 1, slotLen - 1, (byte) ' ');
		b[slotLen - 1] = '\n';
		RandomAccessFile f = new RandomAccessFile(data, "rw");
		try
		{
			f.seek((long) s * slotLen);
			f.write(b);
		}
		finally
		{
			f.close();
		}
	}

	synchronized int count()
	{
		return index[0].size();
	}

	public Layout layout()
	{
		return layout;
	}

	public String name()
	{
		return name;
	}

	public int keyCount()
	{
		return layout.keyCount();
	}

	// The members below describe the key last chosen with start().
	public int segmentCount()
	{
		return layout.key(key).length;
	}

	public int segmentLength(int i)
	{
		return layout.length(layout.key(key)[i]);
	}

	public int segmentPosition(int i)
	{
		return layout.offset(layout.key(key)[i]);
	}

	public boolean isKeyDup()
	{
		return layout.keyDup(key);
	}

	public boolean isKeyModifiable()
	{
		return key != 0;
	}
}
