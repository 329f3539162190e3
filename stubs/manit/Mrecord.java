// Stand-in for the record-file platform's cursor (manit): a record on one keyed file, positioned
// by the key chosen with start(n). A key is its fields side by side; positioning compares the
// string given with each record's whole key, a prefix sorting before what extends it.
package manit;

import java.io.IOException;

public class Mrecord extends Record
{
	transient IsamFile file;
	int key = 0;
	transient IsamFile.Entry pos;      // last record read, or where a failed search stopped
	boolean atEnd;           // pos is past the last record
	int cur = -1;            // slot of the last record read
	int error = 0;
	boolean closed;

	// error codes of lastError()
	static final long LOCK_WAIT = 10000;
	public static final int NOT_FOUND = 4, DUPLICATE = 5, NO_KEY = 6, LOCKED = 7, NO_CURRENT = 8, IO = 9;

	public Mrecord()
	{
	}

	Mrecord(IsamFile file)
	{
		this.file = file;
		setLayout(file.layout());
	}

	// Makes this handle one more on the file of <other>: for subclasses that open their file late.
	protected void share(Mrecord other)
	{
		file = other.file;
		key = 0;
		pos = null;
		atEnd = false;
		cur = -1;
		setLayout(file.layout());
	}

	public IsamFile file()
	{
		return file;
	}

	public String name()
	{
		return file.name();
	}

	public int lastError()
	{
		return error;
	}

	public int fileSize()
	{
		return file.count();
	}

	// Reads by key <k> from now on; false when the file has no such key.
	public boolean start(int k)
	{
		if (k < 0 || k >= file.index.length)
		{
			error = NO_KEY;
			return false;
		}
		key = k;
		file.key = k;
		pos = null;
		atEnd = false;
		error = 0;
		return true;
	}

	// The place of the record last read in the file, or -1.
	public int currKey()
	{
		return cur;
	}

	// Reads the record at place <n> (from 0) in the order of the key.
	public boolean direct(int n)
	{
		synchronized (file)
		{
			if (n < 0 || n >= index().size())
			{
				error = NOT_FOUND;
				return false;
			}
			return read((IsamFile.Entry) index().toArray()[n]);
		}
	}

	public Record record()
	{
		return copy();
	}

	// The key asked for as TIS bytes, cut to the width of the key in use as the key buffer holds it.
	String tis(String k)
	{
		byte[] b = M.utos(k);
		StringBuffer s = new StringBuffer(b.length);
		for (int i = 0; i < b.length; i++)
			s.append((char) (b[i] & 0xff));
		String[] seg = file.layout.key(key);
		int width = 0;
		for (int i = 0; i < seg.length; i++)
			width += file.layout.length(seg[i]);
		if (s.length() > width)
			s.setLength(width);
		return s.toString();
	}

	boolean read(IsamFile.Entry e)
	{
		if (e == null)
		{
			error = NOT_FOUND;
			return false;
		}
		pos = e;
		atEnd = false;
		cur = e.slot;
		putBytes(file.slot(e.slot));
		error = 0;
		return true;
	}

	// Leaves the cursor just before the first key at or above k, the record unchanged.
	boolean miss(String k)
	{
		pos = new IsamFile.Entry(k, -1);
		atEnd = false;
		error = NOT_FOUND;
		return false;
	}

	java.util.TreeSet index()
	{
		return file.index[key];
	}

	public boolean equal(String k)
	{
		synchronized (file)
		{
			k = tis(k);
			IsamFile.Entry e = (IsamFile.Entry) index().ceiling(new IsamFile.Entry(k, -1));
			if (e != null && e.key.startsWith(k))
				return read(e);
			return miss(k);
		}
	}

	public boolean equalGreat(String k)
	{
		synchronized (file)
		{
			k = tis(k);
			IsamFile.Entry e = (IsamFile.Entry) index().ceiling(new IsamFile.Entry(k, -1));
			return e != null ? read(e) : end();
		}
	}

	public boolean great(String k)
	{
		synchronized (file)
		{
			k = tis(k);
			IsamFile.Entry e = (IsamFile.Entry) index().higher(new IsamFile.Entry(k, Integer.MAX_VALUE));
			return e != null ? read(e) : end();
		}
	}

	public boolean less(String k)
	{
		synchronized (file)
		{
			k = tis(k);
			IsamFile.Entry e = (IsamFile.Entry) index().lower(new IsamFile.Entry(k, -1));
			return e != null ? read(e) : miss("");
		}
	}

	public boolean equalLess(String k)
	{
		synchronized (file)
		{
			k = tis(k);
			IsamFile.Entry e = (IsamFile.Entry) index().lower(new IsamFile.Entry(k, Integer.MAX_VALUE));
			return e != null ? read(e) : miss("");
		}
	}

	boolean end()
	{
		pos = null;
		atEnd = true;
		error = NOT_FOUND;
		return false;
	}

	public boolean first()
	{
		synchronized (file)
		{
			return index().isEmpty() ? miss("") : read((IsamFile.Entry) index().first());
		}
	}

	public boolean last()
	{
		synchronized (file)
		{
			return index().isEmpty() ? end() : read((IsamFile.Entry) index().last());
		}
	}

	public boolean next()
	{
		synchronized (file)
		{
			if (atEnd)
				return end();
			if (pos == null)
				return first();
			IsamFile.Entry e = (IsamFile.Entry) index().higher(pos);
			return e != null ? read(e) : end();
		}
	}

	public boolean previous()
	{
		synchronized (file)
		{
			if (atEnd)
				return last();
			if (pos == null)
				return miss("");
			IsamFile.Entry e = (IsamFile.Entry) index().lower(pos);
			return e != null ? read(e) : miss("");
		}
	}

	public boolean insert()
	{
		synchronized (file)
		{
			try
			{
				int s = file.insert(buf);
				if (s < 0)
				{
					error = DUPLICATE;
					return false;
				}
				cur = s;
				pos = new IsamFile.Entry(file.keyOf(key, buf), s);
				atEnd = false;
				error = 0;
				return true;
			}
			catch (IOException e)
			{
				error = IO;
				return false;
			}
		}
	}

	public boolean insert(byte[] b)
	{
		putBytes(b);
		return insert();
	}

	public boolean insert(Record r)
	{
		return insert(r.getBytes());
	}

	// The record to change: the last one read while key 0 still names it, else the one key 0 names,
	// else the last one read (its key 0 being changed).
	int target()
	{
		String k0 = file.keyOf(0, buf);
		if (cur >= 0 && cur < file.slots.size() && file.slot(cur) != null && file.keyOf(0, file.slot(cur)).equals(k0))
			return cur;
		int s = file.find(buf);
		if (s >= 0)
			return s;
		return cur >= 0 && cur < file.slots.size() && file.slot(cur) != null ? cur : -1;
	}

	public boolean update()
	{
		synchronized (file)
		{
			try
			{
				int s = target();
				if (s < 0)
				{
					error = NO_CURRENT;
					return false;
				}
				if (!file.update(s, buf))
				{
					error = DUPLICATE;
					return false;
				}
				cur = s;
				pos = new IsamFile.Entry(file.keyOf(key, buf), s);
				error = 0;
				return true;
			}
			catch (IOException e)
			{
				error = IO;
				return false;
			}
		}
	}

	public boolean update(Record r)
	{
		putBytes(r.getBytes());
		return update();
	}

	// The change made by user <user>.
	public boolean update(int user)
	{
		return update();
	}

	public boolean delete()
	{
		synchronized (file)
		{
			try
			{
				String k0 = file.keyOf(0, buf);
				int s = cur >= 0 && cur < file.slots.size() && file.slot(cur) != null
					&& file.keyOf(0, file.slot(cur)).equals(k0) ? cur : file.find(buf);
				if (s < 0 || !file.delete(s))
				{
					error = NOT_FOUND;
					return false;
				}
				// the cursor stays where the record was, so next() goes on from there
				cur = -1;
				error = 0;
				return true;
			}
			catch (IOException e)
			{
				error = IO;
				return false;
			}
		}
	}

	// Locks the file for this handle until release() or close(): waits while another handle
	// holds it, up to LOCK_WAIT ms, then answers false.
	public boolean lock()
	{
		synchronized (file)
		{
			long until = System.currentTimeMillis() + LOCK_WAIT;
			while (file.lockedBy != null && file.lockedBy != this)
			{
				long left = until - System.currentTimeMillis();
				if (left <= 0)
				{
					error = LOCKED;
					return false;
				}
				try
				{
					file.wait(left);
				}
				catch (InterruptedException e)
				{
					error = LOCKED;
					return false;
				}
			}
			file.lockedBy = this;
			error = 0;
			return true;
		}
	}

	public boolean release()
	{
		synchronized (file)
		{
			if (file.lockedBy != this)
				return false;
			file.lockedBy = null;
			file.notifyAll();
			return true;
		}
	}

	public boolean close()
	{
		if (file != null)
			release();
		closed = true;
		return true;
	}

	// A copy of this record as an Mrecord on no file (callers keep a cursor's copy as an Mrecord).
	public Mrecord copy()
	{
		Mrecord m = new Mrecord();
		m.layout = layout;
		m.buf = buf.clone();
		return m;
	}
}
