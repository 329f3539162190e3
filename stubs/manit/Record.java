// Stand-in for the record-file platform's record (manit): a fixed-width buffer of bytes laid out
// by a Layout. Text goes in and out as Unicode; the bytes hold it as TIS-620.
package manit;

public class Record implements java.io.Serializable
{
	Layout layout;
	byte[] buf = new byte[0];

	public Record()
	{
	}

	public Record(Layout layout)
	{
		setLayout(layout);
	}

	// Subclasses of layout.* override this to call setLayout.
	public void defineLayout()
	{
	}

	public void setLayout(Layout layout)
	{
		this.layout = layout;
		setBuffer();
	}

	public Layout layout()
	{
		return layout;
	}

	// A fresh buffer of spaces as long as the layout.
	public void setBuffer()
	{
		buf = new byte[layout == null ? 0 : layout.length()];
		set(' ');
	}

	// Fills the whole record with one character.
	public void set(char c)
	{
		java.util.Arrays.fill(buf, M.tisByte(c));
	}

	public String get(String field)
	{
		int off = layout.offset(field);
		return M.decode(buf, off, layout.length(field));
	}

	// Pads with spaces or cuts to the field's width; a number set into a field typed N is held
	// right-aligned with zeros, as the platform hands numbers back (M.setlen). A field the layout
	// lacks is passed over, the record unchanged: first-commit code sets fields its own temp layout
	// leaves out (SearchPrintStarRegion's unitCount and gcode) and goes on. get of such a field
	// still fails.
	public void set(String field, String value)
	{
		if (!layout.hasField(field))
			return;
		int off = layout.offset(field);
		int len = layout.length(field);
		if (value == null)
			value = "";
		if (layout.type(field) == 'N' && M.isNumber(value))
			value = M.setlen(value, len);
		for (int i = 0; i < len; i++)
			buf[off + i] = i < value.length() ? M.tisByte(value.charAt(i)) : (byte) ' ';
	}

	// Sets the fields in layout order to the values given.
	public void set(String[] value)
	{
		String[] f = layout.fieldName();
		for (int i = 0; i < f.length && i < value.length; i++)
			set(f[i], value[i]);
	}

	// Sets the fields <to> shares with this record to their values here.
	public void copyTo(Mrecord to)
	{
		String[] f = layout.fieldName();
		for (int i = 0; i < f.length; i++)
			if (to.layout().hasField(f[i]))
				to.set(f[i], get(f[i]));
	}

	public byte[] getBytes()
	{
		return buf.clone();
	}

	public void putBytes(byte[] b)
	{
		int n = Math.min(b.length, buf.length);
		System.arraycopy(b, 0, buf, 0, n);
		for (int i = n; i < buf.length; i++)
			buf[i] = (byte) ' ';
	}

	// A plain Record holding a copy of this one.
	public Record copy()
	{
		Record r = new Record();
		r.layout = layout;
		r.buf = buf.clone();
		return r;
	}

	public String toString()
	{
		return M.decode(buf, 0, buf.length);
	}

	// Members the layout.* callers use (added by the layouts part).
	public void initRecord()
	{
		setBuffer();
	}

	public void setRecord(byte[] b)
	{
		putBytes(b);
	}

	// The fields' values in layout order.
	public String[] toStrings()
	{
		String[] f = layout.fieldName();
		String[] s = new String[f.length];
		for (int i = 0; i < f.length; i++)
			s[i] = get(f[i]);
		return s;
	}

	public void fromStrings(String[] s)
	{
		String[] f = layout.fieldName();
		for (int i = 0; i < f.length && i < s.length; i++)
			set(f[i], s[i]);
	}
}
