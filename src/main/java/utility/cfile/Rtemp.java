package utility.cfile;

import manit.Layout;
import manit.Record;

/**
 * A record of text fields given by name and width.
 */
public class Rtemp extends Record
{
	public Rtemp(String[] name, int[] len)
	{
		Layout l = new Layout();
		for (int i = 0; i < name.length; i++)
			l.field(name[i], 'T', len[i]);
		setLayout(l);
	}
}
