package rte.bl.branch.newcase;

import manit.Masic;
import manit.Mrecord;

/**
 * Puts one record in a data file from "field=value" pairs; fields left out are blank.
 */
class Rows
{
	static void put(String name, String... pairs) throws Exception
	{
		Masic.build(name);
		Mrecord r = Masic.opens(name);
		r.set(' ');
		for (int i = 0; i < pairs.length; i++)
		{
			int at = pairs[i].indexOf('=');
			r.set(pairs[i].substring(0, at), pairs[i].substring(at + 1));
		}
		if (!r.insert())
			throw new Exception("not put in " + name + ": error " + r.lastError());
	}

	static Mrecord find(String name, int key, String value) throws Exception
	{
		Mrecord r = Masic.opens(name);
		r.start(key);
		return r.equal(value) ? r : null;
	}
}
