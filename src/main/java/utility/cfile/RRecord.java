package utility.cfile;

import manit.Record;

/**
 * A record handed back to a caller as its fields' values.
 */
public class RRecord extends Record
{
	public String[] toStrings()
	{
		String[] f = layout().fieldName();
		String[] s = new String[f.length];
		for (int i = 0; i < f.length; i++)
			s[i] = get(f[i]);
		return s;
	}
}
