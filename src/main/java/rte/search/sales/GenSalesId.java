package rte.search.sales;

import manit.M;
import manit.Mrecord;

import rte.Mrte;

import utility.cfile.CFile;

/** A new sales ID: the one after the highest sales ID of person@sales (no parameter). */
public class GenSalesId extends Mrte
{
	public boolean paramOK(Object param)
	{
		return true;
	}

	public Object result(Object param) throws Exception
	{
		Mrecord person = CFile.opens("person@sales");
		person.start(0);
		String last = M.clears('0', person.layout().length("salesID"));
		if (person.last())
			last = person.get("salesID").trim();
		return M.setlen(M.inc(last), person.layout().length("salesID"));
	}
}
