package rte.search.service;

import java.util.Vector;

import manit.Mrecord;

import rte.CheckParam;
import rte.Mrte;

import utility.cfile.CFile;

/**
 * The head of a branch: String[] {branch} answers a Vector holding String[] {personID, salesID,
 * strid} of the sales person at the top of the branch's structure (struct@sales: the branch's strid
 * whose parent is not in the branch); a branch with no structure ends with status 1.
 */
public class SearchBranchManager extends Mrte
{
	public boolean paramOK(Object param)
	{
		return CheckParam.checkStringArray(param, 1);
	}

	public Object result(Object param) throws Exception
	{
		String branch = ((String[])param)[0].trim();
		Mrecord struct = CFile.opens("struct@sales");
		Mrecord parent = CFile.opens("struct@sales");
		struct.start(3);
		for (boolean f = struct.equal(branch); f && struct.get("branchCode").trim().equals(branch); f = struct.next()) {
			if (parent.equal(struct.get("parentStrid")) && parent.get("branchCode").trim().equals(branch))
				continue;
			String personID = "";
			Mrecord person = CFile.opens("person@sales");
			if (person.equal(struct.get("salesID")))
				personID = person.get("personID");
			Vector v = new Vector();
			v.addElement(new String[] {personID, struct.get("salesID"), struct.get("strid")});
			return v;
		}
		exit("no structure for branch " + branch);
		return null;
	}
}
