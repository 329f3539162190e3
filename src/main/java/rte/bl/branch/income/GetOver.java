/*
 * Collects, for a structure code, the over records of its child units as byte arrays. execute
 * passes the three strings to getOver and returns code 0 with the list, or -1 with the message
 * after getOver closes the files and rethrows.
 */
package rte.bl.branch.income;

import java.util.ArrayList;

import manit.Mrecord;
import manit.rte.Result;
import manit.rte.Task;

import utility.cfile.CFile;

public class GetOver 
	implements Task 
{
	public Result execute(Object o) 
	{
		try {
			String[] s = (String[]) o;
			return new Result(getOver(s[0], s[1], s[2]), 0);
		} catch (Exception e) {
			return new Result(e.getMessage(), -1);
		}
	}
	
	public ArrayList<byte[]> getOver(String branch, String date, String ucode)
		throws Exception
	{
		ArrayList<byte[]> lst = new ArrayList<byte[]>();
		
		Mrecord struct = null;
		Mrecord over = null;
		try {
			struct = CFile.opens("str" + branch.substring(2) + "@sales");
			over = CFile.opens("over" + branch + "@cbranch");
			// Index 2 is searched by ucode and the loop stops when parentStrid differs, so only
			// direct children are visited; a child with 'G' as tenth strid character or with no
			// over record adds nothing.
			struct.start(2);
			for (boolean r = struct.equal(ucode); r && struct.get("parentStrid").equals(ucode); r = struct.next())
				if (struct.get("strid").charAt(9) != 'G')
					if (over.equal(struct.get("branchCode") + struct.get("strid")))
						lst.add(over.copy().getBytes());
			struct.close();
			over.close();
			return lst;
		} catch (Exception e) {
			if (over != null)
				over.close();
			if (struct != null)
				struct.close();
			throw new Exception("getOver error: " + e.getMessage());
		}
	}
}
