/*
 * Lists distributors under a structure id prefix as "full name[strID]" strings. result takes a key
 * number and a prefix; key 3 matches the prefix against strID, and any other key against
 * parentStrID. The scan starts at the first row at or after the prefix and stops when the field no
 * longer starts with it. No match gives null, not an empty array.
 */
package rte.bl.branch.newcase;

import java.util.Arrays;
import java.util.Vector;

import manit.Mrecord;
import manit.rte.Result;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;
import utility.underwrite.UNW;

public class TskChannelSales extends Mrte
{
	public static void main(String[] args)
	{
		String mkP = args[0];
		Result res = new TskChannelSales().execute(mkP);
		System.out.println("Result status = " + res.status());
		if (res.status() == 0)
		{
			Vector v = new Vector(Arrays.asList((String[]) res.value()));
			for (int i = 0; i < v.size(); i++)
			{ 
				System.out.println("Res " + i + " " + v.get(i).toString());
			}
		}
		else
		{
			System.out.println("Message Value = " + res.value().toString());
		}
	}

	public boolean paramOK(Object param) {return CheckParam.checkObjectArray(param, 2);}
	
	public Object result(Object param) throws Exception
	{
		Object[] o = (Object[]) param;
		// o[0] must be an Integer; it sets both the key used and which field is matched.
		int lvl = ((Integer) o[0]).intValue();
		String table = o[1].toString();
		
		Mrecord dis = CFile.opens("cunderwrite", "distributor");
		String field = lvl == 3 ? "strID" : "parentStrID";
		dis.start(lvl);
		Vector names = new Vector();
		for (boolean b = dis.equalGreat(table); 
			b && dis.get(field).startsWith(table); b = dis.next())
		{
			String add = UNW.getFullName(dis).trim() + "[" + dis.get("strID") + "]";
			names.add(add);
		}

		if (names.isEmpty()) return null;
		
		String[] reply = new String[names.size()];
		for (int i = 0; i < names.size(); i++)
		{
			reply[i] = names.get(i).toString();
		}
		return reply;
	}
}
