package rte.search.sales;

import java.util.Vector;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/**
 * Notes a change of structure: Vector[3] whose vector 0 holds the note String[] {..., [4] noteNo,
 * ...} and vector 1 the strids changed. Each strid's sales ID (struct@sales) gets its history@sales
 * row set to that strid, the note number and today. Answers the number of strids noted; a strid
 * that is not in the structure ends with status 1.
 */
public class ChangeStruct extends Mrte
{
	public boolean paramOK(Object param)
	{
		return param instanceof Vector[] && ((Vector[])param).length >= 2 && ((Vector[])param)[0].size() > 0
			&& ((Vector[])param)[0].elementAt(0) instanceof String[];
	}

	public Object result(Object param) throws Exception
	{
		Vector[] p = (Vector[])param;
		String noteNo = ((String[])p[0].elementAt(0))[4];
		Mrecord struct = CFile.opens("struct@sales");
		Mrecord history = CFile.opens("history@sales");
		for (int i = 0; i < p[1].size(); i++) {
			String strid = (String)p[1].elementAt(i);
			if (!struct.equal(strid) || !struct.get("strid").trim().equals(strid.trim()))
				exit("strid not found : " + strid);
			boolean there = history.equal(struct.get("salesID"));
			if (!there)
				history.set(' ');
			history.set("salesID", struct.get("salesID"));
			history.set("strid", struct.get("strid"));
			history.set("noteNo", noteNo);
			history.set("statusDate", M.sysdate());
			if (!(there ? history.update() : history.insert()))
				exit("history of " + struct.get("salesID") + " fail : error " + history.lastError());
		}
		return new Integer(p[1].size());
	}
}
